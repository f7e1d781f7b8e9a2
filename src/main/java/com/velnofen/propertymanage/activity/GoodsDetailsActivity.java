/*
 * Shows one goods item's details screen. The goods id from the launching Intent drives two
 * requests: a goods-info request that fills price, stock, sales, merchant, collect state and
 * comment count, and a comment request that pulls a single comment into the embedded list. setDate
 * stores the contact phone, detail url and comment count in fields that the click handler later
 * hands to the phone popup, the web page and the comment screen, so those values are null or zero
 * until the info request succeeds. Clicks branch on the user's role: role 3 gets a greyed cart
 * button that does nothing and a registration popup instead of collecting, while other roles post
 * collect or add-to-cart requests.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.ActivityCommunityAdapter;
import com.velnofen.propertymanage.bean.ActivityComment;
import com.velnofen.propertymanage.bean.GoodsInfo;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class GoodsDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "GoodsDetailsActivity";
	private Button shopping_cart,buy_now;
	private String url,phone;
	private int goodsId,comments_num;
	private TextView business,sold,stock,price,original_cost,goods_title,title,collect,comment;
	private ImageView imageView1,exactly_image,collect_image,gwc_shop_ture;
	/**
	 * Formats prices with exactly two decimals before the currency sign is prefixed, e.g. 12.5
	 * becomes 12.50 and 3 becomes 3.00.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private ArrayList<HashMap<String, Object>> arrayList;
	private List<ActivityComment>mList;
	private MyListView listView;
	private ActivityCommunityAdapter adapter;
	private TextView more_comment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details);		
		// Falls back to -1 when the launcher sent no goodsId, and every request in this class then
		// posts that value as it is.
		goodsId=getIntent().getIntExtra("goodsId", -1);
		// Views must be bound before Title runs, because Title goes on to initListView, which uses
		// listView directly.
		find();
		Title();
		
		shopping_cart=(Button) findViewById(R.id.shopping_cart);
		// Role 3 only gets a greyed cart button here; the shopping_cart case in onClick also
		// ignores that role, so the grey look matches a button that does nothing.
		if(getCurrentUser().role==3)
		{
			shopping_cart.setBackgroundResource(R.color.gray_over);
		}
		
		addOnClickListener(R.id.shopping_cart,R.id.buy_now,R.id.more_comment,R.id.sc,R.id.header_shopping,R.id.phone,R.id.details);
		showshoppingcart();
	}
	/**
	 * Sets the header text, then starts the goods-info request and builds the comment list, so
	 * both network calls begin during onCreate.
	 */
	public void Title()
	{
		String TITLE=getResources().getString(R.string.goods_details);
		title=(TextView)findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
		loadData();
		initListView();
	}
	public void find()
	{
		listView=(MyListView)findViewById(R.id.listView1);
		exactly_image=(ImageView) findViewById(R.id.exactly_image);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		collect_image=(ImageView)findViewById(R.id.collect_image);
		collect=(TextView) findViewById(R.id.collect);
		goods_title=(TextView)findViewById(R.id.goods_title);
		original_cost=(TextView) findViewById(R.id.original_cost);
		price=(TextView)findViewById(R.id.price);
		stock=(TextView)findViewById(R.id.stock);
		sold=(TextView)findViewById(R.id.sold);
		business=(TextView)findViewById(R.id.business);
		buy_now=(Button) findViewById(R.id.buy_now);
		comment=(TextView)findViewById(R.id.comment);
	}

	/**
	 * The adapter starts empty and is filled from loadDataComment's callback. setFocusable(false)
	 * keeps the list from taking focus away from the surrounding layout.
	 */
	private void initListView() {
		mList=new ArrayList<ActivityComment>();
		listView.setFocusable(false);
		adapter=new ActivityCommunityAdapter(this, mList);
		listView.setAdapter(adapter);
		loadDataComment();
		listView.setOnItemClickListener(this);
	}
	@Override

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	/**
	 * Fetches the goods record for goodsId and the current user. On state 1 it fills the screen
	 * and keeps the comment count for the comment screen; otherwise it toasts the server's errMsg.
	 * The shared dialog is shown on start and dismissed on finish, whatever the outcome.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/goodsInfo", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<GoodsInfo>> token = new TypeToken<Message<GoodsInfo>>() {};
				Message<GoodsInfo> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					setDate(dataPackage.body);
					// Saved so that more_comment can pass it on; it stays 0 if the user taps
					// before this request succeeds.
					comments_num=dataPackage.body.comments;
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
	 * Asks for comment type 2 for this goods, starting at offset 0 with one row, so the page
	 * requests only a single preview comment and leaves the rest to ShoppingCommentActivity.
	 */
	private void loadDataComment() {
		RequestParams params = new RequestParams();
		params.put("start", 0);
		params.put("rows", 1);
		params.put("commentType", 2);
		params.put("goodsId", goodsId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/commentList", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<ActivityComment>>> token = new TypeToken<Message<List<ActivityComment>>>() {};
				Message<List<ActivityComment>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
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
				dialog.show();
			}
			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Copies a GoodsInfo into the views and keeps phone and url for later clicks. A promotion
	 * (isPromotion 1) shows the badge, strikes through the original price and shows the discount
	 * price; e.g. unitPrice 20 and discountPrice 15.5 show a struck 20.00 beside 15.50. Without a
	 * promotion, price and badge keep their layout visibility.
	 */
	private void setDate(GoodsInfo info)
	{
		phone=info.contactTel;
		if(info.isPromotion==1)
		{//设置标签和折扣价格
			exactly_image.setVisibility(View.VISIBLE);
			// setFlags replaces the Paint's whole flag set with just strike-through rather than
			// adding to the existing flags.
			original_cost.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
			price.setVisibility(View.VISIBLE);
			price.setText("￥"+df.format(info.discountPrice));
		}
		if(info.hasCollected==1)
		{//是否收藏
			collect_image.setBackgroundResource(R.drawable.ysc);
			collect.setTextColor(getResources().getColor(R.color.button_red));
			collect.setText(getResources().getString(R.string.collected));
		}
		else
		{
			// The not-collected branch resets the icon and the text but leaves the text colour as
			// it is.
			collect_image.setBackgroundResource(R.drawable.sc);
			collect.setText(getResources().getString(R.string.collect));
		}
		//商品图片
		ImageLoader.getInstance().displayImage(info.imgPath,imageView1,ImageLoadOptions.getDefaultOptions(R.drawable.default_shangpinmax) );
		goods_title.setText(info.goodsName);
		original_cost.setText("￥"+df.format(info.unitPrice));
		// Appending an empty string turns the ints into text; an int passed straight to setText
		// would be read as a string resource id.
		stock.setText(info.stockQty+"");
		sold.setText(info.totalSales+"");
		business.setText(info.merchantName);
		// Sold-out goods get a dimmed buy button that no longer reacts to taps; any stock above 0
		// leaves the button untouched.
		if(info.stockQty==0)
		{
			buy_now.setBackgroundResource(R.color.c3333338d);
			buy_now.setClickable(false);
		}
		comment.setText("评论("+info.comments+")");
		url=info.url;
	}
	/**
	 * Posts a collect request for this goods and user without showing the dialog. A state 1 reply
	 * goes to initDateResult, which tells an earlier collect apart from a new one.
	 */
	private void loadDataResult() {
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userGoodsCollect", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {};
				Message<Result> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					initDateResult(dataPackage.body);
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
			}
			@Override
			public void onFinish() {
			}
		});
	}
	/**
	 * Adds this goods to the user's cart. Only state 1 with result 1 calls loadShopSataus and
	 * shows the confirmation; any other result in a state 1 reply passes silently, and a state
	 * other than 1 toasts errMsg.
	 */
	private void loadDataCart() {
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/addToCart", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {};
				Message<Result> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					if(dataPackage.body.result==1)
					{
						loadShopSataus();
						AppToast.toastShortMessage(mContext,"宝贝已成功加入购物车！");
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络");
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
			}
		});
	}
	/**
	 * Result 0 means the goods was already collected and only toasts. Result 1 switches the
	 * collect icon, colour and label to the collected look. Any other value changes nothing.
	 */
	private void initDateResult(Result info)
	{
		if(info.result==0)
		{
			AppToast.toastShortMessage(mContext,"您已经收藏过了");
		}
		else if(info.result==1)
		{//设置收藏
			collect_image.setBackgroundResource(R.drawable.ysc);
			collect.setTextColor(getResources().getColor(R.color.button_red));
			collect.setText(getResources().getString(R.string.collected));
		}
	}
	@Override
	public void onClick(View v) {
		// One Intent is built per click, and only the cases that navigate give it a target class.
		Intent intent =new Intent();
		switch (v.getId()) {
		case R.id.header_shopping:
			intent.setClass(mContext, ShoppingTrolleyActivity.class);
			startActivity(intent);
			break;
		case R.id.phone:
			intent.setClass(mContext, RegisterPopupActivity.class);
			intent.putExtra("popup_type", 7);
			// phone is set in setDate, so before the info request succeeds the popup receives
			// null.
			intent.putExtra("h_phone", phone);
			startActivity(intent);
			break;
		case R.id.sc:
			// Roles 1 and 2 may collect directly, role 3 is sent to popup type 1, and any other
			// role does nothing.
			if(getCurrentUser().role==1||getCurrentUser().role==2)
			{
				loadDataResult();
			}
			else if(getCurrentUser().role==3)
			{
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", 1);
				startActivity(intent);
			}
			break;
		case R.id.details:
			intent.setClass(mContext, PropertyWebActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.more_comment:
			intent.setClass(mContext, ShoppingCommentActivity.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("comments_num", comments_num);
			startActivity(intent);
			break;
		case R.id.shopping_cart:
			if(getCurrentUser().role!=3)
			{
				loadDataCart();//加入购物车
			}
			break;
		// Buy now is not gated by role here; only setDate's sold-out branch stops it.
		case R.id.buy_now:
				intent.setClass(mContext, OrderConfirmActivity.class);
				intent.putExtra("goodsId", goodsId);
				startActivity(intent);
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate and every return to this screen, so loadShopSataus runs on
		// first display and again after each screen opened from here is closed.
		loadShopSataus();
	}
	
	
}
