/*
 * Wraps DomainObject queries so callers can pass symbolic names for types, relationships, selects
 * and where clauses. Before each query, patterns and selects are resolved through
 * UIExpression.substituteValues, with policy state tokens in where clauses replaced first. A map
 * from each resolved select back to the caller's select is built alongside. After the query,
 * substituteKeys copies each result row with those keys renamed, so callers read results under the
 * keys they asked for.
 */
package com.lanvebex.enovia.geographyconfiguration;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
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

public class QueryUtil {
	/**
	 * Replace tokens by their values.
	 * Merge Maps as requested and substitute keys.
	 */
	public static List<Map<?, ?>> getRelatedObjects(
			Context context,
			DomainObject domainObject,
			String relationshipPattern,
			String typePattern,
			StringList objectSelects,
			StringList relationshipSelects,
			Boolean getTo,
			Boolean getFrom,
			short recurseToLevel,
			String objectWhere,
			String relationshipWhere) throws GeographyConfigurationException {
		// Relationship and type patterns are comma-separated lists; each entry is resolved on its
		// own and the list is rejoined with commas.
		String realRelationshipPattern = getSubstitutedValues(context,
				relationshipPattern, ",");
		String realTypePattern = getSubstitutedValues(context, typePattern, ",");
		StringList realObjectSelects = getSubstitutedValues(context, objectSelects);
		StringList realRelationshipSelects = getSubstitutedValues(context, relationshipSelects);
		String realObjectWhere = getWhereExpression(context, objectWhere);
		String realRelationshipWhere = getWhereExpression(context,
				relationshipWhere);
		// One map serves substituteKeys for every row, so object and relationship selects share
		// it; if both resolve to the same string, the relationship select's name is kept because
		// it is put last.
		Map<String, String> translationMap = null;
		translationMap = appendMap(translationMap, realObjectSelects, objectSelects);
		translationMap = appendMap(translationMap, realRelationshipSelects, relationshipSelects);
		try {
			return substituteKeys(
					domainObject.getRelatedObjects(
							context, 
							realRelationshipPattern, 
							realTypePattern, 
							realObjectSelects, 
							realRelationshipSelects, 
							getTo, 
							getFrom, 
							recurseToLevel, 
							realObjectWhere, 
							realRelationshipWhere,
							0),
							translationMap);
		} catch (FrameworkException e) {
			throw new GeographyConfigurationException(e);
		}
	}

	/**
	 * Merge Maps as requested and substitute keys.
	 */
	public static List<Map<?, ?>> getInfo(Context context,
			String[] objectIds, StringList objectSelects)
			throws GeographyConfigurationException {
		StringList realObjectSelects = getSubstitutedValues(context,
				objectSelects);
		try {
			return substituteKeys(
					DomainObject.getInfo(context, objectIds, realObjectSelects),
					appendMap(null, realObjectSelects, objectSelects)
				);
		} catch (FrameworkException e) {
			throw new GeographyConfigurationException(e);
		}
	}

	/**
	 * Merge Maps as requested and substitute keys.
	 * Replace tokens by their values.
	 */
	public static List<Map<?, ?>> findObjects(Context context,
			String typePattern, String revisionPattern, String whereClause,
			StringList objectSelects) throws GeographyConfigurationException {
		// The revision pattern goes through the same per-entry substitution as the type pattern.
		String realTypePattern = getSubstitutedValues(context, typePattern, ",");
		String realRevisionPattern = getSubstitutedValues(context, revisionPattern, ",");
		String realWhereClause = getWhereExpression(context, whereClause);
		StringList realObjectSelects = getSubstitutedValues(context, objectSelects);
		try {
			return substituteKeys(
					DomainObject.findObjects(
							context, 
							realTypePattern, 
							realRevisionPattern, 
							realWhereClause, 
							realObjectSelects), 
					appendMap(null, realObjectSelects, objectSelects));
		} catch (FrameworkException e) {
			throw new GeographyConfigurationException(e);
		}
	}

	/**
	 * Pairs entries by index, which relies on realSelects having the same size and order as
	 * selects, as getSubstitutedValues guarantees. A null result starts a new map.
	 */
	private static Map<String, String> appendMap(Map<String, String> result, StringList realSelects, StringList selects) {
		if (result == null) {
			result = new HashMap<String, String>();
		}
		int count = realSelects.size();
		for (int i = 0; i < count; i++)
			result.put(realSelects.get(i), selects.get(i));
		return result;
	}

	/**
	 * Builds new maps rather than renaming in place, and keys with no entry in the map are copied
	 * unchanged: if select "x" resolved to "y", a row {y=1, id=2} becomes {x=1, id=2}.
	 */
	private static List<Map<?, ?>> substituteKeys(List<Map<?, ?>> info,
			Map<String, String> map) {
		List<Map<?, ?>> result = new ArrayList<Map<?, ?>>();
		for (Map<?, ?> item : info) {
			Map<Object, Object> realItem = new HashMap<Object, Object>();
			for (String key: (Set<String>)item.keySet()) {
				String realKey = map.get(key);
				if (realKey == null)
					realKey = key;
				realItem.put(realKey, item.get(key));
			}
			result.add(realItem);
		}
		return result;
	}

	/**
	 * Wraps each part as $<part> for UIExpression and rejoins the results in order, so "a,b" is
	 * resolved as $<a> and $<b>, then joined with a comma.
	 */
	private static String getSubstitutedValues(Context context, String value, String delimiter) throws GeographyConfigurationException {
		StringList realParts = FrameworkUtil.split(value, delimiter);
		StringList result = new StringList(realParts.size());
		for (Iterator<String> iterator = realParts.iterator(); iterator.hasNext();) {
			String name = iterator.next();
			String expression = "$<" + name + ">";
			String substituted;
			try {
				substituted = UIExpression.substituteValues(context, expression);
			} catch (FrameworkException e) {
				throw new GeographyConfigurationException(e);
			}
			result.add(substituted);
		}
		return FrameworkUtil.join(result, delimiter);
	}
	
	/**
	 * Yields one resolved entry per select in the original order, which appendMap depends on.
	 */
	private static StringList getSubstitutedValues(Context context, StringList selects) throws GeographyConfigurationException {
		StringList result = new StringList(selects.size());
		for (Iterator<String> iterator = selects.iterator(); iterator.hasNext();) {
			String select = iterator.next();
			String expression = "$<" + select + ">";
			String substituted;
			try {
				substituted = UIExpression.substituteValues(context, expression);
			} catch (FrameworkException e) {
				throw new GeographyConfigurationException(e);
			}
			result.add(substituted);
		}
		return result;
	}

	/**
	 * Null or empty input gives an empty string, which is passed on as the where clause.
	 */
	private static String getWhereExpression(Context context, String originalTypeWhereExpression) throws GeographyConfigurationException {
		if (originalTypeWhereExpression != null
				&& !"".equals(originalTypeWhereExpression)) {
			String typeWhereExpression = getSubstituteStateValues(context,
					originalTypeWhereExpression);
			// State tokens are replaced before wrapping, so the whole expression is then
			// substituted as one $<...> expression.
			typeWhereExpression = "$<" + typeWhereExpression + ">";
			String substituted;
			try {
				substituted = UIExpression.substituteValues(context,
						typeWhereExpression);
			} catch (FrameworkException e) {
				throw new GeographyConfigurationException(e);
			}
			return substituted;
		} else {
			return "";
		}
	}

	/**
	 * Rewrites each policy_X.state_Y token into a real state name. For "current ==
	 * policy_P.state_S", the token splits at the dot into policy_P and state_S, policy_P is
	 * resolved to a policy name, and state_S is looked up as a state of that policy.
	 */
	private static String getSubstituteStateValues(Context context,
			String typeWhereExpression) {
		String substitutedExpression = typeWhereExpression;
		Pattern pattern = Pattern.compile("policy_\\w+\\.state_\\w+");
		Matcher matcher = pattern.matcher(substitutedExpression);
		while (matcher.find()) {
			String substring = substitutedExpression.substring(matcher.start(),
					matcher.end());
			String[] split = substring.split("\\.");
			String policy = split[0];
			String state = split[1];
			substitutedExpression = FrameworkUtil.findAndReplace(
					substitutedExpression,
					substring,
					PropertyUtil.getSchemaProperty(context,"Policy",
							PropertyUtil.getSchemaProperty(context,policy), state)
			);
			// findAndReplace changed the string, so a fresh matcher is needed, and scanning
			// restarts from the start of the new text.
			matcher = pattern.matcher(substitutedExpression);
		}
		return substitutedExpression;
	}

}
