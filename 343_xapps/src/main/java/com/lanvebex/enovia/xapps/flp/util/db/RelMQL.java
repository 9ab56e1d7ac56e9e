/*
 * Reads and deletes relationship connections by physical ID. Single reads and deletes go through
 * ExpressionMQL print, query and delete commands, while batched reads use
 * DomainRelationship.getInfo. The batched readers reshape the returned rows into maps keyed by
 * physicalid or by a chosen select value, and the from/to instance helpers narrow those maps to
 * string values. FrameworkException is rethrown as ENOXException with status 500, keeping the
 * cause.
 */
package com.lanvebex.enovia.xapps.flp.util.db;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * Relationship (connection) related MQL queries
 */
public class RelMQL {
	public static void deleteConnections(Context ctx, List<String> connIDs) throws ENOXException {
		String commandPrefix = "delete connection $1";
		// Runs one delete command per ID in list order; an exception ends the loop, so IDs after
		// the failing one are not attempted.
		for (String connID : connIDs) {
			ExpressionMQL.runMql(ctx, commandPrefix, new String[] { connID });
		}
	}

	public static String getFromID(Context ctx, String relID) throws ENOXException {
		return ExpressionMQL.runMql(ctx, "print connection $1 select $2 dump", new String[] { relID, "from.physicalid" });
	}

	public static String getToID(Context ctx, String relID) throws ENOXException {
		return ExpressionMQL.runMql(ctx, "print connection $1 select $2 dump", new String[] { relID, "to.physicalid" });
	}

	public static Pair<String, String> getFromToIDs(Context ctx, String relID) throws ENOXException {
		String print = ExpressionMQL
				.runMql(ctx, "print connection $1 select $2 $3 dump", new String[] { relID, "from.physicalid", "to.physicalid" });
		// The dump output joins both selects with a comma, so splitting at the first comma gives
		// from then to; "A1,B2" yields the pair (A1, B2).
		int comma = print.indexOf(',');
		return Pair.make(print.substring(0, comma), print.substring(comma + 1));// comma will not be there in either of the parts
	}

	public static MapList getToIDInfo(Context ctx, String[] connIDs) throws ENOXException {
		return getDomainRelationshipInfo(ctx, connIDs, StringList.asList("to.physicalid"));
	}

	public static MapList getDomainRelationshipInfo(Context ctx, String[] connIDs, StringList slSelect) throws ENOXException {
		try {
			return DomainRelationship.getInfo(ctx, connIDs, slSelect);
		} catch (FrameworkException FraEx) {
			throw new ENOXException(500, FraEx.getMessage(), FraEx);
		}
	}

	public static Map<String, Map<String, Object>> getDomainRelationshipInfoGroupByKey(Context ctx, List<String> connIDs, StringList slSelect,
			String selectKey) throws ENOXException {
		// Adds physicalid to the caller's own StringList, so a reused list gains another entry on
		// every call.
		slSelect.add("physicalid");
		List<Map<String, Object>> queryResult = RelMQL.getDomainRelationshipInfo(ctx, MiscTools.toArray(connIDs), slSelect);
		Map<String, Map<String, Object>> revisionMap = new HashMap<>();
		// Rows are keyed by their selectKey value: rows sharing a value keep only the last one,
		// and a row lacking the key is stored under a null key.
		queryResult.forEach(revision -> revisionMap.put((String) revision.get(selectKey), revision));
		return revisionMap;
	}

	public static Map<String, Object> getDomainRelationshipInfo(Context ctx, List<String> connIDs, String selectKey) throws ENOXException {
		List<Map<String, Object>> queryResult = RelMQL.getDomainRelationshipInfo(ctx, MiscTools.toArray(connIDs),
				StringList.create("physicalid", selectKey));
		Map<String, Object> revisionObjectSelectables = new HashMap<>();
		// Maps each returned row's physicalid to its raw selectKey value, one entry per row.
		queryResult.forEach(revision -> revisionObjectSelectables.put((String) revision.get("physicalid"), revision.get(selectKey)));
		return revisionObjectSelectables;
	}

	public static String getToType(Context ctx, String physicalid) throws ENOXException {
		return ExpressionMQL.runMql(ctx, "print connection $1 select $2 dump", new String[] { physicalid, "to.type" });
	}

	public static Map<String, String> getInstanceFromId(Context ctx, List<String> relPhysicalIds) throws ENOXException {
		return RelMQL.getInstanceFromOrToId(ctx, relPhysicalIds, "from.physicalid");
	}

	public static Map<String, String> getInstanceToId(Context ctx, List<String> relPhysicalIds) throws ENOXException {
		return RelMQL.getInstanceFromOrToId(ctx, relPhysicalIds, "to.physicalid");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String, String> getInstanceFromOrToId(Context ctx, List<String> relPhysicalIds, String fromToSmartExpression) throws ENOXException {
		Map<String, Object> instanceIds = getDomainRelationshipInfo(ctx, relPhysicalIds, fromToSmartExpression);
		Map<String, String> newInstanceIds = new HashMap(instanceIds.size());
		// element type has to be String (cannot be object)
		instanceIds.forEach((k, v) -> newInstanceIds.put(k, (String) v));
		return newInstanceIds;
	}

	public static boolean isExists(Context ctx, String physicalid) throws ENOXException {
		String mqlCmd = "query connection where $1";
		// The ID is concatenated into the where expression, which the command then receives as $1;
		// any printed row means a connection with that physicalid exists.
		String where = "physicalid == " + physicalid;
		String response = ExpressionMQL.runMql(ctx, mqlCmd, true, where);
		return !ENOXMiscTools.isNullOrEmpty(response);
	}
}
