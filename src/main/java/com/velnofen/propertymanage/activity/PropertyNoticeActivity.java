/*
 * Shows the community's notices as a list that grows one page at a time when the user pulls up,
 * and opens a notice's url in PropertyWebActivity when it is tapped. Pull-to-refresh is off, so
 * each load-more gesture goes to loadData. loadData asks the server for the next page, starting at
 * the number of items already in the adapter, and appends what comes back. The loadfinish flag
 * keeps a second request from starting while one is still running.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.PropertyNoticeAdapter;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.PropertyNotice;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 物业信息
 */
public class PropertyNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private TextView title;
	private XListView listView;
	private static final String TAG = "PropertyNoticeActivity";
	private List<PropertyNotice> mList;
	private PropertyNoticeAdapter adapter;
	/**
	 * True while no request is running; cleared in onStart and set again in onFinish, so a gesture
	 * during a load is ignored rather than requesting the same offset twice and duplicating rows.
	 */
	private boolean loadfinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_notice);
		Title();
	}

	public void Title() {
		String TITLE = getResources().getString(R.string.property_notice);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
		initListView();
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.property_listView);
		mList = new ArrayList<PropertyNotice>();
		adapter = new PropertyNoticeAdapter(this, mList);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		// Nothing in this class loads the first page directly; loadData runs only from onLoadMore.
		listView.startLoadMore();
		listView.setOnItemClickListener(this);
	}

	/**
	 * 得到物业信息列表数据
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		// The item count is the paging offset: with 20 notices already shown, the next request
		// asks for rows from 20 onward, PAGE_SIZE at a time.
		params.put("start", adapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		params.put("communityId", getCurrentUser().communityId);//用户小区ID
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/communityInfoList", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				loadfinish = false;
			}

			@Override
			public void onFinish() {
				loadfinish = true;
				listView.stopLoadMore();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<PropertyNotice>>> token = new TypeToken<Message<List<PropertyNotice>>>() {
				};
				Message<List<PropertyNotice>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					// An empty body adds nothing, so reaching the end of the data leaves the list
					// as it is.
					if (CollectionUtils.isNotEmpty(dataPackage.body)) {
						adapter.addAll(dataPackage.body);
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes mList, the list handed to the adapter, so clicks rely on the adapter's addAll
		// having filled that same list.
		Intent intent = new Intent(mContext, PropertyWebActivity.class);
		// position 0 is the list header
		intent.putExtra("url", mList.get(position - 1).url);
		startActivity(intent);
	}

	/**
	 * Left empty because pull-to-refresh is disabled in initListView.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if (loadfinish) {
			loadData();
		}
	}
}
