/*
 * Lists the current user's messages page by page and lets the user filter them by category.
 * onCreate sets the header and builds the list, and load-more triggers reach loadData. loadData
 * posts start, rows, user id and, when a category is chosen, its type, then appends the returned
 * messages. A category picked in ClassifyListActivity comes back through onActivityResult, which
 * maps the label to a type and rebuilds the list from the first page. The news_jump_type extra
 * decides whether back closes only this screen or, on a second press within two seconds, the whole
 * app.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.MyNewsAdapter;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.UserMessage;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class MyNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener{

	private static final String TAG = MyNewsActivity.class.getSimpleName();
	
	/**
	 * Label of the chosen category, shown in the selector and mapped to type.
	 */
	private String classify = "全部";
	
	private int jump_type = -1;
	private boolean loadfinish = true;
	/**
	 * Static, so the time of the last back press outlives this instance; read by onBackPressed.
	 */
	private static long firstTime;
	/**
	 * Message type filter: 0 means all and sends no type parameter, and 1 to 4 follow the category
	 * labels in onActivityResult.
	 */
	private int type=0;
	/**
	 * Counts item clicks; once above 0, every resume rebuilds the list so it is reloaded after
	 * returning from a message.
	 */
	private int first=0;
	
	private TextView title;//头
	private ImageView back_left;
	private XListView listView;
	private MyNewsAdapter adapter;
	private List<UserMessage> mList;
	@ViewInject(id = R.id.classify_layout)
	private RelativeLayout classify_layout;
	@ViewInject(id = R.id.news_list)
	private ListView news_list;
	
	@ViewInject(id = R.id.select_classify)
	private TextView select_classify;
	@ViewInject(id = R.id.select_classify_text)
	private TextView select_classify_text;
	private TextView classify_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_news);
		jump_type = getIntent().getIntExtra("news_jump_type", -1);
		addOnClickListener(R.id.classify_layout);
		classify_text = (TextView)findViewById(R.id.select_classify);
		Title();
		initListView();
	}
	
	public void Title(){
		String TITLE = getResources().getString(R.string.my_News);
		title = (TextView)findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		back_left = (ImageView)findViewById(R.id.back_left);
		// Only news_jump_type 1 shows the back arrow and calls initTitle; otherwise the arrow is
		// hidden. This matches onBackPressed, where only that mode simply finishes.
		if(jump_type == 1){
			back_left.setVisibility(View.VISIBLE);
			initTitle();
		}else{
			back_left.setVisibility(View.GONE);
		}
		initAction();
	}
	
	private void initListView() {
		listView = (XListView) findViewById(R.id.news_list);
		mList = new ArrayList<UserMessage>();
		// A new adapter over an empty list makes the next request start at 0.
		adapter = new MyNewsAdapter(this, mList);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.startLoadMore();
		listView.setOnItemClickListener(this);
	}

	private void loadData() {
		RequestParams params = new RequestParams();  
		// The offset is the count already shown: after 20 messages, the next page starts at 20.
		params.put("start", adapter.getCount());  
		params.put("rows", Constant.PAGE_SIZE);  
		params.put("userId", getCurrentUser().userId);
		// Type 0 leaves the parameter out, so no category filter is sent.
		if(type!=0)
			params.put("type", type); 
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userMessageList",params , new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<UserMessage>>> token = new TypeToken<Message<List<UserMessage>>>() {};
				Message<List<UserMessage>> dataPackage = GSONUtils.fromJson(data, token);
				// State 1 is success and appends any rows; any other state shows errMsg.
				if (dataPackage.state == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.body))
						adapter.addAll(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}
			@Override
			public void onStart() {
				loadfinish = false;
			}
			@Override
			public void onFinish() {
				// Runs after success or failure, so the footer stops and loading can resume either
				// way.
				listView.stopLoadMore();
				loadfinish = true;
			}
		});
	}
	
	//切换分类
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.classify_layout:
			intent.setClass(mContext, ClassifyListActivity.class);	
			// Request code 1002; onActivityResult matches the result on resultCode.
			startActivityForResult(intent, 1002);
			break;
			default:
				break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext,NotiveActivity.class);
		// position - 1 maps the clicked row to mList's index; the message id goes to
		// NotiveActivity with jump_type 2.
		intent.putExtra("msgid", mList.get(position-1).msgId);
		intent.putExtra("jump_type", 2);
		// Marks that a detail screen was opened, so onResume reloads the list.
		first++;
		startActivity(intent);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: 1002 carries a new category in the range extra,
		// and 1003 only restores the current label.
		switch(resultCode){
        case 1002:
			classify = data.getStringExtra("range");
			classify_text.setText(classify);
			// Maps each label to its type; an unknown label keeps the previous type while still
			// showing the new label.
			if (classify.equals("报名活动")) {
            	type = 1;
			} else if (classify.equals("物业缴费")) {
				type = 2;
			} else if (classify.equals("停车缴费")) {
				type = 3;
			} else if (classify.equals("快递代收")) {
				type = 4;
			} else if (classify.equals("全部")){
				type = 0;
			}
			// Rebuilding drops the rows of the old filter and pages again from start 0 with the
			// new type.
			initListView();
            break;
        case 1003:
        	classify_text.setText(classify);
        	break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if(jump_type==1){
			finish();
		}else{
		        // A second press within 2000 ms of the last one closes every activity through
		        // AppManager and ends the process; a first press only shows the hint.
		        if (firstTime + 2000 > System.currentTimeMillis()) {  
		        	AppManager.getAppManager().finishAllActivity();
		        	//程序退出后，系统仍在后台，完态关闭应用程序
		        	android.os.Process.killProcess(android.os.Process.myPid());
		        	System.exit(0);
		        } else {  
		        	AppToast.toastShortMessage(this, "再按一次退出程序");
		        }  
		}
		// Recorded after every press, including in mode 1, so the next press is compared against
		// this one.
		firstTime = System.currentTimeMillis();  
	}

	@Override
	public void onRefresh() {
		// do nothing
	}
		@Override
		public void onLoadMore() {
			// Ignores the trigger while a request is in flight, so two pages are never requested
			// with the same offset.
			if(loadfinish){
				loadData();
			}
		}
		
	@Override
	protected void onResume() {
		// Skipped before any item click, since onCreate already built the list; after that, each
		// resume starts again from the first page.
		if(first>0){
			initListView();
		}
		super.onResume();
	}

}
