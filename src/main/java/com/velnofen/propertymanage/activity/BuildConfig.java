package com.velnofen.propertymanage.activity;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
