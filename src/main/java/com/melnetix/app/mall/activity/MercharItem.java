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

	public String getStoreName() {
		return storeName;
	}

	public float getTotalAmount() {
		return totalAmount;
	}

	public String getCardNo() {
		return cardNo;
	}
}
