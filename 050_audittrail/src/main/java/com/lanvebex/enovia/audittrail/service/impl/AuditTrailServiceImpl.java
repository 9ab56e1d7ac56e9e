/*
 * Builds audit-trail tables from the history that the database keeps for business objects and
 * connections, returning one map per row in a MapList. getHistory and getRelationshipHistory fetch
 * raw history lists, cut each "label: value" entry down to its value, and localize actions and
 * states through string resources. For objects, decryptDescription and findFields split the
 * free-text description into Item, PreviousValue and NewValue with the static regex table,
 * findPeriod adds a relative period, and a search string filters the rows. addRelatedItemHistory
 * first reads the "AuditTrail" page XML to learn which related types to follow for the object's
 * type and mode, then collects related objects recursively and passes their ids to getHistory. The
 * only shared state is the static regex map and its keyword enum, which must stay in step.
 */
package com.lanvebex.enovia.audittrail.service.impl;

import com.lanvebex.enovia.audittrail.service.AuditTrailService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds no instance fields, so every result depends only on the arguments, the database and the
 * string resources read during the call.
 */
public class AuditTrailServiceImpl implements AuditTrailService {
	/**
	 * Returns a map from object id to a map of parallel lists (time, user, action, state,
	 * description) plus modifiedName and MaxRecords, fetched for all ids in one select call.
	 * Objects whose time list is empty get no entry, so the result can be empty even for valid
	 * ids.
	 */
	private Map getHistoryData(Context context, String[] objectId,
			String strFromDate, String strToDate) throws MatrixException {
		Map mapFinalData = new HashMap();

		try {
			// history.count is always selected because getbPlayHistoryMessage reads its first
			// element for every object that has history.
			StringList slSelect = new StringList(1);
			slSelect.addElement("history.count");

			String strActions = null;
			String strObjectId = null;
			String strTime = null;
			StringList slDescription = null;
			StringList slAction = null;
			StringList slState = null;
			StringList slUser = null;
			StringList slTime = null;
			String policy = "";

			// Either bound alone switches to the ranged selects, and the empty side stays empty
			// inside the brackets, so a from value F with no to value gives the suffix
			// ".between[F|]".
			if (UIUtil.isNotNullAndNotEmpty(strFromDate)
					|| UIUtil.isNotNullAndNotEmpty(strToDate)) {
				String strRange = "[" + strFromDate + "|" + strToDate + "]";
				slSelect.addElement("history.event"
						+ ".between" + strRange);
				slSelect.addElement("history.time"
						+ ".between" + strRange);
				slSelect.addElement("history.user"
						+ ".between" + strRange);
				slSelect.addElement("history.state"
						+ ".between" + strRange);
				slSelect.addElement("history.description"
						+ ".between" + strRange);
			} else {
				slSelect.addElement("history.event");
				slSelect.addElement("history.time");
				slSelect.addElement("history.user");
				slSelect.addElement("history.state");
				slSelect.addElement("history.description");
			}
			// name is selected only so that an object whose events include "change name" can
			// report its current name as modifiedName.
			slSelect.addElement("name");

			String modifiedName = "";
			Map mapHistoryData = new HashMap();
			// The ids are passed as an array and each row carries its own id, so the result map is
			// keyed by the id read back, not by the input position.
			BusinessObjectWithSelectList busInfoObjList = BusinessObject
					.getSelectBusinessObjectData(context, objectId, slSelect);

			BusinessObjectWithSelectItr busInfoObjItr = new BusinessObjectWithSelectItr(
					busInfoObjList);

			while (busInfoObjItr.next()) {
				BusinessObjectWithSelect busInfoObj = busInfoObjItr.obj();
				strObjectId = busInfoObj.getObjectId(context);
				modifiedName = "";

				// This test must match the one used for building the selects, because the ranged
				// data is read back under "history.<field>.between" with the bracketed range left
				// off; a mismatch would return null lists.
				if (UIUtil.isNotNullAndNotEmpty(strFromDate)
						|| UIUtil.isNotNullAndNotEmpty(strToDate)) {
					slTime = busInfoObj
							.getSelectDataList("history.time"
									+ ".between");
					slAction = busInfoObj
							.getSelectDataList("history.event"
									+ ".between");
					slUser = busInfoObj
							.getSelectDataList("history.user"
									+ ".between");
					slState = busInfoObj
							.getSelectDataList("history.state"
									+ ".between");
					slDescription = busInfoObj
							.getSelectDataList("history.description"
									+ ".between");
				} else {
					slTime = busInfoObj
							.getSelectDataList("history.time");
					slAction = busInfoObj
							.getSelectDataList("history.event");
					slUser = busInfoObj
							.getSelectDataList("history.user");
					slState = busInfoObj
							.getSelectDataList("history.state");
					slDescription = busInfoObj
							.getSelectDataList("history.description");

				}

				// contains compares whole list elements, so only an event entry that is exactly
				// "change name" triggers the lookup, not one carrying extra text.
				if (slAction != null && slAction.contains("change name"))
					modifiedName = busInfoObj
							.getSelectData("name");

				// The five lists are stored by reference and are expected to have equal length,
				// since callers index all of them with the same loop counter.
				if (slTime != null && slTime.size() > 0) {
					mapHistoryData = new HashMap();
					mapHistoryData.put("time", slTime);
					mapHistoryData.put("user", slUser);
					mapHistoryData.put("action", slAction);
					mapHistoryData.put("state", slState);
					mapHistoryData.put("description", slDescription);
					mapHistoryData.put("modifiedName", modifiedName);

					// Check if the total number of record have exceeded the
					// limit.
					if (getbPlayHistoryMessage(context, busInfoObj
							.getSelectDataList("history.count"))) {
						// MaxRecords holds the configured limit text when the stored history count
						// is above it, otherwise the marker "NoMessage".
						mapHistoryData
								.put("MaxRecords",
										EnoviaResourceBundle.getProperty(
												context,
												"emxFramework.History.maxRecords"));
					} else {
						mapHistoryData.put("MaxRecords", "NoMessage");
					}
					mapFinalData.put(strObjectId, mapHistoryData);
				}

			}
		} catch (Exception exception) {
			// Every failure, including errors from the select and from parsing the count, leaves
			// as a MatrixException whose message is the cause's toString text.
			throw new MatrixException(exception.toString());
		}
		return mapFinalData;
	}

	/**
	 * Builds the same list map as getHistoryData for one connection: times and users come from
	 * selects, while actions and descriptions are cut out of an MQL history dump. The map stays
	 * empty when the connection has no time entries.
	 */
	private Map getRelHistoryData(Context context, String connectId)
			throws MatrixException {

		Map mapFinalData = new HashMap();
		try {

			StringList slTime = new StringList();
			StringList slAction = new StringList();
			StringList slUser = new StringList();
			StringList slState = new StringList();
			StringList slDescription = new StringList();
			String modifiedName = "";

			// Only time and user are selected, so the id read below from the select data is not
			// among the requested fields.
			StringList slSelect = new StringList();
			slSelect.addElement("history.time");
			slSelect.addElement("history.user");

			mapFinalData = new HashMap();

			RelationshipWithSelectList relationshipWithSelectList = Relationship
					.getSelectRelationshipData(context,
							new String[] { connectId }, slSelect);

			RelationshipWithSelectItr itrRel = new RelationshipWithSelectItr(
					relationshipWithSelectList);

			while (itrRel.next()) {
				RelationshipWithSelect relWithSelect = (RelationshipWithSelect) itrRel
						.obj();
				String strCntId = (String) relWithSelect.getSelectData("id");

				// extract the history date/time
				slTime = relWithSelect.getSelectDataList("history.time");

				// extract the history user
				slUser = relWithSelect.getSelectDataList("history.user");

				// The dump is split on "|" into one piece per history entry, and entry i is paired
				// with slTime element i, so both must come back in the same order and count.
				StringList histlist = null;

				// print connection <id> select history dump |
				List prodSelectList = FrameworkUtil.split(
						MqlUtil.mqlCommand(context,
								"print connection $1 select $2 dump $3",
								new String[] { connectId, "history", "|" }),
						"|");

				// A dump with more pieces than slTime has entries makes slTime.get(i) throw, which
				// surfaces as a MatrixException.
				for (int i = 0; i < prodSelectList.size(); i++) {
					String str = (String) prodSelectList.get(i);
					// The action is the text before the first "-", so a piece such as "connect -
					// user: A time: T ..." gives "connect " with a trailing space, which
					// getRelationshipHistory trims.
					List strlist = FrameworkUtil.split(str, "-");
					slAction.add((String) strlist.get(0));
					// The piece is split around its own time text, and the part after it becomes
					// the description; when the time text is not found, an empty description is
					// stored.
					histlist = FrameworkUtil.splitString(str, ((String) slTime
							.get(i)).toString());
					if (histlist.size() > 1)
						slDescription.add(histlist.get(1));
					else
						slDescription.add("");
				}
			}

			// After the loop, one empty state and one more empty description are added per time
			// entry, and consumers read them by the action index, so the descriptions cut from the
			// dump come first and are the ones used.
			if (slTime != null && slTime.size() > 0) {
				for (int i = 0; i < slTime.size(); i++) {
					// currently dont know how to get state so initialize
					// to empty
					slState.add("");
					// currently dont know how to get description so
					// initialize to empty
					slDescription.add("");
				}

				mapFinalData = new HashMap();
				mapFinalData.put("time", slTime);
				mapFinalData.put("user", slUser);
				mapFinalData.put("action", slAction);
				mapFinalData.put("state", slState);
				mapFinalData.put("description", slDescription);
				mapFinalData.put("modifiedName", modifiedName);

			}

		} catch (Exception exception) {
			throw new MatrixException(exception.toString());
		}
		return mapFinalData;
	}

	/**
	 * Replaces every literal occurrence of from with to, scanning left to right without overlap,
	 * so replaceAll("a-b-c", "-", "+") gives "a+b+c". An empty string or the text "null" skips the
	 * loop and comes back unchanged.
	 */
	static String replaceAll(String source, String from, String to) {
		StringBuffer buf = new StringBuffer();
		int i = 0, j = 0;

		if (source != null && !source.equals("") && !source.equals("null")) {
			while ((j = source.indexOf(from, i)) >= 0) {
				buf.append(source.substring(i, j));
				buf.append(to);
				i = j + from.length();
			}
		}

		// Copies the tail after the last match, or the whole source when there was no match.
		buf.append(source.substring(i));
		return buf.toString();
	}

	/**
	 * Tells whether an object's history count is above the configured record limit; hist_Cnt must
	 * hold at least one numeric element.
	 */
	private boolean getbPlayHistoryMessage(Context context, StringList hist_Cnt)
			throws FrameworkException {
		boolean bPlayHistoryMessage = false;
		// A property value that is not a number makes parseLong throw NumberFormatException, which
		// getHistoryData wraps.
		long nMaxRecords = Long
				.parseLong(EnoviaResourceBundle
						.getProperty(context,
								"emxFramework.History.maxRecords").trim());
		long nHist_Cnt = Long.parseLong(((String) hist_Cnt.get(0)).trim());

		// A zero or negative limit falls back to 2000, so a count of 2500 with limit "0" returns
		// true.
		if (nMaxRecords <= 0) {
			nMaxRecords = 2000;
		}

		// The test is strictly greater, so a count equal to the limit gives false.
		if (nHist_Cnt > nMaxRecords) {
			bPlayHistoryMessage = true;
		}

		return bPlayHistoryMessage;
	}

	/**
	 * Produces one row per connection history entry, with empty id, name, Period, Item,
	 * PreviousValue and NewValue. Filtering here is a case-sensitive substring test over user,
	 * action, state, time and description joined without separators.
	 */
	@Override
	public MapList getRelationshipHistory(Context context, String connectId,
			String srchStr) throws Exception {
		MapList relhistoryTable = new MapList();;
		try {
			// An empty map from getRelHistoryData yields an empty table rather than an error.
			Map relMap = getRelHistoryData(context, connectId);
			if (relMap != null && relMap.size() > 0) {
				StringList slTime = (StringList) relMap.get("time");
				StringList slDescription = (StringList) relMap
						.get("description");
				StringList slState = (StringList) relMap.get("state");
				StringList slUser = (StringList) relMap.get("user");
				StringList slAction = (StringList) relMap.get("action");

				String time = "";
				String hiddenStr = "";
				String user = "";
				String date = "";
				String id = "";
				String name = "";
				String modifiedName = "";
				String description = "";
				String state = "";
				String action = "";
				String Period = "";
				String Item = "";
				String PreviousValue = "";
				String NewValue = "";

				HashMap tempMap = new HashMap();;

				// The loop runs over the action count, and users, states, times and descriptions
				// are read at the same index, so each of those lists must be at least as long.
				for (int i = 0; i < slAction.size(); i++) {
					user = getUser(context, (String) slUser.get(i));
					state = (String) slState.get(i);
					date = getTime(context, (String) slTime.get(i));
					action = getAction(context, ((String) slAction.get(i))
							.trim());
					description = (String) slDescription.get(i);

					StringBuilder sbToSearch = new StringBuilder();
					sbToSearch.append(user);
					sbToSearch.append(action);
					sbToSearch.append(state);
					sbToSearch.append(date);
					sbToSearch.append(description);

					// Unlike getHistory, "*" is not stripped from the search string here, so it
					// matches all rows only as the whole value or as literal text.
					if (sbToSearch.toString().contains(srchStr) || srchStr.equals("*") ||  UIUtil.isNullOrEmpty(srchStr))
						relhistoryTable.add(populateHistoryData(id, name, user,
								state, date, description, action, Period, Item,
								PreviousValue, NewValue));

				}
			}

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return relhistoryTable;
	}

	/**
	 * Builds history rows for each object, optionally headed by an identity row, keeping only
	 * entries whose attribute is not hidden and whose joined text contains the search string
	 * regardless of case. Null dates are turned into empty strings, which getHistoryData treats as
	 * an unbounded range.
	 */
	@Override
	public MapList getHistory(Context context, String[] objectId,
			String strFromDate, String strToDate, boolean bRelatedObjsFlag,
			String srchStr) throws Exception {
		MapList historyTable = new MapList();
		try {
			if (null == strFromDate)
				strFromDate = "";
			if (null == strToDate)
				strToDate = "";

			// A null or empty id array returns an empty table without touching the database.
			if (null != objectId && objectId.length > 0) {
				Map mapHistoryData = getHistoryData(context, objectId,
						strFromDate, strToDate);
				if (mapHistoryData != null && mapHistoryData.size() > 0) {
					// The object ids are walked in the HashMap's iteration order, so the groups of
					// rows need not follow the order of the input array.
					Iterator itr = mapHistoryData.keySet().iterator();
					while (itr.hasNext()) {
						String strObjectId = (String) itr.next();
						Map mapHistoryDataTemp = (Map) mapHistoryData
								.get(strObjectId);
						DomainObject busAttr = DomainObject.newInstance(
								context, strObjectId);
						String strPolicy = busAttr.getInfo(context,
								"policy");
						String strName = busAttr.getInfo(context,
								"name");

						// Spaces become underscores because getState builds resource keys from the
						// policy, so a policy "My Policy" leads to keys under
						// "emxFramework.State.My_Policy.".
						strPolicy = strPolicy.replace(" ", "_");
						StringList slTime = (StringList) mapHistoryDataTemp
								.get("time");
						StringList slDescription = (StringList) mapHistoryDataTemp
								.get("description");
						StringList slState = (StringList) mapHistoryDataTemp
								.get("state");
						StringList slUser = (StringList) mapHistoryDataTemp
								.get("user");
						StringList slAction = (StringList) mapHistoryDataTemp
								.get("action");

						String time = "";
						String hiddenStr = "";
						String user = "";
						String date = "";
						String id = "";
						String name = "";
						String modifiedName = "";
						String description = "";
						String state = "";
						String action = "";
						String Period = "";
						String Item = "";
						String PreviousValue = "";
						String NewValue = "";

						HashMap tempMap = new HashMap();;
						// With the related flag set, a header row carrying only the object id and
						// name comes before that object's entries; all its other fields are still
						// empty at this point.
						if (bRelatedObjsFlag) {
							historyTable.add(populateHistoryData(strObjectId,
									strName, user, state, date, description,
									action, Period, Item, PreviousValue,
									NewValue));
						}
						// Every list is read at the same index as the action list, which relies on
						// the parallel lists getHistoryData stores.
						for (int i = 0; i < slAction.size(); i++) {
							user = getUser(context, (String) slUser.get(i));
							state = getState(context, (String) slState.get(i),
									strPolicy);
							date = getTime(context, (String) slTime.get(i));
							action = getAction(context,
									(String) slAction.get(i));
							description = (String) slDescription.get(i);

							// The action passed here is the already localized text from getAction,
							// and findFields tests it for relationship entries.
							tempMap = getdescriptionFields(context,
									description, action);
							// A Hidden key, set for attributes marked hidden, drops the whole
							// entry; otherwise missing Item, PreviousValue or NewValue values
							// become empty strings.
							if (!tempMap.containsKey("Hidden")) {
								if (tempMap.containsKey("Item")) {
									Item = (String) tempMap.get("Item");
								} else {
									Item = "";
								}
								if (tempMap.containsKey("PreviousValue")) {
									PreviousValue = (String) tempMap
											.get("PreviousValue");
								} else {
									PreviousValue = "";
								}
								if (tempMap.containsKey("NewValue")) {
									NewValue = (String) tempMap.get("NewValue");
								} else {
									NewValue = "";
								}

								// The raw time is parsed with the platform's configured date
								// pattern in US locale; a time in another layout makes parse
								// throw, which ends the whole call.
								SimpleDateFormat formatter = new SimpleDateFormat(
										eMatrixDateFormat.getEMatrixDateFormat(),
										Locale.US);

								Date dateRel = formatter.parse(date);
								Date currentDate = new Date(
										System.currentTimeMillis());
								// The reformatted date is used only for searching; the stored row
								// keeps the raw time string.
								formatter = new SimpleDateFormat(
										"MMM d, yyyy h:mm:ss a");
								String formattedDate = formatter.format(dateRel);
								Period = findPeriod(context, currentDate,
										dateRel);
								// Search text joins the user's full name rather than the login, so
								// a search can match either way the user is shown.
								StringBuilder sbToSearch = new StringBuilder();
								sbToSearch.append(PersonUtil.getFullName(
										context, user));
								sbToSearch.append(action);
								sbToSearch.append(state);
								sbToSearch.append(formattedDate);
								sbToSearch.append(description);
								sbToSearch.append(Period);
								sbToSearch.append(PreviousValue);
								sbToSearch.append(NewValue);

								// Stripping "*" turns "*rev*" into "rev", which is then matched in
								// lower case; a search string that was only asterisks becomes
								// empty and matches every entry.
								srchStr = srchStr.replace("*", "");
								if (sbToSearch.toString().toLowerCase()
										.contains(srchStr.toLowerCase())
										|| srchStr.equals("*") ||  UIUtil.isNullOrEmpty(srchStr))
									historyTable.add(populateHistoryData(id,
											name, user, state, date,
											description, action, Period, Item,
											PreviousValue, NewValue));
							}
						}

					}
				}
			}

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return historyTable;
	}

	/**
	 * Returns history for the objects related to objectId according to the "AuditTrail" page for
	 * its type and mode, not for objectId itself unless it comes back as a related object. Each
	 * related object contributes a header row followed by its filtered entries.
	 */
	@Override
	public MapList addRelatedItemHistory(Context context, String objectId,
			String strFromDate, String strToDate, String mode, String srchStr)
			throws Exception {
		MapList finalRelatedItemsList = new MapList();
		// The schema list holds one map per RelatedType element with parentType, type, Show, and
		// optional Direction, relationship and JPO.
		MapList histlist1 = getRelatedHistorySchemaDetails(context,
				objectId, mode);
		DomainObject domLegalObjMain = DomainObject
				.newInstance(context, objectId);
		String strObjType = domLegalObjMain.getInfo(context,
				"type");

		// The accumulator passed in is the same list returned, filled by the recursive walk with
		// related objects whose Show flag is true.
		finalRelatedItemsList = addSubObjectsHistory(context, objectId, strObjType, histlist1, strFromDate, strToDate, finalRelatedItemsList );
		String[] relatedObjIds = new String[finalRelatedItemsList.size()];
		
		// Each collected map must carry an "id" key, which both the relationship query and any
		// configured JPO must supply.
		for(int i=0; i<finalRelatedItemsList.size(); i++){
			relatedObjIds[i] = (String)((Map)finalRelatedItemsList.get(i)).get("id");
		}
		// With no related objects the id array is empty, and getHistory returns an empty table.
		MapList HistoryData = getHistory(context, relatedObjIds, strFromDate, strToDate,  true, srchStr);
		return HistoryData;
	}

	/**
	 * Walks the related-object tree depth first: for the current type it follows every schema
	 * entry whose parentType matches, adds shown objects to listExObjects, and recurses into each
	 * related object with that object's own type. The walk continues as long as the schema has
	 * entries for the types found.
	 */
	private MapList addSubObjectsHistory(Context context, String objId, String strObjType, MapList histlist1,  
			String strFromDate, String strToDate, MapList listExObjects )throws Exception {
		try {
			MapList mapRelatedTypes = new MapList();

			// filter list for parent type
			Iterator itr = histlist1.iterator();
			// parentType is compared ignoring case with the current object's type, and the type
			// from the schema is already the resolved schema name.
			while (itr.hasNext()) {
				Map mapRel = (Map) itr.next();
				if (((String) mapRel.get("parentType"))
						.equalsIgnoreCase(strObjType)) {
					mapRelatedTypes.add(mapRel);
				}
			}

			itr = mapRelatedTypes.iterator();
			while (itr.hasNext()) {
				Map mapRel = (Map) itr.next();
				String type = (String) mapRel.get("type");
				String direction = (String) mapRel.get("Direction");
				String relationship = (String) mapRel.get("relationship");
				String show = (String) mapRel.get("Show");
				String jpo = (String) mapRel.get("JPO");
				boolean includeTo = false;
				boolean includeFrom = false;
				// Direction maps as follows: empty or "Both" sets both flags, "From" or "To" sets
				// one, and any other text sets neither.
				if (UIUtil.isNullOrEmpty(direction)
						|| (UIUtil.isNotNullAndNotEmpty(direction) && "Both"
								.equalsIgnoreCase(direction))) {
					includeFrom = true;
					includeTo = true;
				}
				if (UIUtil.isNotNullAndNotEmpty(direction)
						&& "From".equalsIgnoreCase(direction)) {
					includeFrom = true;
				}
				if (UIUtil.isNotNullAndNotEmpty(direction)
						&& "To".equalsIgnoreCase(direction)) {
					includeTo = true;
				}
				
				short reclevel = (short) 0;
				MapList listRelatedMap = new MapList();
				// A JPO entry takes precedence over a relationship entry; without a type neither
				// query runs and the list stays empty.
				if (UIUtil.isNotNullAndNotEmpty(type) && UIUtil.isNotNullAndNotEmpty(jpo)) {
					Map argumentMap = new HashMap();
					argumentMap.put("objectId", objId);
					argumentMap.put("parentOID", objId);
					// The JPO gets the current object as both objectId and parentOID in a packed
					// argument map.
					String[] args = JPO.packArgs(argumentMap);
					// The JPO text must have the form "program:method"; without a colon, get(1)
					// throws and the walk aborts.
					List jpoPath = FrameworkUtil.split(jpo, ":");
					// The JPO must return a MapList whose maps carry "id" and "type", since the
					// loop below reads both.
					listRelatedMap = (MapList) JPO.invoke(context, (String) jpoPath
							.get(0), null, (String) jpoPath.get(1), args,
							MapList.class);
				} else if (UIUtil.isNotNullAndNotEmpty(relationship)
						&& UIUtil.isNotNullAndNotEmpty(type)) {
					listRelatedMap = getRelatedObjects(context, objId,
							relationship, type, includeTo, includeFrom,
							reclevel);
				}
				Iterator itrRelated = listRelatedMap.iterator();
				while (itrRelated.hasNext()) {
					Map mapRelatedObject = (Map) itrRelated.next();
					String strRelObjId = (String) mapRelatedObject
							.get("id");
					String strRelObjType = (String) mapRelatedObject
							.get("type");
					// Boolean.valueOf is true only for "true" in any case, so any other Show text
					// hides the object while its children are still visited.
					if (Boolean.valueOf(show).booleanValue()) {
						listExObjects.add(mapRelatedObject);
					}					
					// The recursion shares listExObjects, so objects reached through several paths
					// are added once per path.
					addSubObjectsHistory(context, strRelObjId, strRelObjType,histlist1, strFromDate, strToDate, listExObjects);
				}
			}
			return listExObjects;
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Returns directly related objects of the given types with id, name, revision and type. Passing
	 * 0 as reclevel gets one level in this service's calls.
	 */
	private MapList getRelatedObjects(matrix.db.Context context, String objId,
			String relationship, String relatedTypes, boolean includeTo,
			boolean includeFrom, Short reclevel) throws FrameworkException {
		// Only the connection id is selected on relationships, while object rows get id, name,
		// revision and type, which addSubObjectsHistory and getHistory rely on.
		StringList selectRelationshipStmts = new StringList();
		selectRelationshipStmts.add("id[connection]");
		StringList selectStmts = new StringList();
		selectStmts.add("id");
		selectStmts.add("name");
		selectStmts.add("revision");
		selectStmts.add("type");

		MapList listExObjects = new MapList();
		try {
			DomainObject objLegalDoc = DomainObject.newInstance(context,
					objId);
			// The from and to flags are handed over in that order together with a fixed (short) 0,
			// empty object and relationship where clauses, and reclevel as the last argument.
			listExObjects = objLegalDoc.getRelatedObjects(context,
					relationship, relatedTypes, selectStmts,
					selectRelationshipStmts, includeFrom, includeTo, (short) 0,
					"", "",	reclevel.shortValue());
		} catch (FrameworkException e) {
			// Wraps the cause in a new FrameworkException so it leaves with the declared type.
			throw new FrameworkException(e);
		}
		return listExObjects;
	}

	/**
	 * Reads the "AuditTrail" page and turns every RelatedType under the Type element matching the
	 * object's nearest listed type and the given mode into a flat list of maps. Direct children
	 * come first, each followed by its nested RelatedType entries in depth-first order.
	 */
	@SuppressWarnings("rawtypes")
	private MapList getRelatedHistorySchemaDetails(Context context,
			String objId, String mode) throws Exception {
		try {
			String strObjectType = "";
			if (UIUtil.isNotNullAndNotEmpty(objId)) {
				DomainObject domObj = DomainObject.newInstance(context,
						objId);
				strObjectType = (String) domObj.getInfo(context,
						"type");
			}

			MapList histlist = new MapList();;

			// The object's own type is used when the page lists it; otherwise getParentTypePresent
			// walks up the type hierarchy.
			String typePresent = getParentTypePresent(context, strObjectType);

			XPath xPath = XPathFactory.newInstance().newXPath();
			// The page names types by their alias, so the resolved type is turned back into its
			// alias before matching the name attribute.
			String aliasType = FrameworkUtil.getAliasForAdmin(context, "type",
					typePresent, true);

			// type and mode are passed as XPath variables, not spliced into the expression
			xPath.setXPathVariableResolver(variableName -> "type"
					.equals(variableName.getLocalPart()) ? String
					.valueOf(aliasType) : String.valueOf(mode));
			// The resolver returns aliasType for $type and mode for every other variable; a null
			// mode becomes the text "null", so only a Type with that exact mode text would match.
			XPathExpression xPathStr = xPath.compile("/History/Type"
					+ "[@name=$type and @mode=$mode]");

			// print page AuditTrail select content dump
			String pageContent = MQLCommand.exec(context,
					"print page $1 select content dump",
					new String[] { "AuditTrail" });

			// Read xml into document
			InputSource source = new InputSource(new StringReader(pageContent));
			// The page is parsed again here even though getParentTypePresent has already parsed
			// the same content.
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			// do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			Document doc = dbFactory.newDocumentBuilder().parse(source);
			NodeList attNL = (NodeList) xPathStr.evaluate(doc,
					XPathConstants.NODESET);

			Map histmap = null;
			// Several Type elements can match the same name and mode, and each adds its entries to
			// the list in document order.
			for (int iCtr = 0; iCtr < attNL.getLength(); iCtr++) {
				Node node = attNL.item(iCtr);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element el = (Element) node;
					// Only direct children are inspected here; text nodes and other elements fail
					// the name test, and their empty maps are thrown away.
					NodeList itemList = el.getChildNodes();
					for (int jCtr = 0; jCtr < itemList.getLength(); jCtr++) {
						node = itemList.item(jCtr);
						String Item = node.getNodeName();
						histmap = new HashMap();
						if ("RelatedType".equals(Item)) {
							histmap.put("parentType", typePresent);

							Element relatedTypeEl = (Element) node;
							// A RelatedType without a name or show attribute makes getNamedItem
							// return null and the call throw, which surfaces as an Exception with
							// that cause's message.
							String relType = PropertyUtil.getSchemaProperty(
									context, node.getAttributes()
											.getNamedItem("name").getNodeValue());
							histmap.put("type", relType);
							histmap.put("Show", node.getAttributes()
									.getNamedItem("show").getNodeValue());
							// getElementsByTagName searches all descendants, so the first
							// Direction, Relationship or JPO in document order is taken, which can
							// come from a nested RelatedType when this one has none.
							if (relatedTypeEl.getElementsByTagName("Direction")
									.item(0) != null)
								histmap.put("Direction", relatedTypeEl
										.getElementsByTagName("Direction")
										.item(0).getTextContent());

							if (relatedTypeEl.getElementsByTagName(
									"Relationship").item(0) != null)
								histmap.put(
										"relationship",
										PropertyUtil
												.getSchemaProperty(
														context,
														relatedTypeEl
																.getElementsByTagName(
																		"Relationship")
																.item(0)
																.getTextContent())
												.toString());

							if (relatedTypeEl.getElementsByTagName("JPO").item(
									0) != null)
								histmap.put("JPO", relatedTypeEl
										.getElementsByTagName("JPO").item(0)
										.getTextContent());

							// The entry is added before its nested entries, giving the
							// parent-first order that addSubObjectsHistory does not depend on but
							// callers see.
							histlist.add(histmap);

							MapList relatedTypesList = new MapList();
							// Nested RelatedType elements get the resolved type of this element as
							// their parentType, which is how addSubObjectsHistory chains levels.
							relatedTypesList = getSubItems(context,
									relatedTypeEl, relType, relatedTypesList);
							if (relatedTypesList != null
									&& relatedTypesList.size() > 0) {
								histlist.addAll(relatedTypesList);
							}

						}
					}
				}

			}
			return histlist;
		} catch (Exception ex) {
			throw new Exception(ex.getLocalizedMessage());
		}
	}

	/**
	 * Recursively adds a map for every RelatedType child of parentEl, with the same fields as the
	 * top level and typePresent as parentType, and returns the list it was given.
	 */
	@SuppressWarnings("rawtypes")
	private MapList getSubItems(Context context, Element parentEl,
			String typePresent, MapList list) {
		NodeList itemList = parentEl.getChildNodes();
		for (int jCtr = 0; jCtr < itemList.getLength(); jCtr++) {
			Node node = itemList.item(jCtr);
			String Item = node.getNodeName();
			Map histmap = new HashMap();
			if ("RelatedType".equals(Item)) {
				// typePresent here is the enclosing RelatedType's resolved type, so a nested entry
				// applies only to objects of that type.
				histmap.put("parentType", typePresent);

				Element relatedTypeEl = (Element) node;
				String relType = PropertyUtil.getSchemaProperty(context, node
						.getAttributes().getNamedItem("name").getNodeValue());
				histmap.put("type", relType);
				histmap.put("Show", node.getAttributes().getNamedItem("show")
						.getNodeValue());
				if (relatedTypeEl.getElementsByTagName("Direction").item(0) != null)
					histmap.put("Direction", relatedTypeEl
							.getElementsByTagName("Direction").item(0)
							.getTextContent());

				if (relatedTypeEl.getElementsByTagName("Relationship")
						.item(0) != null)
					histmap.put(
							"relationship",
							PropertyUtil
									.getSchemaProperty(
											context,
											relatedTypeEl
													.getElementsByTagName(
															"Relationship")
													.item(0).getTextContent())
									.toString());

				if (relatedTypeEl.getElementsByTagName("JPO").item(0) != null)
					histmap.put("JPO", relatedTypeEl.getElementsByTagName("JPO")
							.item(0).getTextContent());

				list.add(histmap);

				// The recursive call passes this element's resolved type, so each level's entries
				// follow directly after their parent.
				getSubItems(context, relatedTypeEl, relType, list);
			}
		}
		return list;
	}

	/**
	 * Returns the object's type when the page lists it under /History/Type, otherwise the result
	 * of walking up the type hierarchy with getParent.
	 */
	private static String getParentTypePresent(matrix.db.Context context,
			String strObjectType) throws Exception {
		try {
			XPath xPath = XPathFactory.newInstance().newXPath();
			XPathExpression xPathStr = xPath.compile("/History/Type");

			// print page AuditTrail select content dump
			String pageContent = MQLCommand.exec(context,
					"print page $1 select content dump",
					new String[] { "AuditTrail" });

			// Read xml into document
			InputSource source = new InputSource(new StringReader(pageContent));
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			// do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			Document doc = dbFactory.newDocumentBuilder().parse(source);

			NodeList attNL = (NodeList) xPathStr.evaluate(doc,
					XPathConstants.NODESET);
			// Names are resolved with getSchemaProperty so that they compare against actual type
			// names rather than aliases.
			StringList sTypeList = new StringList();
			String parentTypePresent = "";
			for (int iCtr = 0; iCtr < attNL.getLength(); iCtr++) {
				sTypeList.add(PropertyUtil.getSchemaProperty(context, attNL
						.item(iCtr).getAttributes().getNamedItem("name")
						.getNodeValue()));
			}
			if (sTypeList.contains(strObjectType)) {
				parentTypePresent = strObjectType;

			} else {
				// The fallback is getParent's result, which may be a type that the page does not
				// list at all.
				parentTypePresent = getParent(context, sTypeList,
						strObjectType);
			}
			return parentTypePresent;
		} catch (Exception Ex) {
			throw new Exception(Ex.getLocalizedMessage());
		}
	}

	/**
	 * Climbs the derived chain one MQL call per level until it reaches a listed type or a type
	 * with no parent. For C derived from B derived from A with none listed, the calls go C, B, A
	 * and return "A", the top of the chain.
	 */
	private static String getParent(Context context, StringList sTypeList,
			String parentType) throws FrameworkException {
		String derivedType = MqlUtil.mqlCommand(context,
				"print type $1 select $2 dump ", new String[] { parentType,
						"derived" });
		String parent = "";
		if (UIUtil.isNotNullAndNotEmpty(derivedType)
				&& sTypeList.contains(derivedType)) {
			parent = derivedType;
		} else {
			// An empty derived value ends the recursion and returns the type passed in at that
			// level, not the type the walk started from.
			if (UIUtil.isNullOrEmpty(derivedType))
				parent = parentType;
			else
				parent = getParent(context, sTypeList, derivedType);
		}
		return parent;
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, String> getdescriptionFields(Context context,
			String description, String action) throws MatrixException {
		// Only the language part of the context locale is used for the admin, range and attribute
		// lookups.
		String language = context.getLocale().getLanguage();
		return decryptDescription(description, context, language, action);
	}

	/**
	 * Normalizes a raw history action and looks up its localized label. A value that starts with
	 * "(" has its parentheses turned into spaces and is used as is; otherwise it is cut after the
	 * last matching special token, or to its first word, and looked up under
	 * "emxFramework.History.<action>".
	 */
	private String getAction(Context context, String action)
			throws FrameworkException {
		String specialActionTypes = EnoviaResourceBundle
				.getProperty(context,
						"emxFramework.History.SpecialActionType");
		// A missing or empty property falls back to the built-in list, whose order matters because
		// each match shortens the action before the next token is tested.
		if (specialActionTypes == null || specialActionTypes.equals("")) {
			specialActionTypes = "change owner,change policy,change type,change name,change vault,modify form,vc connect,add interface,vc checkin,vc checkout,vc modify,vc lock,vc unlock,vc modify connection,vc delete connection,remove interface";
		}

		boolean bStringPresentInArray = false;
		boolean found = false;
		String token = "";
		String strI18nVarName = "";
		if (action != null && !action.equalsIgnoreCase("null")
				&& !action.equals("")) {
			if (action.indexOf("(") == 0) {
				bStringPresentInArray = true;
			} else {
				// Each token that is found cuts the action right after it, so "vc modify
				// connection" is cut by "vc modify" to "vc modify", and the later token "vc modify
				// connection" no longer matches.
				StringTokenizer tokens = new StringTokenizer(
						specialActionTypes, ",");
				while (tokens.hasMoreTokens()) {
					token = tokens.nextToken();
					if (action.indexOf(token) != -1) {
						action = action.substring(0,
								action.indexOf(token) + token.length());
						found = true;
					}
				}
				// Without a special token only the first word is kept, so "connect Part A" becomes
				// "connect" and is looked up as "emxFramework.History.connect".
				if (!found) {
					tokens = new StringTokenizer(action, " ");
					if (tokens.hasMoreTokens())
						action = tokens.nextToken();
				}
			}
			String strI18nActionName = "";
			if (bStringPresentInArray == true) {
				action = action.replace('(', ' ');
				action = action.replace(')', ' ');
				strI18nActionName = action;
			} else {
				strI18nVarName = "emxFramework.History."
						+ action.replace(" ", "_");
				strI18nActionName = EnoviaResourceBundle.getProperty(context,
						"emxFrameworkStringResource", context.getLocale(),
						strI18nVarName);
			}
			// When the lookup comes back empty, the normalized action is returned instead, so
			// callers always get a value for a non-empty input; null, "null" and "" are returned
			// untouched.
			if (UIUtil.isNotNullAndNotEmpty(strI18nActionName)) {
				action = strI18nActionName;

			}
		}
		return action;
	}

	/**
	 * Keeps the text between the first and second ": ", so "time: X" gives "X"; an entry without
	 * ": " makes strTime[1] throw.
	 */
	private String getTime(Context context, String time) {
		String[] strTime = time.split(": ");
		time = strTime[1];
		return time;
	}

	/**
	 * Takes the value after "state: " and looks up "emxFramework.State.<policy>.<state>" with
	 * spaces as underscores; state "In Work" under policy "My_Policy" uses key
	 * "emxFramework.State.My_Policy.In_Work" and falls back to the raw state when the lookup is
	 * empty.
	 */
	private String getState(Context context, String state, String strPolicy) {
		String[] strState = state.split(": ");
		state = strState[1];
		String strI18nVarName = "emxFramework.State." + strPolicy + "."
				+ state.replace(" ", "_");
		String strI18nStateName = EnoviaResourceBundle.getProperty(context,
				"emxFrameworkStringResource", context.getLocale(),
				strI18nVarName);
		if (UIUtil.isNotNullAndNotEmpty(strI18nStateName)) {
			state = strI18nStateName;
		}
		return state;

	}

	/**
	 * Returns the text between the first and second ": " of an entry such as "user: A", giving
	 * "A".
	 */
	private String getUser(Context context, String user) throws Exception {
		HashMap tempMap = new HashMap();
		String[] strUser = user.split(": ");
		user = strUser[1];
		return user;
	}

	/**
	 * Parses one history description into Item, PreviousValue and NewValue, then localizes them
	 * for policy, attribute and relationship entries. Null or blank descriptions give an empty
	 * map, and an attribute marked hidden adds the Hidden key that getHistory uses to drop the
	 * row.
	 */
	private HashMap<String, String> decryptDescription(String description,
			Context context, String language, String action)
			throws MatrixException {
		String previousKey = "";
		String match = "";
		if (description == null)
			return new HashMap<String, String>();
		if (description.trim().isEmpty())
			return new HashMap<String, String>();

		HashMap<String, String> values = new HashMap<String, String>();
		// findFields fills values and returns the regex key that matched; every key it can return,
		// including "", has an enum constant, so the switch below always gets a value.
		previousKey = findFields(description, values, action);

		String strNewValue = values.get("NewValue");
		String strPreviousValue = values.get("PreviousValue");
		String strNewValueTmp = "";
		String strPreviousValueTmp = "";
		String strItem = values.get("Item");
		int ind;
		int ind2;

		// A NewValue ending in "was:" loses those four characters; one ending in "was" without a
		// colon also loses four, which removes the separator before it, so "Released was" becomes
		// "Released".
		if (UIUtil.isNotNullAndNotEmpty(strNewValue)) {
			ind = strNewValue.lastIndexOf("was:");
			if (ind != -1 && strNewValue.length() - 4 == ind) {
				strNewValue = strNewValue
						.substring(0, strNewValue.length() - 4);
			} else {
				ind = strNewValue.lastIndexOf("was");
				if (ind != -1) {
					if (strNewValue.length() - 3 == ind) {
						strNewValue = strNewValue.substring(0,
								strNewValue.length() - 4);
					}
				}
			}
		}
		if (UIUtil.isNotNullAndNotEmpty(strPreviousValue)) {
			ind = strPreviousValue.lastIndexOf("was:");
			if (ind != -1 && strPreviousValue.length() - 4 == ind) {
				strPreviousValue = strPreviousValue.substring(0,
						strPreviousValue.length() - 3);
			} else {
				ind = strPreviousValue.lastIndexOf("was");
				if (ind != -1) {
					if (strPreviousValue.length() - 3 == ind) {
						strPreviousValue = strPreviousValue.substring(0,
								strPreviousValue.length() - 3);
					}
				}
			}
		}
		PatternsDescriptionKeywords descriptionKeywords = PatternsDescriptionKeywords
				.valueOfPattern(previousKey);

		// Only the cases below write the trimmed values back; for owner, name, interface,
		// description and signature entries the untrimmed values from findFields are returned.
		switch (descriptionKeywords) {
		// An admin translation that starts with "emxFrame" means the key was not found, so the raw
		// value is kept.
		case POLICY:
			strNewValueTmp = EnoviaResourceBundle.getAdminI18NString(context,
					previousKey, strNewValue, language);
			if (strNewValueTmp.startsWith("emxFrame")) {
				strNewValueTmp = strNewValue;
			} else {
				// When a translation exists it is fetched again from the untrimmed NewValue, so
				// both lookups have to agree for the trimmed text to matter.
				strNewValueTmp = EnoviaResourceBundle.getAdminI18NString(
						context, previousKey, values.get("NewValue"), language);
			}
			values.put("NewValue", strNewValueTmp);

			strPreviousValueTmp = EnoviaResourceBundle.getAdminI18NString(
					context, previousKey, strPreviousValue, language);
			if (strPreviousValueTmp.startsWith("emxFrame")) {
				strPreviousValueTmp = strPreviousValue;
			}
			values.put("PreviousValue", strPreviousValueTmp);

			break;
		// The attribute name from findFields is opened as an AttributeType; any failure in opening
		// or checking it is ignored and the values are still localized.
		case ATTRIBUTE:
			AttributeType attType = null;
			try {
				attType = new AttributeType(strItem);
				if (attType != null) {
					attType.open(context);
					// The break leaves the whole switch, so a hidden attribute keeps its raw
					// values and gets only the Hidden marker.
					if (attType.isHidden()) {
						attType.close(context);
						values.put("Hidden", "yes");
						break;
					}
					attType.close(context);
				}
			} catch (Exception ex) {

			}

			// Range values are translated per attribute; an unresolved translation, recognized by
			// the "emxFrame" prefix, falls back to the trimmed new value.
			strNewValueTmp = EnoviaResourceBundle.getRangeI18NString(context,
					strItem, strNewValue, language);
			if (strNewValueTmp.startsWith("emxFrame")) {
				strNewValueTmp = strNewValue;
			}
			values.put("NewValue", strNewValueTmp);

			strPreviousValueTmp = EnoviaResourceBundle.getRangeI18NString(
					context, strItem, strPreviousValue, language);
			if (strPreviousValueTmp.startsWith("emxFrame")) {
				strPreviousValueTmp = values.get("PreviousValue");
			}
			values.put("PreviousValue", strPreviousValueTmp);

			// The attribute's display name replaces Item, or the raw name remains when no
			// translation exists.
			strItem = EnoviaResourceBundle.getAttributeI18NString(context,
					strItem, language);
			if (strItem.startsWith("emxFrame")) {
				strItem = values.get("Item");
			}
			values.put("Item", strItem);
			break;
		case RELATIONSHIP:
			String fromType = MqlUtil
					.mqlCommand(context, "print relationship $1  select $2 dump $3", false, new String[] {
									strItem, "fromtype", "|" });
			String toType = MqlUtil
					.mqlCommand(context, "print relationship $1  select $2 dump $3", false, new String[] {
									strItem, "totype", "|" });
			String relTypeKey = "";
			String name = "";
			String id = "";
			String strRelNewValue = values.get("NewValue");

			if (strRelNewValue.contains(fromType)) {
			}
			if ("to".equals(values.get("Direction"))) {
				relTypeKey = "Foreside";
			} else {
				relTypeKey = "Backside";
			}

			// The label key joins "emxFramework.Relationship" and the relationship name with
			// underscores and no separator, so "My Rel" is looked up as
			// "emxFramework.RelationshipMy_Rel"; an unresolved result starting with "emxFramework"
			// keeps the raw name.
			String strRel = EnoviaResourceBundle.getProperty(context,
					"emxFrameworkStringResource", context.getLocale(),
					"emxFramework.Relationship" + strItem.replaceAll(" ", "_"));
			if (strRel.startsWith("emxFramework")) {
				strRel = strItem;
			}
			values.put("Item", strRel);
			values.put("NewValue", strNewValue);
			values.put("id", id);

			break;
		// Comment entries, including those matched by the create pattern, pass through with the
		// trimmed values.
		case COMMENT:
			values.put("Item", strItem);
			values.put("NewValue", strNewValue);
			values.put("PreviousValue", strPreviousValue);
			break;
		case OTHER:
			values.put("Item", strItem);
			values.put("NewValue", strNewValue);
			values.put("PreviousValue", strPreviousValue);
			break;
		default:
			break;

		}

		return values;
	}

	/**
	 * Tries each regex in HashMap iteration order and fills values from the first case whose rules
	 * are met, returning its key. Since "Color: Red was: Blue" matches both the attribute and the
	 * Other pattern, that iteration order decides which fields come back. The comment and create
	 * patterns are tried only after the loop.
	 */
	private String findFields(String description,
			HashMap<String, String> values, String action) {
		Matcher matcher1;
		for (String key : patternsDescriptionRegexes.keySet()) {
			Pattern pattern = patternsDescriptionRegexes.get(key);
			description = description.trim();
			matcher1 = pattern.matcher(description.trim());
			if (matcher1.matches()) {
				// A Comment or Create key that matches reaches the switch's default and the loop
				// moves on, so those two patterns act only in the fallbacks below.
				if (key.equals(PatternsDescriptionKeywords.COMMENT))
					continue;

				PatternsDescriptionKeywords descriptionKeywords = PatternsDescriptionKeywords
						.valueOfPattern(key);
				switch (descriptionKeywords) {
				case POLICY:
				case OWNER:
					// Each groupCount guard equals or sits below the group count of the current
					// pattern, so the guards always pass; they must be revised along with any
					// pattern change.
					if (matcher1.groupCount() < 3)
						continue;

					values.put("NewValue",
							matcher1.group(1) == null ? "" : matcher1.group(1)
									.trim());
					values.put("PreviousValue",
							matcher1.group(2) == null ? "" : matcher1.group(2)
									.trim());
					values.put("Item", key);
					return key;

				// For "Color: Red was: Blue" group 2 gives Item "Color", group 3 NewValue "Red"
				// and group 5 PreviousValue "Blue" after trimming.
				case ATTRIBUTE:
					if (matcher1.groupCount() < 7)
						continue;

					values.put("Item", matcher1.group(2) != null ? matcher1
							.group(2).trim() : "");
					values.put("NewValue", matcher1.group(3) != null ? matcher1
							.group(3).trim() : "");
					values.put("PreviousValue",
							matcher1.group(5) != null ? matcher1.group(5)
									.trim() : "");
					return key;

				case RELATIONSHIP:
					// Relationship text is accepted only when the action passed in equals
					// "connect" or "disconnect" ignoring case; other actions let the loop
					// continue.
					if ((!action.equalsIgnoreCase("connect") && !action
							.equalsIgnoreCase("disconnect"))
							|| matcher1.groupCount() < 4)
						continue;

					values.put("Item",
							matcher1.group(1) == null ? "" : matcher1.group(1)
									.trim());
					values.put("Direction",
							matcher1.group(2) == null ? "" : matcher1.group(2)
									.trim());
					values.put("NewValue",
							matcher1.group(3) == null ? "" : matcher1.group(3)
									.trim());
					return key;
				// For the three-part form "a: b: c", Item is "a", PreviousValue "b" and NewValue
				// "c".
				case OTHER:
					if (matcher1.groupCount() < 3)
						continue;

					values.put("NewValue",
							matcher1.group(3) == null ? "" : matcher1.group(3)
									.trim());
					values.put("PreviousValue",
							matcher1.group(2) == null ? "" : matcher1.group(2)
									.trim());
					values.put("Item",
							matcher1.group(1) == null ? "" : matcher1.group(1)
									.trim());
					return key;

				// These entries carry a single value, and Item is set to the keyword itself, such
				// as "interface".
				case INTERFACE:
				case DESCRIPTION:
				case SIGNATURE:
					if (matcher1.groupCount() < 2)
						continue;

					values.put("NewValue",
							matcher1.group(1) == null ? "" : matcher1.group(1)
									.trim());
					values.put("Item", key);
					return key;

				// "name: A was: B revision: 1 was: 0" gives NewValue "A 1" and PreviousValue "B
				// 0", pairing each name with its revision.
				case NAME:
					if (matcher1.groupCount() < 5)
						continue;

					values.put("NewValue",
							(matcher1.group(1) == null ? "" : matcher1
									.group(1).trim())
									+ " "
									+ (matcher1.group(3) == null ? "" : matcher1
											.group(3).trim()));
					values.put("PreviousValue",
							(matcher1.group(2) == null ? "" : matcher1
									.group(2).trim())
									+ " "
									+ (matcher1.group(4) == null ? "" : matcher1
											.group(4).trim()));
					return key;
				default:
					break;
				}
			}

		}

		Pattern patter1 = patternsDescriptionRegexes
				.get(PatternsDescriptionKeywords.COMMENT.toStringPattern());
		// The comment pattern is greedy on its first group, so "a: b: c" gives Item "a: b" and
		// NewValue "c".
		matcher1 = patter1.matcher(description.trim());
		if (matcher1.matches()) {
			if (matcher1.groupCount() < 2)
				return "";

			values.put("NewValue",
					matcher1.group(2) == null ? "" : matcher1.group(2).trim());
			values.put("PreviousValue", "");
			values.put("Item",
					matcher1.group(1) == null ? "" : matcher1.group(1).trim());
			return PatternsDescriptionKeywords.COMMENT.toStringPattern();
		}
		Pattern patter2 = patternsDescriptionRegexes
				.get(PatternsDescriptionKeywords.CREATE.toStringPattern());

		Matcher matcher2 = patter2.matcher(description.trim());

		// The create pattern matches text ending in ":", and Item keeps everything before the last
		// colon.
		if (matcher2.matches()) {
			if (matcher2.groupCount() < 1)
				return "";

			values.put("NewValue", "");
			values.put("PreviousValue", "");
			values.put("Item",
					matcher2.group(1) == null ? "" : matcher2.group(1).trim());
			// A create match returns the Comment key, so decryptDescription passes its values
			// through the COMMENT case.
			return PatternsDescriptionKeywords.COMMENT.toStringPattern();
		}
		return "";
	}

	/**
	 * Maps each keyword's pattern text to its compiled regex; the keys must equal the enum's
	 * pattern strings because both findFields and valueOfPattern look entries up by that text.
	 * NOTHING has no entry.
	 */
	private static final HashMap<String, Pattern> patternsDescriptionRegexes = new HashMap<String, Pattern>() {
		// Needed because the double-brace initializer makes an anonymous subclass of the
		// serializable HashMap.
		private static final long serialVersionUID = 1L;

		{
			// Every pattern is used with matches(), so it must cover the whole trimmed
			// description, not just a part.
			put(PatternsDescriptionKeywords.NAME.toStringPattern(), Pattern
					.compile("name:\\s(.*)was:\\s(.*)revision:(.*)\\swas:((.*))"));
			put(PatternsDescriptionKeywords.INTERFACE.toStringPattern(),
					Pattern.compile("interface:\\s((.*))"));
			put(PatternsDescriptionKeywords.SIGNATURE.toStringPattern(),
					Pattern.compile("signature:\\s((\\n|.)*)"));
			put(PatternsDescriptionKeywords.POLICY.toStringPattern(), Pattern
					.compile("policy:\\s(.*)was:\\s((.*))"));
			put(PatternsDescriptionKeywords.OWNER.toStringPattern(), Pattern
					.compile("owner:\\s(.*)was:\\s((.*))"));
			put(PatternsDescriptionKeywords.DESCRIPTION.toStringPattern(),
					Pattern.compile("description:\\s((\\n|.)*)"));
			// The lookahead rejects descriptions starting with owner, description or policy, and
			// (\n|.) lets values span line breaks.
			put(PatternsDescriptionKeywords.ATTRIBUTE.toStringPattern(),
					Pattern.compile("(?!(owner|description|policy))(.*?):\\s((\\n|.)*)\\swas:((\\s(\\n|.)*)|$)"));
			// The first group is greedy, so the last " to " or " from " splits the text: "My Rel
			// to Part A" gives Item "My Rel", Direction "to" and NewValue "Part A".
			put(PatternsDescriptionKeywords.RELATIONSHIP.toStringPattern(),
					Pattern.compile("(.*)\\s(to|from)\\s((.)*)"));
			put(PatternsDescriptionKeywords.COMMENT.toStringPattern(),
					Pattern.compile("(.*):\\s(.*)"));
			put(PatternsDescriptionKeywords.CREATE.toStringPattern(),
					Pattern.compile("(.*):"));
			put(PatternsDescriptionKeywords.OTHER.toStringPattern(),
					Pattern.compile("(.*):\\s(.*):\\s(.*)"));
		}
	};

	/**
	 * Pairs each description category with the text used as its regex key and as the return value
	 * of findFields; the texts are case-sensitive, as in "Comment" against "policy".
	 */
	public enum PatternsDescriptionKeywords {
		INTERFACE("interface"), SIGNATURE("signature"), POLICY("policy"), OWNER(
				"owner"), DESCRIPTION("description"), ATTRIBUTE("attribute"), RELATIONSHIP(
				"relationship"), NAME("name"), NOTHING("")

		, COMMENT("Comment"), OTHER("Other"), CREATE("Create");

		/**
		 * The pattern text is fixed per constant and never changes after construction.
		 */
		private final String ptr;

		private PatternsDescriptionKeywords(String p) {
			this.ptr = p;
		}

		public String toStringPattern() {
			return this.ptr;
		}

		/**
		 * Compares the exact text against each constant in declaration order, so "" gives NOTHING.
		 */
		public static PatternsDescriptionKeywords valueOfPattern(String str) {
			for (PatternsDescriptionKeywords pattern : PatternsDescriptionKeywords
					.values()) {
				if (pattern.toStringPattern().equals(str)) {
					return pattern;
				}
			}
			// Unknown text yields null, which would fail in a switch over the result.
			return null;
		}
	}

	/**
	 * Names how far eventDate lies before actualDate using calendar fields in the default time
	 * zone and locale, returning a localized label such as today, yesterday, this week, last week,
	 * two weeks ago, last month or older.
	 */
	public static String findPeriod(Context context, Date actualDate,
			Date eventDate) {
		Calendar calActual = Calendar.getInstance();
		calActual.setTime(actualDate);

		Calendar calEvent = Calendar.getInstance();
		calEvent.setTime(eventDate);

		// Differences are taken field by field within each year, so they can be negative when the
		// event lies after the actual date.
		int iMonth = calActual.get(Calendar.MONTH)
				- calEvent.get(Calendar.MONTH);
		int iWeek = calActual.get(Calendar.WEEK_OF_YEAR)
				- calEvent.get(Calendar.WEEK_OF_YEAR);
		int iDay = calActual.get(Calendar.DAY_OF_YEAR)
				- calEvent.get(Calendar.DAY_OF_YEAR);
		String PeriodName = "";
		// Same year with a month gap of 0 or 1: a day gap of 10 with a week gap of 1 gives
		// LastWeek, while an event two months back skips this branch and ends as older.
		if ((calActual.get(Calendar.YEAR) == calEvent.get(Calendar.YEAR))
				&& ((iMonth == 1) || (iMonth == 0))) {
			// Day gaps other than 0 or 1, including negative ones, fall through to the week test,
			// where weeks 2 and 3 both count as two weeks ago and any other gap counts as last
			// month.
			switch (iDay) {
			case 0:
				PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.Today");
				break;
			case 1:
				PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.Yesterday");
				break;
			default:

				switch (iWeek) {
				case 0:
					PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.ThisWeek");
					break;
				case 1:
					PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.LastWeek");
					break;
				case 2:
				case 3:
					PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.TwoWeeksAgo");
					break;
				default:
					PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.LastMonth");
					break;
				}

			}

		} else if ((calActual.get(Calendar.YEAR)
				- calEvent.get(Calendar.YEAR) == 1)) {
			// Across a year boundary the checks run in order: the first day against the last day
			// of the previous year, the same week number, the first week against the last, two or
			// three weeks back, and January against December, each needing the earlier checks to
			// fail.
			if (calActual.get(Calendar.DAY_OF_YEAR) == calActual
					.getActualMinimum(Calendar.DAY_OF_YEAR)
					&& calEvent.get(Calendar.DAY_OF_YEAR) == calEvent
							.getActualMaximum(Calendar.DAY_OF_YEAR))
				PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.Yesterday");
			else if (iWeek == 0)
				PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.ThisWeek");
			else if (calActual.get(Calendar.WEEK_OF_YEAR) == calActual
					.getActualMinimum(Calendar.WEEK_OF_YEAR)
					&& calEvent.get(Calendar.WEEK_OF_YEAR) == calEvent
							.getActualMaximum(Calendar.WEEK_OF_YEAR))
				PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.LastWeek");
			else if ((calActual.get(Calendar.WEEK_OF_YEAR) == calActual
					.getActualMinimum(Calendar.WEEK_OF_YEAR))
					&& ((calEvent.get(Calendar.WEEK_OF_YEAR) == (calEvent
							.getActualMaximum(Calendar.WEEK_OF_YEAR) - 1)) || (calEvent
							.get(Calendar.WEEK_OF_YEAR) == (calEvent
							.getActualMaximum(Calendar.WEEK_OF_YEAR) - 2))))
				PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.TwoWeeksAgo");
			else if (calActual.get(Calendar.MONTH) == calActual
					.getActualMinimum(Calendar.MONTH)
					&& calEvent.get(Calendar.MONTH) == calEvent
							.getActualMaximum(Calendar.MONTH))
				PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.LastMonth");
			else
				PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.older");
		} else {
			// Gaps of two or more years, and events in a later year, are always labelled older.
			PeriodName = EnoviaResourceBundle.getProperty(context, "enoAuditTrailStringResource", context.getLocale(), "enoAuditTrail.Period.older");
		}
		return PeriodName;
	}

	/**
	 * Packs one table row with eleven keys; the date argument is stored under "time", and every
	 * caller passes id and name as empty strings except for header rows.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> populateHistoryData(String id, String name,
			String user, String state, String date, String description,
			String action, String Period, String Item, String PreviousValue,
			String NewValue) {
		Map tempMapHistData = new HashMap();
		tempMapHistData.put("id", id);
		tempMapHistData.put("name", name);
		tempMapHistData.put("time", date);
		tempMapHistData.put("user", user);
		tempMapHistData.put("state", state);
		tempMapHistData.put("description", description);
		tempMapHistData.put("action", action);
		tempMapHistData.put("Item", Item);
		tempMapHistData.put("PreviousValue", PreviousValue);
		tempMapHistData.put("NewValue", NewValue);
		tempMapHistData.put("Period", Period);

		return tempMapHistData;
	}

}
