/*
 * Extends HttpRepBaseEntity with a DLSQYLCDataEntity, holding a total and its rows, as data.
 */
package com.melnetix.app.quanquanle.model;

public class HttpRepDLSQYLCEntity extends HttpRepBaseEntity{
	/**
	 * 独立代理商添约量明细
	 */
	private DLSQYLCDataEntity data;

	public DLSQYLCDataEntity getData() {
		return data;
	}

	public void setData(DLSQYLCDataEntity data) {
		this.data = data;
	}
	

	
}
