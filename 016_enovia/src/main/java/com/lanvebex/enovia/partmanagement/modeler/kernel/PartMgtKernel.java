/*
 * Static helpers that wrap the business-object API for creating, updating, reading, connecting,
 * cloning, revising and deleting objects and their relationships. Object creation and update take
 * an IObjectInfo and always apply basic fields first and attributes second. Relationship reads and
 * writes open the relationship and close it in a finally block. Many queries are plain MQL print
 * or eval commands with $n placeholders, and their dumped values are split on the pipe character.
 */
package com.lanvebex.enovia.partmanagement.modeler.kernel;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.dvo.BasicInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IObjectInfo;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.fcs.common.ImageRequestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.AttributeWithUnits;
import matrix.db.AttributeWithUnitsList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectAttributesWithUnits;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.Visuals;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Holds no fields, so every method depends only on its arguments and the Context it is given, and
 * calls can be made in any order.
 */
public class PartMgtKernel {
	/**
	 * Returns the created BusinessObject after validation, naming, creation, basic-field update
	 * and attribute update. Any MatrixException thrown part-way leaves the earlier steps in place.
	 */
	public static BusinessObject create(Context context, IObjectInfo info)
			throws MatrixException {
		// Runs before any use of info, so a null info or a missing type or policy fails before
		// anything is written.
		validateBasics(info);
		// now create the object in Modeler
		BusinessObject bus = null;
		// An empty or null vault on info falls back to the vault of the Context's session.
		String vault = (PartMgtUtil.isNotNullAndNotEmpty(info.getVault())) ? info
				.getVault() : context.getVault().toString();
		// isAutoNameSeries chooses the branch. In the auto-name branch the type and policy are
		// converted to symbolic names, and the revision is passed along with the series.
		if (info.isAutoNameSeries()) {
			// create object with auto name
			String generatedName = FrameworkUtil.autoName(context,
					PartMgtUtil.getSymbolicNameForType(context, info.getType()),
					info.getAutoNameSeries(), PartMgtUtil
							.getSymbolicNameForPolicy(context, info.getPolicy()), vault, info
							.getRevision(), false, false);
			// The string returned by autoName goes to the single-argument BusinessObject
			// constructor, the same form this class uses with object ids.
			bus = new BusinessObject(generatedName);
		} else {
			bus = new BusinessObject(info.getType(), info.getName(), info
					.getRevision(), vault);
			// Created with an empty AttributeList, so attribute values are set only by
			// updateAttributes below, the same way for both branches.
			bus.create(context, info.getPolicy(), null, new AttributeList());
		}
		// Both branches reach these two calls, so an auto-named object gets the same owner,
		// description, organization, project and attributes as an explicitly named one.
		updateBasics(context, info, bus);
		updateAttributes(context, info, bus);
		return bus;
	}

	/**
	 * Name may be empty when an auto-name series is given. For example, series set and name null
	 * passes, while both null throws.
	 */
	private static void validateBasics(IObjectInfo info)
			throws MatrixException {
		if (info == null) {
			throw new MatrixException(
					"Please provide valid basic info for creating Object");
		}
		if (PartMgtUtil.isNullOrEmpty(info.getType())) {
			throw new MatrixException(
					"Type cannot be null/empty for creating Object");
		}
		if (PartMgtUtil.isNullOrEmpty(info.getAutoNameSeries())
				&& PartMgtUtil.isNullOrEmpty(info.getName())) {
			throw new MatrixException(
					"Name cannot be null/empty for creating Object");
		}
		if (PartMgtUtil.isNullOrEmpty(info.getPolicy())) {
			throw new MatrixException(
					"Policy cannot be null/empty for creating Object");
		}
	}

	/**
	 * Only objectId is checked here. info must be non-null, because its getters are called without
	 * a guard.
	 */
	public static void update(Context context, IObjectInfo info,
			String objectId) throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(objectId)) {
			throw new MatrixException(
					"objectId cannot be NULL/Empty for update operation");
		}
		PartMgtKernel.update(context, info, new BusinessObject(objectId));
	}

	/**
	 * Shared by the public update and by create, so both apply fields in the same order.
	 */
	private static void update(Context context, IObjectInfo info,
			BusinessObject busObject) throws MatrixException {
		updateBasics(context, info, busObject);
		updateAttributes(context, info, busObject);
	}

	/**
	 * Sets only the fields that are non-null and non-empty. For example, an info with owner set
	 * and description empty changes the owner and keeps the stored description. An empty value can
	 * never clear a field through this method.
	 */
	private static void updateBasics(Context context, IObjectInfo info,
			BusinessObject busObject) throws MatrixException {
		DomainObject domainObject = new DomainObject(busObject);
		if (PartMgtUtil.isNotNullAndNotEmpty(info.getOwner())) {
			domainObject.setOwner(context, info.getOwner());
		}
		if (PartMgtUtil.isNotNullAndNotEmpty(info.getDescription())) {
			domainObject.setDescription(context, info.getDescription());
		}
		if (PartMgtUtil.isNotNullAndNotEmpty(info.getOrganization())) {
			domainObject.setOrganizationOwner(context, info.getOrganization());
		}
		if (PartMgtUtil.isNotNullAndNotEmpty(info.getProject())) {
			domainObject.setProjectOwner(context, info.getProject());
		}
	}
	
	/**
	 * getAttributeMap must not return null, because size() is called on it directly. An empty map
	 * skips the write entirely.
	 */
	private static void updateAttributes(Context context, IObjectInfo info,
			BusinessObject busObject) throws MatrixException {
		if (info.getAttributeMap().size() > 0) {
			busObject.setAttributeValues(context, PartMgtUtil
					.getAttributeList(info.getAttributeMap()));
		}
	}

	/**
	 * Rebuilt on every call. The select keys become the keys of the map that getInfo hands to
	 * BasicInfo, so renaming one changes what BasicInfo receives.
	 */
	private static StringList getObjectBasicSelect() {
		return PartMgtUtil.createStringList(new String[] { "type",
				"name", "revision",
				"policy", "vault",
				"modified", "originated",
				"owner",
				"policy.property[PolicyClassification].value",
				"current", "id",
				"logicalid",
				"physicalid",
				"description",
				"project",
				"organization", "type.kindof" });
	}
	
	/**
	 * Combines one getInfo read of the basic selects with the object's attribute map into a single
	 * BasicInfo.
	 */
	public static BasicInfo getInfo(Context context, String objectId)
			throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(objectId)) {
			throw new MatrixException(
					"objectId cannot be NULL/Empty for getInfo api");
		}
		DomainObject domainObject = DomainObject.newInstance(context, objectId);
		BasicInfo basicInfo = new BasicInfo(domainObject.getInfo(context,
				getObjectBasicSelect()), domainObject
				.getAttributeMap(context, true));
		return basicInfo;
	}
	
	/**
	 * Same as getInfo, except the attribute map is built from attribute values with units, so it
	 * gains the extra suffixed keys described below.
	 */
	public static BasicInfo getInfoWithUnits(Context context, String objectId)
			throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(objectId)) {
			throw new MatrixException(
					"objectId cannot be NULL/Empty for getInfo api");
		}
		DomainObject domainObject = DomainObject.newInstance(context, objectId);
		BasicInfo basicInfo = new BasicInfo(domainObject.getInfo(context,
				getObjectBasicSelect()), getAttributeMapWithUnits(domainObject.getAttributesWithUnits(context,true)));
		return basicInfo;
	}

	/**
	 * Produces five entries per attribute. For example, an attribute named Weight yields Weight,
	 * Weight_inputvalue, Weight_inputunit, Weight_dbvalue and Weight_dbunit. Weight and
	 * Weight_dbvalue both hold getValue(). A repeated attribute name overwrites the earlier
	 * entries.
	 */
	private static Map<String, String> getAttributeMapWithUnits(
			BusinessObjectAttributesWithUnits attributesWithUnits) {
		Map<String, String> attrMap = new HashMap<String, String>();
		AttributeWithUnitsList attrList = attributesWithUnits
				.getAttributesWithUnits();
		for (int i = 0; i < attrList.size(); i++) {
			AttributeWithUnits attr = (AttributeWithUnits) attrList.getElement(i);
			attrMap.put(attr.getName(), attr.getValue());
			attrMap.put(attr.getName() + "_inputvalue",attr.getInputvalue());
			attrMap.put(attr.getName() + "_inputunit",attr.getInputunit());
			attrMap.put(attr.getName() + "_dbvalue",attr.getValue());
			attrMap.put(attr.getName() + "_dbunit",attr.getDbunit());
		}
		return attrMap;
	}
	
	/**
	 * Makes no check of objectId; any failure comes straight from remove.
	 */
	public static void delete(Context context, String objectId)
			throws MatrixException {
		new BusinessObject(objectId).remove(context);
	}
	
	/**
	 * Opens only when the relationship is not already open, so callers can pass either an open or
	 * a closed relationship.
	 */
	private static void openRelationship(Context context,
			Relationship relationship) throws MatrixException {
		if (!relationship.isOpen()) {
			relationship.open(context);
		}
	}

	/**
	 * Closes unconditionally, including a relationship that was already open before
	 * openRelationship was called.
	 */
	private static void closeRelationship(Context context,
			Relationship relationship) throws MatrixException {
		relationship.close(context);
	}
	
	/**
	 * Returns the object id at the from end when isFrom is true, otherwise the id at the to end.
	 */
	private static String getRelInfo(Context context, String connectionId,
			boolean isFrom) throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(connectionId)) {
			throw new MatrixException(
					"Connection Id Passed to get Relationship info is NULL/Empty");
		}
		Relationship relationship = new Relationship(connectionId);
		String returnValue = "";
		// The relationship is opened before the try block, so the finally block closes it only
		// after the open succeeded, even if getFrom or getTo then throws.
		openRelationship(context, relationship);
		try {
			returnValue = (isFrom) ? relationship.getFrom().getObjectId(context)
					: relationship.getTo().getObjectId(context);
		} finally {
			closeRelationship(context, relationship);
		}
		return returnValue;
	}
	
	public static String getFromObjectId(Context context, String connectionId)
	throws MatrixException {
		return getRelInfo(context, connectionId, true);
	}

	public static String getToObjectId(Context context, String connectionId)
	throws MatrixException {
		return getRelInfo(context, connectionId, false);
	}

	// CONNECTION Operations

	public static Relationship connect(Context context, String fromObjectId,
			String toObjectId, String type, Map<String, String> relAttrMap)
	throws MatrixException {
		// Passes an empty preventDuplicate string to connectObjects.
		return connectObjects(context, fromObjectId, toObjectId, type,
				relAttrMap, "");
	}

	/**
	 * The connection is first made with the attribute list that getAttributeList builds from null.
	 * The attributes from relAttrMap are then written by a second call on the returned
	 * relationship, so a failure in that second call leaves the connection in place.
	 */
	private static Relationship connectObjects(Context context,
			String fromObjectId, String toObjectId, String type,
			Map<String, String> relAttrMap, String preventDuplicate)
	throws MatrixException {
		Relationship relationship = new BusinessObject(fromObjectId).connect(
				context, new Visuals(), new RelationshipType(type), true,
				new BusinessObject(toObjectId), new BusinessInterfaceList(),
				PartMgtUtil.getAttributeList(null), "", "", "", "", preventDuplicate);
		relationship.setAttributeValues(context, PartMgtUtil
				.getAttributeList(relAttrMap));
		return relationship;
	}
	
	/**
	 * Same as the four-argument connect, but the caller's preventDuplicate value is passed through
	 * to BusinessObject.connect.
	 */
	public static Relationship connect(Context context,
			String fromObjectId, String toObjectId, String type,
			Map<String, String> relAttrMap, String preventDuplicate)
	throws MatrixException {
		return connectObjects(context, fromObjectId, toObjectId, type,
				relAttrMap, preventDuplicate);
	}

	// RELATIONSHIP operations

	public static void setRelAttributes(Context context,
			Relationship relationship, Map<String, String> relAttrMap)
			throws MatrixException {
		// A null or empty map returns at once without opening the relationship.
		if (relAttrMap != null && !relAttrMap.isEmpty()) {
			openRelationship(context, relationship);
			try {
				relationship.setAttributeValues(context, PartMgtUtil
						.getAttributeList(relAttrMap));
			} finally {
				closeRelationship(context, relationship);
			}

		}
	}

	/**
	 * Reads the listed attributes, or every attribute when attributeNameList is empty, and
	 * converts them to a map while the relationship is open.
	 */
	private static Map<String, String> getRelAttributeValues(Context context,
			Relationship relationship, StringList attributeNameList)
			throws MatrixException {
		Map<String, String> returnMap = new HashMap<String, String>();
		openRelationship(context, relationship);
		try {
			// PartMgtUtil.getSize decides the branch. A size of zero reads all attributes through
			// getAttributes.
			AttributeList attributeList = (PartMgtUtil
					.getSize(attributeNameList) > 0) ? relationship
					.getAttributeValues(context, attributeNameList)
					: relationship.getAttributes(context, true);
			returnMap = PartMgtUtil.getAttributesInMap(attributeList);
		} finally {
			closeRelationship(context, relationship);
		}
		return returnMap;
	}

	/**
	 * Reads only relAttrName and looks that same name up in the returned map.
	 */
	public static String getRelAttributeValue(Context context,
			String connectionId, String relAttrName) throws MatrixException {
		return getRelAttributeValues(context, new Relationship(connectionId),
				new StringList(relAttrName)).get(relAttrName);
	}
	
	public static Map<String, String> getRelAttributes(Context context,
			String connectionId, StringList attributeNameList)
			throws MatrixException {
		return getRelAttributeValues(context, new Relationship(connectionId), attributeNameList);
	}

	public static void setRelAttributes(Context context, String connectionId,
			Map<String, String> relAttrMap) throws MatrixException {
		setRelAttributes(context, new Relationship(connectionId), relAttrMap);
	}

	/**
	 * The relationship's name is used as its id, and relWithSelectList relies on this for its
	 * lookup.
	 */
	public static String getRelationshipId(Context context,
			Relationship relationship) throws MatrixException {
		return relationship.getName();
	}

	public static void removeConnection(Context context, String connectionId)
			throws MatrixException {
		removeConnection(context, new Relationship(connectionId));
	}
	
	/**
	 * Removes the relationships one by one in array order. An exception stops the loop, and
	 * connections already removed stay removed.
	 */
	public static void removeConnections(Context context, String[] relIds)
	throws MatrixException {
		for (int i = 0; i < PartMgtUtil.getLength(relIds); i++) {
			removeConnection(context, relIds[i]);
		}
	}
	
	/**
	 * History is switched off for the whole batch. The finally block turns it back on even when a
	 * removal throws.
	 */
	public static void removeConnectionsWithHistoryOff(Context context,
			String[] relIds) throws MatrixException {
		MqlUtil.mqlCommand(context, "history off", true);
		try {
			removeConnections(context, relIds);
		} finally {
			MqlUtil.mqlCommand(context, "history on", true);
		}
	}

	/**
	 * A null relationship is ignored rather than raising an error.
	 */
	public static void removeConnection(Context context,
			Relationship relationship) throws MatrixException {
		if (relationship != null) {
			relationship.remove(context);
		}
	}
	
	/**
	 * Moves the to end of connection relId onto objectId.
	 */
	public static void setToObject(Context context, String relId,
			String objectId) throws MatrixException {
		DomainRelationship.setToObject(context, relId, DomainObject
				.newInstance(context, objectId));
	}

	/**
	 * Moves the from end of connection relId onto objectId.
	 */
	public static void setFromObject(Context context, String relId,
			String objectId) throws MatrixException {
		DomainRelationship.setFromObject(context, relId, DomainObject
				.newInstance(context, objectId));
	}
	
	/**
	 * Asks for one id and returns element 0 of the result.
	 */
	public static RelationshipWithSelect getSelectRelationshipData(
			Context context, String relId, StringList relSelectStringList)
			throws MatrixException {
		return (RelationshipWithSelect) Relationship.getSelectRelationshipData(
				context, new String[] { relId }, relSelectStringList).get(0);
	}

	/**
	 * The pipe passed as $3 separates the values of a multi-valued select in the output.
	 */
	public static String printConnection(Context context, String connectionId,
			String selectable) throws MatrixException {
		return MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3",
				new String[] { connectionId, selectable, "|" });
	}

	/**
	 * Uses the same print-and-dump form as printConnection, applied to a business object.
	 */
	public static String printObject(Context context, String objectId,
			String selectable) throws MatrixException {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",
				new String[] { objectId, selectable, "|" });
	}
	
	/**
	 * Prints the selectable from the named policy, with values separated by the pipe.
	 */
	public static String printPolicy(Context context, String policy,
			String selectable) throws MatrixException {
		return MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3",
				new String[] { policy, selectable, "|" });
	}

	/**
	 * Prints the selectable from the named type, with values separated by the pipe.
	 */
	public static String printType(Context context, String type,
			String selectable) throws MatrixException {
		return MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3",
				new String[] { type, selectable, "|" });
	}

	/**
	 * Fetches the selectables for one object in a single select call.
	 */
	public static BusinessObjectWithSelect getBusinessObjectWithSelect(
			Context context, String objectId, StringList selectables)
			throws MatrixException {
		return new BusinessObject(objectId).select(context, selectables);
	}

	// DOMAIN OBJECT API

	public static String getInfo(Context context, String objectId,
			String selectable) throws MatrixException {
		// Returns the single value of selectable. Use getInfoList when the select can yield
		// several values.
		return DomainObject.newInstance(context, objectId).getInfo(context,
				selectable);
	}

	/**
	 * Passes the id array and the select list straight to DomainObject.getInfo and returns its
	 * MapList.
	 */
	public static MapList getInfo(Context context, String[] relIds,
			StringList objectStringList) throws MatrixException {
		return DomainObject.getInfo(context, relIds, objectStringList);
	}

	/**
	 * Returns every value of a multi-valued select as a list.
	 */
	public static StringList getInfoList(Context context, String objectId,
			String selectable) throws MatrixException {
		return DomainObject.newInstance(context, objectId).getInfoList(context,
				selectable);
	}
	
	/**
	 * Follows only outgoing connections (to false, from true) one level deep, with no where
	 * clauses and duplicates allowed.
	 */
	public static MapList expandFirstLevel(Context context, String objectId,
			String relType, String busType, StringList busSelects,
			StringList relSelects) throws MatrixException {
		return DomainObject.newInstance(context, objectId).getRelatedObjects(
				context, // context
				relType, // relationship pattern
				busType, // object pattern
				busSelects, // object selects
				relSelects, // relationship selects
				false, // to direction
				true, // from direction
				(short) 1, // recursion level
				null, // object where clause
				null, (short) 0,
				true, // checkHidden
				false, // preventDuplicates
				(short) 1000, // pageSize
				null, null, null, null, null, (short) 1);
	}
	/**
	 * Fetches all ids in one batched select and wraps the result for iteration with next() and
	 * obj().
	 */
	public static BusinessObjectWithSelectItr busWithSelectListItr(
			Context context, String[] busIds, StringList objectStringList)
			throws MatrixException {
		return new BusinessObjectWithSelectItr(BusinessObject
				.getSelectBusinessObjectData(context, busIds,
						objectStringList));
	}
	
	/**
	 * The relationship counterpart of busWithSelectListItr: one batched select over all relIds.
	 */
	public static RelationshipWithSelectItr relWithSelectListItr(
			Context context, String[] relIds, StringList relationshipSelects)
			throws MatrixException {
		return new RelationshipWithSelectItr(Relationship
				.getSelectRelationshipData(context, relIds,
						relationshipSelects));
	}

	/**
	 * Queries the single id from getRelationshipId. When the iterator yields nothing, it returns a
	 * new empty RelationshipWithSelect instead of null.
	 */
	public static RelationshipWithSelect relWithSelectList(Context context, Relationship relationship,
			StringList relationshipSelects) throws MatrixException {
		RelationshipWithSelectItr relationshipItr = new RelationshipWithSelectItr(
				Relationship.getSelectRelationshipData(context, new String[] { PartMgtKernel.getRelationshipId(context, relationship) },
						relationshipSelects));
		return (relationshipItr.next()) ? (RelationshipWithSelect) relationshipItr.obj() : new RelationshipWithSelect();
	}
		
	public static String connectRelToObject(Context context, String objectId, String relId, String relType)
			throws MatrixException {		
		// The relId argument fills the fromrel slot and objectId fills the to slot. The id of the
		// new connection is returned.
		return MqlUtil.mqlCommand(context, "add connection $1 fromrel $2 to $3 select $4 dump",new String[] { relType, relId, objectId, "id"});
	}
	
	/**
	 * Checks the connection id, the path name and a non-empty pathElements array before adding the
	 * path. Interface names are resolved through getBusinessInterfaceList.
	 */
	public static void addPathToConnection(Context context, String connectionId, String pathName, Path.Element[] pathElements, Map<String, String> attrMap, StringList interfaceNames) 
		throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(connectionId)) {
			throw new MatrixException("connectionId passed to set path is NULL/Empty");
		}
		if (PartMgtUtil.isNullOrEmpty(pathName)) {
			throw new MatrixException("pathType passed to set path is NULL/Empty");
		}
		if (pathElements == null || pathElements.length <= 0) {
			throw new MatrixException("pathElements passed to set path is NULL/Empty");
		}
		new Relationship(connectionId).addPath(context, pathName, pathElements, PartMgtUtil.getAttributeList(attrMap), 
				getBusinessInterfaceList(context, interfaceNames));
	}
	
	/**
	 * Each interface name is paired with the vault of the Context, not with the vault of any
	 * object. For example, two names give a list of two BusinessInterface entries in the same
	 * order.
	 */
	public static BusinessInterfaceList getBusinessInterfaceList(Context context, StringList interfaceList) throws MatrixException {
		int size = PartMgtUtil.getSize(interfaceList);
		BusinessInterfaceList busInterfaceList = new BusinessInterfaceList(size);
		for (int counter = 0 ; counter < size ; counter++) {
			busInterfaceList.add(new BusinessInterface((String) interfaceList.get(counter), context.getVault()));
		}
		return busInterfaceList;
	}
	
	/**
	 * Resolves the last revision of objectId's revision chain and returns its object id.
	 */
	public static String getLatestRevisionObjectId(Context context,
			String objectId) throws MatrixException {
		return DomainObject.newInstance(context, objectId).getLastRevision(
				context).getObjectId(context);
	}
	
	/**
	 * Passes an empty relationship-select list, so the maps carry only the requested busSelects.
	 */
	public static MapList getRevisionList(Context context, String objectId,
			StringList busSelects) throws MatrixException {
		return DomainObject.newInstance(context, objectId).getRevisionsInfo(
				context, busSelects, new StringList());
	}
	/**
	 * Passes a new mutable HashMap because the full overload writes the originator into the map it
	 * receives.
	 */
	public static BusinessObject cloneObject(Context context, String objectId,
			String newName, String newRevision) throws MatrixException {
		return PartMgtKernel.cloneObject(context, objectId, newName, newRevision,
			null, new HashMap<String, String>());
	}

	/**
	 * Clones into the source object's vault, then sets attributes and, if given, the description
	 * on the clone.
	 */
	public static BusinessObject cloneObject(Context context, String objectId,
			String newName, String newRevision, String description,
			Map<String, String> attributeMap) throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(objectId)) {
			throw new MatrixException(
					"Clone Object Id cannot be NULL/Empty for clone operation");
		}
		if (PartMgtUtil.isNullOrEmpty(newName)) {
			throw new MatrixException(
					"Name to be used for cloning cannot be NULL/Empty for clone operation");
		}
		// Only null is rejected here, so an empty revision string passes through to cloneObject.
		if (newRevision == null) {
			throw new MatrixException(
					"revision to be used for cloning cannot be NULL/Empty for clone operation");
		}
		DomainObject domainObject = DomainObject.newInstance(context, objectId);
		String vault = domainObject.getVault();
		// If the vault is not yet known, the object is opened so that getVault can return it. It
		// is opened only when it is not already open.
		if (PartMgtUtil.isNullOrEmpty(vault)) {
			if (!domainObject.isOpen()) {
				domainObject.open(context, true);
			}
			vault = domainObject.getVault();
		}
		BusinessObject clonedObject = domainObject.cloneObject(context, newName,
				newRevision, vault);
		// Now set the attribute value
		attributeMap.put(PartMgtConstants.ATTRIBUTE_ORIGINATOR, context.getUser());
		clonedObject.setAttributeValues(context, PartMgtUtil
				.getAttributeList(attributeMap));
		if (PartMgtUtil.isNotNullAndNotEmpty(description)) {
			new DomainObject(clonedObject).setDescription(context, description);
		}
		return clonedObject;
	}
	
	/**
	 * A typeName that already starts with type_ is treated as a symbolic name. Any other name,
	 * such as Part, is first converted through getSymbolicNameForType.
	 */
	public static String getAutoGeneratedName(Context context, String typeName, String interfaceName)
			throws MatrixException {
		return DomainObject.getAutoGeneratedName(
				context,
				UICache.getObjectGenerator(context,
						(typeName.startsWith("type_") ? typeName
								: PartMgtUtil.getSymbolicNameForType(context,
										typeName)), interfaceName),
				interfaceName);
	}
	
	/**
	 * Same as the id-based getRelAttributeValue, for a Relationship the caller already holds.
	 */
	public static String getRelAttributeValue(Context context,
			Relationship relationship, String relAttrName)
	throws MatrixException {
		return getRelAttributeValues(context, relationship,
				new StringList(relAttrName)).get(relAttrName);
	}
	
	/**
	 * Prints the attribute select for relationshipId and splits the pipe-separated dump into a
	 * list.
	 */
	public static StringList getRelationshipAttributes(Context context, String relationshipId) throws MatrixException {
		return FrameworkUtil.split(MqlUtil.mqlCommand(context, "print relationship $1 select $2 dump $3 ", new String[] { relationshipId, "attribute", "|"}), "|");
	}
	
	/**
	 * Revises without setting a description or attributes.
	 */
	public static BusinessObject reviseObject(Context context, String objectId,
			String revisionName, boolean isCopyFiles) throws MatrixException {
		return reviseObject(context, objectId, revisionName, isCopyFiles, null, null);
	}
	
	/**
	 * The description and attributes are applied to the new revision only, and only when they are
	 * non-empty.
	 */
	public static BusinessObject reviseObject(Context context, String objectId,
			String revisionName, boolean isCopyFiles, String description, Map<String, Object> attributeMap) throws MatrixException {
		BusinessObject reviseObject = DomainObject.newInstance(context, objectId).reviseObject(context, revisionName, isCopyFiles);
		DomainObject domainObject = DomainObject.newInstance(context, reviseObject);
		if (PartMgtUtil.isNotNullAndNotEmpty(description)) {
			domainObject.setDescription(context, description);
		}
		if (attributeMap != null && attributeMap.size()  > 0) {
			domainObject.setAttributeValues(context, attributeMap);
		}
		return reviseObject;
	}


	/**
	 * Reads the physicalid select of the object.
	 */
	public static String getPhysicalId(Context context, String objectId) throws MatrixException {
		return getInfo(context, objectId, "physicalid");
	}

	/**
	 * Reads physicalid through the MQL print connection command.
	 */
	public static String getRelationshipPhysicalId(Context context, String relId) throws MatrixException {
		return printConnection(context, relId, "physicalid");
	}
	
	/**
	 * Splits the pipe-separated interface select into one entry per interface.
	 */
	public static StringList getStampedInterfacesOnObject(Context context, String objectId) throws MatrixException {
		return FrameworkUtil.split(printObject(context, objectId, "interface"), "|");
	}
	
	/**
	 * Maps each id in the list to its physicalid.
	 */
	public static StringList getObjectPhysicalIdList(Context context, StringList dsExternalIdList) throws MatrixException {
		return getObjectSelectedValueList(context, dsExternalIdList, "physicalid");
	}
	
	/**
	 * Maps each id in the list to its name.
	 */
	public static StringList getObjectNameList(Context context, StringList objectIdList) throws MatrixException {
		return getObjectSelectedValueList(context, objectIdList, "name");
	}
	
	/**
	 * One batched select for all ids. Values are appended in the order the iterator yields them,
	 * and the initial size only sets the list's capacity.
	 */
	public static StringList getObjectSelectedValueList(Context context, StringList objectIdList, String select) throws MatrixException {
		StringList returnList = new StringList(objectIdList.size());
		BusinessObjectWithSelectItr selectedObjectItr = busWithSelectListItr(context, PartMgtUtil.getValuesInArray(objectIdList), new StringList(select));
		while (selectedObjectItr.next()) {
			returnList.add(selectedObjectItr.obj().getSelectData(select));
		}
		return returnList;
	}
	
	/**
	 * Builds an eval expression that counts a temp query. Each array is joined with commas, for
	 * example types A and B become A,B. An empty where is sent as an empty string. Output that is
	 * not an integer makes parseInt throw NumberFormatException.
	 */
	public static final int getObjectCount(Context context, String[] typeList,
			String[] nameList, String[] revList, String where) throws MatrixException {
		String queryCommand = "eval expr $1 on temp query bus $2 $3 $4 where $5";
		String count = "0";
		String[] args = new String[] {
				"COUNT TRUE"
				, FrameworkUtil.join(typeList, ",")
				, FrameworkUtil.join(nameList, ",")
				, FrameworkUtil.join(revList, ",")
				, (PartMgtUtil.isNullOrEmpty(where)) ? "" : where
		};
		count = MqlUtil.mqlCommand(context, queryCommand, args);
		return Integer.parseInt(count);
	}
	
	/**
	 * Unlike printConnection, no dump separator argument is passed.
	 */
	public static String printRel(Context context, String relationshipId, String select) throws MatrixException {
		return MqlUtil.mqlCommand(context, "print rel $1 select $2 dump", new String[]{relationshipId, select});
	}
	
	/**
	 * Runs the MQL warning command with warningMessage as its only argument.
	 */
	public static void displayMQLWarningMessage(Context context, String warningMessage) throws MatrixException {
		MqlUtil.mqlCommand(context, "warning $1", new String[] {warningMessage});
	}
	
	/**
	 * Boolean.valueOf gives true only for the text true, ignoring case. Any other output,
	 * including an empty one, gives false.
	 */
	public static boolean hasDeleteAccess(Context context, String objectId) throws MatrixException {
		return Boolean.valueOf(getInfo(context, objectId, "current.access[delete]")).booleanValue();
	}
	
	/**
	 * Returns an empty string when the object has no file in the format or no URL is produced.
	 */
	public static String getImageURL(Context context, String id, String appDirectory, String format) throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(id)) {
			throw new MatrixException("Object Id cannot be NULL/Empty to fetch CGR URL");
		}
		if (PartMgtUtil.isNullOrEmpty(appDirectory)) {
			throw new MatrixException("Base URL cannot be NULL/Empty to fetch CGR URL");
		}
		if (PartMgtUtil.isNullOrEmpty(format)) {
			throw new MatrixException("Format for the CGR file cannot be NULL/Empty");
		}
		String imgURL = "";
		try {
			// Only the first file name of the format is used to build the proxy.
			StringList fileNameList = new DomainObject(id).getInfoList(context, "format[" + format + "].file.name");
			if (fileNameList.size() > 0) {
				ArrayList objectList = new ArrayList();
				objectList.add(new BusinessObjectProxy(id, format, (String) fileNameList.getElement(0), false, false));
				String[] preXCADImageURLS = ImageRequestData.getImageURLS(context, appDirectory, objectList);
				if (preXCADImageURLS.length > 0) {
					imgURL = preXCADImageURLS[0];
				}
			}
		} catch (Exception e) {
			System.out.println("Exception for ID: " + id + " :'" + e + "'");
			// fall back to format "1" when format "2" fails
			if (format.equals("2")) {
				return getImageURL(context, id, appDirectory, "1");
			}
		}
		return imgURL;
	}
}
