/*
 * Carries one store as loaded for editing and as built up across the create and edit steps. It
 * holds contact, name, phone, address, region ids with names, business type, two ratios, offer
 * text, icon, logo, intro, position, a GPS change flag and pictures. It is Serializable, so it can
 * be passed whole in an Intent or Bundle between step screens. No setter checks its value.
 */
package com.melnetix.app.merchanrt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A store (store/queryInfo) and the state of the create/edit steps; ratio is a fraction from the server and a percent once chosen in step 2.
 */
public class StoreItem implements Serializable {
	String contact;
	String name;
	String phone;
	String address;
	/**
	 * The region ids and the names province, city and district describe the same place twice;
	 * update both together or they disagree.
	 */
	String provinceId;
	String cityId;
	String districtId;
	String province;
	String city;
	String district;
	/**
	 * type is a display name and typeId its number; an unset typeId reads 0.
	 */
	String type;
	int typeId;
	/**
	 * A double, so both forms fit in the one field: a fraction such as 0.1, or a percent such as
	 * 10. Readers must know which stage the object is in.
	 */
	double ratio;
	/**
	 * A separate int from ratio; nothing here keeps the two in step.
	 */
	int js_ratio;
	String favInfo;
	String icon;
	String logo;
	String intro;
	/**
	 * Position as strings; parse them before any numeric use.
	 */
	String lat;
	String lng;
	/**
	 * An int flag rather than a boolean, so an unset value reads 0.
	 */
	int isGpsChange;
	/**
	 * Pictures wrapped in Images entries, each holding one path.
	 */
	List<Images> images;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public int getJs_ratio() {
		return js_ratio;
	}

	public void setJs_ratio(int js_ratio) {
		this.js_ratio = js_ratio;
	}

	public String getFavInfo() {
		return favInfo;
	}

	public void setFavInfo(String favInfo) {
		this.favInfo = favInfo;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getIsGpsChange() {
		return isGpsChange;
	}

	public void setIsGpsChange(int isGpsChange) {
		this.isGpsChange = isGpsChange;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}

	/**
	 * Kept Serializable so that serializing a StoreItem with pictures doesn't throw
	 * NotSerializableException.
	 */
	public static class Images implements Serializable {
		String src;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}
	}

}
