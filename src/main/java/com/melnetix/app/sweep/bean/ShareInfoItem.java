/*
 * Has no fields; it is Serializable with a fixed serialVersionUID, so it can be passed as an
 * extra.
 */
package com.melnetix.app.sweep.bean;

import java.io.Serializable;

/**
 * 分享信息（share/getInfo），整体传给分享邀请页
 */
public class ShareInfoItem implements Serializable {

	private static final long serialVersionUID = 1L;

}
