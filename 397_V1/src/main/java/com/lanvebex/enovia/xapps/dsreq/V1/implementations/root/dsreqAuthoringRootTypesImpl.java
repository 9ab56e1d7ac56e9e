/*
 * Creates root requirement objects from the "items" array of a JSON payload; each subclass
 * supplies only the default type. createRootObject calls create, which first flattens every item
 * into a map through GetAttributesFromRootPayload. For each map it then resolves the type, vault
 * and policy, and creates an auto-named object at the policy's first revision. It sets Title,
 * description and customer attributes, and logs a change event when work is under change. The ids
 * of the created objects are returned in payload order, and any failure is wrapped into an
 * ENOXExceptionER.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.root;

import com.lanvebex.enovia.xapps.dsreq.V1.common.dsreqConstants;
import com.lanvebex.enovia.xapps.dsreq.implementations.dsreqResourceHandler;
import com.lanvebex.enovia.xapps.dsreq.interfaces.IdsreqAuthoringRootTypes;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.requirements.ReqChangeActionHelpers;
import com.lanvebex.requirements.ReqSchemaUtil;
import com.lanvebex.requirements.ReqServices;
import com.lanvebex.requirements.UnifiedAutonamingServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class dsreqAuthoringRootTypesImpl implements IdsreqAuthoringRootTypes {

	private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");

	/**
	 * Supplies translated messages for the 400 payload errors thrown below.
	 */
	dsreqResourceHandler dsreqResourceBundle = new dsreqResourceHandler();
	
	/**
	 * Declared final, so subclasses cannot change the creation flow and only choose the default
	 * type through getTypeRootObject.
	 */
	@Override
    public final StringList createRootObject(Context context, JsonObject jsonObjectinputBody) 
        throws ENOXException {
        _log.entry("dsreqAuthoringRootTypesImpl.createRootObject - type : {}", getTypeRootObject());
        _log.debug("inputs : inputs : {}", jsonObjectinputBody.toString());
        
        StringList res = new StringList();
        try {
            res = create(context, jsonObjectinputBody, getTypeRootObject());
        } catch (Exception e) {
            // Every exception is wrapped, including the 400 ENOXExceptions raised inside create.
            throw new ENOXExceptionER(context,e);
        }
        return res;
    }
    /**
     * Default type for items whose type is missing or blank; each subclass returns a fixed name.
     */
    abstract public String getTypeRootObject();
    
	private StringList create(Context context, JsonObject jsonObjectinputBody, String defaultObjectType) throws Exception {
        long start = System.currentTimeMillis();
		_log.trace("start dsreqAuthoringRootTypesImpl.create in {} milliseconds",start);
		// Checked before parsing, so a body without items gets the translated itemsRequired
		// message instead of a failure inside getJsonArray.
		if(!jsonObjectinputBody.containsKey("items")){
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid.itemsRequired", new String[] {}));
		}

		StringList StringListObjId = new StringList();
		MapList requirementObjectParamsList =	GetAttributesFromRootPayload(context, jsonObjectinputBody);

		Iterator<?> requirementObjectParamsListIterator = requirementObjectParamsList.iterator();

		while (requirementObjectParamsListIterator.hasNext())
		{
			Map<?, ?> objectInfo = (Map<?, ?>)requirementObjectParamsListIterator.next();

			DomainObject newRequirement = new DomainObject();
			String type = getString(objectInfo, "type");
            // A blank type counts as missing. For example, "  " becomes null and then the subclass
            // default, such as "Chapter".
            if(type != null && type.trim().isEmpty()){
                type = null;
            }
			if(type == null){
				type = defaultObjectType;
			}
			String vault = getString(objectInfo, "vault");
			// With no vault attribute, the object goes to the vault of the current context.
			if(vault == null){
				vault = context.getVault().getName();
			}
			String policy = getString(objectInfo, "policy");
			// The policy is picked in this order: the payload value, then the custom default
			// policy for the type resolved through getSchemaProperty, then the default policy of
			// DomainObject for the type.
			if(policy == null){
				String customDefaultPolicy = ReqServices.getCustomDefaultPolicy(context, type);
				if(customDefaultPolicy != null && !customDefaultPolicy.isEmpty()){
					policy = ReqSchemaUtil.getSchemaProperty(context, customDefaultPolicy);
				}else{
					policy = newRequirement.getDefaultPolicy(context, type);
				}
			}
			// The revision comes from getDefaultRevision, which can be null when the policy has no
			// sequence and empty when the policy cannot be read.
			newRequirement.setId(UnifiedAutonamingServices.createObjectWithAutoName(context, type, policy, getDefaultRevision(context, policy), vault));

			// Title (defaults to type + autoname suffix) and description
			String defaultTitle = UnifiedAutonamingServices.getAutonameSeparator(context);
			String NameValue = newRequirement.getInfo(context, "name");
			// The id is read here and collected for the return value at the end of the loop.
			String idValue = newRequirement.getInfo(context, "id");
			// Appends to the type the part of the name after the last separator, skipping one
			// character. If the separator were "-", the name "REQ-0042" with type "Requirement"
			// would give "Requirement0042". With no separator, lastIndexOf is -1, so +1 gives 0
			// and the whole name is appended.
			String Title = type + NameValue.substring(NameValue.lastIndexOf(defaultTitle) + 1);
			String TitleValue = getString(objectInfo, "title");
            // A missing or blank title falls back to the generated one, so Title is set on every
            // object.
            if (TitleValue == null || TitleValue.trim().isEmpty()) {
                TitleValue = Title;
            }
            newRequirement.setAttributeValue(context, "Title", TitleValue);
            String description = getString(objectInfo, "description");
            // The description is set only when given as a string; an empty string is still
            // written.
            if(description != null){
                newRequirement.setDescription(context, description);
            }

            // Customer attributes
            JsonObject customerAttributes = getJsonObject(objectInfo, dsreqConstants.CUSTOMER_ATTRIBUTES);
            
            // Applied only when the customer-attributes entry was a JSON object; any other kind is
            // ignored here.
            if(customerAttributes != null){
                setCustomerAttributesValues(context, newRequirement, customerAttributes);
            }
			
			// One MODIFY event per created object, keyed by its physical id.
			if(ReqChangeActionHelpers.isWorkUnderChange(context)) {
				ReqChangeActionHelpers.logNewBusEvent(context, "MODIFY", "", newRequirement.getPhysicalId(context), "");
        	}

			StringListObjId.add(idValue);
		}
        long end = System.currentTimeMillis();
		_log.trace("end dsreqAuthoringRootTypesImpl.create in {} milliseconds",end - start);

        return StringListObjId;
    }

    /**
     * Keys for the two extensions hold nested objects, and each of their entries is stored as
     * "extension.attribute". Every other key is set directly as a string. Any failure, such as a
     * value of the wrong JSON kind, becomes a 400 payloadInvalid error.
     */
    private void setCustomerAttributesValues(Context context, DomainObject domainObject, JsonObject customerAttributes) throws Exception{
        Iterator<String> attributes = customerAttributes.keySet().iterator();
        try{
            while( attributes.hasNext()){
                String key = attributes.next();
                if(key.equals(dsreqConstants.XP_REQUIREMENTSPECIFICATION_EXT) || key.equals(dsreqConstants.XP_REQUIREMENT_EXT)){
                    JsonObject extensionInfos = customerAttributes.getJsonObject(key);
                    for(String attributeName : extensionInfos.keySet()){
                        String attributeValue = extensionInfos.getString(attributeName);
                        // For example, extension key E with entry "a" = "1" sets attribute "E.a"
                        // to "1".
                        domainObject.setAttributeValue(context, key + "." + attributeName, attributeValue);
                    }
                }else{
                    domainObject.setAttributeValue(context, key, customerAttributes.getString(key));
                }
            }
        }catch(Exception e){
            throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid", new String[] {}));
        }
    }

    /**
     * Get the default revision: the first of the major sequence if the policy has one,
     * otherwise the first of the minor sequence.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param policyName the name of the policy
     * @return the default revision, null if the policy has no sequence, empty on error
     */
     private String getDefaultRevision(Context context,String policyName) {
        String majorSequenceRevision = null;
        matrix.db.Policy policy = new matrix.db.Policy(policyName);
        try {
            policy.open(context);
            if (policy.hasMajorSequence(context)) {
                majorSequenceRevision = policy.getFirstInMajorSequence(context);
            } else if (policy.hasSequence(context)) {
                majorSequenceRevision = policy.getFirstInMinorSequence(context);
            }
            policy.close(context);
        } catch (MatrixException e) {
            // Returns empty here rather than null, so the caller can tell a read error from a
            // policy without a sequence.
            return "";
        }
        return majorSequenceRevision;
      }    
      
    /**
     * Flattens each item's "attributes" into a map, plus its "type". Every attribute except the
     * customer-attributes object must be a JSON string. An item with no "attributes" fails here,
     * an item with no "type" gets the default type, and a count above NB_MAX_ITEMS_CREATION is rejected before any object is
     * created.
     */
    private MapList GetAttributesFromRootPayload(Context context, JsonObject jsonObjectinputBody) throws ENOXException{

        MapList mapRequirements = new MapList();
        JsonArray inputs = jsonObjectinputBody.getJsonArray("items");
        int nbInputs = inputs.size();
        if(nbInputs >dsreqConstants.NB_MAX_ITEMS_CREATION){
            throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), 
                dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid.tooManyItems", new String[] {String.valueOf(dsreqConstants.NB_MAX_ITEMS_CREATION)}));
        }
        for(int i = 0; i < nbInputs ; i++){
            Map<String, Object> objectInfo = new HashMap<>();

            // Bus attributes
            JsonObject attributes = inputs.getJsonObject(i).getJsonObject("attributes");
			// Read from the item itself, not from its attributes. It is stored after the
			// attributes loop, so it replaces any "type" key among the attributes. A missing item
			// type stores null, which create maps to the default type.
			String payloadType = inputs.getJsonObject(i).getString("type", null);
            
            for(String attributeName : attributes.keySet()){
                if(attributeName.equals(dsreqConstants.CUSTOMER_ATTRIBUTES)){
                    // Customer attributes
                    objectInfo.put(attributeName, attributes.getJsonObject(attributeName));
                }else{
                    objectInfo.put(attributeName, attributes.getString(attributeName));
                }
            }

			// Add type
			objectInfo.put("type", payloadType);

			mapRequirements.add(objectInfo);
        }
        return mapRequirements;
    }   

    /**
     * Yields null both for an absent key and for a non-string value, so create treats a value of
     * the wrong kind as missing.
     */
    private static String getString(Map<?, ?> objectInfo, String key) {
        Object o = objectInfo.getOrDefault(key, null);
        if (o != null && o instanceof String)
            return (String) o;
        return null;
    }
	
	/**
	 * Yields null for an absent key or a value that is not a JSON object, which makes create skip
	 * the customer attributes.
	 */
	private static JsonObject getJsonObject(Map<?, ?> objectInfo, String key) {
		Object o = objectInfo.getOrDefault(key, null);

		if (o != null && o instanceof JsonObject){
			return (JsonObject) o;
		}else
			return null;
	}
    
}
