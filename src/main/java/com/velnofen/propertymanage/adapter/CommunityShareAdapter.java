/*
 * Builds rows of a photo-sharing feed from CommunityShare items: poster avatar, name, date, text,
 * praise and comment counts, and up to three thumbnails. setData wires each row's taps: the text
 * area opens the post's detail screen, a thumbnail opens a photo viewer at its index, and the
 * comment, praise and share areas act according to the user's role. A praise by a role-1 user goes
 * through loadDataResult, which posts to the server and, on acceptance, updates the item and asks
 * the list to rebind. zan_num, share_text and zan_num_image are rewritten on every bind and refer
 * to the last bound row.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.velnofen.propertymanage.activity.ClientPhotoActivity;
import com.velnofen.propertymanage.activity.CommunityShareActivity;
import com.velnofen.propertymanage.activity.ImageReleaseActivity;
import com.velnofen.propertymanage.activity.ImageReleaseTextActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.RegisterPopupActivity;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.CommunityShare;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.RealPicPraise;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

import org.apache.http.Header;

/**
 * 
 * @Description: 小区晒照适配器
 */
public class CommunityShareAdapter extends BaseListAdapter<CommunityShare> {
	protected static final String TAG = "CommunityShareAdapter";
	private User user;
	boolean result = false;
	private TextView zan_num, share_text;
	private ImageButton zan_num_image;
	private String realPicId;
	private int zan = 0;
	/**
	 * The comment screen is started for a result through this activity. The constructor casts the
	 * context to it, so the adapter must be created from a CommunityShareActivity or the cast
	 * throws ClassCastException.
	 */
	private CommunityShareActivity activity;

	public CommunityShareAdapter(Context context, List<CommunityShare> msgList,
			User user) {
		super(context, msgList);
		activity = (CommunityShareActivity) context;
		this.user = user;
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.community_share_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// view starts as null, so every call inflates a fresh row and convertView is never reused.
		// Each row therefore starts from the layout's default visibility and backgrounds.
		View view = null;
		final CommunityShare item = list.get(position);
		if (view == null) {
			view = createViewByType();
		}
		// zan_num_image must be assigned before setData, which sets its background from isPraised.
		zan_num_image = ViewHolder.get(view, R.id.zan_num_image);

		setData(item, view);
		return view;
	}

	private void setData(final CommunityShare item, View convertView) {
		LinearLayout share_layout = ViewHolder.get(convertView,
				R.id.share_layout);
		LinearLayout zan_layout = ViewHolder.get(convertView, R.id.zan_layout);
		LinearLayout message_layout = ViewHolder.get(convertView,
				R.id.message_layout);
		ImageView image_head = ViewHolder.get(convertView, R.id.image_head);
		ImageView image1 = ViewHolder.get(convertView, R.id.image1);
		ImageView image2 = ViewHolder.get(convertView, R.id.image2);
		ImageView image3 = ViewHolder.get(convertView, R.id.image3);
		TextView image_name = ViewHolder.get(convertView, R.id.image_name);
		TextView image_date = ViewHolder.get(convertView, R.id.image_date);
		TextView image_text = ViewHolder.get(convertView, R.id.image_text);
		zan_num = ViewHolder.get(convertView, R.id.zan_num);
		share_text = ViewHolder.get(convertView, R.id.share_text);
		TextView message_num = ViewHolder.get(convertView, R.id.message_num);
		RelativeLayout layout = ViewHolder.get(convertView,
				R.id.layout);

		ImageLoader.getInstance().displayImage(
				item.userAvatar,
				image_head,
				ImageLoadOptions.getHeaderOptions(R.drawable.default_user));
		image_date.setText(item.publishDate);
		image_name.setText(item.nickName);
		image_text.setText(item.content);
		zan_num.setText(item.praiseTimes + "");
		message_num.setText(item.comments + "");

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ImageReleaseTextActivity.class);
				intent.putExtra("realPicId", item.realPicId);
				mContext.startActivity(intent);
			}
		});

		// Only lengths 1, 2 and 3 show thumbnails, filling image1 to image3 in order. An empty
		// array, or one with more than three entries, makes none of them visible here. For
		// example, two pictures show image1 and image2 and leave image3 as the layout defines it.
		if (item.picList.length == 1) { // 晒照组件的判断
			image1.setVisibility(View.VISIBLE); // 显示第一个 图片，
			ImageLoader.getInstance().displayImage(
					item.picList[0].thumbnailPath, image1,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
		} else if (item.picList.length == 2) {
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					item.picList[0].thumbnailPath, image1,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					item.picList[1].thumbnailPath, image2,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
		} else if (item.picList.length == 3) {
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					item.picList[0].thumbnailPath, image1,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					item.picList[1].thumbnailPath, image2,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					item.picList[2].thumbnailPath, image3,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
		}

		// Only the unpraised case changes the icon; a praised item keeps the layout's own
		// background, because the row is always newly inflated.
		if (item.isPraised == 0) {
			zan_num_image.setBackgroundResource(R.drawable.zang_d);
		}
		// One Intent is shared by all listeners of this row, so each click sets the target class
		// and its extras again. Extras put by an earlier click in the same row stay on the Intent.
		final Intent intent = new Intent();
		// 点击事件
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				// "ID" is the index into the "Photos" array where the viewer starts, matching
				// image1 to image3.
				intent.putExtra("ID", 0);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});

		image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 1);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});

		image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 2);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});

		// 留言
		message_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Role 1 opens ImageReleaseActivity with type 3 for this post; starting it through
				// the activity with request code 2001 returns the result to
				// CommunityShareActivity. Role 2 opens the register popup with popup_type 3 when
				// audit is 1, or 2 when audit is 0. Role 3 opens it with popup_type 1, and any
				// other role does nothing.
				if (user.role == 1) {
					intent.setClass(mContext, ImageReleaseActivity.class);
					intent.putExtra("type", 3);
					intent.putExtra("realPicId", item.realPicId);
					activity.startActivityForResult(intent, 2001);
				} else if (user.role == 2) {
					intent.setClass(mContext, RegisterPopupActivity.class);
					if (user.audit == 1) {
						intent.putExtra("popup_type", 3);
					} else if (user.audit == 0) {
						intent.putExtra("popup_type", 2);
					}
					mContext.startActivity(intent);
				} else if (user.role == 3) {
					intent.setClass(mContext, RegisterPopupActivity.class);
					intent.putExtra("popup_type", 1);
					mContext.startActivity(intent);
				}
			}
		});

		// 点赞
		zan_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same role routing as the comment button, except that role 1 sends the
				// praise request instead of opening a screen.
				if (user.role == 1) {
					loadDataResult(item);

				} else if (user.role == 2) {
					intent.setClass(mContext, RegisterPopupActivity.class);
					if (user.audit == 1) {
						intent.putExtra("popup_type", 3);
					} else if (user.audit == 0) {
						intent.putExtra("popup_type", 2);
					}
					mContext.startActivity(intent);
				} else if (user.role == 3) {
					intent.setClass(mContext, RegisterPopupActivity.class);
					intent.putExtra("popup_type", 1);
					mContext.startActivity(intent);
				}
			}

		});

		// 分享
		share_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The SDK is initialised on each tap before the share dialog is built. The dialog
				// shares only the post text, with the app's logo and name as the notification.
				ShareSDK.initSDK(mContext);
				OnekeyShare oks = new OnekeyShare();
				// 分享时Notification的图标和文字
				oks.setNotification(R.drawable.logo_main,
						getString(R.string.app_name));
				// text是分享文本
				oks.setText(item.content);
				// 启动分享GUI
				oks.show(mContext);
			}
		});
	}

	/**
	 * Resolves a string resource through the adapter's context; the share notification uses it for
	 * the app name.
	 */
	protected String getString(int resId) {
		return mContext.getString(resId);
	}

	/**
	 * Sends the post's realPicId and the user's userId as POST parameters. A network error ends in
	 * onFailure with a long toast, and a reply is parsed in onSuccess.
	 */
	private void loadDataResult(final CommunityShare item) {
		RequestParams params = new RequestParams();
		params.put("realPicId", item.realPicId);
		params.put("userId", user.userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/realPicPraise", params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<RealPicPraise>> token = new TypeToken<Message<RealPicPraise>>() {
						};
						Message<RealPicPraise> dataPackage = GSONUtils
								.fromJson(data, token);
						// State 1 means body.result carries the outcome: 0 means the user already
						// praised the post, and 1 means the praise was recorded. Any other state
						// shows the server's errMsg.
						if (dataPackage.state == 1) {
							if (dataPackage.body.result == 0) {
								AppToast.toastShortMessage(mContext, "您已经赞过了");
							} else if (dataPackage.body.result == 1) {
								// The list item is updated in place, e.g. praiseTimes 4 becomes 5
								// and isPraised becomes 1. notifyDataSetChanged then rebinds the
								// rows from the list, so the count and icon are drawn from the
								// updated item. zan_num here is the counter of the last bound row.
								item.praiseTimes = item.praiseTimes + 1;
								item.isPraised = 1;
								zan_num.setText(item.praiseTimes + "");
								AppToast.toastShortMessage(mContext, "点赞成功");
								notifyDataSetChanged();
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}
				});
	}

}
