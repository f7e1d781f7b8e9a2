package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velnofen.propertymanage.AppTestCase;
import com.velnofen.propertymanage.tabhost.TabActivity;

import org.junit.Test;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void logsInAndOpensTheHomeScreen() {
		LoginActivity login = logIn("zhangsan01", "123456");
		TabActivity tabs = next(login, TabActivity.class);
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		TextView title = (TextView) main.findViewById(R.id.header_htv_subtitle);
		assertEquals("北京市阳光花园", title.getText().toString());
	}
}
