/*
 * Pairs a long total with a list of DLSQYLCEntity rows, and HttpRepDLSQYLCEntity carries it as its
 * data. Both setters store their arguments unchanged, so the list reference is shared with the
 * caller.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class DLSQYLCDataEntity {
	/**
	 * vipbailtot:总的量；
	 */
	long vipbailtot;
	List<DLSQYLCEntity> vipbaillist;

	public long getVipbailtot() {
		return vipbailtot;
	}

	public void setVipbailtot(long vipbailtot) {
		this.vipbailtot = vipbailtot;
	}

	public List<DLSQYLCEntity> getVipbaillist() {
		return vipbaillist;
	}

	public void setVipbaillist(List<DLSQYLCEntity> vipbaillist) {
		this.vipbaillist = vipbaillist;
	}

}
