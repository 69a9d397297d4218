package com.melnetix.app.mall.activity;

import java.io.Serializable;

/**
 * The member's share key (member/shareKey), handed on to the invite screens.
 */
public class ShareData implements Serializable {
	String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
