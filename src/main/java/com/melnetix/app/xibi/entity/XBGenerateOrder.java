package com.melnetix.app.xibi.entity;

import com.melnetix.app.sweep.bean.BaseRequest;

/*
 * 描述:	商家生成订单
 * 应用: xibi 类
 */
public class XBGenerateOrder extends BaseRequest<XBGenerateOrderEntity> {
}
