/*
 * Shows one real-scene post with its author, text, up to three thumbnails and counts, plus a paged
 * comment list, and lets the user like, comment on and share it. onCreate reads the post id and
 * jump_type from the intent, starts either the public detail request or the own-post request,
 * binds the views and builds the comment list. Each detail response fills the views in initData or
 * initDataMy. Comment pages are fetched by offset from the adapter's current size and guarded by
 * loadfinish. A returning comment screen clears the comments and reloads them along with the
 * detail, while liking and commenting depend on the current user's role and audit state.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.adapter.ActivityCommunityAdapter;
import com.velnofen.propertymanage.bean.ActivityComment;
import com.velnofen.propertymanage.bean.IUserRealPicInfoBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.RealPicInfo;
import com.velnofen.propertymanage.bean.RealPicPraise;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.utils.PixelUtil;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 实景图文详情
 */
public class ImageReleaseTextActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private static final String TAG = "ImageReleaseTextActivity";

	/** 后台返回的实景详情 **/
	private RealPicInfo info;

	private TextView title;
	/**
	 * Post id from the launching intent; every request made here sends it, so all of them depend
	 * on it being supplied.
	 */
	private String realPicId;

	/** 判断是否是我的点击进来的 **/
	private int jump_type;

	private ImageView image_image;
	private TextView image_name;
	private TextView image_date;
	private TextView image_text_text;
	private TextView comment;
	private TextView share;
	private TextView zan_button;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	/**
	 * Text handed to the share panel, taken from the post content in initData.
	 */
	private String share_send;

	private RelativeLayout zan_layout;
	private TextView property_date;
	private TextView zan_num;
	private TextView image_date_text;
	/**
	 * Praise count from the last public detail load; a successful like displays this value plus
	 * one.
	 */
	private int znum;
	private LinearLayout buttom_layout;

	private XListView listView;
	private List<ActivityComment> mList;
	private ActivityCommunityAdapter adapter;
	/**
	 * False while a comment page request is in flight, so onLoadMore does not start a second,
	 * overlapping request.
	 */
	private boolean loadfinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_release_text);
		realPicId = getIntent().getStringExtra("realPicId");
		// Defaults to -1 when the extra is absent; only the value 2 selects the own-post request
		// and layout.
		jump_type = getIntent().getIntExtra("jump_type", -1);
		addOnClickListener(R.id.share, R.id.comment_botton, R.id.zan_button);

		// The request completes asynchronously; the views its callback fills are bound by find()
		// just below.
		if (jump_type == 2) {
			loadDataMy();
		} else {
			loadData();
		}
		find();
		Title();

	}

	/**
	 * 实例化控件
	 */
	private void find() {
		image_image = (ImageView) findViewById(R.id.image_image);
		image_name = (TextView) findViewById(R.id.image_name);
		image_date = (TextView) findViewById(R.id.image_date);
		image_text_text = (TextView) findViewById(R.id.image_text_text);
		comment = (TextView) findViewById(R.id.comment);
		share = (TextView) findViewById(R.id.share);
		zan_button = (TextView) findViewById(R.id.zan_button);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		zan_layout = (RelativeLayout) findViewById(R.id.zan_layout);
		property_date = (TextView) findViewById(R.id.property_date);
		zan_num = (TextView) findViewById(R.id.zan_num);
		image_date_text = (TextView) findViewById(R.id.image_date_text);
		buttom_layout = (LinearLayout) findViewById(R.id.buttom_layout);
	}

	/**
	 * 设置TitleBar
	 */
	public void Title() {
		String TITLE = getResources().getString(R.string.image_title_text);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
		// 初始化listview
		initListView();
	}

	/**
	 * 从后台请求数据
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("realPicId", realPicId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/realPicInfo", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,

					String data) {
						TypeToken<Message<RealPicInfo>> token = new TypeToken<Message<RealPicInfo>>() {
						};
						Message<RealPicInfo> dataPackage = GSONUtils.fromJson(
								data, token);
						// State 1 means success: the body is bound to the views and kept in info.
						// Any other state shows the server's error message instead.
						if (dataPackage.state == 1) {
							initData(dataPackage.body);
							info = dataPackage.body;
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}

					}

					@Override
					public void onStart() {
						// The shared progress dialog stays up from the start of the request until
						// onFinish, which runs after both success and failure.
						dialog.show();
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 给控件赋值
	 */
	private void initData(final RealPicInfo info) {
		// The avatar is loaded with header options sized to 30dp converted to pixels.
		ImageLoader.getInstance().displayImage(info.userAvatar, image_image,
				ImageLoadOptions.getHeaderOptions(PixelUtil.dp2px(30.0F)));
		image_name.setText(info.nickName);
		image_date.setText(info.publishDate);
		image_text_text.setText(info.content);

		// Only lengths 1, 2 and 3 are handled, and each shows that many thumbnail views in order.
		// A list of 0 or more than 3 pictures makes none of them visible here.
		if (info.picList.length == 1) {
			image1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					info.picList[0].thumbnailPath, image1,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
		} else if (info.picList.length == 2) {
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					info.picList[0].thumbnailPath, image1,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					info.picList[1].thumbnailPath, image2,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
		} else if (info.picList.length == 3) {
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					info.picList[0].thumbnailPath, image1,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					info.picList[1].thumbnailPath, image2,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					info.picList[2].thumbnailPath, image3,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
		}
		// All three click listeners share one Intent, and each click overwrites its target class
		// and extras. ID is the index of the tapped picture within the picList array passed as
		// Photos; for example, tapping image2 opens ClientPhotoActivity with ID 1.
		final Intent intent = new Intent();
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 0);
				intent.putExtra("Photos", info.picList);
				mContext.startActivity(intent);
			}
		});
		image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 1);
				intent.putExtra("Photos", info.picList);
				mContext.startActivity(intent);
			}
		});
		image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 2);
				intent.putExtra("Photos", info.picList);
				mContext.startActivity(intent);
			}
		});
		comment.setText("评论(" + info.comments + ")");
		// With zero praises the button keeps its layout text; otherwise it reads, for example,
		// 赞(5) for five praises.
		if (info.praiseTimes != 0) {
			zan_button.setText("赞(" + info.praiseTimes + ")");
		}
		znum = info.praiseTimes;
		// The post text becomes the content used by showShare.
		share_send = info.content;
	}

	/**
	 * 从我的点击进来的
	 * 
	 * */
	private IUserRealPicInfoBean infomy;

	private void loadDataMy() {
		RequestParams params = new RequestParams();
		params.put("realPicId", realPicId);
		// This request also sends the current user's id to fetch the user's own copy of the post.
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userRealPicInfo", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<IUserRealPicInfoBean>> token = new TypeToken<Message<IUserRealPicInfoBean>>() {
						};
						Message<IUserRealPicInfoBean> dataPackage = GSONUtils
								.fromJson(data, token);
						// On success the own-post body fills the views and is kept in infomy;
						// otherwise the server's error text is shown.
						if (dataPackage.state == 1) {
							initDataMy(dataPackage.body);
							infomy = dataPackage.body;
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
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

	/**
	 * 我的进来给控件赋值
	 */
	private void initDataMy(final IUserRealPicInfoBean infomy) {
		// The own-post layout hides the avatar, name, date and bottom action bar. It shows the
		// praise count panel, with its own date field, in their place.
		image_image.setVisibility(View.GONE);
		image_name.setVisibility(View.GONE);
		image_date_text.setVisibility(View.GONE);
		image_date.setVisibility(View.GONE);
		buttom_layout.setVisibility(View.GONE);
		zan_layout.setVisibility(View.VISIBLE);
		image_text_text.setText(infomy.content);
		property_date.setText(infomy.publishDate);
		zan_num.setText("" + infomy.praiseTimes);
		// Same one-to-three thumbnail rule as initData, reading from the own-post bean.
		if (infomy.picList.length == 1) {
			image1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(infomy.picList[0].thumbnailPath,
					image1,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
		} else if (infomy.picList.length == 2) {
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(infomy.picList[0].thumbnailPath,
					image1,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(infomy.picList[1].thumbnailPath,
					image2,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
		} else if (infomy.picList.length == 3) {
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(infomy.picList[0].thumbnailPath,
					image1,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(infomy.picList[1].thumbnailPath,
					image2,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(infomy.picList[2].thumbnailPath,
					image3,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
		}
		// One shared Intent again; the ID extra indexes into infomy.picList.
		final Intent intent = new Intent();
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 0);
				intent.putExtra("Photos", infomy.picList);
				mContext.startActivity(intent);
			}
		});
		image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 1);
				intent.putExtra("Photos", infomy.picList);
				mContext.startActivity(intent);
			}
		});
		image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 2);
				intent.putExtra("Photos", infomy.picList);
				mContext.startActivity(intent);
			}
		});
		comment.setText("评论（" + infomy.comments + "）");
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView = (XListView) findViewById(R.id.listView1);
		mList = new ArrayList<ActivityComment>();
		adapter = new ActivityCommunityAdapter(this, mList);
		// Only pull-up paging is enabled; pull-to-refresh is off, which is why onRefresh is empty.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.startLoadMore();
	}

	/**
	 * 分页加载数据
	 */
	private void loadDataComment() {
		RequestParams params = new RequestParams();
		// Paging is by offset: start is the number of comments the adapter already holds. For
		// example, with 20 comments shown, the next request asks for PAGE_SIZE rows starting at
		// 20.
		params.put("start", adapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		// commentType 3 together with realPicId selects the comments of this post.
		params.put("commentType", 3);
		params.put("realPicId", realPicId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/commentList", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<List<ActivityComment>>> token = new TypeToken<Message<List<ActivityComment>>>() {
						};
						Message<List<ActivityComment>> dataPackage = GSONUtils
								.fromJson(data, token);
						if (dataPackage.state == 1) {
							// Each successful page is appended to what the adapter already holds,
							// which moves the next offset forward.
							adapter.addAll(dataPackage.body);
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onStart() {
						loadfinish = false;
					}

					@Override
					public void onFinish() {
						// onFinish runs after success or failure, so the list footer is always
						// stopped and loadfinish is always reset.
						listView.stopLoadMore();
						loadfinish = true;
					}
				});
	}

	/**
	 * 点击赞请求数据
	 */
	private void loadDataResult() {
		RequestParams params = new RequestParams();
		params.put("realPicId", realPicId);
		// The like is recorded for the current user's id.
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/realPicPraise", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<RealPicPraise>> token = new TypeToken<Message<RealPicPraise>>() {
						};
						Message<RealPicPraise> dataPackage = GSONUtils
								.fromJson(data, token);
						if (dataPackage.state == 1) {
							initDateResult(dataPackage.body);
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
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

	/**
	 * 处理点赞结果
	 * 
	 * */
	private void initDateResult(RealPicPraise info) {
		// Result 0 means this user has already liked the post, and result 1 shows the count as
		// znum + 1; other values change nothing. znum itself is not updated, so the display is
		// always computed from the last detail load. For example, a post loaded with 4 praises
		// shows 赞（5） after a like.
		if (info.result == 0) {
			AppToast.toastShortMessage(mContext, "您已经赞过了");
		} else if (info.result == 1) {
			zan_button.setText("赞（" + (znum + 1) + "）");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		new Intent(Intent.ACTION_SEND);
		switch (v.getId()) {
		case R.id.share:
			showShare();
			break;

		case R.id.comment_botton:
			// Role 1 may comment, so ImageReleaseActivity opens with type 3 and this post id under
			// request code 2001. Roles 2 and 3 get RegisterPopupActivity instead, and any other
			// role does nothing.
			if (getCurrentUser().role == 1) {
				intent.setClass(mContext, ImageReleaseActivity.class);
				setResult(1001, intent);
				intent.putExtra("type", 3);
				intent.putExtra("realPicId", realPicId);
				startActivityForResult(intent, 2001);
			} else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				// popup_type follows the audit state: audit 1 gives 3 and audit 0 gives 2. Any
				// other value opens the popup without the extra.
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
				startActivity(intent);
			} else if (getCurrentUser().role == 3) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", 1);
				startActivity(intent);
			}
			break;

		case R.id.zan_button:
			// Liking uses the same role gate as commenting, and only role 1 actually sends the
			// like request.
			if (getCurrentUser().role == 1) {
				loadDataResult();
			} else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
				startActivity(intent);
			} else if (getCurrentUser().role == 3) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", 1);
				startActivity(intent);
			}
			break;
		}
	}

	/** 分享面板 **/
	private void showShare() {
		// The share SDK is initialised before each panel is built. The panel text is share_send,
		// which stays unset until initData has run.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo_main, getString(R.string.app_name));
		oks.setText(share_send);
		oks.show(this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// A pull is ignored while a page is still loading.
		if (loadfinish) {
			loadDataComment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code, not the request code; 2001 with a non-null data intent
		// means a comment was posted.
		switch (resultCode) {
		case 2001:
			if (data != null) {
				// The shown comments are cleared before they are requested again. loadData is
				// rerun so the comment count in the header is refreshed too.
				adapter.list.clear();
				adapter.notifyDataSetChanged();
				loadDataComment();
				loadData();
			}
			break;
			
		}
	}
}
