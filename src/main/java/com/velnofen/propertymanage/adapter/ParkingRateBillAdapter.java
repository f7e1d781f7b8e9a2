/*
 * Lists the user's parking spaces with space number, car number, location, type, unit price and
 * expiry date, plus a pay prompt. The prompt is hidden when the status is exactly the paid value,
 * and its text becomes a new-space note when the status is empty. Tapping the prompt opens the
 * popup screen as type 7 with the phone number held in contactTel, which the caller provides
 * through setContactTel.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.RegisterPopupActivity;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.IParkSpaceListBean;
import com.velnofen.propertymanage.utils.StringUtils;

import java.util.List;

public class ParkingRateBillAdapter extends BaseListAdapter<IParkSpaceListBean>  {

	/**
	 * Phone passed to the popup as h_phone; it stays null until setContactTel is called, and one
	 * value serves every row.
	 */
	public String contactTel;
	
	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public ParkingRateBillAdapter(Context context, List<IParkSpaceListBean> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.park_rete_bill_item, null);
	}
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// view starts as null, so every call inflates a new row and visibility changes from
		// earlier rows cannot carry over.
		View view = null;
		final IParkSpaceListBean item = list.get(position);
		if (view == null) {
			view = createViewByType();
		}
		setData(item, view);
		return view;
	}

	private void setData(IParkSpaceListBean item, View convertView) {
		RelativeLayout pay_expire_layout = ViewHolder.get(convertView, R.id.pay_expire_layout);
		TextView spaces_num_text = ViewHolder.get(convertView,R.id.spaces_num_text);
		TextView car_num = ViewHolder.get(convertView, R.id.car_num);
		TextView position = ViewHolder.get(convertView, R.id.position);
		TextView use_type = ViewHolder.get(convertView, R.id.use_type);
		TextView unit_price = ViewHolder.get(convertView, R.id.unit_price);
		TextView pay_expire = ViewHolder.get(convertView, R.id.pay_expire);
		TextView spaces_num_text_date = ViewHolder.get(convertView, R.id.spaces_num_text_date);
		
		spaces_num_text.setText(item.spaceNo);
		car_num.setText(item.carNo);
		position.setText(item.location);
		use_type.setText(item.type);
		// unitPrice is shown by string concatenation without number formatting.
		unit_price.setText(""+item.unitPrice);
		spaces_num_text_date.setText(item.expireDate);
		// Only an exact match of the paid status hides the pay prompt; any other value leaves it
		// visible.
		if ("已缴费".equals(item.status)) {
			pay_expire_layout.setVisibility(View.GONE);
		}
		// A status that StringUtils.isEmptyAll judges empty replaces the prompt text with a note
		// to contact the property office.
		if(StringUtils.isEmptyAll(item.status)){
			pay_expire.setText("该车位属于新建车位，请联系物业进行缴费");
		}
		// The listener is set even when the prompt is hidden, and it reads contactTel when tapped,
		// not when the row is bound.
		pay_expire_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", 7);
				intent.putExtra("h_phone", getContactTel());
				mContext.startActivity(intent);
			}
		});
	}
}
