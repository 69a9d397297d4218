/*
 * Extends HttpRepBaseEntity with a data list of TiXianEntity rows. The setter keeps the list
 * reference as given.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class HttpRepCaiWuTXDEntity extends  HttpRepBaseEntity{
	/**
	 * 财务提现单
	 */
	private List<TiXianEntity> data;

	public List<TiXianEntity> getData() {
		return data;
	}

	public void setData(List<TiXianEntity> data) {
		this.data = data;
	}
	

	
}
