/*
 * A progress dialog that stores the url of the request it was shown for. Whenever it is dismissed,
 * it cancels that request through OkHttpClientManager and records the cancel in iscacelbyUser.
 * With isclose set, it also swallows key presses.
 */
package com.melnetix.app.merchanrt.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.melnetix.common.utils.OkHttpClientManager;

public class MyProgressDialog extends ProgressDialog {
	
	  private boolean isclose = false;
	  MyOnDismissListener listener;
	 public void setIsclose(boolean isclose) {
	  this.isclose = isclose;
	 }
	 String ulr;
     boolean iscacelbyUser=false;
	 
     public boolean isIscacelbyUser() {
		return iscacelbyUser;
	}

	public MyProgressDialog(Context context) {
	   super(context);
	   setMessage("加载中...");
	   setCanceledOnTouchOutside(false);
	   listener=new MyOnDismissListener();
	   setOnDismissListener(listener);
	  }
	 
	 public void setMessage(CharSequence message) {
	  super.setMessage(message);
	 }
	public void show(){
		super.show();
	}
	public void show(String url){
		ulr=url;
	    show();
	}
	public class MyOnDismissListener implements OnDismissListener{

		@Override
		public void onDismiss(DialogInterface arg0) {
			// The url is cleared after cancelling, so a later dismissal without a new show(url)
			// cancels nothing and resets the flag to false.
			if (!TextUtils.isEmpty(ulr)) {
				OkHttpClientManager.cancelRequest(ulr);
				iscacelbyUser=true;
				 ulr="";
			}else {
				iscacelbyUser=false;
			}
		}
		
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Returning true consumes every key, including back, so while isclose is set no key press
	  // can close the dialog.
	  return isclose ? true : super.onKeyDown(keyCode, event);
	 }

	}
