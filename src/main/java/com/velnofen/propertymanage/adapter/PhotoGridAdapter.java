/*
 * Binds a grid of selected bitmaps with a trailing add cell while there are fewer than six photos.
 * Each photo cell's delete button removes that photo from both lists.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;

import java.util.List;

/**
 * 已选照片的网格，末尾附带添加照片的格子。bitmaps 与 paths 是调用者的两个并行列表，
 * 删除一张照片时两个列表同时删去。
 */
public class PhotoGridAdapter extends BaseListAdapter<Bitmap> {

	private final List<String> paths;
	private int maxSize = 6;
	private int selectedPosition = -1;

	public PhotoGridAdapter(Context context, List<Bitmap> bitmaps, List<String> paths) {
		super(context, bitmaps);
		this.paths = paths;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		// For example, 4 bitmaps give 5 cells with the add cell at position 4, and 6 bitmaps give
		// 6 cells with no add cell.
		return list.size() < maxSize ? list.size() + 1 : list.size();
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_published_grida, null);
		}
		ImageView image = ViewHolder.get(convertView, R.id.item_grida_image);
		Button delete = ViewHolder.get(convertView, R.id.item_grida_bt);
		// The cell right after the last bitmap is the add cell, and it has no delete button.
		if (position == list.size()) {
			image.setImageResource(R.drawable.add_photos);
			delete.setVisibility(View.GONE);
		} else {
			image.setImageBitmap(list.get(position));
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the same index from both lists to keep them aligned, then refreshes
					// so every cell is rebound with its new position.
					list.remove(position);
					paths.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
}
