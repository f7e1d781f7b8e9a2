/*
 * Adds no fields or methods to RealPicInfo, only its own serialVersionUID.
 */
package com.velnofen.propertymanage.bean;

/**
 * 最新实景图片（latestRealPicList），与 RealPicInfo 相同。
 */
public class CommunityShare extends RealPicInfo {

	private static final long serialVersionUID = 130674546162070198L;
}
