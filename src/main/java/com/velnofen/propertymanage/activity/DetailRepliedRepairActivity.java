/*
 * Shows one repair request's details. onCreate reads repairId, Title sets up the header, and
 * loadData posts the current user's id and the repair id to the server. A successful reply is
 * written into the text views by setDate, kept in item and handed to the image grid. Status
 * decides the badge and whether the accepted and finished sections appear. Tapping a grid image
 * opens PhotoActivity with the full list of pictures.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.RepairImageAdapter;
import com.velnofen.propertymanage.bean.IRepairInfoBean;
import com.velnofen.propertymanage.bean.ImagePicList;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Photo;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class DetailRepliedRepairActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "DetailRepliedRepairActivity";
	@ViewInject(id = R.id.details_image)
	private TextView details_image;
	@ViewInject(id = R.id.repair_personnel)
	private TextView repair_personnel;
	@ViewInject(id = R.id.phone)
	private TextView phone;
	@ViewInject(id = R.id.repair_date)
	private TextView repair_date;
	@ViewInject(id = R.id.repair_ps)
	private TextView repair_ps;
	@ViewInject(id = R.id.repair_costs)
	private TextView repair_costs;
	@ViewInject(id = R.id.estimated_time_of_repair)
	private TextView estimated_time_of_repair;
	@ViewInject(id = R.id.the_paid_service)
	private TextView the_paid_service;
	@ViewInject(id = R.id.repair_num)
	private TextView repair_num;
	@ViewInject(id = R.id.the_title)
	private TextView the_title;
	@ViewInject(id = R.id.repair_type)
	private TextView repair_type;
	@ViewInject(id = R.id.over_time)
	private TextView over_time;
	@ViewInject(id = R.id.execution)
	private TextView execution;
	@ViewInject(id = R.id.top_layout)
	private RelativeLayout top_layout;
	@ViewInject(id = R.id.image_layout)
	private RelativeLayout image_layout;
	@ViewInject(id = R.id.accepted_layout)
	private LinearLayout accepted_layout;
	@ViewInject(id = R.id.over_layout)
	private LinearLayout over_layout;

	private TextView title;
	/**
	 * Taken from the Intent extra "repairId"; -1 when it is missing, and then sent to the server
	 * unchanged.
	 */
	private int repairId;

	private MyGridView gridView;
	private RepairImageAdapter gridview_adapter;
	private List<ImagePicList> msgList;
	@ViewInject(id = R.id.layout_top)
	private LinearLayout layout_top;
	/**
	 * Refers to the same view that initGridView later looks up into gridView.
	 */
	@ViewInject(id = R.id.replied_listView)
	private MyGridView replied_listView;

	/**
	 * Last successful reply. It is set before the grid listener is registered, so clicks always
	 * find it filled.
	 */
	private IRepairInfoBean item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_replied_repair);
		repairId = getIntent().getIntExtra("repairId", -1);
		// The header is built before the request starts; both use the inflated layout.
		Title();
		loadData();
	}

	/**
	 * Sends the logged-in user's id together with repairId. The dialog is shown on start and
	 * dismissed in onFinish after either outcome.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		params.put("repairId", repairId);
		HttpUtil.post(
				"http://203.0.113.10:8080/WGBServices/api/userRepairInfo", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						dialog.show();
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<IRepairInfoBean>> token = new TypeToken<Message<IRepairInfoBean>>() {
						};
						Message<IRepairInfoBean> dataPackage = GSONUtils
								.fromJson(data, token);
						// State 1 fills the views, keeps the body and builds the grid; any other
						// state shows the server's errMsg and leaves the screen empty.
						if (dataPackage.state == 1) {
							setDate(dataPackage.body);
							item = dataPackage.body;
							initGridView(dataPackage.body);
						} else {
							AppToast.toastShortMessage(mContext, dataPackage.errMsg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Transport failure shows a fixed long toast and leaves the fields blank.
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}
				});
	}

	/**
	 * Builds a new adapter over an empty list, then swaps in the reply's picList. Clicks are
	 * routed to onItemClick.
	 */
	private void initGridView(IRepairInfoBean data) {
		gridView = (MyGridView) findViewById(R.id.replied_listView);
		gridView.setFocusable(false);
		gridView.setOnItemClickListener(this);
		msgList = new ArrayList<ImagePicList>();
		gridview_adapter = new RepairImageAdapter(this, msgList);
		gridView.setAdapter(gridview_adapter);
		gridview_adapter.setList(data.picList);
	}

	/**
	 * Copies the reply's fields into the views one for one.
	 */
	private void setDate(IRepairInfoBean data) {

		repair_num.setText(data.requestNo);
		the_title.setText(data.title);

		repair_date.setText(data.expectTime);
		repair_type.setText(data.repairType);
		repair_ps.setText(data.desc);
		repair_personnel.setText(data.serviceMan);
		phone.setText(data.serviceTel);
		estimated_time_of_repair.setText(data.estimateTime);
		over_time.setText(data.finishedTime);
		execution.setText(data.result);
		the_paid_service.setText(data.isPaidService);
		// Concatenating with an empty string turns repairCosts into text whatever its type.
		repair_costs.setText(data.repairCosts + "");

		// The chain checks 0, then 3, then 1. Status 3 reveals only the accepted section, while 1
		// reveals both the accepted and the finished sections. Any other status leaves the badge
		// and both sections as inflated, and status must be present because it is unboxed.
		if (data.status.shortValue() == 0) {
			details_image.setText("已取消");
			details_image.setBackgroundResource(R.drawable.qxbg);
		} else if (data.status.shortValue() == 3) {
			details_image.setText("已受理");
			details_image.setBackgroundResource(R.drawable.ysl);
			accepted_layout.setVisibility(View.VISIBLE);
		} else if (data.status.shortValue() == 1) {
			details_image.setText("已完成");
			details_image.setBackgroundResource(R.drawable.ywcbg);
			accepted_layout.setVisibility(View.VISIBLE);
			over_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the header subtitle to the repair-detail string, then builds the header and its
	 * actions.
	 */
	public void Title() {
		String TITLE = getResources().getString(R.string.repair_more);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the tapped position as "ID" and every picture as "Photos", so PhotoActivity can
		// start at the tapped image.
		Intent intent = new Intent(mContext, PhotoActivity.class);
		intent.putExtra("ID", position);
		// One Photo per picList entry, in the same order: thumbnailPath becomes SmallPath and
		// imgPath becomes Path.
		Photo[] photos = new Photo[item.picList.size()];
		for (int i = 0; i < item.picList.size(); i++) {
			Photo photo = new Photo();
			photo.SmallPath = item.picList.get(i).thumbnailPath;
			photo.Path = item.picList.get(i).imgPath;
			photos[i] = photo;
		}
		intent.putExtra("Photos", photos);
		startActivity(intent);
	}

}
