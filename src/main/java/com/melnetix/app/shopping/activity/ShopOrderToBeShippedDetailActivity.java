/*
 * Shows the detail of one order, with the screen shaped by the int extra "order_type". The values
 * 1, 2 and 3 each pick a header title, a bottom button label, a status line and which sections are
 * visible. A value of 0, which is also the default when the extra is absent, finishes the
 * activity. onCreate reads the extra before initNavView and initView, because both branch on it.
 * addView then appends order rows, each preceded by a separator, to the layout container.
 */
package com.melnetix.app.shopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class ShopOrderToBeShippedDetailActivity extends Activity{
	Button btn_shop_order_boottom_btn;
	/**
	 * 0 when the "order_type" extra is missing.
	 */
	int order_type;
	private LinearLayout shop_order_express, shop_order_dfk_content_info,
			shop_order_content_info, shop_order_pay_now;
	LinearLayout layout;
	private LayoutInflater inflater;
	View[] view;
	View v_confirm_receipt, v_address_right, item,line;
	TextView tv_express_view_logistics,tv_order_bottom_text_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_order_to_be_shipped_detail_activity);
		order_type = getIntent().getIntExtra("order_type", 0);
		initNavView();
		initView();
		addView();
	}
	private void initNavView() {
		if (order_type == 0) {
			this.finish();
		} else {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
			LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
			TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
			Button nav_hom = (Button) findViewById(R.id.btnnext);
			// A non-zero value other than 1, 2 or 3 leaves the title text unchanged but still
			// hides nav_hom and wires the back button.
			if (order_type == 2) {
				nav_text.setText("待发货");
			} else if (order_type == 3) {
				nav_text.setText("待收货");
			} else if (order_type == 1) {
				nav_text.setText("待付款");
			}
			nav_hom.setVisibility(View.GONE);
			nav_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShopOrderToBeShippedDetailActivity.this.finish();
				}
			});
		}
	}

	private void initView() {
		btn_shop_order_boottom_btn = (Button) findViewById(R.id.shop_order_boottom_btn);
		shop_order_express = (LinearLayout) findViewById(R.id.shop_order_express);
		shop_order_dfk_content_info = (LinearLayout) findViewById(R.id.shop_order_dfk_content_info);
		shop_order_content_info = (LinearLayout) findViewById(R.id.shop_order_content_info);
		shop_order_pay_now = (LinearLayout) findViewById(R.id.shop_order_pay_now);
		inflater = LayoutInflater.from(this);
		layout = (LinearLayout) findViewById(R.id.layout);
		tv_express_view_logistics=(TextView) findViewById(R.id.express_view_logistics);
		tv_order_bottom_text_info=(TextView) findViewById(R.id.order_bottom_text_info);
		v_address_right = (View) findViewById(R.id.address_right);
		v_confirm_receipt = (View) findViewById(R.id.confirm_receipt);
		// The address arrow is hidden by default; only type 1 makes it visible again.
		v_address_right.setVisibility(View.INVISIBLE);
		// Types 2 and 3 share the same layout except for two views: the confirm-receipt view and
		// the logistics link appear only for type 3.
		if (order_type == 2) {
			btn_shop_order_boottom_btn.setText("申请退款");
			shop_order_pay_now.setVisibility(View.GONE);
			shop_order_express.setVisibility(View.VISIBLE);
			shop_order_content_info.setVisibility(View.VISIBLE);
			shop_order_dfk_content_info.setVisibility(View.GONE);
			v_confirm_receipt.setVisibility(View.INVISIBLE);
			tv_express_view_logistics.setVisibility(View.GONE);
			tv_order_bottom_text_info.setText("已付款 待发货");
		} else if (order_type == 3) {
			btn_shop_order_boottom_btn.setText("申请退款");
			shop_order_pay_now.setVisibility(View.GONE);
			shop_order_express.setVisibility(View.VISIBLE);
			shop_order_content_info.setVisibility(View.VISIBLE);
			shop_order_dfk_content_info.setVisibility(View.GONE);
			v_confirm_receipt.setVisibility(View.VISIBLE);
			tv_express_view_logistics.setVisibility(View.VISIBLE);
			tv_order_bottom_text_info.setText("已发货 待收货");
		} else if (order_type == 1) {
			v_address_right.setVisibility(View.VISIBLE);
			btn_shop_order_boottom_btn.setText("取消订单");
			shop_order_pay_now.setVisibility(View.VISIBLE);
			shop_order_express.setVisibility(View.GONE);
			shop_order_content_info.setVisibility(View.GONE);
			shop_order_dfk_content_info.setVisibility(View.VISIBLE);
			v_confirm_receipt.setVisibility(View.GONE);
			tv_express_view_logistics.setVisibility(View.GONE);
			tv_order_bottom_text_info.setText("未付款");
		}
	}

	private void addView() {
		// Each pass inflates a shop_line separator and one item row and adds them in that order.
		// After five passes the container has ten more children, alternating line, item.
		for(int i=0;i<5;i++){
			view = new View[5];
			 // With a null parent, the layout_ attributes on the inflated roots are not applied,
			 // so addView gives these views the container's default layout params.
			 line=inflater.inflate(R.layout.shop_line, null);
			 item=inflater.inflate(R.layout.shop_order_dfh_content_listview_item, null);
			 view[i]=item;
			ImageView img=(ImageView) item.findViewById(R.id.img);
			TextView name=(TextView) item.findViewById(R.id.name);
			TextView price=(TextView) item.findViewById(R.id.price);
			TextView totle=(TextView) item.findViewById(R.id.totle);
			 View v_right=(View) item.findViewById(R.id.right);
			 v_right.setVisibility(View.VISIBLE);
			 // Every row gets the same fixed name text; the image, price and total views are
			 // looked up but left as inflated.
			 name.setText("fasklfasjflk");
			 layout.addView(line);
			 layout.addView(view[i]);
		}
	}

}
