/*
 * Shows a pick-one list whose contents depend on the "express" extra: 1 lists express companies, 3
 * lists buildings in the current user's community, and 4 lists houses in the passed buildingId.
 * onCreate reads the extras, initListView creates the empty list and adapter for that mode, the
 * matching loadData method posts to the server and appends the parsed rows to the adapter, and
 * Title sets the header text. Tapping a row returns that row's name and id. The back arrow and the
 * back key share one rule: mode 1 echoes the values it was given, and other modes return an empty
 * repair_ptc.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.PopListExpressAdapter;
import com.velnofen.propertymanage.adapter.PopListHouseAdapter;
import com.velnofen.propertymanage.adapter.PopListNeighborhoodAdapter;
import com.velnofen.propertymanage.bean.BuildingHouse;
import com.velnofen.propertymanage.bean.Express;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Neigehorhood;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PopListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private static final String TAG = PopListActivity.class.getSimpleName();
	
	private ImageView back_left;
	/** 快递公司 */
	private List<Express> exList;	
	/** 楼宇 */
	private List<Neigehorhood> neList;	
	/** 选择门牌号 */
	private List<BuildingHouse> buList;
	/*adapter*/
	private PopListExpressAdapter exadapter;
	private PopListHouseAdapter buadapter;
	private PopListNeighborhoodAdapter neadapter;
	private ListView listView;
	
	/** 快递公司选择 / 部分页面入口 */ 
	private int express;	
	/** 楼宇ID */
	private int buildingId;
	
	
	/**
	 * title is the shared header subtitle and pop_title is the heading inside the popup; both are
	 * set per mode.
	 */
	private TextView title, pop_title;//--显示title
	
	/**
	 * repair_ems and ems_id are the caller's current express choice. They are returned unchanged
	 * when the user leaves mode 1 without picking a row.
	 */
	private String repair_ems = null;
	/** repair_ems ComId*/
	private int ems_id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_list);

		//接受传递过来的数据
		express = this.getIntent().getIntExtra("express", -1);//--入口不同 页面/数据不同
		// Defaults are -1 for ids and null for repair_ems when the caller omits an extra.
		ems_id = this.getIntent().getIntExtra("ems_id",-1);
		repair_ems = this.getIntent().getStringExtra("repair_ems");
		// buildingId is used only in mode 4, as the filter sent to the house list request.
		buildingId = this.getIntent().getIntExtra("buildingId", -1);
		
		// pop_title must be found before initListView, which writes the per-mode heading into it.
		pop_title = (TextView) findViewById(R.id.pop_title);
		
		// initListView must run before the load call, because the success handlers add rows to the
		// adapter it creates. A mode other than 1, 3 or 4 builds no adapter and loads nothing.
		initListView();
		if(express == 1){
			loadDataExpress();
		}else if(express ==3){
			loadDataNeigehborhood();
		}else if(express == 4){
			loadDataHouse();
		}
		Title();
	}
	

	
	/**
	 * 通过不同入口 修改 title view 及 pop_title
	 */
	public void Title(){
		
		// For a mode other than 1, 3 or 4, TITLE stays null when it is passed to the subtitle.
		String TITLE = null;
		
		if(express == 1){		//--快递
			TITLE = getResources().getString(R.string.express_list);
		}else if (express == 3) {	//--楼宇
			TITLE = getResources().getString(R.string.building_list);
		}else if (express == 4) {	//--门牌号
			TITLE = getResources().getString(R.string.doorplate_list);
		}
	
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		
		initTitleWithResult();
		
	}
	
	
	
	/**
	 * The back arrow gives the same result as onKeyDown. Mode 1 returns the original express name
	 * and id with code 1012, and every other mode returns an empty repair_ptc with code 1010, so
	 * the caller can see that nothing new was picked.
	 */
	private void initTitleWithResult() {
		
		back_left = (ImageView) findViewById(R.id.back_left);
		back_left.setVisibility(View.VISIBLE);
		back_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (express == 1) {
					intent.putExtra("repair_ems", repair_ems);
					intent.putExtra("ems_id", ems_id);
					setResult(1012, intent);
				} else {
					intent.putExtra("repair_ptc", "");
					setResult(1010, intent);
				}
				finish();
			}
		});
	}
	
	
	private void initListView(){
		listView = (ListView) findViewById(R.id.pop_list);
	
		if(express == 1){							//		快递公司
			pop_title.setText("请选择快递公司");
			
			// This same list instance goes to the adapter and is later indexed by row position in
			// onItemClick.
			exList = new ArrayList<Express>();
			exadapter = new PopListExpressAdapter(this, exList);
			listView.setAdapter(exadapter);
			listView.setOnItemClickListener(this);
			
		}else if(express == 3){//----楼宇
			pop_title.setText("请选择楼宇");
			
			neList = new ArrayList<Neigehorhood>();
			neadapter = new PopListNeighborhoodAdapter(this, neList);
			listView.setAdapter(neadapter);
			listView.setOnItemClickListener(this);
			
		}else if (express == 4) {  //  门牌号 
			pop_title.setText("请选择门牌号");
			
			buList = new ArrayList<BuildingHouse>();
			buadapter = new PopListHouseAdapter(this, buList);
			listView.setAdapter(buadapter);
			listView.setOnItemClickListener(this);
			
		}
	}
	
	
	/**
	 * 快递公司
	 */
	private void loadDataExpress(){
		// onStart shows the inherited progress dialog and onFinish dismisses it, so it closes
		// after success and failure alike.
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/expCompamyList", new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				
				TypeToken<Message<List<Express>>> token = new TypeToken<Message<List<Express>>>(){};
				// The reply is parsed into a Message wrapper. State 1 means success and its body
				// is appended to the adapter. Any other state shows errMsg in a short toast.
				Message<List<Express>> datePackage = GSONUtils.fromJson(data, token);
				
				if(datePackage.state ==1){
					
					exadapter.addAll(datePackage.body);
					
				}else {
					AppToast.toastShortMessage(mContext,datePackage.errMsg);
				}
				
			}
			
			@Override
			public void onStart() {
				dialog.show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		
		});
	}
	
	/**
	 * 楼宇
	 */
	private void loadDataNeigehborhood(){
		RequestParams params = new RequestParams();
		// Buildings are requested for the logged-in user's communityId.
		params.put("communityId", getCurrentUser().communityId);
		
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/communityBuildingList",params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				
					TypeToken<Message<List<Neigehorhood>>> token = new TypeToken<Message<List<Neigehorhood>>>(){};
					Message<List<Neigehorhood>> datePackage = GSONUtils.fromJson(data, token);
					
					if(datePackage.state ==1){
						
						neadapter.addAll(datePackage.body);
						
					}else {
						AppToast.toastShortMessage(mContext,datePackage.errMsg);
					}
			}
			
			@Override
			public void onStart() {
				dialog.show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			
			}
		
		});
	}
	
	/**
	 * 门牌
	 */
	private void loadDataHouse(){
		RequestParams params = new RequestParams();
		// Houses are requested for the buildingId extra; if the caller omitted it, -1 is sent.
		params.put("buildingId", buildingId);
		
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/buildingHouseList",params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				
					TypeToken<Message<List<BuildingHouse>>> token = new TypeToken<Message<List<BuildingHouse>>>(){};
					Message<List<BuildingHouse>> datePackage = GSONUtils.fromJson(data, token);
					
					if(datePackage.state ==1){
						
						buadapter.addAll(datePackage.body);
						
					}else {
						AppToast.toastShortMessage(mContext,datePackage.errMsg);
					}
			}
			
			@Override
			public void onStart() {
				dialog.show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			
			}
		
		});
		
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent();
		// Modes 1 and 3 return the tapped row's name and id with code 1012, and mode 4 returns
		// house number and id with code 1010. Callers tell them apart by code and extra keys. Any
		// other mode finishes without setting a result.
		if(express == 1){
			intent.putExtra("repair_ems", exList.get(position).companyName);
			intent.putExtra("ems_id", exList.get(position).companyId);
			setResult(1012, intent);
		}else if(express == 3){
			intent.putExtra("buildingName", neList.get(position).buildingName);
			intent.putExtra("buildingId", neList.get(position).buildingId);
			setResult(1012, intent);
		}else if(express == 4){
			intent.putExtra("houseNo", buList.get(position).houseNo);
			intent.putExtra("houseId",buList.get(position).houseId);
			setResult(1010, intent);
		}
		finish();
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event (repeat count 0) is handled and consumed by returning
		// true. Repeats and other keys fall through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0){
			Intent intent = new Intent();
			if(express == 1){
				intent.putExtra("repair_ems", repair_ems);
				intent.putExtra("ems_id",ems_id);
				setResult(1012, intent);
			}else{
				intent.putExtra("repair_ptc", "");
				setResult(1010, intent);
			}
			finish();
			result = true;
		}else result = super.onKeyDown(keyCode, event);
		
		return result;
	}
	
}
