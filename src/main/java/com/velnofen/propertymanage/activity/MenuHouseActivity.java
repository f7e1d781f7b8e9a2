/*
 * Shows the housing-services screen: the user's community name and house number above a list of
 * five service rows. getData builds one map per row from parallel arrays. SimpleAdapter displays
 * each map's image, title and description keys, while an extra "intent" key holds the activity
 * class for that row. onItemClick looks up that class by the tapped position and launches it,
 * passing the position as the "id" extra.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velnofen.propertymanage.adapter.MenuHouseAdapter;
import com.velnofen.propertymanage.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MenuHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private TextView title;
	private ImageView house_image; //头像
	@ViewInject(id=R.id.house_user_add)
	private TextView house_user_add; //地址
	@ViewInject(id=R.id.house_user_add_add)
	private TextView house_user_add_add; //门牌号
	private MyListView listView;//功能列表
	private List<String> mList;
	private SimpleAdapter menuAdapter;
	private MenuHouseAdapter adapter;
	private ArrayList<HashMap<String, Object>> arrayList;//存放数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_house);
		// initListView runs first, so the list is built from getData before Title fills the header
		// texts and calls find, initTitle and initAction.
		initListView();
		Title();
	}
	
	public void Title() {
		// The address fields are filled through the injected references; find then looks up the
		// same ids again, and house_image is only ever assigned there.
		house_user_add.setText(getCurrentUser().communityName);
		house_user_add_add.setText(getCurrentUser().houseNo);
		String TITLE = getResources().getString(R.string.housing_services);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		 find();
		 initTitle();
		 initAction();
	}
	
	private void find(){
		 house_image = (ImageView) findViewById(R.id.house_image);
		 house_user_add = (TextView) findViewById(R.id.house_user_add);
		 house_user_add_add = (TextView) findViewById(R.id.house_user_add_add);
	 }
	
    private void initListView() {

        listView = (MyListView) findViewById(R.id.listView1);
        mList = new ArrayList<String>();
        // Each from key must match a key that getData puts in every row map. Keys pair by position
        // with the target ids: image to button_image, bookname to button_name, bookname_text to
        // button_ps.
        String from[] = {"image", "bookname", "bookname_text"};  
        menuAdapter = new SimpleAdapter(this, getData(), R.layout.menu_house_item, from,  
                                      new int[] {R.id.button_image , R.id.button_name, R.id.button_ps} );  
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
        
    }

    /**
     * Returns ten strings: the five service titles followed by their five descriptions in the same
     * order, so entry i pairs with entry i + 5.
     */
    public List<String> getDataSource() {
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.repair));
        list.add(getResources().getString(R.string.praise));
        list.add(getResources().getString(R.string.complaint));
        list.add(getResources().getString(R.string.parking_rate));
        list.add(getResources().getString(R.string.property_charges));
        list.add(getResources().getString(R.string.repair_text));
        list.add(getResources().getString(R.string.praise_text));
        list.add(getResources().getString(R.string.complaint_text));
        list.add(getResources().getString(R.string.parking_rate_text));
        list.add(getResources().getString(R.string.property_charges_text));
        return list;
    }
    
    private ArrayList<HashMap<String, Object>> getData() {
        arrayList = new ArrayList<HashMap<String, Object>>();  
        String bm = getResources().getString(R.string.repair);

        String bgm = getResources().getString(R.string.praise);

        String sm = getResources().getString(R.string.complaint);
        
        String em = getResources().getString(R.string.parking_rate);
        String dm = getResources().getString(R.string.property_charges);
        String bm_text = getResources().getString(R.string.repair_text);
        String bgm_text = getResources().getString(R.string.praise_text);

        String sm_text = getResources().getString(R.string.complaint_text);
        
        String em_text = getResources().getString(R.string.parking_rate_text);
        String dm_text = getResources().getString(R.string.property_charges_text);
        // name, intent, name_text and image are parallel arrays, and index i of each describes one
        // row. The loop bound comes from name, so every other array must be at least as long.
        String name[] = {bm,bgm,sm,em,dm};  
        // Index 1 and index 2 both open PraiseTheComplaintActivity. Since onItemClick passes the
        // position as "id", that activity receives 1 or 2 and this is the only difference between
        // the two launches.
        Class intent[] = {RepairActivity.class,PraiseTheComplaintActivity.class,PraiseTheComplaintActivity.class,ParkingRateBillActivity.class,ParkingRateActivity.class};  
        String name_text[] = {bm_text,bgm_text,sm_text,em_text,dm_text};  
        int image[] = {R.drawable.bx,R.drawable.by,R.drawable.ts,R.drawable.tcf,R.drawable.wyf};  
          int len = name.length; 
        for (int i = 0; i < len; i++) {  
        	HashMap<String, Object> map = new HashMap<String, Object>();  
        	map.put("bookname", name[i]);
        	map.put("bookname_text", name_text[i]);
        	// The image value is an int drawable id; SimpleAdapter sets it on the ImageView as a
        	// resource.
        	map.put("image", image[i]);  
        	// "intent" is not among the from keys, so it is never displayed; it only carries the
        	// Class that onItemClick launches.
        	map.put("intent", intent[i]); 
        	arrayList.add(map);  
        } 
        return arrayList;  
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes arrayList directly, which works because the adapter was built from this
        // same list in the same order. For example, tapping the fourth row (position 3) opens
        // ParkingRateBillActivity with id 3.
        Class clzz = (Class) arrayList.get(position).get("intent");
        Intent intent = new Intent(mContext, clzz);
        intent.putExtra("id", position);
        startActivity(intent);
	}
	
}
