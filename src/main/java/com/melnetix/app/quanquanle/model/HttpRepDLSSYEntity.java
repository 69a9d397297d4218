/*
 * Extends HttpRepBaseEntity with a DLSYDataEntity, holding a total and income rows, as data.
 */
package com.melnetix.app.quanquanle.model;

public class HttpRepDLSSYEntity extends HttpRepBaseEntity{
	/**
	 * 独立代理商收益明细
	 */
	private DLSYDataEntity data;

	public DLSYDataEntity getData() {
		return data;
	}

	public void setData(DLSYDataEntity data) {
		this.data = data;
	}
	

	
}
