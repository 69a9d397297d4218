/*
 * Search screen that keeps a history of search terms as SearchEntity rows in a local xUtils SQLite
 * database. ViewUtils.inject sets the content view from @ContentView, fills the @ViewInject fields
 * and binds the @OnClick and @OnItemClick methods. A search stores or re-dates the typed text and
 * then opens ShopSearchDetail. onResume reloads the history newest first, so returning from the
 * detail screen shows the updated order. The delete button drops the table and reloads the list.
 */
package com.melnetix.app.shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melnetix.app.R;
import com.melnetix.app.shopping.adapter.ShopSearchListView;
import com.melnetix.app.shopping.entities.SearchEntity;
import com.melnetix.common.utils.MLog;
import com.melnetix.common.utils.MyToast;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.shop_search_activity)
public class ShopSearchActivity extends Activity {
	ShopSearchListView adapter;
	DbUtils db;
	List<SearchEntity> list;
	Activity self;
	@ViewInject(R.id.search_listview)
	ListView listview;
	@ViewInject(R.id.search_edittexts)
	private EditText search_edittexts;
	@ViewInject(R.id.text)
	private TextView text;
	@ViewInject(R.id.search_delete)
	TextView search_delete;
	@ViewInject(R.id.btnback)
	LinearLayout btnback;
	@ViewInject(R.id.button_search_clear)
	ImageButton button_search_clear;
	@ViewInject(R.id.button_search)
	ImageButton button_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before any injected field is used below; otherwise btnback, listview and the
		// other fields are still null.
		ViewUtils.inject(this);
		btnback.setVisibility(View.GONE);
		self = this;
		db = DbUtils.create(self);
		list = new ArrayList<SearchEntity>();
		adapter = new ShopSearchListView(self, list);
		listview.setAdapter(adapter);
		button_search_clear.setVisibility(View.GONE);
		// The clear button is shown only while the box holds text.
		search_edittexts.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					button_search_clear.setVisibility(View.GONE);
				} else {
					button_search_clear.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	@OnItemClick(R.id.search_listview)
	public void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a history row shows that row's text in a toast.
		MyToast.show(self, adapter.getItem(position).getText());
	}

	@OnClick({ R.id.button_search, R.id.search_delete, R.id.button_search_clear,
			R.id.btnback })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.button_search:
			MyToast.show(self, "你点击了搜索");
			// The term is saved before the detail screen opens, so onResume shows it at the top on
			// return.
			insertdb();
			Intent i = new Intent(self, ShopSearchDetail.class);
			startActivity(i);
			break;
		case R.id.search_delete:
			cleardb();
			selectdb();
			break;
		case R.id.button_search_clear:
			search_edittexts.setText("");
			break;
		case R.id.btnback:
			// btnback is hidden in onCreate, and this case does nothing.
			break;
		}
	}

	public void cleardb() {
		try {
			db.dropTable(SearchEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void selectdb() {
		String temp = "";
		try {
			List<SearchEntity> children = db
					.findAll(Selector.from(SearchEntity.class).orderBy("date",
							true));
			adapter.refresh(children);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// temp is never changed, so each reload clears this label.
		text.setText(temp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		selectdb();
	}

	public void insertdb() {
		SearchEntity parent = new SearchEntity();
		parent.setText(search_edittexts.getText().toString());
		parent.setDate(new Date(new java.util.Date().getTime()));
		try {
			db.configAllowTransaction(true);
			db.configDebug(true);
			// An "in" match with a single value acts as equality on the exact typed text. A match
			// only gets a new date, so the term moves to the top without a duplicate row;
			// otherwise a new row is saved. An empty box is stored like any other term.
			SearchEntity entity = db.findFirst(Selector
					.from(SearchEntity.class)
					.where("text",
							"in",
							new String[] { search_edittexts.getText()
									.toString() }));
			if (entity != null) {
				entity.setDate(new Date(new java.util.Date().getTime()));
				db.update(entity);
			} else {
				db.saveBindingId(parent);
			}

		} catch (DbException e) {
			// Database errors are only logged; the search still proceeds to the detail screen.
			MLog.e("xibi", e.getMessage());
		}
	}

}
