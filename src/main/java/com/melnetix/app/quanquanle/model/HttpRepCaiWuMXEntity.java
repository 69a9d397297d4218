/*
 * Extends HttpRepBaseEntity with a data list of MXEntity transaction rows, stored and returned as
 * given.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class HttpRepCaiWuMXEntity extends HttpRepBaseEntity{
	/**
	 * 财务首页跳转线下交易明细
	 */
	private List<MXEntity> data;

	public List<MXEntity> getData() {
		return data;
	}

	public void setData(List<MXEntity> data) {
		this.data = data;
	}

	
}
