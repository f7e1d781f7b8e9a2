/*
 * Shows one of four paged lists, chosen by the jump_type extra: 1 the user's comments, 2 the
 * user's own pictures, 3 collected goods, 4 pictures of the user whose id came in the intent.
 * onResume builds an empty list and adapter for that mode and puts the list into its load-more
 * state. onLoadMore then calls the matching load method, which posts start, rows and user id and
 * appends any returned rows to the adapter. The loadfinish flag is cleared in each request's
 * onStart and set in onFinish, so only one request runs at a time. Item clicks and long presses
 * open detail or delete popups for modes 2 to 4.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.velnofen.propertymanage.adapter.ImageListAdapter;
import com.velnofen.propertymanage.adapter.MyCollectAdapter;
import com.velnofen.propertymanage.adapter.MyCommentAdapter;
import com.velnofen.propertymanage.adapter.MyImageListAdapter;
import com.velnofen.propertymanage.bean.Exactly;
import com.velnofen.propertymanage.bean.IUserCommentListBean;
import com.velnofen.propertymanage.bean.IUserRealPicListBean;
import com.velnofen.propertymanage.bean.ImageList;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的 评论
 * 
 */
public class MyCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private static final String TAG = MyCommentActivity.class.getSimpleName();
	/**
	 * Mode read from the intent in onCreate, or -1 when absent, which makes Title toast and
	 * finish. It picks the adapter, the request and the click behaviour everywhere below.
	 */
	private int jump_type;
	/**
	 * Only used by mode 4; modes 1 to 3 send the current user's id instead.
	 */
	private String userId;
	/**
	 * False only while a request is running; onLoadMore ignores triggers until onFinish sets it
	 * back.
	 */
	private boolean loadfinish = true;
	private TextView title;// 头
	private XListView listView;
	/**
	 * Adapter for mode 4; only the list and adapter pair of the active mode is ever created.
	 */
	private ImageListAdapter adapter;
	private ArrayList<HashMap<String, Object>> arrayList;
	private List<ImageList> mList;
	// 我的晒图
	private List<IUserRealPicListBean> myList;
	private MyImageListAdapter myadapter;
	// 我的评论
	private List<IUserCommentListBean> commentList;
	private MyCommentAdapter commentadapter;
	// 我的收藏
	private List<Exactly> collectList;
	private MyCollectAdapter collectadapter;
	private String realPicId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment);
		jump_type = getIntent().getIntExtra("jump_type", -1);
		userId = getIntent().getStringExtra("userId");
		Title();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a detail or delete popup discards the loaded
		// rows and pages again from start 0.
		initListView();
		
	}

	public void Title() {
		// Sets the header text for modes 1 to 4; any other value shows an error toast and calls
		// finish, though initTitle and initAction below still run.
		title = (TextView) findViewById(R.id.header_htv_subtitle); if (jump_type == 1) {
			title.setText(getResources().getString(R.string.my_evaluation));
		}else if(jump_type == 2){
			title.setText(getResources().getString(R.string.my_image));
		}else if(jump_type == 3){
			title.setText(getResources().getString(R.string.my_collect));
		}else if(jump_type == 4){
			title.setText(getResources().getString(R.string.image_title));
		}else{
			AppToast.toastShortMessage(mContext, "跳转出现问题！");
			finish();
		}
		initTitle();
		initAction();
	}

	// 初始化列表
	private void initListView() {
		listView = (XListView) findViewById(R.id.mycomment_list);
		listView.setFocusable(false);
		if (jump_type == 1) {
			// 初始化我的评论内容
			commentList = new ArrayList<IUserCommentListBean>();
			commentadapter = new MyCommentAdapter(this, commentList);
			listView.setAdapter(commentadapter);
		} else if (jump_type == 2) {
			// 初始化我拍摄内容
			myList = new ArrayList<IUserRealPicListBean>();
			myadapter = new MyImageListAdapter(this, myList);
			listView.setAdapter(myadapter);
			//长按删除
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext,RegisterPopupActivity.class);
					// Position is offset by one, so list position 1 maps to the first row; popup
					// type 12 with the picture id opens the long-press delete popup.
					intent.putExtra("realPicId", myList.get(position-1).realPicId);
					intent.putExtra("popup_type", 12);
					startActivity(intent);
					return true;
				}
			});
		} else if (jump_type == 3) {
			// 初始化我的收藏内容
			collectList = new ArrayList<Exactly>();
			collectadapter = new MyCollectAdapter(this, collectList);
			listView.setAdapter(collectadapter);
			//长按删除
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext,RegisterPopupActivity.class);
					// Same pattern as mode 2, with popup type 13 and the collected goods id.
					intent.putExtra("goodsId", collectList.get(position-1).goodsId);
					intent.putExtra("popup_type", 13);
					startActivity(intent);
					return true;
				}
			});
		} else if (jump_type == 4) {
			// 初始化逆天内容
			mList = new ArrayList<ImageList>();
			adapter = new ImageListAdapter(this, mList);
			listView.setAdapter(adapter);
		}
		// Only pull-up loading is enabled; onRefresh does nothing, so pull-down is turned off
		// below.
		listView.setPullLoadEnable(true);
		// Image loading pauses while the list flings but keeps going during a touch scroll.
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false,
				true));
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		// Paging begins from the list's load-more state rather than a direct request; onLoadMore
		// below picks which request to send.
		listView.startLoadMore();
		listView.setOnItemClickListener(this);
	}

	// 逆天
	private void loadDataNe() {
		RequestParams params = new RequestParams();
		// The offset is the number of rows already shown: with 20 rows loaded, the next request
		// starts at 20, so paging continues where the last page ended.
		params.put("start", adapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		// Sends the userId from the intent, unlike the other modes, so the list belongs to
		// whichever user the caller named.
		params.put("userId", userId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userRealPicList",params , new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<ImageList>>> token = new TypeToken<Message<List<ImageList>>>() {
				};
				Message<List<ImageList>> dataPackage = GSONUtils.fromJson(data, token);
				// State 1 means success and an empty body adds nothing; any other state shows the
				// server's errMsg.
				if (dataPackage.state == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.body))
						adapter.addAll(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onStart() {
				loadfinish = false;
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the footer is stopped and
				// loadfinish restored either way.
				listView.stopLoadMore();
				loadfinish = true;
			}
		});
	}

	// 请求我的晒图数据
	private void loadDataMy() {
		RequestParams params = new RequestParams();
		// Same paging as loadDataNe and the same endpoint, but for the signed-in user's own
		// pictures.
		params.put("start", myadapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		params.put("userId", getCurrentUser().userId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userRealPicList",params , new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<IUserRealPicListBean>>> token = new TypeToken<Message<List<IUserRealPicListBean>>>() {
				};
				Message<List<IUserRealPicListBean>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.body))
						myadapter.addAll(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onStart() {
				loadfinish = false;
			}

			@Override
			public void onFinish() {
				listView.stopLoadMore();
				loadfinish = true;
			}
		});
	}

	// 请求我的收藏数据
	private void loadCollectDate() {
		RequestParams params = new RequestParams();
		// Paged like the other loaders; the rows become Exactly items, whose goodsId the click and
		// long-press handlers read.
		params.put("start", collectadapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		params.put("userId", getCurrentUser().userId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCollectedGoodsList",params , new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<Exactly>>> token = new TypeToken<Message<List<Exactly>>>() {
				};
				Message<List<Exactly>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.body))
						collectadapter.addAll(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext,dataPackage.errMsg);
				}
			}

			@Override
			public void onStart() {
				loadfinish = false;
			}

			@Override
			public void onFinish() {
				listView.stopLoadMore();
				loadfinish = true;
			}
		});
	}

	// 请求我的评论数据
	private void loadCommentDate() {
		RequestParams params = new RequestParams();
		// Comment rows; mode 1 sets no click or long-press action, so onItemClick does nothing for
		// it.
		params.put("start", commentadapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		params.put("userId", getCurrentUser().userId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCommentList",params , new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<IUserCommentListBean>>> token = new TypeToken<Message<List<IUserCommentListBean>>>() {
				};
				Message<List<IUserCommentListBean>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.body))
						commentadapter.addAll(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onStart() {
				loadfinish = false;
			}

			@Override
			public void onFinish() {
				listView.stopLoadMore();
				loadfinish = true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 maps the clicked row to its list index, as in the long-press handlers. Mode
		// 2 passes jump_type on to the picture detail screen; mode 4 does not.
		if (jump_type == 2) {
			Intent intent = new Intent(mContext,
					ImageReleaseTextActivity.class);
			intent.putExtra("realPicId", myList.get(position - 1).realPicId);
			intent.putExtra("jump_type", jump_type);
			startActivity(intent);
		} else if (jump_type == 3) {
			Intent intent = new Intent(mContext,GoodsDetailsActivity.class);
			intent.putExtra("goodsId", collectList.get(position - 1).goodsId);
			startActivity(intent);
		} else if (jump_type == 4) {
			Intent intent = new Intent(mContext,ImageReleaseTextActivity.class);
			intent.putExtra("realPicId", mList.get(position - 1).realPicId);
			startActivity(intent);
		}

	}

	@Override
	public void onRefresh() {

	}

	// 从下到上
	@Override
	public void onLoadMore() {
		// Drops the trigger while a request is running, so scrolling cannot start a second page
		// with the same start offset.
		if (loadfinish) {
			if (jump_type == 1) {
				loadCommentDate();
			} else if (jump_type == 2) {
				loadDataMy();
			} else if (jump_type == 3) {
				loadCollectDate();
			} else if (jump_type == 4) {
				loadDataNe();
			}
		}
	}

}
