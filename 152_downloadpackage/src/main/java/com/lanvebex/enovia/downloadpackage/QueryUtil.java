/*
 * Wraps DomainObject queries so callers can pass symbolic names: patterns, select lists and where
 * clauses each go through UIExpression.substituteValues in a "$<...>" wrapper before the query
 * runs. Result maps are then re-keyed from the substituted select strings back to the strings the
 * caller passed, using a reverse map built by appendMap and applied by substituteKeys. Where
 * clauses first have policy_X.state_Y tokens replaced through PropertyUtil lookups, then go
 * through the same substitution. Any FrameworkException is rethrown as DownloadPackageException.
 */
package com.lanvebex.enovia.downloadpackage;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

public final class QueryUtil {
    
    /**
     * Utility function wrapping DomainObject.getRelatedObjects with field name substitution.
     * 
     * @see DomainObject#getRelatedObjects
     */
    public static List<Map<?, ?>> getRelatedObjects(Context context, DomainObject sourceObject,
            String relationshipPattern, String objectPattern, StringList objectSelect, StringList relationshipSelect,
            Boolean getTo, Boolean getFrom, short recurseToLevel, String objectWhere, String relationshipWhere) throws DownloadPackageException  {

        // Patterns are comma-separated lists; each element is substituted on its own and the
        // results are rejoined with commas.
        relationshipPattern = getSubstitutedValues(context, relationshipPattern, ",");
        objectPattern = getSubstitutedValues(context, objectPattern, ",");

        StringList substitutedObjectSelect = getSubstitutedValues(context, objectSelect);
        StringList substitutedRelationshipSelect = getSubstitutedValues(context, relationshipSelect);

        objectWhere = getWhereExpression(context, objectWhere);
        relationshipWhere = getWhereExpression(context, relationshipWhere);

        // Both select lists feed one map, so a single pass of substituteKeys renames object and
        // relationship columns alike; if two selects resolve to the same string, the later
        // original name wins.
        Map<String, String> objectSelectResultMap = appendMap(null, objectSelect, substitutedObjectSelect);
        Map<String, String> resultSelectResultMap = appendMap(objectSelectResultMap, relationshipSelect, substitutedRelationshipSelect);

        try {
            List<Map<?, ?>> mapList = sourceObject.getRelatedObjects(context, relationshipPattern, objectPattern,
                    substitutedObjectSelect, substitutedRelationshipSelect, getTo, getFrom, recurseToLevel, objectWhere, relationshipWhere, 0);
            // Each result row is re-keyed so the caller reads values under the select strings it
            // supplied rather than the resolved ones.
            return substituteKeys(mapList, resultSelectResultMap);
        }catch (FrameworkException ex) {
            throw new DownloadPackageException(ex);
        }
    }

    /**
     * Utility function wrapping DomainObject.getInfo with field substitution
     * 
     * @see DomainObject#getInfo
     */
    public static List<Map<?, ?>> getInfo(Context context, String[] objectIdList, StringList selectList) throws DownloadPackageException {
        StringList substitutedSelectList = getSubstitutedValues(context, selectList);
        try {
            List<Map<?, ?>> mapList = DomainObject.getInfo(context, objectIdList, substitutedSelectList);
            // Keys returned by the query that are absent from this mapping keep their returned
            // names.
            Map<String, String> selectResultMap = appendMap(null, selectList, substitutedSelectList);
            return substituteKeys(mapList, selectResultMap);
        }catch (FrameworkException ex) {
            throw new DownloadPackageException(ex);
        }
    }

    /** Utility function to append mappings from srcList to keyValues  */
    private static Map<String, String> appendMap(Map<String, String> keyValues, StringList srcList, StringList keyList) {
        if (keyValues == null) {
            keyValues = new HashMap<>();
        }

        // The loop runs over keyList's size; the two lists line up index by index because
        // getSubstitutedValues returns one entry per input. When the select list was null or
        // empty, the substituted list is empty, so a null srcList is never read.
        int itemCount = keyList.size();
        for (int i = 0; i < itemCount; ++i) {
            keyValues.put(keyList.get(i), srcList.get(i));
        }

        return keyValues;
    }

    /** Utility function to rename map keys based on mapping */
    private static List<Map<?, ?>> substituteKeys(List<Map<?, ?>> srcList, Map<String, String> mapping) {
        List<Map<?, ?>> resultList = new ArrayList<>();
        for (Map<?, ?> originalMap : srcList) {
            Map<String, Object> substitutedMap = new HashMap<>();
            // Keys with no mapping are copied unchanged; each row goes into a new HashMap, and the
            // original maps are only read.
            for (String key : (Set<String>) originalMap.keySet()) {
                String subsitutedKey = mapping.get(key);
                if (subsitutedKey == null) {
                    subsitutedKey = key;
                }
                substitutedMap.put(subsitutedKey, originalMap.get(key));
            }

            resultList.add(substitutedMap);
        }

        return resultList;
    }

    /** Utility method for applying field substitution given a separator delimited String*/
    private static String getSubstitutedValues(Context context, String selectClause, String regex) throws DownloadPackageException {
        StringList substitutedSelectClauseList = FrameworkUtil.split(selectClause, regex);
        StringList substitutedSelectClause = new StringList(substitutedSelectClauseList.size());
        // With separator ",", the input "a,b" becomes "$<a>" and "$<b>", each is substituted, and
        // the results are joined back into one comma-separated string.
        for (String substQuery : substitutedSelectClauseList) {
            String wrappedSub = new StringBuilder("$<").append(substQuery).append(">").toString();
            String evalStr = "";
            evalStr = wrappedSub.toString();
            try {
                evalStr = UIExpression.substituteValues(context, evalStr);
            } catch (FrameworkException ex) {
                throw new DownloadPackageException(ex);
            }
            substitutedSelectClause.add(evalStr);
        }

        return FrameworkUtil.join(substitutedSelectClause, regex);
    }

    /** Utility method for substituting each element of a String list */
    private static StringList getSubstitutedValues(Context context, StringList selectClause) throws DownloadPackageException {
        // Null or empty input yields an empty list rather than null, which keeps appendMap's loop
        // at zero iterations.
        if (selectClause == null || selectClause.isEmpty()) {
            return new StringList();
        }

        StringList substitutedSelectClause = new StringList(selectClause.size());
        for (String substQuery : selectClause) {
            String wrappedSub = new StringBuilder("$<").append(substQuery).append(">").toString();
            String evalStr = "";
            try {
                evalStr = UIExpression.substituteValues(context, wrappedSub.toString());
            } catch (FrameworkException ex) {
                throw new DownloadPackageException(ex);
            }
            substitutedSelectClause.add(evalStr);
        }

        return substitutedSelectClause;
    }

    /** Returns a where clause with any schema symbolic names substituted */
    private static String getWhereExpression(Context context, String strWhereExp) throws DownloadPackageException {
        String clause = "";
        // A null or empty clause returns "", so the query runs with no where filter.
        if (strWhereExp != null && !"".equals(strWhereExp)) {
            // State tokens are replaced before wrapping, so the looked-up state names, not the
            // policy_X.state_Y form, reach UIExpression.
            String strWhere = getSubstituteStateValues(context, strWhereExp);
            strWhere = new StringBuilder("$<").append(strWhere).append(">").toString();
            try {
                clause = new StringBuilder(UIExpression.substituteValues(context, strWhere.toString())).toString();
            } catch (FrameworkException ex) {
                throw new DownloadPackageException(ex);
            }
        }

        return clause;
    }

    /**
     * Finds and replaces policy symbolic names in a string with symbolic state names
     * 
     * @param context
     * @param expressionString whole expression
     * @return string where state symbolic names are replaced by real state names
     */
    private static String getSubstituteStateValues(Context context, String expressionString) {
        Pattern p = Pattern.compile("policy_\\w+\\.state_\\w+");
        Matcher m = p.matcher(expressionString);
        // After each replacement the matcher is rebuilt from the start of the changed string,
        // because findAndReplace swaps every occurrence of the token and shifts positions; the
        // loop ends when no token remains.
        while (m.find()) {
            String targetString = expressionString.substring(m.start(), m.end());
            String[] strSplit = targetString.split("\\.");
            String schema_policy = strSplit[0];
            String schema_state = strSplit[1];
            // The policy part is resolved first, and the state is then looked up by
            // PropertyUtil.getSchemaProperty under "Policy" with that resolved policy name and the
            // state token.
            schema_policy = PropertyUtil.getSchemaProperty(context, schema_policy);
            String state = PropertyUtil.getSchemaProperty(context, "Policy", schema_policy, schema_state);
            expressionString = FrameworkUtil.findAndReplace(expressionString, targetString, state);
            m = p.matcher(expressionString);

        }
        return expressionString;
    }
}
