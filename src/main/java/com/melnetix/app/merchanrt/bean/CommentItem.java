/*
 * Carries one review: a card number, a creation time, its marks and its text, each kept exactly as
 * set with no checks.
 */
package com.melnetix.app.merchanrt.bean;

/**
 * A review: created in milliseconds, marks from 1 to 5.
 */
public class CommentItem {
	String cardNo;
	/**
	 * A long in milliseconds; 0 when never set.
	 */
	long created;
	/**
	 * A float, so half marks such as 3.5 fit; nothing here clamps the value to 1 to 5.
	 */
	float marks;
	String content;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public float getMarks() {
		return marks;
	}

	public void setMarks(float marks) {
		this.marks = marks;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
