package com.melnetix.app.mall;

/**
 * A notice of notice/list: its id, title, time and whether the member has read it.
 */
public class GongGaoItem {
	String id;
	String title;
	long created;
	boolean isRead;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getCreated() {
		return created;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
