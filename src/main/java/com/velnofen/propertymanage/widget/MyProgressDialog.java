/*
 * A ProgressDialog that forwards its progress value to an attached RoundProgressBar.
 */
package com.velnofen.propertymanage.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.velnofen.propertymanage.view.RoundProgressBar;

public class MyProgressDialog extends ProgressDialog
{	
	private RoundProgressBar roundProgressBar;
	public MyProgressDialog(Context context)
	{
		super(context);
	}
	public void setRoundProgressBar(RoundProgressBar roundProgressBar)
	{
		this.roundProgressBar = roundProgressBar;
	}
	
	public void setProgress(int progress)
	{
		// Without an attached bar the value is dropped, and since super is not called the dialog's
		// own bar never changes.
		if (roundProgressBar != null)
		{
			roundProgressBar.setProgress(progress);
		}
	}

}
