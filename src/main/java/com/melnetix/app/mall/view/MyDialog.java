/*
 * Shows a two-button confirmation dialog as soon as it is constructed. It sets the message and
 * button texts, then routes both button clicks through one listener that closes the dialog and
 * then calls the matching callback. The dialog's width is half the shorter screen side.
 */
package com.melnetix.app.mall.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class MyDialog {
	
	Context context;
	public AlertDialog show;
	MydialogOnclickInterface myInterface;

	/**
	 * The lister field is assigned before this body runs, because field initialisers execute right
	 * after super(). The buttons therefore never receive a null listener.
	 */
	public MyDialog(Context context, String content, String btn_text_sure,
			String btn_text_cancle, MydialogOnclickInterface myInterface) {
		super();
		this.context = context;
		this.myInterface = myInterface;
		show = new AlertDialog.Builder(context).create();
		Window window = show.getWindow();
		show.show();
		window.setContentView(R.layout.mydiaoog_item);		
		TextView tv_content = (TextView) window.findViewById(R.id.dialog_item_content);
		LinearLayout bg=(LinearLayout) window.findViewById(R.id.bg);
		Button sure = (Button) window.findViewById(R.id.dialog_item_button_sure);
		Button cancle = (Button) window.findViewById(R.id.dialog_item_button_cancle);
		tv_content.setText(content);
		sure.setText(btn_text_sure);
		cancle.setText(btn_text_cancle);
		sure.setOnClickListener(lister);
		cancle.setOnClickListener(lister);
		// For example, on a 1080 by 1920 screen the background becomes 540 pixels wide. On a
		// square screen geth() returns -1 and the layout keeps its own size.
		if(geth()!=-1)
		{
			bg.setLayoutParams(new FrameLayout.LayoutParams((int)(geth()*0.5), FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Casts context to Activity, so the constructor needs an Activity context. Otherwise it
	 * returns the shorter screen side, or -1 when both sides are equal.
	 */
	public int  geth()
	{
		int resault=-1;
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int  height = wm.getDefaultDisplay().getHeight();
		if(height>width)
		   resault=width;
		if(width>height)
			resault=height;
		return resault;
		
	}
	
	/**
	 * Sure uses dismiss() and cancel uses cancel(). Each one closes the dialog before its callback
	 * runs, so a callback can open another dialog safely.
	 */
	private View.OnClickListener lister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no callback interface, neither button does anything and the dialog stays open.
			if (myInterface != null) {
				switch (v.getId()) {
				case R.id.dialog_item_button_sure:
					show.dismiss();
					myInterface.onclicksure();
					break;
				case R.id.dialog_item_button_cancle:
					show.cancel();
					myInterface.onclickcancle();
					break;
				default:
					break;
				}
			}
		}
	};
	
	public void dismiss(){
		show.dismiss();
	}
	
	public void cancel(){
		show.cancel();
	}
	
	/**
	 * Callbacks run on the thread that delivers the button click, after the dialog has closed.
	 */
	public interface MydialogOnclickInterface {
		void onclicksure();
		void onclickcancle();
	}
}
