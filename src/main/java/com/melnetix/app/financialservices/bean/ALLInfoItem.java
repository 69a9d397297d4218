package com.melnetix.app.financialservices.bean;

public class ALLInfoItem {

	long created;
	float consumeAmount;
	float backAmount;
	String sn;
	String storeName;

	/**
	 * @return the created
	 */
	public long getCreated() {
		return created;
	}

	/**
	 * @param created
	 *            the created to set
	 */
	public void setCreated(long created) {
		this.created = created;
	}

	/**
	 * @return the consumeAmount
	 */
	public float getConsumeAmount() {
		return consumeAmount;
	}

	/**
	 * @param consumeAmount
	 *            the consumeAmount to set
	 */
	public void setConsumeAmount(float consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	/**
	 * @return the backAmount
	 */
	public float getBackAmount() {
		return backAmount;
	}

	/**
	 * @param backAmount
	 *            the backAmount to set
	 */
	public void setBackAmount(float backAmount) {
		this.backAmount = backAmount;
	}

	/**
	 * @return the sn
	 */
	public String getSn() {
		return sn;
	}

	/**
	 * @param sn
	 *            the sn to set
	 */
	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * @return the storeName
	 */
	public String getStoreName() {
		return storeName;
	}

	/**
	 * @param storeName
	 *            the storeName to set
	 */
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	@Override
	public String toString() {
		return "ALLInfoItem [created=" + created + ", consumeAmount="
				+ consumeAmount + ", backAmount=" + backAmount + ", sn=" + sn
				+ ", storeName=" + storeName + "]";
	}

}
