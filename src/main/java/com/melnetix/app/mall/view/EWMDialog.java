/*
 * Opens an image dialog as soon as it is constructed. Each constructor shows an AlertDialog, swaps
 * its window content for the ewm_dialog layout, loads the URL into the image with Picasso and
 * sizes the image as a square from geth(). The first constructor closes the dialog from the cancel
 * button. The second hands that button to the caller's listener, which can close it through the
 * public show field.
 */
package com.melnetix.app.mall.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.melnetix.app.R;

public class  EWMDialog 
{
	public AlertDialog show;
	Context context;
	Activity activity;

	/**
	 * activity must be non-null because geth() reads its window manager to size the image.
	 */
	public EWMDialog(Context context,String url,Activity activity)
	{
		this.context=context;
		this.activity=activity;
		show = new AlertDialog.Builder(context).create();
		show.setCanceledOnTouchOutside(false);
		Window window = show.getWindow();
		// The content view is set after show(), because showing runs the AlertDialog's own setup,
		// which would otherwise install its default layout over ewm_dialog.
		show.show();
		window.setContentView(R.layout.ewm_dialog);
		ImageView img=(ImageView) window.findViewById(R.id.img);
		ImageButton btn_no=(ImageButton) window.findViewById(R.id.cancel);
		LinearLayout layout=(LinearLayout) window.findViewById(R.id.bg);
		// An empty or null url loads a fixed literal instead. The same placeholder drawable is
		// shown while loading, and the same error drawable if the load fails.
		if(TextUtils.isEmpty(url))
		{
			Picasso.with(context)
		    .load("httt")
		    .fit()
		    .error(R.drawable.default_merchart)
		    .placeholder(R.drawable.default_merchart)
		    .into(img);
		}
		else
		{
			Picasso.with(context)
		    .load(url)
		    .fit()
		    .error(R.drawable.default_merchart)
		    .placeholder(R.drawable.default_merchart)
		    .into(img);
		}
		// size the image relative to the shorter screen side
		if(geth()!=-1)
			img.setLayoutParams(new LinearLayout.LayoutParams((int)(geth()*0.7), (int)(geth()*0.7)));
		else
			img.setLayoutParams(new LinearLayout.LayoutParams(400,400));
		//点击时间
		btn_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show.cancel();
			}
		});
	}


	/**
	 * The listener replaces the built-in cancel action, so the dialog stays open unless the
	 * listener calls show.cancel() or show.dismiss().
	 */
	public EWMDialog(Context context,String url,Activity activity,
			View.OnClickListener lister)
	{
		this.context=context;
		this.activity=activity;
		show = new AlertDialog.Builder(context).create();
		show.setCanceledOnTouchOutside(false);
		Window window = show.getWindow();
		show.show();
		window.setContentView(R.layout.ewm_dialog);
		ImageView img=(ImageView) window.findViewById(R.id.img);
		ImageButton btn_no=(ImageButton) window.findViewById(R.id.cancel);
		LinearLayout layout=(LinearLayout) window.findViewById(R.id.bg);
		if(TextUtils.isEmpty(url))
		{
			Picasso.with(context)
		    .load("httt")
		    .fit()
		    .error(R.drawable.default_merchart)
		    .placeholder(R.drawable.default_merchart)
		    .into(img);
		}
		else
		{
			Picasso.with(context)
		    .load(url)
		    .fit()
		    .error(R.drawable.default_merchart)
		    .placeholder(R.drawable.default_merchart)
		    .into(img);
		}
		// size the image relative to the shorter screen side
		if(geth()!=-1)
			img.setLayoutParams(new LinearLayout.LayoutParams((int)(geth()*0.7), (int)(geth()*0.7)));
		else
			img.setLayoutParams(new LinearLayout.LayoutParams(400,400));
		//点击时间
		btn_no.setOnClickListener(lister);
	}

	/**
	 * Returns the shorter screen side, or -1 when width equals height, in which case callers fall
	 * back to 400 by 400 pixels. For example, 1080 by 1920 returns 1080, which gives a 756-pixel
	 * square image.
	 */
	public int  geth()
	{
		int resault=-1;
		WindowManager wm = activity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int  height = wm.getDefaultDisplay().getHeight();
		Log.i("data", "w:"+width+"h:"+height);
		if(height>width)
		    resault=width;
		if(width>height)
			resault=height;
		return resault;
		
	}

}
