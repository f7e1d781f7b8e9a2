/*
 * Shows the detail of one message (title, sender, date and body), fetched by msgId from the
 * service. The "jump_type" extra chooses the header text; 1 means notice and 2 means news. For any
 * other value the screen finishes before loading. A broadcast receiver registered for the whole
 * activity lifetime reloads the screen with a new msgId whenever a MESSAGE_RECEIVED_ACTION
 * broadcast arrives. The static isForeground flag tracks whether this screen is between onResume
 * and onPause.
 */
package com.velnofen.propertymanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.UserMessageInfo;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;

import org.apache.http.Header;

public class NotiveActivity extends BaseActivity {

	private String msgId;
	private String userid;
	private TextView title;
	private TextView title_name;
	private TextView property_user;
	private TextView property_date;
	private TextView text_main;
	private int jump_type;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static boolean isForeground = false;
    public static final String MSGID = "msgid";
    public static final String USERID = "userid";
    public static final String MID = "mid";
	private MmsBroadcastReceiver mmsBroadcastReceiver;
	private static final String TAG = "NotiveActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notive);
        // Registration happens before any early return, so the unregister in onDestroy always has
        // a matching registration, even when Title() finishes the activity.
        registerBroadcast();
        jump_type  = getIntent().getIntExtra("jump_type", -1);
        msgId=null;
        getIntent().getExtras().getString("mid");
    	// The id comes from the "msgid" extra, and it is later replaced by broadcasts.
    	msgId = getIntent().getStringExtra("msgid");
        getIntent().getStringExtra("mid");
        getIntent().getStringExtra("msgid");
		userid = getCurrentUser().userId;
        find();
        Title();
        // Title() calls finish() for an unknown jump_type, and this check stops the request from
        // being sent in that case.
        if (isFinishing()) return;
        loadData();
    }
	private void find() {
		title_name = (TextView) findViewById(R.id.title_name);
		property_user = (TextView) findViewById(R.id.property_user);
		property_date = (TextView) findViewById(R.id.property_date);
		text_main = (TextView) findViewById(R.id.text_main);
	}

    
    public void Title() {
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		if (jump_type == 1) {
			title.setText(getResources().getString(R.string.notice));
		}else if (jump_type == 2) {
			title.setText(getResources().getString(R.string.news_details));
		}else {
			AppToast.toastShortMessage(mContext, "跳转出现问题！");
			finish();
		}
		this.initTitle();
		this.initAction();
	}
    
	private void loadData() {
		
		RequestParams params = new RequestParams();			
		params.put("userId", userid);
		params.put("msgId", msgId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userMessageInfo", params,new TextHttpResponseHandler() {  

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}  

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
			    
				Message<UserMessageInfo> dataPackage = null;
				TypeToken<Message<UserMessageInfo>> token = new TypeToken<Message<UserMessageInfo>>() {
				};
				
				dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					// A state of 1 fills the fields from the body; any other state only shows the
					// server's errMsg, and the earlier content stays on screen.
					initData(dataPackage.body);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}
			
			@Override
			public void onStart() {
				// The dialog is shown for the length of the request and dismissed in onFinish,
				// which runs after both success and failure.
				dialog.show();
			}
			
			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}
	
	private void initData(UserMessageInfo info) { 	
		title_name.setText(info.title);
		property_user.setText(info.sender);
		property_date.setText(info.sendDate);
		text_main.setText(info.content);
	}

	private void registerBroadcast() {
		mmsBroadcastReceiver = new MmsBroadcastReceiver();
		IntentFilter mmsFilter = new IntentFilter();
		// Priority 1000 sets this filter's ordering priority for the broadcast.
		mmsFilter.setPriority(1000); 
		mmsFilter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mmsBroadcastReceiver, mmsFilter);
	}
	
	private class MmsBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				// The incoming id replaces the current one before reloading, so the screen
				// switches to the newly pushed message.
				msgId = intent.getStringExtra(MSGID);
				
				loadData();
			}
		}
	}
	
	@Override
	protected void onPause() {
		// This is cleared before the superclass call, so from the start of pausing the flag
		// reports the screen as not in the foreground.
		isForeground = false;
		super.onPause();
	}


	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(mmsBroadcastReceiver);
		super.onDestroy();
	}

}
