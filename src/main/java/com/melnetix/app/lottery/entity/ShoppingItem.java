/*
 * Holds one redeemed order: recipient and delivery details, prize dates, and the product with its
 * coin totals. isaddinfo tells whether the delivery fields are filled in. MyProgressiveAdapter
 * uses product_pic for the image path and copies product_id and product_price when the item's row
 * is selected. Each trailing note describes the field on its own line.
 */
package com.melnetix.app.lottery.entity;

import android.text.TextUtils;

/**
 * 订单详情
 *
 */
public class ShoppingItem {
	int order_id;	/**订单Id*/
	String order_username; /**收件人*/
	String order_phone; /**电话*/
	/**
	 * Kept as a String and not consulted by isaddinfo.
	 */
	String order_issend;
	String order_expaddress; /**收件地址*/
	float prizerecord_money; /**邮费*/
	long prizerecord_adddate; /**中奖日期*/
	long prizerecord_usedate; /**兑奖日期*/
	String product_remark; /**物品备注*/
	int product_id; /**物品ID*/
	String product_name; /**物品名称*/
	/**
	 * Appended unchanged to a fixed base URL when MyProgressiveAdapter loads the image.
	 */
	String product_pic; /**图片路径*/
	int product_num; /**所兑换数量*/
	float product_allprice; /**所使用金币*/
	/**
	 * Copied into MyProgressiveAdapter's public product_price when this item's row is the selected
	 * one.
	 */
	float product_price; /**原价*/
	
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	
	/**
	 * Returns false when any of username, phone or address is null or "", since TextUtils.isEmpty
	 * covers both; a string of spaces still counts as filled. E.g. name "A", phone "" and an
	 * address give false.
	 */
	public boolean isaddinfo(){
		boolean resault = true;
		if(TextUtils.isEmpty(order_username)||TextUtils.isEmpty(order_phone)||TextUtils.isEmpty(order_expaddress)){
			resault = false;
		}
		return resault;
	}
	
	
	public String getOrder_username() {
		return order_username;
	}
	public void setOrder_username(String order_username) {
		this.order_username = order_username;
	}
	
	public String getOrder_phone() {
		return order_phone;
	}
	public void setOrder_phone(String order_phone) {
		this.order_phone = order_phone;
	}
	public String getOrder_issend() {
		return order_issend;
	}
	public void setOrder_issend(String order_issend) {
		this.order_issend = order_issend;
	}
	public String getOrder_expaddress() {
		return order_expaddress;
	}
	public void setOrder_expaddress(String order_expaddress) {
		this.order_expaddress = order_expaddress;
	}
	public float getPrizerecord_money() {
		return prizerecord_money;
	}
	public void setPrizerecord_money(float prizerecord_money) {
		this.prizerecord_money = prizerecord_money;
	}
	public long getPrizerecord_adddate() {
		return prizerecord_adddate;
	}
	public void setPrizerecord_adddate(long prizerecord_adddate) {
		this.prizerecord_adddate = prizerecord_adddate;
	}
	public long getPrizerecord_usedate() {
		return prizerecord_usedate;
	}
	public void setPrizerecord_usedate(long prizerecord_usedate) {
		this.prizerecord_usedate = prizerecord_usedate;
	}
	public String getProduct_remark() {
		return product_remark;
	}
	public void setProduct_remark(String product_remark) {
		this.product_remark = product_remark;
	}
	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_pic() {
		return product_pic;
	}
	public void setProduct_pic(String product_pic) {
		this.product_pic = product_pic;
	}
	public int getProduct_num() {
		return product_num;
	}
	public void setProduct_num(int product_num) {
		this.product_num = product_num;
	}
	public float getProduct_allprice() {
		return product_allprice;
	}
	public void setProduct_allprice(float product_allprice) {
		this.product_allprice = product_allprice;
	}
	public float getProduct_price() {
		return product_price;
	}
	public void setProduct_price(float product_price) {
		this.product_price = product_price;
	}
	
	/**
	 * Lists all fifteen fields in declaration order.
	 */
	@Override
	public String toString() {
		return "ShoppingItem [order_id=" + order_id + ", order_username=" + order_username + ", order_phone=" + order_phone + ", order_issend=" + order_issend + ", order_expaddress=" + order_expaddress
				+ ", prizerecord_money=" + prizerecord_money + ", prizerecord_adddate=" + prizerecord_adddate + ", prizerecord_usedate=" + prizerecord_usedate + ", product_remark=" + product_remark
				+ ", product_id=" + product_id + ", product_name=" + product_name + ", product_pic=" + product_pic + ", product_num=" + product_num + ", product_allprice=" + product_allprice + ", product_price="
				+ product_price + "]";
	}
	
	
	
}
