/*
 * Pairs two long counters with a nested TGSEntity in groupinfo; the accessors pass values through
 * unchanged.
 */
package com.melnetix.app.quanquanle.model;

public class TGSDataEntity {
	long groupcardtot;
	long groupcardactive;
	/**
	 * groupinfo stays null until set, so callers reading its fields need a null check.
	 */
	TGSEntity groupinfo;

	public long getGroupcardtot() {
		return groupcardtot;
	}

	public void setGroupcardtot(long groupcardtot) {
		this.groupcardtot = groupcardtot;
	}

	public long getGroupcardactive() {
		return groupcardactive;
	}

	public void setGroupcardactive(long groupcardactive) {
		this.groupcardactive = groupcardactive;
	}

	public TGSEntity getGroupinfo() {
		return groupinfo;
	}

	public void setGroupinfo(TGSEntity groupinfo) {
		this.groupinfo = groupinfo;
	}

}
