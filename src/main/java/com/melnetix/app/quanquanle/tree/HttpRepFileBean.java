package com.melnetix.app.quanquanle.tree;

import com.melnetix.app.quanquanle.model.HttpRepBaseEntity;
import com.melnetix.app.quanquanle.treelistview.Node;

import java.util.List;

public class HttpRepFileBean extends HttpRepBaseEntity {
	/**
	 * 服务费
	 */
	private float service;
	/**
	 * 善缘图节点
	 */
	private List<Node> data;

	public float getService() {
		return service;
	}

	public void setService(float service) {
		this.service = service;
	}

	public List<Node> getData() {
		return data;
	}

	public void setData(List<Node> data) {
		this.data = data;
	}
}
