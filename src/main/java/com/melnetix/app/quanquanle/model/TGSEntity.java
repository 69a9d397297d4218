/*
 * Nested record read through TGSDataEntity.getGroupinfo, holding group_adddate as a raw long and
 * group_cardno as text, both passed through unchanged.
 */
package com.melnetix.app.quanquanle.model;

public class TGSEntity {
	long group_adddate;
	String group_cardno;

	public long getGroup_adddate() {
		return group_adddate;
	}

	public void setGroup_adddate(long group_adddate) {
		this.group_adddate = group_adddate;
	}

	public String getGroup_cardno() {
		return group_cardno;
	}

	public void setGroup_cardno(String group_cardno) {
		this.group_cardno = group_cardno;
	}

}
