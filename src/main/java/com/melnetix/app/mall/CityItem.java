package com.melnetix.app.mall;

/**
 * A region of region/list (province, city or district) by its code.
 */
public class CityItem {
	String name;
	String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
