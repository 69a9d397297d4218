/*
 * Holds an order-status reply: an isDone string, a card number and an XBQueryInfo with the order
 * details.
 */
package com.melnetix.app.xibi.entity;

import java.io.Serializable;

/*
 * 描述:   	用户查询订单是否已经支付
 * 应用:    用户生成二维码后，开始独自扫码
 * 文件:	com.melnetix.app.xibi.entity XBQueryOrderStatusEntity
 */
public class XBQueryOrderStatusEntity implements Serializable {

	private String isDone ;
	/**
	 * Returns true only when isDone is exactly "true". It throws NullPointerException when isDone
	 * has not been set.
	 */
	public boolean isDone() {
		return isDone.equals("true");
	}
	public String getIsDone() {
		return isDone;
	}
	public void setIsDone(String isDone) {
		this.isDone = isDone;
	}
	private String cardNo ;
	private XBQueryInfo info ;
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public XBQueryInfo getInfo() {
		return info;
	}
	public void setInfo(XBQueryInfo info) {
		this.info = info;
	}
	
}
