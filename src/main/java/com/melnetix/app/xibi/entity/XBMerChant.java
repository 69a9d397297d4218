/*
 * Merchant details kept as plain fields with getters and setters: icon, store name, loopCoin
 * amount and state, none of them checked or converted.
 */
package com.melnetix.app.xibi.entity;

/*
 * 描述:	xibi 商家信息
 * 应用: xibi 类
 */
public class XBMerChant {

	String icon;
	String storeName;
	/**
	 * loopCoin and state are primitives, so they read 0 when never set.
	 */
	float loopCoin;
	int state;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public float getLoopCoin() {
		return loopCoin;
	}

	public void setLoopCoin(float loopCoin) {
		this.loopCoin = loopCoin;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
