/*
 * Abstract base for home grid adapters used by MyGridLayout. Subclasses supply parallel arrays of
 * labels and icons, plus a setTag hook that attaches per-cell launch data to each view. getCount
 * takes its value from the label array, so the icon array must be at least as long. Each getView
 * call inflates a new cell and does not recycle one.
 */
package com.melnetix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.common.view.MyGridLayout;

public abstract class HomeGridViewAdapterImpl implements
		MyGridLayout.GridAdatper {

	protected Context context;
	/**
	 * When true, the cell at position 6 shows the message-badge icon in place of its normal icon.
	 */
	private boolean is_has_msg;
	protected String basePath = "/m";

	public HomeGridViewAdapterImpl(Context context, boolean is_has_msg) {
		this.context = context;
		this.is_has_msg = is_has_msg;
	}

	public boolean isIs_has_msg() {
		return is_has_msg;
	}

	@Override
	public View getView(int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.home_item, null);
		ImageView img = (ImageView) v.findViewById(R.id.home_icon);
		TextView text = (TextView) v.findViewById(R.id.home_text);
		Log.i("data", position + "");
		// Position 11 gets no icon, only its label. Position 6 swaps to the badge icon when
		// is_has_msg is set. Every other position reads getHomeIcon at the same index as its
		// label.
		if (position != 11) {
			if (position == 6 && is_has_msg) {
				img.setBackgroundResource(R.drawable.main_2_has_msg);
			} else {
				img.setBackgroundResource(getHomeIcon()[position]);
			}
		}
		text.setText(getHometext()[position]);
		// Runs after the label and icon are set, so the subclass can attach click data, such as an
		// item object, through the view's tag.
		setTag(v, position);
		return v;
	}

	@Override
	public int getCount() {
		return getHometext().length;
	}

	/**
	 * Separate from the top-level HomeGridItemData class with the same name, and adds isxb. It is
	 * an inner class, so it is created from inside an adapter instance, as the subclass's setTag
	 * does.
	 */
	public class HomeGridItemData {

		public static final int WEB = 1;
		public static final int ACTIVITY = 2;
		public int index;
		/**
		 * 打开方式
		 */
		public int openType;
		public String url;
		public boolean islogin;
		public boolean isxb;
	}

	/**
	 * Joins the host, basePath and a path, so "/store/list" becomes the host followed by
	 * "/m/store/list".
	 */
	protected String setWebUrl(String url) {
		return "http://www.mall.example" + basePath + url;
	}

	protected abstract int[] getHomeIcon();

	protected abstract void setTag(View v, int pos);

	protected abstract String[] getHometext();
}
