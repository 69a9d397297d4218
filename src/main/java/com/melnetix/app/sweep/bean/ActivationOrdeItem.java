/*
 * Holds one activation order parsed from a JSON record shaped like the sample below, exposing each
 * value through a getter and setter and printing all five fields in toString for logging.
 */
package com.melnetix.app.sweep.bean;

public class ActivationOrdeItem {

	// "sn": ...,
	// "payAmount": 22.00,
	// "bonusAmount": 13.20,
	// "created": 1458806726000,
	// "state": 1

	String sn;
	float payAmount;
	float bonusAmount;
	/**
	 * Creation time as a long; the sample value has thirteen digits, the size of a millisecond
	 * epoch timestamp.
	 */
	long created;
	/**
	 * Boxed, so a missing state stays null instead of defaulting to 0.
	 */
	Integer state;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public float getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(float payAmount) {
		this.payAmount = payAmount;
	}

	public float getBonusAmount() {
		return bonusAmount;
	}

	public void setBonusAmount(float bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "ActivationOrdeItem [sn=" + sn + ", payAmount=" + payAmount
				+ ", bonusAmount=" + bonusAmount + ", created=" + created
				+ ", state=" + state + "]";
	}

}
