package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * This class has been created to search for all valid AMO (as defined by User)
 * related to an Object, excluding AMO linked to a set of given ChangeAction
 * ids.
 *
 */
public class ChangeActionAMOServices {

	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Filter an AMO list based on relevant Type and Relationships provided in
	 * arguments. It considers also that the user must provide all the relevant
	 * Types and Relationships to get the whole filtering in the AMO list.
	 * 
	 * @param context   a valid context
	 * @param amoList   a valid AMO list
	 * @param types     a Types StringList
	 * @param relations a Relationships StringList
	 * @throws Exception
	 */
	public static void applyValidityFiltersOnAMOList(Context context, List<ChangeActionAMOObject> amoList,
			List<String> types, List<String> relations) throws Exception {

		// Invalidate then revalidate some of the object's type if it is compared to a
		// given set of Type (kind 1 = business object)
		if (types != null) {
			Map<String, Boolean> typesMap = new HashMap<>();
			for (ChangeActionAMOObject amo : amoList) {
				// First all exposed object's type must be invalidated before there
				// revalidation
				if (amo.getBeforeType() != null && amo.getBeforeKind() == 1)
					typesMap.put(amo.getBeforeType(), false);
				if (amo.getAfterType() != null && amo.getAfterKind() == 1)
					typesMap.put(amo.getAfterType(), false);
			}

			// With an empty types list, every business object type stays false, so every kind 1
			// side ends up invalid; a null list instead makes them all valid.
			if (!types.isEmpty()) {
				// Loop on all output types, compared to all input types, and revalidate
				// compatible ones
				IPLMDictionaryPublicItf dictionaryIPLM = (new IPLMDictionaryPublicFactory()).getDictionary();
				for (String outputType : typesMap.keySet()) {
					// An exact name match avoids a dictionary lookup; otherwise the type counts as
					// valid when it is a kind of any input type.
					if (types.contains(outputType)) {
						// if Type is exactly among input types, we do not make a kind of
						typesMap.put(outputType, true);
					} else {
						// otherwise we must make some kind of Type comparison
						final IPLMDictionaryPublicClassItf outputClass = dictionaryIPLM.getClass(context, outputType);
						for (String inputType : types) {
							if (((IPLMDictionaryPublicEntityItf) outputClass).isKindOf(context, inputType)) {
								typesMap.put(outputType, true);
								break;
							}
						}
					}
				}
			}

			// Now we can apply the computed validity
			for (ChangeActionAMOObject amo : amoList) {
				if (amo.getBeforeType() != null && amo.getBeforeKind() == 1)
					amo.setBeforeValidity(typesMap.get(amo.getBeforeType()));
				if (amo.getAfterType() != null && amo.getAfterKind() == 1)
					amo.setAfterValidity(typesMap.get(amo.getAfterType()));
			}
		} else { // All the AMO are valid then
			for (ChangeActionAMOObject amo : amoList) {
				if (amo.getBeforeType() != null && amo.getBeforeKind() == 1)
					amo.setBeforeValidity(true);
				if (amo.getAfterType() != null && amo.getAfterKind() == 1)
					amo.setAfterValidity(true);
			}
		}

		// Do the same for invalidate then revalidate some of the object's relationship
		// if it is compared to a given set of Relationships (kind 2 = connection)
		if (relations != null) {
			Map<String, Boolean> relationsMap = new HashMap<>();
			for (ChangeActionAMOObject amo : amoList) {
				// First all exposed object's relations must be invalidated before there
				// revalidation
				if (amo.getBeforeType() != null && amo.getBeforeKind() == 2)
					relationsMap.put(amo.getBeforeType(), false);
				if (amo.getAfterType() != null && amo.getAfterKind() == 2)
					relationsMap.put(amo.getAfterType(), false);
			}

			// Same rule as for types: an empty list invalidates every connection side, while a
			// null list validates them all.
			if (!relations.isEmpty()) {
				// Loop on all output Relationships, compared to all input Relationships, and
				// revalidate compatible ones
				IPLMDictionaryPublicItf dictionaryIPLM = (new IPLMDictionaryPublicFactory()).getDictionary();
				for (String outputRelationship : relationsMap.keySet()) {
					if (relations.contains(outputRelationship)) {
						// if Relationship is exactly among input Relationship, we do not make a kind of
						relationsMap.put(outputRelationship, true);
					} else {
						// otherwise we must make some kind of Relationship comparison
						final IPLMDictionaryPublicRelationClassItf outputClass = dictionaryIPLM
								.getRelationClass(context, outputRelationship);
						for (String inputRelationship : relations) {
							if (outputClass.isKindOf(context, inputRelationship)) {
								relationsMap.put(outputRelationship, true);
								break;
							}
						}
					}
				}
			}

			// Now we can apply the computed validity
			for (ChangeActionAMOObject amo : amoList) {
				if (amo.getBeforeType() != null && amo.getBeforeKind() == 2)
					amo.setBeforeValidity(relationsMap.get(amo.getBeforeType()));
				if (amo.getAfterType() != null && amo.getAfterKind() == 2)
					amo.setAfterValidity(relationsMap.get(amo.getAfterType()));
			}
		} else { // All the AMO are valid then
			for (ChangeActionAMOObject amo : amoList) {
				if (amo.getBeforeType() != null && amo.getBeforeKind() == 2)
					amo.setBeforeValidity(true);
				if (amo.getAfterType() != null && amo.getAfterKind() == 2)
					amo.setAfterValidity(true);
			}
		}

	}

	/**
	 * Get all valid AMO (as defined by User) related to an Object, excluding AMO
	 * linked to a set of given ChangeAction ids
	 * 
	 * @param context              a valid context
	 * @param object               a BusinessObject
	 * @param changeActionsIdsList a Change Action ids List to be excluded
	 * @return an AMO list
	 * @throws Exception
	 */
	public static List<ChangeActionAMOObject> getElligibleAMOsForObject(Context context, BusinessObject object,
			Set<String> changeActionsIdsList) throws Exception {

		String objectPhysicalId = object.select(context, "physicalid");

		Set<String> changeActionsList = new HashSet<>();
		// The given ids are resolved through the database to their "id" form, because that is the
		// form compared against the AMO composer in the later step.
		if (!changeActionsIdsList.isEmpty()) {
			// Get all relevant ChangeAction's Ids to exclude from the search
			StringList selects = new StringList();
			selects.add("id");
			@SuppressWarnings("unchecked")
			BusinessObjectWithSelectList changeActionsToExclude = BusinessObject.getSelectBusinessObjectData(context,
					changeActionsIdsList.toArray(new String[changeActionsIdsList.size()]), selects, false);
			for (Iterator iterator = changeActionsToExclude.iterator(); iterator.hasNext();) {
				final BusinessObjectWithSelect changeActionSelect = (BusinessObjectWithSelect) iterator.next();
				changeActionsList.add(changeActionSelect.getSelectData("id"));
			}
		}

		// Get the elligible AMO's Ids related to object based on AMO's path and
		// ChangeActionsIds to exclude
		List<ChangeActionAMOObject> amoObjectList = getAMOsFromWhereIdExcludingChangeActionsIds(context,
				objectPhysicalId, changeActionsList);

		// Remove AMO whose ChangeAction is in the Cancelled state
		for (Iterator<?> iterator = amoObjectList.iterator(); iterator != null && iterator.hasNext();) {
			ChangeActionAMOObject amm = (ChangeActionAMOObject) iterator.next();
			if (amm.getChangeActionCurrent() != null && amm.getChangeActionPolicy() != null) {
				// The name of the Cancelled state is looked up through the policy's schema
				// property, so it follows each change action's own policy; AMOs missing a current
				// state or policy are kept.
				if (amm.getChangeActionCurrent().equals(PropertyUtil.getSchemaProperty(context, "policy",
						amm.getChangeActionPolicy(), "state_Cancelled"))) {
					iterator.remove();
				}
			}
		}

		return amoObjectList;
	}

	/**
	 * Get valid AMO Object (as defined by User) related to an Object physical id,
	 * excluding AMO linked to a set of given ChangeAction ids
	 * 
	 * @param context              a valid context
	 * @param objectPhysicalId     an existing Object physical id
	 * @param changeActionsIdsList a Change Action ids List
	 * @return an AMO list
	 * @throws Exception
	 */
	public static List<ChangeActionAMOObject> getAMOsFromWhereIdExcludingChangeActionsIds(Context context,
			final String objectPhysicalId, Set<String> changeActionsIdsList) throws Exception {
		_log.trace("getAMOsFromWhereIdExcludingChangeActionsIds start, whereId : {}, excludedChangeActionIds : {}",
				objectPhysicalId, changeActionsIdsList);

		List<ChangeActionAMOObject> amoObjectList = new ArrayList<>();

		// 1/ Start Path Query and only get Owner Physical Id
		_log.trace("Where Path Query");
		PathQuery query1_3DOBJECT = new PathQuery();
		query1_3DOBJECT.setPathType(ChangeActionUtil.getRealizedWherePathType(context));
		List<String> q1_3DOBJECTQueryKind = new ArrayList<>();
		q1_3DOBJECTQueryKind.add(objectPhysicalId);
		// Finds paths of the realized where type that end at the object; each matching path's
		// owner is one AMO.
		query1_3DOBJECT.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, q1_3DOBJECTQueryKind);
		StringList q1_3DOBJECTSelects = new StringList();
		q1_3DOBJECTSelects.add("owner.physicalid");

		PathQueryIterator pqi_3DOBJECT = null;
		try {
			// Fetches 1024 paths per page; the finally block closes the iterator even if reading
			// throws.
			pqi_3DOBJECT = query1_3DOBJECT.getIterator(context, q1_3DOBJECTSelects, (short) 1024, new StringList());
			while (pqi_3DOBJECT != null && pqi_3DOBJECT.hasNext()) {
				String amoPhysicalId = pqi_3DOBJECT.next().getSelectData("owner.physicalid");
				_log.trace("amoPhysicalId : {}", amoPhysicalId);
				amoObjectList.add(new ChangeActionAMOObject(objectPhysicalId, amoPhysicalId));
			}
		} finally {
			if (pqi_3DOBJECT != null) {
				pqi_3DOBJECT.close();
			}
		}
		_log.trace("amoObjects : {}", amoObjectList);

		// Returning early avoids batch selects made with an empty id array.
		if (amoObjectList.isEmpty()) {
			return amoObjectList;
		}

		// 2/ From AMO physical Ids, get Status and Composer (ChangeAction
		// Id) and ids of connected paths (Exposed Before/After object)
		_log.trace("Status Composer and PathIds Query");

		List<String> amoPhysicalIds = new ArrayList<>();
		for (ChangeActionAMOObject amo : amoObjectList) {
			amoPhysicalIds.add(amo.getPhysicalId());
		}
		_log.trace("amoPhysicalIds : {}", amoPhysicalIds);

		// 2.1/ Exposed Status and Composer
		StringList stringList = new StringList();
		stringList.add("physicalid");
		stringList.add("composer");
		String statusAttribute = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus")
				+ "]";
		stringList.add(statusAttribute);

		// 2.2/ Exposed Connections
		// Points to the path id connecting object
		String amoBeforeObjectPath = "paths[" + ChangeActionUtil.getRealizedBeforePathType(context) + "].path.id";
		stringList.add(amoBeforeObjectPath);
		String amoAfterObjectPath = "paths[" + ChangeActionUtil.getRealizedAfterPathType(context) + "].path.id";
		stringList.add(amoAfterObjectPath);

		BusinessObjectWithSelectList amoBusinessObjectList = BusinessObject.getSelectBusinessObjectData(context,
				amoPhysicalIds.toArray(new String[amoPhysicalIds.size()]), stringList, false);
		Map<String, BusinessObjectWithSelect> amoBusinessObjectMap = new HashMap<>();
		for (Iterator<?> iterator = amoBusinessObjectList.iterator(); iterator.hasNext();) {
			final BusinessObjectWithSelect amoBusinessObject = (BusinessObjectWithSelect) iterator.next();
			// Results are keyed by physicalid, because the order of the returned list is not
			// relied on when matching them back to AMOs.
			amoBusinessObjectMap.put(amoBusinessObject.getSelectData("physicalid"), amoBusinessObject);
		}

		for (ChangeActionAMOObject amo : amoObjectList) {
			// Every AMO found in step 1 is expected in this result; a missing one would cause a
			// NullPointerException.
			amo.setStatus(amoBusinessObjectMap.get(amo.getPhysicalId()).getSelectData(statusAttribute));
			amo.setChangeActionId(amoBusinessObjectMap.get(amo.getPhysicalId()).getSelectData("composer"));

			amo.setBeforePathId(amoBusinessObjectMap.get(amo.getPhysicalId()).getSelectData(amoBeforeObjectPath));
			amo.setAfterPathId(amoBusinessObjectMap.get(amo.getPhysicalId()).getSelectData(amoAfterObjectPath));
		}
		_log.trace("amoObjects : {}", amoObjectList);

		// 2.3/ Remove illegitimate AMO based on ChangeAction given Ids, or their
		// Status
		for (Iterator<?> iterator = amoObjectList.iterator(); iterator != null
				&& iterator.hasNext();) {
			ChangeActionAMOObject amo = (ChangeActionAMOObject) iterator.next();
			if (amo.getChangeActionId() != null) {
				if (changeActionsIdsList.contains(amo.getChangeActionId())) {
					// The continue keeps the status checks below from calling remove a second time
					// on an element already removed.
					iterator.remove();
					continue;
				}
			}
			if (amo.getStatus() != null)
				if (amo.getStatus().equals("Transferred"))
					iterator.remove();

			if (amo.getStatus() != null)
				if (amo.getStatus().equals("Rejected"))
					iterator.remove();
		}
		_log.trace("amoObjects : {}", amoObjectList);

		// This second early return covers the case where every AMO was filtered out.
		if (amoObjectList.isEmpty()) {
			return amoObjectList;
		}

		// 2.4/ Get more information of each of the remaining ChangeAction :
		// physicalid, current state and policy
		_log.trace("Change Actions Query");

		List<String> changeActionsIdsListTmp = new ArrayList<>();
		for (ChangeActionAMOObject ammo : amoObjectList) {
			// These composer ids become the lookup keys for the map below, which is keyed by "id";
			// two AMOs sharing a change action just repeat the same id.
			changeActionsIdsListTmp.add(ammo.getChangeActionId());
		}
		_log.trace("changeActionIds : {}", changeActionsIdsListTmp);

		StringList businessObjectStringList = new StringList();
		businessObjectStringList.add("id");
		businessObjectStringList.add("physicalid");
		businessObjectStringList.add("current");
		businessObjectStringList.add("policy");

		BusinessObjectWithSelectList changeActionsWithDataList = BusinessObject.getSelectBusinessObjectData(context,
				changeActionsIdsListTmp.toArray(new String[changeActionsIdsListTmp.size()]), businessObjectStringList,
				false);
		Map<String, BusinessObjectWithSelect> changeActionsWithDataMap = new HashMap<>();
		for (Iterator<?> iterator = changeActionsWithDataList.iterator(); iterator.hasNext();) {
			final BusinessObjectWithSelect ChangeActionWithData = (BusinessObjectWithSelect) iterator.next();
			changeActionsWithDataMap.put(ChangeActionWithData.getSelectData("id"), ChangeActionWithData);
		}

		for (ChangeActionAMOObject amo : amoObjectList) {
			amo.setChangeActionPhysicalId(
					changeActionsWithDataMap.get(amo.getChangeActionId()).getSelectData("physicalid"));
			amo.setChangeActionCurrent(changeActionsWithDataMap.get(amo.getChangeActionId()).getSelectData("current"));
			amo.setChangeActionPolicy(changeActionsWithDataMap.get(amo.getChangeActionId()).getSelectData("policy"));
		}
		_log.trace("amoObjects : {}", amoObjectList);

		// 3/ To assume integrity of information, we need to know specific informations
		// about objects or relationships linked with the AMO
		// from Exposed Before/After object path
		// 3.1/ Only one Query is needed and request many specific information
		_log.trace("element[0] Query");
		List<String> beforeAfterPathIds = new ArrayList<>();
		for (ChangeActionAMOObject ammo : amoObjectList) {
			// Only non-null ids are reached here, because the setters already turned empty ids
			// into null; AMOs without a path add nothing.
			if (ammo.getBeforePathId() != null && !ammo.getBeforePathId().isEmpty())
				beforeAfterPathIds.add(ammo.getBeforePathId());
			if (ammo.getAfterPathId() != null && !ammo.getAfterPathId().isEmpty())
				beforeAfterPathIds.add(ammo.getAfterPathId());
		}
		_log.trace("beforeAfterPathIds : {}", beforeAfterPathIds);

		StringList pathQueryStringList = new StringList();
		pathQueryStringList.add("id");

		// Object or Relationship physicalid
		final String pathElementPhysicalId = "element[0].physicalid";
		pathQueryStringList.add(pathElementPhysicalId);

		// Object or Relationship type, used by the validity filters
		final String pathElementType = "element[0].type";
		pathQueryStringList.add(pathElementType);

		// Kind, to differentiate business objects from connections
		final String pathElementKind = "element[0].kind";
		pathQueryStringList.add(pathElementKind);

		PathWithSelectList pathWithSelectList = Path.getSelectPathData(context,
				beforeAfterPathIds.toArray(new String[beforeAfterPathIds.size()]), pathQueryStringList, false);
		Map<String, PathWithSelect> beforeAfterPathIdsMap = new HashMap<>();
		for (Iterator<?> iterator = pathWithSelectList.iterator(); iterator.hasNext();) {
			final PathWithSelect pathWithSelect = (PathWithSelect) iterator.next();
			// Before and after path ids share one map, since a single batch select covers both.
			beforeAfterPathIdsMap.put(pathWithSelect.getSelectData("id"), pathWithSelect);
		}

		// 3.2/ Complete Exposed Before/After object information (Physical Id, Kind & Type)
		// Kinds: 1 = business object, 2 = connection, 0 = other
		for (ChangeActionAMOObject ammo : amoObjectList) {
			// Before info
			if (ammo.getBeforePathId() != null) {
				ammo.setBeforePhysicalId(
						beforeAfterPathIdsMap.get(ammo.getBeforePathId()).getSelectData(pathElementPhysicalId));
				String beforeKind = beforeAfterPathIdsMap.get(ammo.getBeforePathId()).getSelectData(pathElementKind);
				// Assumes the kind select is always present; a null kind value would throw a
				// NullPointerException here.
				if (beforeKind.equals("businessobject")) {
					ammo.setBeforeKind(1);
				} else if (beforeKind.equals("connection")) {
					ammo.setBeforeKind(2);
				} else {
					ammo.setBeforeKind(0);
				}
				ammo.setBeforeType(beforeAfterPathIdsMap.get(ammo.getBeforePathId()).getSelectData(pathElementType));
			}
			// After info
			if (ammo.getAfterPathId() != null) {
				ammo.setAfterPhysicalId(
						beforeAfterPathIdsMap.get(ammo.getAfterPathId()).getSelectData(pathElementPhysicalId));
				String afterKind = beforeAfterPathIdsMap.get(ammo.getAfterPathId()).getSelectData(pathElementKind);
				if (afterKind.equals("businessobject")) {
					ammo.setAfterKind(1);
				} else if (afterKind.equals("connection")) {
					ammo.setAfterKind(2);
				} else {
					ammo.setAfterKind(0);
				}
				ammo.setAfterType(beforeAfterPathIdsMap.get(ammo.getAfterPathId()).getSelectData(pathElementType));
			}
		}
		_log.trace("amoObjects : {}", amoObjectList);

		return amoObjectList;
	}
}
