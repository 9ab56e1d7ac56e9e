/*
 * Exposes model and model-version operations as service procedures: reading physical items,
 * requirements, documents and model versions; creating, versioning, updating, cloning and deleting
 * model versions; and removing or deleting documents. Each procedure pulls its fields from the
 * JSON input and delegates to a new XModel. Any failure is wrapped as an ENOXException with status
 * 500 carrying the cause's message. Creation, versioning and deletion are bracketed by
 * beginUserFact and a finally-step endUserFact, and they record change actions through
 * logChangeAction. The two reads that need it first forward the context's mcsUrl custom data to
 * XPortfolioUtils when present.
 */
package com.lanvebex.enovia.xapps.dspfl;

import com.lanvebex.enovia.xapps.annotations.classes;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.uri;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskservices.ENOXMaskServices;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xportfolio.XModel;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;

import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

public class ModelService
{
	/**
	 * Returns the references of the model named by input.id as built by XModel; a missing id fails
	 * the call with status 500 because getString throws.
	 */
	@uri("dspfl:getModelPhysicalItems")
    @param(name = "default")
	public JsonObjectBuilder getModelPhysicalItems(Context context,JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		try {
			// setMcsURL is called only when the context carries an mcsUrl value; otherwise the
			// call is skipped.
			String mcsurl = context.getCustomData("mcsUrl");
			if (mcsurl != null) {
				XPortfolioUtils.setMcsURL(mcsurl);
			}
			String objectId = input.getString("id");
			XModel modelInstance = new XModel();
			outputAttributes = modelInstance.getReferencesFromModel(context, objectId);
		}
		catch(Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}     
		return outputAttributes;		
	}
	
	/**
	 * Creates one model per entry of input.items and returns the new ids shaped by the mask. Each
	 * item must carry type, versionName and string-valued attributes. The OpenAPI annotation marks
	 * this procedure as external.
	 */
	@uri("dspfl:createModel")
    @classes("dspfl:ModelVersion")
    @param(name = "default")
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.external,
        summary= "create a new Model ",
        description = "create a new Model from an attribute list",
        bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
        response = "dspfl:ModelVersion",
        tag = "default"
    )
	public JsonObjectBuilder createModel(Context context,JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		XModel modelInstance = new XModel();
		StringList outputList = new StringList ();
		
		try {
			Map<String, String> attr_map = new HashMap<String, String>();
			JsonArray itemsArray = input.getJsonArray("items");
			int items_size = itemsArray.size();
			
			// attr_map is reused across items: it is filled from the item's attributes, then
			// revision (taken from versionName) and type are put last so they override same-named
			// attributes, passed to createModel and cleared before the next item.
			for (int i=0; i<items_size;i++) {
				JsonObject jsonObject = itemsArray.getJsonObject(i);
				String showtcform = jsonObject.getString("type");
				String revision = jsonObject.getString("versionName");
				JsonObject attr_obj = jsonObject.getJsonObject("attributes");
				
				for(String key:attr_obj.keySet()) {
					String value = attr_obj.getString(key);
					attr_map.put(key, value);
				}
				attr_map.put("revision", revision);
				attr_map.put("type", showtcform);
				XPortfolioUtils.beginUserFact(context, "MODIFY","");
				String modelObjectId = modelInstance.createModel(context, attr_map); // model attribute list for creation
				outputList.add(modelObjectId);
				attr_map.clear();
				
				// Each created model gets its own Create change action, logged right after its
				// creation inside the user fact.
				XPortfolioUtils.logChangeAction(context, "Create",modelObjectId,null);
			}
			
			outputAttributes = ENOXMaskServices.getOutputUsingMask(context, outputList, mask);
		}
		
		catch(Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}    
		finally {			
			XPortfolioUtils.endUserFact(context);
		}
		return outputAttributes;		
	}
	
	/**
	 * Creates a new version of input.sourceObjectID and returns it as {"value": id}; the mask is
	 * not applied here.
	 */
	@uri("dspfl:createModelVersion")
    @param(name = "default")
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.internal,
        summary= "create a new Model Version ",
        description = "create a new Model Version from an attribute list",
        bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
        response = "dspfl:ModelVersion",
        tag = "default"
    )
	public JsonObjectBuilder createModelVersion(Context context,JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		XModel modelInstance = new XModel();
		String modelVersionObjectId = new String();
		
		try {
			Map<String, String> attr_map = new HashMap<String, String>();
			String sourceObjectID = input.getString("sourceObjectID");
			String actionName = input.getString("intent");
			JsonObject attr_obj = input.getJsonObject("attributes");
			// title is required, since getString throws when it is absent. It is removed from the
			// attribute map and passed to createModelVersion as its own argument.
			String title = attr_obj.getString("title");
			
			for(String key:attr_obj.keySet()) {
				String value = attr_obj.getString(key);
				attr_map.put(key, value);	
			}
			attr_map.remove("title");	// filtering attr title for ModelVersion creation
			// Only the exact intent Evolution is renamed to Revision; any other intent, including
			// other casings, is passed through unchanged.
			actionName = actionName.equals("Evolution") ? "Revision": actionName;
			HashMap<String, String> options = new HashMap<String, String>();
			XPortfolioUtils.beginUserFact(context, "LogUnderAction","");
			modelVersionObjectId = modelInstance.createModelVersion(context, sourceObjectID, actionName, attr_map,options,title); //modelVersion attribute list for revision
			// Two change actions are logged: Create for the new version, with the source id as its
			// last argument, then NewVersion on the source itself.
			XPortfolioUtils.logChangeAction(context, "Create", modelVersionObjectId,false, null,null,sourceObjectID);
			XPortfolioUtils.logChangeAction(context, "NewVersion",sourceObjectID,null);
				
			outputAttributes.add("value", modelVersionObjectId);
		}
		catch(Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}      
		finally {			
			XPortfolioUtils.endUserFact(context);
		}	
		return outputAttributes;
	}
	
	/**
	 * Updates the attributes of input.id and returns an empty object. An empty id or empty
	 * attributes skips updateModelVersion without error. No user fact is opened and no change
	 * action is logged here.
	 */
	@uri("dspfl:updateModelVersion")
    @param(name = "default")
	public JsonObjectBuilder updateModelVersion(Context context,JsonObject input, String mask) throws Exception{
		XModel modelInstance = new XModel();
		String modelObjectId = new String();
		
		try {
			Map<String, String> attr_map = new HashMap<String, String>();
			String objectId = input.getString("id");
			JsonObject attr_obj = input.getJsonObject("attributes");
			
			for(String key:attr_obj.keySet()) {
				String value = attr_obj.getString(key);
				attr_map.put(key, value);	
			}
			if(!objectId.isEmpty() && attr_map.size()>0) {
				modelInstance.updateModelVersion(context, objectId, attr_map);
			}
		}
		
		catch(Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}     
		return Json.createObjectBuilder();		
	}
    
	/**
	 * Deletes the model versions in input.ids, then logs a Delete change action for each id in
	 * input order. An empty ids array does nothing but still reaches endUserFact in the finally
	 * step.
	 */
	@uri("dspfl:deleteModelVersions")
    @param(name = "default")
    public JsonObjectBuilder deleteModelVersions(Context context,JsonObject input, String mask) throws Exception{
    	XModel modelVersionInstance = new XModel();
    	try {
    		JsonArray JsonobjectIds = input.getJsonArray("ids");
            StringList objIds = new StringList();
            String label = "";

            for(int i=0 ;i < JsonobjectIds.size() ; i++ ){
            	objIds.add(JsonobjectIds.getString(i));
              
            }
            if(objIds.size()>0) {
            	XPortfolioUtils.beginUserFact(context, "MODIFY","");
            	modelVersionInstance.deleteModelVersions(context, objIds);
            	
            	for (String id : objIds) {
            		XPortfolioUtils.logChangeAction(context, "Delete",id, "");
                }
            }
            
    		return Json.createObjectBuilder();
    	}
    	catch(Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}  
    	finally {			
			XPortfolioUtils.endUserFact(context);
		}
    }
	
	/**
	 * Returns the requirements of the model named by input.id as built by XModel.
	 */
	@uri("dspfl:getRequirements")
	@param(name = "default")
	public JsonObjectBuilder getRequirements(Context context,JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		String modelObjectID = "";
		try {
			modelObjectID = input.getString("id");
			XModel modelInstance = new XModel();
			outputAttributes = modelInstance.getRequirements(context, modelObjectID);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}      
		return outputAttributes;
	}

	/**
	 * input.docType is required and is passed to XModel.getDocuments as the document type
	 * alongside the model id.
	 */
	@uri("dspfl:getDocuments")
	@param(name = "default")
	public JsonObjectBuilder getDocuments(Context context,JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		String modelObjectID = "";
		try {
			modelObjectID = input.getString("id");
			String type = input.getString("docType");
			XModel modelInstance = new XModel();
			outputAttributes = modelInstance.getDocuments(context, modelObjectID, type);
			
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}      
		return outputAttributes;
	}
	
	@uri("dspfl:removeDocuments")
	@param(name = "default")
	public JsonObjectBuilder removeDocuments(Context context, JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		String modelObjectID = "";
		try {
			modelObjectID = input.getString("id");
			// docIds is fetched with get and cast, so a missing key passes null on to XModel,
			// while a value that is not an array fails the call with status 500.
			JsonArray modelDocIds = (JsonArray)input.get("docIds");
			XModel modelInstance = new XModel();
			outputAttributes = modelInstance.removeDocuments(context, modelObjectID, modelDocIds);
			
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}      
		return outputAttributes;
	}
	
	@uri("dspfl:deleteDocuments")
	@param(name = "default")
	public JsonObjectBuilder deleteDocuments(Context context, JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		try {
			// Same docIds handling as removeDocuments, but no model id is read: only the listed
			// documents are handed to deleteDocuments.
			JsonArray ModelDocIds = (JsonArray)input.get("docIds");
			XModel modelInstance = new XModel();
			outputAttributes = modelInstance.deleteDocuments(context,ModelDocIds);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}     
		return outputAttributes; 
	}
		
	/**
	 * Clones the model version named by input.parentID under the given title and returns the new
	 * id through the mask. All four flags must be present as JSON booleans, since getBoolean
	 * throws otherwise.
	 */
	@uri("dspfl:cloneModelVersion")
	@param(name = "default")
	public JsonObjectBuilder cloneModelVersion(Context context, JsonObject input, String mask) throws Exception{
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		StringList outputList = new StringList ();
		try {
			String sourceObjectId = input.getString("parentID");
			String title = input.getString("title");
			boolean cloneVariability =input.getBoolean("isCloneVariability");
			boolean cloneUninstanciated = input.getBoolean("isCloneProductConfigurations");		
			boolean cloneRequirements = input.getBoolean("isCloneRules");
			boolean cloneDocuments = input.getBoolean("isCloneDocuments");
			String relationName = input.getString("prefix");
			XModel modelInstance = new XModel();
			// Arguments follow the callee's order, not the input's: isCloneRules is passed as the
			// requirements flag ahead of isCloneProductConfigurations, and prefix is passed as
			// relationName.
			String clonedObjectId = modelInstance.cloneModelVersion(context,title, sourceObjectId, cloneVariability, cloneRequirements, cloneUninstanciated, cloneDocuments, relationName);
			outputList.add(clonedObjectId);
			outputAttributes = ENOXMaskServices.getOutputUsingMask(context, outputList, mask);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}    
	 
		return outputAttributes; 
	}
	
	/**
	 * Static and shared by every caller, so it is set, used and reset only while holding the
	 * ModelService class lock.
	 */
	public static String sortKey = "";
	/**
	 * Lists model versions with isShowLatestObsolete fixed to true. The ModelService class lock is
	 * held across the whole lookup, so concurrent requests on any instance run one at a time and
	 * each sees only its own sortKey. A request without sortKey runs with the empty key left by
	 * the previous reset.
	 */
	@uri("dspfl:getMyModelVersions")
    @param(name = "default")
	public JsonObjectBuilder getMyModelVersions(Context context,JsonObject input, String mask) throws Exception {
		JsonObjectBuilder outputAttributes = Json.createObjectBuilder();
		XModel modelInstance = new XModel();
		boolean isShowLatestObsolete = true;
		
		try {
			synchronized (ModelService.class) {
			try {
			if (input.containsKey("sortKey"))
					sortKey = input.getString("sortKey");
			String mcsurl = context.getCustomData("mcsUrl");
			if (mcsurl != null) {
				XPortfolioUtils.setMcsURL(mcsurl);
			}
			outputAttributes = modelInstance.getModelVersions(context,isShowLatestObsolete);
			} finally {
			// Reset on success and on failure, so the sort key never carries over to the next
			// request.
			sortKey = "";
			}
			}
		}
		
		catch(Exception e) {
			// Reached only after the inner finally has reset sortKey and the lock has been
			// released.
			e.printStackTrace();
			String msg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, msg);
		}     
		return outputAttributes;		
	}
}
