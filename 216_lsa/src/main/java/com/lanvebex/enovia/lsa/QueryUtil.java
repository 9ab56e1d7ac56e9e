package com.lanvebex.enovia.lsa;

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

/**
 * QueryUtil exposes query and connection helpers that substitute symbolic names in
 * patterns, selects and where clauses before calling the DomainObject API.
 *
 */
public final class QueryUtil
{
    /**
     * Get expand result from the current id for each of attribute column list.
     * @param envContext environment context object
     * @param inputObject current input object
     * @param relationshipPattern relationship pattern string
     * @param objectType filter for the expand result
     * @param objectIdColumns requested object select statements list
     * @param relationshipColumns requested relationship select statements list
     * @param isToDirection true or false for to side expand
     * @param isFromDirection true or false for from side expand
     * @param recurseToLevel expand level number
     * @param objectWhere where condition string
     * @param relationshipWhere relationship where condition string
     * @return all the related objects from the specified Id
     * @throws LSAException
     */
    @SuppressWarnings("unchecked")
    public static <T extends Map<?,?>> List<T> getRelatedObjects(Context envContext, DomainObject inputObject, String relationshipPattern, String objectType, StringList objectIdColumns, StringList relationshipColumns,
            Boolean isToDirection, Boolean isFromDirection, short recurseToLevel, String objectWhere, String relationshipWhere) throws LSAException
    {
        // Each comma-separated name is resolved on its own and the results are rejoined with
        // commas, so the pattern must list symbolic names and not already-resolved ones.
        String canonizedRelationshipPattern = QueryUtil.getSubstitutedValues(envContext, relationshipPattern, ",");
        String canonizedObjectType = QueryUtil.getSubstitutedValues(envContext, objectType, ",");
        StringList canonizedObjectIdColumns = QueryUtil.getSubstitutedValues(envContext, objectIdColumns);
        StringList canonizedRelationshipColumns = QueryUtil.getSubstitutedValues(envContext, relationshipColumns);
        String canonizedObjectWhere = QueryUtil.getWhereExpression(envContext, objectWhere);
        String canonizedRelationshipWhere = QueryUtil.getWhereExpression(envContext, relationshipWhere);
        // Keys are the resolved select strings and values are the caller's original names, so
        // result rows come back keyed by what the caller asked for. A relationship select that
        // resolves to the same string as an object select overwrites its alias.
        Map<String,String> nameMap = appendMap(appendMap(null,canonizedObjectIdColumns,objectIdColumns),canonizedRelationshipColumns,relationshipColumns);

        try
        {
            // The trailing 0 is passed straight through as the result limit argument of the expand
            // call.
            return (List<T>) (List<?>) QueryUtil.substituteKeys(inputObject.getRelatedObjects(envContext,
                    canonizedRelationshipPattern,
                    canonizedObjectType,
                    canonizedObjectIdColumns,
                    canonizedRelationshipColumns,
                    isToDirection.booleanValue(),
                    isFromDirection.booleanValue(),
                    recurseToLevel,
                    canonizedObjectWhere,
                    canonizedRelationshipWhere, 0),nameMap);
        }
        catch (FrameworkException e)
        {
            // The framework exception is wrapped so callers only deal with LSAException.
            throw new LSAException(e);
        }
    }

    /**
     * Executes getInfo to retrieve data for the given objects.
     * @param envContext The environment context object
     * @param objectIdArray Input Id list
     * @param objectIdColumns requested object select statements list
     * @return the selected values for each given Id
     * @throws LSAException
     */
    @SuppressWarnings("unchecked")
    public static <T extends Map<?,?>> List<T> getInfo(Context envContext, String[] objectIdArray, StringList objectIdColumns) throws LSAException
    {
        // A null or empty column list becomes an empty list here, and so does the alias map below.
        StringList canonizedObjectIdColumns = QueryUtil.getSubstitutedValues(envContext, objectIdColumns);
        try
        {
            return (List<T>) (List<?>) QueryUtil.substituteKeys(DomainObject.getInfo(envContext, objectIdArray, canonizedObjectIdColumns),appendMap(null,canonizedObjectIdColumns,objectIdColumns));
        }
        catch (FrameworkException e)
        {
           throw new LSAException(e);
        }
    }

    /**
     * Returns a list of Business Objects.
     * @param envContext Environment context object
     * @param objectType The object type name
     * @param objectName where condition string
     * @param objectIdColumns The selected attributes of MQL query statement
     * @return list of objectType object and filtered by objectName
     */
    @SuppressWarnings("unchecked")
    public static <T extends Map<?,?>> List<T> findObjects(Context envContext, String objectType, String objectName, StringList objectIdColumns) throws LSAException
    {
        String canonizedObjectType = QueryUtil.getSubstitutedValues(envContext, objectType, ",");
        // The name argument goes through where-clause substitution, so policy state symbols in it
        // are resolved too; null or empty gives an empty clause.
        String canonizedObjectName = QueryUtil.getWhereExpression(envContext, objectName);
        StringList canonizedObjectIdColumns = QueryUtil.getSubstitutedValues(envContext, objectIdColumns);

        try
        {
            // Built inside the try only for scope; appendMap throws no FrameworkException.
            Map<String,String> nameMap = appendMap(null,canonizedObjectIdColumns,objectIdColumns);
            return (List<T>) (List<?>) QueryUtil.substituteKeys(DomainObject.findObjects(envContext,
                    canonizedObjectType,
                    null,
                    canonizedObjectName,
                    canonizedObjectIdColumns),nameMap);
        }
        catch (FrameworkException e)
        {
            throw new LSAException(e);
        }
    }

    /**
     *
     * @param envContext Environment context object
     * @param objectType The object type name
     * @param vaultPattern The New Vault Pattern value
     * @param objectName where condition string
     * @param objectIdColumns The selected attributes of MQL query statement
     * @return list of objectType object and filtered by objectName and search in vaultPattern vault
     * @throws LSAException
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public static <T extends Map<?,?>> List<T> findObjects(Context envContext, String objectType, String vaultPattern, String objectName, StringList objectIdColumns) throws LSAException
    {
        String canonizedObjectType = QueryUtil.getSubstitutedValues(envContext, objectType, ",");
        // A null vault pattern is handed to split, unlike the three-argument overload, which
        // passes null straight to findObjects.
        String canonizedVaultPattern = QueryUtil.getSubstitutedValues(envContext, vaultPattern, ",");
        String canonizedObjectName = QueryUtil.getWhereExpression(envContext, objectName);
        StringList canonizedObjectIdColumns = QueryUtil.getSubstitutedValues(envContext, objectIdColumns);
        try
        {
            Map<String,String> nameMap = appendMap(null,canonizedObjectIdColumns,objectIdColumns);
            return (List<T>) (List<?>) QueryUtil.substituteKeys(DomainObject.findObjects(envContext,
                    canonizedObjectType,
                    canonizedVaultPattern,
                    canonizedObjectName,
                    canonizedObjectIdColumns),nameMap);
        }
        catch (FrameworkException e)
        {
           throw new LSAException(e);
        }
    }

    /**
     * Puts values[i] -> aliases[i] into acum, creating it when null. Both lists must be at least
     * values.size() long; a later duplicate value overwrites an earlier one.
     */
    private static Map<String,String> appendMap(Map<String,String> acum, StringList values, StringList aliases)
    {
        if (acum == null) acum = new HashMap<String,String>();
        int size = values.size();
        for (int i=0;i<size;i++)
        {
            // Example: values [attribute[Title]] with aliases [attribute_Title] stores
            // attribute[Title] -> attribute_Title, so result rows come back under the caller's names.
            acum.put(values.get(i), aliases.get(i));
        }
        return acum;
    }

    /**
     * Returns new maps with every key renamed through replacementMap; keys with no mapping keep
     * their name. If two keys map to the same name, the one iterated last wins, in HashMap order.
     */
    private static List<Map<?,?>> substituteKeys(List<Map<?,?>> input, Map<String,String> replacementMap)
    {
        List<Map<?,?>> ret = new ArrayList<Map<?,?>>();
        for (Map<?,?> entry : input)
        {
            Map<String,Object> transformed = new HashMap<String,Object>();
            // The unchecked cast assumes every row key is a String; a non-String key throws
            // ClassCastException.
            for (String key : (Set<String>) entry.keySet())
            {
                String replacement = replacementMap.get(key);
                if (replacement==null) replacement = key;
                transformed.put(replacement, entry.get(key));
            }
            ret.add(transformed);
        }
        return ret;
    }
    /**
     * Substitutes the symbolic names in each delimiter-separated part of the expression.
     * @param envContext environment context object
     * @param originalExpr general MQL parameter string
     * @param delimiter delimiter string
     * @return string with all the parts substituted, joined by the delimiter
     * @throws LSAException
     */
    private static String getSubstitutedValues(Context envContext, String originalExpr, String delimiter) throws LSAException
    {
        // Each part is wrapped as $<name> and resolved one at a time, so any substitution failure
        // aborts the whole call.
        StringList tempValues = FrameworkUtil.split(originalExpr, delimiter);
        StringList substitutedValues = new StringList(tempValues.size());
        String symbolicName;
        for (Iterator<String> iter = tempValues.iterator(); iter.hasNext();)
        {
            symbolicName = iter.next();
            // Reuses the parameter variable; the original expression is no longer needed after the
            // split.
            originalExpr = "$<" + symbolicName + ">";
            String substitutedValue = "";
            try
            {
                substitutedValue = UIExpression.substituteValues(envContext, originalExpr);
            }
            catch (FrameworkException e)
            {
                throw new LSAException(e);
            }
            substitutedValues.add(substitutedValue);
        }
        return FrameworkUtil.join(substitutedValues, delimiter);
    }

    /**
     * Substitutes the symbolic names in each entry of the list.
     * @param envContext environment context object
     * @param columns general MQL parameter string list
     * @return string list with all the entries substituted
     * @throws LSAException
     */
    private static StringList getSubstitutedValues(Context envContext, StringList columns) throws LSAException
    {
        // Null and empty both give a fresh empty list, so callers can pass null select lists.
        if (columns == null || columns.isEmpty())
        {
            return new StringList();
        }
        StringList substitutedValues = new StringList(columns.size());
        String symbolicName;
        String substitutedValue;
        String originalExpr;
        for (Iterator<String> iter = columns.iterator(); iter.hasNext();)
        {
            symbolicName = iter.next();
            // The $<...> wrapper is the form UIExpression.substituteValues resolves; a bare name
            // would pass through unchanged.
            originalExpr = "$<" + symbolicName + ">";
            substitutedValue = "";
            try
            {
                substitutedValue = UIExpression.substituteValues(envContext, originalExpr);
            }
            catch (FrameworkException e)
            {
                throw new LSAException(e);
            }
            substitutedValues.add(substitutedValue);
        }
        return substitutedValues;
    }

    /**
     * Get the substituted where expression.
     * @param envContext environment context object
     * @param whereStr where condition string
     * @return the substituted where condition string, or an empty string if whereStr is empty
     * @throws LSAException
     */
    private static String getWhereExpression(Context envContext, String whereStr) throws LSAException
    {
        String rtnStr = "";
        // Null and empty clauses both give "", never null.
        if(whereStr != null && !"".equals(whereStr))
        {
            // Policy state symbols are replaced first, because the general $<...> substitution
            // that follows runs over the whole clause at once.
            whereStr = "$<" + getSubstituteStateValues(envContext, whereStr) + ">";
            try
            {
                rtnStr = new StringBuilder(UIExpression.substituteValues(envContext, whereStr)).toString();
            }
            catch (FrameworkException e)
            {
                // The cause is dropped here, unlike the other wrappers, so the thrown LSAException
                // carries no FrameworkException.
                throw new LSAException();
            }
        }
        return rtnStr;
    }

    /**
     * use regular expression to match policy_*.state_* and replace it with the real state name
     * @param envContext environment context object
     * @param whereStr where condition string
     * @return return the new where string with all policy state symbolic names translated into real strings
     */
    private static String getSubstituteStateValues(Context envContext, String whereStr)
    {
        // \w+ covers letters, digits and underscore only, so a dotted or hyphenated symbolic name
        // is not matched.
        Pattern pattern = Pattern.compile("policy_\\w+\\.state_\\w+");
        Matcher matcher = pattern.matcher(whereStr);
        String symbolicNameStr = "";
        while(matcher.find())
        {
            symbolicNameStr = whereStr.substring(matcher.start(), matcher.end());
            // The regex allows no dot inside either name, so the split always yields exactly two
            // parts.
            String[] stateVar = symbolicNameStr.split("\\.");
            String policyName = stateVar[0];
            String stateName = stateVar[1];
            String realPolicyName = PropertyUtil.getSchemaProperty(envContext, policyName);
            String realStateName = PropertyUtil.getSchemaProperty(envContext, "Policy", realPolicyName, stateName);
            // Replaces every occurrence of this token, not just the match found, so repeated uses
            // are resolved in one pass.
            whereStr = FrameworkUtil.findAndReplace(whereStr, symbolicNameStr, realStateName);
            // The matcher is rebuilt because the string changed length. If a resolved state name
            // itself matches the pattern, the loop never ends.
            matcher = pattern.matcher(whereStr);
        }
        return whereStr;
    }

    /**
     * Executes expand to retrieve data for related objects.
     * @param envContext The environment context object
     * @param domainObject DomainObject for which expand to be executed.
     * @param relationshipPattern The relationship pattern.
     * @param objectPattern The Object type name
     * @param selectBusColumns The selection list
     * @param selectRelColumns The selection list on relationship
     * @param getTo Determines if a to-side relationship connections are expanded
     * @param getFrom Determines if a from-side relationship connections are expanded
     * @param objectWhereClause The Object where clause
     * @param relationshipWhereClause The Relationship where clause
     * @param expandProceed passed through to the expand call
     * @param expandAll passed through to the expand call
     * @param objPattern Filter specific objects based on pattern
     * @param relPattern Filter specific relationships based on pattern
     * @param expandFilterMap passed through to the expand call
     * @return all the related objects from the specified Id
     * @throws LSAException
     */
    @SuppressWarnings("unchecked")
    public static <T extends Map<?,?>> List<T> getRelatedObjects(Context envContext, DomainObject domainObject, String relationshipPattern, String objectPattern, StringList selectBusColumns, StringList selectRelColumns, boolean getTo, boolean getFrom, String objectWhereClause, String relationshipWhereClause, boolean expandProceed, boolean expandAll,
                                        matrix.util.Pattern objPattern, matrix.util.Pattern relPattern, Map<?,?> expandFilterMap) throws LSAException
    {
        String canonizedRelationshipPattern = QueryUtil.getSubstitutedValues(envContext, relationshipPattern, ",");
        String canonizedObjectType = QueryUtil.getSubstitutedValues(envContext, objectPattern, ",");
        StringList canonizedObjectIdColumns = QueryUtil.getSubstitutedValues(envContext, selectBusColumns);
        StringList canonizedRelationshipColumns = QueryUtil.getSubstitutedValues(envContext, selectRelColumns);
        String canonizedObjectWhere = QueryUtil.getWhereExpression(envContext, objectWhereClause);
        String canonizedRelationshipWhere = QueryUtil.getWhereExpression(envContext, relationshipWhereClause);
        Map<String,String> nameMap = appendMap(appendMap(null,canonizedObjectIdColumns,selectBusColumns),canonizedRelationshipColumns,selectRelColumns);
        try
        {
            // Recurse level is fixed at 0 in this overload; the other (short) constants and the ""
            // are passed through unchanged.
            return (List<T>) (List<?>) QueryUtil.substituteKeys(domainObject.getRelatedObjects(envContext,
                    canonizedRelationshipPattern,
                    canonizedObjectType,
                    canonizedObjectIdColumns,
                    canonizedRelationshipColumns,
                    getTo,
                    getFrom,
                    (short)0,
                    canonizedObjectWhere,
                    canonizedRelationshipWhere,
                    (short)0,
                    expandProceed,
                    expandAll,
                    (short)1,
                    objPattern,
                    relPattern,
                    expandFilterMap,
                    ""), nameMap);
        }
        catch (FrameworkException e)
        {
            throw new LSAException(e);
        }
    }

    /**
     * Executes expand to retrieve data for related objects.
     * @param envContext The environment context object
     * @param domainObject DomainObject for which expand to be executed.
     * @param relationshipPattern The relationship pattern.
     * @param objectPattern The Object type name
     * @param selectBusColumns The selection list
     * @param selectRelColumns The selection list on relationship
     * @param getTo Determines if a to-side relationship connections are expanded
     * @param getFrom Determines if a from-side relationship connections are expanded
     * @param recurseToLevel expand level number
     * @param objectWhereClause The Object where clause
     * @param relationshipWhereClause The Relationship where clause
     * @param expandProceed passed through to the expand call
     * @param expandAll passed through to the expand call
     * @param objPattern Filter specific objects based on pattern
     * @param relPattern Filter specific relationships based on pattern
     * @param expandFilterMap passed through to the expand call
     * @param orderBy sort order passed through to the expand call
     * @return all the related objects from the specified Id
     * @throws LSAException
     */
    @SuppressWarnings("unchecked")
    public static <T extends Map<?,?>> List<T> getRelatedObjects(Context envContext, DomainObject domainObject, String relationshipPattern, String objectPattern, StringList selectBusColumns, StringList selectRelColumns, boolean getTo, boolean getFrom, short recurseToLevel, String objectWhereClause, String relationshipWhereClause, boolean expandProceed, boolean expandAll,
                                        matrix.util.Pattern objPattern, matrix.util.Pattern relPattern, Map<?,?> expandFilterMap, String orderBy) throws LSAException
    {
        String canonizedRelationshipPattern = QueryUtil.getSubstitutedValues(envContext, relationshipPattern, ",");
        String canonizedObjectType = QueryUtil.getSubstitutedValues(envContext, objectPattern, ",");
        StringList canonizedObjectIdColumns = QueryUtil.getSubstitutedValues(envContext, selectBusColumns);
        StringList canonizedRelationshipColumns = QueryUtil.getSubstitutedValues(envContext, selectRelColumns);
        String canonizedObjectWhere = QueryUtil.getWhereExpression(envContext, objectWhereClause);
        String canonizedRelationshipWhere = QueryUtil.getWhereExpression(envContext, relationshipWhereClause);
        Map<String,String> nameMap = appendMap(appendMap(null,canonizedObjectIdColumns,selectBusColumns),canonizedRelationshipColumns,selectRelColumns);
        try
        {
            // Same as the overload without orderBy, but the caller sets the recurse level and the
            // sort order.
            return (List<T>) (List<?>) QueryUtil.substituteKeys(domainObject.getRelatedObjects(envContext,
                    canonizedRelationshipPattern,
                    canonizedObjectType,
                    canonizedObjectIdColumns,
                    canonizedRelationshipColumns,
                    getTo,
                    getFrom,
                    recurseToLevel,
                    canonizedObjectWhere,
                    canonizedRelationshipWhere,
                    (short)0,
                    expandProceed,
                    expandAll,
                    (short)1,
                    objPattern,
                    relPattern,
                    expandFilterMap,
                    "",
                    orderBy), nameMap);
        }
        catch (FrameworkException e)
        {
            throw new LSAException(e);
        }
    }

    /**
     * Connects two business objects together using relationship name.
     * @param envContext The environment context object
     * @param fromObject Source connecting object
     * @param relationshipType Name of the connection
     * @param toObject Destination connecting object
     * @param existingRelationshipsIds Connected relationships Ids
     * @return new connected objects from the specified Id
     * @throws LSAException if connection not possible.
     */
    public static DomainRelationship connectObjects(Context envContext, DomainObject fromObject, String relationshipType, DomainObject toObject, List<String> existingRelationshipsIds)
            throws LSAException
    {
        Helper.ensureNotNull(fromObject, "domainObjectFrom");
        Helper.ensureNotNull(toObject, "domainObjectTo");
        Helper.ensureNotNull(relationshipType, "relationshipPattern");
        DomainRelationship newRelationship = null;
        try
        {
            // Every step before commit runs in one update transaction, so a failed connect also
            // rolls back the disconnect.
            ContextUtil.startTransaction(envContext, true);
            // relationshipType must be a symbolic name; it is resolved here before connecting.
            String internalRelName = PropertyUtil.getSchemaProperty(envContext, relationshipType);
            // Disconnect existing Id if exists.
            if (!Helper.isNullOrEmpty(existingRelationshipsIds))
            {
                // Old relationships are removed before the new one is made, for example to replace
                // a single-valued link.
                DomainRelationship.disconnect(envContext, existingRelationshipsIds.toArray(new String[existingRelationshipsIds.size()]));
            }
            newRelationship = DomainRelationship.connect(envContext, fromObject, internalRelName, toObject);
            ContextUtil.commitTransaction(envContext);
        }
        catch (Exception ex)
        {

            // Runs for any exception, including runtime ones, so no transaction is left open on
            // this context.
            ContextUtil.abortTransaction(envContext);
            throw new LSAException(ex);
        }
        return newRelationship;
    }

    /**
     * Disconnects two connected relationships
     * @param envContext The environment context object
     * @param existingRelationshipsIds connected relationship Id
     * @throws LSAException if disconnect fails
     */
    public static void disconnectObjects(Context envContext, List<String> existingRelationshipsIds) throws LSAException
    {
        try
        {
            // A transaction is opened and committed even when the list is null or empty.
            ContextUtil.startTransaction(envContext, true);
            // Disconnect existing Id if exists.
            if (!Helper.isNullOrEmpty(existingRelationshipsIds))
            {
                DomainRelationship.disconnect(envContext, existingRelationshipsIds.toArray(new String[existingRelationshipsIds.size()]));
            }
            ContextUtil.commitTransaction(envContext);
        }
        catch (Exception ex)
        {
            ContextUtil.abortTransaction(envContext);
            throw new LSAException(ex);
        }
    }
}
