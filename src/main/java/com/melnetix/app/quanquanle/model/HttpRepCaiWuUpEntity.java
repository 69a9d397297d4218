/*
 * Extends HttpRepBaseEntity and implements Serializable. It carries one CaiWuUpEntity finance home
 * page payload as its data.
 */
package com.melnetix.app.quanquanle.model;

import java.io.Serializable;

public class HttpRepCaiWuUpEntity extends  HttpRepBaseEntity implements Serializable{
	/**
	 * 财务首页数据
	 */
	private CaiWuUpEntity data;

	public  CaiWuUpEntity getData() {
		return data;
	}

	public void setData( CaiWuUpEntity data) {
		this.data = data;
	}
	

	
	
}
