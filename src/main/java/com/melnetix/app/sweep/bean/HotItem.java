/*
 * One option row reused for filter choices, regions and hot cities, so any given instance fills
 * only some fields. The constructors set id and name, id, name and source, or name and info. code
 * is set only through its setter. toString omits source and info.
 */
package com.melnetix.app.sweep.bean;

/**
 * 选项 / 地区：筛选列表的一项（id、名称），地区接口的省市区（id、name），热门城市（code、name）
 */
public class HotItem {

	int id;
	String code;
	String name;
	int source;
	String info;

	public HotItem() {
	}

	public HotItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public HotItem(int id, String name, int source) {
		this(id, name);
		this.source = source;
	}

	public HotItem(String name, String info) {
		this.name = name;
		this.info = info;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSource() {
		return source;
	}

	public String getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return "HotItem [id=" + id + ", code=" + code + ", name=" + name + "]";
	}

}
