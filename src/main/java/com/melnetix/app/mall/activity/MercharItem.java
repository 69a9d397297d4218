/*
 * Plain data holder for one shared merchant: its id, its store name, its card number and the total
 * it earned the member, kept as a float.
 */
package com.melnetix.app.mall.activity;

/**
 * A merchant the member shared, with the total it earned the member.
 */
public class MercharItem {
	String id;
	String storeName;
	float totalAmount;
	String cardNo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
