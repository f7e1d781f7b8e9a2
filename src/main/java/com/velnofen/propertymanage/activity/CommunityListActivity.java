/*
 * Acts as a picker screen whose content depends on the house_type extra. With 1 it lists the
 * communities of cityid; with 2 it lists the houses of communityId. Each mode builds its own
 * adapter and sends its own request. Tapping a row returns that row's name and id as the activity
 * result and closes the screen. Any other house_type shows an error toast and finishes.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.CommunityListAdapter;
import com.velnofen.propertymanage.adapter.HouseListAdapter;
import com.velnofen.propertymanage.bean.CommunityList;
import com.velnofen.propertymanage.bean.HouseList;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class CommunityListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private final static String TAG = "CityListActivity" ;
	private ListView listView;
	private CommunityListAdapter adapter;
	private HouseListAdapter adapter_house;
	private TextView title;
	private List<CommunityList> mList;
	private List<HouseList> mList_house;
	
	private ArrayList<HashMap<String, Object>> arrayList;
	/**
	 * All three extras default to -1 when absent.
	 */
	private int cityid = -1;
	private int house_type = -1;
	private int communityId = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment);
		house_type = getIntent().getIntExtra("house_type", -1);
		cityid = getIntent().getIntExtra("cityid", -1);
		communityId = getIntent().getIntExtra("communityId", -1);
		// initListView runs before Title, so for an unknown house_type no adapter is set and no
		// request is sent before Title finishes the screen.
		initListView();
		Title();
	}
	public void Title() {
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		if (house_type == 1) {
			title.setText(getResources().getString(R.string.community_list));
		}else if(house_type == 2) {
			title.setText(getResources().getString(R.string.houseid_list));
		}else{
			AppToast.toastShortMessage(mContext, "跳转出现问题！");
			finish();
		}
		initTitle();
	}
	private void initListView() {
		listView = (ListView) findViewById(R.id.mycomment_list);
		mList = new ArrayList<CommunityList>();
		mList_house = new ArrayList<HouseList>();
		// Only the adapter for the chosen mode is created; the other adapter field stays null.
		if (house_type == 1) {
			adapter = new CommunityListAdapter(CommunityListActivity.this, mList);
			listView.setAdapter(adapter);
			loadData();
		}else if (house_type == 2) {
			adapter_house = new HouseListAdapter(CommunityListActivity.this, mList_house);
			listView.setAdapter(adapter_house);
			loadDatahouse();
		}
		
		listView.setOnItemClickListener(this);
		
	}
	private void loadData() {
		RequestParams params = new RequestParams();  
	    params.put("cityId", cityid); 
	    HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/communityList", params, new TextHttpResponseHandler() {
	        @Override  
	        public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
	        	 AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
	        }  
	        @Override  
	        public void onSuccess(int statusCode, Header[] headers,String data) {  
	        	TypeToken<Message<List<CommunityList>>> token = new TypeToken<Message<List<CommunityList>>>() {};
		        Message<List<CommunityList>> dataPackage = GSONUtils.fromJson(data, token);
		        if (dataPackage.state == 1) {
		        	// The body is added without an emptiness check, unlike the house branch below.
		        	adapter.addAll(dataPackage.body);
				}else{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
	        }
	        @Override
	        public void onStart() { dialog.show(); }
	        @Override  
	        public void onFinish() { dialog.dismiss();  }  	
	    });   
	}
	private void loadDatahouse() {
		RequestParams params = new RequestParams();  
	    params.put("communityId", communityId); 
	    HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/houseListByCommunity", params, new TextHttpResponseHandler() {
	        @Override  
	        public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
	        	 AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
	        }  
	        @Override  
	        public void onSuccess(int statusCode, Header[] headers,String data) {  
	        	// Prints the raw response text to standard output before parsing.
	        	System.out.println("-->>data:"+data);
	        	TypeToken<Message<List<HouseList>>> token = new TypeToken<Message<List<HouseList>>>() {};
			    Message<List<HouseList>> dataPackage = GSONUtils.fromJson(data, token);
			    if (dataPackage.state == 1) {
		        	// Houses are added only when the body is non-empty, so an empty or null body
		        	// leaves the list unchanged with no message.
		        	if (CollectionUtils.isNotEmpty(dataPackage.body)) {
		        		adapter_house.addAll(dataPackage.body);
					}
				}else{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
	        }
	        @Override
	        public void onStart() { dialog.show(); }
	        @Override  
	        public void onFinish() { dialog.dismiss();  }  	
	    });   
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row is read at position minus one, so a tap at position 1 returns the first entry of
		// the mode's list. mList and mList_house are the lists given to the adapters when they
		// were built.
		if (house_type == 1 ) {
			Intent intent = new Intent();
			intent.putExtra("communityName", mList.get(position-1).communityName);
			intent.putExtra("communityId", mList.get(position-1).communityId);
			// The result code tells the caller which kind of item came back: RANGE_Community
			// carries communityName and communityId, RANGE_House carries houseNo and houseId.
			CommunityListActivity.this.setResult(Constant.RANGE_Community, intent);
			finish();
		}else if(house_type == 2) {
			Intent intent = new Intent();
			intent.putExtra("houseNo", mList_house.get(position-1).houseNo);
			intent.putExtra("houseId", mList_house.get(position-1).houseId);
			CommunityListActivity.this.setResult(Constant.RANGE_House, intent);
			finish();
		}
	}
}
