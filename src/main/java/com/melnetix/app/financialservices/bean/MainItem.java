/*
 * Menu entry whose int id, name and info are set through the constructor. MainAdapter shows name
 * and info and does not read id.
 */
package com.melnetix.app.financialservices.bean;

public class MainItem {
	int id;
	String name;
	String info;

	public MainItem(int id, String name, String info) {
		this.id = id;
		this.name = name;
		this.info = info;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
