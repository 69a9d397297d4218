/*
 * Holds one city's strings. The fields are public and have getters but no setters, so whatever
 * fills them writes the fields directly.
 */
package com.melnetix.app.sweep.bean;

/**
 * 城市：{"name","id","key"(首字母),"full"(全拼),"letter"(简拼)}
 */
public class CityItem {

	public String name;
	public String id;
	public String key;
	public String full;
	public String letter;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getFull() {
		return full;
	}

	public String getLetter() {
		return letter;
	}

}
