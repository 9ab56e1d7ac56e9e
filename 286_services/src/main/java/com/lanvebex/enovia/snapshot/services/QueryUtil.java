package com.lanvebex.enovia.snapshot.services;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Static query helpers. Each method resolves symbolic names through UIExpression "$<...>"
 * substitution before querying, then rebuilds the result maps with remapped keys.
 */
public final class QueryUtil {
	/**
	 * @param context            The eMatrix <code>Context</code> object.
	 * @param Pattern            Expression to filter relations.
	 * @param Pattern            Expression to filter types or null. Use "" for all.
	 * @param StringList         Column names to return for this object or null. Use
	 *                           "" for none
	 * @param StringList         Column names to return for relationships or null.
	 *                           Use "" for none
	 * @param getTo              If TRUE, get only relationships where this object
	 *                           is the child.
	 * @param getFrom            If TRUE, get only relationships where this object
	 *                           is the parent.
	 * @param recurseToLevel     - when specified: <br/>
	 *                           0 - expand all levels<br/>
	 *                           1 - expand 1st level<br/>
	 *                           2 - expand 2 levels<br/>
	 *                           etc.<br/>
	 *                           use only when NOT using from-side or to-side
	 *                           Common Expression for type or rel pattern. use
	 *                           @bit, @level or @data
	 * @return java.util.List Contains one java.util.Map for each related object
	 * @throws SnapshotException If the operation fails
	 */
	public static List<Map<?, ?>> getRelatedObjects(Context context, DomainObject domainObject, String relPattern,
			String objectPattern, StringList objectSelects, StringList relationshipSelects, Boolean getTo,
			Boolean getFrom, short recurseToLevel, String objectWhere, String relationshipWhere)
			throws SnapshotException {
		// Each comma-separated pattern is resolved on its own and rejoined with commas.
		relPattern = getSubstitutedValues(context, relPattern, ",");
		objectPattern = getSubstitutedValues(context, objectPattern, ",");

		// A null or empty select list becomes an empty list, so the query is given no extra
		// selects.
		StringList substitutedObjectSelects = getSubstitutedValues(context, objectSelects);
		StringList substitutedRelationshipSelects = getSubstitutedValues(context, relationshipSelects);
		objectWhere = getWhereExpression(context, objectWhere);

		relationshipWhere = getWhereExpression(context, relationshipWhere);

		Map<String, String> infoMap = appendMap(null, substitutedObjectSelects, objectSelects);
		infoMap = appendMap(infoMap, substitutedRelationshipSelects, relationshipSelects);

		try {
			// A failure in the query or in the key remapping surfaces as SnapshotException.
			List<Map<?, ?>> queryResult = domainObject.getRelatedObjects(context, relPattern, objectPattern,
					substitutedObjectSelects, substitutedRelationshipSelects, getTo.booleanValue(),
					getFrom.booleanValue(), recurseToLevel, objectWhere, relationshipWhere, 0);
			queryResult = substituteKeys(queryResult, infoMap);
			return queryResult;
		} catch (Exception e) {
			throw new SnapshotException(e);
		}

	}

	/**
	 * Abstracts user from user context when giving input to <code>getInfo</code>.
	 * 
	 * @param context       the eMatrix <code>Context</code> object.
	 * @param objectId      the object ids to query.
	 * @param objectSelects StringList of symbolic selects to return.
	 * @return List of Maps Select List
	 * @exception SnapshotException if the operation fails
	 */
	public static List<Map<?, ?>> getInfo(Context context, String objectId[], StringList objectSelects)
			throws SnapshotException {
		StringList substitutedSelects = getSubstitutedValues(context, objectSelects);
		try {
			// Maps each resolved select back to the caller's symbolic select, so result rows are
			// keyed by the names the caller passed.
			Map<String, String> infoMap = appendMap(null, substitutedSelects, objectSelects);
			List<Map<?, ?>> queryResult = DomainObject.getInfo(context, objectId, substitutedSelects);
			queryResult = substituteKeys(queryResult, infoMap);
			return queryResult;
		} catch (Exception e) {
			throw new SnapshotException(e);
		}

	}

	/**
	 * This method appends the select expressions & respective aliases to the map,
	 * and creates a new Map of Object selects & aliases if null map is provided
	 * 
	 * @param objectListMap
	 * @param selects
	 * @param aliases
	 * @return map of selects to aliases
	 */
	private static Map<String, String> appendMap(Map<String, String> objectListMap, StringList selects,
			StringList aliases) {
		if (objectListMap == null) {
			objectListMap = new HashMap<String, String>();
		}
		// Iterates over selects, so aliases must have at least as many entries. A repeated select
		// keeps the last alias.
		int size = selects.size();
		for (int i = 0; i < size; i++) {
			objectListMap.put(selects.get(i), aliases.get(i));
		}
		return objectListMap;

	}

	/**
	 * This method substitutes the keys of each result map with the mapped ones,
	 * keeping the key unchanged when no mapping exists.
	 * 
	 * @param objectList
	 * @param originalMap
	 * @return new list of maps with substituted keys
	 */
	private static List<Map<?, ?>> substituteKeys(List<Map<?, ?>> objectList, Map<String, String> originalMap) {
		String newKey = null;
		// Returns new HashMaps; row order is kept, but key order within a row is not.
		List<Map<?, ?>> nMapList = new ArrayList<Map<?, ?>>();
		Map<Object, Object> nMap;
		for (Map<?, ?> oldMap : objectList) {
			nMap = new HashMap<Object, Object>();
			for (String key : (Set<String>) oldMap.keySet()) {
				newKey = originalMap.get(key);
				// Keys with no mapping keep their original name. If two keys map to the same new
				// key, whichever HashMap iteration reaches last wins.
				if (newKey == null) {
					newKey = key;
				}
				nMap.put(newKey, oldMap.get(key));
			}
			nMapList.add(nMap);

		}
		return nMapList;

	}

	/**
	 * Returns a String containing all Substituted values for the symbolic names
	 * given.
	 * 
	 * @param context     the ENOVIA <code>Context</code> object
	 * @param symbolicExp symbolic names
	 * @param delimitter
	 * @return String
	 * @throws SnapshotException
	 */
	public static String getSubstitutedValues(Context context, String symbolicExp, String delimitter)
			throws SnapshotException {

		// Example: "type_Part,type_Document" resolves "$<type_Part>" and "$<type_Document>"
		// separately, then rejoins them with the same delimiter.
		StringList objectSelects = FrameworkUtil.split(symbolicExp, delimitter);

		StringList substitutedNames = new StringList(objectSelects.size());
		for (Iterator<String> iterator = objectSelects.iterator(); iterator.hasNext();) {
			String selectExpression = iterator.next();
			StringBuilder sb = new StringBuilder("$<").append(selectExpression).append(">");
			String substitutedValue = "";
			try {
				substitutedValue = UIExpression.substituteValues(context, sb.toString());
			} catch (Exception e) {
				throw new SnapshotException(e);
			}
			substitutedNames.add(substitutedValue);
		}
		return FrameworkUtil.join(substitutedNames, delimitter);
	}

	/**
	 * Returns a String containing all Substituted values for the symbolic names
	 * given.
	 * 
	 * @param context       the ENOVIA <code>Context</code> object
	 * @param objectSelects the set of symbolic names as a StringList
	 * @return StringList
	 * @throws SnapshotException if the operation fails
	 *
	 */
	public static StringList getSubstitutedValues(Context context, StringList objectSelects) throws SnapshotException {
		// Never returns null: null or empty input yields a new empty list.
		if (objectSelects == null || objectSelects.isEmpty()) {
			return new StringList();
		}

		// The output keeps the input order one-to-one, which appendMap relies on when pairing
		// selects by index.
		StringList substitutedNames = new StringList(objectSelects.size());
		for (Iterator<String> iterator = objectSelects.iterator(); iterator.hasNext();) {
			String soName = iterator.next();
			StringBuilder sb = new StringBuilder("$<").append(soName).append(">");
			String substitutedValue = "";
			try {
				substitutedValue = UIExpression.substituteValues(context, sb.toString());
			} catch (Exception e) {
				throw new SnapshotException(e);
			}

			substitutedNames.add(substitutedValue);

		}
		return substitutedNames;
	}

	/**
	 * Returns a Where Expression containing all Substituted values for the symbolic
	 * names given.
	 * 
	 * @param context            the ENOVIA <code>Context</code> object
	 * @param strWhereExpression symbolic expression
	 * @return String
	 * @throws SnapshotException if the operation fails
	 */
	private static String getWhereExpression(Context context, String strWhereExpression) throws SnapshotException {
		// A null or empty where clause becomes "", meaning no filter.
		if (strWhereExpression == null || "".equals(strWhereExpression)) {
			return "";
		}

		// Policy-state tokens are replaced before the whole-expression substitution, so that
		// substitution sees real state names.
		strWhereExpression = getSubstituteStateValues(context, strWhereExpression);

		StringBuilder sb = new StringBuilder("$<").append(strWhereExpression).append(">");
		try {
			strWhereExpression = new StringBuilder(UIExpression.substituteValues(context, sb.toString())).toString();
		} catch (Exception e) {
			throw new SnapshotException();
		}
		return strWhereExpression;
	}

	private static String getSubstituteStateValues(Context context, String strWhereExpression) {
		// if contains policy_<policy_Name>.state_<state_Name> to replace with actual
		// state name
		Pattern pattern = Pattern.compile("policy_\\w+\\.state_\\w+");
		Matcher matcher = pattern.matcher(strWhereExpression);

		String strPolicyState = null;
		String policy = null;
		String state = null;
		while (matcher.find()) {
			strPolicyState = strWhereExpression.substring(matcher.start(), matcher.end());
			String[] strPolicAndState = strPolicyState.split("\\.");
			policy = strPolicAndState[0]; // policy_<policy_Name>
			state = strPolicAndState[1]; // state_<state_Name>
			strWhereExpression = FrameworkUtil.findAndReplace(strWhereExpression, strPolicyState,
					PropertyUtil.getSchemaProperty(context, "Policy",
							PropertyUtil.getSchemaProperty(context, policy), state));
			// The matcher is rebuilt after each replacement because the string has changed. The
			// loop ends when no token remains.
			matcher = pattern.matcher(strWhereExpression);
		}
		return strWhereExpression;
	}

	/**
	 * Expands the given object with symbolic names substituted, passing the given
	 * patterns and include map to the query.
	 */
	public static List<Map<?, ?>> getRelatedObjects(Context context, DomainObject domainObject, String relPattern,
			String objectPattern, StringList objectSelects, StringList relationshipSelects, boolean getTo,
			boolean getFrom, String objectWhere, String relationshipWhere, boolean checkHidden,
			boolean preventDuplicates, matrix.util.Pattern relKindOf, matrix.util.Pattern objectKindOf,
			Map<?, ?> parameter) throws SnapshotException {
		relPattern = getSubstitutedValues(context, relPattern, ",");
		objectPattern = getSubstitutedValues(context, objectPattern, ",");

		StringList substitutedObjectSelects = getSubstitutedValues(context, objectSelects);
		StringList substitutedRelationshipSelects = getSubstitutedValues(context, relationshipSelects);
		objectWhere = getWhereExpression(context, objectWhere);

		relationshipWhere = getWhereExpression(context, relationshipWhere);

		Map<String, String> infoMap = appendMap(null, substitutedObjectSelects, objectSelects);
		infoMap = appendMap(infoMap, substitutedRelationshipSelects, relationshipSelects);

		try {

			// Recursion level and limit are fixed at 0 and page size at 1. The caller's relKindOf,
			// objectKindOf and include map are passed through unchanged.
			List<Map<?, ?>> queryResult = domainObject.getRelatedObjects(context, // context
					relPattern, // pattern to match relationships
					objectPattern, // pattern to match types
					substitutedObjectSelects, // object selects
					substitutedRelationshipSelects, // relationship selects
					getTo, // to direction
					getFrom, // from direction
					(short) 0, // recursion level
					objectWhere, // object where clause
					relationshipWhere, // relationship where clause
					(short) 0, // limit
					checkHidden, // checkHidden
					preventDuplicates, // preventDuplicates
					(short) 1, // pageSize
					relKindOf,
					objectKindOf,
					parameter, // includeMap
					""
			);
			// Result keys are remapped with the same map built from both select lists.
			queryResult = substituteKeys(queryResult, infoMap);
			return queryResult;
		} catch (Exception e) {
			throw new SnapshotException(e);
		}

	}

	/**
	 * Returns the objects matching the given patterns and where expression.
	 * 
	 * @param context       the eMatrix <code>Context</code> object
	 * @param type          Type pattern <code>String</code>
	 * @param rel           second pattern passed to the query <code>String</code>
	 * @param where         <code>String</code> contains Where Expression
	 * @param objectSelects <code>StringList</code> contains Object selects to
	 *                      set in return map
	 * @return List<MAP>
	 * @throws SnapshotException if the operation fails
	 */
	@Deprecated
	public static List<Map<?, ?>> findObjects(Context context, String type, String rel, String where,
			StringList objectSelects) throws SnapshotException {
		// Both patterns and the selects are resolved like in the other queries before the search.
		type = getSubstitutedValues(context, type, ",");
		rel = getSubstitutedValues(context, rel, ",");
		where = getWhereExpression(context, where);
		StringList substitutedSelects = getSubstitutedValues(context, objectSelects);
		try {
			Map<String, String> infoMap = appendMap(null, substitutedSelects, objectSelects);
			List<Map<?, ?>> queryResult = DomainObject.findObjects(context, type, rel, where, substitutedSelects);
			queryResult = substituteKeys(queryResult, infoMap);
			return queryResult;
		} catch (Exception e) {
			throw new SnapshotException(e);
		}

	}

	/**
	 * Returns the objects matching the given type pattern and where expression.
	 * 
	 * @param context       the eMatrix <code>Context</code> object
	 * @param type          Type pattern <code>String</code>
	 * @param where         <code>String</code> contains Where Expression
	 * @param objectSelects <code>StringList</code> contains Object selects to
	 *                      set in return map
	 * @return List<MAP>
	 * @throws SnapshotException if the operation fails
	 */
	public static List<Map<?, ?>> findObjects(Context context, String type, String where, StringList objectSelects)
			throws SnapshotException {
		type = getSubstitutedValues(context, type, ",");
		where = getWhereExpression(context, where);
		StringList substitutedSelects = getSubstitutedValues(context, objectSelects);
		try {

			Map<String, String> infoMap = appendMap(null, substitutedSelects, objectSelects);
			// No second pattern is passed, unlike the deprecated overload.
			List<Map<?, ?>> queryResult = DomainObject.findObjects(context, type, null, where, substitutedSelects);
			queryResult = substituteKeys(queryResult, infoMap);
			return queryResult;
		} catch (Exception e) {
			throw new SnapshotException(e);
		}

	}

}
