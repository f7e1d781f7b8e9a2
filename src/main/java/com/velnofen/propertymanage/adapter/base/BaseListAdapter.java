/*
 * Base for ListView adapters that keep one backing list and leave row building to subclasses.
 * getView hands every call straight to bindView. addAll and setList change the list and then call
 * notifyDataSetChanged, so the view redraws.
 */
package com.velnofen.propertymanage.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：使用调用者传入的 list 本身（不复制），子类在 bindView 中绑定每一行。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public List<T> list;
	protected Context mContext;
	protected LayoutInflater mInflater;

	public BaseListAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null argument becomes a new empty list instead.
		this.list = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, such as -1 or size(), give null instead of throwing.
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	/** 追加到列表末尾，null 不追加 */
	public void addAll(List<T> items) {
		if (items != null) {
			list.addAll(items);
		}
		// This runs even when items is null, so the view refreshes either way.
		notifyDataSetChanged();
	}

	/** 换成新的列表，null 当作空列表 */
	public void setList(List<T> items) {
		list = items == null ? new ArrayList<T>() : items;
		notifyDataSetChanged();
	}
}
