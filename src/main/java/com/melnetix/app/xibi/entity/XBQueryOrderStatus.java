package com.melnetix.app.xibi.entity;

import com.melnetix.app.sweep.bean.BaseRequest;

/*
 * 描述:	查询订单状态
 * 应用: xibi 类
 */
public class XBQueryOrderStatus extends BaseRequest<XBQueryOrderStatusEntity> {
}
