/*
 * Holds a single float field, ratio, with a getter and setter.
 */
package com.melnetix.app.financialservices.bean;

public class CounterFeeData {
	float ratio;

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
