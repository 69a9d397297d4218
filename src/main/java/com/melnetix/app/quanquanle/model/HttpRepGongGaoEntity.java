/*
 * Extends HttpRepBaseEntity. Its payload sits in a field named list that holds GongGaoEntity
 * items, not in a field named data.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class HttpRepGongGaoEntity extends HttpRepBaseEntity {
	/**
	 * 公告信息
	 */
	private List<GongGaoEntity> list;

	public List<GongGaoEntity> getList() {
		return list;
	}

	public void setList(List<GongGaoEntity> list) {
		this.list = list;
	}

	
}
