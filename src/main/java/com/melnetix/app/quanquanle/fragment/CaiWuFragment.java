/*
 * Shows a finance page: a header with account totals, a bank-card area and filter controls, above
 * a paged list of fund-flow records. Network work runs on plain background threads that post
 * Messages to one handler, and that handler is where the list, the header views and the paging
 * state get updated; the Volley queue is used only for the activation check. onResume fetches
 * header data of kind 1 (account and bank) and kind 2 (the balance read from Path.getXiBiYE) and
 * reloads list page 1. Filter dialogs set a filter field and reload page 1. The latest header
 * reply is kept in http_caiwuentity and handed to the bank, withdraw and activation screens, whose
 * OK result triggers a fresh header fetch.
 */
package com.melnetix.app.quanquanle.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.entity.Info;
import com.melnetix.app.quanquanle.BindBankActivity;
import com.melnetix.app.quanquanle.QQLCaiWuCZActivity;
import com.melnetix.app.quanquanle.QQLCaiWuTiXianActivity;
import com.melnetix.app.quanquanle.QQLCaiWuXBJHActivity;
import com.melnetix.app.quanquanle.QQLXBMX;
import com.melnetix.app.quanquanle.adapter.ListViewCaiWuAdapter;
import com.melnetix.app.quanquanle.model.Account;
import com.melnetix.app.quanquanle.model.Bank;
import com.melnetix.app.quanquanle.model.BankType;
import com.melnetix.app.quanquanle.model.CaiWuDownEntity;
import com.melnetix.app.quanquanle.model.GongGaoEntity;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuDownEntity;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuUpEntity;
import com.melnetix.app.quanquanle.model.HttpRepGongGaoEntity;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.xibi.view.DateTimePickDialogUtil;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both AutoListView callbacks so that pull-down maps to loadData(0) and load-more maps
 * to loadData(1).
 */
public class CaiWuFragment extends Fragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	/**
	 * Inflated once and kept across view re-creation; onCreateView and onDestroyView detach it
	 * from any old parent so the same view can be returned again.
	 */
	View mFragmentView;

	private RequestQueue mQueue;
	private AutoListView lstv;
	private ListViewCaiWuAdapter adapter;
	
	View headerView;
	String s_time;
	String e_time;
	private final int C_TYPE = 1;
	//交易类型
	final String[] type = { "全部", "诚信金", "服务费", "提现", "用户补贴", "引荐补贴", 
			"权益金", "充值","股东大善使者收入"};
	//账户类型
	final String[] zh_type = {"普通账户","囍币账户"};
	
	UserInfoSharedPreferences userinfo;
	String currencySymbol = "￥";
	// 当前页码
	private int page_index = 1;
	// Raised by each page-1 load; replies carry the value they were started with
	private int load_seq = 0;

	// 服务器的请求方式
	int request_type = 0;

	/**
	 * Fund-flow filter index 0–8, set by the nine-row dialog and sent as fundflowtype on every
	 * list request.
	 */
	int type_szlx;
	/**
	 * Account filter, 0 or 5; only the value 5 adds acctype=5 to list requests.
	 */
	int type_zhlx;
	LoadingDialog loading;
	// 收支明细列表
	private List<CaiWuDownEntity> list = new ArrayList<CaiWuDownEntity>();
	
	/**
	 * These five fields hold values from the latest kind-1 header reply; bandData copies them back
	 * into http_caiwuentity, so a kind-2 reply that replaces it still carries them.
	 */
	private List<BankType> bank_type;
	private Bank bank_entity;
	private Account account;
	private String user_no;
	private String real_name;
	
	
	/**
	 * Receives every background reply. what -1 is a failure, 5 is a header reply with its kind in
	 * arg1, 0 is a list page to replace and 1 is a page to append. For list replies arg2 holds the
	 * load_seq value the request started under.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity is gone or finishing are dropped before any
			// view is touched.
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			try {
				
				Log.i("dls", msg.what+"");
				// Header fetches send -1 with arg1 0, so for them only the toast is shown.
				if (msg.what == -1) {
					MyToast.show(getActivity(), R.string.net_time_out, Toast.LENGTH_SHORT);
					// arg1 is 1 for a failed page-1 load and 2 for a failed further page
					if (msg.arg1 == 1) {
						lstv.onRefreshComplete();
					} else if (msg.arg1 == 2) {
						lstv.onLoadComplete();
						// Only a failure from the current page-1 sequence rolls page_index back;
						// e.g. a load-more moved it from 3 to 4 and failed, so it returns to 3 and
						// the next load-more asks for page 4 again. If a pull-down happened
						// meanwhile, page_index was already reset to 1 and is left alone.
						if (msg.arg2 == load_seq) {
							page_index--;
						}
					}
				}else if(msg.what == 5){
					// arg1 is the header kind (1 or 2) and decides which parts bandData fills.
					HttpRepCaiWuUpEntity h = (HttpRepCaiWuUpEntity)msg.obj;
					bandData(h,msg.arg1);
				}
				else {
					HttpRepCaiWuDownEntity h = (HttpRepCaiWuDownEntity)msg.obj;
					List<CaiWuDownEntity> result = h.getData();
					
					// A reply without a data array counts as an empty page, so the list still
					// completes and reports size 0.
					if (result == null) {
						result = new ArrayList<CaiWuDownEntity>();
					}
					Log.i("dls", "size:"+result.size());
					switch (msg.what) {
						case 0:
							lstv.onRefreshComplete();
							// The adapter was built over this same list object, so clearing and
							// refilling it in place and then notifying is what updates the view.
							list.clear();
							list.addAll(result);
							break;
						case 1:
							lstv.onLoadComplete();
							// An append started before a later page-1 load would add old rows
							// after the new first page, so it is dropped once the footer has been
							// reset.
							if (msg.arg2 != load_seq) {
								return;
							}
							list.addAll(result);
							break;
					}
					// setResultSize receives the row count of this page alone, not the list total.
					lstv.setResultSize(result.size());
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the views, adapter and bank map; later calls reuse
		// mFragmentView with its listeners and fields as they were.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.qql_caiwu_frament,container,false);
			self = getActivity();
			userinfo = new UserInfoSharedPreferences(self);
			mQueue = Volley.newRequestQueue(self);

			loading = new LoadingDialog(self);

			// 动态绑定数据
			adapter = new ListViewCaiWuAdapter(getActivity(), list);
			s_adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, type);
			
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.qql_caiwu_frament_top, null);
			
			lstv = (AutoListView) mFragmentView.findViewById(R.id.lstv);
			// isSelectable false lets the header scroll with the list without taking item clicks.
			// initView must run on it before initLister, which sets listeners on the views
			// initView finds.
			lstv.addHeaderView(headerView, null, false);
			
			initView(headerView);
			type_zhlx = 0;
			type_szlx = 0;
			s_time = "";
			e_time = "";
			lstv.setAdapter(adapter);
			
			// Keys are bank names the server may send as bank_type; bandData falls back to the
			// "其它银行" key for names not listed here.
			all_bank = new HashMap<String,Integer>();
			all_bank.put("工商银行", R.drawable.gonghang);
			all_bank.put("农业银行", R.drawable.nonghang);
			all_bank.put("建设银行", R.drawable.jianshe);
			all_bank.put("交通银行", R.drawable.jiaotong);
			all_bank.put("中国银行", R.drawable.zhongguo);
			all_bank.put("邮政储蓄", R.drawable.youzheng);
			all_bank.put("招商银行", R.drawable.zhaoshang);
			all_bank.put("民生银行", R.drawable.ms);
			all_bank.put("其它银行", R.drawable.else_bank);
			initLister();
		}
		// The cached view may still sit in an earlier container, and a view that has a parent
		// cannot be added again, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume starts three independent threads, and kinds 1 and 2 may finish in either
		// order. loadData(0) also raises load_seq, so appends still in flight are dropped.
		initDataFormNetWork(1);
		initDataFormNetWork(2);
		loadData(0);
		// go_bank is cleared on each resume; the bank-area clicks set it to 1 or 2.
		go_bank = -1;
	}

	TextView zhlx;
	TextView sjd;
	TextView szlx;
	TextView qql_cu_xbyw;
	Button qql_cw_xbtx;
	Button qql_cw_jh;
	Button qql_cw_cz;
	Button qql_cw_tx;
	TextView qql_cw_wdsr;
	TextView qql_cw_wdzc;
	TextView qql_cw_cwye;
	Spinner s_type;
	Spinner s_search;
	private ArrayAdapter<String> s_adapter;
	LinearLayout wbd_bank;
	ImageView band_bank;
	FrameLayout bank;
	TextView qql_caiwu_bank_card;

	private void initLister() {
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		
		//充值
		qql_cw_cz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(getActivity(), QQLCaiWuCZActivity.class);
				startActivityForResult(i, 1);
			}
		});
		
		//提现
		qql_cw_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Withdrawal needs a header reply whose data reports a bound card; until one
				// arrives, or when none is bound, a toast is shown instead.
				if (http_caiwuentity == null || !http_caiwuentity.getData().hasBank()) {
					MyToast.show(self, "前先绑定银行卡", Toast.LENGTH_SHORT);
				}else{
					Intent i = new Intent();
					Bundle bundle = new Bundle();  
			    	bundle.putSerializable("http_caiwuentity", http_caiwuentity);
			    	i.putExtras(bundle);
					// 跳转到提现页面
					i.setClass(getActivity(), QQLCaiWuTiXianActivity.class);
					startActivityForResult(i, 1);
				}
			}
		});
		
		//未绑定银行卡时点击绑定
		wbd_bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Binding needs the bank-type list from a kind-1 reply; without it the click does
				// nothing.
				if(http_caiwuentity == null || http_caiwuentity.getData() == null || http_caiwuentity.getData().getBanktype() == null ){
					return;
				}
				// initGet(2) starts BindBankActivity at once; go_bank is set only after the start
				// call.
				initGet(2);
				go_bank = 1;
			}
		});
		
		//已绑定银行卡时点击查看
		bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Viewing the card opens BindBankActivity with type 1, and only when a card is
				// bound.
				if (http_caiwuentity == null || !http_caiwuentity.getData().hasBank()) {
					return;
				}else{
					initGet(1);
					go_bank = 2;
				}

			}
		});
		
		//激活
		qql_cw_jh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The no-arg initGet runs the activation check through Volley; lister_jh decides
				// what happens next.
				initGet();
			}
		});
		//囍币明细
		qql_cw_xbtx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(getActivity(), QQLXBMX.class);
				startActivity(i);
			}
		});
		
		//交易类型
		s_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		s_type.setAdapter(s_adapter);// 将适配器添加到spinner中去
		// Selecting an item reloads page 1 with the current filter fields; the chosen position
		// itself is not read.
		s_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				initData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		zhlx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_zh();
			}
		});
		szlx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show();
			}
		});
		sjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_sjd();
			}
		});

	}
	/**
	 * 查找头部视图中的控件
	 * @param view
	 */
	private void initView(View view) {
		zhlx = (TextView) view.findViewById(R.id.zhlx);
		sjd = (TextView) view.findViewById(R.id.sjd);
		szlx = (TextView) view.findViewById(R.id.szlx);
		qql_cu_xbyw = (TextView) view.findViewById(R.id.qql_cu_xbyw);
		qql_cw_xbtx = (Button) view.findViewById(R.id.qql_cw_xbtx);
		qql_cw_jh = (Button) view.findViewById(R.id.qql_cu_xbjh);
		qql_cw_cz = (Button) view.findViewById(R.id.qql_cw_cz);
		qql_cw_tx = (Button) view.findViewById(R.id.qql_cw_tx);
		s_type = (Spinner) view.findViewById(R.id.qql_caiwu_type);
		s_search = (Spinner) view.findViewById(R.id.qql_caiwu_search);
		qql_cw_wdsr = (TextView) view.findViewById(R.id.qql_cw_wdsr);
		qql_cw_wdzc = (TextView) view.findViewById(R.id.qql_cw_wdzc);
		qql_cw_cwye = (TextView) view.findViewById(R.id.qql_cw_cwye);
		wbd_bank = (LinearLayout) view.findViewById(R.id.qql_caiwu_wbd_bank);
		band_bank = (ImageView) view.findViewById(R.id.qql_caiwu_bank);
		bank = (FrameLayout) view.findViewById(R.id.qql_caiwu_bank_f);
		qql_caiwu_bank_card = (TextView) view.findViewById(R.id.qql_caiwu_bank_card);
	}
	
	/**
	 * 异步线程请求上面数据
	 */
	private void initDataFormNetWork(final int type){
		// Fetches header data on a new thread. Kind 1 uses Path.getCaiWuUp and any other kind uses
		// Path.getXiBiYE; both bodies are parsed into HttpRepCaiWuUpEntity and posted as what 5
		// with the kind in arg1. A non-200 status or any exception posts an empty -1.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", userinfo.getToken());
					HttpURLConnection conn;
					if(type == 1){
						 conn = HttpUtils_2.sendGet(Path.getCaiWuUp(),params, "utf-8");
					}else{
						 conn = HttpUtils_2.sendGet(Path.getXiBiYE(),params, "utf-8");
					}
					
	            	// Only status 200 is parsed; new String(data) decodes the body with the
	            	// platform default charset.
	            	if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						Log.i("data", new String(data));
						// 解析Json
						HttpRepCaiWuUpEntity entity = JSON.parseObject(new String(data), HttpRepCaiWuUpEntity.class);
						Message msg = Message.obtain();
						
						msg.what = 5;
						msg.arg1 = type;
						msg.obj = entity;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Latest header reply of either kind; it is null until the first reply arrives, which the
	 * click handlers check before use.
	 */
	HttpRepCaiWuUpEntity http_caiwuentity;
	Map<String,Integer> all_bank;
	/**
	 * Applies a header reply by kind. Kind 1 switches the bank area between bound and unbound and
	 * fills the three account totals; kind 2 fills only qql_cu_xbyw. Either way the reply becomes
	 * http_caiwuentity and then receives the fields held from the last kind-1 reply.
	 */
	private void bandData(HttpRepCaiWuUpEntity entity,int requsttype){
		http_caiwuentity = entity;
		// 绑定数据
		//银行的一些初始化数据
		if(entity.getData().hasBank() && requsttype == 1){
			//已经绑定银行卡
			bank_type = entity.getData().getBanktype();
			bank_entity = entity.getData().getBank();
			//切换到已经绑定的页面
			wbd_bank.setVisibility(View.GONE);
			bank.setVisibility(View.VISIBLE);
			//记录
			user_no = entity.getData().getUser_no();
			real_name = entity.getData().getReal_name();
			//银行卡的显示
			String b = bank_entity.getBank_card();
			// Keeps the last four characters of the card number; e.g. "6222020200112233" is shown
			// as "**** **** **** 2233". A number of four characters or fewer is shown whole after
			// the mask.
			if(b.length() > 4){
				b = b.substring(b.length()-4, b.length());
			}
			qql_caiwu_bank_card.setText("**** **** **** "+b);
			//银行信息的显示
			String Bank_type = "其它银行";
			// With an empty or missing bank type the icon is left unchanged; an unlisted name uses
			// the "其它银行" drawable.
			if(bank_entity.getBank_type() != null && !bank_entity.getBank_type().equals("")){
				if(all_bank.containsKey(bank_entity.getBank_type())){
					Bank_type = bank_entity.getBank_type();
				}
				band_bank.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(getActivity(), all_bank.get(Bank_type))));
			}
			
		}else if(requsttype == 1){
			//判断是否为空
			if(entity.getData() != null && entity.getData().getBanktype() != null){
				// The unbound case keeps the previous bank_type when the reply lacks one and
				// clears user_no. It also replaces bank_entity with an empty Bank, so the
				// write-back below passes an empty bank to later screens instead of the old card.
				bank_type = entity.getData().getBanktype();	
			}
			user_no = "";
			real_name = entity.getData().getReal_name();
			bank_entity = new Bank();

			//没有绑定银行卡，切换到没有绑定银行卡的页面
			wbd_bank.setVisibility(View.VISIBLE);
			bank.setVisibility(View.GONE);
		}
		if(requsttype == 1){
			//绑定权益账户数据
			account = entity.getData().getAccount();
			// Totals are left as they were when the reply carries no account.
			if(account != null){
				qql_cw_wdsr.setText(currencySymbol+HttpUtils_2.getStringfTwo(account.getIncome()));
				qql_cw_wdzc.setText(currencySymbol+HttpUtils_2.getStringfTwo(account.getPay()));
				qql_cw_cwye.setText(currencySymbol+HttpUtils_2.getStringfTwo(account.getAllmoney()));
			}
		}else if(requsttype == 2){
			//绑定囍币账户
			qql_cu_xbyw.setText(currencySymbol+HttpUtils_2.getStringfTwo(entity.getData().getAccount().getXb_allmoney()));
		}
		// For a kind-2 reply these values come from the last kind-1 reply, or are null if none has
		// arrived yet. This keeps the entity passed to other screens complete whichever reply came
		// last.
		http_caiwuentity.getData().setBank(bank_entity);
		http_caiwuentity.getData().setBanktype(bank_type);
		http_caiwuentity.getData().setAccount(account);
		http_caiwuentity.getData().setUser_no(user_no);
		http_caiwuentity.getData().setReal_name(real_name);
	}

	private void initData() {
		loadData(0);
	}

	/**
	 * what 0 resets to page 1 and replies with code 0 (replace). what 1 moves to the next page and
	 * replies with code 1 (append). page_index is changed on the calling (main) thread.
	 */
	private void loadData(final int what) {
		// page_index and load_seq change here, on the calling thread, before the worker starts.
		// E.g. from page 3 a load-more asks for page 4; a pull-down sets page 1 and raises
		// load_seq from 7 to 8. Any other what leaves both unchanged.
		if (what == 0) {
			load_seq++;
			page_index = 1;
		} else if (what == 1) {
			page_index++;
		}
		// The worker reads these copies, so later changes to page_index do not alter a request
		// already in flight.
		final int page = page_index;
		final int seq = load_seq;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Through i, what 0 becomes reply code 0 (replace) and what 1 becomes reply
					// code 1 (append).
					int i = 0;
					switch (what) {
					case 0:
						// 设置下拉
						i = 1;
						break;
					case 1:
						i = 0;
						break;
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", userinfo.getToken());
					params.put("pagesize", HttpUtils_2.getPagesize() + "");
					params.put("page", page + "");
					// 流水的类型
					params.put("fundflowtype", type_szlx+"");
					// 账户类型
					if (type_zhlx == 5) {
						// 囍币账户
						params.put("acctype", "5");
					}
					// 收支时间
					if (s_time != null && !s_time.equals("")) {
						// Range-dialog dates are converted by DateUtils.getStringToDate1 before
						// sending; an empty field adds no bound.
						params.put("fundstime", DateUtils.getStringToDate1(s_time)+ "");
					}
					if (e_time != null && !e_time.equals("")) {
						params.put("fundetime", DateUtils.getStringToDate1(e_time)+ "");
					}
					// A non-200 status or any exception posts -1 with arg1 = what+1 (1 for page 1,
					// 2 for a further page) and arg2 = seq, which is what the handler's rollback
					// check reads.
					HttpURLConnection conn = HttpUtils_2.sendGet(Path.getCaiWuDown(),params, "utf-8");

					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						// 不记录token
						Log.i("req", params.keySet().toString());
						Log.i("token1", new String(data));

						// 解析Json
						HttpRepCaiWuDownEntity entity = JSON.parseObject(new String(data),HttpRepCaiWuDownEntity.class);
						Message msg = Message.obtain();
						if (i == 0) {
							msg.what = 1;
						} else if (i == 1) {
							msg.what = 0;
						}
						msg.obj = entity;
						// arg2 carries the sequence captured at call time, so the handler can tell
						// stale appends apart.
						msg.arg2 = seq;
						Log.i("dls", "money:"+entity.getMsg());
						handler.sendMessage(msg);
					} else {
						// 当服务器没有请求到数据的时候
						handler.sendMessage(handler.obtainMessage(-1, what + 1, seq));
					}

				} catch (Exception e) {
					// 当服务器没有请求到数据的时候
					handler.sendMessage(handler.obtainMessage(-1, what + 1, seq));
					e.printStackTrace();
				}

			}
		}).start();
	}
	/**
	 * Pull-down always restarts at page 1 with the current filters; load-more asks for the next
	 * page.
	 */
	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}



	private HttpRepGongGaoEntity AnalyticalJson(String data)
			throws JSONException {
		HttpRepGongGaoEntity entity = new HttpRepGongGaoEntity();
		JSONObject obj = new JSONObject(data);
		entity.setRes(obj.getInt("res"));
		entity.setMsg(obj.getString("msg"));
		if (obj.getString("data") != null && !obj.getString("data").equals("")) {
			JSONArray ja = new JSONArray(obj.getString("data"));
			List<GongGaoEntity> list = new ArrayList<GongGaoEntity>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				GongGaoEntity entity2 = new GongGaoEntity();
				entity2.setTitle(jo.getString("information_title"));
				entity2.setContent(jo.getString("information_content"));
				entity2.setTime(jo.getLong("information_adddate"));
				entity2.setInfo_id(jo.getString("information_id"));
				list.add(entity2);
			}
			entity.setList(list);
			return entity;
		} else {
			return entity;
		}
	}
	
	 @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached view so that the next onCreateView can hand it to a new container.
		if(mFragmentView != null){
    		((ViewGroup)mFragmentView.getParent()).removeView(mFragmentView);
    	}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the Volley queue that the activation check uses.
		if (mQueue != null) {
			mQueue.stop();
		}
	}
	Activity self;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every screen this fragment starts uses request code 1. On RESULT_OK the "type" extra
		// tells which header kind to refetch, defaulting to 1 when absent.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			int nitiantype = data.getIntExtra("type", 1);
			initDataFormNetWork(nitiantype);
		}
	}

	int go_bank;
	/**
	 * Opens BindBankActivity with the current header entity and a type: 1 from the bound-card
	 * click, 2 from the unbound area.
	 */
	private void initGet(int type) {
		// 跳转到银行页面
		Intent i = new Intent();
		Bundle bundle = new Bundle();  
    	bundle.putSerializable("http_caiwuentity", http_caiwuentity);
    	i.putExtras(bundle);
    	i.putExtra("type", type);
		i.setClass(getActivity(), BindBankActivity.class);
		startActivityForResult(i, 1);
	}
	
	StringRequest request;
	private void initGet() {
		// A pending activation check is cancelled before a new one is made, so a repeated tap
		// replaces the earlier request.
		if(request != null){
			request.cancel();
		}
		String url = Path.getInfo();
		url += "?token="+userinfo.getToken();
		// 不记录token
		Log.i("xibi", Path.getInfo());
		// The token goes into the URL as a query parameter, while the log lines print only the
		// base path. The retry policy set below gives one attempt with a 15-second timeout and no
		// retries.
		request = new StringRequest(StringRequest.Method.GET, url, lister_jh, errorLister);
		Log.i("test", Path.getInfo());
		loading.show(request);
		// 设置超时与重试策略
		request.setRetryPolicy(new DefaultRetryPolicy(15000,0,1.0f));
		// 提交网络请求
		mQueue.add(request);
	}
	
	//报错处理
	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Any Volley error, not only a timeout, dismisses the loading dialog and shows the
			// net_time_out message.
			try {
				loading.dismiss();
				MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	//账户类型选择对话框
	private void show_zh() {
		final AlertDialog show = new AlertDialog.Builder(self).create();
		Window window = show.getWindow();
		// show() comes before setContentView so that the custom layout set on the window replaces
		// the dialog's own content rather than being replaced by it.
		show.show();
		window.setContentView(R.layout.zhlx_item);

		LinearLayout l1 = (LinearLayout) window.findViewById(R.id.ll_1);
		LinearLayout l2 = (LinearLayout) window.findViewById(R.id.ll_2);
		
		
		l1.setOnClickListener(new ZhlxItemClickListener(show));
		l2.setOnClickListener(new ZhlxItemClickListener(show));
		
		
		// The row for the current account filter is disabled so it cannot be picked again.
		if (type_zhlx == 0) {
			end(l1, window.findViewById(R.id.v1));
		} else if (type_zhlx == 5) {
			end(l2, window.findViewById(R.id.v2));
		} 
	}

	class ZhlxItemClickListener implements View.OnClickListener {

		AlertDialog show;

		public ZhlxItemClickListener(AlertDialog show) {
			this.show = show;
		}

		@Override
		public void onClick(View v) {
			// ll_1 means account filter 0 and ll_2 means 5; any other id falls back to 0. Each
			// choice reloads page 1 before the dialog closes.
			switch (v.getId()) {
			case R.id.ll_1:
				result_zh(0);
				break;
			case R.id.ll_2:
				result_zh(5);
				break;
			default:
				result_zh(0);
				break;
			}
			if (show != null && show.isShowing()) {
				show.cancel();
			}
		}

	}

	/**
	 * Date-range dialog whose fields start with the stored range; confirming stores both texts.
	 */
	private void show_sjd() {
		final AlertDialog show = new AlertDialog.Builder(self).create();
		Window window = show.getWindow();
		show.show();

		window.setContentView(R.layout.sjd_item);

		Button sure = (Button) window.findViewById(R.id.queding);
		final TextView et_birth = (TextView)window.findViewById(R.id.et_birth);
		et_birth.setText(s_time);
		final TextView et_graduation = (TextView)window.findViewById(R.id.et_graduation);
		et_graduation.setText(e_time);
		
		et_birth.setOnClickListener(new ButtonsOnClickListener(et_birth,et_graduation));
		et_graduation.setOnClickListener(new ButtonsOnClickListener(et_birth,et_graduation));

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_time = et_birth.getText().toString();
				e_time = et_graduation.getText().toString();
				// Page 1 is reloaded only if at least one bound is set; confirming with both
				// fields empty just closes the dialog.
				if(!s_time.equals("") || !e_time.equals("")){
					initData();
				}
				if (show != null && show.isShowing()) {
					show.cancel();
				}
			}
		});
	}
	/**
	 * Opens a date picker for whichever field was tapped, seeded with that field's text or, when
	 * it is empty, today's date from getTime. One listener class serves both fields and tells them
	 * apart by view id.
	 */
	private class ButtonsOnClickListener implements View.OnClickListener
    {
        TextView et_birth;TextView et_graduation;

        public ButtonsOnClickListener(TextView et_birth,TextView et_graduation)
        {
            this.et_birth = et_birth;
            this.et_graduation = et_graduation;
        }
        @Override
        public void onClick(View v)
        {
        	
        	if (v.getId() == R.id.et_birth)
            {
                String t1;
                if(et_birth.getText().toString().equals("")){
                	t1 = getTime();
                }else{
                	t1 = et_birth.getText().toString();
                }
                DateTimePickDialogUtil dialog1 = new DateTimePickDialogUtil(self, t1);
                dialog1.dateTimePicKDialog(et_birth);
            }
        	if (v.getId() == R.id.et_graduation)
            {
        		String t2;
        		if(et_graduation.getText().toString().equals("")){
        			t2 = getTime();
                }else{
                	t2 = et_graduation.getText().toString();
                }
                DateTimePickDialogUtil dialog2 = new DateTimePickDialogUtil(self, t2);
                dialog2.dateTimePicKDialog(et_graduation);
            }

        }
    }
	
	/**
	 * Formats the current date as yyyy-MM-dd in the device's default time zone.
	 */
	public String getTime()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式     
		return df.format(new Date());
	}

	/**
	 * 收支类型选择对话框
	 */
	private void show() {
		// Nine-row fund-flow dialog; row ll_k stands for filter value k-1, and the row for the
		// current type_szlx is disabled.
		final AlertDialog show = new AlertDialog.Builder(self).create();
		Window window = show.getWindow();
		show.show();
		window.setContentView(R.layout.szlx_item);

		LinearLayout l1 = (LinearLayout) window.findViewById(R.id.ll_1);
		LinearLayout l2 = (LinearLayout) window.findViewById(R.id.ll_2);
		LinearLayout l3 = (LinearLayout) window.findViewById(R.id.ll_3);
		LinearLayout l4 = (LinearLayout) window.findViewById(R.id.ll_4);
		LinearLayout l5 = (LinearLayout) window.findViewById(R.id.ll_5);
		LinearLayout l6 = (LinearLayout) window.findViewById(R.id.ll_6);
		LinearLayout l7 = (LinearLayout) window.findViewById(R.id.ll_7);
		LinearLayout l8 = (LinearLayout) window.findViewById(R.id.ll_8);
		LinearLayout l9 = (LinearLayout) window.findViewById(R.id.ll_9);
		
		// A type_szlx outside 0–8 leaves every row enabled.
		if (type_szlx == 0) {
			end(l1, window.findViewById(R.id.v1));
		} else if (type_szlx == 1) {
			end(l2, window.findViewById(R.id.v2));
		} else if (type_szlx == 2) {
			end(l3, window.findViewById(R.id.v3));
		} else if (type_szlx == 3) {
			end(l4, window.findViewById(R.id.v4));
		} else if (type_szlx == 4) {
			end(l5, window.findViewById(R.id.v5));
		} else if (type_szlx == 5) {
			end(l6, window.findViewById(R.id.v6));
		} else if (type_szlx == 6) {
			end(l7, window.findViewById(R.id.v7));
		} else if (type_szlx == 7) {
			end(l8, window.findViewById(R.id.v8));
		} else if (type_szlx == 8) {
			end(l9, window.findViewById(R.id.v9));
		}
		l1.setOnClickListener(new SzlxItemClickListener(show));
		l2.setOnClickListener(new SzlxItemClickListener(show));
		l3.setOnClickListener(new SzlxItemClickListener(show));
		l4.setOnClickListener(new SzlxItemClickListener(show));
		l5.setOnClickListener(new SzlxItemClickListener(show));
		l6.setOnClickListener(new SzlxItemClickListener(show));
		l7.setOnClickListener(new SzlxItemClickListener(show));
		l8.setOnClickListener(new SzlxItemClickListener(show));
		l9.setOnClickListener(new SzlxItemClickListener(show));
	}
	/**
	 * Disables the row for the current choice so it cannot be picked again.
	 */
	public void end(View v,View v2){
		v.setEnabled(false);
	}

	/**
	 * Both setters reload page 1 at once; the reload raises load_seq, so appends made under the
	 * old filter are dropped.
	 */
	private  void result_zh(int type) {
		type_zhlx = type;
		initData();
	}
	private  void result( int type) {
		type_szlx = type;
		initData();
	}
	class SzlxItemClickListener implements View.OnClickListener {

		AlertDialog show;

		public SzlxItemClickListener(AlertDialog show) {
			this.show = show;
		}

		@Override
		public void onClick(View v) {
			// ll_1 through ll_9 map to 0 through 8; an unknown id resets the filter to 0.
			switch (v.getId()) {
			case R.id.ll_1:
				result( 0);
				break;
			case R.id.ll_2:
				result( 1);
				break;
			case R.id.ll_3:
				result( 2);
				break;
			case R.id.ll_4:
				result( 3);
				break;
			case R.id.ll_5:
				result( 4);
				break;
			case R.id.ll_6:
				result( 5);
				break;
			case R.id.ll_7:
				result( 6);
				break;
			case R.id.ll_8:
				result( 7);
				break;
			case R.id.ll_9:
				result( 8);
				break;
			default:
				result( 0);
				break;
			}
			if (show != null && show.isShowing()) {
				show.cancel();
			}
		}

	}

	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String data) {
			loading.dismiss();
			try {
				
				data = data.replace("ï»¿", "");
				Intent i = new Intent();
				JSONObject obj = new JSONObject(data);
				int res = obj.getInt("res");
				obj.getString("msg");
				
				if(res >= 1){
					i.putExtra("has", "has");
				}else{
					i.putExtra("has", "no");
				}
				if(http_caiwuentity != null){
					Bundle bundle = new Bundle();  
					bundle.putSerializable("http_caiwuentity", http_caiwuentity);
				    i.putExtras(bundle);
					//跳转到银行卡
					i.putExtra("type", go_bank);
					i.setClass(getActivity(), BindBankActivity.class);
					startActivityForResult(i, 1);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	
	 /**
	  * Handles the activation-check reply on the main thread. It strips a fixed prefix from the
	  * body and parses it into Info. When res is 1 and vipbail_paymoney gives a positive amount,
	  * it opens QQLCaiWuXBJHActivity. When res is 1 with a zero, missing or "null" amount, it
	  * shows the upgrade message. Any other res shows the server msg.
	  */
	 private Response.Listener<String> lister_jh = new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				loading.dismiss();
				Log.i("xibi", data);
				try {
					Info entity = JSON.parseObject(data.replace("ï»¿","").toString(), Info.class);
					// 成功的时候
					if (entity.getRes() == 1) {
						float s = 0;
						//更新权益金的金额
						if(entity!=null && entity.getData() != null){
							String syj = entity.getData().getVipbail_paymoney();
							// The text "null" is treated like a missing value; e.g. "120.5" gives
							// s = 120.5, while "0" or "null" leave s at 0.
							if(syj !=null && !syj.equals("null") && !syj.equals("")){
								s = Float.parseFloat(syj);	
							}
						}
						//判断是否在获得剩余的权益金后能够激活账户
						if(s > 0){
							//能够激活权益金账户
							Intent i1 = new Intent();
							Bundle bundle = new Bundle();  
					    	bundle.putSerializable("http_caiwuentity", http_caiwuentity);
					    	// The amount passed on is the text shown in qql_cu_xbyw with the
					    	// currency prefix removed, e.g. "￥35.00" becomes "35.00". This relies
					    	// on bandData writing the same currencySymbol.
					    	String money = qql_cu_xbyw.getText().toString();
					    	if(money.contains(currencySymbol)){
					    		money = money.replace(currencySymbol, "");
					    	}
					    	i1.putExtra("money", money);
					    	i1.putExtras(bundle);
					    	i1.setClass(getActivity(), QQLCaiWuXBJHActivity.class);
							startActivityForResult(i1, 1);
						}else{
							MyToast.show(self, "激活失败，请先升级为区域联创合伙人。",
									Toast.LENGTH_SHORT);
						}
					} else {
						MyToast.show(self, entity.getMsg(), Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					// Any parse or number-format failure in the reply is reported as a network
					// timeout.
					MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
					e.printStackTrace();
				}

			}
		};
}
