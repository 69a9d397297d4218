/*
 * Extends HttpRepBaseEntity with one DLSNextDataEntity as data, stored and returned as given.
 */
package com.melnetix.app.quanquanle.model;

public class HttpRepDLSNextEntity extends HttpRepBaseEntity{
	/**
	 * 独立代理商下级明细
	 */
	private DLSNextDataEntity data;

	public DLSNextDataEntity getData() {
		return data;
	}

	public void setData(DLSNextDataEntity data) {
		this.data = data;
	}

	
}
