/*
 * Pairs one group key with its list of CityItem entries; it only stores and returns both fields.
 */
package com.melnetix.app.sweep.bean;

import java.util.List;

/**
 * 按首字母分组的城市：{"key":"N","list":[城市]}
 */
public class CitiesData {

	String key;
	List<CityItem> list;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<CityItem> getList() {
		return list;
	}

	public void setList(List<CityItem> list) {
		this.list = list;
	}

}
