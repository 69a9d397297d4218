/*
 * One search-history entry: the search text and a java.sql.Date. Only the text has a getter.
 */
package com.melnetix.app.shopping.entities;

import java.sql.Date;

/**
 * 搜索历史：搜索词 text，最近一次搜索的时间 date
 */
public class SearchEntity extends EntityBase {

	private String text;

	private Date date;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
