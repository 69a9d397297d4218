/*
 * Lists the member's bound bank cards and lets the user pick one to withdraw to, add a card, or
 * delete one. A single isdelete flag switches between select mode and delete mode. Item taps, the
 * manage button, the header back button and the back key all read or reset that flag. Adding a
 * card and withdrawing run as child activities: request code 2 reloads the list on success, and
 * request code 1 passes RESULT_OK up and closes. The list and delete requests are signed with an
 * MD5 of a constant prefix plus the member card number, while the cash query sends the stored
 * token instead.
 */
package com.melnetix.app.sweep.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.sweep.adapter.BankSelectAdapter;
import com.melnetix.app.sweep.bean.Amount;
import com.melnetix.app.sweep.bean.BankItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is set, and the injected fields are bound, only when ViewUtils.inject runs in
 * onCreate.
 */
@ContentView(R.layout.bank_card_select_activity)
public class BankCardSelectActivity extends Activity {
	@ViewInject(R.id.lstv)
	ListView lst;
	// 绑定银行卡按钮
	@ViewInject(R.id.addcard)
	Button addcard;
	// 管理银行按钮
	@ViewInject(R.id.operationcard)
	Button operationcard;
	LoadingDialog loading;
	Activity self;
	/**
	 * Called with a position when a card is marked, with the mode flag when isdelete changes, and
	 * with a new list after each load; its bankid of -1 is read as no card marked.
	 */
	BankSelectAdapter adapter;
	UserInfoSharedPreferences userinfo;
	/**
	 * Handed to the adapter at construction only; later data reaches the adapter through
	 * refresh(mlist), not through this field.
	 */
	List<BankItem> list;
	/**
	 * Forwarded to the add-card screen, the records screen, the cash query and the withdrawal
	 * screen.
	 */
	int sweep_type;
	/**
	 * Read from the "has_money" extra, 0 when absent.
	 */
	float has_money;
	Button xq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		isdelete = false;
		operationcard.setText("管理银行卡");
		initNavView();
		initLister();
		initData();
	}

	/**
	 * Kept in a field so the confirm listener can reach dialog.show to cancel it.
	 */
	BankDeleteDialog dialog;

	public void initData() {
		// Runs again on every reload (after an add or a delete), re-reading the same extras before
		// fetching the list.
		sweep_type = getIntent().getIntExtra("sweep_type", 0);
		has_money = getIntent().getFloatExtra("has_money", 0);

		getBankInfo();
	}

	public void initLister() {
		list = new ArrayList<BankItem>();
		adapter = new BankSelectAdapter(this, self, list);
		lst.setAdapter(adapter);
	}

	// 是否处于删除银行卡模式
	private boolean isdelete;

	@OnItemClick(R.id.lstv)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isdelete) {
			// In delete mode a tap only marks the row; in select mode it starts the cash query.
			adapter.refresh(position);
		} else {
			BankItem item = (BankItem) parent.getItemAtPosition(position);
			// Sends the text shown in the row's card view together with the item id as a string,
			// for example 7 becoming "7".
			getMoneyInfo(((TextView) view.findViewById(R.id.card)).getText()
					.toString(), item.getId() + "");
		}
	}

	@OnClick({ R.id.addcard, R.id.operationcard })
	public void onclick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.addcard:
			intent = new Intent(this, BankCardBoundActivity.class);
			intent.putExtra("sweep_type", sweep_type);
			// Request code 2: onActivityResult reloads the list when the add screen returns
			// RESULT_OK.
			startActivityForResult(intent, 2);
			break;
		case R.id.operationcard:
			// The first press enters delete mode and relabels the button; a press while in delete
			// mode asks for confirmation to delete adapter.bankid.
			if (isdelete) {
				if (adapter != null) {
					if (adapter.bankid == -1) {
						MyToast.show(self, "请先选择要删除的银行卡");
						return;
					}
					// The listener closes the dialog and deletes whichever card id the adapter
					// holds at the moment of the press.
					dialog = new BankDeleteDialog(this, "确定删除该银行卡？",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.show.cancel();
									getDeleteBank(adapter.bankid);
								}
							});
				}

			} else {
				operationcard.setText("删除");
				isdelete = true;
				adapter.refresh(isdelete);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 初始化导航
	 */
	private void initNavView() {
		RelativeLayout nav_layout = (RelativeLayout) findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("选择银行卡");

		// The right-hand header button is relabelled to open BankPresentRecordActivity, with
		// sweep_type passed as "type".
		xq = (Button) findViewById(R.id.btnquxiao);
		xq.setText("提现记录");

		xq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BankCardSelectActivity.this,
						BankPresentRecordActivity.class);
				intent.putExtra("type", sweep_type);
				BankCardSelectActivity.this.startActivity(intent);
			}
		});

		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In delete mode, back returns to select mode instead of closing, the same as the
				// hardware back key below.
				if (isdelete) {
					operationcard.setText("管理银行卡");
					isdelete = false;
					adapter.refresh(isdelete);
				} else {
					finish();
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request code 1 is the withdrawal screen, whose success closes this screen too;
			// request code 2 is the add screen, whose success reloads the list.
			if (requestCode == 1) {
				setResult(-1);
				finish();
			} else if (requestCode == 2) {
				initData();
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Returning true consumes the back key, so the default finish never runs; other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			b = true;
			if (isdelete) {
				operationcard.setText("管理银行卡");
				isdelete = false;
				adapter.refresh(isdelete);
			} else {
				finish();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 获取已绑定的银行卡列表
	 */
	public void getBankInfo() {
		String url = "http://api.example/api/share/bank/list?sign=";
		String confilent = "YOUR_SIGN_SALT" + userinfo.getXBMemberCardNo();
		String sign = Utils.md5(confilent);
		url += sign;
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<BankItem>>>() {
							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<List<BankItem>> response) {
								Log.i("httpok", response.toString());

								if (response.getErrorCode() == 1) {
									List<BankItem> mlist = response.getData();
									// A successful load always ends delete mode and restores the
									// button label, so after a delete the screen is back in select
									// mode.
									isdelete = false;
									adapter.refresh(mlist);
									operationcard.setText("管理银行卡");
								} else {
									MyToast.show(getApplicationContext(), response.getMsg());
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
								if (loading != null && loading.isShowing()) {
									loading.dismiss();
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								if (loading != null && !loading.isShowing()) {
									loading.show();
								}
							}

						});
	}

	/**
	 * 删除银行卡，成功后重新加载列表
	 */
	public void getDeleteBank(int cardId) {
		String url = "http://api.example/api/share/bank/remove?sign=";
		String confilent = "YOUR_SIGN_SALT" + userinfo.getXBMemberCardNo();
		String sign = Utils.md5(confilent);
		url += sign;
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		url += "&cardId=" + cardId;
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<BankItem>>>() {
							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<List<BankItem>> response) {
								Log.i("httpok", response.toString());

								if (response.getErrorCode() == 1) {
									// On success the list is refetched through initData rather
									// than the row being removed locally.
									initData();
								} else {
									MyToast.show(getApplicationContext(), response.getMsg());
									// onAfter dismisses the dialog too; the isShowing checks make
									// the second dismiss a no-op.
									if (loading != null && loading.isShowing()) {
										loading.dismiss();
									}
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
								if (loading != null && loading.isShowing()) {
									loading.dismiss();
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								if (loading != null && !loading.isShowing()) {
									loading.show();
								}
							}

						});

	}

	/**
	 * 查询可提现金额，成功后进入提现页面
	 */
	public void getMoneyInfo(final String cardtype, final String bankCardId) {
		// The URL carries the stored token, the member card number and sweep_type, but no sign.
		String url = "http://api.example/api/member/query/cash?token=";
		url += userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo() + "&type=" + sweep_type;

		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<Amount>>() {
							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(BaseRequest<Amount> response) {
								Log.i("httpok", response.toString());

								if (response.getErrorCode() == 1) {
									Intent intent = new Intent(
											BankCardSelectActivity.this,
											BankWithdrawalsActivity.class);
									intent.putExtra("card_type", cardtype);
									intent.putExtra("sweep_type", sweep_type);
									intent.putExtra("bankCardId", bankCardId);
									// The amount is both sent as an extra and saved to the user
									// preferences before the withdrawal screen opens.
									intent.putExtra("has_money", response
											.getData().getAmount());
									userinfo.setXBVoucherAmount(response.getData().getAmount());
									// Request code 1: a RESULT_OK from the withdrawal screen
									// finishes this screen with RESULT_OK as well.
									startActivityForResult(intent, 1);
								} else {
									MyToast.show(getApplicationContext(), response.getMsg());
									if (loading != null && loading.isShowing()) {
										loading.dismiss();
									}
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
								if (loading != null && loading.isShowing()) {
									loading.dismiss();
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								if (loading != null && !loading.isShowing()) {
									loading.show();
								}
							}

						});

	}
}
