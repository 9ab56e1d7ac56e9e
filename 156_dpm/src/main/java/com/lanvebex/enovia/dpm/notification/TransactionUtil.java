/*
 * Parses raw transaction history text into a map from event name to a four-slot field array, and
 * fetches a fixed set of select values for the business object that the history names.
 * parseHistory keeps the text after the first "history=" marker, splits it into newline records,
 * and cuts user, time and state out of each one. It folds modify, connect and disconnect events
 * into compound keys, then logs the map through printHistory. getObjectData takes the object id
 * from the first line of the text, builds the select list with _getSelects, and prints the object
 * between a context push and pop.
 */
package com.lanvebex.enovia.dpm.notification;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionUtil {


	// QUERY
	public static final String SELECT_PROXY_ID = "attribute[ProxyItem.Proxy_Id]";
	public static final String SELECT_PROXY_MODIFIED = "attribute[ProxyItem.Proxy_Modified]";
	public static final String SELECT_PROXY_SERVICE = "attribute[ProxyItem.Proxy_Service]";
	public static final String SELECT_PROXY_STATE = "attribute[ProxyItem.Proxy_State]";
	public static final String SELECT_PROXY_TENANT = "attribute[ProxyItem.Proxy_Tenant]";
	public static final String SELECT_PROXY_TITLE = "attribute[ProxyItem.Proxy_Title]";
	public static final String SELECT_PROXY_URL = "attribute[ProxyItem.Proxy_URL]";
	/**
	 * Of these selects, only this one and SELECT_PROXY_TITLE feed the list built in _getSelects.
	 */
	public static final String SELECT_PHYSICALID = "physicalid";
	
	final static Logger lOGGER = LoggerFactory.getLogger(TransactionUtil.class); 

	/**
	 * The substring calls in parseHistory rely on the user, time and state markers appearing in
	 * that order within each record.
	 */
	static String TRANS_HISTORY_RECORD_MULTIPLE_DATA_DELIMITER = ",";
	static String TRANS_HISTORY_RECORD_DELIMITER = "\n";
	static String TRANS_HISTORY_OBJECT_DELIMITER = "id=";
	static String TRANS_HISTORY_TYPE_DELIMITER = "type=";
	static String TRANS_HISTORY_HISTORY_START_DELIMITER = "history=";
	static String TRANS_HISTORY_USER_DELIMITER = "- user: ";
	static String TRANS_HISTORY_TIME_DELIMITER = "time: ";
	static String TRANS_HISTORY_STATE_DELIMITER = "state: ";
	static String TRANS_HISTORY_TIME_DELIMITER1 = "AM";
	static String TRANS_HISTORY_TIME_DELIMITER2 = "PM";

	static String DEFAULT_DATE_FORMAT = "moy/dom/yr4 h12:min:sec mer";


	/**
	 * Parses raw history string information and converts it to string array (field)
	 */
	protected Map<String,String[]> parseHistory(Context context, String pHistory) throws Exception {
		
		lOGGER.debug(String.format("\nRaw Transaction History:\n*********\n%s*********\n", pHistory));

		// Index 1 keeps only the text between the first and any second "history=" marker; if the
		// marker is absent, this throws ArrayIndexOutOfBoundsException. split drops trailing empty
		// strings, so a final newline adds no record.
		String[] records = pHistory.split(TRANS_HISTORY_HISTORY_START_DELIMITER)[1].split(TRANS_HISTORY_RECORD_DELIMITER);

		Map<String,String[]> history = new HashMap<String,String[]>();

		// These buffers outlive single records, so each connect or disconnect record's field[3]
		// holds a comma-joined list of every such entry parsed so far.
		StringBuffer mv_connectData = new StringBuffer();
		StringBuffer mv_disconnectData = new StringBuffer();


		for (int i = 0; i < records.length; i++) {

			// Slots are: [0] user, [1] time, [2] the first word of the state text, and [3] the
			// rest of that text, or the accumulated connect/disconnect list.
			String[] field = new String[4];
			String record = records[i];

			int indexUser = 0;
			int indexTime = 0;
			int indexState = 0;

			indexUser = record.indexOf(TRANS_HISTORY_USER_DELIMITER);
			indexTime = record.indexOf(TRANS_HISTORY_TIME_DELIMITER);
			indexState = record.indexOf(TRANS_HISTORY_STATE_DELIMITER);

			// If a record lacks any marker, indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException; a blank line in the middle of the history does this
			// too.
			String eventName = record.substring(0, indexUser).trim();
			field[0] = record.substring((indexUser + TRANS_HISTORY_USER_DELIMITER.length()), indexTime);
			field[1] = record.substring((indexTime + TRANS_HISTORY_TIME_DELIMITER.length()), indexState);

			String stateInfo = record.substring((indexState + TRANS_HISTORY_STATE_DELIMITER.length()));

			// For stateInfo "Draft Title: New", field[2] is "Draft" and field[3] is "Title: New".
			// With no space, field[3] stays null.
			int index = stateInfo.indexOf(" ");

			if (index == -1) {
				field[2] = stateInfo;
			} else {
				field[2] = stateInfo.substring(0, index);
				field[3] = stateInfo.substring((index + 1)).trim();
				
			}

			
			if ("modify".equalsIgnoreCase(eventName)) {

				// The attribute name is the text between the first space and the first colon, with
				// spaces removed, so "Draft Due Date: x" gives the key "modify_DueDate". A missing
				// colon makes substring throw.
				String attr = stateInfo.substring(index + 1, stateInfo.indexOf(':')).trim();
				eventName = String.format("%s_%s", eventName, attr.replaceAll(" ", ""));

			}

			// For "connect Assigned Risk from Person", eventKey is "connect", field[3] becomes
			// "Assigned Risk from Person", and the key becomes "connect_AssignedRisk".
			// "disconnect" does not start with "connect", so at most one branch runs.
			if (eventName.startsWith("connect") || eventName.startsWith("disconnect")) {
				
				final String eventKey = eventName.substring(0, eventName.indexOf(" "));
				String str = eventName.replace(eventKey, "");
				field[3] = str.trim();

				if (eventName.startsWith("connect")) {
					
					if (mv_connectData.length() > 0) { 
						
						mv_connectData.append(TRANS_HISTORY_RECORD_MULTIPLE_DATA_DELIMITER); 
					
					}
					
					mv_connectData.append(field[3]);
					
					field[3] = mv_connectData.toString();
				}

				if (eventName.startsWith("disconnect")) { 
					
					if (mv_disconnectData.length() > 0) { 
						
						mv_disconnectData.append(TRANS_HISTORY_RECORD_MULTIPLE_DATA_DELIMITER); 
					
					}
					
					mv_disconnectData.append(field[3]);
					
					field[3] = mv_disconnectData.toString();
				
				}

				// The relationship name ends before " from ", or before " to " if there is no "
				// from ". If neither appears, substring(0, -1) throws.
				int fromToPos = str.indexOf(" from ");
				
				if (fromToPos == -1) { 
					
					fromToPos = str.indexOf(" to "); 
				
				}

				String eventFromTo = str.substring(0, fromToPos).trim();
				
				eventName = String.format("%s_%s", eventKey, eventFromTo.replaceAll(" ", ""));

			}

			// Records that share a key overwrite earlier ones, so only the last modify of an
			// attribute survives. For connect and disconnect keys, the surviving field[3] still
			// carries the accumulated list.
			history.put(eventName, field);

		}

		printHistory(history);

		return history;

	}


	/**
	 * Retrieve the pertinent business object for this event.
	 */
	protected Dataobject getObjectData(Context context, String pHistory) throws FoundationException {

		Dataobject pObjectData = new Dataobject();

		// The first line is expected to be "id=..." and the second "type=..."; replace strips
		// every occurrence of the marker, not just a leading one.
		String[] records = pHistory.split(TRANS_HISTORY_RECORD_DELIMITER);

		String objectId = records[0].replace(TRANS_HISTORY_OBJECT_DELIMITER, "");

		String objectType = records[1].replace(TRANS_HISTORY_TYPE_DELIMITER, "");

		pObjectData.setId(objectId);

		List<Selectable> selects = _getSelects(context);

		// The push must be matched by the pop below; the pop runs in a finally block so it also
		// happens when print throws.
		ContextUtil.pushContext(context);

		Dataobject ObjectData;
		try {
			// The returned Dataobject, not pObjectData, carries the select values.
			ObjectData = ObjectUtil.print(context, pObjectData, null/*FilterBy*/, selects, false);
		} finally {
			ContextUtil.popContext(context);
		}

		return (ObjectData);

	}


	private List<Selectable> _getSelects(Context context) {
		
		
		// This expression reads the proxy title of the object on the from side of the incoming
		// Risk relationship.
		String SELECT_CONTEXT_TITLE = "to[Risk].from." + SELECT_PROXY_TITLE;

		List<Selectable> selects = new ArrayList<Selectable>(12);

		// In each Select, the first argument is a label and the second is a bus select expression.
		// Expressions beginning with to[...] or from[...] follow that relationship to the object
		// at its other end.
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("physicalid", SELECT_PHYSICALID, ExpressionType.BUS, (Format) null, false));
		
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("type", "type", ExpressionType.BUS, (Format) null, false));
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("name", "name", ExpressionType.BUS, (Format) null, false));
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("current", "current", ExpressionType.BUS, (Format) null, false));
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("owner", "owner", ExpressionType.BUS, (Format) null, false));
		
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("proxy_title", SELECT_CONTEXT_TITLE, ExpressionType.BUS, (Format) null, false));
		
		
		
		// Context - the object connected through the Risk relationship
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("context_name", "to[Risk].from.name", ExpressionType.BUS, (Format) null, false));
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("context_type", "to[Risk].from.type", ExpressionType.BUS, (Format) null, false));
		
		// Get the assignee.
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("assignee_id", "to[Assigned Risk].from.id", ExpressionType.BUS, (Format) null, false));
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("assignee_name", "to[Assigned Risk].from.name", ExpressionType.BUS, (Format) null, false));
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("assignee_first", "to[Assigned Risk].from.attribute[First Name]", ExpressionType.BUS, (Format) null, false));
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("assignee_last", "to[Assigned Risk].from.attribute[Last Name]", ExpressionType.BUS, (Format) null, false));
		
		// Informed users.
		selects.add(new com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select("informed", "from[Informed User].to.name", ExpressionType.BUS, (Format) null, false));
		
		
		return (selects);
		
		
	}

	/**
	 * Prints each key and its four slots at debug level in HashMap iteration order; unset slots
	 * are formatted as "null".
	 */
	private void printHistory(Map<String,String[]> pHistory) {
		
		for (String key : pHistory.keySet()) {
			
			String eventName = key;
			
			String[] field = pHistory.get(key);
			
			lOGGER.debug(String.format("\nEvent:  %s", eventName));
			
			for (int j = 0; j < field.length; j++) {
				
				lOGGER.debug(String.format("Data: %s", field[j]));
				
			}
			
		}
		
		
	}

}
