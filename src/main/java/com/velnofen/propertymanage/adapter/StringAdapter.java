/*
 * Shows each string as a line prefixed with "我：" on a gray_f7 background, with the two prefix
 * characters drawn in app_bg_main_color. bindView reuses a recycled row when one is offered and
 * otherwise inflates text_item before filling it.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;

import java.util.List;

public class StringAdapter extends BaseListAdapter<String> {

	public StringAdapter(Context context, List<String> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.text_item, null);
	}
    /**
     * Public, and replaced on every bind, so it holds the span built for the row bound last.
     */
    public SpannableString msp = null;
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		String item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}

	private void setData(String item, View convertView) {
		TextView info_text = ViewHolder.get(convertView, R.id.info_text);
	     String text = "我：" + item;
	     info_text.setBackgroundResource(R.color.gray_f7);
         msp = new SpannableString(text);
         // Range 0 to 2 covers exactly the two-character prefix, and EXCLUSIVE_EXCLUSIVE stops the
         // color spreading to text inserted at either end.
         msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_bg_main_color)),
        		 0, 2,
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         info_text.setText(msp);
		
	}
}
