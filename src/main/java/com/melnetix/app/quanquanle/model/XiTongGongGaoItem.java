package com.melnetix.app.quanquanle.model;

/**
 * 系统公告：news_title 标题；news_adddate 日期；news_url 链接
 */
public class XiTongGongGaoItem {
	private String news_title;
	private long news_adddate;
	private String news_url;

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public long getNews_adddate() {
		return news_adddate;
	}

	public void setNews_adddate(long news_adddate) {
		this.news_adddate = news_adddate;
	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}
}
