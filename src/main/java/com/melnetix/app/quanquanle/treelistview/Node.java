package com.melnetix.app.quanquanle.treelistview;

import com.melnetix.common.utils.HttpUtils_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 善缘图的一个节点：接口字段同 ShanYuanTuEntity，另记父节点、子节点、层级与展开状态
 */
public class Node implements Serializable {
	private String user_id;
	private String user_name;
	private String user_cardnum;
	private String user_mobile;
	/** 1 为有下级，0 为没有 */
	private String folder;
	private String clientnumber;
	private float paymoney;
	private float bailmoney;

	private Node parentNode;
	private List<Node> children = new ArrayList<Node>();
	private int deepLevel;
	private boolean expand;
	/** 是否为父节点的最后一个子节点 */
	public boolean islast;

	/**
	 * 挂到父节点下：加入其子节点，层级为父节点加一
	 */
	public void setParentNode(Node parent) {
		this.parentNode = parent;
		this.deepLevel = parent.deepLevel + 1;
		parent.children.add(this);
	}

	public List<Node> getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public int getDeepLevel() {
		return deepLevel;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public boolean hasNext() {
		return !"0".equals(folder);
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_cardnum() {
		return user_cardnum;
	}

	public void setUser_cardnum(String user_cardnum) {
		this.user_cardnum = user_cardnum;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getClientnumber() {
		return clientnumber == null ? "" : clientnumber;
	}

	public void setClientnumber(String clientnumber) {
		this.clientnumber = clientnumber;
	}

	public float getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(float paymoney) {
		this.paymoney = HttpUtils_2.floatTo(paymoney);
	}

	public float getBailmoney() {
		return bailmoney;
	}

	public void setBailmoney(float bailmoney) {
		this.bailmoney = HttpUtils_2.floatTo(bailmoney);
	}
}
