/*
 * Plain voucher record. id and created are boxed as Integer and Long, so they can be null, while
 * type, the amounts and radio are primitives that default to 0. The getters hand back the boxed
 * values unchanged, so callers that unbox them must handle null.
 */
package com.melnetix.app.financialservices.bean;

public class VoucherItem {
	Integer id;
	int type;
	float voucherAmount;
	float salePrice;
	Long created;
	String seller;
	float radio;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getVoucherAmount() {
		return voucherAmount;
	}

	public void setVoucherAmount(float voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(float salePrice) {
		this.salePrice = salePrice;
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public float getRadio() {
		return radio;
	}

	public void setRadio(float radio) {
		this.radio = radio;
	}
}
