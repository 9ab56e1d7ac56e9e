/*
 * Stores and queries directed links between objects as rows of one flat table, each row holding a
 * row id, from and to physical ids, a link type, a user-defined flag, a consumed flag, a twin row
 * id and a modified column. Writes build MQL add, mod or delete flattablerow commands whose values
 * are passed as numbered $n parameters rather than spliced into the command text. Reads build
 * where clauses with values quoted inline after checkedValue screens them, run them through
 * queryWithWhere, and turn the dumped text into ChangeDependencyLink objects with
 * ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump. Existence checks run a bare query and
 * treat any non-empty output as a match. Each database call runs between ContextUtil.pushContext
 * and a popContext in a finally block, so the pushed context is removed even when the call fails.
 * The only shared state is the static constants and the logger.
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
 * All members are static and no instance state exists, so methods can be called in any order and
 * share nothing but the table and column constants below.
 */
public class ChangeDependenciesDBUtils {
	/** logger */ 
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);
	
	/**
	 * Passed as the first parameter of every add, mod, delete and query command, so every method
	 * here reads and writes this single table.
	 */
	public static final String flattableName = "ChangeDependencies";
	/**
	 * Column holding the id supplied as linkId at creation; the mod and delete commands below
	 * address a row by passing this value right after the table name.
	 */
	public static final String rowIdColName = "rowuuid";
	public static final String fromPhysicalIdColName = "fromPhysicalId";
	public static final String toPhysicalIdColName = "toPhysicalId";
	public static final String typeColName = "type";
	/**
	 * Written as the string "1" or "0" by createDependencyLink, and set to "1" by touchRow.
	 */
	public static final String isUserDefineColName = "userDefine";
	/**
	 * Written as "0" or "1" at creation, then set to "1" by tagFlattablerowAsConsumed or to "2" by
	 * tagFlattablerowAsConsumedByTransfer.
	 */
	public static final String isConsumedColName = "consumed";
	/**
	 * Holds another row's id, or the empty string when none was given;
	 * queryAllStackingHavingThisIdAsTwinRow searches on it.
	 */
	public static final String twinRowIdColName = "twinRowId";
	public static final String modifiedColName = "modified";
	/**
	 * The selectable forms wrap a column name as column[name], the form used in where clauses and
	 * in the select list of queryWithWhere; the plain names above are what the add and mod
	 * commands use.
	 */
	public static final String rowIdColNameSelectable = "column[" + rowIdColName + "]";
	public static final String fromPhysicalIdColNameSelectable = "column[" + fromPhysicalIdColName + "]";
	public static final String toPhysicalIdColNameSelectable = "column[" + toPhysicalIdColName + "]";
	public static final String typeColNameSelectable = "column[" + typeColName + "]";
	public static final String isUserDefineColNameSelectable = "column[" + isUserDefineColName + "]";
	public static final String isConsumedColNameSelectable = "column[" + isConsumedColName + "]";
	public static final String twinRowIdColNameSelectable = "column[" + twinRowIdColName + "]";
	/**
	 * Of all the selectables, only this one adds a suffix after the bracket; the modified column
	 * is read by queryWithWhere and never written by any method here.
	 */
	public static final String modifiedColNameSelectable = "column[" + modifiedColName + "].generic";
	/**
	 * Passed as the dump argument of queryWithWhere, so the columns of each returned row are
	 * joined by this character in the text handed to the dump parser.
	 */
	public static final String dumpingSeparator = "#";
	
	/**
	 * Inserts one row whose column values come from the arguments, with the two booleans stored as
	 * "1" or "0" and a null twinRowId stored as the empty string. Throws "Invalid inputs" before
	 * touching the database when from, to or type is null or empty, and throws "Unable to create
	 * new link" when MQL reports an error.
	 */
	public static void createDependencyLink(Context ctx, String linkId, String linkFromId, String linkToId, String linkType, boolean linkUserDefine, boolean isConsumed, String twinRowId) throws Exception {
		//inputs non-null and non-empty
		if(linkFromId != null && !linkFromId.isEmpty()
				&& linkToId != null && !linkToId.isEmpty()
				&& linkType != null && !linkType.isEmpty()) {
			// A fresh MQLCommand per call, so the error text read after execution belongs only to
			// this command.
			MQLCommand mql = new MQLCommand();
			StringBuilder rowCommand = new StringBuilder();
			rowCommand.append("add flattablerow"); //$NON-NLS-1$
			// pos numbers each placeholder as it is appended; the parameter list and the
			// placeholders must grow in the same order, so parameter n fills $n. The finished
			// command reads "add flattablerow $1 ... $15": the table name followed by seven column
			// name and value pairs.
			int pos = 0;
			List<String> rowCommandParameters = new ArrayList<String>();
			//flat table name
			rowCommandParameters.add(flattableName); 
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(rowIdColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			rowCommandParameters.add(linkId);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(fromPhysicalIdColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			rowCommandParameters.add(linkFromId);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(toPhysicalIdColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			rowCommandParameters.add(linkToId);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(typeColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			rowCommandParameters.add(linkType);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(isUserDefineColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			if(linkUserDefine) {
				rowCommandParameters.add("1"); //$NON-NLS-1$
			} else {
				rowCommandParameters.add("0"); //$NON-NLS-1$
			}
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(isConsumedColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			if(isConsumed) {
				rowCommandParameters.add("1"); //$NON-NLS-1$
			} else {
				rowCommandParameters.add("0"); //$NON-NLS-1$
			}
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(twinRowIdColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			if(twinRowId == null) {
				rowCommandParameters.add("");
			} else {
				rowCommandParameters.add(twinRowId);
			}
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			// The context is pushed only once the command is fully built; the finally block pops
			// it even when execution fails or the error check below throws.
			try {
				ContextUtil.pushContext(ctx, null, null, null);
				mql.executeCommand(ctx, rowCommand.toString(), rowCommandParameters);
				_log.trace("rowCommand is  : {}",rowCommand.toString()); //$NON-NLS-1$
				_log.trace("rowCommandParameters is  : {}",rowCommandParameters); //$NON-NLS-1$
				// Success is judged only by whether getError returns a non-empty string after
				// execution; the return value of executeCommand is not consulted.
				if (mql.getError().length() != 0) {
					_log.trace("mql.getError() is  : {}",mql.getError()); //$NON-NLS-1$
					throw new Exception("Unable to create new link"); //$NON-NLS-1$
				}
			} finally {
				ContextUtil.popContext(ctx);
			}
		} else {
			// Reached when from, to or type is null or empty; no context has been pushed yet, so
			// nothing needs to be popped.
			throw new Exception("Invalid inputs"); //$NON-NLS-1$
		}
	}
	
	/**
	 * 
	 * @param ctx
	 * @param rowId
	 * @return
	 * @throws Exception if more than one row exist
	 * @throws Exception if zero rows exist
	 */
	public static ChangeDependencyLink retrieveRowFromId(Context ctx, String rowId ) throws Exception {
		// Returns the single row whose row id equals rowId. Zero matches throws "Row doesn't
		// exist", two or more throw "Too many rows found", and a rowId containing a quote or
		// backslash fails in checkedValue before any query runs.
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			// The value is embedded between single quotes, so checkedValue must run first to
			// reject any character that could close the literal.
			String whereClause = rowIdColNameSelectable + "=='" + checkedValue(rowId) + "'"; //$NON-NLS-1$
			String queryResult = queryWithWhere(ctx, whereClause);
			List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
			if(result.isEmpty()) {
				throw new Exception("Row doesn't exist");
			} else if(result.size() > 1) {
				throw new Exception("Too many rows found");
			}
			return result.get(0);
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	/**
	 * Matches rows with exactly this from and this to, in that direction only. Returns the parsed
	 * list as is, which may be empty or hold several rows; no size check is made here.
	 */
	public static List<ChangeDependencyLink> retrieveRowFromFromAndTo(Context ctx, String from, String to) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			String whereClause = fromPhysicalIdColNameSelectable + "=='" + checkedValue(from) + "'" 
					+ " AND " + toPhysicalIdColNameSelectable + "=='" + checkedValue(to) + "'" ; //$NON-NLS-1$ //$NON-NLS-2$
			String queryResult = queryWithWhere(ctx, whereClause);
			List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
			return result;
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * Ensure that queryResult is not too large
	 * @param ctx
	 * @param objectIds
	 * @return
	 * @throws Exception
	 */
	public static List<ChangeDependencyLink> queryAllLinksFromOrToObjectIds(Context ctx, List<String> objectIds) throws Exception {
		//inputs non-null and non-empty
		if(objectIds == null || objectIds.isEmpty()) {
			// A null or empty list is rejected before any query runs, which also stops the
			// recursive calls below from ever receiving an empty batch.
			throw new Exception("Input is null or empty");
		} else if (objectIds.size() > 500) {
			List<ChangeDependencyLink> fullResult =  new ArrayList<ChangeDependencyLink>();
			List<String> subsetObjectIds = new ArrayList<String>(500);
			for(int i=0; i < objectIds.size() ; i++){
				subsetObjectIds.add(objectIds.get(i));
				// The i==0 test is needed because 0 % 499 is 0, which would otherwise send a
				// one-id batch on the first iteration.
				if(i==0 || i%499 != 0) {
					//do nothing
				} else {
					fullResult.addAll(queryAllLinksFromOrToObjectIds(ctx, subsetObjectIds));
					subsetObjectIds.clear();
				}
			}
			// Sends the ids left after the last flush; without this step the tail of the list
			// would never be queried.
			if(!subsetObjectIds.isEmpty()) {
				fullResult.addAll(queryAllLinksFromOrToObjectIds(ctx, subsetObjectIds));
			}
			return fullResult;
		} else {
			// Every id is screened before the list is joined, so one bad id makes the whole batch
			// throw before any query runs.
			for (String objectId : objectIds) {
				checkedValue(objectId);
			}
			String _matchList = String.join(",", objectIds); //$NON-NLS-1$ 
			// Ids are joined with commas and tested with matchlist using ',' as the delimiter, so
			// a row is returned when either its from id or its to id is one of the listed ids. A
			// row linking two listed ids appears once in this query's result.
			String whereClause = fromPhysicalIdColNameSelectable + " matchlist '" + _matchList + "' ','" //$NON-NLS-1$
					+ " OR " + toPhysicalIdColNameSelectable + " matchlist '" + _matchList + "' ','";  //$NON-NLS-1$
			_log.trace("whereClause is : {}",whereClause); //$NON-NLS-1$
			try {
				ContextUtil.pushContext(ctx, null, null, null);
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			} finally {
				ContextUtil.popContext(ctx);
			}
		}
	}
	/**
	 * Ensure that queryResult is not to large
	 * @param ctx
	 * @param objectIds
	 * @return
	 * @throws Exception 
	 */
	public static List<ChangeDependencyLink> queryAllLinksFromOrToObjectIdsChgDecompositionOnly(Context ctx, List<String> objectIds) throws Exception {
		//inputs non-null and non-empty
		if(objectIds == null || objectIds.isEmpty()) {
			throw new Exception("Input is null or empty");
		} else if (objectIds.size() <= 500) {
			
			for (String objectId : objectIds) {
				checkedValue(objectId);
			}
			String _matchList = String.join(",", objectIds); //$NON-NLS-1$
			// Same batch limit and matching as queryAllLinksFromOrToObjectIds, but only rows of
			// type chgdecomposition are kept; the parentheses around the OR make the type test
			// apply to both the from match and the to match.
			String whereClause = typeColNameSelectable + "=='chgdecomposition'" + " AND (" + fromPhysicalIdColNameSelectable + " matchlist '" + _matchList + "' ','" //$NON-NLS-1$ //$NON-NLS-2$
					+ " OR " + toPhysicalIdColNameSelectable + " matchlist '" + _matchList + "' ','" + ")"; //$NON-NLS-1$  //$NON-NLS-2$
			try {
				ContextUtil.pushContext(ctx, null, null, null);
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			} finally {
				ContextUtil.popContext(ctx);
			}
			
		} else { 
			// Batching is the same as in queryAllLinksFromOrToObjectIds: the first batch holds 500
			// ids, the following ones 499, and the remainder is sent after the loop.
			List<ChangeDependencyLink> fullResult =  new ArrayList<ChangeDependencyLink>();
			List<String> subsetObjectIds = new ArrayList<String>(500);
			for(int i=0; i < objectIds.size() ; i++){
				subsetObjectIds.add(objectIds.get(i));
				if(i==0 || i%499 != 0) {
					//do nothing
				} else {
					fullResult.addAll(queryAllLinksFromOrToObjectIdsChgDecompositionOnly(ctx, subsetObjectIds));
					subsetObjectIds.clear();
				}
			}
			if(!subsetObjectIds.isEmpty()) {
				fullResult.addAll(queryAllLinksFromOrToObjectIdsChgDecompositionOnly(ctx, subsetObjectIds));
			}
			return fullResult;
		}
	}
	/**
	 * returns true if the passed object is "to" a "chgDecomposition" row
	 * @param ctx
	 * @param toId
	 * @return
	 * @throws Exception 
	 */
	public static boolean isObjectGovernedByAnother(Context ctx, String toId) throws Exception {
		try {
			// The context is pushed before the input check, so the "Input is null or empty"
			// exception also passes through the finally pop.
			ContextUtil.pushContext(ctx, null, null, null);
			if (toId == null || toId.isEmpty()) {
					throw new Exception("Input is null or empty");
			} else { 
				// True when at least one chgdecomposition row has toId as its to id, whatever its
				// from id.
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(toId) + "'" + " AND " + typeColNameSelectable + "=='chgdecomposition'" ; //$NON-NLS-1$ //$NON-NLS-2$
				// A bare query with no select clause; the method tests only whether the output is
				// null or empty, never its content.
				String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2", new String[] {flattableName, whereClause});//$NON-NLS-1$
				if (result == null || result.isEmpty()) {
					return false;
				} else {
					return true;
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * return true if a prerequisite link with such from and to already exists in the graph
	 * ensure that from or to are valid objectIds so that's its not running too much
	 * @param ctx
	 * @param linkFromId
	 * @param linkToId
	 * @return
	 * @throws Exception 
	 */
	public static boolean isPrerequisiteAlreadyExisting(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				// Direction matters: a prerequisite row from A to B makes this true for (A, B) but
				// not for (B, A).
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" 
						+ " AND " + typeColNameSelectable + "=='prerequisite'";  //$NON-NLS-1$  //$NON-NLS-2$
				String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2", new String[] {flattableName, whereClause});//$NON-NLS-1$
				if (result == null || result.isEmpty()) {
					return false;
				} else {
					return true;
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * Uses the same where clause as isPrerequisiteAlreadyExisting but returns the matching rows,
	 * possibly none or several, instead of a boolean. Null or empty ids throw.
	 */
	public static List<ChangeDependencyLink> retrievePrerequisteBetweenIds(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" 
						+ " AND " + typeColNameSelectable + "=='prerequisite'";  //$NON-NLS-1$  //$NON-NLS-2$
				String rep = queryWithWhere(ctx, whereClause);
				return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(rep);
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * return true if a flowdow link with such from and to already exists in the graph
	 * ensure that from or to are valid objectIds so that's its not running too much
	 * @param ctx
	 * @param linkFromId
	 * @param linkToId
	 * @return
	 * @throws Exception 
	 */
	public static boolean isFlowdownAlreadyExisting(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				// Same directional test as isPrerequisiteAlreadyExisting, but for rows of type
				// flowdownFrom.
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" 
						+ " AND " + typeColNameSelectable + "=='flowdownFrom'";  //$NON-NLS-1$  //$NON-NLS-2$
				String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2", new String[] {flattableName, whereClause});//$NON-NLS-1$
				if (result == null || result.isEmpty()) {
					return false;
				} else {
					return true;
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	
	/**
	 * return true if a stacking link with such from and to already exists in the graph
	 * ensure that from or to are valid objectIds so that's its not running too much
	 * @param ctx
	 * @param linkFromId
	 * @param linkToId
	 * @return
	 * @throws Exception 
	 */
	public static boolean isStackingAlreadyExisting(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				// Same directional test, for rows of type stacking.
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" 
						+ " AND " + typeColNameSelectable + "=='stacking'";  //$NON-NLS-1$  //$NON-NLS-2$
				String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2", new String[] {flattableName, whereClause});//$NON-NLS-1$
				if (result == null || result.isEmpty()) {
					return false;
				} else {
					return true;
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	
	/**
	 * Returns every stacking row from linkFromId to linkToId in that direction, which may be an
	 * empty list. Null or empty ids throw.
	 */
	public static List<ChangeDependencyLink> queryStackingLinkFromObjectToObject(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else {
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" 
						+ " AND " + typeColNameSelectable + "=='stacking'";  //$NON-NLS-1$  //$NON-NLS-2$
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	
	
	
	/**
	 * return true if a chfDecomposition link with such from and to already exists in the graph
	 * ensure that from or to are valid objectIds so that's its not running too much
	 * @param ctx
	 * @param linkFromId
	 * @param linkToId
	 * @return
	 * @throws Exception 
	 */
	public static boolean isChangeDecompositionAlreadyExisting(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				// Same directional test, for rows of type chgdecomposition.
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" 
						+ " AND " + typeColNameSelectable + "=='chgdecomposition'";  //$NON-NLS-1$  //$NON-NLS-2$
				String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2", new String[] {flattableName, whereClause});//$NON-NLS-1$
				if (result == null || result.isEmpty()) {
					return false;
				} else {
					return true;
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * return true if a corequisite link with such from and to already exists in the graph
	 * ensure that from or to are valid objectIds so that's its not running too much
	 * @param ctx
	 * @param linkFromId
	 * @param linkToId
	 * @return
	 * @throws Exception 
	 */
	public static boolean isCorequisteAlreadyExisting(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				// Matches in either direction: for A and B, a corequisite row A to B or a row B to
				// A both make the method return true. The outer parentheses group both directions,
				// so the type test applies to each of them.
				String whereClause = "(" + "(" + toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" + ")" + " OR " 
						+ "(" + toPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + ")" + ")"+ " AND " + typeColNameSelectable + "=='corequisite'";  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2", new String[] {flattableName, whereClause});//$NON-NLS-1$
				if (result == null || result.isEmpty()) {
					return false;
				} else {
					return true;
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * Returns the corequisite rows between the two ids in either direction, using the same clause
	 * as isCorequisteAlreadyExisting.
	 */
	public static List<ChangeDependencyLink> retrieveCorequisteBetweenIds(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				String whereClause = "(" + "(" + toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" + ")" + " OR " 
						+ "(" + toPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + ")" + ")"+ " AND " + typeColNameSelectable + "=='corequisite'";  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				String resutl = queryWithWhere(ctx, whereClause);
				return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(resutl);
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * return true if a independency link with such from and to already exists in the graph
	 * ensure that from or to are valid objectIds so that's its not running too much
	 * @param ctx
	 * @param linkFromId
	 * @param linkToId
	 * @return
	 * @throws Exception 
	 */
	public static boolean isIndependencyAlreadyExisting(Context ctx, String linkFromId, String linkToId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(linkFromId == null || linkFromId.isEmpty()
					|| linkToId == null || linkToId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				// Same two-direction test as isCorequisteAlreadyExisting, for rows of type
				// independency.
				String whereClause = "(" + "(" + toPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + " AND " + fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" + ")" + " OR " 
						+ "(" + toPhysicalIdColNameSelectable + "=='" + checkedValue(linkFromId) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(linkToId) + "'" + ")" + ")"+ " AND " + typeColNameSelectable + "=='independency'";  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2", new String[] {flattableName, whereClause});//$NON-NLS-1$
				if (result == null || result.isEmpty()) {
					return false;
				} else {
					return true;
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	/**
	 * return independency link(s) between two objects
	 * ensure that ids are valid so that's its not running too much
	 * @param ctx
	 * @param objectId1
	 * @param objectId2
	 * @return
	 * @throws Exception 
	 */
	public static List<ChangeDependencyLink> queryIndependencyLinksFromOrToObjects(Context ctx, String objectId1, String objectId2) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(objectId1 == null || objectId1.isEmpty()
					|| objectId2 == null || objectId2.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				// Which id is passed first makes no difference: both directions between objectId1
				// and objectId2 are matched.
				String whereClause = "(" + "(" + toPhysicalIdColNameSelectable + "=='" + checkedValue(objectId2) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(objectId1) + "'" + ")" + " OR " 
						+ "(" + toPhysicalIdColNameSelectable + "=='" + checkedValue(objectId1) + "'" + " AND " 
						+ fromPhysicalIdColNameSelectable + "=='" + checkedValue(objectId2) + "'" + ")" + ")"+ " AND " + typeColNameSelectable + "=='independency'";  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				String queryResult = queryWithWhere(ctx, whereClause);
				return ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * 
	 * @param ctx
	 * @param object1Id
	 * @param object2Id
	 * @return
	 * @throws Exception if inputs are null or empty
	 */
	public static boolean isObject1GovernedByObject2(Context ctx, String object1Id, String object2Id) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(object1Id == null || object1Id.isEmpty() || object2Id == null || object2Id.isEmpty()) {
				throw new Exception("Inputs are null or empty");
			} else { 
				// object2Id is the from side and object1Id the to side; the method is true when a
				// chgdecomposition row leads from object2 to object1.
				String whereClause = fromPhysicalIdColNameSelectable + "=='" + checkedValue(object2Id) + "'" + " AND " 
						+ toPhysicalIdColNameSelectable + "=='" + checkedValue(object1Id) + "'" 
						+ " AND " + typeColNameSelectable + "=='chgdecomposition'";  //$NON-NLS-1$  //$NON-NLS-2$
				String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2", new String[] {flattableName, whereClause});//$NON-NLS-1$
				if (result == null || result.isEmpty()) {
					_log.trace("isObject1GovernedByObject2 return false for {} governed by {}", object1Id, object2Id); //$NON-NLS-1$ 
					return false;
				} else {
					_log.trace("isObject1GovernedByObject2 return true for {} governed by {}", object1Id, object2Id); //$NON-NLS-1$ 
					return true;
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * 
	 * @param ctx
	 * @param rowId
	 * @throws Exception
	 */
	public static void tagFlattablerowAsConsumed(Context ctx, String rowId) throws Exception {
		//inputs non-null and non-empty
		if(rowId != null && !rowId.isEmpty()) {
			// Builds "mod flattablerow $1 $2 $3 $4": table name, row id, then the consumed column
			// and its new value "1".
			MQLCommand mql = new MQLCommand();
			StringBuilder rowCommand = new StringBuilder();
			rowCommand.append("mod flattablerow"); //$NON-NLS-1$
			int pos = 0;
			List<String> rowCommandParameters = new ArrayList<String>();
			//flat table name
			rowCommandParameters.add(flattableName); 
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//rowidvalue
			rowCommandParameters.add(rowId);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(isConsumedColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			rowCommandParameters.add("1"); //$NON-NLS-1$
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			try {
				ContextUtil.pushContext(ctx, null, null, null);
				mql.executeCommand(ctx, rowCommand.toString(), rowCommandParameters);
				_log.trace("rowCommand is  : {}",rowCommand.toString()); //$NON-NLS-1$
				_log.trace("rowCommandParameters is  : {}",rowCommandParameters); //$NON-NLS-1$
				if (mql.getError().length() != 0) {
					_log.trace("mql.getError() is  : {}",mql.getError()); //$NON-NLS-1$
					throw new Exception("Unable to update link"); //$NON-NLS-1$
				}
			} finally {
				ContextUtil.popContext(ctx);
			}
		} else {
			throw new Exception("Invalid inputs"); //$NON-NLS-1$
		}
	}
	/**
	 * 
	 * @param ctx
	 * @param rowId
	 * @throws Exception
	 */
	public static void tagFlattablerowAsConsumedByTransfer(Context ctx, String rowId) throws Exception {
		//inputs non-null and non-empty
		if(rowId != null && !rowId.isEmpty()) {
			MQLCommand mql = new MQLCommand();
			StringBuilder rowCommand = new StringBuilder();
			rowCommand.append("mod flattablerow"); //$NON-NLS-1$
			int pos = 0;
			List<String> rowCommandParameters = new ArrayList<String>();
			//flat table name
			rowCommandParameters.add(flattableName); 
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//rowidvalue
			rowCommandParameters.add(rowId);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
			rowCommandParameters.add(isConsumedColName);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
			rowCommandParameters.add("2"); //$NON-NLS-1$
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			try {
				ContextUtil.pushContext(ctx, null, null, null);
				mql.executeCommand(ctx, rowCommand.toString(), rowCommandParameters);
				_log.trace("rowCommand is  : {}",rowCommand.toString()); //$NON-NLS-1$
				_log.trace("rowCommandParameters is  : {}",rowCommandParameters); //$NON-NLS-1$
				if (mql.getError().length() != 0) {
					_log.trace("mql.getError() is  : {}",mql.getError()); //$NON-NLS-1$
					throw new Exception("Unable to update link"); //$NON-NLS-1$
				}
			} finally {
				ContextUtil.popContext(ctx);
			}
		} else {
			throw new Exception("Invalid inputs"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Deletes the row with this row id using "delete flattablerow $1 $2". Throws "Invalid inputs"
	 * for a null or empty rowId, and "Unable to delete link" when MQL reports an error.
	 */
	public static void removeFlattableRow(Context ctx, String rowId) throws Exception {

		//inputs non-null and non-empty
		if(rowId != null && !rowId.isEmpty()) {
			MQLCommand mql = new MQLCommand();
			StringBuilder rowCommand = new StringBuilder();
			rowCommand.append("delete flattablerow"); //$NON-NLS-1$
			int pos = 0;
			List<String> rowCommandParameters = new ArrayList<String>();
			//flat table name
			rowCommandParameters.add(flattableName); 
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//rowidvalue
			rowCommandParameters.add(rowId);
			rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			try {
				ContextUtil.pushContext(ctx, null, null, null);
				mql.executeCommand(ctx, rowCommand.toString(), rowCommandParameters);
				_log.trace("rowCommand is  : {}",rowCommand.toString()); //$NON-NLS-1$
				_log.trace("rowCommandParameters is  : {}",rowCommandParameters); //$NON-NLS-1$
				if (mql.getError().length() != 0) {
					_log.trace("mql.getError() is  : {}",mql.getError()); //$NON-NLS-1$
					throw new Exception("Unable to delete link"); //$NON-NLS-1$
				}
			} finally {
				ContextUtil.popContext(ctx);
			}
		} else {
			throw new Exception("Invalid inputs"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns prerequisite and corequisite rows in which id is either endpoint.
	 */
	public static List<ChangeDependencyLink> queryAllPreOrCoRequisiteFromOrToObject(Context ctx, String id) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(id == null || id.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else {
				// The endpoint test and the type test are each grouped in parentheses, so a row
				// must match the id on one side and also carry one of the two types.
				String whereClause = "("
						+ "(" + fromPhysicalIdColNameSelectable + "=='" + checkedValue(id) + "'"
						+ " OR " + toPhysicalIdColNameSelectable + "=='" + checkedValue(id) + "'" + ")" 
						+ " AND " + "(" +typeColNameSelectable + "=='prerequisite'" + " OR " + typeColNameSelectable + "=='corequisite'" + ")"
						+ ")";
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * Returns stacking rows in which id is either the from or the to side.
	 */
	public static List<ChangeDependencyLink> queryAllStackingFromOrToObject(Context ctx, String id) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(id == null || id.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				String whereClause = "("
						+ "(" + fromPhysicalIdColNameSelectable + "=='" + checkedValue(id) + "'"
						+ " OR " + toPhysicalIdColNameSelectable + "=='" + checkedValue(id) + "'" + ")" 
						+ " AND " + "(" + typeColNameSelectable + "=='stacking'" + ")"
						+ ")";
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * 
	 * @param ctx
	 * @param toId
	 * @return
	 * @throws Exception
	 */
	public static List<ChangeDependencyLink> queryAllGroupLinksToObject(Context ctx,
			String toId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(toId == null || toId.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else {
				// Only the to id is tested in the query; every link to the object is fetched, and
				// the type filter is applied in memory below.
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(toId) + "'";
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				//keep only the group links
				Iterator<ChangeDependencyLink> iter = result.iterator();
				// Removing through the iterator is required, since removing from the list inside a
				// for-each loop would throw ConcurrentModificationException; only rows whose type
				// is exactly "group" are kept.
				while(iter!= null && iter.hasNext()) {
					ChangeDependencyLink link=iter.next();
					if (!link.getLinkType().equals("group")) {
						iter.remove();
					}
				}
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * 
	 * @param ctx
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static List<ChangeDependencyLink> queryAllGroupLinksFromObject(Context ctx, String id) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if(id == null || id.isEmpty()) {
				throw new Exception("Input is null or empty");
			} else { 
				// In contrast with queryAllGroupLinksToObject, the group type is filtered in the
				// where clause here, so only matching rows are returned.
				String whereClause = "("
						+ "(" + fromPhysicalIdColNameSelectable + "=='" + checkedValue(id) + "'" + ")" 
						+ " AND " + "(" + typeColNameSelectable + "==const'" + "group" + "'" + ")"
						+ ")";
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	/**
	 * 
	 * @param ctx
	 * @param rowId
	 * @param twinId
	 * @throws Exception
	 */
	public static void resetTwinIdOnRow(Context ctx, String rowId, String twinId) throws Exception {
		// No input check: the row id and twin id are passed as given, and a null twinId is written
		// as the empty string, clearing the twin reference.
		MQLCommand mql = new MQLCommand();
		StringBuilder rowCommand = new StringBuilder();
		rowCommand.append("mod flattablerow"); //$NON-NLS-1$
		int pos = 0;
		List<String> rowCommandParameters = new ArrayList<String>();
		//flat table name
		rowCommandParameters.add(flattableName); 
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//rowidvalue
		rowCommandParameters.add(rowId);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
		rowCommandParameters.add(twinRowIdColName);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
		if(twinId == null) {
			rowCommandParameters.add("");
		} else {
			rowCommandParameters.add(twinId);
		}
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			mql.executeCommand(ctx, rowCommand.toString(), rowCommandParameters);
			_log.trace("rowCommand is  : {}",rowCommand.toString()); //$NON-NLS-1$
			_log.trace("rowCommandParameters is  : {}",rowCommandParameters); //$NON-NLS-1$
			if (mql.getError().length() != 0) {
				_log.trace("mql.getError() is  : {}",mql.getError()); //$NON-NLS-1$
				throw new Exception("Unable to update link"); //$NON-NLS-1$
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * 
	 * @param ctx
	 * @param rowId
	 * @throws Exception
	 */
	public static void touchRow(Context ctx, String rowId) throws Exception {
		// Writes "1" to the userDefine column of the given row; no other column is changed and the
		// row id is not checked.
		MQLCommand mql = new MQLCommand();
		StringBuilder rowCommand = new StringBuilder();
		rowCommand.append("mod flattablerow"); //$NON-NLS-1$
		int pos = 0;
		List<String> rowCommandParameters = new ArrayList<String>();
		//flat table name
		rowCommandParameters.add(flattableName); 
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//rowidvalue
		rowCommandParameters.add(rowId);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
		rowCommandParameters.add(isUserDefineColName);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
		rowCommandParameters.add("1");

		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			mql.executeCommand(ctx, rowCommand.toString(), rowCommandParameters);
			_log.trace("rowCommand is  : {}",rowCommand.toString()); //$NON-NLS-1$
			_log.trace("rowCommandParameters is  : {}",rowCommandParameters); //$NON-NLS-1$
			if (mql.getError().length() != 0) {
				_log.trace("mql.getError() is  : {}",mql.getError()); //$NON-NLS-1$
				throw new Exception("Unable to update link"); //$NON-NLS-1$
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	/**
	 * Returns the from id of the single chgdecomposition row that points to objectId. If no such
	 * row exists it returns null, and two or more rows throw "Too many rows found". For example,
	 * one row X to objectId yields X.
	 */
	public static String getGoverningObject(Context ctx, String objectId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if (objectId == null || objectId.isEmpty()) {
					throw new Exception("Input is null or empty");
			} else { 
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(objectId) + "'" + " AND " + typeColNameSelectable + "=='chgdecomposition'" ; //$NON-NLS-1$ //$NON-NLS-2$
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				if (result.isEmpty()) {
					return null;
				} else if(result.size() > 1) {
					throw new Exception("Too many rows found");
				} else {
					return result.get(0).getLinkFromId();
				}
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * Finds stacking rows whose twin row id column equals objectId, so the value passed is matched
	 * against twin ids, not against physical ids.
	 */
	public static List<ChangeDependencyLink> queryAllStackingHavingThisIdAsTwinRow(Context ctx, String objectId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if (objectId == null || objectId.isEmpty()) {
					throw new Exception("Input is null or empty");
			} else {
				String whereClause = typeColNameSelectable + "=='stacking'" + " AND " + twinRowIdColNameSelectable + "=='" + checkedValue(objectId) + "'" ; //$NON-NLS-1$ //$NON-NLS-2$
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	/**
	 * Selects flowdownFrom rows in which the element is the from side.
	 */
	public static List<ChangeDependencyLink> queryAllFlowdownWhereElementIsDownstream(Context ctx, String objectId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if (objectId == null || objectId.isEmpty()) {
					throw new Exception("Input is null or empty");
			} else {
				String whereClause = typeColNameSelectable + "=='flowdownFrom'" + " AND " + fromPhysicalIdColNameSelectable + "=='" + checkedValue(objectId) + "'" ; //$NON-NLS-1$ //$NON-NLS-2$
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * Selects flowdownFrom rows in which the element is the to side.
	 */
	public static List<ChangeDependencyLink> queryAllFlowdownWhereElementIsUpstream(Context ctx, String objectId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if (objectId == null || objectId.isEmpty()) {
					throw new Exception("Input is null or empty");
			} else {
				String whereClause = typeColNameSelectable + "=='flowdownFrom'" + " AND " + toPhysicalIdColNameSelectable + "=='" + checkedValue(objectId) + "'" ; //$NON-NLS-1$ //$NON-NLS-2$
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	
	public static boolean isFlattableEmpty(Context ctx) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			// limit 1 caps the query at one row, so the check costs the same however large the
			// table is; empty or null output means no rows.
			String result = MqlUtil.mqlCommand(ctx, "query flattablerow $1 limit $2", new String[] {flattableName, "1"});//$NON-NLS-1$
			if (result == null || result.isEmpty()) {
				return true;
			} else {
				return false;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * Returns every link, of any type, whose from id equals fromId.
	 */
	public static List<ChangeDependencyLink> queryAllLinksFromObjectId(Context ctx, String fromId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if (fromId == null || fromId.isEmpty()) {
					throw new Exception("Input is null or empty");
			} else {
				String whereClause = fromPhysicalIdColNameSelectable + "=='" + checkedValue(fromId) + "'";  //$NON-NLS-1$  //$NON-NLS-2$
				_log.trace("whereClause is : {}",whereClause); //$NON-NLS-1$
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * Returns every link, of any type, whose to id equals toId.
	 */
	public static List<ChangeDependencyLink> queryAllLinksToObjectId(Context ctx, String toId) throws Exception {
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			if (toId == null || toId.isEmpty()) {
					throw new Exception("Input is null or empty");
			} else {
				String whereClause = toPhysicalIdColNameSelectable + "=='" + checkedValue(toId) + "'";  //$NON-NLS-1$  //$NON-NLS-2$
				_log.trace("whereClause is : {}",whereClause); //$NON-NLS-1$
				String queryResult = queryWithWhere(ctx, whereClause);
				List<ChangeDependencyLink> result = ChangeDependenciesDBJsonUtils.buildListOfLinksFromDump(queryResult);
				return result;
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
	
	
	
	/**
	 * Rejects values containing a single quote, double quote or backslash, which could otherwise
	 * end or alter the quoted literal the value is placed in. A null value is returned unchanged
	 * and not rejected; callers test for null separately.
	 */
	private static String checkedValue(String value) throws Exception {
		if (value != null && (value.indexOf('\'') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\\') >= 0)) {
			throw new Exception("Invalid inputs"); //$NON-NLS-1$
		}
		return value;
	}
	
	/**
	 * Runs a query on the table with the given clause and returns the raw dump text. It pushes no
	 * context itself, so every caller in this class pushes one before calling it.
	 */
	private static String queryWithWhere(Context ctx, String whereClause) throws Exception {
		_log.trace("queryWithWhere starts"); //$NON-NLS-1$	
		_log.trace("flattableName:{}", flattableName); //$NON-NLS-1$
		_log.trace("whereClause:{}", whereClause); //$NON-NLS-1$
		_log.trace("fromPhysicalIdColNameSelectable:{}", fromPhysicalIdColNameSelectable); //$NON-NLS-1$
		_log.trace("toPhysicalIdColNameSelectable:{}", toPhysicalIdColNameSelectable); //$NON-NLS-1$
		_log.trace("typeColNameSelectable:{}", typeColNameSelectable); //$NON-NLS-1$
		_log.trace("isUserDefineColNameSelectable:{}", isUserDefineColNameSelectable); //$NON-NLS-1$
		_log.trace("isConsumedColNameSelectable:{}", isConsumedColNameSelectable); //$NON-NLS-1$
		_log.trace("twinRowIdColNameSelectable:{}", twinRowIdColNameSelectable); //$NON-NLS-1$
		_log.trace("modifiedColNameSelectable:{}", modifiedColNameSelectable); //$NON-NLS-1$
		_log.trace("dumpingSeparator:{}", dumpingSeparator); //$NON-NLS-1$
	
		// The select list takes $3 to $9 in a fixed order: from, to, type, userDefine, consumed,
		// twin row id, modified. $10 is the separator, so each returned row lists these seven
		// columns in that order joined by "#".
		return MqlUtil.mqlCommand(ctx, "query flattablerow $1 where $2 select $3 $4 $5 $6 $7 $8 $9 dump $10", new String[] {flattableName, whereClause, 
				fromPhysicalIdColNameSelectable, toPhysicalIdColNameSelectable, typeColNameSelectable,isUserDefineColNameSelectable,isConsumedColNameSelectable, twinRowIdColNameSelectable, modifiedColNameSelectable, dumpingSeparator});//$NON-NLS-1$
	}
	
	
	/**
	 * 
	 * @param ctx
	 * @param rowId
	 * @param fromId
	 * @throws Exception
	 */
	public static void resetFromIdOnRow(Context ctx, String rowId, String fromId) throws Exception {
		// Sets the from id of an existing row; the row id and new from id are passed as given,
		// with no null or empty check.
		MQLCommand mql = new MQLCommand();
		StringBuilder rowCommand = new StringBuilder();
		rowCommand.append("mod flattablerow"); //$NON-NLS-1$
		int pos = 0;
		List<String> rowCommandParameters = new ArrayList<String>();
		//flat table name
		rowCommandParameters.add(flattableName); 
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//rowidvalue
		rowCommandParameters.add(rowId);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
		rowCommandParameters.add(fromPhysicalIdColName);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
		rowCommandParameters.add(fromId);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			mql.executeCommand(ctx, rowCommand.toString(), rowCommandParameters);
			_log.trace("rowCommand is  : {}",rowCommand.toString()); //$NON-NLS-1$
			_log.trace("rowCommandParameters is  : {}",rowCommandParameters); //$NON-NLS-1$
			if (mql.getError().length() != 0) {
				_log.trace("mql.getError() is  : {}",mql.getError()); //$NON-NLS-1$
				throw new Exception("Unable to update link"); //$NON-NLS-1$
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	/**
	 * 
	 * @param ctx
	 * @param rowId
	 * @param toId
	 * @throws Exception
	 */
	public static void resetToIdOnRow(Context ctx, String rowId, String toId) throws Exception {
		// Sets the to id of an existing row; like resetFromIdOnRow, it does no input check and
		// throws "Unable to update link" when MQL reports an error.
		MQLCommand mql = new MQLCommand();
		StringBuilder rowCommand = new StringBuilder();
		rowCommand.append("mod flattablerow"); //$NON-NLS-1$
		int pos = 0;
		List<String> rowCommandParameters = new ArrayList<String>();
		//flat table name
		rowCommandParameters.add(flattableName); 
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//rowidvalue
		rowCommandParameters.add(rowId);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colName
		rowCommandParameters.add(toPhysicalIdColName);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
			//colValue
		rowCommandParameters.add(toId);
		rowCommand.append(" $"+(++pos)); //$NON-NLS-1$
		try {
			ContextUtil.pushContext(ctx, null, null, null);
			mql.executeCommand(ctx, rowCommand.toString(), rowCommandParameters);
			_log.trace("rowCommand is  : {}",rowCommand.toString()); //$NON-NLS-1$
			_log.trace("rowCommandParameters is  : {}",rowCommandParameters); //$NON-NLS-1$
			if (mql.getError().length() != 0) {
				_log.trace("mql.getError() is  : {}",mql.getError()); //$NON-NLS-1$
				throw new Exception("Unable to update link"); //$NON-NLS-1$
			}
		} finally {
			ContextUtil.popContext(ctx);
		}
	}
	
	
}
