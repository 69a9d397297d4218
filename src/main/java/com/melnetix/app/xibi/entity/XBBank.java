/*
 * Wraps a bank card response: a message, an error code and a list of XBBankEntity. hasbank decides
 * whether a usable card is present by checking only the first entry.
 */
package com.melnetix.app.xibi.entity;

import java.io.Serializable;
import java.util.List;

/*
 * 描述:	银行类
 * 应用: 银行卡管理模块 xibi 类
 */
public class XBBank implements Serializable	 {

	String		msg ;
	Integer 	errorCode ;
	List<XBBankEntity> data;

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * Returns true only when data is non-null and has at least one entry, and that first entry's
	 * bank name, card number and bank are each non-null and not "". Entries after the first are
	 * never examined.
	 */
	public boolean hasbank(){
		return  
			data != null && data.size()>=1 
			&& data.get(0).getBankName() != null && !data.get(0).getBankName().equals("") 
			&& data.get(0).getBankCardNo() != null && !data.get(0).getBankCardNo().equals("")
			&& data.get(0).getBank() != null && !data.get(0).getBank().equals("") ;
	}
	public Integer getErrorCode() {
		return errorCode;
	}
	public List<XBBankEntity> getData() {
		return data;
	}
	public void setData(List<XBBankEntity> data) {
		this.data = data;
	}
	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}
	
}
