package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>dspflRequirement</code> class represents ENOVIA Requirement resources.
 *
 */
public class dspflRequirement {

    /**
	 * This method gets the requirements connected with product via a relationship.
	 * @param context
	 * @param jsonObject	
	 * 						id - ID of parent object
	 * @return StringList   requirements physical Ids list connected via a relationship with product
	 * @throws ENOXException
	 */
	@cobot(operation = "dspfl:getRequirements")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public StringList getRequirements(Context context, JsonObject jsonObject) throws ENOXException {
		try {
			StringList selectable = new StringList();
			StringList requested = new StringList();
			StringList oids = new StringList();
			// A null root id is passed as is; no root is used for this lookup.
			String rootId = null;
			
			// Only physicalid is requested, so each returned map is read for that key alone.
			requested.add("physicalid");
			// get the id of parent object
			String productId = jsonObject.getString("id");
			List<Map<String, String>> requirementList = dspflFactory.getRequirementServices(context).getProductRequirements(context, productId, selectable,
					requested, rootId);
			for (Map<String, String> requirement : requirementList) {
				oids.add(requirement.get("physicalid"));
			}
			return oids;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
	}

	/**
	 * This method returns the physicalIds of the requirement objects given in the array
	 * @param context
	 * @param jsonArray - JSON array of physicalIds of requirement objects
	 * @return StringList   requirements list
	 * @throws ENOXException
	 */
	@cobot(operation = "dspfl:getRequirementDetails")	
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)	
	 public StringList getRequirementDetails(Context context, JsonArray jsonArray) throws ENOXException {
		 try {
	        	StringList oids = new StringList();
				// The ids are copied as given, with no lookup; any non-string element throws and
				// becomes a 400.
				int size = jsonArray.size();			
				for (int i = 0; i < size; i++) {
					oids.add(jsonArray.getString(i));
				}
				return oids;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
	}
	
	/**
	 * This method creates a Requirement object for each item
	 * @param context
	 * @param jsonObject
	 * 						items - array of objects whose "attributes" map attribute names to values
	 * @return final requirement ID created
	 * @throws ENOXException
	 */ 	 
    @cobot(operation = "dspfl:createRequirement")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
   public String createRequirement(Context context, JsonObject jsonObject) throws ENOXException {
    	try {
    		final JsonArray jsonResponse = jsonObject.getJsonArray("items");
    		// Stays null for an empty "items" array; when there are several items, only the last
    		// created id is returned.
    		String requirementId = null;
        	for (int i = 0; i < jsonResponse.size(); i++) {
        		Map<String, String> map = new HashMap<>();
    			JsonObject jsonResponseObject = jsonResponse.getJsonObject(i);
    			JsonObject attributesFromParams = jsonResponseObject.getJsonObject("attributes");
    			Set<String> KeySet =  attributesFromParams.keySet();
    			for (String key : KeySet) {
    				map.put(key, attributesFromParams.getString(key));
    			}	
    			requirementId = dspflFactory.getRequirementServices(context).createRequirement(context, map);
    		}
    		return requirementId;
    	} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
	 }

    
    /**
     * This method attaches the requirements given in "toIDs" to the object given in "fromID".
     * @param context
     * @param jsonObject
     * @return List<String> result of the attach operation
     * @throws ENOXException
     */
    @cobot(operation = "dspfl:attachRequirements")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
   public List<String> attachRequirements(Context context, JsonObject jsonObject) throws ENOXException {
    	try {
    		// get parent ID
			String fromID = jsonObject.getString("fromID");
			
			JsonArray jsonArray = jsonObject.getJsonArray("toIDs");
			int size = jsonArray.size(); 
			// The array has exactly one slot per id, in request order.
			String[] ToObjectIds = new String[size];
			int i = 0;
			while (i < size) {
				ToObjectIds[i]= jsonArray.getString(i);
				i = i + 1;
			}
						
			return dspflFactory.getRequirementServices(context).attachRequirement(context, fromID, ToObjectIds);
    	} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
	 }

    /**
     * This method updates requirement attributes. 
     * @param context
     * @param jsonObject
     * @return list of rel Ids of the modified requirements
     * @throws ENOXException
     */
	@cobot(operation = "dspfl:modifyRequirements")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public StringList modifyRequirements(Context context, JsonObject jsonObject) throws ENOXException {

		try {

			StringList relIds = new StringList();
			// Stays null when "parentID" is absent; the requirements are then modified with no
			// relationship id and the returned list is empty.
			Map<String, String> relIdMap = null;
			// Declared outside the loop, so without a parent map each item is passed the same null
			// relationship id.
			String relId = null;
			// get parent id
			if (jsonObject.containsKey("parentID")) {
				String parentId = jsonObject.getString("parentID");
				// get rel IDs of children under parent
				relIdMap = dspflFactory.getRequirementServices(context).getRelationshipIds(context, parentId);
			}
			JsonArray jsonResponse = jsonObject.getJsonArray("items");
			for (int i = 0; i < jsonResponse.size(); i++) {
				Map<String, String> map = new HashMap<>();
				JsonObject jsonResponseObject = jsonResponse.getJsonObject(i);
				// get physical ID of the child object
				String childId = jsonResponseObject.getString("physicalid");
				JsonObject attributesFromParams = jsonResponseObject.getJsonObject("attributes");
				Set<String> KeySet = attributesFromParams.keySet();
				for (String key : KeySet) {
					map.put(key, attributesFromParams.getString(key));
				}
				if (Objects.nonNull(relIdMap)) {
					// get the rel ID of the child
					relId = relIdMap.get(childId);
					relIds.add(relId);
				}
				// invoke update of the requirement
				dspflFactory.getRequirementServices(context).modifyRequirement(context, childId, relId, map);
			}

			return relIds;

		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
		}
	}
    

    /**
	 * This method removes the requirements attached to parent.
	 * @param context
	 * @param jsonObject
	 * @return ENOXJsonObjectBuilder success message
	 * @throws ENOXException
	 */
    @cobot(operation = "dspfl:removeRequirements")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder removeRequirements(Context context, JsonObject jsonObject) throws ENOXException {
		ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
		try {
			String fromID = jsonObject.getString("fromID");
			JsonArray jsonArray = jsonObject.getJsonArray("toIDs");
			int size = jsonArray.size();
			List<String> ToObjectIds = new ArrayList<>();
			int i = 0;
			while (i < size) {
				ToObjectIds.add(jsonArray.getString(i));
				i = i + 1;
			}
			int result = dspflFactory.getRequirementServices(context).removeRequirement(context, fromID, ToObjectIds);
			// The success message is added only when the service returns 0; any other result
			// returns an empty builder with no error.
			if (result == 0) {
				enoxJsonObjectBuilder.add("message", dspflUtils.dspflResourceHandler.getTranslation(context,"XPortfolio.RemoveRequirement.Success",new String[] {}));
			}
			return enoxJsonObjectBuilder;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
		}
	}

   }
