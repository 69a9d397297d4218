/*
 * One prize-win record as listed by LotteryRecordActivity. It holds the goods name, a creation
 * time as a long, and contact, phone and address, the same three fields
 * CongratulationsOnWinningActivity sends when a prize is claimed.
 */
package com.melnetix.app.financialservices.bean;

public class OrderItem {
	String goodsName;
	long created;
	String contact;
	String phone;
	String address;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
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
}
