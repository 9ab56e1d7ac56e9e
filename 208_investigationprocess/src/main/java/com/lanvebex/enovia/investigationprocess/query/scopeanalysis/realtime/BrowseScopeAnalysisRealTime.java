/*
 * Turns one queried business object's select data into a real-time browse record.
 * parseScopeAnalysis walks the object's selectable/value pairs and hands each to
 * parseAttributeIntoBrowse, which copies known keys into inherited fields, parses the two generic
 * date keys, and files every other key under a list in the inherited other-selectables map. The
 * two getters later read that map by the selectable's real-time key. Instances come only from
 * parseScopeAnalysis.
 */
package com.lanvebex.enovia.investigationprocess.query.scopeanalysis.realtime;

import com.lanvebex.enovia.investigationprocess.query.scopeanalysis.BrowseScopeAnalysis;
import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Browse extension that hold some additional attributes only available with real time query
 */
public class BrowseScopeAnalysisRealTime extends BrowseScopeAnalysis {

	/**
	 * Logger
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/**
	 * Private, so parseScopeAnalysis is the only way to build one.
	 */
	private BrowseScopeAnalysisRealTime() {}

	/**
	 * Build a browse item when selectables is the realtime selectables
	 * @param scopeAnalysisObject scopeAnalysis McpObject with select
	 * @return Browse with real time data
	 * @throws MatrixException
	 */
	public static BrowseScopeAnalysisRealTime parseScopeAnalysis(BusinessObjectWithSelect scopeAnalysisObject) throws MatrixException {

		_log.trace("parseScopeAnalysis starts");

		// A null object yields null rather than an empty browse, so callers must check the result.
		if (scopeAnalysisObject == null) {
			return null;
		}

		var browseInvestigationRequest = new BrowseScopeAnalysisRealTime();

		// The raw select-data map is cast without checking; a key or value that is not a String
		// fails with ClassCastException when passed on as a String.
		for (var entry : (Set<Map.Entry<String, String>>) (Set) scopeAnalysisObject.getSelectData().entrySet()) {
			parseAttributeIntoBrowse(browseInvestigationRequest, entry.getKey(), entry.getValue());
		}

		_log.trace("Browse : {}", browseInvestigationRequest);
		_log.trace("parseScopeAnalysis end");

		return browseInvestigationRequest;
	}

	private static void parseAttributeIntoBrowse(BrowseScopeAnalysisRealTime browse, String attributeName,
	                                             String attribute) throws MatrixException {
		_log.trace("attributeName {}", attributeName);
		_log.trace("attributeValue {}", attribute);

		// Keys must match the selectable strings exactly; a null key throws NullPointerException
		// from the string switch.
		switch (attributeName) {
			case "physicalid" -> browse._physicalId = attribute;
			case "id" -> browse._m1Id = attribute;
			case "type" -> browse._type = attribute;
			case "name" -> browse._name = attribute;
			case "policy" -> browse._policy = attribute;
			case "current" -> browse._current = attribute;
			case "organization" -> browse._organization = attribute;
			case "project" -> browse._project = attribute;
			case "owner" -> browse._owner = attribute;
			case "attribute[Originator]" -> browse._originator = attribute;
			case "from[Change Coordinator].to.name" -> browse._coordinator = attribute;
			// Any MatrixException from date parsing propagates out of parseScopeAnalysis and no
			// browse is returned.
			case "originated.generic" -> browse._originated = DateFormatUtil.parseGeneric(attribute);
			case "modified.generic" -> browse._modified = DateFormatUtil.parseGeneric(attribute);
			case "attribute[Title]" -> browse._title = attribute;
			case "description" -> browse._description = attribute;
			case "attribute[Severity]" -> browse._severity = attribute;

			/* Put in additional data map */
			default -> {
				// Creates the list on first use so the next line can append without a null check.
				browse._otherSelectablesDataMap.putIfAbsent(attributeName, new ArrayList<>());
				browse._otherSelectablesDataMap.get(attributeName).add(attribute);
			}
		}
	}

	/**
	 * Get the additional data associated with the selectable
	 * @param selectable selectable
	 * @return data
	 */
	@Override
	public String getAdditionalSelectable(XInvestigationRequestSelectables selectable) {
		// The lookup key is the selectable's real-time string, the same form stored by the default
		// branch when parsing.
		List<String> listOfStrings = _otherSelectablesDataMap.get(selectable.getRealTimeSelectable());
		if (listOfStrings == null) {
			// An absent selectable gives null here, not an empty string.
			return null;
		}

		// Only the first stored value is returned.
		return listOfStrings.get(0);
	}

	/**
	 * Get the additional data as string list
	 * @param selectable selectable
	 * @return string list data
	 */
	@Override
	public Iterable<String> getAdditionalSelectableAsList(XInvestigationRequestSelectables selectable) {
		// An absent selectable gives a new empty list rather than null, unlike
		// getAdditionalSelectable.
		return _otherSelectablesDataMap.getOrDefault(selectable.getRealTimeSelectable(), new ArrayList<>());
	}
}
