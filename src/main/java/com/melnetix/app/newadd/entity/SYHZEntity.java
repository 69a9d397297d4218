/*
 * Carries one list entry: a title and summary for display, with a url kept beside them.
 * SYHZApdater reads only the title and the summary.
 */
package com.melnetix.app.newadd.entity;

/**
 * 事业合作列表项
 */
public class SYHZEntity {
	String title;
	String url;
	String summary;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
