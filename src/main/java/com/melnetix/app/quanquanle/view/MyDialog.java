/*
 * Builds and immediately shows an AlertDialog whose layout depends on an integer type code. The
 * constructor calls initData to fill map with preset texts and flags for types 1, 2, 4 and 6, then
 * reads the Data entry for the given type to fill the three text views and choose between the
 * two-button row and the single-button row. Types not in map fall back to the caller's plain
 * content string with only the single button; type 8 also gets a green title with a check icon.
 * The built-in dismiss buttons cancel show, while btn_yes runs the caller's listener instead.
 */
package com.melnetix.app.quanquanle.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDialog {

	List<Data> list = new ArrayList<Data>();
	Map<Integer, Data> map = new HashMap<Integer, Data>();
	/**
	 * Public and not cancelled by btn_yes, so closing the dialog after a confirm is left to
	 * whoever holds this field.
	 */
	public AlertDialog show; // 弹出框

	String msg_1_hc = "<font color='#000000'>升级为区域联创合伙人的好处：</font><br>1、获得公司赠送的上市后的股票（仅限1万以上权益金合伙人，送完为止）。<br>2、拥有所缴纳权益金在该代理区域所占众筹合伙公司股份的分红收益。<br>3、拥有签定区域联创合伙人、联盟商、供货商、代理商等的权利和收益。<br>（更多收益请参见事业合作——区域联创合伙人<br>客服热线：400-000-0000";
	String msg_1_yy = "申请时间条件不符合诚信金退还时间条件（时间周期为360天)。";
	String msg_1_bf = "1、请在协议签订之日起360天以后提交申请。<br>2、直接将诚信金升级为区域联创合伙人权益金。";

	String msg_3_yy = "距离上一次申请时间不满一个月";
	String msg_3_bf = "请在上一次申请后，间隔一个月再进行申请。（30天内只能申请一次）";

	String msg_2_hc = "<font color='#000000'>升级为区域联创合伙人的好处：</font><br>1、获得公司赠送的上市后的股票（仅限1万以上权益金合伙人，送完为止）。<br>2、拥有所缴纳权益金在该代理区域所占众筹合伙公司股份的分红收益。<br>3、拥有签定区域联创合伙人、联盟商、供货商、代理商等的权利和收益。<br>（更多收益请参见事业合作——区域联创合伙人<br>客服热线：400-000-0000";
	String msg_2_yy = "旗下100张善喜卡没有注册完毕。";
	String msg_2_bf = "1、请将100张善喜卡送给100个用户并让他们用真实的信息注册激活。<br>2、直接将诚信金升级为区域联创合伙人权益金。";

	String msg_hc = "请再次确保您注册会员信息真实完整！我司工作人员将认真核实您的申请！保持手机畅通！注意接收短信及电话<br>(诚信金退还申请每月可申请一次)";
	LoadingDialog loading;
	Context context;

	/**
	 * content is used only when type has no entry in map; lister is attached to btn_yes alone.
	 */
	public MyDialog(Context context, String content, int type,
			android.view.View.OnClickListener lister) {
		this.context = context;
		show = new AlertDialog.Builder(context).create();

		Window window = show.getWindow();
		// show() comes before setContentView because the AlertDialog installs its own content when
		// first shown; setting the layout afterwards replaces it, and the reverse order would lose
		// my_dialog.
		show.show();
		// Rebuilds map on every construction, so the lookup below always sees the four preset
		// entries.
		initData();

		window.setContentView(R.layout.my_dialog);
		TextView tv_title = (TextView) window
				.findViewById(R.id.dialog_item_title);
		TextView tv_content = (TextView) window
				.findViewById(R.id.dialog_item_content);
		TextView tv_yuanyin = (TextView) window.findViewById(R.id.yuanyin);
		TextView tv_banfa = (TextView) window.findViewById(R.id.jjbf);
		Button btn_yes = (Button) window
				.findViewById(R.id.dialog_item_button_true);
		Button btn_no = (Button) window
				.findViewById(R.id.dialog_item_button_false);
		Button dialog_item_button_true_only = (Button)window.findViewById(R.id.dialog_item_button_true_only);
		// The single-button row only closes the dialog; it never calls lister.
		dialog_item_button_true_only.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show.cancel();
			}
		});
		// For example, type 1 finds an entry with both flags false: the three texts are set, the
		// two-button row stays, and the title keeps the layout's text.
		if (map != null && map.containsKey(type)) {
			// The preset strings contain font and br tags, so they go through Html.fromHtml rather
			// than setText directly.
			tv_yuanyin.setText(Html.fromHtml(map.get(type).getMsg_yy()));
			tv_banfa.setText(Html.fromHtml(map.get(type).getMsg_bb()));
			tv_content.setText(Html.fromHtml(map.get(type).getMsg_hc()));
			// Type 4 is the only preset with this flag, replacing the two-button row with the
			// single close button.
			if (map.get(type).isOnleny()==true) {
				LinearLayout l_only = (LinearLayout) window
						.findViewById(R.id.l_only);
				LinearLayout l_btn = (LinearLayout) window
						.findViewById(R.id.l_btn);
				l_only.setVisibility(View.VISIBLE);
				l_btn.setVisibility(View.GONE);
			}
			// Type 6 is the only preset with this flag: it turns the title into a green success
			// header, hides the two explanation sections and relabels btn_yes while revealing an
			// extra close button.
			if (map.get(type).isIssucess() == true) {
				tv_title.setTextColor(Color.parseColor("#20ba36"));
				Drawable d = context.getResources().getDrawable(
						R.drawable.gougou);
				// setCompoundDrawables draws nothing without bounds, so the drawable is sized to
				// its minimum width and height first.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				tv_title.setCompoundDrawables(d, null, null, null);
				tv_title.setText("系统初审已通过！");
				((LinearLayout) window.findViewById(R.id.l_yy))
						.setVisibility(View.GONE);
				((LinearLayout) window.findViewById(R.id.l_bf))
						.setVisibility(View.GONE);
				btn_yes.setText("确认提交");
				((Button) window.findViewById(R.id.dialog_item_button_true_1))
						.setVisibility(View.VISIBLE);
			}
		} else {
			// Type 8 has no map entry but still gets the success-style title; every other unmapped
			// type keeps the layout's default title.
			if (type == 8) {
				tv_title.setTextColor(Color.parseColor("#20ba36"));
				Drawable d = context.getResources().getDrawable(
						R.drawable.gougou);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				tv_title.setCompoundDrawables(d, null, null, null);
				tv_title.setText("系统初审已通过！");
			}
			// Unlike the mapped case, content is set as plain text, so any tags in it show
			// literally.
			tv_content.setText(content);
			((LinearLayout) window.findViewById(R.id.l_yy))
					.setVisibility(View.GONE);
			((LinearLayout) window.findViewById(R.id.l_bf))
					.setVisibility(View.GONE);
			((LinearLayout) window.findViewById(R.id.l_only))
					.setVisibility(View.VISIBLE);
			((LinearLayout) window.findViewById(R.id.l_btn))
					.setVisibility(View.GONE);
		}

		((Button) window.findViewById(R.id.dialog_item_button_true_1))
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						show.cancel();
					}
				});
		btn_no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show.cancel();

			}
		});
		// btn_yes gets the caller's listener, which must cancel show itself if the dialog should
		// close.
		btn_yes.setOnClickListener(lister);

	}

	/**
	 * Clears and refills map with four entries; the null check recreates map if it was replaced
	 * with null.
	 */
	public void initData() {
		if (map == null) {
			map = new HashMap<Integer, MyDialog.Data>();
		} else {
			map.clear();
		}

		map.put(1, new Data(msg_1_hc, msg_1_yy, msg_1_bf));

		map.put(2, new Data(msg_2_hc, msg_2_yy, msg_2_bf));

		// The boolean sets onleny, and the empty first string leaves the content view blank for
		// type 4.
		map.put(4, new Data(true, "", msg_3_yy, msg_3_bf));

		// The first boolean is issucess and the second onleny; empty reason and remedy strings
		// suit the hidden sections.
		map.put(6, new Data(true,false, msg_hc, "", ""));

	}

	/**
	 * Holds one preset: msg_hc fills tv_content, msg_yy fills tv_yuanyin, msg_bb fills tv_banfa,
	 * and the two flags pick the button row and title style.
	 */
	class Data {
		private String msg_hc;
		private String msg_yy;
		private String msg_bb;
		private boolean issucess;
		private boolean onleny;

		/**
		 * Both flags stay false here, giving the normal two-button layout.
		 */
		public Data(String msg_hc, String msg_yy, String msg_bb) {
			super();
			this.msg_hc = msg_hc;
			this.msg_yy = msg_yy;
			this.msg_bb = msg_bb;
		}

		/**
		 * issucess stays false here.
		 */
		public Data(boolean onleny,String msg_hc, String msg_yy, String msg_bb) {
			super();
			this.onleny = onleny;
			this.msg_hc = msg_hc;
			this.msg_yy = msg_yy;
			this.msg_bb = msg_bb;
		}

		public boolean isOnleny() {
			return onleny;
		}

		public void setOnleny(boolean onleny) {
			this.onleny = onleny;
		}

		public Data(boolean issucess, boolean onleny, String msg_hc, String msg_yy,
				String msg_bb) {
			super();
			this.issucess = issucess;
			this.onleny = onleny;
			this.msg_hc = msg_hc;
			this.msg_yy = msg_yy;
			this.msg_bb = msg_bb;
		}

		public boolean isIssucess() {
			return issucess;
		}

		public void setIssucess(boolean issucess) {
			this.issucess = issucess;
		}

		public String getMsg_hc() {
			return msg_hc;
		}

		public void setMsg_hc(String msg_hc) {
			this.msg_hc = msg_hc;
		}

		public String getMsg_yy() {
			return msg_yy;
		}

		public void setMsg_yy(String msg_yy) {
			this.msg_yy = msg_yy;
		}

		public String getMsg_bb() {
			return msg_bb;
		}

		public void setMsg_bb(String msg_bb) {
			this.msg_bb = msg_bb;
		}

	}

}
