/*
 * Home screen. It shows the user's city and community as a subtitle, a banner ViewPager of
 * advertisements fetched from the server, and four buttons routed by the user's role. loadData
 * fills adver_list, and initView builds one ImageView per advertisement plus indicator dots;
 * MyPageChangeListener moves the focused dot. Between onStart and onStop, a single-thread
 * scheduler advances currentItem every four seconds and posts to handler, which moves the pager on
 * the main thread. Tapping a banner logs the click through loadDataRecord before opening its url.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.bean.Advertisement;
import com.velnofen.propertymanage.bean.PropInfo;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.tabhost.TabContentActivity;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.view.VerticalScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

// 主界面activity
public class MainActivity extends BaseActivity {
	
	/**
	 * Index of the banner page. It is written by the scheduler thread and the page listener and
	 * read on the main thread, hence volatile.
	 */
	private volatile int currentItem = 0;
	private TextView title;
	private ScheduledExecutorService scheduledExecutorService;
	private static final String TAG = "RegisterActivity";
	
	/**
	 * Parallel to adver_list: entry i holds the image path of advertisement i and backs page i.
	 */
	private String[] imageUrls;
	private List<ImageView> imageViews;
	/**
	 * Indicator views in page order, with 3, 4 or 5 entries depending on how many banners arrived.
	 */
	private List<View> dots;
	
	private View view1, view2, view3, view4, view5;
	private ViewPager viewPager;
	private List<Advertisement> adver_list;
	private List<String> notice_list;
	private Result result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 	setContentView(R.layout.activity_main);
			addOnClickListener(R.id.shequ, R.id.fangwu, R.id.shenghuo, R.id.yonghu);                                                   
			// Title and loadData run again from onResume, which follows onCreate, so the first
			// display sends the banner request twice.
			Title();
			loadData();
	         
	}
	
	public void Title(){
		title = (TextView)findViewById(R.id.header_htv_subtitle);
		// The subtitle is the city name followed directly by the community name, with no
		// separator.
		title.setText(this.getCurrentUser().cityName+this.getCurrentUser().communityName);
		initAction();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.shequ:// 跳转到社区页面
				
				intent.setClass(mContext, TabContentActivity.class);
				intent.putExtra("jump_type", 1);
				intent.putExtra("user", this.getCurrentUser());
				startActivity(intent);
				break;
			// role 1 opens the content tab with jump_type 2. role 2 gets popup_type 3 when audit
			// is 1 and popup_type 2 when audit is 0. role 3, marked as visitor, gets popup_type 1.
			case R.id.fangwu:// 根据权限跳转到不同的页面
				if (this.getCurrentUser().role == 1) {
					intent.setClass(mContext, TabContentActivity.class);
					intent.putExtra("jump_type", 2);
					intent.putExtra("user", this.getCurrentUser());
				} else if (this.getCurrentUser().role == 2){
					intent.setClass(mContext, RegisterPopupActivity.class);
					if (this.getCurrentUser().audit == 1) {
						intent.putExtra("popup_type", 3);
					} else if (this.getCurrentUser().audit == 0) {
						intent.putExtra("popup_type", 2);
					}
					
				} else if (this.getCurrentUser().role == 3) {
					// 访客
					intent.setClass(mContext, RegisterPopupActivity.class);
					intent.putExtra("popup_type", 1);
					
				}
				startActivity(intent);
				break;
			case R.id.shenghuo:// 跳转到生活页面
				intent.setClass(mContext, TabContentActivity.class);
				intent.putExtra("jump_type", 3);
				intent.putExtra("user", this.getCurrentUser());
				
				startActivity(intent);

				break;
			case R.id.yonghu:// 用户
				// Roles 1 and 2 open MyCenterActivity; role 3 gets the same visitor popup as the
				// house button.
				if(this.getCurrentUser().role == 1 || this.getCurrentUser().role == 2){
					intent.setClass(mContext, MyCenterActivity.class);
				}else if(this.getCurrentUser().role == 3){
					// 访客
					intent.setClass(mContext, RegisterPopupActivity.class);
					intent.putExtra("popup_type", 1);
				}
				startActivity(intent);
				break;

		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes notices, banners and the title each time the screen comes back to the front.
		loadDataNotice();

		loadData();
		Title();
	}
	
    
    /**
     * 动态获取滚动的通知
     */
    private void loadDataNotice(){
    	RequestParams params = new RequestParams();
		params.put("communityId", this.getCurrentUser().communityId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/latestPropInfoList", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext,
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\uff01");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				com.velnofen.propertymanage.bean.Message<List<PropInfo>> dataPackage = GSONUtils.fromJson(data,
						new TypeToken<com.velnofen.propertymanage.bean.Message<List<PropInfo>>>() {
							
						});
				
				if(dataPackage.state == 1){
					List<PropInfo> info_list = dataPackage.body;
					initNoticeData(info_list);
				}else{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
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
     * Builds the notice lines as title, publishDate pairs, so two notices give four entries; an
     * empty result gives one placeholder line instead. The list is handed to a new
     * VerticalScrollTextView.
     */
    private void initNoticeData(List<PropInfo> info_list){
    	notice_list = new ArrayList<String>();
    	for(int idx = 0; idx < info_list.size(); idx++){
    		notice_list.add(info_list.get(idx).title);
    		notice_list.add(info_list.get(idx).publishDate);
    	}
    	if(info_list.size() == 0){
    		notice_list.add("\u672c\u5c0f\u533a\u6682\u65e0\u6700\u65b0\u901a\u77e5");
    	}
    	VerticalScrollTextView vsTextView= new  VerticalScrollTextView(mContext);
    	vsTextView.setVn_list(notice_list);
       
    }
	/**
	 * 请求轮播图数据
	 */
	private void loadData() {
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/advertisementList?type=index", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext,
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\uff01");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				com.velnofen.propertymanage.bean.Message<List<Advertisement>> dataPackage = GSONUtils.fromJson(data,
						new TypeToken<com.velnofen.propertymanage.bean.Message<List< Advertisement>>>() {
						});
				if(dataPackage.state == 1){
					adver_list = new ArrayList<Advertisement>();
					// adver_list is replaced by the parsed body. initView must follow, since the
					// pager, the adapter and the click handlers all read adver_list by position.
					adver_list = dataPackage.body;
					

					initView();
				}else{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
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
	 * 记录广告图 点击次数
	 */
	private void loadDataRecord(final int pos){
		// Reports a banner click with adType 1 and the banner's adId and positionId. The result
		// only goes to standard output, while a state other than 1 shows errMsg.
		RequestParams params = new RequestParams();
		params.put("adType", 1);
		params.put("adId", adver_list.get(pos).adId);
		params.put("positionId", adver_list.get(pos).positionId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/advertisementClickLog", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext,
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\uff01");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				com.velnofen.propertymanage.bean.Message<Result> dataPackage = GSONUtils.fromJson(data,
						new TypeToken<com.velnofen.propertymanage.bean.Message<Result>>() {
						});
				if(dataPackage.state == 1){
					if(dataPackage.body.result == 1){
						System.out.println("-->>：记录成功");
					}else{
						System.out.println("-->>：记录失败");
					}
				}else{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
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
	 * 初始化界面
	 */
	private void initView() {

		// Rebuilt on each load, so a later banner response replaces every page and the adapter set
		// below.
		imageViews = new ArrayList<ImageView>();
		imageUrls = new String[adver_list.size()];
		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = adver_list.get(i).imgPath;
			ImageView imageView = new ImageView(this);
			ImageLoader.getInstance().displayImage(imageUrls[i], imageView, ImageLoadOptions.getDefaultOptions(R.drawable.default_main));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);

		}
		view1 = findViewById(R.id.v_dot0);
		view2 = findViewById(R.id.v_dot1);
		view3 = findViewById(R.id.v_dot2);
		view4 = findViewById(R.id.v_dot3);
		view5 = findViewById(R.id.v_dot4);
		
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.VISIBLE);
		view3.setVisibility(View.VISIBLE);
        

		dots = new ArrayList<View>();
		dots.add(view1);
		dots.add(view2);
		dots.add(view3);

		// Three dots are always shown, and only exactly 4 or 5 banners add the fourth and fifth.
		// So 6 or more banners still leave three dots.
		if (imageUrls.length == 4) {
			view4.setVisibility(View.VISIBLE);
			dots.add(view4);
		} else if (imageUrls.length == 5) {
			view4.setVisibility(View.VISIBLE);
			dots.add(view4);
			view5.setVisibility(View.VISIBLE);
			dots.add(view5);
		}

		viewPager = (ViewPager)findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		
	}

	/**
	 * Serves the prebuilt imageViews by position, so the page count equals the number of banners.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// 返回图片的个数
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View view, final int position) {
			
			ImageView imageView = imageViews.get(position);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Banners with adId 0 are for display only: no click is logged and nothing
					// opens.
					if(adver_list.get(position).adId != 0){
						loadDataRecord(position);
						Intent intent = new Intent();
						intent.setClass(mContext, AdvertActivity.class);
						intent.putExtra("url", adver_list.get(position).url);
						startActivity(intent);
					}
				}
			});
			((ViewPager) view).addView(imageViews.get(position));
			// Returns the view itself as the page key, which isViewFromObject matches by identity.
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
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

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {

			// Keeps currentItem in step with manual swipes, so the next auto-scroll continues from
			// the page on screen.
			currentItem = position;

			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
			// 只有五个指示点，之后的广告图不标点
			if (position >= dots.size()) return;
			// Reached only when position has a dot; all dots were already reset above, so this
			// just focuses the current one. With 6 banners and 3 dots, pages 3 to 5 leave every
			// dot unfocused.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);

			oldPosition = position;
		}

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}

	@Override
	protected void onStart() {
		// A new executor is made on each onStart because onStop shuts the previous one down. The
		// first tick comes after 1 s, then one every 4 s.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每隔四秒钟切换一张图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs on the main thread so the pager is touched only there; the scheduler thread
			// just posts an empty message.
			viewPager.setCurrentItem(currentItem);
		}
	};

	private class ScrollTask implements Runnable {

		public void run() {
			// 广告图尚未加载时跳过本次切换
			if (viewPager == null || imageViews == null || imageViews.isEmpty()) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps to the first page: with 3 banners, 0 goes to 1, then 2, then back to 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}
	
	
	private static long firstTime = 0;
	@Override
	public void onBackPressed() {
		// Exits only when the previous back press came less than 2000 ms ago; for example, presses
		// at t and t+1500 end the process. firstTime is static, so it survives a recreated
		// activity, and each press restarts the window.
		if (firstTime + 2000 > System.currentTimeMillis()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			AppToast.toastShortMessage(this, "再按一次退出程序");
		}
		
		firstTime = System.currentTimeMillis();
		
	};
	
}
