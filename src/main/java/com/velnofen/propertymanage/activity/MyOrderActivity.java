/*
 * Lists the current user's orders page by page, filtered by an order status chosen with radio
 * buttons and optionally by a search term. Each filter change, search or resume calls
 * initListView, which builds a fresh adapter and starts loading. onLoadMore then calls loadData
 * only while loadfinish is true, and loadData asks the server for the rows after those the adapter
 * already holds. The start, finish and success handlers compare the adapter they captured with the
 * current one, so they ignore a reply meant for a replaced list. Tapping a row opens the detail
 * screen for that order.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.MyOrderAdapter;
import com.velnofen.propertymanage.bean.IOrderListBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.MyListView;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener{

    private static final String TAG = "MyOrderActivity";
	private RadioButton order_all,pending_payment,send_the_goods,goods_receipt,evaluation;
	/**
	 * Search term captured when the search icon is tapped; it stays null until then, and loadData
	 * sends it either as the goods name or as the order number.
	 */
	private String goods;//搜索
	
	@ViewInject(id = R.id.scrollView1)
	private ScrollView scrollView1;
	
	@ViewInject(id=R.id.editText1)
	private EditText editText1;
	@ViewInject(id=R.id.seach)
	private ImageView seach;
	@ViewInject(id=R.id.classify_layout)
	private RelativeLayout classify_layout;
	@ViewInject(id=R.id.goods_name)
	private TextView goods_name;
	@ViewInject(id=R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(id=R.id.order_list)
    private XListView order_list;
	
	private XListView listView;
	
	private List<IOrderListBean> mList;
	private MyOrderAdapter adapter;
	private String classify = "商品名";
	private TextView title;
	private TextView classify_text;
	/**
	 * True when no page request is in flight; onStart clears it and onFinish sets it back, so
	 * onLoadMore cannot send a second request for the same offset.
	 */
	private boolean loadfinish = true;
	/**
	 * Status filter: 0 shows all orders and 1 to 4 pick one status. It starts from the launching
	 * intent, and is -1 when the intent passed none.
	 */
	private int status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		addOnClickListener(R.id.goods_name, R.id.order_all, R.id.pending_payment, R.id.send_the_goods, R.id.goods_receipt, R.id.evaluation,R.id.seach);
		classify_text = (TextView) findViewById(R.id.goods_name);
		status = getIntent().getIntExtra("status", -1);
		
		Title();
		initRadioButton();
	}
	
	private void initRadioButton() {
		order_all = (RadioButton) findViewById(R.id.order_all);
		pending_payment = (RadioButton) findViewById(R.id.pending_payment);
		send_the_goods = (RadioButton) findViewById(R.id.send_the_goods);
		goods_receipt = (RadioButton) findViewById(R.id.goods_receipt);
		evaluation = (RadioButton) findViewById(R.id.evaluation);
		
		
		// Only preselects the matching button; the list itself is loaded by onResume, which runs
		// after onCreate.
		if(status == 1){
			pending_payment.setChecked(true);
		}else if(status ==2){
			send_the_goods.setChecked(true);
		}else if(status ==3){
			goods_receipt.setChecked(true);
		}else if(status ==4){
			evaluation.setChecked(true);
		}
	}
	
	public void Title() {// 标题
		String TITLE = getResources().getString(R.string.my_order);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}
	
	/**
	 * Called for every filter change, search and resume. A new list and adapter replace the old
	 * ones, so paging restarts at zero and the handlers of any reply still pending for the old
	 * adapter do nothing.
	 */
	private void initListView(){
        listView = (XListView) findViewById(R.id.order_list);
        mList = new ArrayList<IOrderListBean>();
        adapter = new MyOrderAdapter(this, mList,getCurrentUser().userId);
        listView.setPullLoadEnable(true); // 启用加载更多
        listView.setPullRefreshEnable(false); // 禁用下拉刷新
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        // 在setAdapter执行完毕后 立即刷新
        listView.stopLoadMore();// 上一页还在路上时，新列表照样加载第一页
        loadfinish = true;
        listView.startLoadMore();
        listView.setOnItemClickListener(this);
	}
	
	//查询
		private void loadData() {
			
			RequestParams params = new RequestParams();
			// Offset paging: start is the number of rows already shown, so with 20 rows loaded the
			// next request asks for rows from index 20 onward.
			params.put("start", adapter.getCount());
			params.put("rows", Constant.PAGE_SIZE);
			params.put("userId", getCurrentUser().userId);
			
			// Status 0 means all orders, so no status filter is sent then; any other value,
			// including the -1 default, is sent as it is.
			if(status !=0){
				params.put("status", status);
			}
			
			// The search term goes under the key that matches the search type label, which
			// onActivityResult sets from the picker's reply.
			if (editText1 != null ) {
				if (goods_name.getText().equals("商品名")) {
					params.put("goodsName", goods);
				}
				if (goods_name.getText().equals("订单号")) {
					params.put("orderNo", goods);
				}
			}
			
			// Captured so the callbacks can tell whether this request still belongs to the list on
			// screen.
			final MyOrderAdapter current = adapter;
			HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userOrderList", params,
					new TextHttpResponseHandler() {
						
						public void onStart() {
							if (current != adapter) return;// 已换了列表，这一页作废
							loadfinish = false;
						};
						
						public void onFinish() {
							if (current != adapter) return;
							listView.stopLoadMore();
							loadfinish = true;
						};
						@Override
						public void onSuccess(int statusCode, Header[] headers, String data) {
							
							if (current != adapter) return;
							TypeToken<Message<List<IOrderListBean>>> token = new TypeToken<Message<List<IOrderListBean>>>() {
							};
							Message<List<IOrderListBean>> dataPackage = GSONUtils.fromJson(data, token);
							
							if (dataPackage.state == 1) {// 返回的state = 1，成功
								// An empty body adds nothing and leaves the list as it is.
								if (CollectionUtils.isNotEmpty(dataPackage.body)) {
									adapter.addAll(dataPackage.body);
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
		switch (v.getId()) {
		case R.id.seach: //搜索
			// A search keeps the current status filter and restarts the list with the new term.
			goods = editText1.getText().toString().trim();
			initListView();
			break;
		case R.id.goods_name:
			intent.setClass(mContext, SelectListActivity.class);
			startActivityForResult(intent, 1002);
			break;
		case R.id.order_all: //A_全部
			status = 0;
			initListView();
			break;
		case R.id.pending_payment:  //A_待付款
			status = 1;
			initListView();
			break;
		case R.id.send_the_goods:  //A_待发货
			status = 2;
			initListView();
			break;
		case R.id.goods_receipt://A_待收货
			status = 3;
			initListView();
			break;
		case R.id.evaluation:   //A_待评价
			status = 4;
			initListView();
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code the picker sets, not the request code: 1002 carries the new
		// search type in range, and 1003 shows the previous one again.
		switch (resultCode) {
		case 1002:
			classify = data.getStringExtra("range");
			classify_text.setText(classify);
			break;
		case 1003:
			classify_text.setText(classify);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext,MyOrderDetailsActivity.class);
		// Tapped positions run one ahead of mList indices, so position 1 reads mList.get(0).
		intent.putExtra("orderId", mList.get(position-1).orderId);
		intent.putExtra("contactTel", mList.get(position-1).contactTel);
        startActivity(intent);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Skips the call while a page is in flight, so the same offset is not fetched twice.
		if (loadfinish) {
			loadData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the list is rebuilt here, returning from the detail screen reloads it from the
		// first page with the current filters.
		initListView();
	}
	
}
