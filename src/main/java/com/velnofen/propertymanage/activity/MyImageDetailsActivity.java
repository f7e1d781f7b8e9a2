/*
 * Shows a picture's detail list built from three fixed sample rows rather than server data.
 * onCreate sets the header and binds the rows through a SimpleAdapter. It then stretches the
 * ListView to the full height of its rows, so all of them show without the list scrolling on its
 * own.
 */
package com.velnofen.propertymanage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyImageDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private TextView title;//头
	private ListView listView;
	private SimpleAdapter adapter;
	private ArrayList<HashMap<String, Object>> arrayList;
	private List<String> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_image_details);
		Title();
		initListView();
	}
	
	public void Title(){
		String TITLE = getResources().getString(R.string.my_image_details);
		title = (TextView)findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}
	
	private void initListView(){
		listView = (ListView)findViewById(R.id.my_image_list);
		mList = new ArrayList<String>();
		
		// Keys are matched to the view ids by order: head, name and text fill the image, name and
		// text views.
		String[] from = { "head","name","text", "images"};
		adapter = new SimpleAdapter(this, getData(),
				R.layout.image_item, from, new int[] { R.id.image_head,R.id.image_name,R.id.image_text });
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Must run after setAdapter, because the height is computed from the adapter's rows.
		setListViewHeightBasedOnChildren(listView);
	}
	
	/**
	 * Sets the list height to the sum of its rows: each row is built with getView, measured with
	 * no size limits and padded by 30, then one divider is added between each pair. For three
	 * 100-pixel rows and a 2-pixel divider that is 3 × 130 + 2 × 2 = 394. Returns without change
	 * when the list or its adapter is null.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }

        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            // measure(0, 0) passes unspecified specs, so each row reports its natural size
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight()+30; // 统计所有子项的总高度  
        }  

        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
    }
	
	/**
	 * Builds one map per index of the parallel name, text and head arrays, which must have equal
	 * lengths; head holds drawable ids.
	 */
	private ArrayList<HashMap<String, Object>> getData(){
		arrayList = new  ArrayList<HashMap<String, Object>>();
		
		String name [] = {"demo_user","demo_user","demo_user"};
		String text [] = {"aipfapsfjfafpjfoafapfjafjasopfjaofmasfjpo","移动电话用户真实身份信息登记是2013年9月1日起全面实施的。","移动电话用户真实身份信息登记是2013年9月1日起全面实施的。"};
		int head [] = {R.drawable.bigtx,R.drawable.bigtx,R.drawable.bigtx};
		
		for (int i = 0,len = name.length; i < len; i++) {
			HashMap<String, Object> map = new  HashMap<String, Object>();
			map.put("name", name[i]);
			map.put("text", text[i]);
			map.put("head", head[i]);
			
			arrayList.add(map);
		}
		return  arrayList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
