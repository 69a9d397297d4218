/*
 * Shared base of reply classes such as CityChoose and HttpRepShanYuanTuEntity. It is Serializable,
 * so every subclass is too.
 */
package com.melnetix.app.quanquanle.model;

import java.io.Serializable;

/** 全泉乐接口返回的公共部分：res（1 为成功）、msg */
public class HttpRepBaseEntity implements Serializable {

	private int res;
	private String msg;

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
}
