/*
 * Exposes Product Configuration operations as service procedures: creating configurations under a
 * parent model, updating one configuration's attributes and instances, reading the criteria
 * instances of a model, and deleting a set of configurations. Each procedure reads its fields from
 * the JSON input and delegates the work to a new XConfiguration. Any failure is wrapped as an
 * ENOXException with status 500 carrying the cause's message. Create and delete open a user fact
 * with beginUserFact and record each change with logChangeAction against the relationship linking
 * the configuration. They close the fact with endUserFact in a finally step, so it runs on success
 * and failure alike.
 */
package com.lanvebex.enovia.xapps.dspfl;

import com.lanvebex.enovia.xapps.annotations.classes;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.uri;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskservices.ENOXMaskServices;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xportfolio.XConfiguration;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

public class ConfigurationService
{
	/**
	 * Creates one configuration per entry of input.items under input.parentID and returns the new
	 * object ids shaped by the mask. Each item needs attributes, versionName and type, and every
	 * attribute value must be a JSON string, since getString throws otherwise and the call fails
	 * with status 500.
	 */
	@uri("dspfl:createConfiguration")
    @classes("dspfl:ProductConfiguration")	
    @param(name = "default")
    @openAPIProcedure(
	    exposition = ENOXCommonConstants.Visibility.internal, 
	    summary= "create a new Product Configuration ", 
	    description = "create a new PC from an attribute list under given Model",
	    bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
	    bodyExample = "com.lanvebex.enovia.xapps.dspfl.impl.dspflOpenAPIImpl.createProductConfigurationCustom",
	    response = "dspfl:ProductConfiguration", 
	    tag = "default")    
	public JsonObjectBuilder createConfiguration(Context context, JsonObject input, String mask) throws Exception {
		try {			
			XConfiguration xPC = new XConfiguration();
			String parentId = input.getString("parentID");
			JsonArray itemsArray = input.getJsonArray("items");
			int array_size = itemsArray.size();
			StringList outputList = new StringList ();
			Map<String, String> attr_map = new HashMap<String, String>();
			// The one attr_map is reused for every item: it is filled from the item's attributes
			// plus type, handed to createConfiguration and then cleared, so no attribute of one
			// item leaks into the next.
			for(int i=0; i<array_size; i++) {			
				JsonObject attr_obj = itemsArray.getJsonObject(i).getJsonObject("attributes");
				// versionName is required even though it is not used here
				itemsArray.getJsonObject(i).getString("versionName");
				String showtcform = itemsArray.getJsonObject(i).getString("type");
				// instances is optional; when it is absent, null is passed on to
				// createConfiguration.
				JsonArray instancesToCreate = null;
				if (itemsArray.getJsonObject(i).containsKey("instances"))
					instancesToCreate = itemsArray.getJsonObject(i).getJsonArray("instances");
				for(String key:attr_obj.keySet()) {
					String value = attr_obj.getString(key);
					attr_map.put(key, value);
				}
				// type is put after the attributes, so it replaces an attribute that is also named
				// type.
				attr_map.put("type", showtcform);	
				XPortfolioUtils.beginUserFact(context, "MODIFY","");
				String pcObjectId = xPC.createConfiguration(context, parentId, attr_map, instancesToCreate);
				outputList.add(pcObjectId);				
				attr_map.clear();	
				// Physical id of pc to add in change action
				StringList selects = new StringList();
				selects.add("physicalid");
				DomainObject newpc = DomainObject.newInstance(context, pcObjectId);
				Map<?,?> busInfo = newpc.getInfo(context, selects);		
				String pcphysicalid = (String) busInfo.get("physicalid");
				// Prints the physical ids of the incoming relationships of the schema type
				// registered as relationship_ProductConfiguration, comma-joined if there are
				// several; the change action records this link id together with the parent and the
				// configuration's physical id.
				String relId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", pcObjectId,
						"to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration")
								+ "].physicalid",
						",");
				XPortfolioUtils.logChangeAction(context, "Create", relId, true, parentId,	pcphysicalid);
			}
			
			// The whole list of new ids, in item order, goes to the mask service in a single call.
			return ENOXMaskServices.getOutputUsingMask(context, outputList, mask);
		}
		catch(Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}  finally {			
			XPortfolioUtils.endUserFact(context);
		}
	}
	
	/**
	 * Updates the configuration input.objectID under input.parentID. API attribute keys are
	 * renamed to stored attribute names, and some values are translated; keys not named in the
	 * switch pass through unchanged. Keys match case-sensitively, while values are compared
	 * ignoring case.
	 */
	@uri("dspfl:updateProductConfiguration")
    @param(name = "default")    
	public JsonObjectBuilder updateProductConfiguration(Context context, JsonObject input, String mask) throws Exception {
		try {			
			XConfiguration pcService = new XConfiguration();
			String parentID = input.getString("parentID");
			String pcObjectID = input.getString("objectID");
			
			JsonObject attr_obj = input.getJsonObject("attributes");
			JsonArray instancesToUpdate = null;
			if (input.containsKey("instances"))
				instancesToUpdate = input.getJsonArray("instances");
			Map<String, String> pcAttributes = new HashMap<String, String>();
			for(String key:attr_obj.keySet()) {
				String actualKey = key;
				String value = attr_obj.getString(key);
				// For example {"rulesMode": "rulesmode_enforcerequiredoptions", "multiSelection":
				// "true"} yields Rule Evaluation Mode=Dependencies and Multi Selection
				// Allowed=true; a rulesMode or selectionMode value outside the listed ones is
				// stored as an empty string.
				switch(key) {
				case "completenessStatus":
					 actualKey = "Completeness Status";
					 break;
				case "rulesMode":
					actualKey = "Rule Evaluation Mode";
					String ruleEvaluationModeValue = "";
				
					if ("RulesMode_EnforceRequiredOptions".equalsIgnoreCase(value)) ruleEvaluationModeValue = "Dependencies";
					else if ("RulesMode_DisableIncompatibleOptions".equalsIgnoreCase(value)) ruleEvaluationModeValue = "Incompatibilities";
					else if ("RulesMode_SelectCompleteConfiguration".equalsIgnoreCase(value)) ruleEvaluationModeValue = "CompleteConfiguration";
					value = ruleEvaluationModeValue;
					
					break;
				case "multiSelection":
					actualKey = "Multi Selection Allowed";
					break;
				case "rulesActivation":
					actualKey = "Evaluate Rules";
					break;
				case "selectionMode":
					actualKey = "Selection Mode";
					String selectionModeValue = "";
					
					if ("selectionMode_Build".equalsIgnoreCase(value)) selectionModeValue = "Build";
					else if ("selectionMode_Refine".equalsIgnoreCase(value)) selectionModeValue = "Refine";
		
					value = selectionModeValue;
					break;
				// Valid and Invalid set Validation Status to Validation Passed or Validation
				// Failed, and any other value sets it to Not Validated. Rule Compliancy Status
				// keeps the raw value, so Valid stores Rule Compliancy Status=Valid and Validation
				// Status=Validation Passed.
				case "rulesCompliancyStatus":
					actualKey = "Rule Compliancy Status";
					String ruleComplianceStatus = "";
					
					if("Valid".equalsIgnoreCase(value)) ruleComplianceStatus = "Validation Passed";
					else if ("Invalid".equalsIgnoreCase(value)) ruleComplianceStatus = "Validation Failed";
					else ruleComplianceStatus = "Not Validated";
					
					pcAttributes.put("Validation Status", ruleComplianceStatus);
				}				 
				
				
				pcAttributes.put(actualKey, value);
			}	
		
			boolean isInstanceUpdated = pcService.updateProductConfiguration(context, parentID, pcObjectID, pcAttributes,instancesToUpdate);
			// A false result is not raised as an error: the caller gets a normal response holding
			// only a message field.
			if(isInstanceUpdated)
			{
				return ENOXMaskServices.getOutputUsingMask(context, pcObjectID, mask);
			}
			else {
				JsonObjectBuilder errorBuilder = Json.createObjectBuilder();
				errorBuilder.add("message", "Criteria instances not updated successfully" );
				return errorBuilder;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}
	}
	
	/**
	 * Returns the criteria instances of the model named by input.id as built by XConfiguration;
	 * the mask is not applied.
	 */
	@uri("dspfl:getCriteriaConfigurationInstances")
	@param(name = "default")
	public JsonObjectBuilder getCriteriaConfigurationInstances(Context context,JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		try {
			String modelObjectID = input.getString("id");
			XConfiguration pcService = new XConfiguration();
			outputAttributes = pcService.getCriteriaConfigurationInstances(context, modelObjectID);
		}
		catch(Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}   
		
		return outputAttributes;
	}
	
	/**
	 * Deletes the configurations listed in input.ids under input.parentId. The link ids are looked
	 * up and the change actions logged before deleteConfigurationVersions runs, while the objects
	 * still exist to be printed. An empty ids array does nothing and returns an empty object.
	 */
	@uri("dspfl:deleteConfigurations")
    @param(name = "default")
    public JsonObjectBuilder deleteConfigurations(Context context, JsonObject input, String mask) throws Exception
    {
        try {
            JsonArray JsonobjectIds = input.getJsonArray("ids");
            String parentId = input.getString("parentId");
            StringList objIds = new StringList();
    		String label = "";

            for(int i=0 ;i < JsonobjectIds.size() ; i++ ){
            	objIds.add(JsonobjectIds.getString(i));
                
            }
            if(objIds.size()>0) {
            	XPortfolioUtils.beginUserFact(context, "MODIFY","");
                // Keyed by link id, so an id repeated in the input is logged once, though the
                // repeat still reaches deleteConfigurationVersions; HashMap iteration means the
                // logs need not follow input order.
                Map<String, String> map_id_pcphysicalid = new HashMap<>();
                for (String pcid : objIds) {
            		String pclinkid = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", pcid,
            				"to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration")
            						+ "].physicalid",
            				",");
            		map_id_pcphysicalid.put(pclinkid, pcid); 
            		
            	}
                for (Map.Entry<String, String> entry : map_id_pcphysicalid.entrySet()) {
                	XPortfolioUtils.logChangeAction(context, "Delete",entry.getKey(), true, parentId, entry.getValue());
                }
                XConfiguration pcdelete = new XConfiguration();
		    	pcdelete.deleteConfigurationVersions(context, objIds);
           }     
            return Json.createObjectBuilder();
        }
        catch(Exception e) {
        	e.printStackTrace();
            String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
        } finally {			
			XPortfolioUtils.endUserFact(context);
		}
    }
}
