/*
 * Builds a list-style choice dialog from the select_dialog layout: each data item becomes a white
 * text row, rows are split by one-pixel lines, and tapping a row reports its index to the
 * OnItemClickListener. The constructors run init, which creates the AlertDialog and finds the
 * title, title line and row container, then show or hide the title. setData fills the rows, show
 * displays the dialog, and getItemAt returns the item behind a reported index.
 */
package com.velnofen.propertymanage.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.DensityUtil;

import java.util.Arrays;
import java.util.List;

public class SelectDialog {
	private Context context;
	private AlertDialog ad;
	private TextView titleView;
	private LinearLayout parent;
	private List data;
	private OnItemClickListener l;
	private View titleLine;
	
	public SelectDialog(Context context,String title,OnItemClickListener l){
		this.context = context;
		this.l = l;
		init();
		this.setTitle(title);
	}
	
	public SelectDialog(Context context,OnItemClickListener l){
		this.context = context;
		this.l = l;
		init();
		this.removeTitle();
	}
	/**
	 * The dialog is shown briefly so its window exists for setContentView and findViewById, then
	 * dismissed; the views found here are kept and reused by later show calls.
	 */
	public void init(){
		ad = new AlertDialog.Builder(context).create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.select_dialog);
		titleView = (TextView) window.findViewById(R.id.title);
		titleLine = window.findViewById(R.id.titleLine);
		parent = (LinearLayout) window.findViewById(R.id.parent);
		ad.dismiss();
	}
	
	private TextView getItemView(String texts){
		TextView view =  new TextView(context);
		// Row height is 45 dp converted to pixels with DensityUtil, with 12 dp of left padding
		// below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 45));
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextColor(Color.WHITE);
		view.setTextSize(18);
		view.setBackgroundResource(R.drawable.dialog_item_bg);
		view.setPadding(DensityUtil.dip2px(context, 12), 0, 0, 0);
		view.setText(texts);
		return view;
	}
	private LinearLayout createLine(){
		LinearLayout layout = new LinearLayout(context);
		// A one-pixel-high white strip used as the separator between rows.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);
		return layout;
	}
	
	public SelectDialog setData(Object[] obj){
		// The array is wrapped as a fixed-size list and passed to the List overload.
		data = Arrays.asList(obj);
		return this.setData(data);
	}
	
	public synchronized SelectDialog setData(List datas){
		this.data = datas;
		// Old rows are removed first, so each call replaces the list rather than adding to it;
		// when CollectionUtils.isNotEmpty reports false, no rows are added.
		parent.removeAllViews();
		
		if(!CollectionUtils.isNotEmpty(datas)){
			return this;
		}
		for(int i = 0 ; i < datas.size() ; i ++){
			// Copied into a final local so each click listener reports its own row index.
			final int position = i;
			TextView view = getItemView(datas.get(i).toString());
			// A separator precedes every row except the first, so n items give n-1 lines.
			if(i != 0){
				parent.addView(createLine());
			}
			parent.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					l.onItemClick(v, position);
				}
			});
		}
		return this;
	}
	public synchronized SelectDialog setTitle(String title){
		this.titleView.setText(title);
		this.titleLine.setVisibility(View.VISIBLE);
		this.titleView.setVisibility(View.VISIBLE);
		return this;
	}
	
	public synchronized SelectDialog removeTitle(){
		this.titleView.setText(null);
		this.titleLine.setVisibility(View.GONE);
		this.titleView.setVisibility(View.GONE);
		return this;
	}
	
	public void show(){
		ad.show();
	}
	
	public void dismiss(){
		ad.dismiss();
	}
	public void hide(){
		ad.hide();
	}
	
	/**
	 * Unchecked cast to whatever type the caller expects; a mismatch shows up as a
	 * ClassCastException at the caller's assignment.
	 */
	public <T> T getItemAt(int position){
		return (T) data.get(position);
	}
	
	public interface OnItemClickListener{
		void onItemClick(View view,int position);
	}
}
