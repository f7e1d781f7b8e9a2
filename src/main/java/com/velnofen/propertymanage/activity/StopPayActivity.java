/*
 * Shows the details of one parking fee, fetched from the server by the parkFeeId passed in, and
 * lets the user go on to pay it. The "state" extra chooses the layout: 0 hides the top section, 1
 * hides the bottom bar and shows payment date and method. Details are reloaded on every resume, so
 * returning from PopPayActivity shows fresh data. The pay button opens PopPayActivity with the fee
 * id.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.bean.IParkPaymentInfoBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

/**
 * 停车费 详情界面
 * 
 */

public class StopPayActivity extends BaseActivity {
	private static final String TAG = "PropertyAndStopActivity";

	@ViewInject(id = R.id.parking_rate_no_image)
	private TextView parking_rate_no_image;
	@ViewInject(id = R.id.parking_rate_go)
	private TextView parking_rate_go;
	@ViewInject(id = R.id.gone_top_layout)
	private LinearLayout gone_top_layout;
	@ViewInject(id = R.id.pay_num_text)
	private TextView pay_num_text;
	@ViewInject(id = R.id.gone_pay_species_layout)
	private LinearLayout gone_pay_species_layout;
	@ViewInject(id = R.id.pay_species)
	private TextView pay_species;
	@ViewInject(id = R.id.pay_time_text)
	private TextView pay_time_text;
	@ViewInject(id = R.id.community_name)
	private TextView community_name;
	@ViewInject(id = R.id.housing_services_text)
	private TextView housing_services_text;
	@ViewInject(id = R.id.gone_house_layout)
	private LinearLayout gone_house_layout;
	@ViewInject(id = R.id.house_number)
	private TextView house_number;
	@ViewInject(id = R.id.proprietor_name)
	private TextView proprietor_name;
	@ViewInject(id = R.id.car_num)
	private TextView car_num;
	@ViewInject(id = R.id.spaces_num_text)
	private TextView spaces_num_text;
	@ViewInject(id = R.id.position)
	private TextView position;
	@ViewInject(id = R.id.use_type)
	private TextView use_type;
	@ViewInject(id = R.id.unit_price)
	private TextView unit_price;
	@ViewInject(id = R.id.unit_price_num)
	private TextView unit_price_num;
	@ViewInject(id = R.id.property_charges_money)
	private TextView property_charges_money;
	@ViewInject(id = R.id.property_charges_money_text)
	private TextView property_charges_money_text;

	@ViewInject(id = R.id.main_layout)
	private LinearLayout main_layout;
	@ViewInject(id = R.id.comment_bottom)
	private LinearLayout comment_bottom;
	@ViewInject(id = R.id.pay_num_time)
	private TextView pay_num_time;
	@ViewInject(id = R.id.property_charges_unit_price)
	private TextView property_charges_unit_price;
	@ViewInject(id = R.id.pay_type)
	private TextView pay_type;

	private TextView title;
	/**
	 * Taken from the "state" extra; -1 when absent, and then neither layout branch in Title or
	 * initData applies.
	 */
	private int status;
	private String parkFeeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.property_and_stop);

		// Both extras must be read before Title(), which depends on status.
		status = getIntent().getIntExtra("state", -1);
		parkFeeId = getIntent().getStringExtra("parkFeeId");

		this.addOnClickListener(R.id.parking_rate_go);
		Title();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the details each time the screen comes
		// back to the foreground.
		loadData();
	}

	public void Title() {

		title = (TextView) findViewById(R.id.header_htv_subtitle);
		// The pay-type block and house block are hidden for every status; only the status checks
		// below differ.
		gone_pay_species_layout.setVisibility(View.GONE);
		housing_services_text.setText(R.string.the_owner_information);
		gone_house_layout.setVisibility(View.GONE);

		// Unpaid fee: the title is set and the top section is hidden.
		if (status == 0) {// 待缴状态
			title.setText(this.getResources().getString(
					R.string.parking_rate_more));
			gone_top_layout.setVisibility(View.GONE);
		}
		// Paid fee: the bottom bar is hidden.
		if (status == 1) {// 缴费状态
			title.setText(this.getResources().getString(
					R.string.parking_rate_more));
			comment_bottom.setVisibility(View.GONE);
		}

		this.initTitle();
		this.initAction();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("communityId", getCurrentUser().communityId);
		params.put("userId", getCurrentUser().userId);
		// Community and user come from the signed-in user; only the fee id comes from the
		// launching Intent.
		params.put("parkFeeId", parkFeeId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userParkFeeInfo", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"网络连接失败，请检查当前网络！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<IParkPaymentInfoBean>> typetoken = new TypeToken<Message<IParkPaymentInfoBean>>() {
						};
						Message<IParkPaymentInfoBean> dataPackage = GSONUtils
								.fromJson(data, typetoken);
						if (dataPackage.state == 1) {
							initData(dataPackage.body);
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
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

	private void initData(IParkPaymentInfoBean info) {
		pay_num_text.setText(info.parkFeeNo);
		pay_time_text.setText(info.chargePeriod);
		community_name.setText(info.communityName);
		house_number.setText(info.houseNo);
		proprietor_name.setText(info.houseHoldName);
		car_num.setText(info.carNo);
		spaces_num_text.setText(info.spaceNo);
		position.setText(info.location);
		use_type.setText(info.type);
		// Concatenating with an empty string turns the value into its string form before display.
		unit_price.setText("" + info.unitPrice);
		property_charges_money.setText("" + info.parkFee);

		// Payment date, method and the "paid" badge with its background are filled only for status
		// 1.
		if (status == 1) {
			pay_num_time.setText(info.paidDate);
			pay_type.setText(info.paidType);
			parking_rate_no_image.setText("已缴费");
			parking_rate_no_image.setBackgroundResource(R.drawable.ywcbg);
		}
		property_charges_money_text.setText("停车费总价");
	}

	@Override
	public void onClick(View v) {
		// Built before the switch, so it is created for every click but started only for the pay
		// button.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.parking_rate_go:
			intent.setClass(mContext, PopPayActivity.class);
			intent.putExtra("FeeId", parkFeeId);
			// type 1 is the value sent to PopPayActivity along with this fee id under the key
			// "FeeId".
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
