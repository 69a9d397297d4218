package com.melnetix.app.financialservices.bean;

public class Coupon {
	float returnedAmount;
	float todayReturned;
	float totalBackAmount;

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

	@Override
	public String toString() {
		return "Coupon [returnedAmount=" + returnedAmount + ", todayReturned="
				+ todayReturned + ", totalBackAmount=" + totalBackAmount + "]";
	}
}
