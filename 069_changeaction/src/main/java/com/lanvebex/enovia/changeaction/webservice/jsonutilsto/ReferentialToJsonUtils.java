/*
 * Converts referentials and their related change actions into the JSON used by the change action
 * web service. buildReferentialJson needs query results that already hold the selects for each
 * referential object id. getTypesAllowedAndForbidden reads both type lists from the ECM
 * configuration. getChangeActionsFromReferential turns the service's map of related change actions
 * into JSON, using getPLMId to build each composite id. Every method is static, and the logger is
 * the only shared state.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ReferentialToJsonUtils {
	
	
    /**
     * Only getChangeActionsFromReferential writes to this logger, and only at trace level.
     */
    public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    /**
     * Builds Referential Array
     * @param context
     * @param listBO
     * @param queriesResults
     * @return
     * @throws Exception
     */
	public static ChangeActionJsonArray buildReferentialJson(Context context, List<BusinessObject> listBO, QueriesWithResults queriesResults)throws Exception {
		
		ChangeActionJsonArray jsonArray = new ChangeActionJsonArray();

		for (BusinessObject bo : listBO) {
			// Each object is looked up by its object id in queriesResults, so those results must
			// already contain an entry for every object in listBO. The array keeps listBO order,
			// and an empty list gives an empty array.
			jsonArray.add(ToJsonUtils.buildJsonFromBusinessObject(context, bo.getObjectId(), queriesResults));
		}

		return jsonArray;
	}
	/**
	 * get Referential Allowed & forbidden Type from the ECM configuration
	 * @param context
	 * @return
	 * @throws Exception
	 */
    public static ChangeActionJsonObject getTypesAllowedAndForbidden (Context context)throws Exception{
    	
    	StringList forbiddenTypes = ECMConfigurationDataSchema.getForbiddenTypesForReferential(context);
    	StringList allowedTypes =ECMConfigurationDataSchema.getAllowedTypesForReferential(context);


    	// Both keys, "allowed" and "forbidden", are always written, even when a configured list is
    	// empty. Forbidden types are read first but added to the JSON second.
    	ChangeActionJsonObject jsonObject = new ChangeActionJsonObject();
	    
	    
    	ChangeActionJsonArray jsonarraryAllowed = new ChangeActionJsonArray();
    	for (int i = 0; i < allowedTypes.size(); i++)
	    {
	        String curstr = (String)allowedTypes.get(i);
	        jsonarraryAllowed.add(curstr);
	    }
    	jsonObject.add("allowed", jsonarraryAllowed);
   
    	ChangeActionJsonArray jsonarraryForbidden = new ChangeActionJsonArray();
	    for (int i = 0; i < forbiddenTypes.size(); i++)
	    {
	        String curstr = (String)forbiddenTypes.get(i);
	        jsonarraryForbidden.add(curstr);
	    }
	    jsonObject.add("forbidden", jsonarraryForbidden);
	    
	    return jsonObject;
    }
    
    /**
     * Retrieve all related change actions from a referential
     * 
     * @param context
     * @param referentialId
     * @return
     * @throws Exception
     */
    public static ChangeActionJsonObject getChangeActionsFromReferential(Context context,String referentialId) throws Exception {
		_log.trace("getChangeActionsFromReferential start");

		ChangeActionServices ch = new ChangeActionServices();

		// Each key is an id that is passed to getPLMId. Each value is an inner map read for
		// logicalid, majorid, type, name and current. The array follows the map's iteration order.
		Map mapRelated = ch.getChangeActionsFromReferentialId(context, referentialId);

		ChangeActionJsonArray CaArray = new ChangeActionJsonArray();

		for (Object entry : mapRelated.entrySet()) {
			Map.Entry  mentry = (Map.Entry)entry;
			String id = (String)mentry.getKey();
			Map mapImpactedCA = (Map)mentry.getValue();
			ChangeActionJsonObject CAJson = new ChangeActionJsonObject();
			
			String plmid = getPLMId(id,mapImpactedCA);
			// getPLMId never returns null, so every related change action gets an "id" key.
			CAJson.add("id", plmid);
			
			
			String type = (String) mapImpactedCA.get("type");
			// The type, name and status keys are left out when their value is null or empty, so
			// readers must treat them as optional. Note that the map's "current" value is written
			// under "status".
			if (type != null && !type.isEmpty()) {
				CAJson.add("type", type);
			}
			
			String name = (String) mapImpactedCA.get("name");
			if (name != null && !name.isEmpty()) {
				CAJson.add("name", name);
			}
			
			String state = (String) mapImpactedCA.get("current");
			if (state != null && !state.isEmpty()) {
				CAJson.add("status", state);
			}
				
			// move CAJson to array				
			CaArray.add(CAJson);
		}
		
		// final wrapper
		ChangeActionJsonObject json = new ChangeActionJsonObject();
		// The wrapper always holds "relatedCas"; when no change action is related, it is an empty
		// array.
		json.add("relatedCas", CaArray);
			
		_log.trace("getChangeActionsFromReferential end");
		
		return json;
	}
    
    /**
     * build PLM ID e.g. : plmid:109552.43308.17176.17922,lpd,A
     * @param id
     * @param mapImpactedCA
     * @return
     */
    private static String getPLMId(String id, Map<String,String> mapImpactedCA) {
    	// The result always has three comma-separated parts after "plmid:", and each null or empty
    	// part becomes "unknown". For example, id "A1" with logicalid null and majorid "B" gives
    	// "plmid:A1,unknown,B".
    	String logicalid = (String) mapImpactedCA.get("logicalid");
    	String majorid = (String) mapImpactedCA.get("majorid");
    	String plmid = "plmid:";
    	
    	if (id != null && !id.isEmpty()) {
			plmid += id;
		}else{
			plmid += "unknown";
		}
    	
    	if (logicalid != null && !logicalid.isEmpty()) {
			plmid += "," + logicalid;
		}else{
			plmid += ",unknown";
		}
    	
    	if (majorid != null && !majorid.isEmpty()) {
			plmid += "," + majorid;
		}else{
			plmid += ",unknown";
		}
		return plmid;
	}

}
