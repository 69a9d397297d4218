package com.melnetix.app.xibi.entity;

import com.melnetix.app.sweep.bean.BaseRequest;

/*
 * 描述:	囍币支付结果
 * 应用: xibi 类
 */
public class XBDoPay extends BaseRequest<DoPayEntity> {
}
