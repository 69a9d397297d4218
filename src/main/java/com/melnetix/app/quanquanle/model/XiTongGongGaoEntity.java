/*
 * Wraps lastnewslist, a list of XiTongGongGaoItem that is null until set and returned as held.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class XiTongGongGaoEntity {
	List<XiTongGongGaoItem> lastnewslist;

	public List<XiTongGongGaoItem> getLastnewslist() {
		return lastnewslist;
	}

	public void setLastnewslist(List<XiTongGongGaoItem> lastnewslist) {
		this.lastnewslist = lastnewslist;
	}
	
}
