/*
 * Lets the user pick a goods category. It posts for the category list as soon as it is created,
 * shows each category name in a grid, and on a tap returns that category's id to the caller with
 * result code Constant.RANGE_GOODS before closing. mList links the two steps, since grid positions
 * follow its order.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.bean.GoodsType;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class GoodsTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private static final String TAG = "GoodsTypeActivity";
	private GridView gallery;
	private List<GoodsType> mList;
	private int lenght;
	private String categoryName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_type);
		loadData();
	}
	/**
	 * The request carries no parameters. On state 1 the server body replaces mList and the grid is
	 * built; otherwise errMsg is toasted. The shared dialog covers the whole request.
	 */
	private void loadData() {
		mList = new ArrayList<GoodsType>();
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/goodsCategory", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<List<GoodsType>>> token = new TypeToken<Message<List<GoodsType>>>() {};
				Message<List<GoodsType>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					mList=new ArrayList<GoodsType>();
					mList=dataPackage.body;
					gridview();
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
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
	 * Builds one map per category in mList order, holding only the name under the key "name",
	 * which SimpleAdapter binds to good_type_name in each goods_type_item cell.
	 */
	private void gridview() 
	{
		gallery =(GridView)findViewById(R.id.goods_type);
		ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
		for(int i = 0; i < mList.size(); i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", mList.get(i).categoryName);
				al.add(map);
		}
		SimpleAdapter sa = new SimpleAdapter(this, al,R.layout.goods_type_item,
		new String[] {"name" }, 
		new int[] { R.id.good_type_name});
		gallery.setAdapter(sa);
		gallery.setOnItemClickListener(this);

	}
	/**
	 * The grid rows were built in mList order, so position indexes mList directly; e.g. tapping
	 * the third cell returns mList.get(2).categoyId.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent=new Intent();
		intent.putExtra("categoryId", mList.get(position).categoyId);
		// The result must be set before finish so that the caller's onActivityResult receives it.
		setResult(Constant.RANGE_GOODS, intent);
		GoodsTypeActivity.this.finish();
	}
}
