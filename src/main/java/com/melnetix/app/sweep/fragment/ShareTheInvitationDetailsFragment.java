/*
 * Shows a fixed block of HTML-formatted invitation rules with a hide button. The view is inflated
 * and filled once, then reused. The button only broadcasts an intent with the action
 * com.sweep.hide to any registered receiver.
 */
package com.melnetix.app.sweep.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.BaseFragment;

public class ShareTheInvitationDetailsFragment extends BaseFragment {
	/**
	 * The root view is cached so the text is parsed and set only on first creation.
	 */
	View mFragmentView;
	@ViewInject(R.id.content)
	private TextView content;
	/**
	 * Rendered through Html.fromHtml, so its br tags become line breaks and its font tags set the
	 * colour of the wrapped text.
	 */
	String content_str = "1.\t\u901a\u8fc7\u4e0b\u65b9\u5206\u4eab\u9080\u8bf7\uff0c\u597d\u53cbA\u70b9\u51fb\u60a8\u7684\u5206\u4eab\u9886\u53d6\u7ea2\u5305\u5373\u53ef<font color='#cc1800'>\u83b7\u5f9710\u5143</font>\u7ea2\u5305\u3002<br><br>2.\t\u56e0A\u9886\u53d6\u7ea2\u5305\uff0c\u60a8<font color='#cc1800'>\u83b7\u5f971\u5143</font>\u7ea2\u5305\uff1bB\u518d\u901a\u8fc7A\u7684\u5206\u4eab\u9886\u53d6\u7ea2\u5305\uff0c\u60a8<font color='#cc1800'>\u518d\u5f971\u5143</font>\u7ea2\u5305\uff1b\u4ee5\u6b64\u7c7b\u63a8\uff0c<font color='#cc1800'>\u4ee5\u60a8\u4e3a\u4e2d\u5fc3\u7684\u516d\u5708\u5206\u4eab\u5185\uff0c\u6bcf\u9886\u53d6\u4e00\u4e2a\u7ea2\u5305\u60a8\u90fd\u80fd\u83b7\u5f971\u5143\u3002</font><br><br>3.\t\u60a8\u6240\u5f97\u7684\u7ea2\u5305\u5c06\u81ea\u52a8\u5b58\u5165\u60a8\u4e50\u4eab\u4f1a\u5458\u8d26\u6237\u4e2d\uff0c<font color='#cc1800'>\u6fc0\u6d3b</font>\u540e\u53ef\u7ebf\u4e0a\u8d2d\u7269\u548c\u7ebf\u4e0b\u6d88\u8d39\uff0c\u8bf7\u4e0b\u8f7d\u4e50\u4eabAPP\u4f7f\u7528\u3002";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.sweep_activity_details,
					container, false);

			ViewUtils.inject(this, mFragmentView);
			// Runs only when the view is first built; the reused view keeps its text.
			content.setText(Html.fromHtml(content_str));
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@OnClick({ R.id.hide })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.hide:
			// The broadcast is implicit and carries no extras, so any hiding is done by whichever
			// receiver handles the action.
			Intent mIntent = new Intent("com.sweep.hide");
			getActivity().sendBroadcast(mIntent);
			break;

		}
	}

	@Override
	protected void lazyLoad() {
		
	}
}
