/*
 * Loads the list of property insurance offers from the server into a grid and, when an item is
 * tapped, opens that offer's web page if it has a partner. onCreate sets the title and builds the
 * grid and its adapter before starting the request, because the success callback adds the results
 * through that adapter. Failures show a network toast, and the progress dialog is shown for the
 * length of the request.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.InsuranceAdapter;
import com.velnofen.propertymanage.bean.Insurance;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 物业保险
 */
public class InsuranceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "InsuranceActivity";

	private TextView title;
	private GridView insurance_web;
	private InsuranceAdapter adapter;
	private List<Insurance> mList;
	private String insureType;
	private int lenght;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance);
		Title();
		gridview();
		loadData();
	}

	/**
	 * 设置TitleBar
	 */
	public void Title() {
		String TITLE = getResources().getString(R.string.insurance);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}

	/**
	 * 加载网络数据
	 */
	private void loadData() {
		// The request carries no parameters; the whole list arrives in one response.
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/insureList", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<Insurance>>> token = new TypeToken<Message<List<Insurance>>>() {
				};
				Message<List<Insurance>> dataPackage = GSONUtils.fromJson(data, token);
				// State 1 adds the returned offers to the adapter; any other state shows the
				// server's error message.
				if (dataPackage.state == 1) {
					adapter.addAll(dataPackage.body);
				} else {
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
	 * 初始化网格
	 */
	private void gridview() {
		insurance_web = (GridView) findViewById(R.id.insurance_web);
		// This list is handed to the adapter, and onItemClick reads items back from it by grid
		// position.
		mList = new ArrayList<>();
		adapter = new InsuranceAdapter(this, mList);
		insurance_web.setAdapter(adapter);
		insurance_web.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An item with a non-empty agentName opens PropertyWebActivity with its url and type 1. An
		// item without a partner only shows a notice and opens nothing.
		if (!StringUtils.isEmptyAll(mList.get(position).agentName)) {
			Intent intent = new Intent(mContext, PropertyWebActivity.class);
			intent.putExtra("url", mList.get(position).url);
			intent.putExtra("type", 1);
			startActivity(intent);
		} else {
			AppToast.toastLongMessage(mContext, "暂无合作商");
		}
	}
}
