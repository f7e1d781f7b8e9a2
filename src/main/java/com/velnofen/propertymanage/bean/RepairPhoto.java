/*
 * Photo path paired with an isUpload flag, both set by the constructor.
 */
package com.velnofen.propertymanage.bean;

public class RepairPhoto {
	public String path;
	public boolean isUpload;

	public RepairPhoto(String path, boolean isUpload) {
		this.path = path;
		this.isUpload = isUpload;
	}

}
