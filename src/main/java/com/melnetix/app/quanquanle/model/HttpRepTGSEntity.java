/*
 * Extends HttpRepBaseEntity with one TGSDataEntity as data, stored and returned unchanged.
 */
package com.melnetix.app.quanquanle.model;

public class HttpRepTGSEntity extends HttpRepBaseEntity{
	/**
	 * 推广展示
	 */
	TGSDataEntity data;

	public TGSDataEntity getData() {
		return data;
	}

	public void setData(TGSDataEntity data) {
		this.data = data;
	}
	

	
}
