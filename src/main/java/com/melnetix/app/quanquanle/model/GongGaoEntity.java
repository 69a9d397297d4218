/*
 * Plain holder for one notice: title, content, a long time value, an id string and a read flag. No
 * method here changes isread on its own.
 */
package com.melnetix.app.quanquanle.model;

/**
 * 公告：information_title 标题；information_content 内容；information_adddate 时间；information_id 编号
 */
public class GongGaoEntity {
	private String title;
	private String content;
	/**
	 * A long; reads 0 when unset.
	 */
	private long time;
	private String info_id;
	private boolean isread;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getInfo_id() {
		return info_id;
	}

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}

	/**
	 * The name isIsread follows the JavaBean pattern for a boolean field called isread.
	 */
	public boolean isIsread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}
}
