/*
 * Collects a member's rating of one merchant and posts it. Four star bars start at 5, and each
 * bar's listener copies changes into its own int field. On submit, the trimmed text must not be
 * empty; the four scores and the encoded text then go in one asynchronous request, along with the
 * merchant id, card number and token. The server's message is always shown in a toast, and the
 * screen closes only on a success code. A loading dialog from the base class is shown and
 * dismissed around the request.
 */
package com.melnetix.app.merchanrt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.StoreDetialData;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

//商家评价
@ContentView(R.layout.merchant_evaluate_activity)
public class MerchantEvaluateActivity extends BaseActivity {
	@ViewInject(R.id.z_star)
	RatingBar z_star;
	@ViewInject(R.id.h_star)
	RatingBar h_star;
	@ViewInject(R.id.j_star)
	RatingBar j_star;
	@ViewInject(R.id.f_star)
	RatingBar f_star;
	@ViewInject(R.id.content)
	TextView content;
	String id;
	/**
	 * Defaults match the bars' initial setStar(5), so a bar the user never touches is still
	 * submitted as 5.
	 */
	int fScore = 5;
	int hScore = 5;
	int jScore = 5;
	int zScore = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initNavView();
		// Merchant id as a string, set by the detail screen before it opens this form.
		id = getIntent().getStringExtra("id");
		loading.setIsclose(true);
		f_star.setStar(5);
		h_star.setStar(5);
		j_star.setStar(5);
		z_star.setStar(5);
		f_star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(int RatingCount) {
				fScore = RatingCount;
			}
		});
		z_star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(int RatingCount) {
				zScore = RatingCount;
			}
		});
		h_star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(int RatingCount) {
				hScore = RatingCount;
			}
		});
		j_star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(int RatingCount) {
				jScore = RatingCount;
			}
		});

	}

	@OnClick(R.id.next)
	public void onclick(View view) {
		// Trimming rejects text that is only whitespace: "   " trims to length 0 and produces the
		// prompt instead of a request.
		String cString = content.getText().toString().trim();
		if (cString.length() <= 0) {
			MyToast.show(self, "请写填写评论的内容");
		} else {
			initGetBanner(zScore, hScore, fScore, jScore, cString);
		}

	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this.findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText("评价");
		nav_hom.setVisibility(RelativeLayout.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MerchantEvaluateActivity.this.finish();
			}
		});

	}

	/**
	 * The four scores are sent as t, e, s and p, taken from z, h, f and j in that order; swapping
	 * arguments at the call site would change which rating the server stores under each key.
	 */
	private void initGetBanner(int zscore, int hscore, int fscore, int jscore, String content) {
		String url = "http://www.merchant-app.example/api/app/store/comment/add";
		url += "?id=" + id;
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		url += "&token=" + userinfo.getTokenXB();
		url += "&t=" + zscore;
		url += "&e=" + hscore;
		url += "&s=" + fscore;
		url += "&p=" + jscore;
		// Only the free text is URL-encoded, so spaces, '&' or non-ASCII characters in it cannot
		// break the query string.
		url += "&content=" + HttpUtils_2.URLEncoder(content);
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<StoreDetialData>>() {
			@Override
			public void onError(Request request, Exception e) {
				if (self == null || self.isFinishing()) {
					return;
				}
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<StoreDetialData> response) {
				if (self == null || self.isFinishing()) {
					return;
				}
				try {
					MyToast.show(self, response.getMsg(), 0);
					// Boxed error code checked for null first; only code 1 closes the form, so on
					// failure the user keeps the text they typed.
					if (response.getErrorCode() != null && response.getErrorCode() == 1) {
						MerchantEvaluateActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.show(self, "网络链接超时", 0);
				}
			}

			@Override
			public void onBefore() {

				super.onBefore();
				// Showing only when not already showing, and dismissing only when showing, keeps
				// the dialog calls balanced if requests overlap.
				if (loading != null) {
					if (!loading.isShowing()) {
						loading.show();
					}
				}

			}

			@Override
			public void onAfter() {
				super.onAfter();
				if (loading != null) {
					if (loading.isShowing()) {
						loading.dismiss();
					}
				}
			}
		});
	}

}
