/*
 * Shows the signed-in user's personal center and routes taps on its rows to other screens.
 * onCreate inflates the layout, registers every tappable row with addOnClickListener and sets the
 * header, and onClick then turns each view id into an Intent with its extras. Each onResume fills
 * the avatar, nickname and location from getCurrentUser() and starts several requests. Those
 * requests refresh the message and favourites badges and the four order-state icons. Each shown
 * request parses its JSON into a Message wrapper, where state 1 means success and any other state
 * shows errMsg as a toast. They all show the same dialog field on start and dismiss it on finish.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Mycenter;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.utils.PixelUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

/**
 * Most fields are bound to layout views by id through the ViewInject annotation; only title is
 * looked up by hand.
 */
public class MyCenterActivity extends BaseActivity {

	private static final String TAG = "MyCenterActivity";
	@ViewInject(id = R.id.layout_my_list)
	private LinearLayout layout_my_list;
	@ViewInject(id = R.id.layou_center_bottom)
	private LinearLayout layou_center_bottom;
	@ViewInject(id = R.id.layou_center_bottom_1)
	private LinearLayout layou_center_bottom_1;// 待付款
	@ViewInject(id = R.id.layou_center_bottom_2)
	private LinearLayout layou_center_bottom_2;// 待发货
	@ViewInject(id = R.id.layou_center_bottom_3)
	private LinearLayout layou_center_bottom_3;// 待收货
	@ViewInject(id = R.id.layou_center_bottom_4)
	private LinearLayout layou_center_bottom_4;// 待评价

	@ViewInject(id = R.id.layou_top)
	private RelativeLayout layou_top;
	@ViewInject(id = R.id.layou_top_next)
	private RelativeLayout layou_top_next;
	@ViewInject(id = R.id.layou_top_bottom)
	private LinearLayout layou_top_bottom;
	@ViewInject(id = R.id.layou_top_bottom_lift)
	private LinearLayout layou_top_bottom_lift;
	@ViewInject(id = R.id.layou_top_bottom_center)
	private LinearLayout layou_top_bottom_center;
	@ViewInject(id = R.id.layou_top_bottom_right)
	private LinearLayout layou_top_bottom_right;

	@ViewInject(id = R.id.layout_center)
	private LinearLayout layout_center;

	@ViewInject(id = R.id.date)
	private RelativeLayout date;
	@ViewInject(id = R.id.my_date)
	private RelativeLayout my_date;
	@ViewInject(id = R.id.my_evaluation)
	private RelativeLayout my_evaluation;
	@ViewInject(id = R.id.my_image_layout)
	private RelativeLayout my_image_layout;
	@ViewInject(id = R.id.my_repair)
	private RelativeLayout my_repair;
	@ViewInject(id = R.id.my_praise)
	private RelativeLayout my_praise;
	@ViewInject(id = R.id.my_complaint)
	private RelativeLayout my_complaint;
	@ViewInject(id = R.id.neighborhood)
	private RelativeLayout neighborhood;

	@ViewInject(id = R.id.my_user_add)
	private TextView my_user_add;
	@ViewInject(id = R.id.my_user_add_add)
	private TextView my_user_add_add;

	@ViewInject(id = R.id.my_order_layout)
	private RelativeLayout my_order_layout;

	@ViewInject(id = R.id.my_image)
	private ImageView my_image;
	@ViewInject(id = R.id.my_news_ture)
	private ImageView my_news_ture;
	@ViewInject(id = R.id.my_collect_ture)
	private ImageView my_collect_ture;
	@ViewInject(id = R.id.gwc_shop_ture)
	private ImageView gwc_shop_ture;

	@ViewInject(id = R.id.my_collect)
	private ImageView my_collect;

	@ViewInject(id = R.id.my_collect_text)
	private TextView my_collect_text;

	@ViewInject(id = R.id.pending_payment)
	private ImageView pending_payment;
	@ViewInject(id = R.id.pending_payment_text)
	private TextView pending_payment_text;

	@ViewInject(id = R.id.send_the_goods)
	private ImageView send_the_goods;
	@ViewInject(id = R.id.send_the_goods_text)
	private TextView send_the_goods_text;

	@ViewInject(id = R.id.goods_receipt)
	private ImageView goods_receipt;
	@ViewInject(id = R.id.goods_receipt_text)
	private TextView goods_receipt_text;

	@ViewInject(id = R.id.evaluation)
	private ImageView evaluation;
	@ViewInject(id = R.id.evaluation_text)
	private TextView evaluation_text;

	@ViewInject(id = R.id.my_News)
	private ImageView my_News;

	@ViewInject(id = R.id.my_News_text)
	private TextView my_News_text;

	@ViewInject(id = R.id.shopping_cart)
	private ImageView shopping_cart;

	@ViewInject(id = R.id.shopping_cart_text)
	private TextView shopping_cart_text;

	// 我的
	private TextView title;// HeaderTitleView 标题View

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before Title() runs, because Title() looks up header_htv_subtitle
		// in it.
		setContentView(R.layout.my_center);
		// Each id listed here is handled in onClick; a view whose id is left out gets no handler,
		// even if onClick has a case for it.
		addOnClickListener(R.id.layou_top_bottom_lift,
				R.id.layou_top_bottom_center, R.id.layou_top_bottom_right,
				R.id.my_order_layout, R.id.date, R.id.my_evaluation,
				R.id.my_image_layout, R.id.my_repair, R.id.my_praise,
				R.id.my_complaint, R.id.neighborhood, R.id.my_date,
				R.id.layou_center_bottom_1, R.id.layou_center_bottom_2,
				R.id.layou_center_bottom_3, R.id.layou_center_bottom_4,
				R.id.layou_top_next);
		Title();
	}

	public void Title() {
		// Taken from string resources, so the header text follows the device locale.
		String TITLE = getResources().getString(R.string.user_center);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);

		// Both init calls follow setText, so the base header setup works on a title that already
		// has its text.
		initTitle();// 初始化 HeaderTitle
		initAction();// 初始化 HeaderAction
	}

	@Override
	protected void onResume() {
		// Everything below reruns on each resume, so a profile, badge or order change made on
		// another screen is shown when the user comes back here.
		super.onResume();

		// PixelUtil turns 30 dp into pixels for the current screen density, and that size goes to
		// the header image options.
		ImageLoader.getInstance().displayImage(getCurrentUser().avatar, my_image,
				ImageLoadOptions.getHeaderOptions(PixelUtil.dp2px(30.0F)));
		my_user_add.setText(getCurrentUser().nickName);
		// City and community are joined with one space into a single line under the nickname.
		my_user_add_add.setText(getCurrentUser().cityName + " "
				+ getCurrentUser().communityName);
		// The five loads are started one after another, but the HTTP client answers
		// asynchronously, so each screen part updates whenever its own response arrives, in no
		// fixed order.
		loadShopSataus();
		loadDataNews();
		loadDataCollect();
		loadData();
		showshoppingcart();
	}

	/**
	 * Posts the current userId and reads a Message<Result> whose result decides whether the
	 * unread-message badge is visible.
	 */
	private void loadDataNews() {
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userMsgReminder", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						dialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						// The anonymous TypeToken subclass keeps the generic type Message<Result>
						// at runtime, so Gson can fill body as a Result and not as a plain map.
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);
						if (dataPackage.state == 1) {
							// The badge shows unread messages (result 1) and hides otherwise, on each resume.
							my_news_ture.setVisibility(View.VISIBLE);
							if (dataPackage.body.result != 1) {
								my_news_ture.setVisibility(View.GONE);
							}
						} else {
							// A non-success state leaves the badge as it was and only shows the
							// server's error text.
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Any transport or HTTP failure shows the same fixed long toast and leaves
						// the badge unchanged.
						AppToast.toastLongMessage(mContext,
								"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\uff01");
					}

					@Override
					public void onFinish() {
						// onFinish follows both success and failure, so the dialog is dismissed in
						// either case.
						dialog.dismiss();
					}
				});

	}

	/**
	 * Requests the favourites reminder flag. Like the message badge, this badge is turned both
	 * on and off, so it follows each response.
	 */
	private void loadDataCollect() {
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCollectReminder", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						dialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);
						if (dataPackage.state == 1) {
							// Example: result 1 shows the favourites badge, and result 0 or any
							// other value hides it.
							if (dataPackage.body.result == 1) {
								my_collect_ture.setVisibility(View.VISIBLE);
							} else {
								my_collect_ture.setVisibility(View.GONE);
							}

						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\uff01");
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}
				});

	}

	/**
	 * 加载数据
	 * */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userOrderSummary", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						dialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<Mycenter>> token = new TypeToken<Message<Mycenter>>() {
						};
						Message<Mycenter> dataPackage = GSONUtils.fromJson(
								data, token);
						if (dataPackage.state == 1) {
							// The icons are only repainted on success; on a server error they keep
							// the drawables from the last load.
							initData(dataPackage.body);
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\uff01");
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}
				});
	}

	/**
	 * For each order state with a count other than 0, switches the icon to its highlighted
	 * drawable; the others show their plain drawable again.
	 */
	private void initData(Mycenter info) {
		// Resetting all four icons first keeps an old highlight from staying on. Example:
		// pendingPayOrderQty 2 gives dfk_y, and a later response with 0 shows dfk again.
		pending_payment.setBackgroundResource(R.drawable.dfk);
		send_the_goods.setBackgroundResource(R.drawable.dfh);
		goods_receipt.setBackgroundResource(R.drawable.dsh);
		evaluation.setBackgroundResource(R.drawable.dpj);
		// A negative count also differs from 0, so it highlights the icon too.
		if (info.pendingPayOrderQty != 0) {
			pending_payment.setBackgroundResource(R.drawable.dfk_y);
		}
		if (info.pendingShipOrderQty != 0) {
			send_the_goods.setBackgroundResource(R.drawable.dfh_y);
		}
		if (info.shippedOrderQty != 0) {
			goods_receipt.setBackgroundResource(R.drawable.dsh_y);
		}
		if (info.pendingCommentOrderQty != 0) {
			evaluation.setBackgroundResource(R.drawable.dpj_y);
		}

	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built for each click; an id that no case matches falls to default, and
		// nothing is started.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Tapping the avatar area opens the same screen with the same extra as the date row below.
		case R.id.layou_top_next:// 个人头像
			intent.setClass(mContext, UserInfoActivity.class);
			intent.putExtra("userinfo_jump_type", 1);
			startActivity(intent);
			break;
		// MyCommentActivity is shared by three rows, told apart by jump_type: 3 here, 1 for
		// my_evaluation and 2 for my_image_layout.
		case R.id.layou_top_bottom_lift:
			intent.setClass(mContext, MyCommentActivity.class);
			intent.putExtra("jump_type", 3);
			startActivity(intent);
			break;
		case R.id.layou_top_bottom_center:
			intent.setClass(mContext, ShoppingTrolleyActivity.class);
			startActivity(intent);
			break;
		// Opens the same screen with the same extra as the my_date row.
		case R.id.layou_top_bottom_right:
			intent.setClass(mContext, MyNewsActivity.class);
			intent.putExtra("news_jump_type", 1);
			startActivity(intent);
			break;
		// MyOrderActivity gets a status filter: 0 for all orders, and 1 to 4 for the four bottom
		// tabs in order.
		case R.id.my_order_layout:// 全部
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("status", 0);
			startActivity(intent);
			break;
		case R.id.layou_center_bottom_1:// 待支付
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("status", 1);
			startActivity(intent);
			break;
		case R.id.layou_center_bottom_2:// 待发货
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("status", 2);
			startActivity(intent);
			break;
		// Status 3 matches shippedOrderQty, the count behind the goods_receipt icon.
		case R.id.layou_center_bottom_3:
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("status", 3);
			startActivity(intent);
			break;
		// Status 4 matches pendingCommentOrderQty, the count behind the evaluation icon.
		case R.id.layou_center_bottom_4:
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("status", 4);
			startActivity(intent);
			break;
		case R.id.date:
			intent.setClass(mContext, UserInfoActivity.class);
			intent.putExtra("userinfo_jump_type", 1);
			startActivity(intent);
			break;
		case R.id.my_evaluation:
			// Role 1 opens the feature directly. Role 2 opens RegisterPopupActivity, where
			// popup_type 3 is sent for audit 1 and popup_type 2 for audit 0. Any other audit value
			// sends no popup_type at all.
			if (getCurrentUser().role == 1) {
				intent.setClass(mContext, MyCommentActivity.class);
				intent.putExtra("jump_type", 1);
			} else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
			}
			startActivity(intent);

			break;
		// Same role and audit gate as my_evaluation, but it opens the comment screen with
		// jump_type 2.
		case R.id.my_image_layout:
			if (getCurrentUser().role == 1) {
				intent.setClass(mContext, MyCommentActivity.class);
				intent.putExtra("jump_type", 2);
			} else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
			}
			startActivity(intent);
			break;
		// Same gate; role 1 opens RepairActivity with no extras.
		case R.id.my_repair:
			if (getCurrentUser().role == 1) {
				intent.setClass(mContext, RepairActivity.class);
			} else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
			}
			startActivity(intent);
			break;
		// Praise and complaint share MyPraiseActivity and differ only by the id extra, 1 here and
		// 2 below.
		case R.id.my_praise:
			if (getCurrentUser().role == 1) {
				intent.setClass(mContext, MyPraiseActivity.class);
				intent.putExtra("id", 1);
			} else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
			}
			startActivity(intent);
			break;
		// Same gate as my_praise, with id 2.
		case R.id.my_complaint:
			if (getCurrentUser().role == 1) {
				intent.setClass(mContext, MyPraiseActivity.class);
				intent.putExtra("id", 2);
			} else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
			}
			startActivity(intent);
			break;
		case R.id.my_date:
			intent.setClass(mContext, MyNewsActivity.class);
			intent.putExtra("news_jump_type", 1);
			startActivity(intent);
			break;
		// Same gate; role 1 opens NeighborhoodActivity with no extras.
		case R.id.neighborhood:
			if (getCurrentUser().role == 1) {
				intent.setClass(mContext, NeighborhoodActivity.class);
			} else if (getCurrentUser().role == 2) {
				intent.setClass(mContext, RegisterPopupActivity.class);
				if (getCurrentUser().audit == 1) {
					intent.putExtra("popup_type", 3);
				} else if (getCurrentUser().audit == 0) {
					intent.putExtra("popup_type", 2);
				}
			}
			startActivity(intent);

			break;
		default:
			break;
		}
	}
}
