/*
 * Stores and reads typed dependency links between objects, identified by physical ids, as rows of
 * one flat table, using MQL commands. Every public method pushes a context with
 * ContextUtil.pushContext before it touches the table and pops it in a finally block, so the
 * caller's context comes back even when a command fails. Writes build "add", "mod" or "delete
 * flattablerow" commands in which the table name, column names and values are all numbered $
 * parameters. Reads build a where clause from the column selectables and either test whether a
 * bare query prints anything, or call queryWithWhere, whose '#'-separated dump
 * ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump turns into ChangeDependencyLink objects.
 * Every id spliced into a where clause first passes checkId.
 */
package com.lanvebex.enovia.changedependencies.impl;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.db.MQLCommand;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * All members are static and the class keeps no per-call state. Each column-name constant is used
 * bare as a column argument in write commands, and wrapped as column[...] as a selectable in where
 * clauses and select lists.
 */
public class ChangeDependenciesDBUtils {
    /**
     * Messages go to the logger category of ChangeDependenciesGraph, so the trace level set for
     * that class decides whether the command texts and parameters logged below appear.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);


    /**
     * Passed as the first $ parameter of every add, mod, delete and query command in this class.
     */
    public static final String flattableName           = "ChangeDependencies";
    /**
     * Set only when a row is created, from the caller's row id. The mod and delete commands
     * address a row by passing that id right after the table name, not through this column.
     */
    public static final String rowIdColName             = "rowuuid";
    public static final String fromPhysicalIdColName    = "fromPhysicalId";
    public static final String toPhysicalIdColName      = "toPhysicalId";
    /**
     * Holds the link kind. The queries below test it against the literals chgdecomposition,
     * prerequisite, corequisite, stacking, flowdownFrom, independency and group.
     */
    public static final String typeColName              = "type";
    /**
     * Written as "0" or "1" by createDependencyLink and set to "1" by touchRow.
     */
    public static final String isUserDefineColName      = "userDefine";
    /**
     * Written as "0" or "1" at creation, set to "1" by tagFlattablerowAsConsumed and to "2" by
     * tagFlattablerowAsConsumedByTransfer, so readers may see three distinct values.
     */
    public static final String isConsumedColName        = "consumed";
    /**
     * Holds the row id of another row, or an empty string when there is none.
     * queryAllStackingHavingThisIdAsTwinRow searches on it.
     */
    public static final String twinRowIdColName         = "twinRowId";
    /**
     * No method here writes this column; it is only read, through its selectable in
     * queryWithWhere.
     */
    public static final String modifiedColName          = "modified";


    /**
     * Only retrieveRowFromId uses this one, in a where clause. Unlike the other selectables it is
     * not part of queryWithWhere's select list.
     */
    public static final String rowIdColNameSelectable                   = "column[" + rowIdColName + "]";
    public static final String fromPhysicalIdColNameSelectable          = "column[" + fromPhysicalIdColName + "]";
    public static final String toPhysicalIdColNameSelectable            = "column[" + toPhysicalIdColName + "]";
    public static final String typeColNameSelectable                    = "column[" + typeColName + "]";
    public static final String isUserDefineColNameSelectable            = "column[" + isUserDefineColName + "]";
    public static final String isConsumedColNameSelectable              = "column[" + isConsumedColName + "]";
    public static final String twinRowIdColNameSelectable               = "column[" + twinRowIdColName + "]";
    /**
     * The only selectable with a .generic suffix. It is the seventh and last selected column in
     * queryWithWhere.
     */
    public static final String modifiedColNameSelectable                = "column[" + modifiedColName + "].generic";

    /**
     * Given to the dump keyword of queryWithWhere so each output row's fields are joined by this
     * character; the dump parser has to split on the same one.
     */
    public static final String dumpingSeparator = "#";


    /**
     * Inserts one row that holds every column except modified. The command text grows to "add
     * flattablerow $1 $2 ... $15": $1 is the table, then seven name/value pairs, for example
     * $2=rowuuid, $3=rowId and $4=fromPhysicalId, $5=fromId. fromId, toId and type must be
     * non-empty, or the method throws before any database work. rowId gets no check, and the
     * booleans are stored as "1" or "0".
     */
    public static void createDependencyLink(Context context, String rowId, String fromId, String toId, String type, boolean isUserDefine, boolean isConsumed, String twinRowId) throws Exception {
        if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty() || type == null || type.isEmpty()) {
            throw new Exception("Invalid inputs");
        }
        MQLCommand rowCommand = new MQLCommand();
        StringBuilder mqlQuery = new StringBuilder();
        ArrayList<String> rowCommandParameters = new ArrayList<>();
        // Each placeholder number is taken from this counter right when its value is added to the
        // list, so $n always names the n-th list entry. Adding a value without its placeholder, or
        // the other way round, would shift every later column.
        int queryParamsCounter = 0;
        mqlQuery.append("add flattablerow");
        // Pre-increment makes the first placeholder $1, matching the table name added just below.
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.flattableName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.rowIdColName);
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(rowId);


        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.fromPhysicalIdColName);
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(fromId);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.toPhysicalIdColName);
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(toId);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.typeColName);
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(type);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.isUserDefineColName);
        mqlQuery.append(" $" + ++queryParamsCounter);
        if (isUserDefine) {
            rowCommandParameters.add("1");
        } else {
            rowCommandParameters.add("0");
        }

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.isConsumedColName);
        mqlQuery.append(" $" + ++queryParamsCounter);
        if (isConsumed) {
            rowCommandParameters.add("1");
        } else {
            rowCommandParameters.add("0");
        }

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.twinRowIdColName);
        mqlQuery.append(" $" + ++queryParamsCounter);
        // A null twin id is stored as an empty string, the same value resetTwinIdOnRow writes to
        // clear it.
        if (twinRowId == null) {
            rowCommandParameters.add("");
        } else {
            rowCommandParameters.add(twinRowId);
        }


        try {
            // The context is pushed only around execution; building the command needs no database
            // access. If the push itself throws, the finally still runs popContext.
            ContextUtil.pushContext(context, null, null, null);
            // Values travel as parameters, not spliced into the text, so no quote check is needed
            // on them here.
            rowCommand.executeCommand(context, mqlQuery.toString(), rowCommandParameters);
            // Logged only after executeCommand returns, so these trace lines are skipped when the
            // call throws.
            _log.trace("rowCommand is  : {}",mqlQuery.toString());
            _log.trace("rowCommandParameters is  : {}",rowCommandParameters);
            // A failure is read from getError() rather than from an exception. Its text goes only
            // to trace, and the caller gets a generic message.
            if (rowCommand.getError().length() != 0) {
                _log.trace("mql.getError() is  : {}",rowCommand.getError());
                throw new Exception("Unable to create new link");
            }
        } finally {
            // Paired with the push above, so the caller's context is restored on success, on error
            // and on exception.
            ContextUtil.popContext(context);
        }
    }

    /**
     * Returns the single link whose rowuuid equals rowId. It throws "Row doesn't exist" when
     * nothing matches and "Too many rows found" when two or more rows share the id, so callers can
     * rely on exactly one result. rowId is only checked for quotes, not for null or empty.
     */
    public static ChangeDependencyLink retrieveRowFromId(Context context, String rowId) throws Exception {
        try {
            ContextUtil.pushContext(context, null, null, null);
            checkId(rowId);
            // For rowId abc the clause is column[rowuuid]=='abc'. This is why checkId runs first:
            // a quote inside rowId would end the literal early.
            String dump = queryWithWhere(context,rowIdColNameSelectable+ "=='" + rowId + "'");
            List<ChangeDependencyLink> links = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
            if (links.isEmpty()){
                throw new Exception("Row doesn't exist");

            }else if(links.size() > 1){
                throw new Exception("Too many rows found");

            }else {
                return links.get(0);
            }
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Returns every link, of any type, that goes from fromId to toId in that direction. A reversed
     * pair is not matched, and the list is empty when no row fits.
     */
    public static List<ChangeDependencyLink> retrieveRowFromFromAndTo(Context context, String fromId, String toId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            checkId(fromId);
            checkId(toId);
            String dump = queryWithWhere(context,fromPhysicalIdColNameSelectable + "=='" + fromId + "' AND " +
                    toPhysicalIdColNameSelectable +"=='"+toId + "'");
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Returns every link that touches any of the given ids on either end. An empty or null list
     * throws before any query, and every id is checked for quotes first.
     */
    public static List<ChangeDependencyLink> queryAllLinksFromOrToObjectIds(Context context, List<String> objectIds) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectIds == null || objectIds.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            for (String objectId : objectIds) {
                checkId(objectId);
            }
            // matchlist treats the joined value as a list split on the separator that follows it
            // (','). For ids A and B the clause becomes column[fromPhysicalId] matchlist 'A,B' ','
            // OR column[toPhysicalId] matchlist 'A,B' ','. An id containing a comma would
            // therefore count as two list entries.
            String joinedIds = String.join(",", objectIds);
            String whereClause =  fromPhysicalIdColNameSelectable + " matchlist '"
                    + joinedIds
                    + "' ',' OR "
                    + ChangeDependenciesDBUtils.toPhysicalIdColNameSelectable
                    + " matchlist '"
                    + joinedIds
                    + "' ','";
            _log.trace("whereClause is : {}",whereClause);
            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Same either-end lookup as queryAllLinksFromOrToObjectIds, limited to chgdecomposition rows.
     */
    public static List<ChangeDependencyLink> queryAllLinksFromOrToObjectIdsChgDecompositionOnly(Context context, List<String> objectIds) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectIds == null || objectIds.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            for (String objectId : objectIds) {
                checkId(objectId);
            }
            String joinedIds = String.join(",", objectIds);
            // The parentheses group the two matchlist tests so the type test applies to both. For
            // ids A and B the clause reads column[type]=='chgdecomposition' AND (from matchlist
            // 'A,B' ',' OR to matchlist 'A,B' ',').
            String whereClause =  typeColNameSelectable +"=='" + "chgdecomposition"
                    + "' AND ("
                    + fromPhysicalIdColNameSelectable + " matchlist '"
                    + joinedIds
                    + "' ',' OR "
                    + ChangeDependenciesDBUtils.toPhysicalIdColNameSelectable
                    + " matchlist '"
                    + joinedIds
                    + "' ',')";
            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * True when at least one chgdecomposition row has objectId as its to end, whatever its from
     * end is. The null or empty check runs inside the try, so the pushed context is still popped
     * when it throws.
     */
    public static boolean isObjectGovernedByAnother(Context context, String objectId) throws Exception{
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (objectId == null || objectId.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause = new StringBuilder()
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(objectId)
                    .append("' AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("chgdecomposition")
                    .append("'")
                    .toString();
            String[] args = new String[]{flattableName, whereClause};
            // A bare query with no select or dump is enough here, because only whether it prints
            // anything matters. A null or empty result means no row matched.
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * True when a prerequisite row goes from fromId to toId. The test is directional: a row from
     * toId to fromId does not count.
     */
    public static boolean isPrerequisiteAlreadyExisting(Context context, String fromId, String toId) throws Exception{
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(fromId);
            checkId(toId);
            // For fromId A and toId B the clause is column[toPhysicalId]=='B' AND
            // column[fromPhysicalId]=='A' AND column[type]=='prerequisite'.
            String whereClause = new StringBuilder()
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(toId)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(fromId)
                    .append("' AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("prerequisite")
                    .append("'")
                    .toString();
            String[] args = new String[]{flattableName, whereClause};
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }


    /**
     * Returns the rows that isPrerequisiteAlreadyExisting only tests for: the same directional
     * where clause, read through queryWithWhere and parsed into links.
     */
    public static List<ChangeDependencyLink> retrievePrerequisteBetweenIds(Context context, String fromId, String toId) throws Exception {
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty() ) {
                throw new Exception("Input is null or empty");
            }
            checkId(fromId);
            checkId(toId);
            String whereClause = new StringBuilder()
            .append(toPhysicalIdColNameSelectable)
            .append("=='")
            .append(toId)
            .append("' AND ")
            .append(fromPhysicalIdColNameSelectable)
            .append("=='")
            .append(fromId)
            .append("' AND ")
            .append(typeColNameSelectable)
            .append("=='")
            .append("prerequisite")
            .append("'")
            .toString();

            String dump = queryWithWhere(context,whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Directional existence test for flowdownFrom rows from fromId to toId, built and evaluated
     * like isPrerequisiteAlreadyExisting.
     */
    public static boolean isFlowdownAlreadyExisting(Context context, String fromId, String toId) throws Exception{
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(fromId);
            checkId(toId);
            String whereClause = new StringBuilder()
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(toId)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(fromId)
                    .append("' AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("flowdownFrom")
                    .append("'")
                    .toString();
            String[] args = new String[]{flattableName, whereClause};
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Directional existence test for stacking rows from fromId to toId.
     */
    public static boolean isStackingAlreadyExisting(Context context, String fromId, String toId) throws Exception{
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(fromId);
            checkId(toId);
            String whereClause = new StringBuilder()
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(toId)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(fromId)
                    .append("' AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("stacking")
                    .append("'")
                    .toString();
            String[] args = new String[]{flattableName, whereClause};
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * List form of isStackingAlreadyExisting, using the same clause, returning every matching
     * stacking row, possibly none.
     */
    public static List<ChangeDependencyLink> queryStackingLinkFromObjectToObject(Context context, String fromId, String toId) throws Exception {
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(fromId);
            checkId(toId);
            String whereClause = new StringBuilder()
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(toId)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(fromId)
                    .append("' AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("stacking")
                    .append("'")
                    .toString();
            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Directional existence test for chgdecomposition rows from fromId to toId. Called as
     * (governing, governed), it matches the same rows as isObject1GovernedByObject2 called as
     * (governed, governing).
     */
    public static boolean isChangeDecompositionAlreadyExisting(Context context, String fromId, String toId) throws Exception{
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(fromId);
            checkId(toId);
            String whereClause = new StringBuilder()
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(toId)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(fromId)
                    .append("' AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("chgdecomposition")
                    .append("'")
                    .toString();
            String[] args = new String[]{flattableName, whereClause};
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }



    /**
     * Corequisite links are looked up in both directions. For id1 A and id2 B the clause matches
     * rows B to A or A to B, so the result does not depend on argument order.
     */
    public static boolean isCorequisteAlreadyExisting(Context context, String id1, String id2) throws Exception{
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (id1 == null || id1.isEmpty() || id2 == null || id2.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(id1);
            checkId(id2);
            // The outer pair of parentheses keeps the direction OR apart from the type test, so
            // the type condition limits both directions.
            String whereClause = new StringBuilder()
                    .append("((")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id2)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id1)
                    .append("') OR (")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id1)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id2)
                    .append("')) AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("corequisite")
                    .append("'")
                    .toString();
            String[] args = new String[]{flattableName, whereClause};
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * List form of isCorequisteAlreadyExisting with the same two-direction clause. It can return
     * rows stored in either direction.
     */
    public static List<ChangeDependencyLink> retrieveCorequisteBetweenIds(Context context, String id1, String id2) throws Exception {
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (id1 == null || id1.isEmpty() || id2 == null || id2.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(id1);
            checkId(id2);
            String whereClause = new StringBuilder()
                    .append("((")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id2)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id1)
                    .append("') OR (")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id1)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id2)
                    .append("')) AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("corequisite")
                    .append("'")
                    .toString();

            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Two-direction existence test for independency rows, built like the corequisite clause with
     * the type literal changed.
     */
    public static boolean isIndependencyAlreadyExisting(Context context, String id1, String id2) throws Exception{
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (id1 == null || id1.isEmpty() || id2 == null || id2.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(id1);
            checkId(id2);
            String whereClause = new StringBuilder()
                    .append("((")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id2)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id1)
                    .append("') OR (")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id1)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id2)
                    .append("')) AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("independency")
                    .append("'")
                    .toString();
            String[] args = new String[]{flattableName, whereClause};
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Returns independency rows between id1 and id2 in either direction, using the same clause as
     * isIndependencyAlreadyExisting.
     */
    public static List<ChangeDependencyLink> queryIndependencyLinksFromOrToObjects(Context context, String id1, String id2) throws Exception {
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (id1 == null || id1.isEmpty() || id2 == null || id2.isEmpty()) {
                throw new Exception("Input is null or empty");
            }
            checkId(id1);
            checkId(id2);
            String whereClause = new StringBuilder()
                    .append("((")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id2)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id1)
                    .append("') OR (")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id1)
                    .append("' AND ")
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(id2)
                    .append("')) AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("independency")
                    .append("'")
                    .toString();
            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Argument order matters: governingId is matched against the from column and governedId
     * against the to column of a chgdecomposition row. Swapping them asks the reverse question.
     */
    public static boolean isObject1GovernedByObject2(Context context, String governedId, String governingId)  throws Exception{
        try {
            ContextUtil.pushContext(context, null, null, null);
            if (governedId == null || governedId.isEmpty() || governingId == null || governingId.isEmpty()) {
                throw new Exception("Inputs are null or empty");
            }
            checkId(governedId);
            checkId(governingId);
            String whereClause = new StringBuilder()
                    .append(fromPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(governingId)
                    .append("' AND ")
                    .append(toPhysicalIdColNameSelectable)
                    .append("=='")
                    .append(governedId)
                    .append("' AND ")
                    .append(typeColNameSelectable)
                    .append("=='")
                    .append("chgdecomposition")
                    .append("'")
                    .toString();
            String[] args = new String[]{flattableName, whereClause};
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                // Trace output names both ids so the direction that was tested can be checked in
                // logs.
                _log.trace("isObject1GovernedByObject2 return false for {} governed by {}",governedId,governingId);
                return false;
            } else {
                _log.trace("isObject1GovernedByObject2 return true for {} governed by {}",governedId,governingId);
                return true;
            }

        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Marks one row consumed by setting its consumed column to "1". The command is "mod
     * flattablerow $1 $2 $3 $4" with the table, rowId, the column name and the value. rowId must
     * be non-empty.
     */
    public static void tagFlattablerowAsConsumed(Context context, String rowId) throws Exception {
        if(rowId== null || rowId.isEmpty() ){
            throw new Exception("Invalid inputs");
        }
        MQLCommand rowCommand = new MQLCommand();
        StringBuilder mqlQuery = new StringBuilder();
        ArrayList<String> rowCommandParameters = new ArrayList<>();
        int queryParamsCounter = 0;
        mqlQuery.append("mod flattablerow");
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.flattableName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(rowId);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.isConsumedColName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add("1");

        try {
            ContextUtil.pushContext(context, null, null, null);
            rowCommand.executeCommand(context, mqlQuery.toString(), rowCommandParameters);
            _log.trace("rowCommand is  : {}",mqlQuery.toString());
            _log.trace("rowCommandParameters is  : {}",rowCommandParameters);
            if (rowCommand.getError().length() != 0) {
                _log.trace("mql.getError() is  : {}",rowCommand.getError());
                throw new Exception("Unable to update link");
            }
        } finally {
            ContextUtil.popContext(context);
        }
    }


    /**
     * Same update as tagFlattablerowAsConsumed, but it writes "2", so readers can tell a transfer
     * consumption from a plain one.
     */
    public static void tagFlattablerowAsConsumedByTransfer(Context context, String rowId) throws Exception {
        if(rowId== null || rowId.isEmpty() ){
            throw new Exception("Invalid inputs");
        }
        MQLCommand rowCommand = new MQLCommand();
        StringBuilder mqlQuery = new StringBuilder();
        ArrayList<String> rowCommandParameters = new ArrayList<>();
        int queryParamsCounter = 0;
        mqlQuery.append("mod flattablerow");
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.flattableName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(rowId);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.isConsumedColName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add("2");

        try {
            ContextUtil.pushContext(context, null, null, null);
            rowCommand.executeCommand(context, mqlQuery.toString(), rowCommandParameters);
            _log.trace("rowCommand is  : {}",mqlQuery.toString());
            _log.trace("rowCommandParameters is  : {}",rowCommandParameters);
            if (rowCommand.getError().length() != 0) {
                _log.trace("mql.getError() is  : {}",rowCommand.getError());
                throw new Exception("Unable to update link");
            }
        } finally {
            ContextUtil.popContext(context);
        }
    }



    /**
     * Deletes the row addressed by rowId through "delete flattablerow $1 $2". As with the other
     * writes, an empty getError() is taken as success.
     */
    public static void removeFlattableRow(Context context, String rowId) throws Exception {
        if(rowId== null || rowId.isEmpty() ){
            throw new Exception("Invalid inputs");
        }
        MQLCommand rowCommand = new MQLCommand();
        StringBuilder mqlQuery = new StringBuilder();
        ArrayList<String> rowCommandParameters = new ArrayList<>();
        int queryParamsCounter = 0;
        mqlQuery.append("delete flattablerow");
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.flattableName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(rowId);

        try {
            ContextUtil.pushContext(context, null, null, null);
            rowCommand.executeCommand(context, mqlQuery.toString(), rowCommandParameters);
            _log.trace("rowCommand is  : {}",mqlQuery.toString());
            _log.trace("rowCommandParameters is  : {}",rowCommandParameters);
            if (rowCommand.getError().length() != 0) {
                _log.trace("mql.getError() is  : {}",rowCommand.getError());
                throw new Exception("Unable to delete link");
            }
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Returns prerequisite and corequisite rows where objectId is at either end. The two inner
     * groups keep the end test and the type test from mixing, for example (from=='X' OR to=='X')
     * AND (type=='prerequisite' OR type=='corequisite').
     */
    public static List<ChangeDependencyLink> queryAllPreOrCoRequisiteFromOrToObject(Context context, String objectId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause = "(("
                    + fromPhysicalIdColNameSelectable
                    + "=='"
                    + objectId
                    + "' OR "
                    + ChangeDependenciesDBUtils.toPhysicalIdColNameSelectable
                    + "=='"
                    + objectId
                    + "')"
                    + " AND ("
                    + typeColNameSelectable
                    + "=='"
                    + "prerequisite"
                    + "' OR "
                    + typeColNameSelectable
                    + "=='"
                    + "corequisite"
                    + "'))"
            ;
            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Returns stacking rows where objectId is at either end, regardless of direction.
     */
    public static List<ChangeDependencyLink> queryAllStackingFromOrToObject(Context context, String objectId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);


            // ( ( column[fromPhysicalId]=='tututu' OR column[toPhysicalId]=='tututu' ) AND column[type]=='stacking' )
            String whereClause = "(("
                    + fromPhysicalIdColNameSelectable
                    + "=='"
                    + objectId
                    + "' OR "
                    + ChangeDependenciesDBUtils.toPhysicalIdColNameSelectable
                    + "=='"
                    + objectId
                    + "')"
                    + " AND ("
                    + typeColNameSelectable
                    + "=='"
                    + "stacking"
                    + "'))"
                    ;



            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Unlike queryAllGroupLinksFromObject, this fetches every link pointing to objectId and
     * filters on the group type in Java, not in the where clause.
     */
    public static List<ChangeDependencyLink> queryAllGroupLinksToObject(Context context, String objectId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause =  toPhysicalIdColNameSelectable + "=='" + objectId + "'";

            String dump = queryWithWhere(context, whereClause);
            List<ChangeDependencyLink> allLinks = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
            // keep only the group links
            Iterator<ChangeDependencyLink> linkIterator = allLinks.iterator();
            while (linkIterator != null && linkIterator.hasNext()){
                ChangeDependencyLink link = linkIterator.next();
                // Iterator.remove drops non-group links in place, so the list returned is the one
                // built from the dump, shortened.
                if( ! link.getLinkType().equals("group")){
                    linkIterator.remove();
                }
            }
            return allLinks;
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }


    /**
     * Group links leaving objectId, with the type filtered in the where clause, so no Java-side
     * pass is needed.
     */
    public static List<ChangeDependencyLink> queryAllGroupLinksFromObject(Context context, String objectId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause =  "((" + fromPhysicalIdColNameSelectable
                    + "=='" + objectId+ "')"
                    +" AND ("
                    + typeColNameSelectable
                    + "=='"
                    + "group"
                    + "'))";

            String dump = queryWithWhere(context, whereClause);
            List<ChangeDependencyLink> allLinks = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
            return allLinks;
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Overwrites only the twinRowId column of the row addressed by rowId. A null twin id is
     * written as an empty string, which clears the reference.
     */
    public static void resetTwinIdOnRow(Context context, String rowId, String twinRowId) throws Exception {
        MQLCommand rowCommand = new MQLCommand();
        StringBuilder mqlQuery = new StringBuilder();
        ArrayList<String> rowCommandParameters = new ArrayList<>();
        int queryParamsCounter = 0;
        mqlQuery.append("mod flattablerow");
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.flattableName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(rowId);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.twinRowIdColName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        if (twinRowId == null) {
            rowCommandParameters.add("");
        } else {
            rowCommandParameters.add(twinRowId);
        }

        try {
            ContextUtil.pushContext(context, null, null, null);
            rowCommand.executeCommand(context, mqlQuery.toString(), rowCommandParameters);
            _log.trace("rowCommand is  : {}",mqlQuery.toString());
            _log.trace("rowCommandParameters is  : {}",rowCommandParameters);
            if (rowCommand.getError().length() != 0) {
                _log.trace("mql.getError() is  : {}",rowCommand.getError());
                throw new Exception("Unable to update link");
            }
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Sets userDefine to "1" on the addressed row and changes no other column explicitly.
     */
    public static void touchRow(Context context, String rowId) throws Exception {
        MQLCommand rowCommand = new MQLCommand();
        StringBuilder mqlQuery = new StringBuilder();
        ArrayList<String> rowCommandParameters = new ArrayList<>();
        int queryParamsCounter = 0;
        mqlQuery.append("mod flattablerow");
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.flattableName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(rowId);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.isUserDefineColName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add("1");

        try {
            ContextUtil.pushContext(context, null, null, null);
            rowCommand.executeCommand(context, mqlQuery.toString(), rowCommandParameters);
            _log.trace("rowCommand is  : {}",mqlQuery.toString());
            _log.trace("rowCommandParameters is  : {}",rowCommandParameters);
            if (rowCommand.getError().length() != 0) {
                _log.trace("mql.getError() is  : {}",rowCommand.getError());
                throw new Exception("Unable to update link");
            }
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Returns the from id of the single chgdecomposition row pointing to objectId, or null when
     * none exists. Two or more such rows throw "Too many rows found", so this treats an object as
     * having at most one governing object.
     */
    public static String getGoverningObject(Context context, String objectId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause =  toPhysicalIdColNameSelectable
                    + "=='"
                    + objectId
                    + "' AND "
                    + typeColNameSelectable
                    + "=='"
                    + "chgdecomposition"
                    + "'";
            String dump = queryWithWhere(context, whereClause);
            List<ChangeDependencyLink> links = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
            if (links.isEmpty()){
                return null;
            }else if (links.size()>1){
                throw new Exception("Too many rows found");
            }else {
                ChangeDependencyLink link = links.get(0);
                return link.getLinkFromId();
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Stacking rows whose twinRowId column equals the given value. Despite the parameter name, it
     * is compared with a column that holds row ids.
     */
    public static List<ChangeDependencyLink> queryAllStackingHavingThisIdAsTwinRow(Context context, String objectId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause = typeColNameSelectable
                    + "=='"
                    + "stacking"
                    + "' AND "
                    + ChangeDependenciesDBUtils.twinRowIdColNameSelectable
                    + "=='"
                    + objectId
                    + "'"
                    ;

            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * flowdownFrom rows whose from end is objectId, returned as parsed links.
     */
    public static List<ChangeDependencyLink> queryAllFlowdownWhereElementIsDownstream(Context context, String objectId) throws Exception{
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause = typeColNameSelectable
                    + "=='"
                    + "flowdownFrom"
                    + "' AND "
                    + ChangeDependenciesDBUtils.fromPhysicalIdColNameSelectable
                    + "=='"
                    + objectId
                    + "'"
                    ;

            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }
    /**
     * Mirror of queryAllFlowdownWhereElementIsDownstream: flowdownFrom rows whose to end is
     * objectId.
     */
    public static List<ChangeDependencyLink> queryAllFlowdownWhereElementIsUpstream(Context context, String objectId) throws Exception{
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause = typeColNameSelectable
                    + "=='"
                    + "flowdownFrom"
                    + "' AND "
                    + ChangeDependenciesDBUtils.toPhysicalIdColNameSelectable
                    + "=='"
                    + objectId
                    + "'"
                    ;
            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Asks for at most one row with "limit 1", so the cost does not grow with table size. Any
     * printed output means the table holds a row and the method returns false.
     */
    public static boolean isFlattableEmpty(Context context) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            String[] args = new String[]{flattableName, "1"};
            String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 limit $2", args);

            if (resultStr == null || resultStr.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }

    }

    /**
     * All links of any type whose from end is objectId.
     */
    public static List<ChangeDependencyLink> queryAllLinksFromObjectId(Context context, String objectId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause =  fromPhysicalIdColNameSelectable + "=='"
                    + objectId
                    + "'";
            _log.trace("whereClause is : {}",whereClause);
            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * All links of any type whose to end is objectId.
     */
    public static List<ChangeDependencyLink> queryAllLinksToObjectId(Context context, String objectId) throws Exception {
        try{
            ContextUtil.pushContext(context, null, null, null);
            if(objectId == null || objectId.isEmpty()){
                throw new Exception("Input is null or empty");
            }
            checkId(objectId);
            String whereClause =  toPhysicalIdColNameSelectable + "=='"
                    + objectId
                    + "'";
            _log.trace("whereClause is : {}",whereClause);
            String dump = queryWithWhere(context, whereClause);
            return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(dump);
        }catch (Exception e){
            throw e;
        }finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Rejects values containing a single or double quote, because callers splice ids between
     * single quotes in where clauses. For example, ab'c would end the literal after ab. Null
     * passes through unchanged, so null checks are left to the callers.
     */
    private static void checkId(String value) throws Exception {
        if (value != null && (value.indexOf('\'') >= 0 || value.indexOf('"') >= 0)) {
            throw new Exception("Invalid inputs");
        }
    }

    /**
     * Runs the shared read query and returns the raw dump text. It does not push a context itself,
     * so it relies on being called inside a caller's pushContext/popContext pair.
     */
    private static String queryWithWhere(Context context, String whereClause) throws Exception {
        _log.trace("queryWithWhere starts");
        _log.trace("flattableName:{}",ChangeDependenciesDBUtils.flattableName);

        _log.trace("whereClause:{}",whereClause);
        
        _log.trace("fromPhysicalIdColNameSelectable:{}",ChangeDependenciesDBUtils.fromPhysicalIdColNameSelectable);
        _log.trace("toPhysicalIdColNameSelectable:{}",ChangeDependenciesDBUtils.toPhysicalIdColNameSelectable);
        _log.trace("typeColNameSelectable:{}",ChangeDependenciesDBUtils.typeColNameSelectable);
        _log.trace("isUserDefineColNameSelectable:{}",ChangeDependenciesDBUtils.isUserDefineColNameSelectable);
        _log.trace("isConsumedColNameSelectable:{}",ChangeDependenciesDBUtils.isConsumedColNameSelectable);
        _log.trace("twinRowIdColNameSelectable:{}",ChangeDependenciesDBUtils.twinRowIdColNameSelectable);
        _log.trace("modifiedColNameSelectable:{}",ChangeDependenciesDBUtils.modifiedColNameSelectable);
        _log.trace("dumpingSeparator:{}",ChangeDependenciesDBUtils.dumpingSeparator);

        // The selectables are listed as $3 to $9 in a fixed order: from, to, type, userDefine,
        // consumed, twinRowId, modified. buildListOfLinksFromDump reads the dump fields by that
        // order, so reordering here changes which value lands in which link field.
        String[] args = new String[]{flattableName,
                whereClause,
                fromPhysicalIdColNameSelectable,
                toPhysicalIdColNameSelectable,
                typeColNameSelectable,
                isUserDefineColNameSelectable,
                isConsumedColNameSelectable,
                twinRowIdColNameSelectable,
                modifiedColNameSelectable,
                dumpingSeparator
        };
        // The where clause is a single parameter placed inside quotes. The select list is followed
        // by dump with the '#' separator, so each matching row comes back as one line of
        // '#'-joined values.
        String resultStr = MqlUtil.mqlCommand(context, "query flattablerow $1 where '$2' select $3 $4 $5 $6 $7 $8 $9 dump $10", args);
        return resultStr;
    }

    /**
     * Overwrites the fromPhysicalId column of the row addressed by rowId. The new id is sent as a
     * parameter, not spliced into a where clause, so checkId is not applied.
     */
    public static void resetFromIdOnRow(Context context, String rowId, String fromId) throws Exception {
        MQLCommand rowCommand = new MQLCommand();
        StringBuilder mqlQuery = new StringBuilder();
        ArrayList<String> rowCommandParameters = new ArrayList<>();
        int queryParamsCounter = 0;
        mqlQuery.append("mod flattablerow");
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.flattableName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(rowId);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.fromPhysicalIdColName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(fromId);

        try {
            ContextUtil.pushContext(context, null, null, null);
            rowCommand.executeCommand(context, mqlQuery.toString(), rowCommandParameters);
            _log.trace("rowCommand is  : {}",mqlQuery.toString());
            _log.trace("rowCommandParameters is  : {}",rowCommandParameters);
            if (rowCommand.getError().length() != 0) {
                _log.trace("mql.getError() is  : {}",rowCommand.getError());
                throw new Exception("Unable to update link");
            }
        } finally {
            ContextUtil.popContext(context);
        }
    }
    /**
     * Overwrites the toPhysicalId column of the addressed row, using the same parameterised mod
     * command as resetFromIdOnRow.
     */
    public static void resetToIdOnRow(Context context, String rowId, String toId) throws Exception {
        MQLCommand rowCommand = new MQLCommand();
        StringBuilder mqlQuery = new StringBuilder();
        ArrayList<String> rowCommandParameters = new ArrayList<>();
        int queryParamsCounter = 0;
        mqlQuery.append("mod flattablerow");
        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.flattableName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(rowId);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(ChangeDependenciesDBUtils.toPhysicalIdColName);

        mqlQuery.append(" $" + ++queryParamsCounter);
        rowCommandParameters.add(toId);

        try {
            ContextUtil.pushContext(context, null, null, null);
            rowCommand.executeCommand(context, mqlQuery.toString(), rowCommandParameters);
            _log.trace("rowCommand is  : {}",mqlQuery.toString());
            _log.trace("rowCommandParameters is  : {}",rowCommandParameters);
            if (rowCommand.getError().length() != 0) {
                _log.trace("mql.getError() is  : {}",rowCommand.getError());
                throw new Exception("Unable to update link");
            }
        } finally {
            ContextUtil.popContext(context);
        }
    }


}
