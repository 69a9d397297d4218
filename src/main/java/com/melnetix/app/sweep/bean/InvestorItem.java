/*
 * Holds one investor record: card number, int state, activation time as a long, and a nested
 * merchant object. The merchant object is typed QueryInfo, and toString prints it through that
 * type's own toString.
 */
package com.melnetix.app.sweep.bean;

public class InvestorItem {

	// { "cardNo": ..., "state": 1, "activateTime": 1458806726000,
	// "merchant": { "shopName": ..., "used": 3, "total": 10 } }

	String cardNo;
	int state;
	long activateTime;
	QueryInfo merchant;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getActivateTime() {
		return activateTime;
	}

	public void setActivateTime(long activateTime) {
		this.activateTime = activateTime;
	}

	public QueryInfo getMerchant() {
		return merchant;
	}

	public void setMerchant(QueryInfo merchant) {
		this.merchant = merchant;
	}

	@Override
	public String toString() {
		return "InvestorItem [cardNo=" + cardNo + ", state=" + state + ", activateTime=" + activateTime
				+ ", merchant=" + merchant + "]";
	}

}
