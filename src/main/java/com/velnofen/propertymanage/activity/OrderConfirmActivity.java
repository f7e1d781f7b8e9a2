/*
 * Runs the order confirmation screen, which is reached either from cart checkout (extra "stype"
 * equal to 1, with the cart data passed in the Intent) or from a direct purchase of one goodsId,
 * whose details it fetches from the server. Receiver, invoice, payment and delivery choices live
 * in fields: they start with defaults, get filled from the loaded data, and are replaced by
 * results from the pop-up activities through onActivityResult. Pressing confirm checks the address
 * and the pay type. It then posts either a JSON order list built per merchant group (cart) or flat
 * form fields (direct). On success it opens the payment screen with the returned body and
 * finishes.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.CartOrderConfirmAdapter;
import com.velnofen.propertymanage.adapter.OrderConfirmAdapter;
import com.velnofen.propertymanage.alipay.PayDemoActivity;
import com.velnofen.propertymanage.bean.ICartOrderConfirmInfo;
import com.velnofen.propertymanage.bean.IDeliveryFeeList;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.OrderConfirm;
import com.velnofen.propertymanage.bean.OrderConfirmListBean;
import com.velnofen.propertymanage.bean.OrderInfoInput;
import com.velnofen.propertymanage.bean.OrderInfoListInput;
import com.velnofen.propertymanage.bean.OrderResult;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;
import com.velnofen.propertymanage.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OrderConfirmActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "OrderConfirmActivity";

	/**
	 * Receiver name, phone and address. They are filled by initData or setData, overwritten by the
	 * address picker result, and sent by both order requests; confirm is refused while the address
	 * is empty.
	 */
	private String add_delivery_man;
	private String add_phone;
	private String add_delivery_address;

	/**
	 * Display labels for the three choices. onActivityResult maps each label to the numeric code
	 * below, and these defaults match code 1 in each case.
	 */
	private String invoice = "个人";
	private String range_pay = "支付宝";
	private String range_ems = "商家配送";

	/**
	 * Sent with both order requests and handed back to the invoice pop-up so it receives the
	 * current title.
	 */
	private String invoiceTitle = "";

	/**
	 * Codes sent to the server: invoiceType 1 personal, 2 company; payType 1 Alipay, 2 Tenpay
	 * (confirm rejects 2); deliveryType 1 merchant delivery, 2 ordinary express.
	 */
	private int invoiceType = 1;
	private int payType = 1;
	private int deliveryType = 1;

	private TextView username;
	private TextView address_text;
	private TextView phone;
	private LinearLayout payment_methods_layout;
	private LinearLayout distribution_methods_layout;
	private TextView distribution_methods;
	private TextView payment_methods;
	private TextView invoice_info;
	private TextView cost;
	private TextView excluding_freight;
	private TextView title;
	private MyListView listView;
	private OrderConfirmAdapter adapter;
	private List<OrderConfirmListBean> list;
	/**
	 * Assigned only when the directOrderConfirm request succeeds; loadDataConfirm reads its goods
	 * fields and purchaserMsg.
	 */
	private OrderConfirmListBean orderConfirminfo;
	private List<OrderConfirmListBean> mList;

	private CartOrderConfirmAdapter iadapter;
	private List<IDeliveryFeeList> iList;

	/**
	 * -1 when the extra is absent, which is the case on the cart path.
	 */
	private int goodsId;
	/**
	 * Cart data, read on the cart path in onCreate and again in getOrderInfo at confirm time.
	 */
	private ICartOrderConfirmInfo iinfo;
	/**
	 * Working objects for getOrderInfo; orderInfo holds its JSON result, which loadDataCartConfirm
	 * posts.
	 */
	private OrderInfoInput orderInfoInput;
	private List<OrderInfoListInput> orderInfoList;
	private OrderInfoListInput orderInfoListInput;
	private List<OrderInfoInput> orderList;
	private String orderInfo;
	// 总价格和总的邮费
	private float all_total = 0.00f;
	private float freight = 0.00f;

	/**
	 * Formats with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0

	// 点了哪种跳转方式 1:购物车去结算 其他：立即购买
	private int jump_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirm);

		// 获取立即购买传递过来的goodsId参数
		goodsId = getIntent().getIntExtra("goodsId", -1);
		// 获取购物车传递过来的商品信息参数
		iinfo = (ICartOrderConfirmInfo) getIntent().getSerializableExtra("icartorderconfirminfo");
		// 获取跳转方式
		jump_type = getIntent().getIntExtra("stype", -1);

		// 点击事件，不需要关心控件的变化的监听器
		addOnClickListener(R.id.invoice_info_layout, R.id.invoice_info, R.id.confirm, R.id.delivery_address_text_layout,
				R.id.header_shopping, R.id.payment_methods_layout, R.id.distribution_methods_layout);
		// 初始化view控件
		find();
		// 初始化标题
		Title();

		// Cart path: everything is already in the Intent, so no request is made here.
		if (jump_type == 1) {
			setData(iinfo);
			// 初始化listview
			initCartListView();
			// iadapter exists only after initCartListView, so that call must come first.
			iadapter.addAll(iinfo.expStandardList);

			// For each merchant group, adds price × quantity of every item plus the group's
			// deliveryFee to all_total, and adds only the fee to freight. Example: items 10.00×2
			// and 5.50×1 with fee 6 give all_total 31.50 and freight 6.00.
			for (int i = 0; i < iinfo.expStandardList.size(); i++) {
				for (int j = 0; j < iinfo.expStandardList.get(i).goodsList.size(); j++) {
					this.all_total += (iinfo.expStandardList.get(i).goodsList.get(j).goodsPrice)
							* iinfo.expStandardList.get(i).goodsList.get(j).goodsQty;
				}
				all_total += iinfo.expStandardList.get(i).deliveryFee;
				freight += iinfo.expStandardList.get(i).deliveryFee;

			}
			cost.setText(df.format(all_total) + "");
			excluding_freight.setText(df.format(freight) + "");
		} else {
			// 加载数据
			loadData();
		}

		showshoppingcart();
	}

	/**
	 * 初始化view控件
	 */
	private void find() {
		// Views are looked up once here, and later code assumes these fields are set.
		distribution_methods_layout = (LinearLayout) findViewById(R.id.distribution_methods_layout);
		payment_methods_layout = (LinearLayout) findViewById(R.id.payment_methods_layout);
		distribution_methods = (TextView) findViewById(R.id.distribution_methods);
		payment_methods = (TextView) findViewById(R.id.payment_methods);
		invoice_info = (TextView) findViewById(R.id.invoice_info);
		username = (TextView) findViewById(R.id.username);
		address_text = (TextView) findViewById(R.id.address_text);
		phone = (TextView) findViewById(R.id.phone);
		cost = (TextView) findViewById(R.id.cost);
		excluding_freight = (TextView) findViewById(R.id.excluding_freight);

		// Shows the default labels until a pop-up returns a different choice.
		invoice_info.setText(invoice);
		payment_methods.setText(range_pay);
		distribution_methods.setText(range_ems);
	}

	// 设置标题
	public void Title() {
		String TITLE = getResources().getString(R.string.order_confirm);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}

	/**
	 * 初始化listView控件(跳转方式：立即购买)
	 */
	private void initListView() {
		// Called from the success callback, so on the direct path the list is built only after the
		// data arrives.
		listView = (MyListView) findViewById(R.id.listView_order);
		mList = new ArrayList<OrderConfirmListBean>();
		// Unlike the cart adapter, this one also receives the cost and freight views.
		adapter = new OrderConfirmAdapter(this, mList, cost, excluding_freight);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化listView控件（跳转方式：购物车去结算）
	 */
	private void initCartListView() {
		listView = (MyListView) findViewById(R.id.listView_order);
		iList = new ArrayList<IDeliveryFeeList>();
		iadapter = new CartOrderConfirmAdapter(this, iList);
		listView.setAdapter(iadapter);
	}

	/**
	 * 加载数据(跳转方式：立即购买)
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		// The request sends the goods id and the current user's id; onStart shows the dialog and
		// onFinish dismisses it.
		params.put("goodsId", goodsId);
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/directOrderConfirm", params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				// 封装数据集
				TypeToken<Message<OrderConfirm>> token = new TypeToken<Message<OrderConfirm>>() {
				};

				Message<OrderConfirm> dataPackage = GSONUtils.fromJson(data, token);

				// A state of 1 means success; any other state shows the server's errMsg and leaves
				// the screen without goods.
				if (dataPackage.state == 1) {
					initData(dataPackage.body);
					list = new ArrayList<OrderConfirmListBean>();

					initListView();

					// Copies the merchant fee rules and goods fields into a single list row;
					// loadDataConfirm later reuses this same object.
					orderConfirminfo = new OrderConfirmListBean();
					orderConfirminfo.merchantId = dataPackage.body.merchantId;
					orderConfirminfo.merchantName = dataPackage.body.merchantName;
					orderConfirminfo.expFee = dataPackage.body.expFee;
					orderConfirminfo.freeAboveFee = dataPackage.body.freeAboveFee;

					orderConfirminfo.goodsId = dataPackage.body.goodsId;
					orderConfirminfo.goodsName = dataPackage.body.goodsName;
					orderConfirminfo.goodsQty = dataPackage.body.goodsQty;
					orderConfirminfo.goodsPrice = dataPackage.body.goodsPrice;
					orderConfirminfo.thumbnailPath = dataPackage.body.thumbnailPath;
					list.add(orderConfirminfo);
					adapter.addAll(list);

					// Freight applies only below the free-shipping threshold. Example: price 15,
					// qty 2, expFee 8. With freeAboveFee 50, cost is "38.00" and freight "8.00".
					// With freeAboveFee 30, cost is "30.00" and the freight view is not updated.
					float total = dataPackage.body.goodsPrice * dataPackage.body.goodsQty;
					if (total >= dataPackage.body.freeAboveFee) {
						cost.setText(df.format(total) + "");
					} else {
						cost.setText(df.format((total + dataPackage.body.expFee)) + "");
						excluding_freight.setText(df.format((dataPackage.body.expFee)) + "");
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

			}

		});
	}

	/**
	 * 初始化获取的数据(跳转方式：立即购买)
	 * 
	 * @param dataPackage
	 */
	private void initData(OrderConfirm dataPackage) {
		// Stores the receiver in fields so that confirm and the address picker use it, not just
		// the views.
		add_delivery_man = dataPackage.realName;
		add_phone = dataPackage.contactTel;
		add_delivery_address = dataPackage.address;

		username.setText(dataPackage.realName);
		phone.setText(dataPackage.contactTel);
		address_text.setText("收货地址：" + dataPackage.address);
	}

	/**
	 *  初始化数据(跳转方式：购物车去结算)
	 * @param iinfo
	 */
	private void setData(ICartOrderConfirmInfo iinfo) {
		// Cart counterpart of initData; it reads the receiver fields passed in with the cart data.
		add_delivery_man = iinfo.receiver;
		add_phone = iinfo.receiverTel;
		add_delivery_address = iinfo.address;

		username.setText(iinfo.receiver);
		phone.setText(iinfo.receiverTel);
		address_text.setText("收货地址：" + iinfo.address);
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused by whichever case matches.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.header_shopping:
			intent.setClass(mContext, ShoppingTrolleyActivity.class);
			startActivity(intent);
			break;
		// 点击确定后
		case R.id.confirm:

			// The address check comes before the pay-type check, so an empty address is reported
			// first.
			if (StringUtils.isEmptyAll(add_delivery_address)) {
				AppToast.toastShortMessage(mContext, "请输入收货地址");
			} else if (payType == 2) {
				AppToast.toastShortMessage(mContext, "财付通支付暂未开通");
			} else {
				// 跳转方式：购物车去结算
				if (jump_type == 1) {
					// getOrderInfo must run first, because loadDataCartConfirm posts the orderInfo
					// string it builds. Building it at click time picks up the current choices.
					getOrderInfo();
					loadDataCartConfirm();
				} else {
					// 立即购买的确定生成订单的请求
					loadDataConfirm();
				}

			}

			break;

		// 点击送货地址后
		case R.id.delivery_address_text_layout:
			intent.setClass(mContext, PopAddressActivity.class);

			// Hands the current receiver values to the address pop-up; its result is read under
			// the same request code.
			intent.putExtra("username", add_delivery_man);
			intent.putExtra("phone", add_phone);
			intent.putExtra("address", add_delivery_address);
			startActivityForResult(intent, Constant.RANGE_Add);
			break;

		// 点击配送方式后
		case R.id.distribution_methods_layout:
			intent.setClass(mContext, PopEmsActivity.class);
			// Request codes here must match the cases in onActivityResult; the cart and direct
			// paths share them.
			startActivityForResult(intent, 1012);
			break;

		// 点击支付方式后
		case R.id.payment_methods_layout:
			intent.setClass(mContext, PopPayTypeActivity.class);
			startActivityForResult(intent, Constant.RANGE_PAY);
			break;

		// 点击发票后
		case R.id.invoice_info_layout:
			intent.setClass(mContext, PopInvoiceActivity.class);
			intent.putExtra("invoiceType", invoiceType);
			intent.putExtra("invoiceTitle", invoiceTitle);
			startActivityForResult(intent, 1001);
			break;

		default:
			break;
		}
	}

	/**
	 * 立即购买的确定生成订单的请求
	 */
	private void loadDataConfirm() {
		RequestParams params = new RequestParams();
		// Flat form fields with an "order." prefix; the goods part comes from the single row saved
		// by loadData.
		params.put("order.userId", getCurrentUser().userId);

		params.put("order.receiver", add_delivery_man);
		params.put("order.receiverTel", add_phone);
		params.put("order.deliveryAddress", add_delivery_address);
		params.put("order.invoiceType", invoiceType);
		params.put("order.invoiceTitle", invoiceTitle);
		params.put("order.payType", payType);
		params.put("order.deliveryType", deliveryType);

		params.put("order.purchaserMsg", orderConfirminfo.purchaserMsg);
		params.put("order.goodsQty", orderConfirminfo.goodsQty);
		params.put("order.goodsId", orderConfirminfo.goodsId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/directOrderGenerate", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				// 封装数据集
				TypeToken<Message<OrderResult>> token = new TypeToken<Message<OrderResult>>() {
				};

				Message<OrderResult> dataPackage = GSONUtils.fromJson(data, token);

				// On success, opens the payment screen with the result body under "payinfo" and
				// finishes, so back does not return to this screen.
				if (dataPackage.state == 1) {
					// 跳转至支付界面
					Intent intent = new Intent();
					intent.setClass(mContext, PayDemoActivity.class);
					intent.putExtra("payinfo", dataPackage.body);
					startActivity(intent);
					// 销毁当前页面
					finish();
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

			}

		});
	}

	/**
	 * 获取购物车一些数据
	 */
	private void getOrderInfo() {
		// Builds one OrderInfoInput per merchant group. All groups share the receiver, delivery,
		// pay and invoice values, and each gets its own merchantId, purchaserMsg (null becomes "")
		// and detail list of goodsId, goodsQty and itemId.
		orderList = new ArrayList<OrderInfoInput>();
		for (int i = 0; i < iinfo.expStandardList.size(); i++) {
			orderInfoInput = new OrderInfoInput();
			orderInfoInput.receiver = add_delivery_man;
			orderInfoInput.receiverTel = add_phone;
			orderInfoInput.deliveryAddress = add_delivery_address;
			orderInfoInput.deliveryType = deliveryType;
			orderInfoInput.payType = payType;
			orderInfoInput.invoiceType = invoiceType;
			orderInfoInput.invoiceTitle = invoiceTitle;
			orderInfoInput.merchantId = iinfo.expStandardList.get(i).merchantId;
			if (iinfo.expStandardList.get(i).purchaserMsg == null) {

				orderInfoInput.purchaserMsg = "";

			} else {
				orderInfoInput.purchaserMsg = iinfo.expStandardList.get(i).purchaserMsg;
			}

			orderInfoList = new ArrayList<OrderInfoListInput>();
			for (int j = 0; j < iinfo.expStandardList.get(i).goodsList.size(); j++) {
				orderInfoListInput = new OrderInfoListInput();
				orderInfoListInput.goodsId = iinfo.expStandardList.get(i).goodsList.get(j).goodsId;
				orderInfoListInput.goodsQty = iinfo.expStandardList.get(i).goodsList.get(j).goodsQty;
				orderInfoListInput.itemId = iinfo.expStandardList.get(i).goodsList.get(j).itemId;
				orderInfoList.add(orderInfoListInput);
			}
			// The entry is added before detailList is assigned. The list holds the same object, so
			// the serialization below still includes the details.
			orderList.add(orderInfoInput);
			orderInfoInput.detailList = orderInfoList;
		}
		// The whole list becomes one JSON array string, sent as the single orderInfo parameter.
		orderInfo = GSONUtils.toJson(orderList);
		System.out.println("-->>orderInfo:" + orderInfo);
	}

	/**
	 * 购物车去结算的生成订单的请求
	 */
	private void loadDataCartConfirm() {
		RequestParams params = new RequestParams();
		// Only the user id and the JSON string are sent; everything else is inside orderInfo.
		params.put("userId", getCurrentUser().userId);
		params.put("orderInfo", orderInfo);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/orderGenerate", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				// 封装数据集
				TypeToken<Message<OrderResult>> token = new TypeToken<Message<OrderResult>>() {
				};

				Message<OrderResult> dataPackage = GSONUtils.fromJson(data, token);

				// Handles the response the same way as the direct order, going to the payment
				// screen on state 1.
				if (dataPackage.state == 1) {
					// 跳转至支付界面
					Intent intent = new Intent();
					intent.setClass(mContext, PayDemoActivity.class);
					intent.putExtra("payinfo", dataPackage.body);
					startActivity(intent);
					// 销毁当前页面
					finish();
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Each case only tests for null data, and an extra equal to "0"
		// means the pop-up was cancelled.
		switch (requestCode) {
		// 发票信息弹出框
		case 1001:
			if (data != null) {
				if ("0".equals(data.getStringExtra("invoice"))) break;// 取消：发票信息不变
				invoice = data.getStringExtra("invoice");
				invoiceTitle = data.getStringExtra("invoicetitle");

				if (!"0".equals(invoice)) {
					invoice_info.setText(invoice);
				}
				// 1代表个人发票，2代表公司发票
				if (invoice.equals("公司")) {
					invoiceType = 2;
				} else {
					invoiceType = 1;
				}
			}

			break;

		// 收货地址信息弹出框
		case Constant.RANGE_Add:
			if (data != null) {
				add_delivery_man = data.getStringExtra("add_delivery_man");
				add_phone = data.getStringExtra("add_phone");
				add_delivery_address = data.getStringExtra("add_delivery_address");

				// The receiver fields are replaced first, so a later confirm sends the new
				// address.
				if (!"0".equals(invoice)) {
					username.setText(add_delivery_man);
				}
				phone.setText(add_phone);
				address_text.setText("收货地址：" + add_delivery_address);
			}

			break;

		// 配送方式信息弹出框
		case 1012:
			if (data != null) {
				if ("0".equals(data.getStringExtra("range_ems"))) break;// 取消：配送方式不变
				range_ems = data.getStringExtra("range_ems");

				if (!"0".equals(range_ems)) {
					distribution_methods.setText(range_ems);
				}
				// 配送方式：1代表商家配送，2代表普通快递
				if (range_ems.equals("普通快递")) {
					deliveryType = 2;
				} else {
					deliveryType = 1;
				}
			}

			break;

		// 支付方式信息弹出框
		case Constant.RANGE_PAY:
			if (data != null) {
				if ("0".equals(data.getStringExtra("range_pay"))) break;// 取消：支付方式不变
				range_pay = data.getStringExtra("range_pay");
				if (!"0".equals(range_pay)) {
					payment_methods.setText(range_pay);
				}
				// 支付方式：1支付宝，2财付通
				if (range_pay.equals("财付通")) {
					payType = 2;
				} else {
					payType = 1;
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
