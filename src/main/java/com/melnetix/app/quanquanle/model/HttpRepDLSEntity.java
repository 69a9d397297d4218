/*
 * Extends HttpRepBaseEntity with one DLSEntity agent summary as its data field.
 */
package com.melnetix.app.quanquanle.model;

public class HttpRepDLSEntity extends HttpRepBaseEntity {
	/**
	 * 代理商首页
	 */
	DLSEntity data;

	public DLSEntity getData() {
		return data;
	}

	public void setData(DLSEntity data) {
		this.data = data;
	}

	
}
