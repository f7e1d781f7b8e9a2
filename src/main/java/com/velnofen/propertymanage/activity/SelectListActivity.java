/*
 * Shows a small two-entry chooser and returns the picked label to its caller. The entries come
 * from two string resources. A tap on a row returns that row's text under "range" with result code
 * 1002. A touch that reaches the activity outside the list closes it with result code 1003 and no
 * extras.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velnofen.propertymanage.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView title;
	private ListView listView;
	private List<String> mList;
	private ArrayList<HashMap<String, Object>> arrayList;
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_list);
		initListView();
	}

	@Override
	protected void onResume() {
		// 设置窗口占整个屏幕的宽
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window keeps its current height; only the width is replaced.
		this.getWindow().setLayout(dm.widthPixels,
				this.getWindow().getAttributes().height);
		super.onResume();
	}

	/**
	 * 点击空白区域直接结束当前窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Intent intent = new Intent();
		// The Intent carries no extras, so the caller can tell a dismissal from a pick only by the
		// 1003 code.
		setResult(1003, intent);
		finish();
		return true;
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.classify_list);
		mList = new ArrayList<String>();
		String[] from = { "name" };
		int[] to = { R.id.classify_text };
		adapter = new SimpleAdapter(SelectListActivity.this, getData(),
				R.layout.classify_list_item, from, to);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private ArrayList<HashMap<String, Object>> getData() {
		arrayList = new ArrayList<HashMap<String, Object>>();
		// Array order sets row order: goods name is row 0 and order id is row 1. Each map holds
		// its label under "name", the key bound to classify_text.
		String name[] = { getResources().getString(R.string.goods_name), getResources().getString(R.string.order_id1) };
		int len = name.length;
		for (int i = 0; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", name[i]);
			arrayList.add(map);
		}
		return arrayList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// SimpleAdapter reports each row's position as its id, and getChildAt counts the visible
		// rows. With both rows on screen, this finds the label of the tapped row.
		TextView c = (TextView) parent.getChildAt((int) id).findViewById(R.id.classify_text);
		String range = c.getText().toString();
		intent.putExtra("range", range);
		setResult(1002, intent);
		finish();
	}

}
