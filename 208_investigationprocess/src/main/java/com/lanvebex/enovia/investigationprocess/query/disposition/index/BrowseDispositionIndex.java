/*
 * Turns one federated search hit into a disposition browse record. parseDisposition creates the
 * record and hands each hit attribute to parseAttributeIntoBrowse. That method writes well-known
 * attributes into the inherited fields and files the others by attribute name in the inherited
 * additional selectables map. The two overridden getters read that map back by a selectable's
 * index name.
 */
package com.lanvebex.enovia.investigationprocess.query.disposition.index;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.query.disposition.BrowseDisposition;
import com.lanvebex.enovia.query.clause.XInvestigationRequestWhereDateClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionSelectables;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseDispositionIndex extends BrowseDisposition {

	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/**
	 * Private, so records of this type are only created by parseDisposition.
	 */
	private BrowseDispositionIndex() {
		super();
	}

	/**
	 * Returns null when the hit carries no attribute list, and the index query loop skips such
	 * nulls. A date attribute that does not parse aborts the whole hit with ParseException.
	 */
	public static BrowseDispositionIndex parseDisposition(JSONHit jsonHit) throws ParseException {
		_log.trace("parseIndexInvestigationRequest starts");
		if (jsonHit.attributes == null)
			return null;
		BrowseDispositionIndex browseIndexDisp = new BrowseDispositionIndex();
		// Attributes are handled in list order, so a repeated name overwrites the earlier field
		// value.
		for (JSONHit.HitAttribute attribute : (List<JSONHit.HitAttribute>) (List) jsonHit.attributes)
			parseAttributeIntoBrowse(browseIndexDisp, attribute);
		_log.trace("Browse : {}", browseIndexDisp);
		_log.trace("parseIndexInvestigationRequest end");
		return browseIndexDisp;
	}

	private static void parseAttributeIntoBrowse(BrowseDispositionIndex browseIndexDisp, JSONHit.HitAttribute attribute)
			throws ParseException {
		String attributeName = attribute.getName();
		_log.trace("attributeName {}", attributeName);

		String attributeFormat = attribute.getFormat();
		_log.trace("attributeFormat {}", attributeFormat);

		String attributeValue = attribute.getValue();
		_log.trace("attributeValue {}", attributeValue);

		// Only attributes whose format is "attribute" or "internal" are read; any other format is
		// dropped entirely and does not reach the map either.
		if (!attributeFormat.equals("attribute") && !attributeFormat.equals("internal"))
			return;

		// Known attributes are stored in their fields; the others are kept in the additional selectables map
		switch (attributeName) {
		case "mxid":
			browseIndexDisp._m1Id = attributeValue;
			return;

		case "physicalid":
			browseIndexDisp._physicalId = attributeValue;
			return;

		case "type":
			browseIndexDisp._type = attributeValue;
			return;

		// The name fills both the name and the title fields.
		case "name":
			browseIndexDisp._name = attributeValue;
			browseIndexDisp._title = attributeValue;
			return;

		case "policy_tag":
			browseIndexDisp._policy = attributeValue;
			return;

		case "current":
			browseIndexDisp._current = attributeValue;
			return;

		case "organization":
			browseIndexDisp._organization = attributeValue;
			return;

		case "project":
			browseIndexDisp._project = attributeValue;
			return;

		case "owner":
			browseIndexDisp._owner = attributeValue;
			return;

		case "originated":
			// Each parse uses its own copy of the shared formatter switched to GMT, so index dates
			// are read as UTC whatever the shared formatter holds.
			browseIndexDisp._originated = parseIndexDate(attributeValue);
			return;

		case "modified":
			browseIndexDisp._modified = parseIndexDate(attributeValue);
			return;

		case "description":
			browseIndexDisp._description = attributeValue;
			return;

		// Unlike the cases above, this one breaks rather than returns, so the taxonomy value also
		// lands in the map below. A value matching none of the five strings leaves the disposition
		// type as it was.
		case "flattenedtaxonomies":
			if (attributeValue.equals("interfaces/OOTB Fix Disposition")) {
				browseIndexDisp._dispositionType = DispositionType.FIX;
			} else if (attributeValue.equals("interfaces/OOTB Document Disposition")) {
				browseIndexDisp._dispositionType = DispositionType.DOCUMENT;
			} else if (attributeValue.equals("interfaces/OOTB NoFix Disposition")) {
				browseIndexDisp._dispositionType = DispositionType.NO_FIX;
			} else if (attributeValue.equals("interfaces/OOTB NotImpacted Disposition")) {
				browseIndexDisp._dispositionType = DispositionType.NOT_IMPACTED;
			} else if (attributeValue.equals("interfaces/OOTB None Disposition")) {
				browseIndexDisp._dispositionType = DispositionType.NONE;
			}
			break;

		default:
			break;
		}
		// Values for one name are appended in arrival order. A list is only created right before
		// its first add, so every list in the map holds at least one value.
		browseIndexDisp._otherSelectablesDataMap.putIfAbsent(attributeName, new ArrayList<>());
		browseIndexDisp._otherSelectablesDataMap.get(attributeName).add(attributeValue);

	}

	/**
	 * DateFormat is not thread-safe, so parsing on a clone keeps concurrent callers off the shared
	 * formatter's state. Text that does not match the pattern throws ParseException.
	 */
	private static Date parseIndexDate(String value) throws ParseException {
		DateFormat formatter = (DateFormat) XInvestigationRequestWhereDateClauses.DATE_FORMATTER_INDEX.clone();
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.parse(value);
	}

	@Override
	public String getAdditionalSelectable(XDispositionSelectables selectable) {
		List<String> data = this._otherSelectablesDataMap.get(selectable.getIndexSelectable());
		if (data == null)
			return null;
		return this._otherSelectablesDataMap.get(selectable.getIndexSelectable()).get(0);
	}

	@Override
	public Iterable<String> getAdditionalSelectableAsList(XDispositionSelectables selectable) {
		// Never returns null: an absent name yields a fresh empty list, and a present one yields
		// the stored list itself.
		return this._otherSelectablesDataMap.getOrDefault(selectable.getIndexSelectable(), new ArrayList<>());
	}
}
