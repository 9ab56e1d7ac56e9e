/*
 * Applies each dataobject's update action as a create, modify or delete of a business object,
 * after rejecting the whole request if the collection exceeds the EditData limit. Creation fills
 * gaps from EditData defaults and may connect the new object to a context parent or record that
 * parent as its composer. With autoname on, creation is deferred until after the loop, so auto
 * numbers can be fetched per type in one call sized by counts gathered during the loop. Modified
 * objects can be queued for reparenting, which also runs after the loop. States from "current" are
 * set last, so deferred creations already have ids when their state is set.
 */
package com.lanvebex.enovia.e6wv3.foundation.helper;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv3.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.EditConnectionData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.EditData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * ServiceEdit contains the service method used to create, modify, or delete objects.
 *
 */
public class ServiceEdit implements ServiceConstants {

	/**
	 * Handles the create, update, and delete operations on the specified objects and relationships.
	 *
	 * @param context The ENOVIA <code>Context</code> object.
	 * @param serviceParameters The <code>ServiceParameters</code> object containing the object or
	 * objects to be modified.
	 * @param editData A <code>EditData</code> object containing the type/name/revision of the object to create or
	 * a connection to a parent object, and any other properties to create or update.
	 * @return The <code>Datacollection</code> containing one <code>Dataobject</code> for each object
	 * processed.
	 * @throws FoundationException if an operation fails
	 */
	public static Datacollection editData(Context context, ServiceParameters serviceParameters,
			EditData editData) throws FoundationException {

		Datacollection datacollection = serviceParameters.getDatacollection();
		Map<String, String> attributeMap = new HashMap<String, String>();
		// The limit is checked before any change, so an over-limit request edits nothing.
		checkObjectLimit(context, serviceParameters, editData);

		// Insertion order is kept so states are later set in collection order.
		Map<Dataobject, String> currentMap = new LinkedHashMap<Dataobject, String>();
		// autonameMap keeps each new object's attributes; autonameCountMap counts, per type, the
		// new objects without an explicit name, e.g. three unnamed objects of type T give T → 3.
		Map<Dataobject, Map<String, String>> autonameMap = editData.isAutoname() ? new LinkedHashMap<Dataobject, Map<String, String>>() : null;
		Map<String, Integer> autonameCountMap = autonameMap != null ? new HashMap<String, Integer>() : null;

		Map<Dataobject, String> reparentMap = null;
		EditConnectionData connectionData = editData.getConnection();
		if (connectionData != null && connectionData.isReparent()) {
			reparentMap = new HashMap<Dataobject, String>();
		}

		for (Dataobject dataobject : datacollection) {
			attributeMap.clear();
			ServiceDataFunctions.fillUpdates(context, dataobject, serviceParameters, attributeMap);

			UpdateActions updateAction = dataobject.getUpdateAction();
			// Removed so it is not written as an attribute; the state is applied separately
			// through setState after all creations.
			String current = attributeMap.remove("current");

			// The EditData default state is used only for added objects that carry no state of
			// their own.
			if (current == null && editData.getCurrent() != null && UpdateActions.ADD.equals(updateAction)) {
				current = editData.getCurrent();
			}

			if (current != null) {
				currentMap.put(dataobject, current);
			}
			if (UpdateActions.ADD.equals(updateAction)) {
				if ((editData.getOperations() == null ||
					 editData.getOperations().isCreate())) {

					mergeDefaultValues(attributeMap, editData);

					if (autonameMap != null) {
						// A copy is required because attributeMap is cleared on the next
						// iteration.
						autonameMap.put(dataobject, new HashMap<String, String>(attributeMap));
						if (!attributeMap.containsKey("name")) {
							String type = attributeMap.get("type");
							Integer count = autonameCountMap.get(type);
							autonameCountMap.put(type, count != null ? count + 1 : 1);
						}
					}
					else {
						String dataobjectId = createObject(context, attributeMap, dataobject, editData);
						dataobject.setId(dataobjectId);
					}
				}
			}
			else if (UpdateActions.MODIFY.equals(updateAction)) {
				if ((editData.getOperations() == null ||
					 editData.getOperations().isModify())) {
					// Only modified objects are queued for reparenting, and only when a context
					// parent id can be found.
					ObjectEditUtil.modify(context, dataobject.getId(), attributeMap, false);
					if (reparentMap != null) {
						String parentId = getContextId(dataobject, connectionData);
						if (parentId != null) {
							reparentMap.put(dataobject, parentId);
						}
					}
				}
			}
			else if (UpdateActions.REMOVE.equals(updateAction)) {
				if ((editData.getOperations() == null ||
					 editData.getOperations().isDelete())) {
					ObjectEditUtil.delete(context, dataobject.getId());
				}
			}
		}
		// Deferred creations must run before the state loop below, since those objects get their
		// ids here.
		if (autonameMap != null) {
			createObjects(context, autonameMap, autonameCountMap, editData);
		}
		if (reparentMap != null) {
			modifyContextObjects(context, reparentMap, connectionData);
		}

		// set the state of every object that was given a current value
		Set<Dataobject> keySet =  currentMap.keySet();
		Iterator<Dataobject> iterator = keySet.iterator();

		while (iterator.hasNext()) {
			Dataobject dataobject = iterator.next();
			String current = currentMap.get(dataobject);
			ObjectEditUtil.setState(context, dataobject.getId(), current);
		}

		ServiceSave.getUpdatedObjects(context, serviceParameters.getServiceReferenceName(), serviceParameters);

		return datacollection;
	}

	/**
	 * A limit of zero or less disables the check. The resource name is the part after the last dot
	 * of the definition name, e.g. "a.b.Parts" becomes "Parts", and it replaces the placeholder in
	 * the translated message along with the limit.
	 */
	protected static void checkObjectLimit(Context context, ServiceParameters serviceParameters, EditData editData) throws FoundationException{
		int objCount = serviceParameters.getDatacollection().size();
		if (editData.getLimit() > 0 &&
			objCount > editData.getLimit()) {
			String dodName = serviceParameters.getDataobjectDefinition().getName();
			String resourceName = dodName == null ? "" : dodName;
			int index = resourceName.lastIndexOf('.');
			if (index != -1) {
				resourceName = resourceName.substring(index + 1);
			}
			String errorMessage = PropertyUtil.getTranslatedValue(context, "Foundation",
					"emxFoundation.Error.EditLimitExceeded")
					.replace("%RESOURCE_NAME%", resourceName)
					.replace("%MAX_COUNT%",  ""+editData.getLimit());
			throw new FoundationUserException(errorMessage);
		}
	}

	/**
	 * Expands every queued object along the connection's relationship pattern with getTo set,
	 * selecting ids and relationship ids. Only the first related object is compared: if its id
	 * differs from the wanted parent, that relationship's "from" end is moved to the parent.
	 */
	private static void modifyContextObjects(Context context, Map<Dataobject, String> reparentMap, EditConnectionData connectionData) throws FoundationException {

		List<Select> relSelects = new ArrayList<Select>();
		relSelects.add(SELECTABLE_ID);
		relSelects.add(SELECTABLE_REL_ID);

		ExpandData expand = new ExpandData();
		expand.setRelationshipPattern(connectionData.getRelationship());
		expand.setGetTo(true);

		Datacollection datacollection = new Datacollection();
		datacollection.addAll(reparentMap.keySet());

		Datacollections datacolls = ObjectUtil.expand(context, datacollection, expand, relSelects);
		Map<String, String> relUpdates = new HashMap<String, String>();

		int index = 0;
		// Pairing by index relies on the expand results coming back in the same order as the
		// objects in datacollection.
		for (Dataobject dataobject : datacollection) {
			Datacollection datacoll = datacolls.get(index++);

			String parentId = reparentMap.get(dataobject);

			if (!parentId.equals(datacoll.get(0).getId())) {
				String relId = datacoll.get(0).getRelId();
				relUpdates.clear();
				relUpdates.put("from", parentId);

				ObjectEditUtil.modifyConnection(context, relId, relUpdates, false);
			}
		}
	}

	private static void createObjects(Context context, Map<Dataobject, Map<String, String>> autonameMap,
			Map<String, Integer> autonameCountMap, EditData editData) throws FoundationException {

		// Auto numbers are fetched once per type before any creation; each unnamed object then
		// takes the head of its type's list. For example, with T → 2 the list holds two names, and
		// the first object removes the first and the second object removes the next.
		Map<String, StringList> autonameValues = getAutoNumbers(context, autonameCountMap);

		for (Iterator<Dataobject> dataObjectIterator = autonameMap.keySet().iterator();
				dataObjectIterator.hasNext();) {
			Dataobject dataobject = dataObjectIterator.next();
			Map<String, String> attributeMap = autonameMap.get(dataobject);

			if (!attributeMap.containsKey("name")) {
				StringList autonameList = autonameValues.get(attributeMap.get("type"));
				String autoname = (String) autonameList.remove(0);
				attributeMap.put("name", autoname);
			}
			String dataobjectId = createObject(context, attributeMap, dataobject, editData);
			dataobject.setId(dataobjectId);
		}
	}

	/**
	 * Makes one getNextAutoNumber call per type, passing the type's admin alias and asking for as
	 * many numbers as counted.
	 */
	private static Map<String, StringList> getAutoNumbers(Context context,
			Map<String, Integer> autonameCountMap) throws FoundationException {

		Map<String, StringList> autonames = new HashMap<String, StringList>();

		for (String type : autonameCountMap.keySet()) {
			int count = autonameCountMap.get(type);
			StringList autonameList = ObjectEditUtil.getNextAutoNumber(context,ObjectUtil.getAliasForAdmin(context, "type", type), null, count);
			autonames.put(type, autonameList);
		}

		return autonames;
	}

	/**
	 * A missing parent is an error only when the connection is required. For a composition, the
	 * parent becomes the composer attribute with the relationship as the composition, and parentId
	 * is cleared so no separate connect happens. The core fields are removed from the map before
	 * create, so only the remaining entries are passed as attributes.
	 */
	private static String createObject(Context context, Map<String, String> attributeMap,
			Dataobject dataobject, EditData editData) throws FoundationException {

		EditConnectionData connectionData = editData.getConnection();
		String parentId = null;
		String relationship = null;

		if (connectionData != null) {
			parentId = getContextId(dataobject, connectionData);

			if (parentId == null && editData.getConnection().isRequired()) {
				throw new FoundationUserException("Invalid data; missing context object for connecting child: " +
						editData.getConnection().getProperty());
			}

			relationship = connectionData.getRelationship();

			if (connectionData.isComposition()) {
				attributeMap.put("composer", parentId);
				attributeMap.put("composition", relationship);
				parentId = null;
			}
		}

		String id = ObjectEditUtil.create(context,
				attributeMap.remove("type"),
				attributeMap.remove("name"),
				attributeMap.remove("revision"),
				attributeMap.remove("policy"),
				attributeMap.remove("vault"),
				null, false, false, attributeMap);

		// if the parentId wasn't cleared because it was to be used as a composer, connect it
		if (parentId != null) {
			ObjectEditUtil.connect(context, parentId, relationship, id, null, false);
		}

		return id;
	}

	/**
	 * Looks up the parent id in this order: the dataobject's parent, the dataobject's own value
	 * under the connection property, then the first related object under that property. Any
	 * exception from the last lookup is swallowed, and null is returned.
	 */
	private static String getContextId(Dataobject dataobject, EditConnectionData connectData) throws FoundationException {
		
		String relationshipProperty = connectData.getProperty();
		String parentId = dataobject.getParent() != null ? dataobject.getParent().getId() : (String)dataobject.get(relationshipProperty);
		
		if(parentId == null) {
			try {
				parentId = dataobject.getRelateddata().get(relationshipProperty).get(0).getId();
			} catch (Exception e) {}
		}

		return parentId;
	}

	/**
	 * Fills only keys absent from the map, so values from the input win over EditData defaults; a
	 * key present with a null value is kept as it is.
	 */
	private static void mergeDefaultValues(Map<String, String> attributeMap, EditData editData) {

		if (!attributeMap.containsKey("type")) {
			attributeMap.put("type", editData.getType());
		}
		if (!attributeMap.containsKey("revision")) {
			attributeMap.put("revision", editData.getRevision());
		}
		if (!attributeMap.containsKey("policy")) {
			attributeMap.put("policy", editData.getPolicy());
		}
		if (!attributeMap.containsKey("vault")) {
			attributeMap.put("vault", editData.getVault());
		}
		if (!attributeMap.containsKey("owner")) {
			attributeMap.put("owner", editData.getOwner());
		}
	}
}
