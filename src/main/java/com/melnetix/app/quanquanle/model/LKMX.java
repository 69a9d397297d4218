package com.melnetix.app.quanquanle.model;

import java.util.List;

public class LKMX extends HttpRepBaseEntity {
	/**
	 * 联卡明细
	 */
	private List<LKMXEntity> data;

	public List<LKMXEntity> getData() {
		return data;
	}

	public void setData(List<LKMXEntity> data) {
		this.data = data;
	}
}
