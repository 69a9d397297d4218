/*
 * Carries one float amount, bailmoney, with a getter, a setter that stores the value unchanged,
 * and a toString for display.
 */
package com.melnetix.app.quanquanle.model;

public class BailmoneyData {
	/**
	 * bailmoney：上级支付的保证金
	 */
	float bailmoney;

	public float getBailmoney() {
		return bailmoney;
	}

	public void setBailmoney(float bailmoney) {
		this.bailmoney = bailmoney;
	}

	@Override
	public String toString() {
		return "BailmoneyData [bailmoney=" + bailmoney + "]";
	}
}
