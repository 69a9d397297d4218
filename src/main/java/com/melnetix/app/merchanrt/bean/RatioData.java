package com.melnetix.app.merchanrt.bean;

/**
 * The settlement ratio: vouchers are the rebate times this.
 */
public class RatioData {
	int ratio;

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
}
