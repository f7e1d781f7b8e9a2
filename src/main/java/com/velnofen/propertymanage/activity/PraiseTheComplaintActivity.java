/*
 * Lists praise or complaint entries in a paged XListView, either everyone's entries (type_link 0)
 * or the current user's (type_link 1). The "id" extra picks praise or complaint wording and the
 * type code sent to the server. initListView builds a fresh list and adapter for the current tab
 * and starts the first page through onLoadMore, which calls loadData or loadDataMe. Each request
 * checks that its adapter and tab are still current before it touches shared state. Item taps and
 * the create button open other screens for a result, and a 2004 result rebuilds the list.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.PraiseTheComplaintMeAdapter;
import com.velnofen.propertymanage.adapter.PraiseTheComplaintOursAdapter;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.PraiseTheComplaintMe;
import com.velnofen.propertymanage.bean.PraiseTheComplaintOurs;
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
 * 表扬与投诉列表界面
 */
public class PraiseTheComplaintActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private static final String TAG = "PraiseTheComplaintActivity";
	private RadioButton everyone_complaint;
	private RadioButton my_complaint;
	private XListView listView;
	/**
	 * Passed to the everyone adapter; onItemClick indexes this list by click position.
	 */
	private List<PraiseTheComplaintOurs> mList;
	private PraiseTheComplaintOursAdapter adapter;
	private PraiseTheComplaintMeAdapter adapterMe;
	private List<PraiseTheComplaintMe> meList;
	/**
	 * True when no request for the shown list is in flight; onLoadMore skips loading while false
	 * so pages are not fetched twice.
	 */
	private boolean loadfinish = true; // 控制加载更多时的线程开关
	private RadioGroup community_radio;
	private int type_link = 0; // type = 0 , 查询所有。 type = 1, 查询自己的类型。
	/**
	 * Stays -1 when the "id" extra is absent; then no title branch applies and no type is sent.
	 */
	private int type;// 控制repair维修页 与 CampliantActivity 投诉页互用
	private TextView title;// 控制repair维修页 与 CampliantActivity 投诉页标题一致
	private Button me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.praise_the_complaint);

		type = getIntent().getIntExtra("id", -1);// 通过初始化获取判断

		community_radio = (RadioGroup) findViewById(R.id.community_radio);
		everyone_complaint = (RadioButton) findViewById(R.id.everyone_complaint);
		my_complaint = (RadioButton) findViewById(R.id.my_complaint);
		me = (Button) findViewById(R.id.me_complaint);
		listView = (XListView) findViewById(R.id.listView_ptc);

		addOnClickListener(R.id.everyone_complaint, R.id.my_complaint,
				R.id.me_complaint);
		// Title also runs initTitle, initAction and the first initListView, so it must come after
		// the views above are found.
		Title();
	}

	/**
	 * 访问下层标题
	 * 
	 */
	public void Title() {

		title = (TextView) findViewById(R.id.header_htv_subtitle);
		
		// Type 2 keeps the layout's button labels and only sets the title; type 1 switches the
		// title and all three button labels to praise wording.
		if (type == 2) {
			title.setText(getResources().getString(R.string.complaint_complaint));	
		}
		if (type == 1) {
			title.setText(getResources().getString(R.string.repair_repair));
			everyone_complaint.setText(R.string.everyone_praise);
			my_complaint.setText(R.string.my_praise);
			me.setText(R.string.me_praise);				
		}
		
		initTitle();
		initAction();
		initListView();
	}

	private void initListView() {

		// Each call replaces the list and adapter only for the active tab; the other tab's adapter
		// stays until its own tab is shown.
		if (type_link == 0) {
			mList = new ArrayList<PraiseTheComplaintOurs>();
			adapter = new PraiseTheComplaintOursAdapter(this, mList);
			listView.setAdapter(adapter);
		} else {
			meList = new ArrayList<PraiseTheComplaintMe>();
			adapterMe = new PraiseTheComplaintMeAdapter(this, meList);
			listView.setAdapter(adapterMe);
		}

		// Only pull-up loading is used; onRefresh does nothing.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false); // 是否实现下拉刷新"true"，否"false"
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));

		// Starts the first page right away; loading goes through onLoadMore, which checks
		// loadfinish. A page still loading belongs to the old list, so the flags are reset first.
		loadfinish = true;
		listView.stopLoadMore();
		listView.startLoadMore();
		listView.setOnItemClickListener(this);
	}

	/**
	 * Requests the next page of everyone's entries for the user's community and property company
	 * and appends it to adapter.
	 */
	private void loadData() {

		RequestParams params = new RequestParams();
		params.put("communityId", getCurrentUser().communityId);
		params.put("propCompanyId", getCurrentUser().propCompanyId);
		// The paging offset is the number of rows already shown: after two full pages of 10 rows,
		// start is 20.
		params.put("start", adapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);

		// The server type code is the reverse of this screen's: type 1 is sent as 2, type 2 as 1,
		// and type -1 sends none.
		if (type == 1) {
			params.put("type", 2);
		}
		if (type == 2) {
			params.put("type", 1);
		}

		// Captured so the callbacks can tell whether initListView replaced the adapter after this
		// request started.
		final PraiseTheComplaintOursAdapter loading = adapter;
		// 公共表扬列表查询
		HttpUtil.post(
				"http://203.0.113.10:8080/WGBServices/api/publicCompraiseList",
				params, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failure only shows a toast; the library still calls onFinish afterwards,
						// which opens loading again.
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						// The list was rebuilt or switched meanwhile: this page is not its own.
						if (loading != adapter || type_link != 0) return;

						TypeToken<Message<List<PraiseTheComplaintOurs>>> token = new TypeToken<Message<List<PraiseTheComplaintOurs>>>() {
						};
						Message<List<PraiseTheComplaintOurs>> dataPackage = GSONUtils
								.fromJson(data, token);
						// State 1 is success; an empty body adds nothing, so the list just stops
						// growing, while other states show the server's errMsg.
						if (dataPackage.state == 1) {
							if (CollectionUtils.isNotEmpty(dataPackage.body)) {
								adapter.addAll(dataPackage.body);
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onStart() {
						if (loading != adapter || type_link != 0) return;
						// Blocks onLoadMore from sending another request for this list until
						// onFinish.
						loadfinish = false;
					}

					@Override
					public void onFinish() {
						// Stale requests leave loadfinish alone, because initListView already
						// reset it for the new list.
						if (loading != adapter || type_link != 0) return;
						loadfinish = true;
						listView.stopLoadMore();
					}
				});
	}

	/**
	 * 加载自己的数据
	 * 
	 */
	private void loadDataMe() {

		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		// The offset comes from adapterMe, which initListView has just created when type_link is
		// 1.
		params.put("start", adapterMe.getCount());
		params.put("rows", Constant.PAGE_SIZE);

		if (type == 1) {
			params.put("type", 2);
		}
		if (type == 2) {
			params.put("type", 1);
		}

		final PraiseTheComplaintMeAdapter loadingMe = adapterMe;
		// 用户表扬信息查询
		HttpUtil.post(
				"http://203.0.113.10:8080/WGBServices/api/userCompraiseList",
				params, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						// Drops pages meant for an adapter that was replaced or for a tab no
						// longer shown.
						if (loadingMe != adapterMe || type_link != 1) return;

						TypeToken<Message<List<PraiseTheComplaintMe>>> token = new TypeToken<Message<List<PraiseTheComplaintMe>>>() {
						};
						Message<List<PraiseTheComplaintMe>> dataPackage = GSONUtils
								.fromJson(data, token);
						if (dataPackage.state == 1) {
							if (CollectionUtils.isNotEmpty(dataPackage.body)) {
								adapterMe.addAll(dataPackage.body);
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onStart() {
						if (loadingMe != adapterMe || type_link != 1) return;
						loadfinish = false;
					}

					@Override
					public void onFinish() {
						if (loadingMe != adapterMe || type_link != 1) return;
						loadfinish = true;
						listView.stopLoadMore();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_complaint:
			type_link = 1;
			// Empties the everyone list before initListView installs a new adapter for the user's
			// own tab.
			adapter.list.clear();
			initListView();

			break;

		case R.id.everyone_complaint:
			type_link = 0;
			// 尚未切换到“我的”列表时 adapterMe 还未创建
			if (adapterMe != null) {
				adapterMe.list.clear();
			}
			initListView();

			break;

		case R.id.me_complaint:

			Intent intent = new Intent(mContext, ApplicationActivity.class);
			// 控制维修页与申请页互用
			intent.putExtra("type", type);
			// 控制“我要表扬”第一个radio不同代表不同的内容显示
			intent.putExtra("type_link", type_link);
			// Request code 2004; onActivityResult below checks the result code, not the request
			// code.
			startActivityForResult(intent, 2004);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a result code of 2004 with non-null data rebuilds the list; clear and notify empty
		// the on-screen adapter until initListView replaces it and loads page one.
		switch (resultCode) {
		case 2004:
			if (data != null) {
				if (type_link == 0) {
					adapter.list.clear();
					adapter.notifyDataSetChanged();
					initListView();
				} else {
					adapterMe.list.clear();
					adapterMe.notifyDataSetChanged();
					initListView();
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (type_link == 0) {
			Intent intent = new Intent(mContext, DetailRepliedActivity.class);
			// Position is reduced by one before indexing, so a click at position 1 opens the first
			// entry.
			intent.putExtra("compraiseId", mList.get(position - 1).compraiseId);
			intent.putExtra("type_link", type_link);
			intent.putExtra("type", type);
			startActivityForResult(intent, 2004);
		}
		if (type_link == 1) {
			// In the user's own list, status 1 entries open DetailsActivity; any other status
			// opens DetailRepliedActivity, as every entry in the everyone list does.
			if (meList.get(position - 1).status != 1) {
				Intent intent = new Intent(mContext, DetailRepliedActivity.class);
				intent.putExtra("compraiseId", meList.get(position - 1).compraiseId);
				intent.putExtra("type_link", type_link);
				intent.putExtra("type", type);
				startActivityForResult(intent, 2004);
			} else {
				Intent intent = new Intent(mContext, DetailsActivity.class);
				intent.putExtra("compraiseId", meList.get(position - 1).compraiseId);
				intent.putExtra("type_link", type_link);
				intent.putExtra("type", type);
				startActivityForResult(intent, 2004);
			}
		}
	}

	// 重载两个方法，加载更多时实现
	@Override
	public void onRefresh() {
		// 下拉刷新（无）

	}

	@Override
	public void onLoadMore() {

		// While a request is in flight the pull is simply ignored, not queued.
		if (loadfinish) {
			if (type_link == 0) {
				loadData();
			}
			if (type_link == 1) {
				loadDataMe();
			}
		}
	}
}
