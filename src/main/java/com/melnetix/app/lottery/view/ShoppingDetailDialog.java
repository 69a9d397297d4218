/*
 * Shows one product in an AlertDialog with its name, price and a Picasso-loaded picture whose
 * height comes from the screen's shorter side. The confirm button runs the caller's listener and
 * the cancel button closes the dialog. Tapping the picture calls getUserInfo, which fetches the
 * product by id over OkHttpClientManager with the stored lottery token. The shared LoadingDialog
 * is shown around that request, and on success a ShoppingDetailWebDialog opens with the product's
 * remark text. The isshow flag decides whether the tt text and the button row appear at all.
 */
package com.melnetix.app.lottery.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.lottery.entity.ShoppingItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class ShoppingDetailDialog {
	/**
	 * Public so code holding this object can close the dialog after construction; the cancel
	 * button also uses it.
	 */
	public AlertDialog show;
	Context context;
	/**
	 * Cast from the constructor's context, so the context must be an Activity; geth needs its
	 * window manager.
	 */
	Activity activity;
	/**
	 * Shared by every getUserInfo request: onBefore shows it, onAfter dismisses it, and its
	 * cancelled-by-user flag suppresses the timeout toast.
	 */
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;

	public ShoppingDetailDialog(Context context, final ShoppingItem item,
			View.OnClickListener lister,boolean isshow) {
		this.activity = (Activity) context;
		this.context = context;
		loading = new LoadingDialog(context);
		userinfo = new UserInfoSharedPreferences(context);
		show = new AlertDialog.Builder(context).create();
		Window window = show.getWindow();
		// The custom layout is set after show() so it replaces the content the dialog installs
		// when first shown; every findViewById below depends on that layout.
		show.show();
		window.setContentView(R.layout.shopping_detail_dialog);
		ImageView img = (ImageView) window.findViewById(R.id.img);
		TextView name = (TextView) window.findViewById(R.id.name);
		TextView tt = (TextView) window.findViewById(R.id.tt);
		TextView money = (TextView) window.findViewById(R.id.money);
		LinearLayout l_btn=(LinearLayout) window.findViewById(R.id.l_btn);
		name.setText(item.getProduct_name());
		// Appending an empty string makes setText take the text overload rather than treat a
		// number as a resource id.
		money.setText(item.getProduct_price() + "");
		Button btn_yes = (Button) window
				.findViewById(R.id.dialog_item_button_true);
		Button btn_no = (Button) window
				.findViewById(R.id.dialog_item_button_false);
		// The picture name is appended to a fixed server path, and fit() scales it to the
		// ImageView's measured size. The default merchant drawable appears while loading and on
		// failure.
		Picasso.with(context)
				.load("http://lottery.example/files/" + item.getProduct_pic()).fit()
				.error(R.drawable.default_merchart)
				.placeholder(R.drawable.default_merchart).into(img);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap sends a fresh request for the same product id.
				getUserInfo(item.getProduct_id());

			}
		});

			
		if(isshow){
			tt.setVisibility(View.VISIBLE);
			l_btn.setVisibility(View.VISIBLE);
		}else {
			tt.setVisibility(View.GONE);
			l_btn.setVisibility(View.GONE);
		}
		
		// Example: on a 1080x1920 portrait screen at density 3, geth gives 1080 and dp2px(60)
		// gives 180, so the picture is 900 px tall and full width.
		ViewGroup.LayoutParams para = img.getLayoutParams();
		para.width = ViewGroup.LayoutParams.MATCH_PARENT;
		int max = dp2px(context, 60);
		int h = geth();
		para.height = h - max;
		img.setLayoutParams(para);
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				show.cancel();
			}
		});
		// The confirm listener is the caller's unchanged, so the dialog does not close itself on
		// confirm.
		btn_yes.setOnClickListener(lister);
	}

	/**
	 * Returns the shorter screen side in pixels: width in portrait, height in landscape, and -1
	 * when both are equal.
	 */
	public int geth() {
		int resault = -1;
		WindowManager wm = activity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Log.i("data", "w:" + width + "h:" + height);
		if (height > width) {// 竖屏
			resault = width;
		} else if (width > height) {// 横屏
			resault = height;
		}
		return resault;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 60 dp at density 2.625 is 157.5,
	 * plus 0.5 gives 158.
	 */
	public int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
	/**
	 * Both the token and the product id go in as query parameters, and the result comes back
	 * through the callback below.
	 */
	public void getUserInfo(int productId ) {
		final String url = "http://lottery.example/Home/Api/getproductbyid"
				+ "?token=" + userinfo.getTokenLottery()
				+ "&productId=" + productId;
		OkHttpClientManager
				.getAsyn(url,
						new OkHttpClientManager.ResultCallback<BaseRequest<ShoppingItem>>() {
							@Override
							public void onError(Request request, Exception e) {
								// The timeout toast is skipped when the user cancelled the loading
								// dialog.
								if (loading != null && !loading.isIscacelbyUser())
									MyToast.show(context,context
											.getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<ShoppingItem> response) {
								Log.i("httpok", response.toString());
								// Error code 1 marks success; any other code shows the server's
								// message instead of the detail dialog.
								if (response.getErrorCode() == 1) {
									new ShoppingDetailWebDialog(context, response.getData().getProduct_remark());
								
								} else {
									MyToast.show(context,
											response.getMsg());

								}

							}

							@Override
							public void onBefore() {

								super.onBefore();
								// The showing check keeps repeated taps from opening the loading
								// dialog twice.
								if (loading != null && !loading.isShowing())
									loading.show(url);

							}

							@Override
							public void onAfter() {

								super.onAfter();
								if (loading != null && loading.isShowing())
									loading.dismiss();
							}
						});
	}
	
}
