package com.lanvebex.enovia.xapps.maskinfra;

import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;

import java.util.Map;
import java.util.Set;

import javax.json.JsonObject;

import matrix.db.Context;

/**
 * APIs to get the Mask definition from the cache meta data.
 * 
 */

public class ENOXFields{
    
    /**
	 * get field definitions for the masks as a dictionary
	 * @param ctx
	 * @param listMaskName set of mask names
	 * @throws Exception 
	 */
	public static Map<String, JsonObject> getFieldsDictionary(Context ctx, Set<String> listMaskName) throws Exception {
		
		// get all the field definition from the registry 
		Map<String,JsonObject> mmFields = ENOXRestInfraRegistryManager.getInfraManager().getFieldsDictionary(ctx, listMaskName);
		// A null result is turned into an exception, so callers never get null back; an empty map
		// still passes.
		if(mmFields == null){	
			throw new Exception("Mask definition not found for this Mask :"+listMaskName);
		}
		
		return mmFields;
	}

	/**
	 * get field definitions for the mask in a json Document
	 * @param ctx
	 * @param maskName
	 * @throws Exception 
	 */
	public static JsonObject getFieldDefinition(Context ctx, String maskName) throws Exception{
		// get all the field for this mask from registry
		JsonObject maskField = ENOXRestInfraRegistryManager.getInfraManager().getFieldDefinition(ctx, maskName);
		// As above, a missing definition throws instead of returning null.
		if(maskField == null){	
			throw new Exception("Mask definition not found for this Mask :"+maskName);
		}
		
		return maskField;
	}
}
