/*
 * Shows a paged list of community pictures and lets the user open one or, depending on role and
 * audit state, start a new release. Pages come through XListView's load-more callback: loadData
 * asks for the rows that follow those already in the adapter, and the loadfinish flag keeps a
 * second request from starting while one is running. Returning from a child screen with result
 * 2002 clears the list and reloads it. The count of such returns, is_image, is handed back to the
 * caller when this screen closes.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.ImageListAdapter;
import com.velnofen.propertymanage.bean.ImageList;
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

public class ImageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private static final String TAG = "ImageActivity";
	private XListView listView;
	private List<ImageList>mList;
	private ImageListAdapter adapter;
	private TextView title;
	private ImageView back_left;
	/**
	 * true while no picture request is in flight; onLoadMore only starts a request when it is set.
	 */
	private boolean loadfinish = true;
	/**
	 * is_image counts reloads after a child returned 2002. jump_type comes from the launching
	 * Intent, with -1 when it is absent.
	 */
	private int is_image = 0,jump_type;
	private RelativeLayout button_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		jump_type = getIntent().getIntExtra("jump_type", -1);
		button_layout=(RelativeLayout)findViewById(R.id.button_layout);
		// jump_type 2 hides button_layout; any other value, including the -1 default, leaves it
		// shown.
		if(jump_type==2){
			button_layout.setVisibility(View.GONE);
		}
		addOnClickListener(R.id.my_release);
		Title();
		initListView();
	}

	public void Title() {
		String TITLE = getResources().getString(R.string.image_title);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitleWithResult();
		initAction();
	}

	/**
	 * Both this back arrow and onBackPressed set result 2002 with is_image, so the caller gets the
	 * same result whichever way the user leaves.
	 */
	protected void initTitleWithResult() {
		back_left = (ImageView) findViewById(R.id.back_left);
		back_left.setVisibility(View.VISIBLE);
		back_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("is_image", is_image);
				setResult(2002, intent);
				mContext.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("is_image", is_image);
		setResult(2002, intent);
		mContext.finish();
	}

	/**
	 * Only load-more is enabled, so this screen pages forward and never pulls to refresh.
	 * PauseOnScrollListener with false, true keeps images loading during a slow scroll and pauses
	 * them during a fling.
	 */
	private void initListView() {
		listView = (XListView) findViewById(R.id.image_listview);
		mList = new ArrayList<ImageList>();
		adapter = new ImageListAdapter(this, mList);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));
		// loadData runs only from onLoadMore and onActivityResult, so the first page relies on
		// this load-more start.
		listView.startLoadMore();
		listView.setOnItemClickListener(this);
	}
	/**
	 * The start offset is the number of rows already in the adapter; e.g. with 20 rows shown, the
	 * request asks for PAGE_SIZE rows from 20. An empty or missing body adds nothing.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("start", adapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		params.put("communityId", getCurrentUser().communityId);
		params.put("role", getCurrentUser().role);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/realPicList", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<List<ImageList>>> token = new TypeToken<Message<List<ImageList>>>() {
						};
						Message<List<ImageList>> dataPackage = GSONUtils
								.fromJson(data, token);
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
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}

					@Override
					public void onStart() {
						// Cleared here and set again in onFinish, which runs after both success
						// and failure, so a failed request does not block later pages.
						loadfinish = false;
					}

					@Override
					public void onFinish() {
						// Ends the footer's loading state whatever the outcome.
						listView.stopLoadMore();
						loadfinish = true;
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ImageReleaseTextActivity.class);
		// the list has a header row, so shift the position by one
		intent.putExtra("realPicId", mList.get(position-1).realPicId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_release:
			// Role 1 may release and is opened for result 2002. Role 2 gets popup type 3 when
			// audit is 1 and type 2 when audit is 0, with no type for other audit values. Role 3
			// gets popup type 1, and any other role does nothing.
			if (getCurrentUser().role == 1) {
				intent.setClass(mContext, ImageReleaseActivity.class);
				intent.putExtra("type", 4);
				startActivityForResult(intent, 2002);
			}
			else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				if (getCurrentUser().audit== 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
				startActivity(intent);
			}
			else if (getCurrentUser().role== 3) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", 1);
				startActivity(intent);
			}
			break;
		}

	}

	/**
	 * Pull-to-refresh is disabled in initListView, so this callback has nothing to do.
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
	
	/**
	 * Switches on resultCode, not requestCode, so any child returning 2002 with data triggers the
	 * reload. The adapter's list is emptied before loadData, which takes its start offset from
	 * adapter.getCount(). This reload does not check loadfinish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 2002:
			if (data != null) {
				adapter.list.clear();
				adapter.notifyDataSetChanged();
				is_image++;
				loadData();
			}
			break;
		default:
			break;
		}
	}

}
