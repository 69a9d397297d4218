/*
 * Carries a withdrawal response: an order number, the amount actually paid out, and a text note
 * about arrival time, read through getters and printed by toString.
 */
package com.melnetix.app.sweep.bean;

public class WithdrawSucess {
	/**
	 * { "sn": ..., "realAmount": 5.20,
	 * "days": "今日起2天内到账至您的卡上，请耐心等待" }
	 */

	String sn;
	float realAmount;
	/**
	 * Holds display text, as in the sample above, rather than a number.
	 */
	String days;

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public float getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(float realAmount) {
		this.realAmount = realAmount;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	@Override
	public String toString() {
		return "WithdrawSucess [sn=" + sn + ", realAmount=" + realAmount
				+ ", days=" + days + "]";
	}

}
