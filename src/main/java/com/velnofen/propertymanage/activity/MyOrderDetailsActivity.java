/*
 * Shows one order's details, fetched by orderId for the current user, and offers the follow-up
 * action that fits the order's status. loadData posts the request and keeps a progress dialog up
 * for its duration. On success, initData rebuilds the item list and fills the text fields, and the
 * bean is then kept in orderinfo for the button handlers. The status decides which of the two
 * buttons show and which popup_type the cancel button passes on. A screen opened from the buttons
 * that returns result code 2006 with an intent triggers a fresh loadData, so the display follows
 * the new status.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.MyOrderItemAdapter;
import com.velnofen.propertymanage.bean.IOrderInfoBean;
import com.velnofen.propertymanage.bean.IOrderItemBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class MyOrderDetailsActivity extends BaseActivity{
    private static final String TAG = "MyOrderDetailsActivity";
    @ViewInject(id = R.id.order_id_text)
	private TextView order_id_text;
    @ViewInject(id = R.id.order_money_text)
	private TextView order_money_text;
    @ViewInject(id = R.id.freight_text)
    private TextView freight_text;
    @ViewInject(id = R.id.freight)
    private TextView freight;
    @ViewInject(id = R.id.username)
	private TextView username;
    @ViewInject(id = R.id.phone)
	private TextView phone;
    @ViewInject(id = R.id.delivery_address)
	private TextView delivery_address;
    @ViewInject(id = R.id.shop_name)
	private TextView shop_name;
    @ViewInject(id = R.id.order_id)
	private TextView order_id;
    @ViewInject(id = R.id.invoice_title)
	private TextView invoice_title;
    @ViewInject(id = R.id.buyer)
	private TextView buyer;
    @ViewInject(id = R.id.total_money)
	private TextView total_money;
    @ViewInject(id = R.id.bottom_freight)
	private TextView bottom_freight;
    @ViewInject(id = R.id.order_type)
	private TextView order_type;
    @ViewInject(id = R.id.order_money)
	private TextView order_money;
    @ViewInject(id = R.id.express_company_text)
  	private TextView express_company_text;
    @ViewInject(id = R.id.express_id_text)
    private TextView express_id_text;
    @ViewInject(id = R.id.distribution_methods_text)
    private TextView distribution_methods_text;
    @ViewInject(id = R.id.payment_methods_text)
    private TextView payment_methods_text;
    @ViewInject(id = R.id.invoice_title_text)
   	private TextView invoice_title_text;
    @ViewInject(id = R.id.order_type_text)
   	private TextView order_type_text;
    @ViewInject(id = R.id.buyer_text)
    private TextView buyer_text;

    @ViewInject(id = R.id.total)
	private TextView total;
    @ViewInject(id = R.id.bottom_freight_text)
	private TextView bottom_freight_text;
    @ViewInject(id = R.id.delivery_address_text)
   	private TextView delivery_address_text;

    
    @ViewInject(id = R.id.express_company)
	private TextView express_company;//快递公司
    @ViewInject(id = R.id.express_id)
   	private TextView express_id;//运单号
    @ViewInject(id = R.id.distribution_methods)
   	private TextView distribution_methods;//配送方式
    @ViewInject(id = R.id.payment_methods)
   	private TextView payment_methods;//付款方法
    @ViewInject(id = R.id.express_company_text_layout)
	private RelativeLayout express_company_text_layout;
    @ViewInject(id = R.id.view1)
	private View view1;
    @ViewInject(id = R.id.view2)
	private View view2;
    
    @ViewInject(id = R.id.yes)
	private Button yes;
    @ViewInject(id = R.id.cencel)
	private Button cencel;
    @ViewInject(id = R.id.button_layout)
	private LinearLayout button_layout;
    
    
    @ViewInject(id = R.id.scrollView1)
	private ScrollView scrollView1;
    @ViewInject(id = R.id.order_view1)
	private View order_view1;
    @ViewInject(id = R.id.shop_layout)
	private RelativeLayout shop_layout;
	
	private TextView title;
	
	private MyListView listView;
	public MyOrderItemAdapter madapter;
	private List<IOrderItemBean> mList;
	private String orderId;
	/**
	 * Null until the first successful load; the yes handler checks it before it reads the status.
	 */
	private IOrderInfoBean orderinfo;
	
	/**
	 * Mode passed to RegisterPopupActivity and set in initData from the status: 4 for status 1, 6
	 * for status 2 and 5 for status 3. Other statuses leave the earlier value, which is 0 on a
	 * first load.
	 */
	private int popup_type;//弹出
	
	/**
	 * Phone number handed in by the order list and passed on unchanged to the popup that the
	 * cancel button opens.
	 */
	private String contactTel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details);
		orderId = getIntent().getStringExtra("orderId");
		contactTel = getIntent().getStringExtra("contactTel");
		addOnClickListener(R.id.yes,R.id.cencel);
		Title();
		loadData();
	}
	
	public void Title() {// 标题
		String TITLE = getResources().getString(R.string.my_order_details);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}
	
	/**
	 * Runs on create and again after a follow-up screen returns, so initData can run more than
	 * once on the same views.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("userId", getCurrentUser().userId);
		
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userOrderInfo", params, new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				dialog.show();
			}
			
			public void onFinish() {
				dialog.dismiss();
			};
			
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				
				TypeToken<Message<IOrderInfoBean>> token = new TypeToken<Message<IOrderInfoBean>>() {
				};
				Message<IOrderInfoBean> dataPackage = GSONUtils.fromJson(data, token);
				
				if (dataPackage.state == 1) {// 返回的state = 1，成功
						// The views are filled before orderinfo is set, so a tap on yes before
						// this point finds orderinfo null and does nothing.
						initData(dataPackage.body);
						orderinfo = dataPackage.body;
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
	
	private void initData(IOrderInfoBean data) {
		
		// A fresh list and adapter are made each time, so a reload replaces the items instead of
		// adding to the ones already shown.
		listView = (MyListView) findViewById(R.id.order_item_list);
		mList = new ArrayList<IOrderItemBean>();
		madapter = new MyOrderItemAdapter(mContext, mList);
		listView.setAdapter(madapter);
		madapter.addAll(data.itemList);
		
		
		// Amounts are shown as a yuan sign followed by the field's string form; for example, a
		// totalAmount of 25.5 becomes ￥25.5.
		order_money.setText("￥"+data.totalAmount);
		freight.setText("￥"+data.deliveryFee);
		username.setText(data.receiver);
		phone.setText(data.receiverTel);
		delivery_address.setText(data.deliveryAddress);
		shop_name.setText(data.merchantName);
		order_id.setText(data.orderNo);
		invoice_title.setText(data.invoiceTitle);
		//订单状态：1待付款  2待发货  3待收货  4待评价  5交易成功 6已取消
		
		if(data.deliveryType == 1){  //配送方式：1.商家配送 2.普通快递
			distribution_methods.setText("商家配送");
		}else if(data.deliveryType == 2){
			distribution_methods.setText("普通快递");
		}
		
		if(data.payType == 1){  //支付方式
			payment_methods.setText(getResources().getString(R.string.alipay));
		}else if(data.payType == 2){
			payment_methods.setText(getResources().getString(R.string.tenpay));
		}
		
		// Overrides the title set above: type 1 shows 个人, type 2 shows the invoice title again,
		// and any other type keeps invoiceTitle.
		if(data.invoiceType == 1){
			invoice_title.setText("个人");
		}else if(data.invoiceType == 2){
			invoice_title.setText(data.invoiceTitle);
		}
		
		buyer.setText(data.purchaserMsg);
		total_money.setText("￥"+data.totalAmount);
		bottom_freight.setText("￥"+data.deliveryFee);
		
		// For the unpaid and unshipped states only the cancel button stays, each with its own
		// popup mode. From status 3 on, the cancel button is hidden and yes carries the next step.
		if(data.status == 1){
			order_type.setText("待付款");
			yes.setVisibility(View.GONE);
			popup_type = 4;
		}else if(data.status == 2){
			order_type.setText("待发货");
			yes.setVisibility(View.GONE);
			popup_type = 6;
		}else if(data.status == 3){
			order_type.setText("待收货");
			// The courier and tracking number are filled only for ordinary express delivery, type
			// 2; for merchant delivery this branch leaves the layout untouched.
			if(data.deliveryType == 2){
				express_company_text_layout.setVisibility(View.VISIBLE);
				express_company.setText(data.expCompanyName);
				express_id.setText(data.expNo);
			}
			cencel.setVisibility(View.GONE);
			yes.setText("确认收货");
			popup_type = 5;
		}else if(data.status == 4){
			order_type.setText("待评价");	
			if(data.deliveryType == 2){
				express_company_text_layout.setVisibility(View.VISIBLE);
				express_company.setText(data.expCompanyName);
				express_id.setText(data.expNo);
			}
			cencel.setVisibility(View.GONE);
			// popup_type is left unchanged here because, for status 4, the yes handler opens the
			// comment screen instead of the popup.
			yes.setText("去评论");
		}else if(data.status == 5){
			order_type.setText("交易成功");
			if(data.deliveryType == 2){
				express_company_text_layout.setVisibility(View.VISIBLE);
				express_company.setText(data.expCompanyName);
				express_id.setText(data.expNo);
			}
			// A completed order needs no further action, so the whole button row is hidden.
			button_layout.setVisibility(View.GONE);
		}
		// This is a separate check, not another else-if; cancelled orders also lose the whole
		// button row.
		if(data.status == 6){
			order_type.setText("已取消");
			button_layout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Reloads only when the child returns result code 2006 together with an intent; the
		// request code is not checked.
		switch (resultCode) {
		case 2006 :
			if (data != null) {
				loadData();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Opens the popup in the mode initData chose, along with the order id and the contact
		// phone.
		case R.id.cencel: 
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", popup_type);
				intent.putExtra("orderId", orderId);
				intent.putExtra("contactTel", contactTel);
				startActivityForResult(intent, 2006);
			break;
		case R.id.yes:      
			if (orderinfo == null) break;// 订单详情还没到（加载框被关掉）
			// Status 3 opens the popup in the mode set for receipt; status 4 opens the comment
			// screen with the order's items, cast to Serializable so they fit in the intent.
			if(orderinfo.status == 3){
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", popup_type);
				intent.putExtra("orderId", orderId);
			}else if(orderinfo.status == 4){
				intent.setClass(mContext, AddCommentActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderinfo_list", (Serializable)orderinfo.itemList);
			}
			// Both branches use request code 2006, but the reload in onActivityResult depends on
			// the child setting result code 2006 as well.
			startActivityForResult(intent, 2006);
			break;
		}
	}
}
