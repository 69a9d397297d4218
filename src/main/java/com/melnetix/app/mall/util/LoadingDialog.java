/*
 * Shows a centred image that spins continuously inside a dialog. The back key only hides it, so
 * the same instance can be shown again later.
 */
package com.melnetix.app.mall.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnetix.app.R;

public class LoadingDialog extends Dialog{
	
	/**
	 * Kept from the constructor because the image view is built with it in onCreate rather than
	 * with getContext().
	 */
	Context context;
	Animation anim;
	ImageView vLoading;
	
	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		this.context = context;
	}

	/**
	 * The framework runs this once, during the first show(), so anim and vLoading exist before
	 * show() starts the animation on them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
		anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
		anim.setInterpolator(new LinearInterpolator());
		vLoading = new ImageView(context);
		vLoading.setImageResource(R.drawable.video_load);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		this.addContentView(vLoading, lp);
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Back hides the dialog and returns true so the key is consumed; all other keys return false
	 * without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			hide();
			result = true;
		}
		
		return result;
	}
	
	/**
	 * super.show() must run first: on the first call it triggers onCreate, which creates vLoading;
	 * before that the field is null.
	 */
	@Override
	public void show() {
		super.show();
		vLoading.startAnimation(anim);
	}

}
