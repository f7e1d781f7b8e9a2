/*
 * Measures image files and writes size-limited JPEG copies. getBitmapSize(String) reads only the
 * stored width and height, getBitmapScale turns them into a shrink factor that fits a target box
 * while keeping the aspect ratio, and getPicThumbnail combines them: it decodes the full image,
 * scales it when the factor is not 1, and compresses the result to the destination file.
 */
package com.velnofen.propertymanage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/**
	 * 获得图片大小
	 * @param sFile 文件路径
	 */
	public static BitmapFactory.Options getBitmapSize(String sFile){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;//只获取图片基本尺寸，不获取图片具体数据
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight on options instead
		// of returning pixel data.
		BitmapFactory.decodeFile(sFile, options);
		return options;
	}
	
	/**
	 * 获得图片按缩放系数转换后的大小
	 * @param options Options对像 可通过getBitmapSize(String)方法获得
	 * @param dWidth 宽度
	 * @param dHeight 高度
	 * @return 按缩放系数转换后的Options对像
	 */
	public static BitmapFactory.Options getBitmapSize(BitmapFactory.Options options,int dWidth,int dHeight){
		// Uses the same factor as getBitmapScale, so the result matches what getPicThumbnail would
		// write; the new options carry only outWidth and outHeight, truncated to int.
		float scale = getBitmapScale(options,dWidth,dHeight);
		BitmapFactory.Options newOptions = new BitmapFactory.Options();
		newOptions.outWidth = (int)(options.outWidth*scale);
		newOptions.outHeight = (int)(options.outHeight*scale);
		return newOptions;
	}
	
	/**
	 * 获得图片缩放系数值
	 * @param options Options对像 可通过getBitmapSize(String)方法获得
	 * @param dWidth 宽度
	 * @param dHeight 高度
	 * @return 缩放系数
	 */
	public static float getBitmapScale(BitmapFactory.Options options,int dWidth,int dHeight){	
		float scale = 1;
		// Images already within both limits keep scale 1, so the factor never enlarges.
		if(options.outHeight > dHeight || options.outWidth > dWidth){
			// Compares aspect ratios by cross-multiplying; the side that overshoots proportionally
			// more sets the factor. Example: 4000x3000 into 1280x1280 gives 4000*1280 > 3000*1280,
			// so scale = 1280/4000 = 0.32 and the output is 1280x960.
			if (options.outWidth*dHeight > options.outHeight*dWidth) {  
	        	scale = (float)dWidth/(float)options.outWidth;  
	        } else {  
	        	scale = (float)dHeight/(float)options.outHeight;  
	        }  
		}
		return scale;
	}
	
	/**
	 * 按指定宽高等比缩放图片并以JPEG保存
	 * @param sFile 源文件
	 * @param dFile 目标文件
	 * @throws IOException 
	 */
	public static void getPicThumbnail(String sFile,String dFile,int dWidth,int dHeight,int quality) throws IOException{	
			BitmapFactory.Options options = getBitmapSize(sFile);
			Bitmap bitmap = BitmapFactory.decodeFile(sFile);
			if (bitmap == null) throw new IOException("cannot decode " + sFile);
			FileOutputStream fos = new FileOutputStream(dFile);  
			float scale = getBitmapScale(options,dWidth,dHeight);
			// scale keeps the literal initial 1 when no resize is needed, so an exact comparison
			// is enough here.
			if (scale !=1) {  
			    Matrix matrix = new Matrix();  
			    matrix.postScale(scale, scale);  
				// The source rectangle is the full decoded size from options, so nothing is
				// cropped; the matrix applies the scale with filtering.
				Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,  
		                options.outWidth, options.outHeight, matrix, true);  
				resizeBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);  
				if(!resizeBitmap.isRecycled()) {
					resizeBitmap.recycle();
	 			}  
			}else{
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);  
			}
			fos.flush();
			fos.close();
			// The source bitmap is recycled only after compression, since the unscaled branch
			// compresses it directly.
			if(!bitmap.isRecycled()) {
				bitmap.recycle();
 			}  
	}
	
	public static void getPicThumbnail(String sFile,String dFile) throws IOException{	
		// Defaults: fit within 1280x1280 at JPEG quality 100.
		getPicThumbnail(sFile, dFile, 1280, 1280, 100);  
	}

}
