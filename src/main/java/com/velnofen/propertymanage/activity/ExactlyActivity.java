/*
 * Shows a goods list that loads page by page from the goodsList service, under a header holding a
 * search box, price, sales and promotion buttons, a category picker and an auto-scrolling
 * advertisement pager. Each change to search text, category, order or promotion mode updates the
 * filter fields and calls initListView, which swaps in a fresh list and adapter and starts loading
 * from offset zero. loadData turns those fields into request parameters and drops replies that
 * belong to a replaced adapter. Adverts come from a separate request; ScrollTask advances
 * currentItem every four seconds on a background executor and hands the page change to the main
 * thread through handler.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.ExactlyAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.Advertisement;
import com.velnofen.propertymanage.bean.Exactly;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.utils.StringUtils;
import com.velnofen.propertymanage.view.DecoratorViewPager;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * Function:精彩专区
 */
public class ExactlyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private static final String TAG = "ExactlyActivity";
	private XListView listView;
	private List<Exactly> mList;
	private ExactlyAdapter adapter;
	private View header;

	private EditText exactly_input;// 搜索关键字
	private String goodsName;// 搜索的商品名称
	private TextView price;// 价格

	private TextView sales_volume;// 销量
	private TextView promotion;// 促销
	private View view;// title下面的view
	/**
	 * True while no goods page request is in flight; onLoadMore only calls loadData when it is
	 * set, so repeated load-more triggers do not overlap. A request's onStart clears it and its
	 * onFinish sets it again.
	 */
	private boolean loadfinish = true;
	private int jump_type;// 从精彩专区进入为2，从促销进入为1；不同的title名称和“促销”按钮是否不显示
	private int categoryId = 0;// 分类ID
	private int orderBy_type = 0;// 销量 1-->代表降序 0-->代表升序
	private int sort = 0;// 价格 1-->代表降序 0-->代表升序
	private int sorting = 0;// 0-->默认 ；1-->ASC升序排列；2-->DESC降序排列
	private int isPromotion = 2;// 2-->初始；促销按钮在 0 和 1 之间切换
	/**
	 * Sent as orderBy ("SALES" or "PRICE"); while it is still "0" no orderBy parameter is sent at
	 * all.
	 */
	private String goods_lifting = "0";// 排序字段
	private ImageView exactly_menu;// 类型
	private ImageView exactly_seach;// 搜索

	private DecoratorViewPager viewPager; // android-support-v4中的滑动组件
	private List<ImageView> imageViews; // 滑动的图片集合
	private TextView title;
	private View view1, view2, view3, view4, view5;// 圆点
	private List<View> dots; // 图片标题正文的那些点
	/**
	 * Shared by ScrollTask, handler, the page listener and the pager click, so a swipe and the
	 * timer both move the same index.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private String[] imageUrls; // 图片url
	private List<Advertisement> adver_list;
	/**
	 * A new executor is made in each onStart and shut down in onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exactly);
		// Without the extra, jump_type is -1 and Title leaves the title text as the layout sets
		// it.
		jump_type = getIntent().getIntExtra("jump_type", -1);
		addOnClickListener(R.id.header_shopping);
		initheader();
		Title();
		initListView();
		loadImageData();
		showshoppingcart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadShopSataus();
	}

	// 头部标题
	public void Title() {
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		promotion = (TextView) findViewById(R.id.promotion);
		// jump_type 1 means a promotion-only list, so the promotion toggle and the view under the
		// title are hidden.
		if (jump_type == 1) {
			title.setText(getResources().getString(R.string.discount));
			view = (View) findViewById(R.id.view);
			promotion.setVisibility(View.GONE);
			view.setVisibility(View.GONE);

		} else if (jump_type == 2) {

			title.setText(getResources().getString(R.string.exactly));
		}
		initTitle();
		initAction();
	}

	private void initheader() {
		// Inflated without a parent and added to the list as a header at the end of this method,
		// so search, sort buttons and pager scroll with the goods.
		header = mInflater.inflate(R.layout.exactly_head, null);
		exactly_input = ViewHolder.get((header),
				R.id.exactly_input);
		price = ViewHolder.get((header), R.id.price);
		price.setOnClickListener(this);
		sales_volume = ViewHolder.get((header), R.id.sales_volume);
		sales_volume.setOnClickListener(this);
		promotion = ViewHolder.get((header), R.id.promotion);
		promotion.setOnClickListener(this);
		viewPager = ViewHolder
				.get((header), R.id.vp);
		viewPager.setNestedpParent((ViewGroup) viewPager.getParent());
		view1 = ViewHolder.get((header), R.id.v_dot0);
		view2 = ViewHolder.get((header), R.id.v_dot1);
		view3 = ViewHolder.get((header), R.id.v_dot2);
		view4 = ViewHolder.get((header), R.id.v_dot3);
		view5 = ViewHolder.get((header), R.id.v_dot4);
		exactly_menu = ViewHolder.get((header),
				R.id.exactly_menu);
		exactly_menu.setOnClickListener(this);
		exactly_seach = ViewHolder.get((header),
				R.id.exactly_seach);
		exactly_seach.setOnClickListener(this);
		// initheader runs before initListView in onCreate, so the header is added before the first
		// setAdapter call.
		listView = (XListView) findViewById(R.id.exactly_listView);
		listView.addHeaderView(header);
	}

	/**
	 * Starts the results over: a new mList and adapter make adapter.getCount() zero, so the next
	 * loadData asks for start 0 with the current filter fields.
	 */
	private void initListView() {
		mList = new ArrayList<Exactly>();
		// 点击跳转到不同activity中时，区分金额前面加 一个标志
		adapter = new ExactlyAdapter(mContext, mList);
		adapter.setExactly_type(jump_type);
		adapter = new ExactlyAdapter(this, mList);
		// Image loading keeps running during a touch scroll and pauses only during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		// Pull-to-refresh is off, which leaves the empty onRefresh unused by pulling.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		// Triggers onLoadMore, which only issues a request while loadfinish is true; a page of the
		// old list still in flight is dropped when it comes and does not block this first load.
		listView.stopLoadMore();
		loadfinish = true;
		listView.startLoadMore();
		listView.setOnItemClickListener(this);
	}

	/**
	 * Function:精彩专区页面
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		// 点击促销的时候，带上参数isPromotion 值为1
		// (默认是所有商品，销量，促销，价格，区分) ;
		params.put("start", adapter.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		// Only jump_type 1 adds a promotion filter, sending isPromotion=1; with 2 or -1 every
		// goods item is listed.
		if (jump_type == 1) {
			params.put("isPromotion", jump_type);
		}
		if (!goods_lifting.equals("0")) {
			params.put("orderBy", goods_lifting);
		}
		if (sorting == 1) {
			params.put("sort", "ASC");
		} else if (sorting == 2) {
			params.put("sort", "DESC");
		}
		// Zero means no category was chosen, so no categoryId is sent.
		if (categoryId != 0) {
			params.put("categoryId", categoryId);
		}
		if (!StringUtils.isEmptyAll(goodsName)) {
			params.put("goodsName", goodsName);
		}
		// Remembers which adapter this request belongs to; initListView replaces adapter, and the
		// callbacks compare against it.
		final ExactlyAdapter current = adapter;
		HttpUtil
				.post(
						"http://203.0.113.10:8080/WGBServices/api/goodsList",
						params, new TextHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								AppToast
										.toastLongMessage(mContext,
												"网络连接失败，请检查当前网络！");
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String data) {
								// A reply for a replaced adapter is discarded, so an old page is
								// never appended to the new results.
								if (current != adapter) return;
								TypeToken<com.velnofen.propertymanage.bean.Message<List<Exactly>>> token = new TypeToken<com.velnofen.propertymanage.bean.Message<List<Exactly>>>() {
								};
								com.velnofen.propertymanage.bean.Message<List<Exactly>> dataPackage = GSONUtils
										.fromJson(data, token);
								// State 1 means success; an empty body adds nothing, so the list
								// stays as it is and loading simply stops at onFinish.
								if (dataPackage.state == 1) {
									if (CollectionUtils
											.isNotEmpty(dataPackage.body)) {
										adapter.addAll(dataPackage.body);

									}
								} else {
									AppToast.toastShortMessage(mContext,
											dataPackage.errMsg);
								}
							}

							@Override
							public void onStart() {
								// A stale request does not touch loadfinish, so it can neither
								// block nor release loading of the current list.
								if (current != adapter) return;
								loadfinish = false;
							}

							@Override
							public void onFinish() {
								if (current != adapter) return;
								listView.stopLoadMore();
								loadfinish = true;
							}
						});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.vp:
			intent.setClass(mContext, AdvertActivity.class);
			// Opens the advert at currentItem, the page the pager is showing; this needs
			// adver_list to have arrived.
			intent.putExtra("url", adver_list.get(currentItem).url);
			startActivity(intent);
			break;
		case R.id.sales_volume:// 销量

			// Switches ordering to SALES and alternates direction: from orderBy_type 0 it requests
			// DESC and stores 1, so the next tap requests ASC. Setting sort to 0 makes a later
			// price tap start with descending.
			goods_lifting = "SALES";
			sort = 3;
			price.setText("价格");
			sales_volume.setTextColor(getResources().getColor(
					R.color.exactly_radio_select));
			price.setTextColor(getResources()
					.getColor(R.color.exactly_radio_default));

			if (orderBy_type == 0) {
				sales_volume.setText("销量↓");
				orderBy_type = 1;
				sort = 0;
				sorting = 2;
				initListView();
			} else if (orderBy_type == 1) {
				sales_volume.setText("销量↑");
				orderBy_type = 0;
				sort = 0;
				sorting = 1;
				initListView();
			}

			break;
		case R.id.price:// 价格

			// Mirror of the sales case: sort 0 requests DESC and stores 1, sort 1 requests ASC and
			// stores 0; orderBy_type 0 makes a later sales tap start with descending.
			orderBy_type = 3;
			sales_volume.setTextColor(getResources().getColor(
					R.color.exactly_radio_default));
			price.setTextColor(getResources().getColor(
					R.color.exactly_radio_select));
			goods_lifting = "PRICE";
			sales_volume.setText("销量");
			if (sort == 0) {
				price.setText("价格↓");
				sort = 1;
				sorting = 2;
				orderBy_type = 0;
				initListView();
			} else if (sort == 1) {
				price.setText("价格↑");
				sort = 0;
				sorting = 1;
				orderBy_type = 0;
				initListView();

			}
			break;
		case R.id.header_shopping:
			intent.setClass(mContext, ShoppingTrolleyActivity.class);
			startActivity(intent);
			break;
		case R.id.exactly_menu:// 类型
			intent.setClass(mContext, GoodsTypeActivity.class);
			// onActivityResult matches RANGE_GOODS against the result code, so the picker must
			// finish with that code for the category to apply.
			startActivityForResult(intent, Constant.RANGE_GOODS);
			break;
		case R.id.exactly_seach:// 搜索

			InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(exactly_input.getWindowToken(), 0);
			// Trimmed text; if it ends up empty, loadData leaves out goodsName and the search
			// filter is cleared.
			goodsName = exactly_input.getText().toString().trim();
			initListView();
			break;
		case R.id.promotion:// 促销

			// The first tap moves from the initial 2 to 0, so it takes the first branch: tap one
			// sets jump_type 1 and isPromotion 1, tap two sets jump_type 2 and isPromotion 0, and
			// so on.
			if (isPromotion == 2) {
				isPromotion = 0;
			}
			// Only the labels and colours of price and sales are reset; sorting and goods_lifting
			// keep their values, so the reloaded list keeps the last chosen order.
			sales_volume.setTextColor(getResources().getColor(
					R.color.exactly_radio_default));
			price.setTextColor(getResources().getColor(
					R.color.exactly_radio_default));
			sales_volume.setText("销量");
			price.setText("价格");
			if (isPromotion == 0) {
				promotion.setText("促销");
				jump_type = 1;
				initListView();
				// Set after the reload starts; loadData does not read these, only the next tap
				// does, so price then takes its ascending branch and sales its descending one.
				sort = 1;
				orderBy_type = 0;
				isPromotion = 1;

			} else if (isPromotion == 1) {
				promotion.setText("全部");
				jump_type = 2;
				initListView();
				sort = 1;
				orderBy_type = 0;
				isPromotion = 0;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
		// The list headers (the XListView's own and exactly_head) come first, so item n of mList is shown after them.
		intent.putExtra("goodsId", mList.get(position - listView.getHeaderViewsCount()).goodsId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on the result code, not the request code.
		switch (resultCode) {
		case Constant.RANGE_GOODS:
			if (data != null) {
				// A missing extra gives 0, which removes the category filter.
				categoryId = data.getIntExtra("categoryId", 0);
				initListView();
			}
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Skips the request while one is still in flight.
		if (loadfinish) {
			loadData();
		}

	}

	/**
	 * Function:加载广告图片
	 */
	private void loadImageData() {
		// Failure is silent, so the pager stays empty and ScrollTask keeps returning early.
		HttpUtil
				.post(
						"http://203.0.113.10:8080/WGBServices/api/advertisementList?type=discount",
						new TextHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String data) {
								TypeToken<com.velnofen.propertymanage.bean.Message<List<Advertisement>>> token = new TypeToken<com.velnofen.propertymanage.bean.Message<List<Advertisement>>>() {
								};
								com.velnofen.propertymanage.bean.Message<List<Advertisement>> dataPackage = GSONUtils
										.fromJson(data, token);
								if (dataPackage.state == 1) {
									adver_list = new ArrayList<Advertisement>();
									// Each successful reply rebuilds the pager pages through
									// initView.
									adver_list = dataPackage.body;
									initView();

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

	/**
	 * Function:记录点击次数
	 */
	private void loadDataRecord(final int pos) {
		RequestParams params = new RequestParams();
		params.put("adType", 2);// 1,启动广告 2,弹出广告
		params.put("adId", adver_list.get(pos).adId);
		params.put("positionId", adver_list.get(pos).positionId);// 当type为2时必填
		HttpUtil
				.post(
						"http://203.0.113.10:8080/WGBServices/api/advertisementClickLog",
						params, new TextHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								AppToast
										.toastLongMessage(mContext,
												"网络连接失败，请检查当前网络！");
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String data) {
								TypeToken<com.velnofen.propertymanage.bean.Message<Result>> token = new TypeToken<com.velnofen.propertymanage.bean.Message<Result>>() {
								};
								com.velnofen.propertymanage.bean.Message<Result> dataPackage = GSONUtils
										.fromJson(data, token);
								if (dataPackage.state == 1) {
									// Result 1 means the click was recorded; either way the
									// outcome is only printed.
									if (dataPackage.body.result == 1) {
										System.out.println("-->>：记录成功");
									} else {
										System.out.println("-->>：记录失败");
									}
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

	private void initView() {
		// One ImageView per advert; images load asynchronously with default_main shown until they
		// arrive.
		imageViews = new ArrayList<ImageView>();
		imageUrls = new String[adver_list.size()];
		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = adver_list.get(i).imgPath;
			ImageView imageView = new ImageView(this);
			ImageLoader.getInstance().displayImage(imageUrls[i], imageView,
					ImageLoadOptions.getDefaultOptions(R.drawable.default_main));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		// Three dots are always shown, four or five only for exactly four or five adverts: two
		// adverts still show three dots, seven show three and pages 3 to 6 get none.
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.VISIBLE);
		view3.setVisibility(View.VISIBLE);
		dots = new ArrayList<View>();
		dots.add(view1);
		dots.add(view2);
		dots.add(view3);

		if (imageUrls.length == 4) {
			view4.setVisibility(View.VISIBLE);
			dots.add(view4);
		}

		else if (imageUrls.length == 5) {
			view4.setVisibility(View.VISIBLE);
			dots.add(view4);
			view5.setVisibility(View.VISIBLE);
			dots.add(view5);

		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	protected void onStart() {
		// 每隔4秒钟切换一张图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First switch after 1 s, then every 4 s; a shut-down executor cannot schedule again,
		// hence a new one in each onStart.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Set as adapter only in initView, after imageUrls is filled.
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the view is its own key.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Only adverts with a non-zero goodsId react: the click is logged through
			// loadDataRecord and the goods details open.
			imageViews.get(position)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (adver_list.get(position).goodsId != 0) {
								loadDataRecord(position);
								Intent intent = new Intent();
								intent.setClass(mContext,
										GoodsDetailsActivity.class);
								intent.putExtra("goodsId",
										adver_list.get(position).goodsId);
								startActivity(intent);
							}
						}
					});
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 换图任务
	 */
	private class ScrollTask implements Runnable {
		/**
		 * Runs on the executor thread, so it only computes the next index and leaves the pager to
		 * the main thread.
		 */
		public void run() {
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				if (imageViews == null || imageViews.isEmpty()) return;// 广告还没到或没有广告：下次再换
				// Wraps to the first page: with 3 images, 2 becomes 0.
				currentItem = (currentItem + 1) % imageViews.size();
				// The Handler was created during activity construction on the main thread, so
				// handleMessage can touch the ViewPager.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	// 换图效果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int status) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		private int oldPosition = 0;

		public void onPageSelected(int position) {
			// Records a swiped page so the timer continues from it instead of jumping back.
			currentItem = position;
			// Clears every dot first, then highlights the selected one when it has a dot.
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
			if (position >= dots.size()) return;// 圆点比广告少时，后面的广告页没有圆点
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

	}

}
