package com.velnofen.propertymanage.alipay;

import com.velnofen.propertymanage.activity.BaseActivity;

/** SCAFFOLD: written by the issue that brings this screen */
public class PayDemoActivity extends BaseActivity {
}
