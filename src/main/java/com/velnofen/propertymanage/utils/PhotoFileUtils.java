/*
 * Resolves names against SDPATH, a path under external storage that is built once when the class
 * loads. Names are appended directly, so they need their own leading separator unless
 * Constant.COMPRESS ends with one.
 */
package com.velnofen.propertymanage.utils;

import android.os.Environment;

import com.velnofen.propertymanage.constant.Constant;

import java.io.File;
import java.io.IOException;

/**
 * 压缩后待上传的照片所在的目录。
 */
public class PhotoFileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/"
			+ Constant.COMPRESS;

	/** SDPATH 下的文件或目录是否存在 */
	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/** 在 SDPATH 下建目录 */
	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录 " + dir);
		}
		return dir;
	}

	/** 删去目录中的文件 */
	public static void deleteDir(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only plain files are deleted; subfolders and the folder itself stay.
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
