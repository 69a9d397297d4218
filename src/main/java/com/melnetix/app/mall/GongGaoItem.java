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

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
