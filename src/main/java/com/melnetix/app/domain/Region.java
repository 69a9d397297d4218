/*
 * Serializable holder of a region's id and name as strings, so it can be put into an Intent extra.
 */
package com.melnetix.app.domain;

import java.io.Serializable;

/** 地区 */
public class Region implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
