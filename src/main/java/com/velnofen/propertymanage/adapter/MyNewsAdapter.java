/*
 * Shows user messages with a date, title, sender and category tag. msgType 1 to 4 chooses the tag
 * text (activity sign-up, property fee, parking fee, parcel collection) and its background color.
 * Status 0 renders the title in fake bold.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.UserMessage;

import java.util.List;

public class MyNewsAdapter extends BaseListAdapter<UserMessage> {

	public MyNewsAdapter(Context context, List<UserMessage> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.my_news_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		UserMessage item = list.get(position);
		// A new row is inflated on every bind, so bold titles and tag colors from earlier rows
		// never carry over.
		View view = null;
		if (null == view) {
			view = createViewByType();
		}
		setData(item, view);
		return view;
	}

	private void setData(UserMessage item, View convertView) {
		TextView my_news_date = ViewHolder.get(convertView, R.id.my_news_date);
		TextView my_news_title = ViewHolder.get(convertView,
				R.id.my_news_title);
		TextView my_news_classify = ViewHolder.get(convertView, R.id.my_news_classify);
		TextView publisher = ViewHolder.get(convertView, R.id.publisher);
		// A msgType outside 1 to 4 leaves the tag with the layout's default text and background.
		if (item.msgType == 1) {
			my_news_classify.setText("报名活动");
			my_news_classify.setBackgroundResource(R.color.green);
		} else if(item.msgType == 2){
			my_news_classify.setText("物业缴费");
			my_news_classify.setBackgroundResource(R.color.yellow_bg);
		}else if(item.msgType == 3){ 
			my_news_classify.setText("停车缴费");
			my_news_classify.setBackgroundResource(R.color.app_bg_main_color);
		}else if(item.msgType == 4){
			my_news_classify.setText("快递代收");
			my_news_classify.setBackgroundResource(R.color.button_red);
		}
		publisher.setText(item.sender);
		my_news_title.setText(item.title);
		my_news_date.setText(item.sendDate);
		// The title is bolded through its TextPaint. Because the row is always new, titles with
		// any other status start unbolded.
		if (item.status == 0) {
			TextPaint tp = my_news_title.getPaint();
			tp.setFakeBoldText(true);
		}
	}

}
