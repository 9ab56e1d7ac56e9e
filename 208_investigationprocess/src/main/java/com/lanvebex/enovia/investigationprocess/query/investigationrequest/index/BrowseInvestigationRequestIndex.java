/*
 * Turns one search-index hit into a browse record for an investigation request.
 * parseInvestigationRequest creates an empty instance and passes each hit attribute to
 * parseAttributeIntoBrowse. That method copies known attribute names into fields inherited from
 * BrowseInvestigationRequest and files every other name in _otherSelectablesDataMap as a list of
 * values. The two getAdditionalSelectable methods read that map back by each selectable's index
 * name. Dates are parsed with a formatter shared through XInvestigationRequestWhereDateClauses,
 * which is locked while its time zone is set and used.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest.index;

import com.lanvebex.enovia.investigationprocess.query.investigationrequest.BrowseInvestigationRequest;
import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;
import com.lanvebex.enovia.query.clause.XInvestigationRequestWhereDateClauses;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.answer.JSONHit.HitAttribute;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseInvestigationRequestIndex extends BrowseInvestigationRequest {
	protected static final XLogger _log =  XLoggerFactory.getXLogger("InvestigationRequest"); 
	/**
	 * Private, so instances are only built by parseInvestigationRequest.
	 */
	private BrowseInvestigationRequestIndex () {
		super();
	}
	
	/**
	 * Returns null when the hit has no attribute list, so callers must check the result; a
	 * malformed date value throws ParseException and abandons the whole hit.
	 */
	public static BrowseInvestigationRequestIndex parseInvestigationRequest(JSONHit j) throws ParseException {
		_log.trace("parseIndexInvestigationRequest starts");
		if (j.attributes == null)
			return null;

		BrowseInvestigationRequestIndex b = new BrowseInvestigationRequestIndex();
		for (HitAttribute a : j.attributes) {
			parseAttributeIntoBrowse(b, a);
		}
		_log.trace("Browse : {}",b);
		_log.trace("parseIndexInvestigationRequest end");
		return b;
	}
	
	private static void parseAttributeIntoBrowse(BrowseInvestigationRequestIndex b, HitAttribute a) throws ParseException {
		String attributeName = a.getName();
		_log.trace("attributeName {}",attributeName);
		String attributeFormat = a.getFormat();
		_log.trace("attributeFormat {}",attributeFormat);
		String attributeValue = a.getValue();
		_log.trace("attributeValue {}",attributeValue);
		// Attributes of any other format are skipped entirely; a null format would throw
		// NullPointerException here, since equals is called on it.
		if (attributeFormat.equals("attribute") || attributeFormat.equals("internal")) {
			switch (attributeName) {
			case "physicalid":
				b._physicalId = attributeValue;
				break;
			case "mxid":
				b._m1Id = attributeValue;
				break;
			case "type":
				b._type = attributeValue;
				break;
			case "name":
				b._name = attributeValue;
				break;
			case "policy_tag":
				b._policy = attributeValue;
				break;
			case "current":
				b._current = attributeValue;
				break;
			case "organization":
				b._organization = attributeValue;
				break;
			case "project":
				b._project = attributeValue;
				break;
			case "owner":
				b._owner = attributeValue;
				break;
			case "originator":
				b._originator = attributeValue;
				break;
			case "ecm_ir_change_coordinator_name":
				b._coordinator = attributeValue;
				break;
			case "originated":
				// The formatter is shared, so the lock keeps another thread from changing its time
				// zone between setTimeZone and parse; index dates are read as GMT.
				synchronized (XInvestigationRequestWhereDateClauses.DATE_FORMATTER_INDEX) {
					XInvestigationRequestWhereDateClauses.DATE_FORMATTER_INDEX.setTimeZone(TimeZone.getTimeZone("GMT"));
					b._originated = XInvestigationRequestWhereDateClauses.DATE_FORMATTER_INDEX.parse(attributeValue);
				}
				break;
			case "modified":
				synchronized (XInvestigationRequestWhereDateClauses.DATE_FORMATTER_INDEX) {
					XInvestigationRequestWhereDateClauses.DATE_FORMATTER_INDEX.setTimeZone(TimeZone.getTimeZone("GMT"));
					b._modified = XInvestigationRequestWhereDateClauses.DATE_FORMATTER_INDEX.parse(attributeValue);
				}
				break;
			case "ds6w:label":
				b._title = attributeValue;
				break;
			case "description":
				b._description = attributeValue;
				break;
			case "ecm_ir_severity":
				b._severity = attributeValue;
				break;
			case "type_icon_url":
				b._typeIconUrl = attributeValue;
				break;
			case "preview_url":
				b._previewUrl = attributeValue;
				break;
			// Unlisted names accumulate in hit order, so two attributes named x with values a then
			// b give x -> [a, b].
			default:
				b._otherSelectablesDataMap.putIfAbsent(attributeName, new ArrayList<>());
				b._otherSelectablesDataMap.get(attributeName).add(attributeValue);
			}
		}
	}

	@Override
	public String getAdditionalSelectable(XInvestigationRequestSelectables selectable) {
		// Only the first value stored under the selectable's index name is returned, or null when
		// the hit carried no such attribute.
		List<String> indexSelectableList = _otherSelectablesDataMap.get(selectable.getIndexSelectable());
		if (indexSelectableList == null) {
			return null;
		} else {
			return indexSelectableList.get(0);
		}
	}

	@Override
	public Iterable<String> getAdditionalSelectableAsList(XInvestigationRequestSelectables selectable) {
		// A fresh empty list is returned when the name is absent, so callers can iterate without a
		// null check.
		return _otherSelectablesDataMap.getOrDefault(selectable.getIndexSelectable(), new ArrayList<String>());
	}
}
