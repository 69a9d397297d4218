/*
 * Carries one page of reviews as a list of CommentItem, with a plain getter and setter and no
 * checks.
 */
package com.melnetix.app.merchanrt.bean;

import java.util.List;

/**
 * One page of reviews.
 */
public class ComListData {
	List<CommentItem> list;

	public List<CommentItem> getList() {
		return list;
	}

	public void setList(List<CommentItem> list) {
		this.list = list;
	}
}
