/*
 * Holds a share account summary parsed from JSON: income, card counts, and shop and user details.
 * Two derived getters subtract counts from the total, and RedMediaInvestorsFragment uses them for
 * its chart and labels.
 */
package com.melnetix.app.sweep.bean;

public class QueryInfo {

	// { "income": 0.00, "total": 169, "used": 0, "activated": 0, "icon": null,
	// "shopName": null, "cardNo": ..., "username": ...
	// }

	float income;
	Integer total;
	Integer used;
	String icon;
	String shopName;
	Integer activated;
	String cardNo;
	String username;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getActivated() {
		return activated;
	}

	public void setActivated(Integer activated) {
		this.activated = activated;
	}

	public float getIncome() {
		return income;
	}

	public void setIncome(float income) {
		this.income = income;
	}

	public Integer getUsed() {
		return used;
	}

	public void setUsed(Integer used) {
		this.used = used;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns total minus used, for example 169 - 0 = 169; unboxing throws NullPointerException if
	 * either count is null.
	 */
	public int getWL() {
		return total - used;
	}


	/**
	 * Returns total minus activated, for example 169 - 0 = 169; like getWL, it throws
	 * NullPointerException if either value is null.
	 */
	public int getWJH() {
		return total - activated;
	}

	@Override
	public String toString() {
		return "QueryInfo [income=" + income + ", used=" + used + ", total="
				+ total + ", icon=" + icon + ", shopName=" + shopName
				+ ", activated=" + activated + ", cardNo=" + cardNo
				+ ", username=" + username + "]";
	}

}
