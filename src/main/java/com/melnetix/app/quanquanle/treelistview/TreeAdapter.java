/*
 * Binds a flat list of Node objects to tree rows and expands branches lazily. getView fills a
 * ListViewItem with the node's depth, expand state, money label, card number and a masked phone
 * number, and stores the node and contact values as view tags. A row click either toggles an
 * already loaded branch through TreeUtils.filterNodeList or calls loadData. loadData fetches the
 * children on a worker thread, and the Handler then links them to their parent on the main thread
 * before refreshing. A click on the contact area opens a SelectPicPopupWindow, whose buttons lead
 * to message, dial or SMS actions, but only while service is above 0.
 */
package com.melnetix.app.quanquanle.treelistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.XXXActivity;
import com.melnetix.app.quanquanle.tree.HttpRepFileBean;
import com.melnetix.app.quanquanle.view.SelectPicPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeAdapter extends BaseAdapter {
	/**
	 * Service fee state set by the caller. A value of 0 or less masks phone numbers in getView and
	 * blocks every popup action.
	 */
	private float service;
	/**
	 * Per-level indent in pixels. It is reset to 0 in the constructor and filled in getView from
	 * the first row's icon width, after which every row reuses it.
	 */
	private int wight=64;
	LoadingDialog loading = null;
	// 数据集
	private List<Node> mDataList;
	private SelectPicPopupWindow menuWindow; // 弹出框
	private Context context;
	/**
	 * Self reference used inside the anonymous Handler to reach adapter methods.
	 */
	TreeAdapter adapter;

	NodeOnClickListener mNodeOnClickListener;

	public TreeAdapter(Context context, List<Node> objects) {
		super();
		this.context = context;
		this.mDataList = objects;
		this.adapter=this;
		this.loading = new LoadingDialog(context);
		mNodeOnClickListener=new NodeOnClickListener();
		service=0;
		wight = 0;
		Log.i("test","wight"+wight);
	}
	
	public void setService(float s) {
		this.service = s;
	}

	public List<Node> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<Node> mDataList) {
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Node getItem(int i) {
		return mDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewGroup) {
		ListViewItem view = null;
		// Only newly created rows get the click listener attached. Recycled rows keep the one they
		// already have.
		if(convertview==null){
			view = new ListViewItem(context);
			view.setOnClickListener(mNodeOnClickListener);
		}else{
			view= (ListViewItem) convertview;
		}
		// 获取数据
		Node node = getItem(position);
		Log.i("xibi",new StringBuilder(String.valueOf(node.getDeepLevel())).toString());
		if(wight==0){
			wight = view.icon.getWidth();
		}
		if (node.hasNext()) {
			view.icon.setVisibility(View.VISIBLE);
			if (node.isExpand()) {
				view.icon.setImageResource(R.drawable.expand);
			} else {
				view.icon.setImageResource(R.drawable.unexpand);
			}
		} else {
			view.icon.setVisibility(View.INVISIBLE);
		}
		// Indents the content by one icon width per level plus 20px. For example, depth 2 with a
		// 64px icon gives 148px.
		view.padding.setPadding(wight * node.getDeepLevel()+20, 0, 0, 0);
		float money =0;	
		// The payment amount is shown as 权益金 when it is positive or when there is no bail amount.
		// Otherwise the bail amount is shown as 诚信金.
		if(node.getPaymoney()>0||node.getBailmoney()<=0){
			view.qyj.setText("权益金");
			money=node.getPaymoney();
		}else{
			view.qyj.setText("诚信金");
			money=node.getBailmoney();
		}
		view.card.setText(node.getUser_cardnum());
		view.DeepLevel=node.getDeepLevel();
        view.isExpand=node.isExpand();
        view.hasnext=node.hasNext();
		view.money.setText(HttpUtils_2.getStringflaot(money));
		view.islast=node.islast;
		view.label.setText(node.getUser_name());
		Log.e("test", node.getUser_name() + node.getDeepLevel() + "haoduo:"
				+ (view.icon.getWidth() * node.getDeepLevel() + 20)+"itemView.icon.getWidth() "+view.icon.getWidth());
		String phone = node.getUser_mobile();
		String phones = phone;
		// A missing or empty phone number is shown as 无. Otherwise, while service is 0 or less, a
		// number longer than 6 characters keeps its first and last 3 characters, so 1234567890
		// becomes 123*****890. A number of 6 characters or fewer stays unmasked.
		if (phones == null || phones.equals("")) {//没返回电话，默认未知
			phones = "无";
		}else if(service<=0&&phone!=null){
			try{
				if(phone.length()>6){
					String a = phone.substring(0,3);
					String b = phone.substring(phone.length()-3,phone.length());
					phones = a+"*****"+b;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		view.lxt.setOnClickListener(tagClickListener);
		// NodeOnClickListener reads the node back from this tag. The contact tags below carry the
		// raw, unmasked phone number, while the masked form appears only in the popup title.
		view.label.setTag(node);
		view.lxt.setTag(R.id.tag_phone, phone);// 手机号
		view.lxt.setTag(R.id.tag_card, node.getUser_cardnum());// 卡号
		view.lxt.setTag(R.id.tag_clinet_number, node.getClientnumber());// 长号
		view.lxt.setTag(R.id.tag_name,node.getUser_name() + "\t\t"+ "电话："+ phones);
		return view;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The dialog opened by loadData is dismissed on both the success path and the failure
			// path.
			loading.dismiss();
			try {
				// loadData sends -1 for a non-200 response or an exception. A successful message
				// is obtained fresh, so its what value is 0.
				if (msg.what != -1) {
					HttpRepFileBean fileBean = (HttpRepFileBean) msg.obj;
					List<Node> result = fileBean == null ? null : fileBean.getData();
					if (result == null) {
						MyToast.show(context, "加载失败");
						return;
					}
					Node p = (Node) msg.getData().getSerializable("node");
					// Finds the clicked node's row again by the node carried in the message
					// bundle.
					int postion = adapter.getmDataList().indexOf(p);
					Log.i("xibi","postion:"+postion);
					for(int i=0;i<result.size();i++){
						// The last child in the result is flagged islast so that its row draws an
						// elbow instead of a full guide line.
						if(i==result.size()-1){
							result.get(i).islast=true;
						}
						result.get(i).setParentNode(adapter.getItem(postion));
					}
					// filterNodeList is only called if linking the results left the parent with
					// children. An empty result skips it and just refreshes.
					if(adapter.getItem(postion).getChildCount()>0){
						TreeUtils.filterNodeList(mDataList, adapter.getItem(postion));
					}
					adapter.notifyDataSetChanged();
				} else {
					Log.e("xibi", "网络查实");
					MyToast.show(context, "加载失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Must be called on the main thread, because it shows the dialog directly. The network work
	 * then runs on a new thread, and its result returns through the handler.
	 */
	private void loadData(final Node parent) {
		loading.show();
		// 分页信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();// 请求参数
					UserInfoSharedPreferences user = new UserInfoSharedPreferences(
							context);
					params.put("token",user.getToken());
					// Requests up to 1000 direct children of the parent in one page, keyed by the
					// parent's user id.
					params.put("pagesize", "1000");
					params.put("page", "1");
					params.put("usermid", parent.getUser_id());
					// the token is kept out of the log
					Map<String, String> logParams = new HashMap<String, String>(params);
					logParams.remove("token");
					Log.i("token1", "请求链接" + logParams.toString());
					HttpURLConnection conn = HttpUtils_2.sendGet(
							Path.getShanYuanTu(), params, "utf-8");
					Log.i("xibi", conn.getResponseCode() + "");

					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn
								.getInputStream());
						Log.i("xibi", new String(data));
						HttpRepFileBean entity = JSON.parseObject(new String(
								data), HttpRepFileBean.class);
						Message msg = Message.obtain();
						msg.obj = entity;
						Bundle bundle = new Bundle();
						// The parent travels in the message bundle, so the handler knows which row
						// to expand.
						bundle.putSerializable("node", parent);
						msg.setData(bundle);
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
	private  class ViewHolder{
		private ImageView icon;
		private TextView label;
		private TextView money;
		private TextView qyj;
		private TextView card;

	}
	
	class NodeOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ListViewItem holder = (ListViewItem) v;
			Node node=(Node) holder.label.getTag();
			// Leaf nodes only trigger a refresh. A branch with no children loaded yet starts a
			// fetch and returns, because the handler refreshes later. A branch with children
			// already loaded is toggled by filterNodeList.
			if(node.hasNext()){
			    if(node.getChildCount()<=0){
			    	loadData(node);
			    	return;
			    }else{
			      TreeUtils.filterNodeList(mDataList,node);
			    }
			}
			notifyDataSetChanged();
		}
	}
	// 点击联系方式时弹出操作窗口
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 手机号
			String phoneStr = v.getTag(R.id.tag_phone).toString();

			String cardNum = v.getTag(R.id.tag_card).toString();// 卡号
			String clientNumber = v.getTag(R.id.tag_clinet_number).toString();
			menuWindow = new SelectPicPopupWindow(context, onClickListener, phoneStr,cardNum, clientNumber);
			menuWindow.setTitle(v.getTag(R.id.tag_name).toString());
			// The popup is anchored to the bottom centre of a view found in the hosting Activity,
			// so the context passed to the constructor has to be an Activity.
			menuWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.app_bb),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};

	// 为弹出窗口实现监听类
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each popup button carries its own string tag. For the voice and video buttons, the
			// tag holds a card number and a client number separated by a comma.
			String phoneStr = v.getTag().toString();
			if (service <= 0) {// 无服务费
				MyToast.show(context, "你还未缴纳服务费,暂时无法使用该功能", 0);
			} else {// 服务费进行中
				// 隐藏弹出窗口
				menuWindow.dismiss();
				Intent intent;
				Uri uri;
				switch (v.getId()) {
				case R.id.sixin:// 私信
					if(!"".equals(phoneStr)){
						intent = new Intent(context, XXXActivity.class);
						intent.putExtra("card",phoneStr);
						intent.putExtra("type", 3);
						context.startActivity(intent);
					}
					break;
				case R.id.yuyin:// 语音
					 String clientNumber1 = phoneStr.split(",")[1];
					 String cardNum1 = phoneStr.split(",")[0];
					 MyToast.show(context, "没开放");
				     break;
				case R.id.call:// 拨打电话
					if(!"".equals(phoneStr)){
						intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						// ACTION_DIAL opens the dialer with the number already filled in, and the
						// user still has to press call.
						intent.setData(Uri.parse("tel:" + phoneStr));
						context.startActivity(intent);
					}
					break;
				case R.id.message:// 发送短信
					if(!"".equals(phoneStr)){
						uri = Uri.parse("smsto:" + phoneStr);
						intent = new Intent(Intent.ACTION_SENDTO, uri);
						context.startActivity(intent);
					}
					break;
				case R.id.video:// 视频
					 String clientNumber = phoneStr.split(",")[1];
					 String cardNum = phoneStr.split(",")[0];
					 MyToast.show(context, "没开放");
					break;
				default:
					break;
				}
			}
		}
	};
}
