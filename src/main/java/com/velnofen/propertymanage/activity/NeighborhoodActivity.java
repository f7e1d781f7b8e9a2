/*
 * Lets the user search neighbours in their community, optionally filtered by building, house and
 * nickname, and shows the results as a grid. The grid is placed inside an inflated layout that is
 * added as the header of an XListView whose own adapter is null, so the XListView supplies only
 * the load-more footer. Each press of the query button clears the grid and starts a new numbered
 * query. Responses from older queries are dropped by comparing their captured number with queryNo.
 * Building and house values come back from a picker activity through onActivityResult, and tapping
 * a grid cell opens that neighbour's comment screen.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.NeighborhoodAdapter;
import com.velnofen.propertymanage.bean.Image;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Neighborhood;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;
import com.velnofen.propertymanage.view.GridViewNoScrollBars;
import com.velnofen.propertymanage.view.MyGridView;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class NeighborhoodActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{

	private NeighborhoodAdapter adapter;
	/**
	 * A value of -1 means no building is selected, and then the buildingId filter is left out of
	 * the request.
	 */
	private int buildingId = -1;
	private boolean loadFinish = true;
	private int queryNo;// 第几次查询，旧查询的结果不再显示
	private MyGridView gallery;
	@ViewInject(id = R.id.building)
	private TextView building;
	@ViewInject(id = R.id.nickname)
	private EditText nickname;
	@ViewInject(id = R.id.query)
	private Button query;
	@ViewInject(id = R.id.image_view)
	private MyGridView image_view;
	private ArrayList<HashMap<String, Object>> arrayList;
	private SimpleAdapter adapter1;
	private List<String> mList;
	private Image item;
	private TextView title;
	private String buildingName;
	private List<Neighborhood> msgList;
	private String nickName;
	
	private GridViewNoScrollBars gridView;
	@ViewInject(id = R.id.house_number)
	private TextView house_number;
	/**
	 * This stays true until a query returns at least one row. Until then, onLoadMore fetches
	 * nothing, so the query button is the only way to get the first page.
	 */
	private boolean first = true;//首次加载
	private String houseNo;
	private String houseId;
	private View layout;
	
	private XListView listView;
	@ViewInject(id = R.id.nickname_text)
	private TextView nickname_text;

	private LinearLayout titlelLayout;

	@ViewInject(id = R.id.nickname_layout)
	private LinearLayout nickname_layout;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neighborhood);
        layout = inflateView(R.layout.listview_item_gridview);
		gridView = (GridViewNoScrollBars) layout.findViewById(R.id.gridView);
		// The click listener is on the grid, not on the XListView, so positions index msgList
		// directly, with no header offset.
		gridView.setOnItemClickListener(this);
		msgList = new ArrayList<Neighborhood>();
	    adapter = new NeighborhoodAdapter(this, msgList);
	    gridView.setAdapter(adapter);
		
	    initListView();
	    
	    this.addOnClickListener(R.id.query,R.id.building_layout,R.id.house_number_layout);
	    Title();
    }
    
    private void initListView() {
		listView = (XListView) findViewById(R.id.neighborhood_list);
		listView.setVisibility(View.VISIBLE);//恢复
		listView.setAdapter(null);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
	    listView.setXListViewListener(this);
	    listView.addHeaderView(layout);
	    listView.startLoadMore();
	}

	private void loadItems() {
    	RequestParams params = new RequestParams();
    	// The start offset is the number of neighbours already shown, and pages are 15 rows long.
    	// For example, after two full pages the next request starts at 30.
    	params.put("start", adapter.getCount());
    	params.put("rows", 15);
    	params.put("userId", getCurrentUser().userId);
    	params.put("communityId", getCurrentUser().communityId);
    	//可选参数，楼宇（不选）
    	if(buildingId != -1) {
    		params.put("buildingId", buildingId);
    	}
    	
    	//可选参数，楼号
    	if(houseId != null && !houseId.equals("")){
    		params.put("houseId", houseId);
    	}
    	
    	//可选参数，姓名
    	if(nickname.getText().toString() != null && !nickname.getText().toString().equals("")){
    		params.put("nickName", nickname.getText().toString());
    	}
    	
        // Captured per request. For example: query 0 is in flight, the user presses query again
        // and queryNo becomes 1; when query 0's callbacks arrive, no = 0 does not equal 1, so they
        // return without touching the grid or the flags.
        final int no = queryNo;
        HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userNeighborList", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                if (no != queryNo) return;

                Message<List<Neighborhood>> dataPackage = null;

                TypeToken<Message<List<Neighborhood>>> token = new TypeToken<Message<List<Neighborhood>>>() {
                };

                dataPackage = GSONUtils.fromJson(data, token);

                if (dataPackage.state == 1) {

                    if (CollectionUtils.isNotEmpty(dataPackage.body)) {
                        adapter.addAll(dataPackage.body);
                        // An empty page leaves first unchanged, so a query that matches nobody
                        // keeps load-more disabled.
                        first = false;
                    }
                } else {
                    AppToast.toastShortMessage(mContext, dataPackage.errMsg);
                }
            }

            @Override
            public void onStart() {
                if (no != queryNo) return;
                loadFinish = false;
            }

            @Override
            public void onFinish() {
                // A stale request cannot reset loadFinish or stop the indicator that belongs to
                // the newer query.
                if (no != queryNo) return;
                loadFinish = true;
                listView.stopLoadMore();
            }
        });
    }
	
    public void Title() {
    	String TITLE = getResources().getString(R.string.neighborhood);
    	title = (TextView) findViewById(R.id.header_htv_subtitle);
    	title.setText(TITLE);
    	this.initTitle();
		this.initAction();
	}
	
	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.building_layout:
			// 楼宇
			intent.setClass(mContext, PopListActivity.class);
			intent.putExtra("express", 3);
			startActivityForResult(intent, 1012);
			break;
		case R.id.house_number_layout:
			// 楼号
			if(!StringUtils.isEmptyAll(buildingName)) {
				intent.setClass(mContext, PopListActivity.class);
				// Mode 4 lists the houses of the building chosen earlier, whose id is passed
				// along.
				intent.putExtra("express", 4);
				intent.putExtra("buildingId", buildingId);
				startActivityForResult(intent, 1010);
				break;
			}else {
				AppToast.toastLongMessage(mContext,"请选选择楼宇");
			}
			break;

		case R.id.query:
			adapter.list.clear();
			adapter.notifyDataSetChanged();
			queryNo++;// 丢下还在加载的旧查询
			// This is forced to true because the superseded request's onFinish returns early and
			// would never reset it. The if below therefore always runs.
			loadFinish = true;
			if (loadFinish) {
				loadItems();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the picker was left without a selection
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1010:					
			// Request 1010 is the house picker. Both the displayed number and the id used as the
			// houseId filter are taken from its result.
			houseNo = data.getStringExtra("houseNo");
			house_number.setText(houseNo);
			houseId = data.getStringExtra("houseId");
			break;
		case 1012:
			
			buildingName = data.getStringExtra("buildingName");
			building.setText(buildingName);			
			if (buildingId != data.getIntExtra("buildingId",-1)) {// 换了楼宇，原来的门牌号不再属于它
				houseId = null;
				house_number.setText("");
			}
			// This assignment comes after the comparison above. For example, changing from
			// building 5 to 7 clears the house, while picking 5 again keeps it.
			buildingId = data.getIntExtra("buildingId",-1);
			break;		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("jump_type", 4);
		// The grid position is used directly as the index into msgList, matching the cell that was
		// tapped.
		intent.putExtra("userId", msgList.get(position).userId);
		intent.setClass(getApplicationContext(), MyCommentActivity.class);
		startActivity(intent);	
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
       
        // A load-more gesture fetches only when no request is pending and an earlier query has
        // produced rows; otherwise it just stops the footer's loading indicator.
        if (loadFinish && !first) {
            loadItems();
        }else {
        	listView.stopLoadMore();
        }
	}

}
