/*
 * Wraps a list of XBBankEntity in a Serializable holder; setList keeps the given reference.
 */
package com.melnetix.app.xibi.entity;

import java.io.Serializable;
import java.util.List;

/*
 * 描述:	所有的 银行卡
 * 应用: xibi 类
 */
public class XBBankList implements Serializable {

	List<XBBankEntity> list ;
	public List<XBBankEntity> getList() {
		return list;
	}

	public void setList(List<XBBankEntity> list) {
		this.list = list;
	}
	
}
