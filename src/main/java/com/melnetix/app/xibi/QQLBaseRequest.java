/*
 * Adds an int res to BaseRequest and prints it ahead of the inherited fields in toString; res is 0
 * until set.
 */
package com.melnetix.app.xibi;

import com.melnetix.app.sweep.bean.BaseRequest;

/** 全泉乐接口返回：在 BaseRequest 之上多了 res（1 为成功） */
public class QQLBaseRequest<T> extends BaseRequest<T> {

	private int res;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	@Override
	public String toString() {
		return "QQLBaseRequest [res=" + res + ", " + super.toString() + "]";
	}
}
