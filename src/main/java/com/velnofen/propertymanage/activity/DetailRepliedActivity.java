/*
 * Shows the details of one praise-or-complaint record. onCreate reads type, type_link and the
 * record id from the launching Intent. Title then sets the labels and hides rows for that
 * combination, and loadData posts the id to the server. A successful reply is written into the
 * text views by setDate, kept in item and handed to the image grid. Tapping a grid image opens
 * PhotoActivity with the whole picture list. type and type_link are set once and read by every
 * later step, so together they decide both the layout and the request.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.RepairImageAdapter;
import com.velnofen.propertymanage.bean.ICompraiseInfoBean;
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

public class DetailRepliedActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "DetailRepliedActivity";
	@ViewInject(id = R.id.details_image)
	private TextView details_image;
	@ViewInject(id = R.id.repair_type)
	private TextView repair_type;
	@ViewInject(id = R.id.repair_date_date)
	private TextView repair_date_date;
	@ViewInject(id = R.id.repair_ps_text)
	private TextView repair_ps_text;
	@ViewInject(id = R.id.repair_ps)
	private TextView repair_ps;
	@ViewInject(id = R.id.user_text)
	private TextView user_text;
	@ViewInject(id = R.id.user)
	private TextView user;
	@ViewInject(id = R.id.release_date_text)
	private TextView release_date_text;
	@ViewInject(id = R.id.community_name_text)
	private TextView community_name_text;
	@ViewInject(id = R.id.community_name)
	private TextView community_name;
	@ViewInject(id = R.id.property_over)
	private TextView property_over;
	@ViewInject(id = R.id.property_over_text)
	private TextView property_over_text;
	@ViewInject(id = R.id.top_layout)
	private RelativeLayout top_layout;
	@ViewInject(id = R.id.image_layout)
	private RelativeLayout image_layout;

	@ViewInject(id = R.id.complaintType)
	private TextView complaintType;
	@ViewInject(id = R.id.complaintType_text)
	private TextView complaintType_text;
	@ViewInject(id = R.id.complaintType_layout)
	private LinearLayout complaintType_layout;

	@ViewInject(id = R.id.detail_scroll)
	private ScrollView detail_scroll;

	@ViewInject(id = R.id.release_photo_text)
	private TextView release_photo_text;
	@ViewInject(id = R.id.the_title_text)
	private TextView the_title_text;
	@ViewInject(id = R.id.the_title_layout)
	private LinearLayout the_title_layout;
	@ViewInject(id = R.id.user_layout)
	private LinearLayout user_layout;

	private TextView title;
	/**
	 * Record kind from the Intent. Only 1 and 2 change the layout and the request; the default -1
	 * matches no branch anywhere.
	 */
	private int type;
	/**
	 * 0 shows the community name and the user; 1 puts the title in the community row and hides the
	 * title and user rows; any other value leaves the layout as inflated.
	 */
	private int type_link;
	private int compraiseId;
	private MyGridView gridView;
	private RepairImageAdapter gridview_adapter;
	private List<ImagePicList> msgList;
	@ViewInject(id = R.id.layout_top)
	private LinearLayout layout_top;

	@ViewInject(id = R.id.view1)
	private View view1;
	@ViewInject(id = R.id.view2)
	private View view2;
	@ViewInject(id = R.id.view3)
	private View view3;

	@ViewInject(id = R.id.comment_bottom)
	private LinearLayout comment_bottom;
	/**
	 * Body of the last successful reply. It is set before initGridView registers the click
	 * listener, so onItemClick never runs before it is filled.
	 */
	private ICompraiseInfoBean item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_replied);
		// Each missing extra falls back to -1, which no later branch treats as a real value.
		type = getIntent().getIntExtra("type", -1);
		type_link = getIntent().getIntExtra("type_link", -1);
		compraiseId = getIntent().getIntExtra("compraiseId", -1);
		Title();
	}

	/**
	 * Adjusts the header text and row visibility from type and type_link before any data arrives,
	 * then builds the header and starts the request. It needs setContentView to have run first,
	 * because it looks views up by id.
	 */
	public void Title() {// type 1是表扬 2是投诉
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		if (type == 1) {
			complaintType_layout.setVisibility(View.GONE);
			title.setText(getResources().getString(R.string.release_more));
			release_photo_text.setText(getResources().getString(
					R.string.release_photo));
			if (type_link == 1) {
				community_name_text.setText(getResources().getString(
						R.string.the_title));
				the_title_layout.setVisibility(View.GONE);
				user_layout.setVisibility(View.GONE);

				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);

			}
			// For type 1, type_link 0 changes the user label to a fixed string and hides view3;
			// type 2 with type_link 0 changes only the label.
			if (type_link == 0) {
				user_text.setText("表扬人");
				view3.setVisibility(View.GONE);
			}
		}
		if (type == 2) {
			title.setText(getResources().getString(R.string.complaint_more));
			release_photo_text.setText(getResources().getString(
					R.string.complaint_photo));
			if (type_link == 1) {
				community_name_text.setText(getResources().getString(
						R.string.the_title));
				the_title_layout.setVisibility(View.GONE);
				user_layout.setVisibility(View.GONE);

				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
			}
			if (type_link == 0) {
				user_text.setText("投诉人");
			}
		}

		// The request is started last, so the reply only has to fill in text; visibility was
		// already settled here.
		initTitle();
		initAction();
		loadData();

	}

	/**
	 * Posts compraiseId and a type code, then fills the screen from the reply. Success and failure
	 * are both reported only through the callbacks below.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("compraiseId", compraiseId);
		// The code sent is the reverse of this screen's type: type 1 sends 2 and type 2 sends 1.
		// With type -1, no type parameter is sent at all.
		if (type == 1) {
			params.put("type", 2);
		}
		if (type == 2) {
			params.put("type", 1);
		}
		HttpUtil.post(
				"http://203.0.113.10:8080/WGBServices/api/userCompraiseInfo",
				params, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// The dialog stays up for the whole request; onFinish dismisses it after
						// either success or failure.
						dialog.show();
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<ICompraiseInfoBean>> token = new TypeToken<Message<ICompraiseInfoBean>>() {
						};
						Message<ICompraiseInfoBean> dataPackage = GSONUtils
								.fromJson(data, token);
						// State 1 means success. Any other state shows the server's errMsg and
						// leaves every field and the grid empty.
						if (dataPackage.state == 1) {
							setDate(dataPackage.body);
							// item is stored before the grid gets its listener, because
							// onItemClick reads picList from it.
							item = dataPackage.body;
							initGridView(dataPackage.body);
						} else {
							AppToast.toastShortMessage(mContext, dataPackage.errMsg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Network or HTTP failure shows a fixed long toast; the screen keeps its
						// empty fields.
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}
				});
	}

	/**
	 * Each call creates a new adapter over an empty list and then replaces its contents with
	 * picList. The grid's item clicks go to this activity's onItemClick.
	 */
	private void initGridView(ICompraiseInfoBean data) {
		gridView = (MyGridView) findViewById(R.id.replied_listView);
		gridView.setFocusable(false);
		gridView.setOnItemClickListener(this);
		msgList = new ArrayList<ImagePicList>();
		gridview_adapter = new RepairImageAdapter(this, msgList);
		gridView.setAdapter(gridview_adapter);
		gridview_adapter.setList(data.picList);

	}

	/**
	 * Copies the reply into the views; which fields are filled depends on type_link and type.
	 */
	private void setDate(ICompraiseInfoBean data) {

		if (type_link == 0) {
			community_name.setText(data.communityName);
			user.setText(data.nickName);
		}

		// The title goes into the community row, matching the label that Title switched for
		// type_link 1.
		if (type_link == 1) {
			community_name.setText(data.title);
		}
		// Only complaints (type 2) fill the complaint-type row, which Title hid for type 1.
		if (type == 2) {
			complaintType_text.setText("投诉类型");
			complaintType.setText(data.complaintType);
		}

		repair_type.setText(data.title);
		repair_date_date.setText(data.submitDate);
		repair_ps.setText(data.content);
		property_over.setText(data.feedBack);
		// Status 0, 2 and 1 each pick a badge text and background; any other value leaves the
		// badge as inflated. status is unboxed through shortValue, so the reply must contain it.
		if (data.status.shortValue() == 0) {
			details_image.setText("已取消");
			details_image.setBackgroundResource(R.drawable.qxbg);
		}
		if (data.status.shortValue() == 2) {
			details_image.setText("已处理");
			details_image.setBackgroundResource(R.drawable.ywcbg);
		}
		if (data.status.shortValue() == 1) {
			details_image.setText("已提交");
			details_image.setBackgroundResource(R.drawable.ysl);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens PhotoActivity at the tapped image, passing the tapped position as "ID" and every
		// picture as "Photos".
		Intent intent = new Intent(mContext, PhotoActivity.class);
		intent.putExtra("ID", position);
		// The array mirrors picList one for one. For example, with three pictures and the second
		// one tapped, ID is 1 and photos holds three entries, each with its thumbnail path in
		// SmallPath and full path in Path.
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
