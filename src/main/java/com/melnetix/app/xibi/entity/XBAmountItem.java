/*
 * Holds one line of account detail: card number, amount, creation time, type, order number and
 * target card and name. Two flags, needAction and isIncrement, are kept as strings, and the
 * boolean readers compare them against "true". Only setAmount converts its value, through
 * HttpUtils_2.floatTo; all other setters store values unchanged. Unlike most entities in this
 * package, the class is not Serializable.
 */
package com.melnetix.app.xibi.entity;

import com.melnetix.common.utils.HttpUtils_2;

/*
 * 描述:	 xb 帐务明细
 * 应用: xibi 类
 */
public class XBAmountItem {

	String 	cardNo ;
	float 	amount ;
	/**
	 * createdTime is an int, so it holds whatever whole number the data supplies.
	 */
	int 	createdTime ;
	/**
	 * Kept as a string; isNeedAction turns it into a boolean.
	 */
	String 	needAction ;
	int 	type ;
	String 	isIncrement ;
	String orderSn;
	String targetCardNo ;
	String targetName ;
	Integer remarkType ;
	
	public Integer getRemarkType() {
		return remarkType;
	}
	public void setRemarkType(Integer remarkType) {
		this.remarkType = remarkType;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public String getTargetCardNo() {
		return targetCardNo;
	}
	public void setTargetCardNo(String targetCardNo) {
		this.targetCardNo = targetCardNo;
	}
	/**
	 * Returns true only for the exact string "true". Any other text gives false, and a null
	 * needAction throws NullPointerException, so the field must be set first.
	 */
	public boolean isNeedAction(){
		return needAction.equals("true") ; 
	}
	/**
	 * Same rule as isNeedAction: only the exact string "true" gives true, and a null isIncrement
	 * throws NullPointerException.
	 */
	public boolean isIncrement(){
		return isIncrement.equals("true") ; 
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		amount = HttpUtils_2.floatTo(amount) ;
		this.amount = amount;
	}
	public int getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}
	public String getNeedAction() {
		return needAction;
	}
	public void setNeedAction(String needAction) {
		this.needAction = needAction;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getIsIncrement() {
		return isIncrement;
	}
	public void setIsIncrement(String isIncrement) {
		this.isIncrement = isIncrement;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	
}
