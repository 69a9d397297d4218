/*
 * Keeps a local search history as SearchEntity rows in an xUtils database and lists it under a
 * search box. Each onResume reloads the rows, newest first, into the adapter. Searching saves the
 * typed text, or refreshes the date of a matching row, then opens MerchantSearchInfoActivity with
 * the text in the "search" extra. Picking a history row opens the same screen without saving. The
 * list footer and the delete view both drop the table to clear the history.
 */
package com.melnetix.app.merchanrt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.shopping.adapter.ShopSearchListView;
import com.melnetix.app.shopping.entities.SearchEntity;
import com.melnetix.common.utils.MLog;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.merchanrt_search_activity)
public class MerchanrtSearchActivity extends BaseActivity {
	@ViewInject(R.id.search_edittexts)
	private EditText search_edittexts;
	@ViewInject(R.id.search_listview)
	ListView listview;
	@ViewInject(R.id.search_delete)
	TextView search_delete;
	ShopSearchListView adapter;
	List<SearchEntity> list;
	DbUtils db;
	/**
	 * Footer row at the end of the list; tapping it clears the history.
	 */
	View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initNavView();
		// 搜索框开始加载数据库
		db = DbUtils.create(self);
		list = new ArrayList<SearchEntity>();
		adapter = new ShopSearchListView(self, list);
		v = LayoutInflater.from(self).inflate(
				R.layout.merchanrt_search_clear_foot, null);
		// Older Android versions require a footer to be added before setAdapter, hence this order.
		listview.addFooterView(v);
		listview.setAdapter(adapter);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cleardb();
				// Swaps in an empty list and a new adapter, so the list shows nothing without
				// querying the dropped table.
				list = new ArrayList<SearchEntity>();
				adapter = new ShopSearchListView(self, list);
				listview.setAdapter(adapter);
			}
		});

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
			}
		});
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("搜索");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@OnItemClick(R.id.search_listview)
	public void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Puts the chosen entry's text into the box first, so the launched screen receives it the
		// same way a typed search does.
		search_edittexts.setText(adapter.getItem(position).getText());
		Intent i = new Intent(self, MerchantSearchInfoActivity.class);
		i.putExtra("search", search_edittexts.getText().toString());
		startActivity(i);
	}

	@OnClick({ R.id.button_search, R.id.button_search_clear,
			R.id.search_delete, R.id.nav_back })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.button_search:
			// History is written before the result screen opens, so onResume finds the entry when
			// the user returns.
			insertdb();
			Intent i = new Intent(self, MerchantSearchInfoActivity.class);
			i.putExtra("search", search_edittexts.getText().toString());
			startActivity(i);
			break;
		case R.id.search_delete:
			cleardb();
			// Reloads the list right after dropping the table.
			selectdb();
			break;
		case R.id.button_search_clear:
			search_edittexts.setText("");
			break;
		default:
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
		// 查看本地数据库
		try {
			// Passing true to orderBy sorts by date descending, so the latest search comes first.
			list = db.findAll(Selector.from(SearchEntity.class).orderBy("date",
					true));
			// Both the field and the adapter receive the new list, which keeps them in step.
			adapter.refresh(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here shows entries added by searches made before returning from the result
		// screen.
		selectdb();
	}

	public void insertdb() {
		SearchEntity item = new SearchEntity();
		item.setText(search_edittexts.getText().toString());
		// Stored as a java.sql.Date built from the current time in milliseconds.
		item.setDate(new Date(new java.util.Date().getTime()));
		try {
			db.configAllowTransaction(true);
			db.configDebug(true);
			// Looks for a row whose text equals the typed text, using "in" with a one-element
			// array.
			SearchEntity old = db.findFirst(Selector.from(SearchEntity.class)
					.where("text", "in",
							new String[] { search_edittexts.getText()
									.toString() }));
			// A repeated search only moves its date forward, so the history keeps one row per text
			// and that row rises to the top.
			if (old != null) {
				old.setDate(new Date(new java.util.Date().getTime()));
				db.update(old);
			} else {
				// saveBindingId inserts the row and writes the generated id back into item.
				db.saveBindingId(item);
			}
		} catch (DbException e) {
			// Database failures are only logged; the caller opens the result screen regardless.
			MLog.e("xibi", e.getMessage());
		}
	}
}
