/*
 * Binds Exactly goods to rows showing a thumbnail, name, price and total sales, plus a promotion
 * badge. setExactly_type stores the mode both on the instance and in a static field, and setData
 * reads only the static one. The mode last set on any ExactlyAdapter therefore governs the badge
 * in all of them.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.Exactly;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

/**
 * 
 * @Description: 商品适配器
 */
public class ExactlyAdapter extends BaseListAdapter<Exactly> {
	/**
	 * Shared by every instance, written only by setExactly_type, and 0 until that method is first
	 * called.
	 */
	private static int type;
	private int exactly_type;

	public int getExactly_type() {
		return exactly_type;
	}

	public void setExactly_type(int exactly_type) {
		this.exactly_type = exactly_type;
		ExactlyAdapter.type=exactly_type;
	}

	public ExactlyAdapter(Context context, List<Exactly> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.exactly_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final Exactly item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);

		return convertView;
	}

	private void setData(final Exactly item, View convertView) {
		ImageView excatly_image = ViewHolder.get(convertView,
				R.id.excatly_image);
		ImageView cx = ViewHolder.get(convertView, R.id.cx);
		TextView excatly_title = ViewHolder.get(convertView, R.id.excatly_title);
		TextView excatly_price = ViewHolder.get(convertView, R.id.excatly_price);
		TextView exactly_num = ViewHolder.get(convertView, R.id.exactly_num);

		ImageLoader.getInstance().displayImage(
				item.thumbnail,
				excatly_image,
				ImageLoadOptions
						.getDefaultOptions(R.drawable.default_shangpin));
		excatly_title.setText(item.goodsName);
		// The price is the yuan sign followed by unitPrice as Java prints it, e.g. 12.5 gives
		// "￥12.5".
		excatly_price.setText("￥"+item.unitPrice);
		exactly_num.setText(item.totalSales+"");
		// The badge shows only when the item is promoted and the mode is 2; e.g. isPromotion 1
		// with mode 1 hides it.
		if(item.isPromotion==1 && type==2){
			cx.setVisibility(View.VISIBLE);
		}
		else {// 复用的行不留上一件商品的促销标记
			cx.setVisibility(View.GONE);
		}
		getExactly_type();
	}
}
