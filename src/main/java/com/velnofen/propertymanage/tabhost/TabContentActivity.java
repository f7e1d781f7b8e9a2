/*
 * Builds the four tabs of the main screen from the launching intent. prepare reads "jump_type" to
 * pick the first tab's activity and the passed user's role to pick the third and fourth tabs'
 * activities, then stores four TabItem entries in mItems. The TabHostActivity overrides below
 * (title, id, intent, count) all read mItems by position, so each depends on prepare having filled
 * it. onCreate then selects tab 0.
 */
package com.velnofen.propertymanage.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.CommunityActivity;
import com.velnofen.propertymanage.activity.CommunityShareActivity;
import com.velnofen.propertymanage.activity.GoRegisterActivity;
import com.velnofen.propertymanage.activity.GoRegisterNewActivity;
import com.velnofen.propertymanage.activity.MenuHouseActivity;
import com.velnofen.propertymanage.activity.MenuLifeActivity;
import com.velnofen.propertymanage.activity.MyNewsActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.UserInfoActivity;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.utils.AppToast;

import java.util.ArrayList;
import java.util.List;

public class TabContentActivity extends TabHostActivity{
	private Class clzss;
	private Class clzss_date;
	private Class clzss_new;
	private int jump_type;
	/**
	 * Static, so the user from the most recent launch can be reached from other classes; each
	 * prepare replaces it.
	 */
	public static User user;
    List<TabItem> mItems;
	@Override
	protected void prepare() {
		// A missing extra gives -1, which falls into the error branch below.
		jump_type = getIntent().getIntExtra("jump_type", -1);
		user = (User) getIntent().getSerializableExtra("user");
		if(jump_type == 1){
			clzss = CommunityShareActivity.class;
		}else if(jump_type == 2){
			clzss = MenuHouseActivity.class;
		}else if(jump_type == 3){
			clzss = MenuLifeActivity.class;
		}else {
			AppToast.toastShortMessage(this, "页面跳转出现错误，请重启程序");
			finish();
			// The activity is closing, but mItems is still set to an empty list so getTabItemCount
			// reports 0 rather than reading a null list.
			mItems = new ArrayList<TabItem>();
			return;
		}
		// Role 3 gets the GoRegister screens in the profile and news tabs; every other role gets
		// the user info and message screens.
		if(user.role.intValue() == 3){
			clzss_date = GoRegisterActivity.class;
			clzss_new = GoRegisterNewActivity.class;
		}else{
			clzss_date = UserInfoActivity.class;
			clzss_new = MyNewsActivity.class;
		}

		TabItem one = new TabItem(getString(R.string.main), R.drawable.home, R.drawable.tab_item_bg, new Intent(this, clzss));
		TabItem two = new TabItem(getString(R.string.my_village), R.drawable.xq, R.drawable.tab_item_bg, new Intent(this, CommunityActivity.class));
		TabItem three = new TabItem(getString(R.string.my_date), R.drawable.zl, R.drawable.tab_item_bg, new Intent(this, clzss_date));
		TabItem four = new TabItem(getString(R.string.my_News), R.drawable.xx, R.drawable.tab_item_bg, new Intent(this, clzss_new));
		// List order is tab position: 0 main, 1 community, 2 profile, 3 news; setCurrentTab(0) in
		// onCreate relies on the first entry being the jump_type screen.
		mItems = new ArrayList<TabItem>();
		mItems.add(one);
		mItems.add(two);
		mItems.add(three);
		mItems.add(four);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the first tab is the one shown on entry.
        setCurrentTab(0);
    } 
	@Override
	protected void setTabItemTextView(TextView textView, int position) {
		textView.setPadding(10, 10, 10, 10);
		textView.setText(mItems.get(position).getTitle());
		textView.setBackgroundResource(mItems.get(position).getBg());
		textView.setCompoundDrawablesWithIntrinsicBounds(0, mItems.get(position).getIcon(), 0, 0);
	}

	@Override
	protected String getTabItemId(int position) {
		// The title string also serves as the tab's id.
		return mItems.get(position).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int position) {
		return mItems.get(position).getIntent();
	}

	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}
}
