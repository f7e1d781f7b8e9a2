/*
 * Shows the user's orders as list rows, each with a nested list of its goods, a status label and
 * buttons chosen from the order's numeric status. bindView inflates a row and setData fills it: it
 * builds a fresh MyOrderItemAdapter over the order's itemList and formats the amounts. It then
 * sets click listeners that open order details, open a popup screen, open the comment screen, or
 * start payment. Payment goes through loadData, which posts the order and user ids and, on a
 * successful reply, hands the returned body to the payment screen. The popup type chosen for a row
 * is copied into a local so that row's listeners keep their own value.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.velnofen.propertymanage.activity.AddCommentActivity;
import com.velnofen.propertymanage.activity.MyOrderDetailsActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.RegisterPopupActivity;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.alipay.PayDemoActivity;
import com.velnofen.propertymanage.bean.IOrderItemBean;
import com.velnofen.propertymanage.bean.IOrderListBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.OrderResult;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.MyListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseListAdapter<IOrderListBean>  {
	/**
	 * Context
	 */
	private Context context;
	/**
	 * Sent as userId in the payment request; set once by the constructor.
	 */
	private String userid;
	/**
	 * Backing list for the most recently built item adapter; it is replaced on every setData call,
	 * so it only refers to the last bound row.
	 */
	private List<IOrderItemBean> mList;
	/**
	 * Formats amounts with exactly two decimals, e.g. 8 becomes 8.00 and 12.5 becomes 12.50.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Points at the nested adapter of the row bound last; each row's own list view keeps the
	 * adapter it was given.
	 */
	public MyOrderItemAdapter madapter;
	/**
	 * Scratch value written by the status branches in setData and read once per row into
	 * rowPopupType; as a field it keeps its value between rows.
	 */
	private int popup_type;
	private static final String TAG = "MyOrderAdapter";
	public MyOrderAdapter(Context context, List<IOrderListBean> msgList,String userid) {
		super(context, msgList);
		this.context = context;
		this.userid = userid;
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.my_order_item, null);
	}
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// view starts as null, so every call inflates a new row and the passed convertView is not
		// used.
		View view = null;
		final IOrderListBean item = list.get(position);
		if (view == null) {
			view = createViewByType();
		}
		setData(item, view,position);
		return view;
	}
	/**
	 * Binds one order to a freshly inflated row and wires its three click targets; item.status is
	 * read with intValue several times, so it must be non-null or the unboxing throws.
	 */
	private void setData(final IOrderListBean item, View convertView,int position) {
		LinearLayout button_layout = ViewHolder.get(convertView, R.id.button_layout);
		TextView shop_name = ViewHolder.get(convertView, R.id.shop_name);
		TextView order_id = ViewHolder.get(convertView, R.id.order_id);
		TextView order_type = ViewHolder.get(convertView, R.id.order_type);
		//商品件数
		TextView num = ViewHolder.get(convertView, R.id.num);
		//运费
		TextView freight = ViewHolder.get(convertView, R.id.freight);
		//总金额
		TextView money = ViewHolder.get(convertView, R.id.money);
		//动作按钮
		final Button action = ViewHolder.get(convertView, R.id.action);
		//取消按钮
		final Button cancel = ViewHolder.get(convertView, R.id.cancel);
		LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
		
		MyListView order_item_list = ViewHolder.get(convertView, R.id.order_item_list1);
		// Pauses image loading while the nested goods list is flung but not during a plain scroll
		// (pauseOnScroll false, pauseOnFling true).
		order_item_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		
		// A new list and adapter are made for every bound order, so the goods of one order never
		// appear under another.
		mList = new ArrayList<IOrderItemBean>();
		madapter = new MyOrderItemAdapter(mContext,mList);
		order_item_list.setAdapter(madapter);
		madapter.addAll(item.itemList);
		shop_name.setText(item.merchantName);
		order_id.setText(item.orderNo);
		//商品总件数
		num.setText("共"+item.totalQty+"件商品");
		// Freight and total use the two-decimal format, e.g. a deliveryFee of 5 shows as ￥5.00.
		freight.setText("￥"+df.format(item.deliveryFee));
		//总金额
		money.setText("￥"+df.format(item.totalAmount));
		//待付款
		if (item.status.intValue()==1) {
			// Status 1 shows both buttons; the action button starts payment and the cancel
			// button's popup gets type 4.
			order_type.setTextColor(mContext.getResources().getColor(R.color.red1));
			button_layout.setVisibility(View.VISIBLE);
			action.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			action.setText("去付款");
			action.setBackgroundColor(mContext.getResources().getColor(R.color.red1));
			order_type.setText("待付款");
			popup_type=4;
		}else if (item.status.intValue()==2) {
			//待发货
			order_type.setTextColor(mContext.getResources().getColor(R.color.yellow_btn));
			// Status 2 hides the action button, leaving cancel, whose popup gets type 6.
			button_layout.setVisibility(View.VISIBLE);
			order_type.setText("待发货");
			popup_type=6;
			action.setVisibility(View.GONE);
		}else if (item.status.intValue()==3) {
			//待收货
			order_type.setTextColor(mContext.getResources().getColor(R.color.app_bg_main_color));
			// Status 3 lets the action button confirm receipt through the popup screen with type
			// 5; cancel is hidden.
			button_layout.setVisibility(View.VISIBLE);
			order_type.setText("待收货");
			action.setText("确认收货");
			cancel.setVisibility(View.GONE);
			popup_type=5;
			action.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_main_color));
		}else if (item.status.intValue()==4) {
			//待评价
			order_type.setTextColor(mContext.getResources().getColor(R.color.yellow_text));
			// Status 4 keeps only the action button, which leads to the comment screen.
			cancel.setVisibility(View.GONE);
			action.setVisibility(View.VISIBLE);
			action.setText("去评论");
			action.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_text));
			order_type.setText("待评价");
		}else if (item.status.intValue()==5) {
			//交易成功
			order_type.setTextColor(mContext.getResources().getColor(R.color.green));
			order_type.setText("交易成功");
			// Finished orders show only the label; hiding button_layout removes both buttons at
			// once.
			button_layout.setVisibility(View.GONE);
		}else if (item.status.intValue()==6) {
			//已取消
			order_type.setTextColor(mContext.getResources().getColor(R.color.gray));
			order_type.setText("已取消");
			button_layout.setVisibility(View.GONE);
		}
		// popup type of this row, kept for its click listeners
		final int rowPopupType = popup_type;
		// Tapping the row body opens the order details with the order id and contact phone.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MyOrderDetailsActivity.class);
				intent.putExtra("orderId", item.orderId);
				intent.putExtra("contactTel", item.contactTel);
				context.startActivity(intent);
			}
		});
		
		// The action button branches on status: 3 opens the popup with this row's type, 4 opens
		// the comment screen with the goods list, 1 requests payment, and other statuses do
		// nothing.
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (item.status.intValue()==3) {
					intent.setClass(mContext, RegisterPopupActivity.class);
					intent.putExtra("popup_type", rowPopupType);
					intent.putExtra("orderId", item.orderId);
					context.startActivity(intent);
				}else if (item.status.intValue()==4) {
					//去评论
					intent.setClass(mContext, AddCommentActivity.class);
					intent.putExtra("orderId", item.orderId);
					// The goods list is passed as Serializable, so at runtime the list and its
					// IOrderItemBean elements must be serializable.
					intent.putExtra("orderinfo_list", (Serializable)item.itemList);
					context.startActivity(intent);
				}else if (item.status.intValue()==1) {
					//去付款
					loadData(item.orderId);
				}
			}
		});
		
		// The cancel button opens the popup with this row's type, whatever the status, along with
		// the order id and contact phone.
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", rowPopupType);
				intent.putExtra("orderId", item.orderId);
				intent.putExtra("contactTel", item.contactTel);
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Posts the order and user ids for payment; the reply arrives on the handler callbacks, so
	 * this method returns before any result exists.
	 */
	private void loadData(String orderId){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("userId", userid);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userOrderPay", params,new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data) {
				TypeToken<Message<OrderResult>> token = new TypeToken<Message<OrderResult>>(){};
				// Parses the reply as a Message wrapping OrderResult; state 1 means success, and
				// any other state shows the server's errMsg as a short toast.
				Message<OrderResult> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					Intent intent = new Intent();
					intent.setClass(mContext, PayDemoActivity.class);
					// The body goes into the intent as an extra, which requires OrderResult to be
					// Serializable or Parcelable for this putExtra overload.
					intent.putExtra("payinfo", dataPackage.body);
					mContext.startActivity(intent);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Network or HTTP errors show a long fixed toast instead of any server message.
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}
			
			@Override
			public void onFinish() {
				
			}
			
		});
	}
}
