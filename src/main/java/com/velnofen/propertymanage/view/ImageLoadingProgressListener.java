/*
 * Mirrors Universal Image Loader download progress on an optional MyProgressDialog.
 */
package com.velnofen.propertymanage.view;

import android.view.View;

import com.velnofen.propertymanage.widget.MyProgressDialog;

public class ImageLoadingProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
	
	private MyProgressDialog progressDialog;
	
	public ImageLoadingProgressListener(MyProgressDialog progressDialog){
		this.progressDialog = progressDialog;
	}
	/**
	 * Without a dialog, every progress callback returns immediately.
	 */
	public ImageLoadingProgressListener() {
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		if(progressDialog == null) return;
		// Integer percent, truncated: current 512 of total 2048 gives 25, so setProgress(25);
		// exactly 0 shows the dialog and exactly 100 hides it instead of updating.
		int persent = current*100/total;
		if(persent == 0){
			progressDialog.show();
		}else if(persent == 100){
			progressDialog.hide();
		}else{
			progressDialog.setProgress(persent);
		}
	}

}
