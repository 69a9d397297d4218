/*
 * Extends HttpRepBaseEntity. Its payload is a field named list of XinXiEntity items, not a field
 * named data.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class HttpRepXinXiEntity extends HttpRepBaseEntity {
	/**
	 * 信息列表
	 */
	private List<XinXiEntity> list;

	public List<XinXiEntity> getList() {
		return list;
	}

	public void setList(List<XinXiEntity> list) {
		this.list = list;
	}

	
}
