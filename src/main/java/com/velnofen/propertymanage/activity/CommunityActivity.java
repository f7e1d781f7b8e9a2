/*
 * Loads the current user's community details from the server, writes them into the text fields and
 * fills a grid with the community's layouts. Tapping a layout opens ApartmentActivity for that
 * layout. The jump_type extra controls how the screen closes. With 1, it shows a back arrow and
 * Back closes only this screen. Otherwise Back must be pressed twice within two seconds to close
 * every activity and end the process. The layouts list, the grid adapter and the click handler all
 * use the same item positions.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.CommunityLayoutAdapter;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.bean.CommunityInfo;
import com.velnofen.propertymanage.bean.LayoutList;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.GridViewNoScrollBars;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommunityActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private final static String TAG = "CommunityActivity" ;
	private TextView title;
	private ImageView back_left;
	
	private GridViewNoScrollBars  gridView;
	
	private List<LayoutList> list;
	
	private CommunityLayoutAdapter adapter;
	private List<LayoutList> msgList ;
	//小区名称
	private TextView community_name;
	//小区占地面积
	private TextView apartment_area;
	//小区建筑面积
	private TextView apartment_building;
	//小区楼栋数量
	private TextView apartment_num;
	//小区车位数量
	private TextView apartment_car;
	//小区开发商
	private TextView apartment_merchant;
	//小区地址
	private TextView apartment_date;
	//物业公司
	private TextView apartment_property;
	//物业电话
	private TextView apartment_property_num;
	//物业联系人
	private TextView apartment_property_man;
	
	/**
	 * Stays -1 when the extra is missing, so only an explicit 1 gives the closable, back-arrow
	 * behaviour.
	 */
	private int jump_type = -1;//为1时显示返回键，返回时直接关闭页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community);
		jump_type = this.getIntent().getIntExtra("jump_type", -1);
		find();
		Title();
		// The request is sent only after find() has bound the text views, because the success
		// callback writes into them.
		loadData();
		
	}
	private void find() {
		community_name = (TextView) findViewById(R.id.community_name);
		apartment_area = (TextView) findViewById(R.id.apartment_area);
		apartment_building = (TextView) findViewById(R.id.apartment_building);
		apartment_num = (TextView) findViewById(R.id.apartment_num);
		apartment_car = (TextView) findViewById(R.id.apartment_car);
		apartment_merchant = (TextView) findViewById(R.id.apartment_merchant);
		apartment_date = (TextView) findViewById(R.id.apartment_date);
		apartment_property = (TextView) findViewById(R.id.apartment_property);
		apartment_property_num = (TextView) findViewById(R.id.apartment_property_num);
		apartment_property_man = (TextView) findViewById(R.id.apartment_property_man);
		
	}
	private void loadData() {
		RequestParams params = new RequestParams();  
	    params.put("communityId", getCurrentUser().communityId); 
	    HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/communityInfo", params, new TextHttpResponseHandler() {
	        @Override  
	        public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
	        	 AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
	        }  
	        @Override  
	        public void onSuccess(int statusCode, Header[] headers,String data) {  
	        	TypeToken<Message<CommunityInfo>> token = new TypeToken<Message<CommunityInfo>>() {};
		        Message<CommunityInfo> dataPackage = GSONUtils.fromJson(data, token);
		        // A state of 1 means success; any other state shows the server's errMsg, and the
		        // grid is left unbuilt.
		        if (dataPackage.state == 1) {
		        	initData(dataPackage.body);
		        	// The list is rebuilt from the body's array in array order, so position i in
		        	// the grid is index i here, which onItemClick relies on.
		        	list = new ArrayList<LayoutList>();
		        	for (int i = 0; i < dataPackage.body.layoutList.length; i++) {
		        		list.add(dataPackage.body.layoutList[i]);
					}
		        	// The adapter is created here over an empty list, and the real layouts are
		        	// handed over by setList right after, so the adapter is null until the first
		        	// successful response.
		        	Gridview();
		        	adapter.setList(list);
				}else{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
	        }
	        // The dialog opens when the request starts and closes in onFinish, which runs after
	        // either success or failure.
	        @Override
	        public void onStart() { dialog.show(); }
	        @Override  
	        public void onFinish() { dialog.dismiss();  }  	
	    });   
	}
	private void initData(CommunityInfo info) {
		community_name.setText(info.communityName);
		apartment_area.setText(info.coveredArea);
		apartment_building.setText(info.builtUpArea);
		// Counts get a unit suffix appended, for example 12 becomes "12栋".
		apartment_num.setText(info.buildingQty+"栋");
		apartment_car.setText(info.parkingQty+"个");
		apartment_merchant.setText(info.developer);
		// The field named apartment_date receives the community address.
		apartment_date.setText(info.address);
		apartment_property.setText(info.propCompanyName);
		apartment_property_num.setText(info.contactTel);
		apartment_property_man.setText(info.contact);
	}
	private void Gridview() {
		gridView = (GridViewNoScrollBars) findViewById(R.id.GridView1);
		gridView.setFocusable(false);
		gridView.setOnItemClickListener(this);
		msgList = new ArrayList<LayoutList>();
		adapter = new CommunityLayoutAdapter(CommunityActivity.this, msgList);
		gridView.setAdapter(adapter);

	}
	public void Title() {
		String TITLE = getResources().getString(R.string.community_information);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		back_left = (ImageView) findViewById(R.id.back_left);
		// initTitle is called only when the back arrow is shown; initAction runs in both cases.
		if (jump_type == 1) {
			back_left.setVisibility(View.VISIBLE);
			initTitle();
		}else{
			back_left.setVisibility(View.GONE);
		}
		initAction();
	
	}
	@Override
	public void onBackPressed() {
		if (jump_type == 1) {
			finish();
		}else{
			// For example, a press at 10000 ms only shows the toast and then stores 10000. A
			// second press at 11500 passes, since 12000 > 11500, and the app exits. A press at
			// 12500 would toast again. The very first press always toasts because firstTime starts
			// at 0.
			if ((firstTime + 2000) > System.currentTimeMillis()) {
				AppManager.getAppManager().finishActivity(TabActivity.class);
				AppManager.getAppManager().finishAllActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				AppToast.toastShortMessage(CommunityActivity.this, "再按一次退出程序");
			}
		}
		// The time is recorded after every press, including the jump_type 1 path.
		firstTime = System.currentTimeMillis();
		
	}
	/**
	 * Being static, the last-press time is shared by all instances of this activity in the
	 * process.
	 */
	private static long firstTime;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext,ApartmentActivity.class);
		// The layout id comes from the same list that fed the adapter, read at the tapped
		// position.
		intent.putExtra("layoutId", list.get(position).layoutId);
		intent.putExtra("pos", position);
		startActivity(intent);
	}
	
}
