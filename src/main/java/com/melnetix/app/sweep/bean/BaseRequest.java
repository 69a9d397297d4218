/*
 * Generic response wrapper whose data type T is chosen per call, such as BaseRequest<Object> where
 * only the code and message are read. errorCode is an Integer, so it stays null if nothing sets
 * it; callers here compare it to 1.
 */
package com.melnetix.app.sweep.bean;

import java.io.Serializable;

/** 接口返回：errorCode（1 为成功）、msg、data */
public class BaseRequest<T> implements Serializable {

	private Integer errorCode;
	private String msg;
	private T data;

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "BaseRequest [errorCode=" + errorCode + ", msg=" + msg + ", data=" + data + "]";
	}
}
