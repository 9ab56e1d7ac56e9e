/*
 * Serves the favorites modeler by listing a parent's linked items and applying create, connect,
 * modify, disconnect or delete actions to URL-type objects. getFavorites expands one level from
 * the objects in the request along either the Reference Document or the Task Deliverable
 * relationship. updateFavorites walks the request's data objects in order and dispatches each on
 * its update action. Before that loop, it validates each object's type against the URL type and
 * its derivatives, which getDerivativeTypeList looks up through a cache shared across calls.
 */
package com.lanvebex.enovia.dpm.favorites;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class FavoritesService implements ServiceConstants{
	
	
	private static final String RELATIONSHIP_REFERENCES = "Reference Document";
	private static final String RELATIONSHIP_DELIVERABLES = "Task Deliverable";
	/**
	 * These two selects read the physical id of every object linking to a favorite through each
	 * relationship; DISCONNECT uses them together to count the item's parents.
	 */
	private static final String SELECT_PARENT_OF_REFERENCE = "to["+RELATIONSHIP_REFERENCES+"].from.physicalid";
	private static final String SELECT_PARENT_OF_DELIVERABLE = "to["+RELATIONSHIP_DELIVERABLES+"].from.physicalid";
	private static final String TYPE_URL = "URL";

	/**
	 * Method service for get children of type Favorites.
	 * 
	 * @param context  - The user context
	 * @param inData   - Data of the service
	 * @return Data collection from the objects connected with the parent object using the Reference Document or Task Deliverable Relation.
	 * @throws FoundationException
	 */
	public static Datacollections getFavorites(Context context, ServiceParameters inData) throws FoundationException {
		Datacollection inDataCollection = inData.getDatacollection(); 
		List<Selectable> dataSelects = inData.getSelects();
		String relation = "Reference Document";
		// Only the value "deliverable", in any letter case, switches to Task Deliverable; any
		// other value, null included, keeps Reference Document, since equalsIgnoreCase is called
		// on the literal.
		String pattern = (String) inData.getServiceArgs().get("rel");
		if("deliverable".equalsIgnoreCase(pattern)) {
			relation = "Task Deliverable";
		}
		
		ExpandData inExpandData = new ExpandData();
		// Follows outgoing links only, one level deep, so just the direct children of each
		// requested parent come back.
		inExpandData.setGetTo(false);
		inExpandData.setGetFrom(true);
		inExpandData.setRelationshipPattern(relation);
		inExpandData.setRecurseLevels("1");
		StringBuffer newObjectWhere = new StringBuffer();
		inExpandData.setObjectWhere(newObjectWhere.toString());
		return ObjectUtil.expand(context, inDataCollection, inExpandData, dataSelects);
		
	}
	
	/**
	 * Method service for create, modify, delete or disconnect of objects of type Favorites.
	 * 
	 * @param context - Master tab context
	 * @param inData  - Data of the service
	 * @return Top level data collection
	 * @throws FoundationException - any std errors that occur while processing
	 */
	
	public static Datacollection updateFavorites(Context context, ServiceParameters inData) throws FoundationException {

		Datacollection inDataCollection = inData.getDatacollection();

		// Fetched once before the loop; it holds URL plus its subtypes, so every object's type is
		// checked against the same list.
		List<String> derivativeTypeList = getDerivativeTypeList(context, TYPE_URL);
		
		for (Dataobject dataObject : inDataCollection.getDataobjects()) {
			String type = dataObject.getType();
			
			// A null or empty type skips this check, so objects sent without a type, such as a
			// modify by id, still pass; any named type outside the URL family rejects the request.
			if (type != null && !type.isEmpty() && !derivativeTypeList.contains(type)) {
				throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "CollaborativeTasks", "The Object should be of URL type.", context.getLocale()));
			}

			UpdateActions updateAction = dataObject.getUpdateAction();
			String id = dataObject.getId();

			String parentRelName = DataelementMapAdapter.getDataelementValue(dataObject, "parentRelName");
			
			// Uses the same mapping as getFavorites: "deliverable", in any case, means Task
			// Deliverable, and anything else, null included, means Reference Document.
			if("deliverable".equalsIgnoreCase(parentRelName)) {
				parentRelName = "Task Deliverable";
			} else {
				parentRelName = "Reference Document";
			}

			String parentId = DataelementMapAdapter.getDataelementValue(dataObject, "parentId");
			// The autosave fields fill this map; create uses it for the new object's attributes
			// and modify applies it to the existing id.
			Map<String, String> updatesMap = new LinkedHashMap<>(3);

			// Auto save fields
			List<Field> autoSaveFields = inData.getAutosaveFields();
			ServiceDataFunctions.fillUpdates(context, dataObject, autoSaveFields, updatesMap);
			
			if (UpdateActions.CREATE.equals(updateAction)) {

				// create the object if it doesn't have "id"
				// set the id and continue
				String parentTypeName = TYPE_URL; //Default
				String objectName = DataelementMapAdapter.getDataelementValue(dataObject, "title");
				String linkURL = DataelementMapAdapter.getDataelementValue(dataObject, "linkURL");
				String objectDescription = DataelementMapAdapter.getDataelementValue(dataObject, "description");
				// check if mandatory fields are selected
				if(null==objectName || objectName.isEmpty()|| null==linkURL || linkURL.isEmpty() || null==objectDescription || objectDescription.isEmpty()) {
					throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "CollaborativeTasks", "Kindly provide correct values for the mandatory fields : Name, Link (URL) and Description", context.getLocale()));
				}
				if (parentId != null && !parentId.isEmpty()) {

					id = ObjectEditUtil.create(context, type, objectName, null, parentTypeName, null, parentId, true, true, updatesMap);
					
					String direction = DataelementMapAdapter.getDataelementValue(dataObject, "parentDirection");
					
					String fromId = parentId;
					String toId   = id;
					
					// "To" makes the new object the from end and the parent the to end; any other
					// value, null included, leaves the parent as the from end.
					if("To".equalsIgnoreCase(direction)) {						
						fromId = id;
						toId   = parentId;
					}

					ObjectEditUtil.connect(context, fromId, parentRelName, toId, null,
							false);

				} else {
					id = ObjectEditUtil.create(context, type, objectName, null, parentTypeName, null, null, false,
							false, updatesMap);
				}

				// The new id is written back into the data object, so the returned collection
				// tells the caller which object was created.
				dataObject.setId(id);

			}

			else if (UpdateActions.CONNECT.equals(updateAction)) {
				// Unlike create, connect always runs from parentId to id and ignores
				// parentDirection.
				ObjectEditUtil.connect(context, parentId, parentRelName, id, null, false);

			}

			else if (UpdateActions.MODIFY.equals(updateAction)) {

				ObjectEditUtil.modify(context, id, updatesMap,false);

			}

			else if (UpdateActions.DISCONNECT.equals(updateAction)) {
				// One command prints the parents of this item over both relationships as a
				// "|"-separated list. The split count then decides the path: a single parent means
				// disconnecting would orphan the item, so it is deleted instead.
				String result = (String) MqlUtil.mqlCommand(context,
						"print bus $1 select $2 $3 dump $4", new String[] { id, SELECT_PARENT_OF_REFERENCE, SELECT_PARENT_OF_DELIVERABLE, "|" });
				List<String> data = FrameworkUtil.split(result, "|");
				
				//If the parent is single, then disconnecting is also deleting
				if(data.size() == 1) {
					ObjectEditUtil.delete(context, id);
				} else {
					ObjectEditUtil.disconnect(context, parentId, parentRelName, id);	
				}
				
			}else if (UpdateActions.DELETE.equals(updateAction)) {
				ObjectEditUtil.delete(context, id);
			}
		}

		// Returns the request's own collection, with ids filled in by any creates.
		return inDataCollection;

	}

	


	/**
	 * Method to get the list of derivative data types
	 * @param context - The user context
	 * @param objType - Type of the object
	 * @return List of String containing the type name
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	private static List<String> getDerivativeTypeList(Context context,String objType) throws FoundationException{
		// A blank type throws rather than caching or querying under an empty key.
		if(objType==null || objType.trim().isEmpty()) {
			DebugUtil.debug("Object Type must not be null or empty");
			throw new FoundationException("Object Type must not be null or empty");
		}
		// The cache is keyed by the type name alone; on a miss the derivatives are computed and
		// stored, so later calls with the same type reuse the list.
		List<String> derivativeTypeList = (List)(CacheUtil.getCacheObject(context, objType));
		if(derivativeTypeList==null) {
			derivativeTypeList = ObjectUtil.getTypeDerivatives(context, objType);
			CacheUtil.setCacheObject(context, objType, derivativeTypeList);}
		return derivativeTypeList;
		}

}
