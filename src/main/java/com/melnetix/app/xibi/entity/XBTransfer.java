package com.melnetix.app.xibi.entity;

import com.melnetix.app.sweep.bean.BaseRequest;

/*
 * 描述:	转账下单
 * 应用: xibi 类
 */
public class XBTransfer extends BaseRequest<XBTransferEntity> {
}
