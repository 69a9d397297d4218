/*
 * Extends the sweep BaseRequest with one extra int status field. toString prints status first,
 * then the parent's own text.
 */
package com.melnetix.app.quanquanle;

/** 全泉乐接口返回：在 BaseRequest 之上多了 status */
public class BaseRequest<T> extends com.melnetix.app.sweep.bean.BaseRequest<T> {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "BaseRequest [status=" + status + ", " + super.toString() + "]";
	}
}
