/*
 * Carries a search reply: the result code, a message, and the matching VoiceCallsItem entries. The
 * list may be null when absent.
 */
package com.melnetix.app.newadd.entity;

import java.util.List;

/**
 * 语音通话搜索返回: res 1 为成功
 */
public class VoiceCallsData {
	int res;
	String msg;
	List<VoiceCallsItem> data;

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

	public List<VoiceCallsItem> getData() {
		return data;
	}

	public void setData(List<VoiceCallsItem> data) {
		this.data = data;
	}
}
