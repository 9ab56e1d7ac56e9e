package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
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

public final class QueryUtil {
    public static List<Map<?, ?>> getRelatedObjects(Context context, DomainObject domainObject, String relPattern, String typePattern, StringList objectSelect, StringList relSelect, Boolean getTo, Boolean getFrom, short recurseToLevel, String objectWhere, String relWhere)
            throws RiskMgmtException {
        String relPatternWithLocale = getSubstitutedValues(context, relPattern, ",");
        /**
         * relPattern is symbolic name of relationship, so it will be substituted
         * with locale.
         */
        String typePatternWithLocale = getSubstitutedValues(context, typePattern, ",");
        /**
         * typePattern is symbolic name of type, so it will be substituted with
         * locale.
         */
        StringList objectSelectWithLocale = getSubstitutedValues(context, objectSelect);
        /**
         * objectSelect contains attribute names from Schema. So, it will be
         * substitued with locale.
         */
        StringList relSelectWithLocale = getSubstitutedValues(context, relSelect);
        /**
         * relSelect contains attribute names from Schema. So, it will be
         * substitued with locale.
         */
        objectWhere = getWhereExpression(context, objectWhere);
        /**
         * objectWhere might contain symbolic names. So those will be
         * substituted with locale.
         */
        relWhere = getWhereExpression(context, relWhere);
        /**
         * relWhere might contain symbolic names. So those will be
         * substituted with locale.
         */
        Map<String, String> keyMap = null;
        // Keys are the substituted names and values are the caller's names, which is the
        // direction used to rename result keys back.
        keyMap = appendMap(keyMap, objectSelectWithLocale, objectSelect);
        /**
         * objectSelect and objectSelectWithLocale are used to map key of the
         * substituted attrbutes to actual value so that UI can identify the
         * attributes.
         */
        keyMap = appendMap(keyMap, relSelectWithLocale, relSelect);
        /**
         * relSelect and relSelectWithLocale are used to map key of the
         * substituted rel attrbutes to actual value so that UI can identify the
         * attributes.
         */
        List<Map<?, ?>> resultList = null;
        try {
            // The substituted names are passed to the query; result keys are mapped back
            // afterwards so callers can read results by the names they asked with.
            resultList = domainObject.getRelatedObjects(context, relPatternWithLocale, typePatternWithLocale,
                    objectSelectWithLocale, relSelectWithLocale, getTo.booleanValue(),
                    getFrom.booleanValue(), recurseToLevel, objectWhere, relWhere, 0);
            resultList = substituteKeys(resultList, keyMap);
            /**
             * result list with the key replaced to original value.
             */
        } catch (FrameworkException e) {
            throw new RiskMgmtException(e);
        }
        return resultList;
    }

    public static List<Map<?, ?>> getInfo(Context context, String[] objectIdList, StringList selectList)
            throws RiskMgmtException {
        StringList selectWithLocale = getSubstitutedValues(context, selectList);
        List<Map<?, ?>> resultsWithLocale = null;
        try {
            resultsWithLocale = DomainObject.getInfo(context, objectIdList, selectWithLocale);
            Map<String, String> keyMap = null;
            // The argument order is the same as the other callers, so this map goes from
            // substituted name to caller name; substituteKeys then renames keys that match a
            // substituted name.
            keyMap = appendMap(keyMap, selectWithLocale, selectList);
            resultsWithLocale = substituteKeys(resultsWithLocale, keyMap);
        } catch (FrameworkException e) {
            throw new RiskMgmtException(e);
        }
        return resultsWithLocale;
    }

    public static List<Map<?, ?>> findObjects(Context context, String typePattern, String whereExpression,
                                              StringList objectSelects) throws RiskMgmtException {
        typePattern = getSubstitutedValues(context, typePattern, ",");
        whereExpression = getWhereExpression(context, whereExpression);
        StringList objectSelectsWithLocale = getSubstitutedValues(context, objectSelects);
        try {
            Map<String, String> keyMap = null;
            keyMap = appendMap(keyMap, objectSelectsWithLocale, objectSelects);
            List<Map<?, ?>> results = DomainObject.findObjects(context, typePattern, null, whereExpression,
                    objectSelectsWithLocale);
            results = substituteKeys(results, keyMap);
            return results;
        } catch (FrameworkException e) {
            throw new RiskMgmtException(e);
        }
    }


    @Deprecated
    public static List<Map<?, ?>> findObjects(Context context, String typePattern, String objectVault,
                                              String whereExpression, StringList objectSelects) throws RiskMgmtException {
        typePattern = getSubstitutedValues(context, typePattern, ",");
        objectVault = getSubstitutedValues(context, objectVault, ",");
        whereExpression = getWhereExpression(context, whereExpression);
        StringList objectSelectsWithLocale = getSubstitutedValues(context, objectSelects);
        try {
            Map<String, String> keyMap = null;
            keyMap = appendMap(keyMap, objectSelectsWithLocale, objectSelects);
            List<Map<?, ?>> results = DomainObject.findObjects(context, typePattern, objectVault,
                    whereExpression, objectSelectsWithLocale);
            results = substituteKeys(results, keyMap);
            return results;
        } catch (FrameworkException e) {
            throw new RiskMgmtException(e);
        }
    }

    /**
     * value and key must be in the same order; size is taken from value, so a shorter key list
     * throws IndexOutOfBoundsException. A null list throws NullPointerException.
     */
    private static Map<String, String> appendMap(Map<String, String> map, StringList value, StringList key) {
        if (map == null) {
            map = new HashMap<>();
        }
        int size = value.size();
        for (int ii = 0; ii < size; ii++) {
            map.put(value.get(ii), key.get(ii));
        }
        return map;
    }

    /**
     * Keys with no mapping are kept unchanged. A null records list throws NullPointerException.
     */
    private static List<Map<?, ?>> substituteKeys(List<Map<?, ?>> records, Map<String, String> keyMap) {
        List<Map<?, ?>> updatedRecords = new ArrayList<>();
        for (Map<?, ?> record : records) {
            Map<String, Object> newRecord = new HashMap<>();
            for (String key : (Set<String>) record.keySet()) {
                // If two substituted keys map to the same caller name, the later one overwrites
                // the earlier one in the new record.
                String actualKey = keyMap.get(key);
                if (actualKey == null) {
                    actualKey = key;
                }
                newRecord.put(actualKey, record.get(key));
            }
            updatedRecords.add(newRecord);
        }
        return updatedRecords;
    }

    private static String getSubstitutedValues(Context context, String str, String delimiter)
            throws RiskMgmtException {
        // Each comma-separated item is wrapped as $<item> so that symbolic names resolve to real
        // schema names; the items are joined back with the same delimiter.
        StringList slItems = FrameworkUtil.split(str, delimiter);
        StringList slSubstItems = new StringList(slItems.size());
        for (Iterator it = slItems.iterator(); it.hasNext(); ) {
            String item = (String) it.next();
            StringBuilder ret = new StringBuilder("$<").append(item).append(">");
            String languageName = "";
            try {
                String substItem = UIExpression.substituteValues(context, ret.toString());
                slSubstItems.add(substItem);
            } catch (FrameworkException e) {
                throw new RiskMgmtException(e);
            }
        }
        return FrameworkUtil.join(slSubstItems, delimiter);
    }

    private static StringList getSubstitutedValues(Context context, StringList slItems) throws RiskMgmtException {
        StringList slSubstItems = new StringList();
        // Null or empty input gives an empty list, so appendMap gets size 0 and adds nothing.
        if (slItems != null && !slItems.isEmpty()) {
            slSubstItems = new StringList(slItems.size());
            for (Iterator it = slItems.iterator(); it.hasNext(); ) {
                String item = (String) it.next();
                StringBuilder ret = new StringBuilder("$<").append(item).append(">");
                String languageName = "";
                try {
                    String substItem = UIExpression.substituteValues(context, ret.toString());
                    slSubstItems.add(substItem);
                } catch (FrameworkException e) {
                    throw new RiskMgmtException(e);
                }
            }
        }
        return slSubstItems;
    }

    private static String getWhereExpression(Context context, String whereExp) throws RiskMgmtException {
        String finalWhereExp = "";
        // A null or empty where clause becomes "" instead of null.
        if (whereExp != null && !"".equals(whereExp)) {
            // Policy/state tokens must be resolved before the general substitution, because state
            // names need the policy name for lookup.
            whereExp = getSubstituteStateValues(context, whereExp);
            StringBuilder ret = new StringBuilder("$<").append(whereExp).append(">");
            try {
                finalWhereExp = new StringBuilder(UIExpression.substituteValues(context, ret.toString())).toString();
            } catch (FrameworkException e) {
                // The cause is not passed on here, unlike the other catch blocks.
                throw new RiskMgmtException();
            }
        }
        return finalWhereExp;
    }

    private static String getSubstituteStateValues(Context context, String whereExp) {
        String finalWhereExp = whereExp;
        String statePattern = "policy_\\w+\\.state_\\w+";
        Pattern pattern = Pattern.compile(statePattern);
        Matcher matcher = pattern.matcher(whereExp);
        /**
         * In case, more than one state pattern like
         * "pattern1>pattern2 && pattern3" is there in where clause, then we
         * need to find all occurrence's in where clause and substitute with
         * value.
         */
        while (matcher.find()) {
            // The matcher is rebuilt after each replacement because the string has changed, so
            // positions from the old matcher would not line up. This loop only ends once no token
            // is left.
            String actual = finalWhereExp.substring(matcher.start(), matcher.end());
            String[] splitedResults = actual.split("\\.");
            /**
             * splitedResult[0] is policy symbolic name and splitedResult[1] is
             * state symbolic name.
             */
            String policySymName = splitedResults[0];
            String policyName = PropertyUtil.getSchemaProperty(context, policySymName);
            String stateSymName = splitedResults[1];
            // A state symbolic name is looked up within its policy, so the policy must be resolved
            // first.
            String stateName = PropertyUtil.getSchemaProperty(context, "Policy", policyName, stateSymName);
            finalWhereExp = FrameworkUtil.findAndReplace(finalWhereExp, actual, stateName);
            matcher = pattern.matcher(finalWhereExp);
        }
        return finalWhereExp;
    }

    /**
     * Call is propagated to DomainObject.
     */
    public static List<Map<?, ?>> getRelatedObjects(Context context,
                                                    DomainObject domainObject,
                                                    String relPattern,
                                                    String typePattern,
                                                    StringList objectSelect,
                                                    StringList relSelect,
                                                    boolean getTo, boolean getFrom,
                                                    String objectWhere, String relWhere,
                                                    boolean postSortFilter, boolean preserveDupes,
                                                    matrix.util.Pattern owners,
                                                    matrix.util.Pattern projects,
                                                    Map<?, ?> vaultOptionsMap)
            throws RiskMgmtException {
        String relPatternWithLocale = getSubstitutedValues(context, relPattern, ",");
        /**
         * relPattern is symbolic name of relationship, so it will be substituted
         * with locale.
         */
        String typePatternWithLocale = getSubstitutedValues(context, typePattern, ",");
        /**
         * typePattern is symbolic name of type, so it will be substituted with
         * locale.
         */
        StringList objectSelectWithLocale = getSubstitutedValues(context, objectSelect);
        /**
         * objectSelect contains attribute names from Schema. So, it will be
         * substitued with locale.
         */
        StringList relSelectWithLocale = getSubstitutedValues(context, relSelect);
        /**
         * relSelect contains attribute names from Schema. So, it will be
         * substitued with locale.
         */
        objectWhere = getWhereExpression(context, objectWhere);
        /**
         * objectWhere might contain symbolic names. So those will be
         * substituted with locale.
         */
        relWhere = getWhereExpression(context, relWhere);
        /**
         * relWhere might contain symbolic names. So those will be
         * substituted with locale.
         */
        Map<String, String> keyMap = null;
        keyMap = appendMap(keyMap, objectSelectWithLocale, objectSelect);
        /**
         * objectSelect and objectSelectWithLocale are used to map key of the
         * substituted attrbutes to actual value so that UI can identify the
         * attributes.
         */
        keyMap = appendMap(keyMap, relSelectWithLocale, relSelect);
        /**
         * relSelect and relSelectWithLocale are used to map key of the
         * substituted rel attrbutes to actual value so that UI can identify the
         * attributes.
         */
        List<Map<?, ?>> resultList = null;
        try {
            // This overload always passes a recursion level of 0 and an empty string for the
            // trailing argument.
            resultList = domainObject.getRelatedObjects(context, relPatternWithLocale,
                    typePatternWithLocale,
                    objectSelectWithLocale,
                    relSelectWithLocale, getTo, getFrom,
                    (short) 0, objectWhere, relWhere,
                    (short) 0, postSortFilter, preserveDupes, (short) 1, owners, projects, vaultOptionsMap, "");
            /**
             * result list with the key replaced to original value.
             */
            resultList = substituteKeys(resultList, keyMap);
        } catch (FrameworkException e) {
            throw new RiskMgmtException(e);
        }
        return resultList;
    }

    public static List<Map<?, ?>> getRelatedObjects(Context context,
                                                    DomainObject domainObject,
                                                    String relPattern,
                                                    String typePattern,
                                                    StringList objectSelect,
                                                    StringList relSelect,
                                                    boolean getTo, boolean getFrom,
                                                    short recurseToLevel,
                                                    String objectWhere, String relWhere,
                                                    boolean postSortFilter, boolean preserveDupes,
                                                    matrix.util.Pattern owners,
                                                    matrix.util.Pattern projects,
                                                    Map<?, ?> vaultOptionsMap,
                                                    String orderBy)
            throws RiskMgmtException {
        String relPatternWithLocale = getSubstitutedValues(context, relPattern, ",");
        /**
         * relPattern is symbolic name of relationship, so it will be substituted
         * with locale.
         */
        String typePatternWithLocale = getSubstitutedValues(context, typePattern, ",");
        /**
         * typePattern is symbolic name of type, so it will be substituted with
         * locale.
         */
        StringList objectSelectWithLocale = getSubstitutedValues(context, objectSelect);
        /**
         * objectSelect contains attribute names from Schema. So, it will be
         * substitued with locale.
         */
        StringList relSelectWithLocale = getSubstitutedValues(context, relSelect);
        /**
         * relSelect contains attribute names from Schema. So, it will be
         * substitued with locale.
         */
        objectWhere = getWhereExpression(context, objectWhere);
        /**
         * objectWhere might contain symbolic names. So those will be
         * substituted with locale.
         */
        relWhere = getWhereExpression(context, relWhere);
        /**
         * relWhere might contain symbolic names. So those will be
         * substituted with locale.
         */
        Map<String, String> keyMap = null;
        keyMap = appendMap(keyMap, objectSelectWithLocale, objectSelect);
        /**
         * objectSelect and objectSelectWithLocale are used to map key of the
         * substituted attrbutes to actual value so that UI can identify the
         * attributes.
         */
        keyMap = appendMap(keyMap, relSelectWithLocale, relSelect);
        /**
         * relSelect and relSelectWithLocale are used to map key of the
         * substituted rel attrbutes to actual value so that UI can identify the
         * attributes.
         */
        List<Map<?, ?>> resultList = null;
        try {
            // Same as the overload above, but the caller sets the recursion level and passes
            // orderBy through.
            resultList = domainObject.getRelatedObjects(context, relPatternWithLocale,
                    typePatternWithLocale,
                    objectSelectWithLocale,
                    relSelectWithLocale, getTo, getFrom,
                    recurseToLevel, objectWhere, relWhere,
                    (short) 0, postSortFilter, preserveDupes, (short) 1, owners, projects, vaultOptionsMap, "", orderBy);
            /**
             * result list with the key replaced to original value.
             */
            resultList = substituteKeys(resultList, keyMap);
        } catch (FrameworkException e) {
            throw new RiskMgmtException(e);
        }
        return resultList;
    }

    public static DomainRelationship connectObjects(Context context, DomainObject domainObjectFrom,
                                                    String relationshipPattern, DomainObject domainObjectTo, List<String> toEnsureDisconnect) throws RiskMgmtException {
        RiskMgmtUtil.ensureNotNull(domainObjectFrom, "domainObjectFrom");
        RiskMgmtUtil.ensureNotNull(domainObjectTo, "domainObjectTo");
        RiskMgmtUtil.ensureNotNull(relationshipPattern, "relationshipPattern");
        DomainRelationship domainRelationship = null;
        try {
            // Disconnecting and connecting share one transaction, so a failed connect also rolls
            // back the disconnect.
            ContextUtil.startTransaction(context, true);
            // The relationship pattern must be one symbolic name, resolved through the schema
            // property; it is not split on commas like the query patterns.
            relationshipPattern = PropertyUtil.getSchemaProperty(context, relationshipPattern);
            if (!RiskMgmtUtil.isNullOrEmpty(toEnsureDisconnect))
                DomainRelationship.disconnect(context, toEnsureDisconnect.toArray(new String[toEnsureDisconnect.size()]));
            domainRelationship = DomainRelationship.connect(context, domainObjectFrom, relationshipPattern, domainObjectTo);
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new RiskMgmtException(e);
        }
        return domainRelationship;
    }

    public static void disconnectObjects(Context context, List<String> toDisconnect) throws RiskMgmtException {
        try {
            ContextUtil.startTransaction(context, true);
            // An empty or null list still opens and commits a transaction with nothing in it.
            if (!RiskMgmtUtil.isNullOrEmpty(toDisconnect))
                DomainRelationship.disconnect(context, toDisconnect.toArray(new String[toDisconnect.size()]));
            ContextUtil.commitTransaction(context);
        } catch (Exception exp) {
            ContextUtil.abortTransaction(context);
            throw new RiskMgmtException(exp);
        }
    }
}
