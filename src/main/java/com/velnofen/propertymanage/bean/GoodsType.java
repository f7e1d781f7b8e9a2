/*
 * Goods category holding a boxed id and a name; its fields carry no @Expose marks.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class GoodsType  implements Serializable{
	/**
	 * 物业商品类型bean
	 */
	private static final long serialVersionUID = -2575796121350032054L;
	
	public Integer categoyId;
	public String categoryName;
}
