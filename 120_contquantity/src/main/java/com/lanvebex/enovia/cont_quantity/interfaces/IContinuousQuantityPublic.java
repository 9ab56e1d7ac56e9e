/*
 * Declares the operations obtained from the factory's public instance: create, update and remove
 * an instance under a parent, and read one or all instances. It has no bulk read, batch create or
 * connection-id lookup.
 */
package com.lanvebex.enovia.cont_quantity.interfaces;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IContinuousQuantityPublic {
	
	Map<String, Object> createContQuantityInstance(Context context, String parentId, String quantityType, String distanceUOM, String timeUOM, Boolean showLocation, Map<?,?> differentialData) throws Exception;
	
	Map<String, Object> updateContQuantityInstance(Context context, String parentId, String quantityType, String distanceUOM, String timeUOM, Boolean showLocation, Map<?,?> differentialData) throws Exception;
	
	String removeContQuantityInstance(Context context, String parentId, String cqInstanceId) throws Exception;
	
	/**
	 * Returns a List even for a single instance, and takes the same arguments as
	 * getAllInstancesInfo.
	 */
	List<Map<String, Object>> getSingleInstanceInfo(Context context, String parentId, Map<?,?> paramMap) throws Exception;
	
	List<Map<String, Object>> getAllInstancesInfo(Context context, String parentId, Map<?,?> paramMap) throws Exception;
}
