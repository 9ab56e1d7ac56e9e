/*
 * Declares the operations for attaching, replacing, listing and detaching core and covering
 * materials on an object. Every method takes the database Context first and may throw any
 * Exception.
 */
package com.lanvebex.enovia.made_of.mdl.itf;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IMaterialAssociation {	
	
	String associateCoreMaterial(Context context, String objectId, String materialId, JsonObject structure)throws Exception;   
	String replaceCoreMaterial(Context context, String objectId, String materialId, String pagedString,boolean flag, JsonObject structure)throws Exception; 
	Map<String,String> getAssociatedCoreMaterials(Context context, String objectId)throws Exception; 
	String detachCoreMaterial(Context context, String objectId)throws Exception; 
	/**
	 * Unlike the other lookups, this one is keyed by a material id and returns one string map per
	 * match rather than a single map.
	 */
	List<Map<String,String>> getAllAssociatedCoreMaterials(Context context, String materialId)throws Exception;
	boolean hasMaterialMismatch(Context context, String objectId)throws Exception;
	String associateCoveringMaterial(Context context, String objectId, List<String> materialIds, JsonObject structure)throws Exception;
	List<Map<String,String>> getAssociatedCoveringMaterials(Context context,String objectId)throws Exception;
	String detachCoveringMaterial(Context context,String objectId, List<String> materialIds)throws Exception;
	
}
