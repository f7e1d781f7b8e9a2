/*
 * Fetches the floor layouts of the user's community and shows one swipeable page per layout,
 * opening at the page index passed in the intent. onCreate reads the layoutId and pos extras, and
 * then Title sets the header and starts the request. On success each Apartment is turned into a
 * page inflated from the apartment layout and filled with its image, name, type, area, orientation
 * and description.
 */
package com.velnofen.propertymanage.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.adapter.ViewPagerAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.Apartment;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.view.DecoratorViewPager;
import com.velnofen.propertymanage.view.ViewPagerProduce;

import java.util.List;

import org.apache.http.Header;

/**
 * 小区户型详细
 */
public class ApartmentActivity extends BaseActivity {

	private static final String TAG = "ApartmentActivity";
	/**
	 * Is -1 when the extra is missing, and is sent to the server unchanged.
	 */
	private int layoutId;// 户型id
	/**
	 * Page to open once the pager is built; defaults to 0.
	 */
	private int pos;// 图片位置
	private TextView title;// 标题

	/**
	 * These views are referenced only by initData; the pages themselves use local views found in
	 * crateView.
	 */
	private ImageView apartment_image;
	private TextView apartment_type;
	private TextView apartment_type_type;
	private TextView apartment_type_area;
	private TextView orientation;
	private TextView apartment_text;
	private DecoratorViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apartment_vp);
		layoutId = getIntent().getIntExtra("layoutId", -1);
		pos = getIntent().getIntExtra("pos", 0);
		 Title();
	}

	public void Title() {
		// 标题
		String TITLE = getResources().getString(R.string.housing_details);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
		// Starts the request once per onCreate, after the header has been set up.
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("layoutId", layoutId);
		params.put("communityId", getCurrentUser().communityId);


		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/communityLayoutInfo", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<List<Apartment>>> token = new TypeToken<Message<List<Apartment>>>() {
						};
						Message<List<Apartment>> dataPackage = GSONUtils
								.fromJson(data, token);
						// The pager and the dots are looked up and built only when state is 1;
						// otherwise the server's errMsg is shown.
						if (dataPackage.state == 1) {
							LinearLayout pointGroup = (LinearLayout) findViewById(R.id.pointGroup);
							viewPager = (DecoratorViewPager) findViewById(R.id.vp);
							// Built from the returned list, with 3 passed as given; the instance
							// is not kept.
							new ViewPagerProduce<Apartment>(viewPager,
									pointGroup, mContext, dataPackage.body, 3,
									new ViewPagerAdapter.ViewPagerChild<Apartment>() {

										@Override
										public View crateView(Apartment info,
												Context context) {

											// Inflated with no parent, so each page view stands
											// alone until the pager adds it.
											View view = mInflater.inflate(
													R.layout.apartment, null);
											ImageView apartment_image = ViewHolder
													.get(view,
															R.id.apartment_image);
											TextView apartment_type = ViewHolder
													.get(view,
															R.id.apartment_type);
											TextView apartment_type_type = ViewHolder
													.get(view,
															R.id.apartment_type_type);
											TextView apartment_type_area = ViewHolder
													.get(view,
															R.id.apartment_type_area);
											TextView orientation = ViewHolder
													.get(view, R.id.orientation);
											TextView apartment_text = ViewHolder
													.get(view,
															R.id.apartment_text);
											ImageLoader
													.getInstance()
													.displayImage(
															info.imgPath,
															apartment_image,
															ImageLoadOptions
																	.getDefaultOptions(R.drawable.default_huxingmax));
											apartment_type
													.setText(info.layoutName);
											// The type is wrapped in brackets; for example,
											// layoutType "A" shows as "(A)".
											apartment_type_type.setText("("
													+ info.layoutType + ")");
											apartment_type_area
													.setText(info.buildingArea);
											orientation.setText(info.towards);
											apartment_text.setText(info.desc);
											return view;
										}
									});
							// Runs after the pages are set up; ViewPager clamps an index past the
							// last page to the last page.
							viewPager.setCurrentItem(pos);
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onStart() {
						// The progress dialog covers the request from start to finish, on success
						// and on failure.
						dialog.show();
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Fills the field views from one Apartment in the same way as crateView fills a page.
	 */
	private void initData(Apartment info) {
		ImageLoader.getInstance().displayImage(info.imgPath, apartment_image,
				ImageLoadOptions.getDefaultOptions(R.drawable.default_huxingmax));
		apartment_type.setText(info.layoutName);
		apartment_type_type.setText("(" + info.layoutType + ")");
		apartment_type_area.setText(info.buildingArea);
		orientation.setText(info.towards);
		apartment_text.setText(info.desc);
	}
}
