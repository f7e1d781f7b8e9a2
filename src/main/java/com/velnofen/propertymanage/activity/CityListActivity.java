/*
 * Fetches the city list once on creation and shows each city's name. Tapping a row returns that
 * city's name and id to the caller and closes the screen. mList holds the Community objects, and
 * arrayList holds one name map per city for the SimpleAdapter. Both lists are appended together,
 * so a row's position indexes the same city in each.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.bean.Community;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.constant.NetRequestConstant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 城市列表：选择城市后返回 range_city（城市名）和 range_cityid（城市ID），结果码 1005。
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView title;
	private ListView listView;
	private SimpleAdapter adapter;
	private List<Community> mList;
	private ArrayList<HashMap<String, Object>> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		Title();
		initListView();
		loadData();
	}

	public void Title() {
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(getResources().getString(R.string.city_list));
		initTitle();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		mList = new ArrayList<Community>();
		arrayList = new ArrayList<HashMap<String, Object>>();
		// Each map's cityName value fills the item's name text view.
		adapter = new SimpleAdapter(this, arrayList, R.layout.city_list_item,
				new String[] { "cityName" }, new int[] { R.id.vip_friend_item_name });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 加载城市列表
	 */
	private void loadData() {
		// No request parameters are sent.
		HttpUtil.post(NetRequestConstant.CITYLIST, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<Community>>> token = new TypeToken<Message<List<Community>>>() {
				};
				Message<List<Community>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					// A null body adds no rows, but the adapter is still notified.
					if (dataPackage.body != null) {
						for (Community city : dataPackage.body) {
							// Kept in step with arrayList so that onItemClick can find the city by
							// its row position.
							mList.add(city);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("cityName", city.cityName);
							arrayList.add(map);
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is valid for mList because rows are only ever added together with an mList
		// entry.
		Community city = mList.get(position);
		Intent intent = new Intent();
		// Both extras come from the tapped city. The id is then parsed with Integer.parseInt,
		// which throws NumberFormatException if cityId is not a decimal integer.
		intent.putExtra("range_city", city.cityName);
		// 读取方用 getIntExtra，所以城市ID以 int 返回
		intent.putExtra("range_cityid", Integer.parseInt(city.cityId));
		// The result code, not the extras alone, tells the caller that a city was picked.
		setResult(Constant.RANGE_City, intent);
		finish();
	}
}
