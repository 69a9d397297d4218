/*
 * Shows one merchant's details, looked up by the "id" extra; without that extra the screen closes
 * at once. onCreate shows a loading overlay and starts an asynchronous detail request; a
 * successful response goes to initData, which fills the views and the shared fields store, number,
 * list and all_mark. initData is the only place those fields are set, so taps on call,
 * write_comments, dh or detials_img do nothing until the data has arrived. The click handler then
 * opens the dialer, the comment form (or login), map navigation, the image and intro screen, or
 * the full comment list. The map helper is created in onCreate and released in onDestroy.
 */
package com.melnetix.app.merchanrt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.CommentItem;
import com.melnetix.app.merchanrt.bean.ImageList;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.bean.StoreDetialData;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;
import com.melnetix.app.merchanrt.utils.OpenBaiduMap;
import com.melnetix.app.newadd.LoginActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

//商家详情
@ContentView(R.layout.merchant_detials_activity)
public class MerchantDetialsActivity extends BaseActivity implements OnItemClickListener, IBtnCallListener {

	@ViewInject(R.id.src)
	ImageView src;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.address)
	TextView address;
	@ViewInject(R.id.phone)
	TextView phone;
	@ViewInject(R.id.info)
	TextView info;
	@ViewInject(R.id.ratingbar)
	RatingBar mRatingBar;

	// 全部评价的分数
	@ViewInject(R.id.all_star)
	RatingBar all_star;
	@ViewInject(R.id.all_marks)
	TextView all_marks;
	@ViewInject(R.id.conment_count)
	TextView conment_count;

	@ViewInject(R.id.write_comments)
	TextView write_comments;

	@ViewInject(R.id.comment_name)
	TextView comment_name;
	@ViewInject(R.id.comment_time)
	TextView comment_time;
	@ViewInject(R.id.comment_star)
	RatingBar comment_star;
	@ViewInject(R.id.comment_content)
	TextView comment_content;
	@ViewInject(R.id.has_pl)
	LinearLayout has_pl;
	@ViewInject(R.id.no_pl)
	TextView no_pl;

	@ViewInject(R.id.loading)
	RelativeLayout loading;

	@ViewInject(R.id.loading_bar)
	ProgressBar loading_bar;
	@ViewInject(R.id.loading_text)
	TextView loading_text;
	/**
	 * Phone number used by the call button; null until initData runs, and call ignores an empty or
	 * null value.
	 */
	String number;

	// Fragment的通知操作
	private IBtnCallListener mBtnCallListener;
	String id, title = "";
	/**
	 * Null until a detail response arrives; the click branches test it before use.
	 */
	StoreDetialData.Store store;
	/**
	 * Overall score passed to the full comment list; it is 0 if that list is opened before loading
	 * finishes.
	 */
	float all_mark;
	/**
	 * Intro text and images bundled together and passed as a Serializable extra to
	 * MerchantImageActivity, which reads it back with getSerializableExtra.
	 */
	ImageList list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("id")) {
			id = getIntent().getStringExtra("id");
			// The overlay stays visible until a successful response hides it; on error or failure
			// it stays up and shows the message instead.
			loading.setVisibility(RelativeLayout.VISIBLE);
			initNavView();
			// The dh branch needs map, and onDestroy releases it. It is not created when the id is
			// missing, which is why onDestroy checks for null.
			map = new OpenBaiduMap(self);

			mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

				@Override
				public void onRatingChange(int RatingCount) {
					MyToast.show(self, RatingCount + "");
				}
			});
			// Starts the detail request; the views are filled later, on the callback.
			initGetBanner();
		} else {
			finish();
		}

	}

	@OnClick({ R.id.call, R.id.write_comments, R.id.s, R.id.dh, R.id.detials_img, R.id.search_all_comment })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.call:
			call(number);
			break;
		case R.id.write_comments:
			if (store != null) {
				// Only logged-in members may comment; others are sent to LoginActivity for a
				// result, with request code 11 and login_type 11.
				if (UserInfoSharedPreferences.IsXBLogin(self)) {
					Intent intent = new Intent(self, MerchantEvaluateActivity.class);
					intent.putExtra("id", store.getId() + "");
					startActivity(intent);
				} else {
					Intent i = new Intent();
					i.setClass(self, LoginActivity.class);
					i.putExtra("login_type", 11);
					this.startActivityForResult(i, 11);
					MyToast.show(getApplicationContext(), "请先登录后才能进行操作");
				}
			}
			break;
		case R.id.s:
			MyToast.show(self, "暂未开放");
			break;
		case R.id.dh:
			if (store != null) {
				// The store keeps its coordinates as strings; NaN from getStrToDouble marks a
				// value that could not be parsed, and that case is reported instead of navigating.
				double lat = getStrToDouble(store.getLat());
				double lng = getStrToDouble(store.getLng());
				if (Double.isNaN(lat) || Double.isNaN(lng)) {
					MyToast.show(self, "商家位置信息有误");
					break;
				}
				// Takes a fresh location object from proider and overwrites its coordinates and
				// address with the store's, making it the destination; proider's current location
				// is passed as the start.
				MyLocationProvider.MyLocationInfo location = proider.getNewLocation();
				location.latitude = lat;
				location.longitude = lng;
				location.address = store.getAddress();
				map.onCreate(5, proider.getLocation(), location);
			}
			break;
		case R.id.detials_img:
			if (list != null) {
				Intent intent = new Intent(self, MerchantImageActivity.class);
				intent.putExtra("list", list);
				startActivity(intent);
			}
			break;
		case R.id.search_all_comment:
			// Does not wait for loading: it relies only on the id from the intent, plus all_mark.
			Intent intent = new Intent(self, MerchantCommentActivity.class);
			intent.putExtra("allmark", all_mark);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns NaN when text is null or not a number, because parseDouble throws and the exception
	 * is caught. For example, "31.25" gives 31.25 and "abc" gives NaN.
	 */
	private double getStrToDouble(String text) {
		double data = Double.NaN;
		try {
			data = Double.parseDouble(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	TextView nav_text;
	OpenBaiduMap map;

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		// Kept as a field so that initData can later put the store name in the title bar.
		nav_text = (TextView) this.findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText("");
		Button fdj = (Button) this.findViewById(R.id.btnquxiao);
		// The share button is fully set up with an icon and a toast listener, but it stays hidden
		// with GONE.
		fdj.setVisibility(RelativeLayout.GONE);
		fdj.setText("");
		Drawable shangjia_shoukuan = self.getResources().getDrawable(R.drawable.merchanrt_share);
		shangjia_shoukuan.setBounds(0, 0, shangjia_shoukuan.getMinimumWidth(), shangjia_shoukuan.getMinimumHeight());
		fdj.setCompoundDrawables(null, null, shangjia_shoukuan, null);
		fdj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyToast.show(self, "没开放");
			}
		});

		nav_hom.setVisibility(RelativeLayout.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MerchantDetialsActivity.this.finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (map != null) {
			map.onDestroy();
		}
	}

	@Override
	public void onItemClick(int position) {
		MyToast.show(self, "点击了第" + position + "个");

	}

	/**
	 * Keeps the fragment as a listener if it implements IBtnCallListener; a failed cast is
	 * swallowed and the field keeps its previous value.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			mBtnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}

	@Override
	public void transfermsg() {

	}

	@Override
	public void tranpostparms(RequestSearchParmars par) {

	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public void call(String number) {
		if (!TextUtils.isEmpty(number)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + number));
			startActivity(intent);
		}
	}

	/**
	 * Fetches the store detail by id and member card number. Each callback returns early if the
	 * activity is finishing, so a late reply does not touch views that are gone, and onBefore and
	 * onAfter show and hide the progress bar around the request.
	 */
	private void initGetBanner() {
		String url = "http://www.merchant-app.example/api/app/store/detail/query";
		url += "?id=" + id;
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<StoreDetialData>>() {
			@Override
			public void onError(Request request, Exception e) {
				if (self == null || self.isFinishing()) {
					return;
				}
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
				loading_text.setText("出现错误，请重新打开试试。");
			}

			@Override
			public void onResponse(BaseRequest<StoreDetialData> response) {
				if (self == null || self.isFinishing()) {
					return;
				}
				try {
					// The error code is a boxed Integer, so it is checked for null before being
					// compared with 1, the success value.
					if (response.getErrorCode() != null && response.getErrorCode() == 1) {
						initData(response.getData());
						loading.setVisibility(RelativeLayout.GONE);
					} else {
						loading_text.setText(response.getMsg());
						MyToast.show(self, response.getMsg(), 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loading_text.setText("出现错误，请重新打开试试。");
					MyToast.show(self, "网络链接超时", 0);
				}
			}

			@Override
			public void onBefore() {

				super.onBefore();
				loading_bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				loading_bar.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Fills every view from one detail response. A null response is replaced by an empty object,
	 * and a missing store or comment falls back to the getNew… variant.
	 */
	public void initData(StoreDetialData data) {
		if (data == null) {
			data = new StoreDetialData();
		}
		store = data.getStore();
		if (store == null) {
			store = data.getNewStore();
		}
		nav_text.setText(store.getName());
		// Rebuilt on each call, so the image screen always gets the intro and images of the store
		// most recently loaded.
		list = new ImageList();
		list.setIntro(store.getIntro());
		list.setImages(store.getImages());
		name.setText(store.getName());
		address.setText("地址：" + store.getAddress());
		phone.setText("电话：" + store.getPhone());
		info.setText(store.getFavInfo());
		mRatingBar.setStar(store.getMarks());
		number = store.getPhone();

		StoreDetialData.Comment comment = data.getComment();
		if (comment == null) {
			comment = data.getNewComment();
		}

		all_star.setStar(store.getMarks());
		all_marks.setText(store.getMarks() + "分");
		conment_count.setText("查看全部" + comment.getCount() + "条评价");

		// The icon field holds a path only; the host is put in front of it, and the default
		// drawable covers both the wait and a failed load.
		Glide.with(self).load("http://www.merchant-app.example" + store.getListIcon()).asBitmap().placeholder(R.drawable.merchanrt_default).error(R.drawable.merchanrt_default).into(src);
		// A count of zero or below shows the "no comments" notice in place of the comment block.
		if (comment.getCount() <= 0) {
			has_pl.setVisibility(RelativeLayout.GONE);
			no_pl.setVisibility(RelativeLayout.VISIBLE);
		} else {
			has_pl.setVisibility(RelativeLayout.VISIBLE);
			no_pl.setVisibility(RelativeLayout.GONE);

		}
		all_mark = store.getMarks();
		// Only one comment is shown here; a missing one becomes an empty CommentItem, so the
		// setters below still get an object to read from.
		CommentItem item = comment.getData();
		if (item == null) {
			item = new CommentItem();
		}

		comment_name.setText("用户" + item.getCardNo());
		comment_time.setText(DateUtils.getDateToString(item.getCreated(), "yyyy-MM-dd") + "");
		comment_star.setStar(item.getMarks());
		comment_content.setText(item.getContent());

	}

}
