/*
 * Plain voucher transaction record. It holds a serial number, voucher amount and sale price as
 * floats; expiry, completion and creation times as longs; seller and buyer strings; and int state
 * and type codes. Unlike OrderData and PushVoucherData it is not Serializable, so it cannot be put
 * into an Intent extra as it is. Its fields are package-private, so classes in the bean package
 * can set them directly while others use the accessors.
 */
package com.melnetix.app.financialservices.bean;

public class QueryItem {
	String sn;
	float voucherAmount;
	float salePrice;
	long expired;
	String seller;
	String buyer;
	long doneTime;
	long created;
	int state;
	int type;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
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

	public long getExpired() {
		return expired;
	}

	public void setExpired(long expired) {
		this.expired = expired;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public long getDoneTime() {
		return doneTime;
	}

	public void setDoneTime(long doneTime) {
		this.doneTime = doneTime;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
