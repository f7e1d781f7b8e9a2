/*
 * Lists the current user's repair requests in a paged XListView and sends each tap to one of two
 * detail screens. Title sets the header text and then builds the list. Pulling up calls loadData,
 * which posts the adapter's current count as the start offset and appends each returned page. The
 * loadfinish flag is cleared in onStart and set again in onFinish, so only one page request runs
 * at a time. A returned result code of 2004 with data rebuilds the list from the start.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.RepairAdapter;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Repair;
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

/**
 * 我的报修界面
 *
 */
public class RepairActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	@ViewInject(id = R.id.me_complaint_layout)
	private RelativeLayout me_complaint_layout;
    @ViewInject(id = R.id.repair)
    private Button repair;
    private TextView title;
    private static final String TAG = "RepairActivity";
    private RepairAdapter adapter;
    private List<Repair> mList;
    private XListView listView;
    /**
     * True while no page request is in flight; onLoadMore checks it so a second pull cannot send
     * the same start offset twice.
     */
    private boolean loadfinish = true;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair);
        addOnClickListener(R.id.repair);
		Title();
	}

	public void Title(){
		String TITLE = getResources().getString(R.string.repair_me);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		
		initTitle();
        initAction();
        initListView();
	}

    private void initListView() {
        listView = (XListView) findViewById(R.id.listView_repair);
        mList = new ArrayList<Repair>();
        adapter = new RepairAdapter(this, mList);
        // Only pull-up paging is enabled; onRefresh is empty, so pull-to-refresh stays off.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // The two flags mean image loading is not paused during slow scrolls but is paused while
        // the list is flung.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        listView.setOnScrollListener(listener);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        // Called after the empty adapter is attached, so the first page is requested from offset
        // 0.
        listView.startLoadMore();
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (loadfinish) {
            loadData();
        }
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        // The offset is the number of rows already shown. It is 0 with an empty adapter and equals
        // Constant.PAGE_SIZE after one full page, so each request asks for the next slice.
        params.put("start", adapter.getCount());// 开始数
        params.put("rows", Constant.PAGE_SIZE);// 请求多少条数据
        params.put("userId", getCurrentUser().userId);
        HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userRepairList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                TypeToken<Message<List<Repair>>> token = new TypeToken<Message<List<Repair>>>() {
                };
                // A reply with state 1 carries the list in body; any other state shows errMsg. A
                // successful reply with no items appends nothing, so the list simply stops
                // growing.
                Message<List<Repair>> dataPackage = GSONUtils.fromJson(data, token);
                if (dataPackage.state == 1) {// 成功
                    if (CollectionUtils.isNotEmpty(dataPackage.body)) {
                        adapter.addAll(dataPackage.body);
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
                // Runs after both success and failure, so the flag is reset and the loading footer
                // stops even when the request fails.
                loadfinish = true;
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one, so position 1 reads mList index 0. Status 2 opens
        // DetailsActivity with type 3 and waits for a result under code 2004. Every other status
        // opens DetailRepliedRepairActivity without waiting for a result.
        if(mList.get(position - 1).status == 2){
            Intent intent = new Intent(mContext, DetailsActivity.class);
            intent.putExtra("repairId", mList.get(position - 1).repairId);
            intent.putExtra("type", 3);
            startActivityForResult(intent, 2004);
        }else{
            Intent intent = new Intent(mContext, DetailRepliedRepairActivity.class);
            intent.putExtra("repairId", mList.get(position - 1).repairId);
            startActivity(intent);
        }
    }

    @Override
   	public void onClick(View v) {
   		switch (v.getId()) {
           case R.id.repair:
               Intent intent = new Intent(mContext, ApplicationPraiseActivity.class);
               // Uses request code 2004, the same code the status-2 details screen is started
               // with.
               startActivityForResult(intent, 2004);
               break;
   		}
   	}

     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // The branch keys on the result code the closed screen returned, and it also needs a
         // non-null Intent. Clearing the old adapter first empties the visible rows. initListView
         // then builds a fresh list and adapter that page again from offset 0.
         switch (resultCode) {
             case 2004:
                 if(data != null){
                     adapter.list.clear();
                     adapter.notifyDataSetChanged();
                     initListView();
                 }
                 break;
         }
    }
}
