/*
 * Two-level shopping cart: each ICartBean row is a merchant with a merchant-wide checkbox and a
 * nested MyListView of its goods, driven by a MerchantsListAdapter. Ticking the merchant box sets
 * ischeck on all of that merchant's goods and isallcheck on the merchant, then calcTotal sums
 * every checked good across all merchants into the shared cost TextView and the list redraws.
 * Tapping a good opens GoodsDetailsActivity with its goodsId. The cost text, user id, title and
 * goods count are passed on to each nested adapter.
 */
package com.velnofen.propertymanage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.GoodsDetailsActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.ICartBean;
import com.velnofen.propertymanage.view.MyListView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车一级
 */
public class ShoppingTrolleyAdapter extends BaseListAdapter<ICartBean> {
	/**
	 * Static, and replaced by each setData call, so it holds the nested adapter of the most
	 * recently bound row.
	 */
	public static MerchantsListAdapter madapter;
	/**
	 * Two decimal places, e.g. 12.5 shows as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private TextView cost_text;
	private String userId;
	private CheckBox checkall;
	private TextView title;
	int goods_num;

	public ShoppingTrolleyAdapter(Context context, List<ICartBean> msgList,
			TextView cost_text, String userId, TextView title, int goods_num) {
		super(context, msgList);
		this.cost_text = cost_text;
		this.userId = userId;
		this.title = title;
		this.goods_num = goods_num;
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.commodity_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// view starts as null, so every bind inflates a fresh row and convertView is never reused.
		View view = null;
		ICartBean item = list.get(position);
		if (view == null) {
			view = createViewByType();
		}
		setData(item, view, position);
		return view;
	}

	@SuppressLint("ResourceAsColor")
	private void setData(final ICartBean item, View convertView,
			final  int position) {
		checkall = ViewHolder.get(convertView, R.id.commodity_chaeck_all);
		TextView merchants = ViewHolder.get(convertView, R.id.merchants);
		MyListView merchants_list = ViewHolder.get(convertView,
				R.id.merchants_list);
		// The nested adapter gets this merchant's goods and checkbox, the whole cart list, the
		// merchant itself and the shared cost and title views.
		madapter = new MerchantsListAdapter(mContext, item.itemList, checkall,
				cost_text, userId, list, item, title, goods_num);
		merchants_list.setAdapter(madapter);
		// Set before the listener is attached, so restoring the saved state does not run calcTotal
		// or trigger a redraw.
		checkall.setChecked(item.isallcheck);
		merchants.setText(item.merchantName);
		merchants_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Intent intent=new Intent(mContext, GoodsDetailsActivity.class);
				// position picks the merchant and pos the good inside it.
				intent.putExtra("goodsId", list.get(position).itemList.get(pos).goodsId);
				mContext.startActivity(intent);
			}
		});
		checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Both branches copy isChecked onto every good and onto isallcheck.
				if (isChecked) {
					for (int i = 0; i < item.itemList.size(); i++) {
						item.itemList.get(i).ischeck = true;
					}
					item.isallcheck = true;
				} else {
					for (int i = 0; i < item.itemList.size(); i++) {
						item.itemList.get(i).ischeck = false;
					}
					item.isallcheck = false;
				}
				calcTotal();
				// The redraw rebuilds every row, so the nested lists show the new check state.
				notifyDataSetChanged();
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	protected void calcTotal() {
		// Each checked good adds price times the smaller of goodsQty and stockQty, e.g. price 2.5
		// with goodsQty 3: stock 2 adds 5.00, stock 10 adds 7.50.
		double cost = 0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).itemList.size(); j++) {
				if (list.get(i).itemList.get(j).ischeck
						&& list.get(i).itemList.get(j).stockQty != 0) {
					if (list.get(i).itemList.get(j).stockQty > list.get(i).itemList
							.get(j).goodsQty) {
						float goodsPrice = list.get(i).itemList.get(j).goodsPrice;
						cost = cost
								+ list.get(i).itemList.get(j).goodsQty
								* goodsPrice;
					} else {
						float goodsPrice = list.get(i).itemList.get(j).goodsPrice;
						cost = cost
								+ list.get(i).itemList.get(j).stockQty
								* goodsPrice;
					}
				}
			}
		}
		cost_text.setText(df.format(cost));
	}
}
