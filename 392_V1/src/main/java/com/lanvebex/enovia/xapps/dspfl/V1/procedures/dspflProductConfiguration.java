package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The <code>dspflProductConfiguration</code> class represents ENOVIA Product Configuration resources.
 *
 */
@SuppressWarnings("unused")
public class dspflProductConfiguration {


	private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflProductConfiguration");
	
	/**
	 * This Product Configuration Rest API adds/creates new Product Configurations in the system.
	 * A user fact is opened and then a Product Configuration is created for each item.
	 * The return is the list of IDs of the created Product Configurations.
	 * 
	 * @param context
	 * @param rootId
	 * @param jsonObject
	 *          The format for POST parameters format for this API is as below:
	 *          	jsonObject: {
						"items" : [
							{
					          "baseConfiguration": {
					              "identifier": "54FA03AE0000986457A79EC04CA7D69B"
					          },
							  "attributes": {
								"title" : "Standard1",
								"option" : "valued-1"
							  },
							  "selectedCriteria": [
								{
							        "criteria": {
							            "identifier": "53218714000035DA5FB913A1"
							        },
							        "instance": [
							            {
							                "identifier": "5321BC19000040016ADA14C5",
							                "parentId": "53218714000035DA5FB913A1"
							            },
							            {
							                "identifier": "5321A4B20000374F866E151C",
							                "parentId": "53218714000035DA5FB913A1"
							            }
							        ]
							    }
							  ]
							}
						]
	 *          }
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes") 
	@content(contentType="dspfl:ProductConfiguration",rootType="dspfl:ModelVersion")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure( exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary="create a new Product Configuration ", 
			description="create a new PC from an attribute list under given Model",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createProductConfigurationCustom",
			response = "dspfl:ProductConfiguration",
			tag="default")
	public List<String> createConfiguration(@context Context context, @rootID String rootId, jakarta.json.JsonObject jsonObject)
			throws Exception {
		try {
			_xLogger.trace("In dspflProductConfiguration.createConfiguration() ");

			// A missing "items" key makes getJsonArray return null, so the loop below fails with
			// an exception that surfaces as a 400.
			JsonArray productConfigurations = jsonObject.getJsonArray("items");
			JsonObject productConfiguration = null;
			String baseConfiguration = null;
			JsonArray selectedCriteria = null;
			List<String> pcIDList = new ArrayList<>();
			Map ootbAttrMap = new HashMap();
			Map customAttrMap = new HashMap();
			JsonObject baseConfigurationObj = null;
			for (int i=0; i< productConfigurations.size(); i++) {
				productConfiguration = productConfigurations.getJsonObject(i);
				JsonObject attributes = productConfiguration.getJsonObject("attributes");
				// An explicit "type" in the item overrides the schema's Product Configuration
				// type, and the chosen type is also written into the OOTB attribute map below.
				String mcadType = productConfiguration.containsKey("type") ? productConfiguration.getString("type") : PropertyUtil.getSchemaProperty(context,"type_ProductConfiguration");	
				//this section fetch from first level of parameter request body
				baseConfiguration = "";
				if (productConfigurations.getJsonObject(i).containsKey("baseConfiguration")) {
					baseConfigurationObj = productConfigurations.getJsonObject(i).getJsonObject("baseConfiguration");
					if(baseConfigurationObj.containsKey("identifier")) {
						baseConfiguration = baseConfigurationObj.getString("identifier");
					}
				}
				/*
				 * selecting Criteria is an optional field to select Model Configuration when creating new Product Configuration
				 * Optional IP:
				 * 	key: selectedCriteria
				 * 	value:array
				 */
				selectedCriteria = null;
				if (productConfigurations.getJsonObject(i).containsKey("selectedCriteria")) {
					selectedCriteria = productConfigurations.getJsonObject(i).getJsonArray("selectedCriteria");
				}
				
				// The two maps are shared across iterations and filled here, so they must be empty
				// on entry; the clear calls further down keep that rule.
				dspflUtils.processAttributes(context,"dspfl:ProductConfiguration", mcadType, attributes,
						ootbAttrMap, customAttrMap);
				ootbAttrMap.put("type",mcadType);
				_xLogger.trace("ootbAttributeMap = " + ootbAttrMap + " customAttrMap = " + customAttrMap);

				
				// A user fact is begun for every item, but only one endUserFact runs, in the
				// finally block after the whole loop.
				dspflUtils.beginUserFact(context,"MODIFY","");
				String pcId = dspflFactory.getProductConfigurationServices(context).createConfiguration(context,
						rootId, baseConfiguration, ootbAttrMap, selectedCriteria, customAttrMap);
				pcIDList.add(pcId);
				_xLogger.trace("pcIDList = " + pcIDList);

				/*
				 * Register a change action for the new PC:
				 * the PC relationship physicalid from the Model is passed as object name,
				 * the PC physical id is passed as object id
				 */	
				ootbAttrMap.clear();
				customAttrMap.clear();
				// Selects the physical id of the relationship pointing to the new PC, which is
				// recorded as the object name in the change action.
				String relPattern = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].physicalid";
				StringList selectionAttr = new StringList();
				selectionAttr.add("physicalid");
				selectionAttr.add(relPattern);
				DomainObject prodCon = DomainObject.newInstance(context, pcId);
				Map pcIdInfo = prodCon.getInfo(context, selectionAttr);
				String productConfigurationPhysicalID = (String)pcIdInfo.get("physicalid");
				String PCRelatedPhysicalID = (String)pcIdInfo.get(relPattern);
				_xLogger.trace("pcPid = " + productConfigurationPhysicalID);
				_xLogger.trace("pcRelPhysicalId = " + PCRelatedPhysicalID);	
				// The change action is logged only after the PC exists, since it needs both
				// physical ids read back from the created object.
				dspflUtils.logChangeAction(context, "Create" ,PCRelatedPhysicalID, true, rootId,productConfigurationPhysicalID);
			}
			// One id per input item, in input order; an empty "items" array returns an empty list.
			return pcIDList;
		} catch (Exception e) {
			// Every failure, including a bad request body, is reported as a 400 built from the
			// original exception.
			_xLogger.error("An error occurred: {}", e.getMessage(), e);
			throw new ENOXException(400,
					dspflError.getErrorMessage(context, e));
		}finally {
			// Runs on success and failure alike, and also when the exception came before any user
			// fact was begun.
			dspflUtils.endUserFact(context);
		}
	}
	
	

	/**
	 * This REST Service used to modify selectedCriteria of PC version
	 * modifyProductConfigurationSelectedCriteria modifies one Product Configuration at each time
	 * 
	 * @param context
	 * @param rootId
	 * @param contentId
	 * @param jsonObject
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes") 
	@content(contentType="dspfl:ProductConfiguration",rootType="dspfl:ModelVersion",operation=content.ContentOperation.MODIFY)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure( exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary="modifies a Product Configuration ", 
			description="Modifies a PC with values and options under given Model",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createProductConfigurationCustom",
			response = "dspfl:ProductConfiguration",
			tag="default")
	public String modifyProductConfigurationSelectedCriteria(@context Context context, @rootID String rootId, 
			@contentID String contentId, JsonObject jsonObject) throws Exception {
		
        try {
        	boolean isContentUpdated = false;
            // Only the presence of "selectedCriteria" is checked here; the whole request object is
            // passed on to the service, not just the array.
            JsonArray jsonArray = jsonObject.containsKey("selectedCriteria") ? jsonObject.getJsonArray("selectedCriteria") : null;
            if (jsonArray!= null) {
                isContentUpdated = dspflFactory.getProductConfigurationServices(context).modifyProductConfigurationSelectedCriteria(context,rootId,contentId,jsonObject);
            }
            // A request without "selectedCriteria" leaves the flag false and is rejected with the
            // same 400 as a failed update.
            if (!isContentUpdated) {        	
            	throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(
        				context,"XPortfolio.UpdatePC.SelectedCriteria.Unsucessful", new String[]{}));
            }
			return contentId;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
		}
	}
	

	
	
	/**
	 * This REST Service used to update attributes of PC version
	 * 
	 * @param context
	 * @param jsonObject
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes") 
	@cobot(operation = "dspfl:updateProductConfiguration")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public String updateProductConfiguration(Context context, JsonObject jsonObject) throws Exception {
		
        try {   
    		String parentId = jsonObject.getString("parentID");
			String objectId = jsonObject.getString("objectID");
        	JsonObject attributes = jsonObject.getJsonObject("attributes");
        	
        	JsonArray instances = null;
        	if(jsonObject.containsKey("instances")) {
        		instances = jsonObject.getJsonArray("instances");
        	}
            Set<String> KeySet =  attributes.keySet();
            Map attributeMap = new HashMap();
            String ruleEvalMode = "";
            for (String key : KeySet) {
            	// Every attribute value must be a JSON string; a number or boolean makes getString
            	// throw, which ends in a 400.
            	String value = attributes.getString(key);
                switch (key) {
                case "rulesMode":
                    // Matching ignores case; an unrecognised rulesMode value still stores an empty
                    // Rule Evaluation Mode rather than skipping the key.
                    if("RulesMode_EnforceRequiredOptions".equalsIgnoreCase(value)) {
                    	ruleEvalMode = "Dependencies";
                    } else if("RulesMode_DisableIncompatibleOptions".equalsIgnoreCase(value)) {
                    	ruleEvalMode = "Incompatibilities";
                    } else if("RulesMode_SelectCompleteConfiguration".equalsIgnoreCase(value)) {
                    	ruleEvalMode = "CompleteConfiguration";
                    } 
                    attributeMap.put("Rule Evaluation Mode",ruleEvalMode);
                   break;
                case "rulesActivation":
                	attributeMap.put("Evaluate Rules",value);
                	break;
                case "multiSelection":
                	attributeMap.put("Multi Selection Allowed",value);
                	break;
                // Setting the compliancy status also derives Validation Status: "Valid" gives
                // "Validation Passed", "Invalid" gives "Validation Failed", and any other value
                // gives "Not Validated".
                case "rulesCompliancyStatus":
                	attributeMap.put("Rule Compliancy Status",value);
                	String validationState = "";
                	if("Valid".equalsIgnoreCase(value)) {
                		validationState = "Validation Passed";
                	}
                	else if("Invalid".equalsIgnoreCase(value)) {
                		validationState = "Validation Failed";
                	}
                	else {
                		validationState = "Not Validated";
                	}
                	attributeMap.put("Validation Status",validationState);
                 	break;
                case "completenessStatus":
                	attributeMap.put("Completeness Status",value);
                 	break;
                case "selectionMode":
                	// An unrecognised selection mode is stored as an empty string.
                	String selectionMode = "";
                	if("selectionMode_Build".equalsIgnoreCase(value)) {
                		selectionMode = "Build";
                	}
                	else if("selectionMode_Refine".equalsIgnoreCase(value)) {
                		selectionMode = "Refine";
                	}
                	attributeMap.put("Selection Mode",selectionMode);
                 	break;
                default:
                	// Keys with no mapping are passed through under their request name unchanged.
                	attributeMap.put(key, value);
                    break;
                }
            }
            
            
            // The instances value is null when the request has no "instances" key.
            boolean isCriteriaUpdated = dspflFactory.getProductConfigurationServices(context).updateProductConfiguration(context, parentId, objectId, attributeMap, instances);
	                
			if (!isCriteriaUpdated) {        	
				throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(
				context,"XPortfolio.UpdatePC.CriteriaInstance.Unsucessful", new String[]{}));
			}
			
			return objectId;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
		}
	}
	
	
    /**
     * This REST Service returns the criteria configuration instances of the given object.
     * Rejected instances are filtered out unless "filterRejected" is false.
     * 
     * @param context
     * @param jsonObject
     * @return
     * @throws Exception
     */
	@cobot(operation = "dspfl:getCriteriaConfigurationInstances")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder getCriteriaConfigurationInstances(Context context, JsonObject jsonObject) throws Exception {
		
        try {
        	ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
        	// filterRejected defaults to true when it is absent, JSON null, or not a boolean; only
        	// an explicit false turns filtering off.
        	boolean filterRejectedInstances = jsonObject.containsKey("filterRejected") ? 
        			(jsonObject.isNull("filterRejected") ? true : jsonObject.getBoolean("filterRejected",true)) : true;
        	enoxJsonObjectBuilder = dspflFactory.getProductConfigurationServices(context).getCriteriaConfigurationInstances(context,jsonObject.getString("id"), filterRejectedInstances);

            return enoxJsonObjectBuilder;

		} catch (Exception e) {

			e.printStackTrace();

			throw new ENOXException(400, dspflError.getErrorMessage(context, e));

		}

	}
	
	
    /**
    * This REST Service deletes the given Product Configurations under a Model.
    * A delete change action is registered for each Product Configuration before deletion.
    * 
    * @param context
    * @param jsonObject
    *          "ids": physical ids of the Product Configurations to delete
    *          "parentId": id of the Model
    * @return
    * @throws Exception
    */

	@cobot(operation = "dspfl:deleteConfigurations")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
   public ENOXJsonObjectBuilder deleteConfigurations(Context context, JsonObject jsonObject) throws Exception {
		
        try {
        	final JsonArray jsonIds = jsonObject.getJsonArray("ids");
        	String modelId = jsonObject.getString("parentId");

        	StringList ids = new  StringList();
            ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
    		String pcRelId = "";
			for (int i = 0; i < jsonIds.size(); i++) {
				ids.add(jsonIds.getString(i));			
			}
			// An empty "ids" array skips all work, including beginning a user fact, and returns an
			// empty builder.
			if ((ids.size() > 0)) {
                dspflUtils.beginUserFact(context,"MODIFY","");
				//Create a map for PC relationship physical ID and PC ID
				Map<String, String> mapPCRelPhyId = new HashMap<String, String>();

				for (String contentId : ids) {
     				String[] mqlParams = { contentId, "to["+PropertyUtil.getSchemaProperty(context,"relationship_ProductConfiguration")+"].physicalid", "," };
					// With ',' as the dump separator, a PC with several incoming relationships
					// yields a comma-joined string as its key.
					String pcRelPhyId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", mqlParams);
					mapPCRelPhyId.put(pcRelPhyId, contentId);
				}
				for (Map.Entry<String, String> entry : mapPCRelPhyId.entrySet()) {
					pcRelId = entry.getKey();
					// Change actions are logged before the deletion, while the relationships can
					// still be queried.
					dspflUtils.logChangeAction(context, "Delete", pcRelId, true, modelId, entry.getValue());
                }
				dspflFactory.getProductConfigurationServices(context).deleteConfigurationVersions(context, ids);
			}
			return enoxJsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
		}
		finally {
			dspflUtils.endUserFact(context);
		}
	}
	
	
    /**
     * Returns whether complete configuration is enabled for Product Configurations.
     * @param context
     * @return
     * @throws Exception
     */  
	
	@cobot(operation = "dspfl:isPCCompleteCfgEnabled")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder isPCCompleteCfgEnabled(@context Context context) throws Exception {
		ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
     	try {
			// Any service result other than "true", ignoring case and surrounding whitespace, is
			// reported as false.
			enoxJsonObjectBuilder.add("status", Boolean.parseBoolean(dspflFactory.getProductConfigurationServices(context).isPCCompleteCfgEnabled(context).trim()));
			return enoxJsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,
					dspflError.getErrorMessage(context, e));
		}
	}
        
   	
        
    /**
     * Returns whether the refine selection mode is enabled for Product Configurations.
     * @param context
     * @return
     * @throws Exception
     */
	
	@cobot(operation = "dspfl:isRefineModeEnabled")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder isRefineModeEnabled(@context Context context) throws Exception {
		ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
     	try {
			// The same parsing applies: any value other than "true" gives a status of false.
			enoxJsonObjectBuilder.add("status", Boolean.parseBoolean(dspflFactory.getProductConfigurationServices(context).isRefineModeEnabled(context).trim()));
			return enoxJsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,
					dspflError.getErrorMessage(context, e));
		}
	}
    
	/**
     * To enable/disable complete configuration in Product Configuration according to the given "mode".
     * @param context
     * @param jsonObject
     * @return
     * @throws Exception
     */
	@cobot(operation = "dspfl:enablePCCompleteCfg")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder enablePCCompleteCfg(@context Context context,JsonObject jsonObject) throws Exception {
		ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
        // Read outside the try block, so a missing or non-string "mode" is not turned into an
        // ENOXException by the catch below.
        String value = jsonObject.getString("mode");
		try {
			enoxJsonObjectBuilder.add("message", dspflFactory.getProductConfigurationServices(context).enablePCCompleteCfg(context,value));
			return enoxJsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,
					dspflError.getErrorMessage(context, e));
		}
		
	}

	/**
     * To set the refine selection mode of Product Configuration according to the given "mode".
     * @param context
     * @param jsonObject
     * @return
     * @throws Exception
     */
	@cobot(operation = "dspfl:enableRefineMode")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder setRefineMode(@context Context context,JsonObject jsonObject) throws Exception {
		ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
        // Read outside the try block like the one above, so a bad "mode" escapes the 400 wrapping.
        String value = jsonObject.getString("mode");
		try {
			enoxJsonObjectBuilder.add("message", dspflFactory.getProductConfigurationServices(context).setRefineMode(context,value));
			return enoxJsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,
					dspflError.getErrorMessage(context, e));
		}
	}
	
	/**
     * This REST Service is used to set the default rule evaluation mode according to the given "mode".
     * @param context
     * @param jsonObject
     * @return
     * @throws Exception
     */
	@cobot(operation = "dspfl:setDefaultRuleEvalMode")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder setDefaultRuleEvalMode(@context Context context, JsonObject jsonObject) throws Exception {
		ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
		// Read outside the try block as well, with the same effect on a missing or bad "mode".
		String value = jsonObject.getString("mode");
		try {
			enoxJsonObjectBuilder.add("message", dspflFactory.getProductConfigurationServices(context).setDefaultRuleEvalMode(context,value));
			return enoxJsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,
					dspflError.getErrorMessage(context, e));
		}
	}
    
	
    /**
     * This REST service is used to get the default Evaluate Rules and Rule Evaluation Mode values.
     * 
     * @param context
     * @param jsonObject
     * @return
     * @throws Exception
     */
	@cobot(operation = "dspfl:getDefaultRuleEvalMode")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder getDefaultRuleEvalMode(@context Context context, JsonObject jsonObject) throws Exception {
		ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
		try {
			Map jsonMap  = dspflFactory.getProductConfigurationServices(context).getDefaultRuleEvalMode(context);
			enoxJsonObjectBuilder.add("evaluateRules", jsonMap.get("evaluateRules"));
			enoxJsonObjectBuilder.add("ruleEvaluationMode", jsonMap.get("ruleEvaluationMode"));
			return enoxJsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,
					dspflError.getErrorMessage(context, e));
		}
	}

}
