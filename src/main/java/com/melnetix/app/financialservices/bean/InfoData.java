package com.melnetix.app.financialservices.bean;

public class InfoData {
	float totalAmount;
	float returnedAmount;
	float todayReturned;
	float totalBackAmount;
	Coupon coupon;
	SetBean settings;

	/**
	 * @return the settings
	 */
	public SetBean getSettings() {
		return settings;
	}

	/**
	 * @param settings
	 *            the settings to set
	 */
	public void setSettings(SetBean settings) {
		this.settings = settings;
	}

	/**
	 * @return the totalAmount
	 */
	public float getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @param totalAmount
	 *            the totalAmount to set
	 */
	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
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
	 * @return the todayReturned
	 */
	public float getTodayReturned() {
		return todayReturned;
	}

	/**
	 * @param todayReturned
	 *            the todayReturned to set
	 */
	public void setTodayReturned(float todayReturned) {
		this.todayReturned = todayReturned;
	}

	/**
	 * @return the totalBackAmount
	 */
	public float getTotalBackAmount() {
		return totalBackAmount;
	}

	/**
	 * @param totalBackAmount
	 *            the totalBackAmount to set
	 */
	public void setTotalBackAmount(float totalBackAmount) {
		this.totalBackAmount = totalBackAmount;
	}

	/**
	 * @return the coupon
	 */
	public Coupon getCoupon() {
		return coupon;
	}

	/**
	 * @param coupon
	 *            the coupon to set
	 */
	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public String toString() {
		return "InfoData [totalAmount=" + totalAmount + ", returnedAmount="
				+ returnedAmount + ", todayReturned=" + todayReturned
				+ ", totalBackAmount=" + totalBackAmount + ", coupon=" + coupon
				+ ", settings=" + settings + "]";
	}

}
