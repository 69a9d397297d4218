/*
 * Extends HttpRepBaseEntity with one QYLCEntity as its data, stored and returned unchanged.
 */
package com.melnetix.app.quanquanle.model;

public class HttpRepQYLCEntity extends HttpRepBaseEntity{
	/**
	 * 独立代理商签约量
	 */
	private QYLCEntity data;

	public QYLCEntity getData() {
		return data;
	}

	public void setData(QYLCEntity data) {
		this.data = data;
	}
	

	
}
