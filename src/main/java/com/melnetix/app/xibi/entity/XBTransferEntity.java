package com.melnetix.app.xibi.entity;

import java.io.Serializable;

/*
 * 描述:   转账完成生成订单号 参与轮询订单状态
 * 应用:   xibi
 * 文件:	com.melnetix.app.xibi.entity XBTransferEntity
 */
public class XBTransferEntity implements Serializable {

	/**
	 * The only field; it is null until setOrderSn is called.
	 */
	String orderSn ;
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
}
