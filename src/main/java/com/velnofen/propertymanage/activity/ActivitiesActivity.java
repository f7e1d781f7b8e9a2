/*
 * Shows one community activity's details and its paged comments, and lets a certified owner sign
 * up, praise the activity or write a comment. onCreate reads the activity id, registers the click
 * targets, binds views, builds the comment list and then requests the details. The sign-up and
 * praise requests reload the details when the server reports success, and a returned comment
 * reloads the comments from the first page. Comments are fetched in pages whose offset is the
 * adapter's current count, and onLoadMore skips a request while one is running. Every click first
 * checks the user's role and sends any role other than 1 to a registration popup.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.adapter.ActivityCommunityAdapter;
import com.velnofen.propertymanage.bean.ActivityComment;
import com.velnofen.propertymanage.bean.ActivityInfo;
import com.velnofen.propertymanage.bean.Apply;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 进行中的社区活动详情：报名、点赞、评论
 */
public class ActivitiesActivity extends BaseActivity implements XListView.IXListViewListener {

	private static final String TAG = "ActivitiesActivity";
	private TextView title;
	/** 活动ID */
	private int id;

	private ImageView avtivites_image;
	private TextView activities_name;
	private TextView activities_time;
	private TextView activities_ps;
	private TextView activities_man;
	private TextView activities_call;
	private TextView activities_man_num;
	private TextView activities;
	private ImageView zang_image;
	private TextView zan_num;

	private XListView listView;
	private List<ActivityComment> mList;
	private ActivityCommunityAdapter adapter;
	/**
	 * This is false from the start of a comment request until its finish, and onLoadMore only asks
	 * for a new page while it is true.
	 */
	private boolean loadfinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Defaults to -1 when the intent carries no id. It is sent as activityId in every request.
		id = getIntent().getIntExtra("id", -1);
		// The sign-up button is registered separately in initSign so that a subclass can leave it
		// out.
		addOnClickListener(R.id.comment, R.id.zan);
		initSign();
		// The views must be bound here because initData writes into them when the detail response
		// arrives.
		find();
		Title();
		loadData();
	}

	/** 页面布局 */
	protected int getLayoutId() {
		// ActivitiesOverActivity overrides this to use its own layout.
		return R.layout.activities;
	}

	/** 报名按钮 */
	protected void initSign() {
		addOnClickListener(R.id.activities_man_my);
	}

	private void find() {
		avtivites_image = (ImageView) findViewById(R.id.avtivites_image);
		activities_name = (TextView) findViewById(R.id.activities_name);
		activities_time = (TextView) findViewById(R.id.activities_time);
		activities_ps = (TextView) findViewById(R.id.activities_ps);
		activities_man = (TextView) findViewById(R.id.activities_man);
		activities_call = (TextView) findViewById(R.id.activities_call);
		activities_man_num = (TextView) findViewById(R.id.activities_man_num);
		activities = (TextView) findViewById(R.id.activities);
		zang_image = (ImageView) findViewById(R.id.zang_image);
		zan_num = (TextView) findViewById(R.id.zan_num);
	}

	public void Title() {
		String TITLE = getResources().getString(R.string.community_activities);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
		// initListView creates the adapter whose count loadDataComment uses as its offset, so it
		// must run before any comment request.
		initListView();
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.over_listView);
		mList = new ArrayList<ActivityComment>();
		adapter = new ActivityCommunityAdapter(this, mList);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.startLoadMore();
	}

	/**
	 * 活动详情
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("activityId", id);
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/activityInfo", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<ActivityInfo>> token = new TypeToken<Message<ActivityInfo>>() {
				};
				Message<ActivityInfo> dataPackage = GSONUtils.fromJson(data, token);
				// State 1 means success. Any other state shows the server's errMsg.
				if (dataPackage.state == 1) {
					initData(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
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

	private void initData(ActivityInfo info) {
		ImageLoader.getInstance().displayImage(info.imgPath, avtivites_image,
				ImageLoadOptions.getDefaultOptions(R.drawable.default_huodong));
		activities_name.setText(info.activityName);
		activities_time.setText(info.holdTime);
		activities_ps.setText(info.place);
		activities_man.setText(info.contact);
		activities_call.setText(info.contactTel);
		// The attendee count is followed by a text suffix from the resources.
		activities_man_num.setText(info.attendNum + getString(R.string.activities_num_text));
		activities.setText(info.content);
		// Appending an empty string turns the count into a CharSequence. Passing the int alone
		// would call the resource-id overload of setText.
		zan_num.setText(info.praiseTimes + "");
		// isPraised 1 shows one icon, and any other value shows the other.
		zang_image.setImageResource(info.isPraised == 1 ? R.drawable.zang : R.drawable.zang_d);
	}

	/**
	 * 分页得到活动的评论
	 */
	private void loadDataComment() {
		RequestParams params = new RequestParams();
		// The offset is the number of comments already shown. For example, after two full pages
		// the next request starts at 2 × PAGE_SIZE, and after the list is cleared it starts at 0.
		params.put("start", adapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		// The same value 1 is passed as the type extra when onClick opens the comment editor.
		params.put("commentType", 1);
		params.put("activityId", id);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/commentList", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<ActivityComment>>> token = new TypeToken<Message<List<ActivityComment>>>() {
				};
				Message<List<ActivityComment>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					// Each new page is appended after the comments already shown.
					adapter.addAll(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onStart() {
				loadfinish = false;
			}

			@Override
			public void onFinish() {
				// This runs after both success and failure, so the list always leaves its
				// load-more state and onLoadMore is allowed again.
				listView.stopLoadMore();
				loadfinish = true;
			}
		});
	}

	/**
	 * 报名
	 */
	private void loadDataApply() {
		RequestParams params = new RequestParams();
		params.put("activityId", id);
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/activityApply", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<Apply>> token = new TypeToken<Message<Apply>>() {
				};
				Message<Apply> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					// Result 1 means the sign-up went through, and the details are reloaded so the
					// attendee count refreshes. Any other result shows a failure toast.
					if (dataPackage.body.result == 1) {
						AppToast.toastShortMessage(mContext, "报名成功");
						loadData();
					} else {
						AppToast.toastShortMessage(mContext, "报名失败");
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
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

	/**
	 * 点赞
	 */
	private void loadDataPraise() {
		// Unlike the detail and sign-up requests, this request shows no progress dialog.
		RequestParams params = new RequestParams();
		params.put("activityId", id);
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/activityPraise", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
				};
				Message<Result> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					// Result 0 means the user already praised the activity. Result 1 means the
					// praise was recorded, and the details are reloaded so the count and icon
					// update. Any other value shows nothing.
					if (dataPackage.body.result == 0) {
						AppToast.toastShortMessage(mContext, "您已经赞过了");
					} else if (dataPackage.body.result == 1) {
						AppToast.toastShortMessage(mContext, "点赞成功");
						loadData();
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
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only role 1 may act. Every other user is sent to RegisterPopupActivity, and the clicked
		// action is dropped.
		if (getCurrentUser().role != 1) {
			// 非认证业主先去注册或认证
			intent.setClass(mContext, RegisterPopupActivity.class);
			// The popup_type extra is 3 for role 2 with audit 1, 2 for role 2 with audit 0, and 1
			// for role 3. Other combinations open the popup with no popup_type extra.
			if (getCurrentUser().role == 2) {
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
			} else if (getCurrentUser().role == 3) {
				intent.putExtra("popup_type", 1);
			}
			startActivity(intent);
			return;
		}
		switch (v.getId()) {
		case R.id.activities_man_my:
			loadDataApply();
			break;
		case R.id.zan:
			loadDataPraise();
			break;
		case R.id.comment:
			intent.setClass(mContext, ImageReleaseActivity.class);
			// Opens the comment editor for this activity. Its result comes back to
			// onActivityResult.
			intent.putExtra("type", 1);
			intent.putExtra("activityId", id);
			startActivityForResult(intent, 2001);
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Skips the call while a page is still loading, so the same offset is not fetched twice.
		if (loadfinish) {
			loadDataComment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This matches on the result code 2001, not on the request code, and reloads only when
		// result data is present.
		switch (resultCode) {
		case 2001:
			if (data != null) {
				// Clearing the list makes getCount return 0, so loadDataComment starts again from
				// the first page, which includes the new comment.
				adapter.list.clear();
				adapter.notifyDataSetChanged();
				loadDataComment();
			}
			break;
		}
	}
}
