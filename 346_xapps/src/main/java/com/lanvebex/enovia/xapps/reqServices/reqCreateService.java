/*
 * Creates requirement or specification objects from an items payload. GetAttributesFromJson
 * flattens each item into a map. For each map, create then resolves the type, vault, policy and
 * first revision, creates the object, sets its Title, description and customer attributes, and
 * collects the new ids in item order. Objects are created one at a time, so a failure on a later
 * item leaves the earlier ones in place.
 */
package com.lanvebex.enovia.xapps.reqServices;

import com.lanvebex.enovia.xapps.dsreq.implementations.dsreqResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.requirements.ReqSchemaUtil;
import com.lanvebex.requirements.ReqServices;
import com.lanvebex.requirements.UnifiedAutonamingServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class reqCreateService {

	dsreqResourceHandler dsreqResourceBundle= new dsreqResourceHandler();

	
	/**
	 * Returns one id per item, or an empty list when items is empty; requirementType is used only
	 * for items whose type is empty.
	 */
	public StringList create(Context context,JsonObject inputJson,String requirementType) throws Exception{
		StringList newReqIds=new StringList();
		String objectId = null;
		String chactionId  = null;
		String sId = null;
		
		MapList inputAttributes=GetAttributesFromJson(inputJson);
		
		for(int i=0;i<inputAttributes.size();i++){
			
			Map sanitizedmap = (Map) inputAttributes.get(i);
			DomainObject requirement = new DomainObject();
			String createsRel = "";

			String type=null;
			// The "type" key is always present because GetAttributesFromJson writes the item type
			// there, so the fallback applies only when that type is an empty string.
			if(sanitizedmap.containsKey("type")&&!sanitizedmap.get("type").equals("")&& !sanitizedmap.get("type").equals(null))
				type=(String) sanitizedmap.get("type");
			else type=requirementType;
			
			// Get the change action ID from the input attributes
			if(sanitizedmap.containsKey("ChangeActionID"))
				chactionId=(String) sanitizedmap.get("ChangeActionID");
		
			String vault=null;
			if(sanitizedmap.containsKey("vault"))
				vault=(String) sanitizedmap.get("vault");
			else vault=context.getVault().getName();
			
			//To get custom default Policy defined for the type
			String policy=null;
			if(sanitizedmap.containsKey("policy"))
				policy=(String) sanitizedmap.get("policy");
			else {
				// With no explicit policy, a custom default policy configured for the type is
				// resolved to its schema name; if none is configured, the type's default policy is
				// used.
				String customDefaultPolicy=ReqServices.getCustomDefaultPolicy(context, type);
				if(null!=customDefaultPolicy&&!customDefaultPolicy.isEmpty()){
					policy=ReqSchemaUtil.getSchemaProperty(context, customDefaultPolicy);
				}else{
					policy=requirement.getDefaultPolicy(context,type);
				}
			}
			
			String owner=null;
			if(sanitizedmap.containsKey("owner"))
				owner=(String) sanitizedmap.get("owner");
			else owner=context.getUser();
			
			// The revision depends on the resolved policy, so this step must follow policy
			// resolution; it can be null or empty, as getDefaultRevision explains.
			String revision = getDefaultRevision(context, policy);

			if(isA(objectId))//object id given
			{
				// When a name is set, the object is created under it unless one with the same
				// type, name, revision and vault already exists; in that case an autonamed object
				// is made instead.
				BusinessObject busCheck = new BusinessObject(type, objectId, revision, vault);
				if(!busCheck.exists(context))
					requirement.createObject(context,type,objectId,revision,policy,vault);
				else
					requirement.setId(UnifiedAutonamingServices.createObjectWithAutoName(context,type,policy,revision,vault));
			}
			else
			{
				requirement.setId(UnifiedAutonamingServices.createObjectWithAutoName(context,type,policy,revision,vault));
			}
			//Retrieve name property
			String autonameSeparator = UnifiedAutonamingServices.getAutonameSeparator(context);
			String sName = requirement.getInfo(context,"name");
			sId = requirement.getInfo(context,"id");
			// The suffix is the text after the last separator: for the name "R-0042" and the
			// separator "-" it is "0042", giving the fallback title "Requirement0042". With no
			// separator, lastIndexOf returns -1, so the whole name is kept.
			String postFix = sName.substring(sName.lastIndexOf(autonameSeparator) + 1);


			String autoGenId = type + ""+ postFix;

			String title = null;
			if(sanitizedmap.containsKey("title")) {
				title=(String) sanitizedmap.get("title");
			} else {
				title= autoGenId;
			}
			if (null == title || title.trim().equalsIgnoreCase("") )
				title = autoGenId;
			
			requirement.setAttributeValue(context, "Title", title);
			
			if(sanitizedmap.containsKey("description"))
				requirement.setDescription(context,(String) sanitizedmap.get("description"));
			
			if(sanitizedmap.containsKey(reqConstants.CUSTOMER_ATTRIBUTES))
				setCustomerAttributesValues(context, requirement, (JsonObject) sanitizedmap.get(reqConstants.CUSTOMER_ATTRIBUTES));
			
			newReqIds.add(sId);
			
		}
		return newReqIds;
		
	}

	
	/**
	 * Extension keys hold nested objects whose entries are set as "extension.attribute"; for
	 * example, {"XP_Requirement_Ext":{"Cost":"5"}} sets XP_Requirement_Ext.Cost. Other keys are
	 * set directly and need string values. Any failure becomes a 400 ENOXException with a
	 * translated message, and attributes already set are not undone.
	 */
	private void setCustomerAttributesValues(Context context, DomainObject object, JsonObject customerAttributes) throws Exception {
		Iterator<String> it = customerAttributes.keySet().iterator();
		try{
		while (it.hasNext()) {
			String key = it.next();
			if(key.equals(reqConstants.XP_REQUIREMENTSPECIFICATION_EXT) ||
					key.equals(reqConstants.XP_REQUIREMENT_EXT) ) {
				JsonObject tmp = customerAttributes.getJsonObject(key);
				for (String skey : tmp.keySet()) {
					String val = tmp.getString(skey);
					object.setAttributeValue(context, key + "." + skey, val);
				}
			}
			else {
		 		object.setAttributeValue(context, key, customerAttributes.getString(key));
			}
	 		
		}
		}catch(Exception e){
			throw new ENOXException(400,dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid", new String[0]));
		}
	}


	/**
	 * Prefers the first value of the major sequence, then that of the minor sequence. Returns null
	 * when the policy has neither, and an empty string when opening or reading the policy fails.
	 */
	private String getDefaultRevision(Context context, String policy) {
		String defaultRevision = null;
		Policy policyObj = new Policy(policy);
		try {
			policyObj.open(context);

			if (policyObj.hasMajorSequence(context)) {
				defaultRevision = policyObj.getFirstInMajorSequence(context);
            }
			else if (policyObj.hasSequence(context)) {
				defaultRevision = policyObj.getFirstInMinorSequence(context);
            }

			policyObj.close(context);
		}
		catch (MatrixException e) {
			return "";
		}
		return defaultRevision;
	}

	/**
	 * True only for a string that is non-null, non-empty and not "null" in any letter case.
	 */
	private boolean isA(String str)
	{
		if(str!=null && !str.equalsIgnoreCase("") && !str.equalsIgnoreCase("null"))
			return true;
        return false;
    }
	
	/**
	 * Expects an "items" array in which each item has an "attributes" object and string
	 * "versionName" and "type" fields; otherwise the JsonObject getters throw. Attribute values
	 * must be strings, except customerAttributes, which is kept as an object.
	 */
	private MapList GetAttributesFromJson(JsonObject object){
		MapList returnmap = new MapList();
		JsonArray objects=object.getJsonArray("items");
		for(int i=0; i<objects.size(); i++){
			Map tempmap=new HashMap();
			JsonObject obj=objects.getJsonObject(i).getJsonObject("attributes");
			String oversion=objects.getJsonObject(i).getString("versionName");
			String otype=objects.getJsonObject(i).getString("type");
			// Create a Iterator object
	        Iterator iterator = obj.keySet().iterator();
	        while(iterator.hasNext()) {
	            // Retrieve key
	            String key = (String)iterator.next();
	            if(key.equals(reqConstants.CUSTOMER_ATTRIBUTES)) {
	            	tempmap.put(key, obj.getJsonObject(key));
				}
	            else tempmap.put(key, obj.getString(key));
	        }
	        // This is written after the attributes, so the item's type replaces any "type" key
	        // among them.
	        tempmap.put("type",otype);
			returnmap.add(tempmap);
		}
		
		return returnmap;
	}

}
