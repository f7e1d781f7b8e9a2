/*
 * Hub screen for the community. It shows the user's community name and house number, a list of
 * recent real pictures, and up to four promoted-goods titles in fixed text views. Two independent
 * requests fill these: loadDataShare fills the picture list and loadData fills the promotions.
 * Clicks on the registered views open other screens. Some screens pass jump_type 1. The image
 * screens are started for a result, and onActivityResult clears and reloads the picture list when
 * they report a change.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.CommunityShareAdapter;
import com.velnofen.propertymanage.bean.CommunityShare;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.PromoteGoods;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommunityShareActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private final static String TAG = "CommunityShareActivity" ;
	private TextView title;
	private CommunityShareAdapter adapter;
	
	private MyListView  listView ;
	private List<CommunityShare> mList ;
	private RelativeLayout community_share_top;
	private TextView community_share_top_name;
	private TextView community_share_top_ps;
	private TextView again;
	//小区推介
	private TextView advertisement1;
	private TextView advertisement2;
	private TextView advertisement3;
	private TextView advertisement4;
	private TextView more_image;
	private String notice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_share);
		// Every id listed here is handled by a case in onClick below.
		addOnClickListener(R.id.community_layout,R.id.discount_layout,R.id.property_notice_layout,R.id.community_information_layout,R.id.image_title_layout,R.id.again,R.id.advertisement1,
				R.id.advertisement2,R.id.advertisement3,R.id.advertisement4,R.id.more_image);
		// find() must run before Title(), because setText writes into the top views. initListView
		// must also run before loadDataShare, whose callback calls adapter.addAll.
		find();
		Title();
		initListView();
		loadDataShare();
		loadData();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void Title() {
		String TITLE = getResources().getString(R.string.community_share);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		setText();
		initTitle();
		initAction();
	}
	public void find() {
		community_share_top = (RelativeLayout) findViewById(R.id.community_share_top);
		// The top layout is made focusable in touch mode, while initListView makes the list
		// non-focusable.
		community_share_top.setFocusable(true);
		community_share_top.setFocusableInTouchMode(true);
		community_share_top_name = (TextView) findViewById(R.id.community_share_top_name);
		community_share_top_ps = (TextView) findViewById(R.id.community_share_top_ps);
		again = (TextView) findViewById(R.id.again);
		
		advertisement1 = (TextView) findViewById(R.id.advertisement1);
		advertisement2 = (TextView) findViewById(R.id.advertisement2);
		advertisement3 = (TextView) findViewById(R.id.advertisement3);
		advertisement4 = (TextView) findViewById(R.id.advertisement4);
		more_image = (TextView) findViewById(R.id.more_image);
	}
	private void setText() {
		community_share_top_name.setText(getCurrentUser().communityName);
		community_share_top_ps.setText(getCurrentUser().houseNo);
	}
	
	private void initListView() {
		listView =  (MyListView) findViewById(R.id.listView1);
		listView.setFocusable(false);
		mList = new ArrayList<CommunityShare>();
		// The adapter also receives the current user object.
		adapter = new CommunityShareAdapter(CommunityShareActivity.this, mList,getCurrentUser());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}
	private void loadDataShare() {
		RequestParams params = new RequestParams();  
	    // The picture list is requested for this user's id and role.
	    params.put("userId", getCurrentUser().userId); 
	    params.put("role", getCurrentUser().role); 
	    HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/latestRealPicList", params, new TextHttpResponseHandler() {
	        @Override  
	        public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
	        }  
	        @Override  
	        public void onSuccess(int statusCode, Header[] headers,String data) {  
	        	TypeToken<Message<List<CommunityShare>>> token = new TypeToken<Message<List<CommunityShare>>>() {};
		        Message<List<CommunityShare>> dataPackage = GSONUtils.fromJson(data, token);
		        if (dataPackage.state == 1) {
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
	List<String> list_data;
	List<String> notice_list;
	List<PromoteGoods> promote_list;
	private void loadData() {
		// Sent without parameters, and its onStart and onFinish are empty, so this request shows
		// no progress dialog.
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/latestPromoteGoodsList", new TextHttpResponseHandler() {
	        @Override  
	        public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
	        	 AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
	        }  
	        @Override  
	        public void onSuccess(int statusCode, Header[] headers,String data) {  

	        	TypeToken<Message<List<PromoteGoods>>> token = new TypeToken<Message<List<PromoteGoods>>>() {};
	        	Message<List<PromoteGoods>> dataPackage = GSONUtils.fromJson(data, token); 
		            if(dataPackage.state == 1){
		            	// promote_list stays null until the first successful response; the
		            	// advertisement cases in onClick check for that null.
		            	promote_list = new ArrayList<PromoteGoods>();
		           		promote_list = dataPackage.body;
		           		initData();
					}else{
						AppToast.toastShortMessage(mContext, dataPackage.errMsg);
					}
	        }
	        @Override
	        public void onStart() {  }
	            
	        @Override  
	        public void onFinish() {   }  	
	    });   
	}
	private void initData() {
		// A size from 1 to 4 fills that many slots in order and disables and grays the rest. For
		// example, size 2 sets titles on advertisement1 and advertisement2 and grays
		// advertisement3 and advertisement4. Any other size, including 0 or more than four,
		// disables and grays all four. Unfilled slots keep whatever text the layout gave them.
		if (promote_list.size()==1) {
			advertisement1.setText(promote_list.get(0).title);
			advertisement2.setClickable(false);
			advertisement3.setClickable(false);
			advertisement4.setClickable(false);
			advertisement2.setTextColor(getResources().getColor(R.color.gray));
			advertisement3.setTextColor(getResources().getColor(R.color.gray));
			advertisement4.setTextColor(getResources().getColor(R.color.gray));
		}else if (promote_list.size()==2) {
			advertisement1.setText(promote_list.get(0).title);
			advertisement2.setText(promote_list.get(1).title);
			advertisement3.setClickable(false);
			advertisement4.setClickable(false);
			advertisement3.setTextColor(getResources().getColor(R.color.gray));
			advertisement4.setTextColor(getResources().getColor(R.color.gray));
		}else if (promote_list.size()==3) {
			advertisement1.setText(promote_list.get(0).title);
			advertisement2.setText(promote_list.get(1).title);
			advertisement3.setText(promote_list.get(2).title);
			advertisement4.setClickable(false);
			advertisement4.setTextColor(getResources().getColor(R.color.gray));
		}else if (promote_list.size()==4) {
			advertisement1.setText(promote_list.get(0).title);
			advertisement2.setText(promote_list.get(1).title);
			advertisement3.setText(promote_list.get(2).title);
			advertisement4.setText(promote_list.get(3).title);
		}else{
			advertisement1.setClickable(false);
			advertisement2.setClickable(false);
			advertisement3.setClickable(false);
			advertisement4.setClickable(false);
			advertisement1.setTextColor(getResources().getColor(R.color.gray));
			advertisement2.setTextColor(getResources().getColor(R.color.gray));
			advertisement3.setTextColor(getResources().getColor(R.color.gray));
			advertisement4.setTextColor(getResources().getColor(R.color.gray));
		}
	}
	/**
	 * Each case fills one Intent with a target screen. The community information, discount, again
	 * and image entries also pass jump_type 1.
	 */
	public void onClick(android.view.View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.community_layout:
			intent.setClass(mContext, CommunityActivitiesActivity.class);
			startActivity(intent);
			break;
		case R.id.community_information_layout:
			intent.setClass(mContext, CommunityActivity.class);
			intent.putExtra("jump_type", 1);
			startActivity(intent);
			break;
		case R.id.discount_layout:
			intent.setClass(mContext, ExactlyActivity.class);
			intent.putExtra("jump_type", 1);
			startActivity(intent);
			break;
		case R.id.image_title_layout:
			intent.setClass(mContext, ImageActivity.class);
			intent.putExtra("jump_type", 1);
			// Request code 2002 is sent, but onActivityResult below switches on the result code
			// instead.
			startActivityForResult(intent, 2002);
			break;
		case R.id.property_notice_layout:
			intent.setClass(mContext, PropertyNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.again:
			intent.setClass(mContext, ExactlyActivity.class);
			intent.putExtra("jump_type", 1);
			startActivity(intent);
			break;
		case R.id.advertisement1:
			// Returns without navigating while the promoted goods have not loaded yet.
			if (promote_list == null) break;// 推介商品还没有加载
			intent.setClass(mContext, GoodsDetailsActivity.class);
			intent.putExtra("goodsId", promote_list.get(0).goodsId);
			startActivity(intent);
			break;
		case R.id.advertisement2:
			if (promote_list == null) break;
			intent.setClass(mContext, GoodsDetailsActivity.class);
			// Index 1 needs at least two goods; with fewer, initData has made this view
			// non-clickable.
			intent.putExtra("goodsId", promote_list.get(1).goodsId);
			startActivity(intent);
			break;
		case R.id.advertisement3:
			if (promote_list == null) break;
			intent.setClass(mContext, GoodsDetailsActivity.class);
			intent.putExtra("goodsId", promote_list.get(2).goodsId);
			startActivity(intent);
			break;
		case R.id.advertisement4:
			if (promote_list == null) break;
			intent.setClass(mContext, GoodsDetailsActivity.class);
			intent.putExtra("goodsId", promote_list.get(3).goodsId);
			startActivity(intent);
			break;
		case R.id.more_image:
			intent.setClass(mContext, ImageActivity.class);
			intent.putExtra("jump_type", 1);
			startActivityForResult(intent, 2002);
			break;
		default:
			break;
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by resultCode. Code 2001 reloads whenever data is present. Code
		// 2002 reloads only when is_image is above 0, and is_image is -1 if the extra is missing.
		// Clearing adapter.list and notifying first empties the view, so the success callback's
		// addAll does not stack the new items after the old ones.
		switch (resultCode) {
			case 2001:
				if (data != null) {
					adapter.list.clear();
				   	adapter.notifyDataSetChanged();
				   	loadDataShare();
				}
				break;
			case 2002:
				if (data != null) {
					int is_image = data.getIntExtra("is_image", -1);
					if (is_image > 0) {
						adapter.list.clear();
					   	adapter.notifyDataSetChanged();
					   	loadDataShare();
					}
					
				}
				break;
			default:
				break;
		}
		
	}
	/**
	 * Taps on picture rows do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		
	}
	
}
