/*
 * Shows the about screen. It sets the header title, then fills one text view with the app name
 * and, on the next line, a version label followed by the installed package's version name.
 */
package com.velnofen.propertymanage.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(getResources().getString(R.string.title_activity_about));
		initTitle();
		// If the package lookup fails, this stays empty and only the version label is shown.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView name = (TextView) findViewById(R.id.title);
		name.setText(getString(R.string.app_name) + "\n" + getString(R.string.version_update) + version);
	}
}
