/*
 * Concrete home grid adapter that supplies nine labels and nine matching icons to the base class.
 * For each cell it builds a HomeGridItemData holding the open type, the target and the flags. urls
 * is indexed by grid position, with web paths at positions 0 and 3 and intent action strings
 * everywhere else. setTag stores the item on the view for later click handling.
 */
package com.melnetix.app.adapter;

import android.content.Context;
import android.view.View;

import com.melnetix.app.R;

public class HomeMainGridViewAdapterImpl extends HomeGridViewAdapterImpl {
 
	/**
	 * Indexed by grid position. Entries 0 and 3 are paths that setWebUrl turns into full
	 * addresses, and the rest are intent actions used as given.
	 */
	private  String[] urls = {"/store/list","com.melnetix.intent.action.XIBI", 
			"com.melnetix.intent.action.returnsystemactivity","/goods/list",
			"com.melnetix.intent.action.financialservicesmainactivity","com.melnetix.intent.action.circleactivity",
			"com.melnetix.intent.action.qqlbeforlogin","com.melnetix.intent.action.lottery",
			"com.melnetix.intent.action.BUILDING","com.melnetix.intent.action.syhz",
			"com.melnetix.intent.action.red","com.melnetix.intent.action.financialservices"};

	public HomeMainGridViewAdapterImpl(Context context, boolean is_has_msg) {
		super(context, is_has_msg);

	}

	@Override
	protected String[] getHometext() {
		// Its length, 9, sets getCount, so only positions 0 to 8 are drawn.
		return new String[] { "超返商家", "囍币现金券", "返还系统", "超返购物", "交易平台", "抵用券摇奖",
				"人脉工具", "签到摇奖", "自助洗衣" };
	}

	@Override
	protected int[] getHomeIcon() {
		// Matches getHometext index for index. For example, position 6 pairs "人脉工具" with main_2.
		return new int[] { R.drawable.main_1, R.drawable.main_3,
				R.drawable.mian_11, R.drawable.main_4, R.drawable.main_7,
				R.drawable.main_8, R.drawable.main_2, R.drawable.mian_10,
				R.drawable.main_5 };
	}

	@Override
	protected void setTag(View v,int pos) {
		HomeGridItemData item = new HomeGridItemData();
		// The missing breaks are relied on. Cases 1, 2, 4, 5, 7 and 9 set isxb and fall into case
		// 6, which sets islogin, and then into the shared ACTIVITY branch. Position 6 gets islogin
		// and ACTIVITY but not isxb. Positions 8 and 10 get only ACTIVITY. For example, pos 3
		// takes the WEB branch with the host plus "/m/goods/list".
		switch (pos) {
		case 0:
		case 3:
			item.openType = HomeGridItemData.WEB;
			item.url = setWebUrl(urls[pos]);
			break;
		case 1:
		case 2:
		case 4:
		case 5:
		case 7:
		case 9:
			item.isxb = true;
		case 6:
			item.islogin = true;
		case 8:
		case 10:
			item.openType = HomeGridItemData.ACTIVITY;
			item.url = urls[pos];
			break;
		}
		v.setTag(item);
	}
}
