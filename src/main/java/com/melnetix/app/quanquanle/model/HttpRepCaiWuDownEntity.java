/*
 * Extends HttpRepBaseEntity with a data field holding a list of CaiWuDownEntity rows, stored and
 * returned as given.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class HttpRepCaiWuDownEntity extends  HttpRepBaseEntity{
	/**
	 * 财务消费查询
	 */
	private List<CaiWuDownEntity> data;

	public List<CaiWuDownEntity> getData() {
		return data;
	}

	public void setData(List<CaiWuDownEntity> data) {
		this.data = data;
	}
	
}
