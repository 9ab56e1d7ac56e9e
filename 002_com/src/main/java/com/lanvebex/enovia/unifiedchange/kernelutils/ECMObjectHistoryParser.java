/*
 * Reads an object's history as XML entries, parses each into a record and counts how often a given
 * state was reached. parseHistory must run before numberOfTimesStateWasReached; until then the
 * list is empty and every count is 0. Each parseHistory call appends to the same list without
 * clearing it, so parsing twice doubles every count.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ECMObjectHistoryParser {

	/**
	 * Holds the fields of one history entry; any field is null when its tag was absent from the
	 * entry.
	 */
	private class HistoryLineDetails {
		public Date _date = null;
		public String _event = null;
		public String _agent = null;
		public String _state = null;
		public String _replaces = null;
		public boolean _isStateReachingLine = false;

		public HistoryLineDetails(Date pDate, String pEvent, String pAgent, String pState, String pReplaces) {

			_log.trace("HistoryLineDetails constructor starts date:{}, event:{}, agent:{}, state:{}, replaces:{}", new Object[] { pDate, pEvent, pAgent, pState,pReplaces });
			this._date = pDate;
			this._event = pEvent;
			this._agent = pAgent;
			this._state = pState;
			this._replaces = pReplaces;

			// Only create, promote, demote and modifyState entries count as reaching a state, and
			// the event names must match exactly, including case.
			if (this._event != null && !this._event.isBlank() && (this._event.equals("create") || this._event.equals("promote") || this._event.equals("demote") || this._event.equals("modifyState"))) {
				this._isStateReachingLine = true;
			}

		}

	}

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/**
	 * The trailing Z is matched as a literal character, so timestamps are read in the JVM's
	 * default time zone; a datetime in another shape makes parse throw and aborts the whole
	 * parseHistory call.
	 */
	DateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	
	private String _objectIdentifier = null;

	private List<HistoryLineDetails> _historyEntries = new ArrayList<>();

	public ECMObjectHistoryParser(String pObjectIdentifier) {
		this._objectIdentifier = pObjectIdentifier;

	}

	/**
	 * The identifier is used directly as a business object id; the select returns one XML string
	 * per history entry.
	 */
	public void parseHistory(Context pContext) throws Exception {
		BusinessObject wBusinessObject = new BusinessObject(this._objectIdentifier);
		StringList lBusSelect = new StringList();
		lBusSelect.add("history.xml");

		BusinessObjectWithSelect wBowSelect = wBusinessObject.select(pContext, lBusSelect, false);

		StringList historyEntries = wBowSelect.getSelectDataList("history.xml");
		_log.trace("historyEntries: {}", historyEntries);

		for (Iterator<String> iterator = historyEntries.iterator(); iterator.hasNext();) {
			String historyEntry = (String) iterator.next();
			parseAndStoreHistoryEntry(historyEntry);
		}

	}

	/**
	 * Example: entries create into A, promote to B and demote back to A give 2 for A and 1 for B;
	 * a null state name throws NullPointerException on the equals call.
	 */
	public int numberOfTimesStateWasReached(String pStatePhysicalName) throws Exception {
		int wReached = 0;
		_log.trace("numberOfTimesStateWasReached starts for statePhysicalName: {}", pStatePhysicalName);

		for (Iterator<HistoryLineDetails> iterator = this._historyEntries.iterator(); iterator.hasNext();) {
			HistoryLineDetails historyLine = (HistoryLineDetails) iterator.next();
			if (historyLine._isStateReachingLine) {
				if (pStatePhysicalName.equals(historyLine._state)) {
					wReached ++;
				}
			}
		}
		_log.trace("numberOfTimesStateWasReached ends for statePhysicalName: {}, ret: {}",pStatePhysicalName,wReached);
		return wReached;
	}

	/**
	 * Takes only the first element of each tag anywhere in the entry, so repeated tags after the
	 * first are ignored.
	 */
	private void parseAndStoreHistoryEntry(String pHistoryEntry) throws Exception {
		_log.trace("parseAndStoreHistoryEntry starts for historyEntry: {}", pHistoryEntry);

		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
		// do not resolve external entities or DTDs
		f.setFeature("http://xml.org/sax/features/external-general-entities", false);
		f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = f.newDocumentBuilder();

		// Malformed XML throws here, and the entry is never stored.
		Document doc = builder.parse(new InputSource(new StringReader(pHistoryEntry)));

		NodeList dateTimeNodelist = doc.getElementsByTagName("datetime");
		NodeList agentNodelist = doc.getElementsByTagName("agent");
		NodeList eventNodelist = doc.getElementsByTagName("event");
		NodeList stateNameNodelist = doc.getElementsByTagName("stateName");
		NodeList replacesNodelist = doc.getElementsByTagName("replaces");

		Date history_date = null;
		String history_agent = null;
		String history_event = null;
		String history_state = null;
		String history_replaces = null;

		// Without a datetime tag the date stays null, and the entry is still stored and still
		// counted.
		if (dateTimeNodelist != null && dateTimeNodelist.getLength() >= 1) {
			Node dateNode = dateTimeNodelist.item(0);
			if (dateNode != null) {
				history_date = this._dateFormat.parse(dateNode.getTextContent());
			}
		}

		if (agentNodelist != null && agentNodelist.getLength() >= 1) {
			// getTextContent joins all text beneath the element, including text in any child
			// elements.
			history_agent = agentNodelist.item(0).getTextContent();
		}

		if (eventNodelist != null && eventNodelist.getLength() >= 1) {
			history_event = eventNodelist.item(0).getTextContent();
		}

		if (stateNameNodelist != null && stateNameNodelist.getLength() >= 1) {
			history_state = stateNameNodelist.item(0).getTextContent();
		}

		if (replacesNodelist != null && replacesNodelist.getLength() >= 1) {
			history_replaces = replacesNodelist.item(0).getTextContent();
		}

		HistoryLineDetails history = new HistoryLineDetails(history_date, history_event, history_agent, history_state, history_replaces);

		this._historyEntries.add(history);

		_log.trace("parseAndStoreHistoryEntry ends");
	}

}
