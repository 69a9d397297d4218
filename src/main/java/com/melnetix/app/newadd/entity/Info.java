/*
 * Carries a member info reply: the result code res, a message text, and the member record as an
 * InfoEntity. No check ties data to res.
 */
package com.melnetix.app.newadd.entity;

/**
 * 会员信息返回: res 1 为成功
 */
public class Info {
	int res;
	String msg;
	InfoEntity data;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public InfoEntity getData() {
		return data;
	}

	public void setData(InfoEntity data) {
		this.data = data;
	}
}
