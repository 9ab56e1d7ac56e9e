/*
 * Declares the part operations (create, modify, delete, clone, revise and change control) that
 * each take a database Context plus attribute and option maps. Callers get an implementation
 * through the static getService, which leaves construction to PartManagementFactory.
 */
package com.lanvebex.enovia.partmanagement.services.interfaces;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.services.factory.PartManagementFactory;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPartManagementService {
	/**
	 * These release-phase values and map keys are shared by implementations; as interface fields
	 * they are implicitly public static final.
	 */
	String PART_RELEASEPHASE_DEVELOPMENT = "Development";
	String PART_RELEASEPHASE_PRODUCTION = "Production";
	String PART_FAMILY_ID = "PartFamilyId";
	String PART_CONFIGURED = "ConfiguredPart";
	
	 String createPart(Context context, String type, String name, boolean autoName, String revision, String vault, String policy, boolean flag, String id, Map<String, Object> attributes, Map<String, Object> options) throws PartMgtException, MatrixException;
	     
	 void modifyPart(Context context, String id, String type, String policy, String vault, Map<String, Object> attributes, Map<String, Object> options) throws PartMgtException, MatrixException;
	    
	 void deleteParts(Context context, String[] ids, String type, Map<String, Object> options) throws PartMgtException, MatrixException;
	    
	 String clonePart(Context context, String id, String name, boolean flag, String revision, String type, String vault, String action, Map<String, Object> attributes, Map<String, Object> options) throws PartMgtException, MatrixException;
	    
	 String revisePart(Context context, String id, String type, String policy, boolean flag, String vault, Map<String, Object> attributes, Map<String, Object> options) throws PartMgtException, MatrixException;
	    
	 void setChangeControlled(Context context, String id, boolean flag) throws PartMgtException, MatrixException;
	    
	 /**
	  * Each call passes the caller's context to the factory, which decides whether an instance is
	  * built or reused.
	  */
	 static IPartManagementService getService(Context context) {
	        return PartManagementFactory.getPartManagementService(context);
	 }
}
