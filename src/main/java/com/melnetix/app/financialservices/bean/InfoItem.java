package com.melnetix.app.financialservices.bean;

public class InfoItem {

	String dateStr;
	float returnedAmount;
	float couponReturnedAmount;

	/**
	 * @return the couponReturnedAmount
	 */
	public float getCouponReturnedAmount() {
		return couponReturnedAmount;
	}

	/**
	 * @param couponReturnedAmount
	 *            the couponReturnedAmount to set
	 */
	public void setCouponReturnedAmount(float couponReturnedAmount) {
		this.couponReturnedAmount = couponReturnedAmount;
	}

	/**
	 * @return the returnedAmount
	 */
	public float getReturnedAmount() {
		return returnedAmount;
	}

	/**
	 * @param returnedAmount
	 *            the returnedAmount to set
	 */
	public void setReturnedAmount(float returnedAmount) {
		this.returnedAmount = returnedAmount;
	}

	/**
	 * @return the dateStr
	 */
	public String getDateStr() {
		return dateStr;
	}

	/**
	 * @param dateStr
	 *            the dateStr to set
	 */
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	@Override
	public String toString() {
		return "InfoItem [dateStr=" + dateStr + ", returnedAmount="
				+ returnedAmount + ", couponReturnedAmount="
				+ couponReturnedAmount + "]";
	}

}
