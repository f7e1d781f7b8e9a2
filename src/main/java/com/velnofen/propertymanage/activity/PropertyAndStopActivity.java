/*
 * Shows the detail of a single property fee bill and offers a way on to payment. onCreate reads
 * the bill id and a state value from the launching Intent, then Title decides which sections are
 * hidden. onResume posts the community id, user id and bill id to the server; on a successful
 * reply initData fills the text fields and the per-item fee list. The state field is read both in
 * Title and in initData, so it must be set before either runs. Tapping the pay button opens
 * PopPayActivity for the same bill.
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
import com.velnofen.propertymanage.adapter.PropertyAndStopAdapter;
import com.velnofen.propertymanage.bean.IPropFeeItemListBean;
import com.velnofen.propertymanage.bean.IPropPaymentInfoBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class PropertyAndStopActivity extends BaseActivity {
	private TextView title;
	@ViewInject(id = R.id.top_layout)
	private RelativeLayout top_layout;

	@ViewInject(id = R.id.main_layout)
	private LinearLayout main_layout;

	@ViewInject(id = R.id.proprietor_name_layout)
	private LinearLayout proprietor_name_layout;

	@ViewInject(id = R.id.proprietor_name_text)
	private TextView proprietor_name_text;

	@ViewInject(id = R.id.proprietor_name)
	private TextView proprietor_name;

	@ViewInject(id = R.id.community_name_layout)
	private LinearLayout community_name_layout;

	@ViewInject(id = R.id.community_name_text)
	private TextView community_name_text;

	@ViewInject(id = R.id.community_name)
	private TextView community_name;

	@ViewInject(id = R.id.parking_rate_no_image)
	private TextView parking_rate_no_image;

	@ViewInject(id = R.id.parking_rate_go)
	private Button parking_rate_go;

	@ViewInject(id = R.id.house_number_layout)
	private LinearLayout house_number_layout;

	@ViewInject(id = R.id.house_number_text)
	private TextView house_number_text;

	@ViewInject(id = R.id.house_number)
	private TextView house_number;

	@ViewInject(id = R.id.apartment_building_text_layout)
	private LinearLayout apartment_building_text_layout;

	@ViewInject(id = R.id.apartment_building_text_text)
	private TextView apartment_building_text_text;

	@ViewInject(id = R.id.apartment_building_text)
	private TextView apartment_building_text;

	@ViewInject(id = R.id.house_type_layout)
	private LinearLayout house_type_layout;

	@ViewInject(id = R.id.house_type_text)
	private TextView house_type_text;

	@ViewInject(id = R.id.house_type)
	private TextView house_type;

	@ViewInject(id = R.id.position_layout)
	private LinearLayout position_layout;

	@ViewInject(id = R.id.position_text)
	private TextView position_text;

	@ViewInject(id = R.id.position)
	private TextView position;

	@ViewInject(id = R.id.use_type_layout)
	private LinearLayout use_type_layout;

	@ViewInject(id = R.id.use_type_text)
	private TextView use_type_text;

	@ViewInject(id = R.id.use_type)
	private TextView use_type;

	@ViewInject(id = R.id.car_num_layout)
	private LinearLayout car_num_layout;

	@ViewInject(id = R.id.car_num_text)
	private TextView car_num_text;

	@ViewInject(id = R.id.car_num)
	private TextView car_num;

	@ViewInject(id = R.id.spaces_num_text_layout)
	private LinearLayout spaces_num_text_layout;

	@ViewInject(id = R.id.spaces_num_text_text)
	private TextView spaces_num_text_text;

	@ViewInject(id = R.id.spaces_num_text)
	private TextView spaces_num_text;

	@ViewInject(id = R.id.pay_species)
	private TextView pay_species;

	@ViewInject(id = R.id.gone_pay_species_layout)
	private LinearLayout gone_pay_species_layout;

	@ViewInject(id = R.id.property_charges_money_text)
	private TextView property_charges_money_text;

	@ViewInject(id = R.id.property_charges_money)
	private TextView property_charges_money;

	@ViewInject(id = R.id.gone_house_layout)
	private LinearLayout gone_house_layout;

	@ViewInject(id = R.id.pay_type)
	private TextView pay_type;

	@ViewInject(id = R.id.layout_top)
	private LinearLayout layout_top;

	@ViewInject(id = R.id.pay_num_text)
	private TextView pay_num_text;

	@ViewInject(id = R.id.unit_price)
	private TextView unit_price;

	@ViewInject(id = R.id.pay_type_text)
	private TextView pay_type_text;

	@ViewInject(id = R.id.pay_time_text_layout)
	private LinearLayout pay_time_text_layout;

	@ViewInject(id = R.id.unit_price_num)
	private TextView unit_price_num;

	@ViewInject(id = R.id.pay_time_text_text)
	private TextView pay_time_text_text;

	@ViewInject(id = R.id.pay_time_text)
	private TextView pay_time_text;

	@ViewInject(id = R.id.unit_price_text)
	private TextView unit_price_text;

	@ViewInject(id = R.id.pay_num_time_layout)
	private LinearLayout pay_num_time_layout;

	@ViewInject(id = R.id.pay_num_time_text)
	private TextView pay_num_time_text;

	@ViewInject(id = R.id.pay_num_time)
	private TextView pay_num_time;

	@ViewInject(id = R.id.pay_num_text_text)
	private TextView pay_num_text_text;
	@ViewInject(id = R.id.car_date_text)
	private TextView car_date_text;

	@ViewInject(id = R.id.property_charges_unit_price_layout)
	private RelativeLayout property_charges_unit_price_layout;

	@ViewInject(id = R.id.property_charges_unit_price)
	private TextView property_charges_unit_price;

	@ViewInject(id = R.id.property_charges_unit_price_text)
	private TextView property_charges_unit_price_text;

	@ViewInject(id = R.id.gone_car_layout)
	private LinearLayout gone_car_layout;

	@ViewInject(id = R.id.pay_type_layout)
	private LinearLayout pay_type_layout;

	@ViewInject(id = R.id.pay_type_layout_view)
	private View pay_type_layout_view;

	@ViewInject(id = R.id.housing_services_text)
	private TextView housing_services_text;

	@ViewInject(id = R.id.pay_num_time_layout_view)
	private View pay_num_time_layout_view;

	private static final String TAG = "PropertyAndStopActivity";

	/**
	 * Formats money with exactly two decimals and no grouping, so 12.5 becomes "12.50" and 1234
	 * becomes "1234.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Bill id from the "propFeeId" Intent extra; it is sent with every load and passed on when
	 * paying.
	 */
	private String propFeeId;

	/**
	 * The list view, its backing list and adapter are set up inside initData rather than onCreate,
	 * so all three are replaced on every successful load.
	 */
	private MyListView listView;

	private List<IPropFeeItemListBean> mList;

	private PropertyAndStopAdapter adapter;

	@ViewInject(id = R.id.detail_scroll)
	private ScrollView detail_scroll;
	/**
	 * Only 1 and 0 are handled in Title, and only 1 in initData; it stays -1 when the Intent
	 * carries no "state" extra, in which case neither branch runs.
	 */
	private int state;
	@ViewInject(id = R.id.comment_bottom)
	private LinearLayout comment_bottom;
	@ViewInject(id = R.id.gone_top_layout)
	private LinearLayout gone_top_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_and_stop);
		state = getIntent().getIntExtra("state", -1);
		propFeeId = getIntent().getStringExtra("propFeeId");
		addOnClickListener(R.id.parking_rate_go);
		Title();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches the bill again each time the screen comes
		// back to the front, for example after returning from PopPayActivity.
		loadData();
	}

	public void Title() {
		// The car section is hidden whatever the state.
		gone_car_layout.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		// State 1 hides the bottom bar and state 0 hides the top block; both set the same title,
		// while any other value sets no title text and hides neither.
		if (state == 1) {
			title.setText(getResources().getString(R.string.property_charges_more));
			comment_bottom.setVisibility(View.GONE);
		} else if (state == 0) {
			title.setText(getResources().getString(R.string.property_charges_more));
			gone_top_layout.setVisibility(View.GONE);
		}
		initTitle();
		initAction();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("communityId", getCurrentUser().communityId);
		params.put("userId", getCurrentUser().userId);
		params.put("propFeeId", propFeeId);
		// The progress dialog is shown in onStart and dismissed in onFinish, which the library
		// calls after either onSuccess or onFailure, so it is closed on both outcomes.
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userPropFeeInfo", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				dialog.show();//显示提示框
			}

			@Override
			public void onFinish() {
				dialog.dismiss();//隐藏提示框
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<IPropPaymentInfoBean>> token = new TypeToken<Message<IPropPaymentInfoBean>>() {
				};
				Message<IPropPaymentInfoBean> dataPackage = GSONUtils.fromJson(data, token);
				// Only a reply state of 1 counts as success; any other value shows the server's
				// errMsg and leaves whatever was shown before unchanged.
				if (dataPackage.state == 1) {
					initData(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}
		});

	}

	private void initData(IPropPaymentInfoBean info) {
		pay_num_text.setText(info.propFeeNo);//编号
		pay_time_text.setText(info.chargePeriod);//收费周期
		community_name.setText(info.communityName);//小区名称
		house_number.setText(info.houseNo);//房间号
		proprietor_name.setText(info.houseHoldName);//业主名称
		// Concatenating with an empty string turns the area into text as it is; unlike the money
		// fields it is not passed through df.
		apartment_building_text.setText("" + info.buildUpArea);//总面积
		house_type.setText(info.houseType);//房屋类型
		// Both money fields go through df, so a unit price of 1.5 is shown as ￥1.50.
		property_charges_unit_price.setText("￥" + df.format(info.propFeeUnitPrice));//物业费单价
		property_charges_money.setText("￥" + df.format(info.propFee));//物业费总金额
		// Payment date, method and the paid label are filled only for state 1; for any other state
		// those views keep the text from the layout.
		if (state == 1) {
			pay_num_time.setText(info.paidDate);//缴费时间
			pay_type.setText(info.paidType);//支付方式
			parking_rate_no_image.setText("已缴费");
			parking_rate_no_image.setBackgroundResource(R.drawable.ywcbg);
		}
		// A fresh list and adapter are built on each call, so a reload from onResume replaces the
		// fee items instead of appending a second copy of them.
		listView = (MyListView) findViewById(R.id.listView_pas);
		mList = new ArrayList<IPropFeeItemListBean>();
		adapter = new PropertyAndStopAdapter(mContext, mList);
		listView.setAdapter(adapter);
		adapter.addAll(info.propFeeItemList);//子项费用
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.parking_rate_go:
				intent.setClass(mContext, PopPayActivity.class);
				// The id is passed under the key "FeeId", which differs from the "propFeeId" key
				// this screen was started with.
				intent.putExtra("FeeId", propFeeId);
				intent.putExtra("type", 2);//表示是物业费
				startActivity(intent);
				break;

			default:
				break;
		}
	}
}
