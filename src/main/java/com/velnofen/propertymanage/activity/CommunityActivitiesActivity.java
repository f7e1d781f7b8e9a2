/*
 * Shows the current user's community activities in a paged list that grows as the user scrolls to
 * the end. initListView creates the adapter and wires the list's load-more callback, which calls
 * loadData. The offset sent is the adapter's current count, and loadfinish blocks a new request
 * while one is running. Pull-to-refresh is off, so onRefresh does nothing.
 */
package com.velnofen.propertymanage.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.CommunityActivityAdapter;
import com.velnofen.propertymanage.bean.ActivityDate;
import com.velnofen.propertymanage.bean.Message;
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
 * 社区活动列表，点击活动进入详情（由适配器处理）
 */
public class CommunityActivitiesActivity extends BaseActivity implements XListView.IXListViewListener {

	private static final String TAG = "CommunityActivitiesActivity";
	private TextView title;
	private XListView listView;
	private List<ActivityDate> mList;
	private CommunityActivityAdapter adapter;
	private boolean loadfinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_activities);
		// No request is made here; data arrives only through onLoadMore.
		Title();
	}

	public void Title() {
		String TITLE = getResources().getString(R.string.community_activities);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
		initListView();
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.listView1);
		mList = new ArrayList<ActivityDate>();
		adapter = new CommunityActivityAdapter(this, mList);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.startLoadMore();
	}

	/**
	 * 分页得到本小区的活动
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		// The offset equals the number of rows already shown. For example, after one full page the
		// next request starts at PAGE_SIZE.
		params.put("start", adapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		// Limits the list to the logged-in user's community.
		params.put("communityId", getCurrentUser().communityId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/activityList", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// Stays false until onFinish, so onLoadMore ignores scrolls during the request.
				loadfinish = false;
			}

			@Override
			public void onFinish() {
				loadfinish = true;
				// This runs after both success and failure, so the list always leaves its loading
				// state.
				listView.stopLoadMore();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<ActivityDate>>> token = new TypeToken<Message<List<ActivityDate>>>() {
				};
				Message<List<ActivityDate>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					// An empty page appends nothing, so the next scroll asks for the same offset
					// again.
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
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if (loadfinish) {
			loadData();
		}
	}
}
