/*
 * Lists the user's comments grouped by subject. Each row shows a colored type label, the subject's
 * topic and a nested list of the comment strings. Type 1, 2 or 3 selects an activity, a goods item
 * or a real picture, both for the label and for the screen and id extra a tap opens.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.ActivitiesOverActivity;
import com.velnofen.propertymanage.activity.GoodsDetailsActivity;
import com.velnofen.propertymanage.activity.ImageReleaseTextActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.IUserCommentListBean;
import com.velnofen.propertymanage.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseListAdapter<IUserCommentListBean> {
	private StringAdapter stringadapter;
	private List<String> mList;
	private Context context;

	public MyCommentAdapter(Context context, List<IUserCommentListBean> msgList) {
		super(context, msgList);
		this.context = context;
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.my_comment_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final IUserCommentListBean item = list.get(position);
		if (null == convertView) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}

	private void setData(final IUserCommentListBean item, View convertView) {
		TextView comment_type = ViewHolder
				.get(convertView, R.id.comment_type);
		TextView comment_content = ViewHolder.get(convertView,
				R.id.comment_content);
		RelativeLayout comment_layout = ViewHolder.get(convertView,
				R.id.comment_layout);

		MyListView mycomment_item_list = ViewHolder.get(
				convertView, R.id.mycomment_item_list);
		// A type outside 1 to 3 leaves the label as it is, so a recycled row keeps the previous
		// text and color.
		if(item.type==1){
			comment_type.setText("【社区活动】");
			comment_type.setTextColor(mContext.getResources().getColor(R.color.app_bg_main_color));
		}else if(item.type==2){
			comment_type.setText("【商品信息】");
			comment_type.setTextColor(mContext.getResources().getColor(R.color.red1));
		}else if(item.type==3){
			comment_type.setText("【实景图片】");
			comment_type.setTextColor(mContext.getResources().getColor(R.color.green));
		}
		comment_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each target screen gets its id under its own key: id, goodsId or realPicId.
				Intent intent = new Intent();
				if(item.type==1){
					intent.setClass(mContext, ActivitiesOverActivity.class);
					intent.putExtra("id", item.activityId);
				}
				if(item.type==2){
					intent.setClass(mContext, GoodsDetailsActivity.class);
					intent.putExtra("goodsId", item.goodsId);
				}if(item.type==3){
					intent.setClass(mContext, ImageReleaseTextActivity.class);
					intent.putExtra("realPicId", item.realPicId);
				}
				context.startActivity(intent);
			}
		});
		comment_content.setText(item.topic);
		// A fresh list and StringAdapter are built on every bind and filled from item.commentList,
		// so a recycled nested list never shows another row's comments. The fields only hold the
		// most recent row's.
		mList = new ArrayList<String>();
		stringadapter = new StringAdapter(mContext, mList);
		mycomment_item_list.setAdapter(stringadapter);
		stringadapter.addAll(item.commentList);
	}

}
