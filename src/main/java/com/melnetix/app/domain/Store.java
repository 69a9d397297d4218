/*
 * Serializable holder of a store's name and nothing else.
 */
package com.melnetix.app.domain;

import java.io.Serializable;

/** 附近的店铺 */
public class Store implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
