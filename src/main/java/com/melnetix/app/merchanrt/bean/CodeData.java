package com.melnetix.app.merchanrt.bean;

/**
 * A key from verifyMobile (the upgrade) or storeKey (the QR codes).
 */
public class CodeData {
	String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
