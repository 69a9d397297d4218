/*
 * Static, process-wide shopping-cart state: an id counter, the cart entries as key-value maps, and
 * their total price.
 */
package com.melnetix.app.shopping.entities;

import java.util.ArrayList;
import java.util.HashMap;

public class Data {
	
	
    public static int arrayList_cart_id = 0;
	
	public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String, Object>>();//保存购物车
	
    public static float Allprice_cart = 0.00f;//购物车商品总价
   
    
}
