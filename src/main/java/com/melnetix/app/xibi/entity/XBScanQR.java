package com.melnetix.app.xibi.entity;

import com.melnetix.app.sweep.bean.BaseRequest;

/*
 * 描述:	扫码结果
 * 应用: xibi 类
 */
public class XBScanQR extends BaseRequest<XBScanQREntity> {
}
