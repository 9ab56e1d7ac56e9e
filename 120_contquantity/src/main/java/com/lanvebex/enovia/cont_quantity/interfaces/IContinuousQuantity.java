/*
 * Declares the operations obtained from the factory's command instance: create, update, remove and
 * read continuous quantity instances under a parent object. Each method takes a database Context
 * first and declares Exception, so callers must handle any checked failure.
 */
package com.lanvebex.enovia.cont_quantity.interfaces;

import com.lanvebex.enovia.cont_quantity.dto.InstanceChild;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IContinuousQuantity {
	
	Map<String, Object> createContQuantityInstance(Context context, String parentId,String quantityType, String distanceUOM, String timeUOM, Boolean showLocation, Map<?,?> differentialData) throws Exception;
	
	/**
	 * Takes the same arguments as the create method.
	 */
	Map<String, Object> updateContQuantityIntance(Context context, String parentId,String quantityType, String distanceUOM, String timeUOM, Boolean showLocation, Map<?,?> differentialData) throws Exception;
	
	String removeContQuantityInstance(Context context, String parentId, String cqInstanceId) throws Exception;
	
	List<Map<String, Object>> getAllInstancesInfo(Context context, String parentId, Map<?,?> paramMap) throws Exception;
	
	/**
	 * Needs a concrete ArrayList of object ids rather than any List, and returns one list of maps
	 * for the whole batch.
	 */
	List<Map<String, Object>> getBulkContQntyInstancesInfo(Context context, ArrayList<String> objectIdArr) throws Exception;
	
	/**
	 * Adds several InstanceChild entries under one parent in a single call.
	 */
	Map<String, Object> createInstances(Context context, String parentId, ArrayList<InstanceChild> childrens) throws Exception;
	
	/**
	 * Finds instance data by a connection id instead of a parent id.
	 */
	Map<String, Object> getInstanceDataByConnectionId(Context context, String connectionId) throws Exception;
	
}
