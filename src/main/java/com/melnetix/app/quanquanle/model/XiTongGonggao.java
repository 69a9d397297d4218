package com.melnetix.app.quanquanle.model;

public class XiTongGonggao extends HttpRepBaseEntity {
	/**
	 * 系统公告
	 */
	private XiTongGongGaoEntity data;

	public XiTongGongGaoEntity getData() {
		return data;
	}

	public void setData(XiTongGongGaoEntity data) {
		this.data = data;
	}
}
