/*
 * Adds nothing to BuildingHouse except its own serialVersionUID.
 */
package com.velnofen.propertymanage.bean;

/**
 * 小区下的房屋（houseListByCommunity），与 BuildingHouse 相同。
 */
public class HouseList extends BuildingHouse {

	private static final long serialVersionUID = 1972082665712176084L;
}
