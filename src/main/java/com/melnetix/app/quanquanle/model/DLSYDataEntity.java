/*
 * Pairs a long total with a list of DLSYEntity income rows. HttpRepDLSSYEntity carries it as its
 * data, and both setters store their values unchanged.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class DLSYDataEntity {
	/**
	 * （incomelist: 当前页的总数据，list结构详见下面收益列表明细列表；total：需要显示的数据或有，如果没有数据返回空：null）
	 */
	long total;
	List<DLSYEntity> incomelist;

	public List<DLSYEntity> getIncomelist() {
		return incomelist;
	}

	public void setIncomelist(List<DLSYEntity> incomelist) {
		this.incomelist = incomelist;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

}
