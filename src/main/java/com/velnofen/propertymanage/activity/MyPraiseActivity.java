/*
 * Shows the signed-in user's own praise entries (type 1) or complaint entries (type 2) in a paged
 * XListView, picked by the int extra "id". Pages come from a POST to the service, with each
 * request's start offset taken from the number of rows already in the adapter. The loadfinish flag
 * is cleared when a request starts and set again when it finishes, so a load-more gesture during a
 * pending request sends nothing. Tapping a row opens one of two detail screens depending on its
 * status. The button opens the form for a new entry, and the same request code, 2004, is used for
 * every child screen launched from here.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.PraiseTheComplaintMeAdapter;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.PraiseTheComplaintMe;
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

public class MyPraiseActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	
	private static final String TAG = "MyPraiseActivity";
	@ViewInject(id = R.id.button_praise)
	private Button button_praise;
	@ViewInject(id = R.id.button_layout)
	private LinearLayout button_layout;
	private Button button;
	private PraiseTheComplaintMeAdapter adapterMe;
	private XListView listView;
	private List<PraiseTheComplaintMe> meList;
	private boolean loadfinish = true;
	private TextView title;
	private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_praise);

        // A missing extra gives -1, which matches neither branch in Title(), so the screen shows
        // an error toast and finishes.
        type  = getIntent().getIntExtra("id", -1);
        this.addOnClickListener(R.id.button_praise);
        // The button has to be looked up before Title() runs, because Title() sets its label.
        button = (Button) findViewById(R.id.button_praise);
        Title();
    }
    
    public void Title() {

		title = (TextView) findViewById(R.id.header_htv_subtitle);
		if (type == 1) {
			title.setText(getResources().getString(R.string.my_praise));
			button.setText(getResources().getString(R.string.praise));
			initListView();
		}else if (type == 2) {
			title.setText(getResources().getString(R.string.my_complaint));
			button.setText(getResources().getString(R.string.complaint));
			initListView();
		}else {
			AppToast.toastShortMessage(mContext, "跳转出现问题！");
			finish();
		}
		// These run in all three branches, including the one that has just called finish().
		this.initTitle();
		this.initAction();
	}
    
    private void initListView() {
		listView = (XListView) findViewById(R.id.listView_ptc);
		meList =new ArrayList<PraiseTheComplaintMe>();
		adapterMe = new PraiseTheComplaintMeAdapter(this, meList);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
	    listView.setXListViewListener(this);
	    listView.setAdapter(adapterMe);
	    // Data is not fetched here; onLoadMore is the only caller of loadDataMe, and it loads only
	    // while loadfinish is true.
	    listView.startLoadMore();
	    listView.setOnItemClickListener(this);
	}
    
	private void loadDataMe() {
		
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUser().userId);
		// Paging is offset based: if the adapter already holds 20 rows, the next request asks the
		// server for rows starting at 20.
		params.put("start", adapterMe.getCount());
		params.put("rows", Constant.PAGE_SIZE);
		// the server's type codes are swapped relative to this screen's
		if(type == 1){
			params.put("type",2);
		}
		if(type == 2 ){
			params.put("type",1);
		}
		
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCompraiseList",params,new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				
				Message<List<PraiseTheComplaintMe>> dataPackage = null;
				TypeToken<Message<List<PraiseTheComplaintMe>>> token = new TypeToken<Message<List<PraiseTheComplaintMe>>>() {
				};
				
				dataPackage = GSONUtils.fromJson(data, token);
				
				// A state of 1 means success. An empty or missing body adds nothing, so the list
				// stays as it was and only the load-more indicator is stopped in onFinish.
				if (dataPackage.state == 1) {
					
					if (CollectionUtils.isNotEmpty(dataPackage.body)) {
						adapterMe.addAll(dataPackage.body);
					}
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
				// This runs after both success and failure, so a failed request does not leave
				// load-more blocked.
				loadfinish = true;
				listView.stopLoadMore();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		  switch (resultCode) { 
		  // Result code 2004 with a data intent means a child screen changed something. The rows
		  // are cleared and the list is rebuilt, so the next load starts again from offset 0.
		  case 2004: 
		    if (data != null) { 
		    	adapterMe.list.clear();
		    	adapterMe.notifyDataSetChanged();
				initListView();
			}
		  default: 
		    break; 
		  } 
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

       // The item is looked up at position - 1, so the first data row maps to entry 0 of meList.
       // Any status other than 1 opens the replied-detail screen; status 1 opens the plain detail
       // screen.
       if(meList.get(position-1).status != 1){
    	   Intent intent = new Intent(mContext, DetailRepliedActivity.class);
    	   intent.putExtra("compraiseId", meList.get(position-1).compraiseId);
    	   intent.putExtra("type_link",1);
    	   intent.putExtra("type",type);
			startActivityForResult(intent, 2004); 
      } else {
    	   Intent intent = new Intent(mContext, DetailsActivity.class);
    	   intent.putExtra("compraiseId", meList.get(position-1).compraiseId);
    	   intent.putExtra("type_link", 1);
    	   intent.putExtra("type", type);
 		   startActivityForResult(intent, 2004); 
		}
	}

	@Override
	public void onClick(View v) {

   		Intent intent = new Intent();
		switch (v.getId()) {
					
		case R.id.button_praise:
			intent.setClass(mContext, ApplicationActivity.class);
			intent.putExtra("type", type);
			startActivityForResult(intent, 2004); 
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// While a request is pending, this gesture is ignored, which keeps two pages from being
		// requested at the same offset.
		if (loadfinish) {
			loadDataMe();
		}
	}

}
