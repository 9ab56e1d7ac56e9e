package com.lanvebex.enovia.changecommon.interfaces;

import matrix.db.BusinessObject;

/**
 * Getters to enable the extraction of common services for an enovia-based type
 */
public interface IBusinessObjectHandler extends IResourceHandler{
	/**
	 * 
	 * @return {@link BusinessObject} represented within this {@link IBusinessObjectHandler}
	 */
	BusinessObject getBusinessObject();

	/**
	 * 
	 * @return Physical ID of {@link BusinessObject} represented within this {@link IBusinessObjectHandler}
	 */
	String getPhysicalId();
	
	/**
	 * 
	 * @return Logical ID of {@link BusinessObject} represented within this {@link IBusinessObjectHandler}
	 */
	String getLogicalId();
	
	/**
	 * 
	 * @return Major ID of {@link BusinessObject} represented within this {@link IBusinessObjectHandler}
	 */
	String getMajorId();
	
	/**
	 * Return the update stamp of the considered resource handler; stamp which is ensuring that the resource is not changing before being used.
	 * @return Update stamp of the {@link IResourceHandler}
	 */
	String getUpdateStamp();
}
