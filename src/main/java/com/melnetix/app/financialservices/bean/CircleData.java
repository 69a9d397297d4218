package com.melnetix.app.financialservices.bean;

import java.io.Serializable;

public class CircleData implements Serializable {

	int leftAmount;
	float perAmount;
	String image;
	float merchantVoucher;
	float mallVoucher;

	/**
	 * @return the leftAmount
	 */
	public int getLeftAmount() {
		return leftAmount;
	}

	/**
	 * @param leftAmount
	 *            the leftAmount to set
	 */
	public void setLeftAmount(int leftAmount) {
		this.leftAmount = leftAmount;
	}

	/**
	 * @return the perAmount
	 */
	public float getPerAmount() {
		return perAmount;
	}

	/**
	 * @param perAmount
	 *            the perAmount to set
	 */
	public void setPerAmount(float perAmount) {
		this.perAmount = perAmount;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return the merchantVoucher
	 */
	public float getMerchantVoucher() {
		return merchantVoucher;
	}

	/**
	 * @param merchantVoucher
	 *            the merchantVoucher to set
	 */
	public void setMerchantVoucher(float merchantVoucher) {
		this.merchantVoucher = merchantVoucher;
	}

	/**
	 * @return the mallVoucher
	 */
	public float getMallVoucher() {
		return mallVoucher;
	}

	/**
	 * @param mallVoucher
	 *            the mallVoucher to set
	 */
	public void setMallVoucher(float mallVoucher) {
		this.mallVoucher = mallVoucher;
	}

	@Override
	public String toString() {
		return "CircleData [perAmount=" + perAmount + ", image=" + image
				+ ", merchantVoucher=" + merchantVoucher + ", mallVoucher="
				+ mallVoucher + ", leftAmount=" + leftAmount + "]";
	}

}
