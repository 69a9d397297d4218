/*
 * Adds a float service fee and a list of ShanYuanTuEntity items to the shared res and msg; both
 * stay 0 or null when absent.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class HttpRepShanYuanTuEntity extends HttpRepBaseEntity {
	/**
	 * 服务费
	 */
	private float service;
	/**
	 * 善缘图
	 */
	private List<ShanYuanTuEntity> data;

	public float getService() {
		return service;
	}

	public void setService(float service) {
		this.service = service;
	}

	public List<ShanYuanTuEntity> getData() {
		return data;
	}

	public void setData(List<ShanYuanTuEntity> data) {
		this.data = data;
	}
}
