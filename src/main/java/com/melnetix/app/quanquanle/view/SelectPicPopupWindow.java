package com.melnetix.app.quanquanle.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnetix.app.R;

/**
 * Contact menu for a member: 电话 and 短信 carry the phone number as their tag, 私信 the card
 * number, 语音 and 视频 "card,clientnumber"; a tap goes to the given listener, which reads the tag.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private final TextView title;

	public SelectPicPopupWindow(Context context, View.OnClickListener listener, String phone, String card, String clientnumber) {
		super(LayoutInflater.from(context).inflate(R.layout.select_pic_popup_window, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View v = getContentView();
		title = (TextView) v.findViewById(R.id.title);
		Object[][] buttons = { { R.id.call, phone }, { R.id.message, phone }, { R.id.sixin, card }, { R.id.yuyin, card + "," + clientnumber },
				{ R.id.video, card + "," + clientnumber } };
		for (Object[] b : buttons) {
			View button = v.findViewById((Integer) b[0]);
			button.setTag(b[1]);
			button.setOnClickListener(listener);
		}
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setTitle(String text) {
		title.setText(text);
	}
}
