/*
 * Carries a merchant application read back for editing: shop and owner names, ID card number,
 * address, province, city and district each as an id plus a display name, and the uploaded
 * pictures as SrcList entries. Every field is kept as given with no checks. Both the class and
 * SrcList are Serializable, so the whole record can travel in an Intent or Bundle.
 */
package com.melnetix.app.merchanrt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant application (queryMerchantInfo), for editing it.
 */
public class MerchanrtData implements Serializable {
	String shopName;
	String realName;
	String idCardNo;
	String address;
	/**
	 * An id and its matching name describe the same region twice; changing one without the other
	 * leaves them out of step.
	 */
	String provinceId;
	String cityId;
	String districtId;
	String provinceName;
	String cityName;
	String districtName;
	/**
	 * Each picture is wrapped in a SrcList holding its path, so the list mirrors objects that each
	 * carry a src field rather than plain strings.
	 */
	List<SrcList> srcList;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public List<SrcList> getSrcList() {
		return srcList;
	}

	public void setSrcList(List<SrcList> srcList) {
		this.srcList = srcList;
	}

	/**
	 * Must stay Serializable as well; otherwise serializing the outer record throws
	 * NotSerializableException once srcList holds entries.
	 */
	public static class SrcList implements Serializable {
		String src;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}
	}

}
