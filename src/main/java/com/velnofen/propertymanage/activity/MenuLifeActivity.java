/*
 * Shows the life-payment screen: the community name and house number above a list of seven payment
 * and service rows. getData builds the rows from parallel arrays, with an "intent" key holding
 * each row's target activity. setListViewHeightBasedOnChildren then fixes the list's height to the
 * total of its rows. onItemClick gates each tap: the first four rows only show a not-yet-available
 * toast. For the remaining three, the user's role decides between opening the row's activity and
 * opening RegisterPopupActivity with a popup_type; for role 2 the audit flag also counts.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velnofen.propertymanage.adapter.MenuHouseAdapter;
import com.velnofen.propertymanage.utils.AppToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MenuLifeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView title;
	@ViewInject(id=R.id.life_user_layout)
    private LinearLayout life_user_layout;// 控制显示的布局
	@ViewInject(id=R.id.life_user_add)
	private TextView life_user_add; //地址
	@ViewInject(id=R.id.life_user_add_add)
	private TextView life_user_add_add; //门牌号
    @ViewInject(id=R.id.listView1)
	private ListView listView1;//功能列表
    @ViewInject(id=R.id.life_image)
	private ImageView  life_image; //生活缴费
	private ListView listView;//功能列表
	private List<String> mList;
	private SimpleAdapter menuAdapter;
	private MenuHouseAdapter adapter;
	private ArrayList<HashMap<String, Object>>  arrayList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_life);
		initListView();
		Title();
	}
	
	
	public void Title() {
		String TITLE = getResources().getString(R.string.pay);
	      life_user_add.setText(getCurrentUser().communityName);
		  life_user_add_add.setText(getCurrentUser().houseNo);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		 initTitle();
		 initAction();
	}
	
	private void initListView() {
		// This is the same id as the injected listView1; the result goes into listView, which all
		// later code uses.
		listView = (ListView) findViewById(R.id.listView1);
		mList = new ArrayList<String>();
	    String from[] = {"image", "bookname", "bookname_text"};
	    menuAdapter = new SimpleAdapter(this, getData(), R.layout.menu_house_item, from,
	            new int[]{R.id.button_image, R.id.button_name, R.id.button_ps});
	    listView.setAdapter(menuAdapter);
	    listView.setOnItemClickListener(this);
	    // Must come after setAdapter, because the height is measured through the adapter; with no
	    // adapter the method returns without resizing.
	    setListViewHeightBasedOnChildren(listView);
	
	}
	/**
	 * Sets the list's layout height so all rows fit without scrolling inside the list. Each row is
	 * built through getView and measured with measure(0, 0), meaning both MeasureSpecs are
	 * UNSPECIFIED, so each row reports its natural height. Dividers are counted only between rows.
	 * Example: 7 rows of 60 px with a 1 px divider give 7 × 60 + 6 × 1 = 426 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView){
	    if(listView == null) {
	        return;
	    }
	
	    ListAdapter listAdapter = listView.getAdapter();
	
	    if (listAdapter == null) {
	        return;
	    }
	
	    int totalHeight = 0;
	    for (int i = 0,len = listAdapter.getCount(); i < len; i++) {
	        // A null convertView makes the adapter build a fresh row view on each pass, so
	        // measuring seven rows creates seven views that are only used for measuring.
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	
	    // getLayoutParams is non-null only once the list sits in a parent layout, which
	    // setContentView has already arranged here.
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() -1));
	    listView.setLayoutParams(params);
	
	}
	
	
	/**
	 * Returns fourteen strings: the seven row titles followed by the seven descriptions in the
	 * same order.
	 */
	public List<String> getDataSource() {
	    List<String> list = new ArrayList<String>();
	    list.add(getResources().getString(R.string.bill));
	    list.add(getResources().getString(R.string.power_rate));
	    list.add(getResources().getString(R.string.water_rate));
	
	    list.add(getResources().getString(R.string.gas_fee));
	
	    list.add(getResources().getString(R.string.express));
	
	    list.add(getResources().getString(R.string.shopping));
	
	    list.add(getResources().getString(R.string.insurance));
		
		list.add(getResources().getString(R.string.bill_text));
		list.add(getResources().getString(R.string.power_rate_text));
		list.add(getResources().getString(R.string.water_rate_text));
		list.add(getResources().getString(R.string.gas_fee_text));
		list.add(getResources().getString(R.string.express_text));
		list.add(getResources().getString(R.string.shopping_text));
		list.add(getResources().getString(R.string.insurance_text));
	    return list;
	}
	
	private ArrayList<HashMap<String, Object>> getData() {
	    arrayList = new ArrayList<HashMap<String, Object>>();
	    String bm = getResources().getString(R.string.bill);
	
	    String bgm = getResources().getString(R.string.power_rate);
	
	    String sm = getResources().getString(R.string.water_rate);
	
	    String em = getResources().getString(R.string.gas_fee);
	
	    String dm = getResources().getString(R.string.express);
	
	    String shm = getResources().getString(R.string.shopping);
	
	    String im = getResources().getString(R.string.insurance);
	
	     
	    String bm_text = getResources().getString(R.string.bill_text);
	
	    String bgm_text = getResources().getString(R.string.power_rate_text);
	
	    String sm_text = getResources().getString(R.string.water_rate_text);
	
	    String em_text = getResources().getString(R.string.gas_fee_text);
	
	    String dm_text = getResources().getString(R.string.express_text);
	
	    String shm_text = getResources().getString(R.string.shopping_text);
	
	    String im_text = getResources().getString(R.string.insurance_text);
	
	    // Index 4 maps to ExpressActivity, index 6 to InsuranceActivity and every other index to
	    // ExactlyActivity. The order must line up with name, because onItemClick treats positions
	    // 0–3 and position 5 specially.
	    Class clzss[] = {ExactlyActivity.class,ExactlyActivity.class,ExactlyActivity.class,ExactlyActivity.class,ExpressActivity.class,ExactlyActivity.class,InsuranceActivity.class};
	
	    String name[] = {bm, bgm, sm, em, dm, shm, im};
	
	    String name_text[] = {bm_text, bgm_text, sm_text, em_text, dm_text, shm_text, im_text};
	
	    int image[] = {R.drawable.dhf_life, R.drawable.df_life, R.drawable.sf_life, R.drawable.trqf_life, R.drawable.kdds_life, R.drawable.zbch_life, R.drawable.bx_life};
	
	    int len = name.length;
	    for (int i = 0; i < len; i++) {
	        HashMap<String, Object> map = new HashMap<String, Object>();
	        map.put("bookname", name[i]);
	        map.put("bookname_text", name_text[i]);
	        map.put("image", image[i]);
	        map.put("intent", clzss[i]);
	        arrayList.add(map);
	    }
	    return arrayList;
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// 前四项功能尚未开放
	if (position<4) {
		// Positions 0–3 (the bill, power, water and gas rows) never navigate, whatever the role.
		AppToast.toastShortMessage(mContext, "功能尚未推出，敬请期待");
	}else {
		
		// Role 1 opens the mapped activity for any of positions 4–6, always with jump_type 2.
		if (getCurrentUser().role==1) {
			Class clzz = (Class) arrayList.get(position).get("intent");
			Intent intent = new Intent(mContext, clzz);
			intent.putExtra("jump_type", 2);
			startActivity(intent);
		} else if(getCurrentUser().role==2) {
			// For role 2, only position 5 opens its activity directly; positions 4 and 6 open
			// RegisterPopupActivity instead. For example, with role 2 and audit 0, tapping
			// position 4 starts the popup with popup_type 2.
			if (position==5) {
				Class clzz = (Class) arrayList.get(position).get("intent");
				Intent intent = new Intent(mContext, clzz);
				intent.putExtra("jump_type", 2);
				startActivity(intent);
			} else {
				Intent intent=new Intent();
				intent.setClass(mContext, RegisterPopupActivity.class);
				// An audit value other than 0 or 1 starts the popup without any popup_type extra.
				if (getCurrentUser().audit==1) {
					intent.putExtra("popup_type", 3);
				} else if(getCurrentUser().audit==0){
					intent.putExtra("popup_type", 2);
				}
				startActivity(intent);
			}
		} else if(getCurrentUser().role==3) {
			// Role 3 follows the same split as role 2 but always sends popup_type 1, with no audit
			// check. For any role other than 1, 2 or 3, taps on positions 4–6 do nothing.
			if (position==5) {
				Class clzz = (Class) arrayList.get(position).get("intent");
				Intent intent = new Intent(mContext, clzz);
				intent.putExtra("jump_type", 2);
				startActivity(intent);
			} else {
				Intent intent=new Intent();
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", 1);
				startActivity(intent);
			}
		}
	}
	
	}
}
