/*
 * Lists five fixed message categories in a popup window stretched to the full screen width.
 * Picking a row returns its label as the range extra with result 1002. A touch that reaches the
 * activity outside the list, or the back key, returns an empty intent with result 1003.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息分类选择弹出框：选中的分类以 1002 和 range 返回，点空白处或返回键以 1003 关闭
 */
public class ClassifyListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Row positions index this array directly, so reordering it changes the label each row
	 * returns.
	 */
	private String name[] = { "全部", "报名活动", "物业缴费", "停车缴费", "快递代收" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_list);
		initListView();
	}

	@Override
	protected void onResume() {
		// 设置窗口占整个屏幕的宽
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only the width changes; the window keeps its current height.
		this.getWindow().setLayout(dm.widthPixels,
				this.getWindow().getAttributes().height);
		super.onResume();
	}

	/**
	 * 点击空白区域直接结束当前窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the list does not consume ends up here, including the first down event, so a
		// single tap outside closes the window.
		setResult(1003, new Intent());
		finish();
		return true;
	}

	@Override
	public void onBackPressed() {
		setResult(1003, new Intent());
		finish();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.classify_list);
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < name.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", name[i]);
			arrayList.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(ClassifyListActivity.this,
				arrayList, R.layout.classify_list_item, new String[] { "name" },
				new int[] { R.id.classify_text });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The label itself is returned, not the row index.
		intent.putExtra("range", name[position]);
		setResult(1002, intent);
		finish();
	}

}
