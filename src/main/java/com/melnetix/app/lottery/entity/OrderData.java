/*
 * Carries a won prize's order id, name and picture file name from the prize pool screen to the
 * claim screen. It implements Serializable so it can travel as an Intent extra.
 */
package com.melnetix.app.lottery.entity;

import java.io.Serializable;

public class OrderData implements Serializable {
	int order_id;
	String product_name;
	String product_pic;

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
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
}
