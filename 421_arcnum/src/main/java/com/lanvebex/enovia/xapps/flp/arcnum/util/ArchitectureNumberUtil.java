/*
 * Static helpers for architecture-number handling. They turn JSON request arrays into
 * reference/instance ID pairs, work out which IDs may not have their architecture number edited,
 * and track P2L duplicate warnings the caller chose to ignore. The editability checks build a map
 * from each unique ID to a list of AN_CHECK errors. Modify-access and frozen-revision findings
 * come from database queries on references, with instance IDs first mapped to their references,
 * and NOCSGROUP is added when the CS-group parameter is on. Two values live as custom data on the
 * Context and are shared across calls: the comma-joined ignore list, which must be stored before
 * allValid or addIgnoreP2LWarningIDsToResponse read it, and a TRUE flag for post-processing.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.util;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.openness.IdsflOpennessImplementer;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.sad.param.CollaborativeSpacesGroupUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksNavigation;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pair;
import matrix.util.StringList;

public class ArchitectureNumberUtil {

	/**
	 * Context custom-data key holding the comma-joined IDs whose P2L duplicate warning is ignored;
	 * written by addIgnoreP2LWarning and read back by getIgnoreP2LWarningIDs.
	 */
	private static final String KEY_IGNORE_P2LWARNING_LIST = "IGNORE_P2LWARNING_LIST";
	/**
	 * Context custom-data key for the "TRUE" post-process flag, set by
	 * setFlagUpdatePIDsMatchWithLANForPostProcess and read by its getter.
	 */
	private static final String KEY_UPDATE_P_IDS_MATCH_WITH_L_AN = "UPDATE_P_IDS_MATCH_WITH_L_AN";

	/**
	 * Pairs keep array order. Each element must carry referenceID, while instanceID is optional
	 * and becomes null through the default passed to getString.
	 */
	public static List<Pair<String, String>> getRefInsPairs(JsonArray jsonArray) throws ENOXException {
		List<Pair<String, String>> result = new ArrayList<>(jsonArray.size());
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonObject = jsonArray.getJsonObject(i);
			result.add(Pair.make(jsonObject.getString(JsonKey.referenceID), ENOXMiscTools.getString(jsonObject, JsonKey.instanceID, null)));
		}
		return result;
	}

	public static String[] getRefIDs(List<Pair<String, String>> pairs) {
		return getIds(pairs, true);
	}

	public static String[] getInsIDs(List<Pair<String, String>> pairs) {
		return getIds(pairs, false);
	}

	/**
	 * Order and duplicates of the pairs are kept. For instance IDs, pairs built without an
	 * instanceID contribute their null value.
	 */
	private static String[] getIds(List<Pair<String, String>> pairs, boolean refIDs) {
		ArrayList<String> list = new ArrayList<>();
		pairs.forEach(p -> list.add(refIDs ? p.getKey() : p.getValue()));
		return MiscTools.toArray(list);
	}

	/**
	 * Follows implemented-by scope links from the discipline and expects exactly one reference.
	 * Zero or several raise a 500 error carrying the count. The catch rewraps every failure,
	 * including that one, as a new 500 error with only the message.
	 */
	public static String getAssociatedItemFromDiscipline(Context context, String disciplineID) throws ENOXException {
		try {
			List<String> result = ScopeLinksNavigation.getImplementedByReferences(context, ScopeLinksInput.referenceIDToScopeRefList(disciplineID));
			if (result.size() != 1)
				throw new ENOXException(500, NLS.flp(context, "FLP.SAD.OnlyOne.Ref.ImplementLink", new String[] { (result.size() + "") }));
			return result.get(0);
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage());
		}
	}

	/**
	 * Valid only when the out-of-the-box parent type name of the given type equals the FLP L type.
	 */
	public static boolean isValidITEMtype(Context context, String type) throws ENOXException {
		final String L_TYPE = BusMQL.getOOTBParentTypeName(context, type);
		return FLP.TYPE.L.getType().equals(L_TYPE);
	}

	/**
	 * True only when no P2L warning remains outside the ignore list and every entry is UNICITY_OK
	 * or P2L_DUPLICATE_WARNING. Example: {a:UNICITY_OK, b:P2L_DUPLICATE_WARNING} with b ignored
	 * gives no new warnings and 2 == 1+1, so true; with b not ignored it is false.
	 */
	public static boolean allValid(Context context, Map<String, AN_CHECK> mapResult) throws ENOXException {
		List<String> validL = getValidations(context, mapResult, AN_CHECK.UNICITY_OK);
		List<String> validP = getValidations(context, mapResult, AN_CHECK.P2L_DUPLICATE_WARNING);

		List<String> newWarnings = getNewP2LWarnings(context, mapResult);

		return newWarnings.size() == 0 && mapResult.size() == (validL.size() + validP.size());
	}

	/**
	 * Both checks derive their keys from the same unique-ID list, so each ID lacking a CS group
	 * finds an existing error list to extend.
	 */
	public static Map<String, List<AN_CHECK>> checkArchitectureNumberEditabilityErrorsALL(Context context, boolean isReference, List<String> ids) throws ENOXException {
		Map<String, List<AN_CHECK>> checkACCESS = ArchitectureNumberUtil.checkArchitectureNumberEditabilityErrorsACCESS(context, isReference, ids);
		List<String> invalidCSIDs = ArchitectureNumberUtil.checkArchitectureNumberEditabilityInvalidCSids(context, isReference, ids);

		invalidCSIDs.forEach(id -> {
			List<AN_CHECK> list = checkACCESS.get(id);
			list.add(AN_CHECK.NOCSGROUP);
		});

		return checkACCESS;
	}

	public static Map<String, List<AN_CHECK>> checkArchitectureNumberEditabilityErrorsACCESS(Context context, boolean isReference, List<String> ids) throws ENOXException {
		// Every unique ID starts with an empty list, so IDs without problems still appear in the
		// result.
		List<String> uniqueIDs = ENOXMiscTools.getUniqueValues(ids);
		Map<String, List<AN_CHECK>> mapErrors = new HashMap<>();
		uniqueIDs.forEach(id -> mapErrors.put(id, new ArrayList<>()));

		if (isReference) {
			List<String> frozenIDs = getIDsWithFrozenRevisions(context, uniqueIDs);

			// The queried IDs come from uniqueIDs, so each returned ID already has a list in
			// mapErrors.
			List<String> noMODIfyAccess = getIDsWithNoModifyAccess(context, uniqueIDs);
			noMODIfyAccess.forEach(id -> {
				List<AN_CHECK> list = mapErrors.get(id);
				list.add(AN_CHECK.NO_MODIFY_ACCESS);
			});

			frozenIDs.forEach(id -> {
				List<AN_CHECK> list = mapErrors.get(id);
				list.add(AN_CHECK.FROZEN_REV);
			});

		} else {
			// Instances are mapped to their references so each distinct reference is queried once.
			// Example: instances i1 and i2 on a frozen reference r both receive FROZEN_REV.
			// Instances missing from the returned map keep an empty list.
			Map<String, String> mapInsIDtoRefID = RelMQL.getInstanceToId(context, uniqueIDs);

			List<String> refIDs = ENOXMiscTools.getUniqueValues(new ArrayList<>(mapInsIDtoRefID.values()));

			List<String> frozenIDs = getIDsWithFrozenRevisions(context, refIDs);
			List<String> noMODIfyAccess = getIDsWithNoModifyAccess(context, refIDs);

			for (String key : mapInsIDtoRefID.keySet()) {
				String refID = mapInsIDtoRefID.get(key);
				if (noMODIfyAccess.contains(refID))
					mapErrors.get(key).add(AN_CHECK.NO_MODIFY_ACCESS);

				if (frozenIDs.contains(refID))
					mapErrors.get(key).add(AN_CHECK.FROZEN_REV);
			}
		}

		return mapErrors;
	}

	public static List<String> checkArchitectureNumberEditabilityInvalidCSids(Context context, boolean isReference, List<String> ids) throws ENOXException {
		// When CS-group unicity checking is off, no ID is reported.
		if (!ParameterizationUtil.getOtbParameterCheckUnicityByCSGroup(context))
			return Collections.emptyList();

		List<String> uniqueIDs = ENOXMiscTools.getUniqueValues(ids);
		Map<String, String> mapIDtoCSgroup = CollaborativeSpacesGroupUtil.getCollabSpacesAsString(context, isReference, uniqueIDs);

		// IDs absent from the CS-group map are the ones without a group. The copy leaves uniqueIDs
		// untouched.
		List<String> csFullIDs = new ArrayList<>(uniqueIDs);
		csFullIDs.removeAll(mapIDtoCSgroup.keySet());
		return csFullIDs;
	}

	private static List<String> getIDsWithNoModifyAccess(Context context, List<String> ids) throws ENOXException {
		// Reads current.access[modify] for each ID and keeps the IDs whose value is "FALSE".
		Map<String, String> queryResult = BusMQL.getDomainObjectInfo(context, ids, "current.access[modify]");
		Map<String, String> mapAccess = MiscTools.filterValues(queryResult, "FALSE");
		return new ArrayList<>(mapAccess.keySet());
	}

	public static void setFlagUpdatePIDsMatchWithLANForPostProcess(Context context, AN_ACTION anAction, IdsflOpennessImplementer postOpennessInterface) throws ENOXException {
		try {
			// The flag is set only for SET_AN_L or POST_CREATE_ITEM with a non-null openness
			// implementer; nothing here clears it. A MatrixException is printed rather than
			// thrown, so the caller continues without the flag.
			if (AN_ACTION.SET_AN_L.equals(anAction) || AN_ACTION.POST_CREATE_ITEM.equals(anAction)) {
				if (postOpennessInterface != null) {
					context.setCustomData(KEY_UPDATE_P_IDS_MATCH_WITH_L_AN, "TRUE");
				}
			}
		} catch (MatrixException e) {
			e.printStackTrace();
		}
	}

	public static boolean getFlagUpdatePIDsMatchWithLANForPostProcess(Context context) throws ENOXException {
		// An unset key yields false.
		return "TRUE".equals(context.getCustomData(KEY_UPDATE_P_IDS_MATCH_WITH_L_AN));
	}

	public static void addIgnoreP2LWarning(Context context, List<String> ignoreP2lWarningList) throws ENOXException {
		try {
			// The IDs are stored joined with commas and split on commas when read. A
			// MatrixException is printed, not thrown.
			context.setCustomData(KEY_IGNORE_P2LWARNING_LIST, ENOXMiscTools.join(ignoreP2lWarningList, ","));
		} catch (MatrixException e) {
			e.printStackTrace();
		}
	}

	public static void addIgnoreP2LWarning(Context context, JsonObject payload) throws ENOXException {
		// A payload without ignoreP2LWarningIDs stores an empty list.
		List<String> list = payload.containsKey("ignoreP2LWarningIDs") ? JsonUtil.convertToList(payload.getJsonArray("ignoreP2LWarningIDs")) : new ArrayList<>();
		ArchitectureNumberUtil.addIgnoreP2LWarning(context, list);
	}

	public static void addIgnoreP2LWarningIDsToResponse(Context context, Map<String, AN_CHECK> mapResult, ENOXJsonObjectBuilder resultObj) throws ENOXException {
		List<String> ignoredIDs = getIgnoreP2LWarningIDs(context);
		List<String> p2lIDs = getNewP2LWarnings(context, mapResult);

		// Sorting both lists keeps the response order stable. Each key is added only when its list
		// is non-empty.
		Collections.sort(ignoredIDs);
		Collections.sort(p2lIDs);

		if (!ignoredIDs.isEmpty()) {
			resultObj.add("ignoreP2LWarningIDs", new ENOXJsonArrayBuilder(ignoredIDs));
		}

		if (!p2lIDs.isEmpty()) {
			resultObj.add("newP2LWarningIDs", new ENOXJsonArrayBuilder(p2lIDs));
		}
	}

	public static List<String> getIgnoreP2LWarningIDs(Context context) throws ENOXException {
		String data = (String) context.getCustomData(KEY_IGNORE_P2LWARNING_LIST);

		if (ENOXMiscTools.isNullOrEmpty(data))
			return Collections.emptyList();

		return ENOXMiscTools.splitString(data, ",");
	}

	/**
	 * Collects keys whose status equals filterCase exactly, in map iteration order.
	 */
	private static List<String> getValidations(Context context, Map<String, AN_CHECK> mapResult, AN_CHECK filterCase) {
		List<String> result = new ArrayList<>();
		for (String key : mapResult.keySet()) {
			if (filterCase.equals(mapResult.get(key)))
				result.add(key);
		}
		return result;
	}

	/**
	 * P2L duplicate warnings whose IDs are not in the stored ignore list.
	 */
	private static List<String> getNewP2LWarnings(Context context, Map<String, AN_CHECK> mapResult) throws ENOXException {
		List<String> ignored = getIgnoreP2LWarningIDs(context);
		List<String> p2lIDs = getValidations(context, mapResult, AN_CHECK.P2L_DUPLICATE_WARNING);

		p2lIDs.removeAll(ignored);
		return p2lIDs;
	}

	/**
	 * A reference is reported only when the forbid-frozen-edit parameter is on and at least one of
	 * its versions is both FROZEN or RELEASED and carries a non-empty architecture number.
	 * Example: versions v1 (RELEASED, AN set) and v2 (in work) make it invalid, but not if v1 has
	 * no AN.
	 */
	private static List<String> getIDsWithFrozenRevisions(Context context, List<String> ids) throws ENOXException {

		if (!ParameterizationUtil.getOtbParameterForbidFrozenReferenceEdit(context)) {
			return Collections.emptyList();
		}

		Map<String, List<String>> usedID2RevIDs = new HashMap<>();
		// Collecting every version into one set lets a single batched query cover them all, with
		// shared versions queried once.
		Set<String> allRefIDs = new HashSet<>();

		for (String usedID : ids) {
			List<String> revIDs = ENOXERKernelTools.getAllVersionIDs(context, usedID);
			usedID2RevIDs.put(usedID, revIDs);
			allRefIDs.addAll(revIDs);
		}

		Set<String> withANids = new HashSet<>();
		Map<String, String> id2State = new HashMap<>();

		Map<String, Map<String, String>> mapResult = BusMQL.getDomainObjectInfoGroupByKey(context, new ArrayList<>(allRefIDs), StringList.asList("physicalid","current", "attribute[ArchitectureExtension.V_ArchitectureNumber]"),"physicalid");

		for (String id : allRefIDs) {
			// Results are grouped by physicalid, so each version ID must be a physical ID that the
			// query returned.
			Map<String, String> map = mapResult.get(id);
			String state = map.get("current");
			String an = map.get("attribute[ArchitectureExtension.V_ArchitectureNumber]");

			id2State.put(id, state);
			if (!ENOXMiscTools.isNullOrEmpty(an)){
				withANids.add(id);
			}
		}

		// Keeps the versions whose state matches FROZEN or RELEASED.
		Set<String> freezeOrRelRefIDs = MiscTools.filterValues(id2State, "FROZEN", "RELEASED").keySet();
		List<String> invalids = new ArrayList<>();

		Predicate<String> isFrozenOrReleased = (String t) -> freezeOrRelRefIDs.contains(t);
		Predicate<String> isAN = (String t) -> withANids.contains(t);

		for(String usedID : ids) {
			List<String> list = usedID2RevIDs.get(usedID);
			// Counts the versions that pass both predicates; any nonzero count marks the used ID
			// invalid.
			long countofFilteredRevisions = list.stream().filter(isFrozenOrReleased.and(isAN)).count();

			boolean result = countofFilteredRevisions != 0 ? true : false;
			if (result) {
				invalids.add(usedID);
			}
		}

		return invalids;
	}
}
