/*
 * Extends HttpRepBaseEntity. The field named list holds one HuiYuanEntity object, not a
 * collection.
 */
package com.melnetix.app.quanquanle.model;

public class HttpRepHuiYuanEntity extends HttpRepBaseEntity{
	/**
	 * 会员信息
	 */
	private HuiYuanEntity list;

	public HuiYuanEntity getList() {
		return list;
	}

	public void setList(HuiYuanEntity list) {
		this.list = list;
	}

	
}
