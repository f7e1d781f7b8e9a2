/*
 * Shows the signed-in user's shopping cart and turns the checked items into an order confirmation
 * request. Startup first asks the server for the cart quantity; only when that succeeds are the
 * title count set and the paged list built, and each load-more then fetches another page of
 * merchant groups into both the adapter and goods_list. Pressing settle walks goods_list, groups
 * checked items by merchant and stops if any checked item has zero stock. Otherwise it posts the
 * groups as JSON and, on success, opens OrderConfirmActivity and closes the cart.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.velnofen.propertymanage.adapter.ShoppingTrolleyAdapter;
import com.velnofen.propertymanage.bean.ICartBean;
import com.velnofen.propertymanage.bean.ICartItemListBean;
import com.velnofen.propertymanage.bean.ICartOrderConfirmInfo;
import com.velnofen.propertymanage.bean.ICartOrderListInfo;
import com.velnofen.propertymanage.bean.ItemList;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.OrderConfirmInput;
import com.velnofen.propertymanage.bean.ShoppingNum;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

/**
 * 购物车界面
 * 
 */

public class ShoppingTrolleyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private static final String TAG = "ActivitiesOverActivity";

	@ViewInject(id = R.id.cost)
	private TextView cost;
	@ViewInject(id = R.id.excluding_freight)
	private TextView excluding_freight;
	@ViewInject(id = R.id.cost_text)
	private TextView cost_text;

	@ViewInject(id = R.id.settlement_of_accounts)
	private Button settlement_of_accounts;
	@ViewInject(id = R.id.bottom)
	private RelativeLayout bottom;
	private XListView listView;
	/**
	 * Backing list handed to the adapter when it is created; pages are added through
	 * adapter.addAll, not by touching this field.
	 */
	private List<ICartBean> mList;
	/**
	 * Every ICartBean received from every page, kept in arrival order; settlement reads the
	 * ischeck flags of the items on these beans.
	 */
	private List<ICartBean> goods_list;
	/**
	 * Static, so it is reachable through the class name; it is replaced each time initListView
	 * runs.
	 */
	public static ShoppingTrolleyAdapter adapter;
	/**
	 * False while a page request is in flight, so onLoadMore does not start a second overlapping
	 * request.
	 */
	private boolean loadfinish = true;

	private List<ICartItemListBean> icartiteminfo_list;
	private List<Integer> num_list;// 商品数量
	private List<OrderConfirmInput> order_confirm_list;// 存放判断是否能提交结算的参数
	private String cartOrderInfo;
	private OrderConfirmInput orderConfirmInput;
	private ItemList itemList;
	private ICartBean cartinfo;
	private ICartOrderListInfo cartorderinfo;
	private TextView title;
	/**
	 * Cart quantity from the server; stays 0 until loadDataNum succeeds.
	 */
	private int goods_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shopping_trolley);
		// Created here, before any request, so loadDataGoods and onClick can always append to or
		// iterate it.
		goods_list = new ArrayList<ICartBean>();
		addOnClickListener(R.id.settlement_of_accounts);
		// The list view and adapter are built only inside this request's success path, so the cart
		// stays empty if the quantity call fails.
		loadDataNum();
		// Runs before the quantity arrives, so the title first reads with a count of 0 and is
		// redrawn by Title() after loadDataNum succeeds.
		Title();
	}

	public void Title() {

		String TITLE = this.getResources().getString(R.string.shopping_cart_my);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE + "(" + goods_num + ")");
		this.initTitle();
		this.initAction();
	}

	/**
	 * Builds a fresh adapter over an empty list and wires the list view to this activity; only
	 * pull-up loading is enabled.
	 */
	public void initListView(int num) {
		listView = (XListView) findViewById(R.id.listView_shopping);
		mList = new ArrayList<ICartBean>();
		// The adapter receives the cost and title views plus the server quantity, so the adapter,
		// not this activity, is the code that updates them.
		adapter = new ShoppingTrolleyAdapter(this, mList, cost, getCurrentUser().userId,title,num);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		// Starts the load-more cycle. Pages themselves are fetched through onLoadMore and
		// loadDataGoods.
		listView.startLoadMore();
	}

	private void loadDataGoods() {
		RequestParams params = new RequestParams();
		// Paging offset is the adapter's current row count: with 5 rows already shown, the next
		// request asks for rows from start=5.
		params.put("start", adapter.getCount());
		params.put("rows", Constant.CART_PAGE_SIZE);
		params.put("userId", getCurrentUser().userId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCartGoodsList", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"网络连接失败，请检查当前网络！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<List<ICartBean>>> typetoken = new TypeToken<Message<List<ICartBean>>>() {
						};
						Message<List<ICartBean>> dataPackage = GSONUtils
								.fromJson(data, typetoken);
						if (dataPackage.state == 1) {
							// An empty or missing body adds nothing, so a state-1 reply with no
							// goods leaves both lists unchanged.
							if (CollectionUtils.isNotEmpty(dataPackage.body)) {
								adapter.addAll(dataPackage.body);
								for (int i = 0; i < dataPackage.body.size(); i++) {
									// The same bean objects go into goods_list, which is what the
									// settlement loop walks.
									goods_list.add(dataPackage.body.get(i));
								}
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onStart() {
						// Marks a request as running; cleared again in onFinish.
						loadfinish = false;
					}

					@Override
					public void onFinish() {
						// onFinish runs after either success or failure, so the load-more
						// indicator is always stopped and loadfinish is always reset.
						listView.stopLoadMore();
						loadfinish = true;
					}
				});

	}

	private void loadDataNum() {
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCartGoodsQty", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"网络连接失败，请检查当前网络！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<ShoppingNum>> typetoken = new TypeToken<Message<ShoppingNum>>() {
						};
						Message<ShoppingNum> dataPackage = GSONUtils
								.fromJson(data, typetoken);
						if (dataPackage.state == 1) {
							goods_num = dataPackage.body.qty;
							// The quantity is used both for the title and as the adapter's
							// starting count.
							initListView(dataPackage.body.qty);
							Title();
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settlement_of_accounts:
			// Counts checked items across all merchants; zero means nothing was selected.
			int good_num = 0;
			cartorderinfo = new ICartOrderListInfo();
			order_confirm_list = new ArrayList<OrderConfirmInput>();
			for (int i = 0; i < goods_list.size(); i++) {
				// One OrderConfirmInput per merchant group, filled only if at least one of its
				// items is checked.
				orderConfirmInput = new OrderConfirmInput();
				cartinfo = new ICartBean();
				cartinfo = goods_list.get(i);
				List<ItemList> ilist = new ArrayList<ItemList>();
				boolean is_in_list = false;// 判断该list中有没有选中的商品
				// Copies only itemId and goodsQty of each checked item into the request.
				for (int j = 0; j < cartinfo.itemList.size(); j++) {
					num_list = new ArrayList<Integer>();
					if (cartinfo.itemList.get(j).ischeck) {
						itemList = new ItemList();
						itemList.itemId = cartinfo.itemList.get(j).itemId;
						itemList.goodsQty = cartinfo.itemList.get(j).goodsQty;
						// A checked item with stockQty 0 returns at once, so no request is sent,
						// even if other items were valid.
						if (cartinfo.itemList.get(j).stockQty == 0) {// 判断库存是否为0
							AppToast.toastShortMessage(mContext,"您选择了已经卖光的商品");
							return;
						}
						ilist.add(itemList);
						good_num++;
						is_in_list = true;
					}
				}
				// Merchants with no checked items are left out. Example: merchant A with 2 of 3
				// items checked and merchant B with none gives one entry, for A with 2 items, and
				// good_num 2.
				if (is_in_list) {
					orderConfirmInput.itemList = ilist;
					orderConfirmInput.merchantId = cartinfo.merchantId;
					order_confirm_list.add(orderConfirmInput);
				}
			}
			if (good_num == 0) {
				AppToast.toastShortMessage(mContext, "您还没有选择商品呢！");
			} else {
				// The JSON array of per-merchant groups is what loadDataConfirm sends as
				// cartOrderInfo.
				cartOrderInfo = GSONUtils.toJson(order_confirm_list);
				System.out.println(cartOrderInfo + "----" + getCurrentUser().userId);
				loadDataConfirm();
			}
			break;
		default:
			break;
		}
	}

	private void loadDataConfirm() {
		RequestParams params = new RequestParams();
		params.put("cartOrderInfo", cartOrderInfo);
		params.put("userId", getCurrentUser().userId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/cartOrderConfirm", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"网络连接失败，请检查当前网络！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<ICartOrderConfirmInfo>> typetoken = new TypeToken<Message<ICartOrderConfirmInfo>>() {
						};
						Message<ICartOrderConfirmInfo> dataPackage = GSONUtils
								.fromJson(data, typetoken);
						if (dataPackage.state == 1) {
							System.out.println("-->>data:"
									+ GSONUtils.toJson(dataPackage.body));
							Intent intent = new Intent();
							intent.setClass(mContext,
									OrderConfirmActivity.class);
							// The server's confirmation body and stype 1 are passed on; the cart
							// activity then finishes, so Back does not return to it.
							intent.putExtra("icartorderconfirminfo",
									dataPackage.body);
							intent.putExtra("stype", 1);
							startActivity(intent);
							ShoppingTrolleyActivity.this.finish();
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onStart() {
						// The base class's dialog covers the screen from request start until
						// onFinish dismisses it.
						dialog.show();
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Ignores load-more requests while the previous page is still loading.
		if (loadfinish) {
			loadDataGoods();
		}
	}

}
