package com.melnetix.app.quanquanle.model;

import java.io.Serializable;

/**
 * 信息：userinfo_title 标题；userinfo_content 内容；userinfo_status 状态（2 为已读）；
 * userinfo_adddate 发送时间；userinfo_id 编号；userinfo_cardno 发送卡号；userinfo_acceptcardno 接收卡号
 */
public class XinXiEntity implements Serializable {
	private String title;
	private String content;
	private int information_status;
	private long time;
	private String id;
	private String userinfo_acceptcardno;
	private String userinfo_cardno;

	public boolean isIsread() {
		return information_status == 2;
	}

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

	public void setInformation_status(int information_status) {
		this.information_status = information_status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserinfo_acceptcardno() {
		return userinfo_acceptcardno;
	}

	public void setUserinfo_acceptcardno(String userinfo_acceptcardno) {
		this.userinfo_acceptcardno = userinfo_acceptcardno;
	}

	public String getUserinfo_cardno() {
		return userinfo_cardno;
	}

	public void setUserinfo_cardno(String userinfo_cardno) {
		this.userinfo_cardno = userinfo_cardno;
	}
}
