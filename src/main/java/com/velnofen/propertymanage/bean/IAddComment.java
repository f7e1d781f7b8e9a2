/*
 * Draft of one goods comment: the goods being reviewed, the typed content, and two lists, drr of
 * strings and mBrowsebitmap of Bitmaps, both starting empty.
 */
package com.velnofen.propertymanage.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IAddComment implements Serializable{
	public static final long serialVersionUID = 1L;
	public Integer goodsId;//商品id; 
	public String goodsName;// 商品名称; 
	public String thumbnailPath;//商品缩略图片 ; 
	public Float dealPrice;// 商品单价; 
	public Integer goodsQty;// 购买数量;
	public String content;
	public  List<String> drr = new ArrayList<String>() ;
	public  List<Bitmap> mBrowsebitmap = new ArrayList<Bitmap>() ;
}
