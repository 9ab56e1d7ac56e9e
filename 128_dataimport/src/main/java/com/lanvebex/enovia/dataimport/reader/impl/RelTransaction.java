/*
 * Creates relationship connections during data import, in one of two modes chosen by
 * executeTransaction from the sheet type name. For an object sheet ("type..."), the DomainObject
 * given to the constructor is connected to the objects found through the relationship lookups
 * configured for its type. For a relationship sheet ("relationship..."), each row is connected
 * between looked-up from and to objects, in its own database transaction. Lookups become queries
 * in findObjects, and the resulting id lists go to the database helper. A custom transaction then
 * runs the configured programs, either inside the connect transaction or after it, depending on
 * the immediateAction entry. executeTransaction stores the configuration in a field that the other
 * methods read, so it must run first.
 */
package com.lanvebex.enovia.dataimport.reader.impl;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.EnoviaDataBaseUtil;
import com.lanvebex.enovia.dataimport.Helper;
import com.lanvebex.enovia.dataimport.QueryUtil;
import com.lanvebex.enovia.dataimport.config.AdminConfiguration;
import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.data.Group;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;
import com.lanvebex.enovia.dataimport.reader.Transaction;
import com.lanvebex.enovia.dataimport.reader.TransactionFactory;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class RelTransaction implements Transaction {

	/**
	 * The object is cast to DomainObject only when it is non-null, so domObj stays null when none
	 * is given; the object-sheet path reads domObj directly.
	 */
	public RelTransaction(Object object, ImportToolLogger logger) throws DIMPException {
		if (null != object) {
			domObj = (DomainObject) object;
		}
		InitLogger(logger);
	}

	/**
	 * The logger must be non-null, because it is used here at once and by every other method.
	 */
	private void InitLogger(ImportToolLogger i_logger) throws DIMPException {
		logger = i_logger;
		logger.logDebug("ImportBatch.LogInfo.IntializingLoggerFor", "RelTransaction");
	}

	public Group<EnoviaDetails> executeTransaction(Context context, String type, Group<EnoviaDetails> data,
		AdminConfiguration xml) throws DIMPException {
		Group<EnoviaDetails> eDetailsReturn = null;
		logger.traceBeginMethod();
		try {
			read_Xml = xml;
			// Only the first row is used on the object-sheet path, since the instance is tied to
			// one object. A type name that matches neither prefix leaves the result null, which
			// becomes an empty group below.
			if (type.startsWith("type")) {
				if (!Helper.isNullOrEmpty(data))
					eDetailsReturn = connectRel(context, data.getEnoviaDetail(0));
			} else if (type.startsWith("relationship")) {
				logger.logTrace("ImportBatch.LogInfo.ExecutionStartedForRelSheet", type);
				eDetailsReturn = connectRel(context, type, data);
			}
			// Callers get an empty group rather than null, for example when data is empty on the
			// object-sheet path.
			if (null == eDetailsReturn)
				eDetailsReturn = new Group<EnoviaDetails>();
		} catch (Exception e) {
			logger.logError(e.getLocalizedMessage().toString());
			throw new DIMPException(e);
		}
		return eDetailsReturn;
	}

	/**
	 * Connects the single object in domObj for each relationship name configured for its type, and
	 * always returns an empty group. Any failure is logged and rethrown as DIMPException, so it
	 * reaches the caller.
	 */
	private Group<EnoviaDetails> connectRel(Context context, EnoviaDetails lineData) throws DIMPException {
		logger.traceBeginMethod();
		try {
			Map info = domObj.getInfo(context, Helper.stringList(new String[]{"type", "id"}));
			String type = (String) info.get("type");
			List<?> relName = read_Xml.getNamesOfRelsFromTypeNode(context, type);
			for (int i = 0; i < relName.size(); i++) {

				Map<String, String> lineDataMap = lineData.getEnoviaMap();

				// Lookup entries are resolved against this row's values and the admin alias of the
				// object's type.
				List<Map<String, String>> relInfo = read_Xml.getValueOfLookupNodes((String) relName.get(i),
					lineDataMap, PropertyUtil.getAliasForAdmin(context, "type", type, false));

				Map<String, String> attributesMap = read_Xml.getAttributeForRel(lineDataMap,
					(String) relName.get(i), domObj);
				Map<String, String> programsMap = read_Xml.getRelProgramAndArguments(lineDataMap,
					(String) relName.get(i));
				// The custom program receives the object's id as "objectId" alongside its
				// configured arguments.
				programsMap.put("objectId", (String) info.get("id"));
				connectObjects(context, relInfo, (String) relName.get(i), attributesMap, programsMap);
				// When immediateAction is "false", the program runs here, after the connection,
				// instead of inside connectAndExecutePrograms. Any other value, including a
				// missing one, runs nothing at this point.
				if ("false".equalsIgnoreCase((programsMap.get("immediateAction")))) {
					Transaction relTransaction = TransactionFactory.getTrasactionType("custom", null, logger);
					Group lstEdip = new Group();

					lstEdip.add(new EnoviaDetails(programsMap));
					relTransaction.executeTransaction(context, (String) relName.get(i), lstEdip, null);
				}
			}
			return new Group<EnoviaDetails>();

		} catch (Exception e) {
			logger.logError(e.getLocalizedMessage().toString());
			throw new DIMPException(e);
		}
	}

	/**
	 * Processes relationship-sheet rows from last to first, each in its own transaction, and
	 * returns only the rows that failed, each with an "Error" entry; successful rows are absent.
	 * An exception outside the per-row handling is logged and the transaction aborted without
	 * rethrowing, so the rows collected so far are returned.
	 */
	private Group<EnoviaDetails> connectRel(Context _context, String type, Group<EnoviaDetails> data)
		throws DIMPException {

		logger.traceBeginMethod();
		Group<EnoviaDetails> groupEnoviaDetails = null;
		Context context = _context;

		try {
			groupEnoviaDetails = new Group<EnoviaDetails>();
			if (!Helper.isNullOrEmpty(data)) {
				for (int i = data.size() - 1; i >= 0; i--) {
					EnoviaDetails eDetailsLine = data.getEnoviaDetail(i);

					try {
						ContextUtil.startTransaction(context, true);
						// Only the "attribute_" columns feed the relationship attribute and
						// program lookups, while the lookup nodes below are resolved against the
						// full row.
						Map attributesMap = getAttributeMap(eDetailsLine.getEnoviaMap());
						List<Map<String, String>> relations = read_Xml.getValueOfLookupNodes(type,
							eDetailsLine.getEnoviaMap(), "");
						Map<String, String> relAttributesMap = read_Xml.getAttributeForRel(attributesMap, type,
							domObj);
						Map<String, String> programsMap = read_Xml.getRelProgramAndArguments(attributesMap, type);
						ConnectThroughRel(context, relations, type, relAttributesMap, programsMap);

						Group SetProgramObj = new Group();
						SetProgramObj.add(new EnoviaDetails(programsMap));

						// The deferred-program rule matches the object-sheet path, but the program
						// runs inside this row's transaction, so its failure also rolls back the
						// connection.
						if ("false".equalsIgnoreCase((programsMap.get("immediateAction")))) {
							TransactionFactory.getTrasactionType("custom", null,
								logger).executeTransaction(context, type, SetProgramObj, null);
						}
						ContextUtil.commitTransaction(context);
					} catch (Exception e) {
						ContextUtil.abortTransaction(context);
						// An exception without a message falls back to toString, so the Error
						// entry is never null.
						String errorMessage = null != e.getLocalizedMessage() ? e.getLocalizedMessage() : e.toString();
						logger.logError(errorMessage);
						eDetailsLine.putEnoviaMap("Error", errorMessage);
						groupEnoviaDetails.add(eDetailsLine);
					}
				}
			}
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			logger.logError(e.getLocalizedMessage().toString());
		}
		return groupEnoviaDetails;
	}

	// for both, to and from relationship inside the properties node

	private void connectObjects(Context context, List<Map<String, String>> relInfo, String relName,
		Map<String, String> attributesMap, Map<String, String> programsMap) throws DIMPException {
		// Each lookup entry is handled on its own, and its matching ids are connected to domObj in
		// one call. Three entries can therefore give up to three separate connect calls, while an
		// entry with an unrecognised direction finds nothing.
		try {
			logger.traceBeginMethod();
			Boolean fromSide;
			for (Map<String, String> connectionInfoMap : relInfo) {
				// fromSide is reset for each entry; only a "from" entry passes false to the
				// connect call, while "to" and "both" entries pass true.
				fromSide = true;
				String direction = connectionInfoMap.get("direction");
				String objids[];
				MapList conObjList = new MapList();
				if ("both".equalsIgnoreCase(direction)) {
					// For "both", no query runs and the object itself is the only candidate. It is
					// passed as its own target when its type alias is allowed on both ends of the
					// relationship.
					Map info = domObj.getInfo(context, Helper.stringList(new String[]{"type", "id"}));

					// the current object itself is connected when its type
					// is allowed on both sides of the relationship
					if (read_Xml.ifTypeInBothSides(relName,
						PropertyUtil.getAliasForAdmin(context, "type", (String) info.get("type"), false))) {
						Map<String, String> bothMap = new HashMap<String, String>();
						bothMap.put("id", (String) info.get("id"));
						conObjList.add(bothMap);
					}
				} else if ("from".equalsIgnoreCase(direction)) {
					fromSide = false;
					MapList foundObjects = findObjects(context, connectionInfoMap.get("fromTypeList"),
						connectionInfoMap.get("whereExpression"));
					conObjList.addAll(foundObjects);

				} else if ("to".equalsIgnoreCase(direction)) {
					MapList foundObjects = findObjects(context, connectionInfoMap.get("toTypeList"),
						connectionInfoMap.get("whereExpression"));
					conObjList.addAll(foundObjects);
				}

				// Ids are copied in list order, one slot per found map's "id" value.
				objids = new String[conObjList.size()];

				if (!Helper.isNullOrEmpty(conObjList)) {
					if (conObjList.size() > 0) {
						int i = 0;
						Iterator it = conObjList.iterator();
						while (it.hasNext()) {
							objids[i] = (String) ((Map) it.next()).get("id");
							i++;
						}
					}
				}
				if (!Helper.isNullOrEmpty(objids))
					connectAndExecutePrograms(context, relName, programsMap, fromSide, objids, attributesMap);

			}
		} catch (Exception e) {
			logger.logError(e.toString());
			throw new DIMPException(e);
		}
	}

	// For connection Through Rel:
	private void ConnectThroughRel(Context context, List<Map<String, String>> relInfo, String relName,
		Map<String, String> attributesMap, Map<String, String> programsMap) throws DIMPException {
		// Collects from-side and to-side candidates across all lookup entries, then passes all
		// from ids and all to ids to one connect call, without using domObj. A "both" entry
		// queries with fromTypeList and adds the same objects to both lists. Nothing is connected
		// unless both lists are non-empty; for example, a row whose "to" lookup matches nothing
		// leaves its "from" matches unconnected.
		logger.traceBeginMethod();
		MapList fromObjs = new MapList();
		MapList toObjs = new MapList();
		for (Map<String, String> connectionInfoMap : relInfo) {
			String direction = connectionInfoMap.get("direction");
			String toTypeList = connectionInfoMap.get("toTypeList");
			String fromTypeList = connectionInfoMap.get("fromTypeList");

			if ("from".equalsIgnoreCase(direction)) {
				MapList foundObjs = findObjects(context, fromTypeList, connectionInfoMap.get("whereExpression"));
				fromObjs.addAll(foundObjs);
			} else if ("to".equalsIgnoreCase(direction)) {
				MapList foundObjs = findObjects(context, toTypeList, connectionInfoMap.get("whereExpression"));
				toObjs.addAll(foundObjs);
			} else if ("both".equalsIgnoreCase(direction)) {
				MapList foundObjs = findObjects(context, fromTypeList, connectionInfoMap.get("whereExpression"));
				fromObjs.addAll(foundObjs);
				toObjs.addAll(foundObjs);
			}
		}

		String objFromids[] = new String[fromObjs.size()];
		String objToids[] = new String[toObjs.size()];
		if (!(Helper.isNullOrEmpty(fromObjs)) || !(Helper.isNullOrEmpty(toObjs))) {
			if (fromObjs.size() > 0 && toObjs.size() > 0) {
				int i = 0;
				Iterator it1 = fromObjs.iterator();
				while (it1.hasNext()) {
					objFromids[i] = (String) ((Map) it1.next()).get("id");
					i++;
				}
				i = 0;
				Iterator it2 = toObjs.iterator();
				while (it2.hasNext()) {
					objToids[i] = (String) ((Map) it2.next()).get("id");
					i++;
				}

				if (!(Helper.isNullOrEmpty(objFromids)) || !(Helper.isNullOrEmpty(objToids))) {
					if (objFromids.length > 0 && objToids.length > 0) {
						connectAndExecutePrograms(context, relName, programsMap, true, objFromids, objToids,
							attributesMap);
					}
				}
			}

		}

	}

	// OVERLOADED Method
	private void connectAndExecutePrograms(Context context, String relName, Map<String, String> programsMap,
		Boolean fromSide, String[] objids, Map<String, String> attributesMap) throws DIMPException {
		// Chooses among three paths. With no program map it only connects. With immediateAction
		// "true" it connects and runs the custom program between its own start and commit,
		// aborting and rethrowing if either step fails. With any other value it only connects and
		// leaves the program to the caller.
		try {
			logger.traceBeginMethod();
			EnoviaDataBaseUtil dbUtil = new EnoviaDataBaseUtil(logger);
			Transaction tr = TransactionFactory.getTrasactionType("custom", null, logger);
			if (!Helper.isNullOrEmpty(objids)) {
				if (Helper.isNullOrEmpty(programsMap)) {
					dbUtil.connectObjects(context, domObj, fromSide, relName, objids, attributesMap);
				} else if ("true".equalsIgnoreCase(programsMap.get("immediateAction"))) {
					try {
						ContextUtil.startTransaction(context, true);
						dbUtil.connectObjects(context, domObj, fromSide, relName, objids, attributesMap);
						Group progObj = new Group();
						progObj.add(new EnoviaDetails(programsMap));
						logger.logInfo("ImportBatch.LogInfo.ExecutingCustomTransactionFor", relName);
						tr.executeTransaction(context, relName, progObj, null);
						ContextUtil.commitTransaction(context);

					} catch (Exception transExp) {
						logger.logError(transExp.getLocalizedMessage().toString());
						ContextUtil.abortTransaction(context);
						throw new DIMPException(transExp);
					}
				} else {
					dbUtil.connectObjects(context, domObj, fromSide, relName, objids, attributesMap);
				}
			}
		} catch (Exception e) {
			logger.logError(e.toString());
			throw new DIMPException(e);
		}

	}

	private void connectAndExecutePrograms(Context context, String relName, Map<String, String> programsMap,
		Boolean FromSide, String[] objFromids, String[] objToids, Map<String, String> t_map) throws DIMPException {
		// Follows the same three paths as the overload above, but both ends come from id arrays
		// rather than domObj. The side flag and attribute map are passed through unchanged, and
		// ConnectThroughRel calls this only after checking that both arrays are non-empty.
		try {
			logger.traceBeginMethod();
			EnoviaDataBaseUtil dbUtil = new EnoviaDataBaseUtil(logger);
			Transaction tr = TransactionFactory.getTrasactionType("custom", null, logger);
			if (!Helper.isNullOrEmpty(objFromids) || !Helper.isNullOrEmpty(objToids)) {
				if (Helper.isNullOrEmpty(programsMap)) {
					dbUtil.connectObjects(context, objFromids, FromSide, relName, objToids, t_map);
				} else if ("true".equalsIgnoreCase(programsMap.get("immediateAction"))) {
					try {
						ContextUtil.startTransaction(context, true);
						dbUtil.connectObjects(context, objFromids, FromSide, relName, objToids, t_map);
						Group progObj = new Group();
						progObj.add(new EnoviaDetails(programsMap));
						logger.logInfo("ImportBatch.LogInfo.ExecutingCustomTransactionFor", relName);
						tr.executeTransaction(context, relName, progObj, null);
						ContextUtil.commitTransaction(context);

					} catch (Exception transExp) {
						logger.logError(transExp.getLocalizedMessage().toString());
						ContextUtil.abortTransaction(context);
						throw new DIMPException(transExp);
					}
				} else {
					dbUtil.connectObjects(context, objFromids, FromSide, relName, objToids, t_map);
				}
			}
		} catch (Exception e) {
			logger.logError(e.toString());
			throw new DIMPException(e);
		}
	}

	/**
	 * A null or empty where expression means no lookup, so an empty list is returned without a
	 * query. "*" is turned into an empty where clause for the query over the given types. Only the
	 * "id" select is requested, which is all the callers read.
	 */
	private MapList findObjects(Context context, String typeList, String whereExpression) throws DIMPException {
		logger.traceBeginMethod();

		MapList toReturn;
		if (Helper.isNullOrEmpty(whereExpression)) {
			logger.traceEndMethod();
			return new MapList();
		}
		if ("*".equals(whereExpression))
			whereExpression = "";
		List foundObjects = QueryUtil.findObjects(context, typeList, whereExpression,
			Helper.stringList(new String[]{"id"}));
		toReturn = new MapList(foundObjects);
		logger.traceEndMethod();
		return toReturn;
	}

	/**
	 * Keeps the columns whose key starts with "attribute_", with the prefix left on the key. For
	 * example, {"attribute_Weight":"5","basic:name":"A"} gives {"attribute_Weight":"5"}.
	 */
	private Map<String, String> getAttributeMap(Map<String, String> eData) throws DIMPException {

		logger.traceBeginMethod();
		HashMap<String, String> toReturn = new HashMap<String, String>();
		try {
			for (String key : eData.keySet()) {
				if (key.startsWith("attribute_")) {
					toReturn.put(key, (String) eData.get(key));
				}

			}
			logger.traceEndMethod();
			return toReturn;
		} catch (Exception e) {
			logger.logError(e.toString());
			throw new DIMPException(e);
		}
	}

	/**
	 * Set by executeTransaction and read by both connectRel paths; it is null until that call.
	 */
	private AdminConfiguration read_Xml;
	/**
	 * The object being connected on the object-sheet path, or null when the constructor was given
	 * null.
	 */
	private DomainObject domObj;
	private ImportToolLogger logger;
}
