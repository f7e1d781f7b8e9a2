package com.velnofen.propertymanage.activity;

/** SCAFFOLD: written by the issue that brings this screen */
public class CommentPhotoActivity extends BaseActivity {
}
