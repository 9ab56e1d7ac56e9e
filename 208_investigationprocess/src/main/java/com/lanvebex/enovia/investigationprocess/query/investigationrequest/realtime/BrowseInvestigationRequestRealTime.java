/*
 * Turns one query result row, a business object with its select data, into a browse object for an
 * investigation request. parseInvestigationRequest creates an empty instance and passes each
 * select key and value to parseAttributeIntoBrowse. That method copies known keys into fields,
 * parses the two date keys, and stores any other key in a map of value lists. The two overridden
 * getters read that map by the selectable's real-time key, so they only see keys that reached the
 * default branch.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest.realtime;

import com.lanvebex.enovia.investigationprocess.query.investigationrequest.BrowseInvestigationRequest;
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

public class BrowseInvestigationRequestRealTime extends BrowseInvestigationRequest {

    protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");


    /**
     * private constructor, instances are created through parseInvestigationRequest
     *
     */
    private BrowseInvestigationRequestRealTime() {
    }


    /**
     * parse the Investigation Request based on the BusinessObjectWithSelect returned from the query
     * @param busInvestigationRequest mx busObject
     * @return the parsed investigation request
     * @throws MatrixException in case of error
     */
    public static BrowseInvestigationRequestRealTime parseInvestigationRequest(final BusinessObjectWithSelect busInvestigationRequest) throws MatrixException {
        _log.trace("parseInvestigationRequest starts");
        // A null row yields null rather than an exception; the caller in the query class skips
        // null results.
        if (busInvestigationRequest == null) {
            return null;
        }

        BrowseInvestigationRequestRealTime investigationRequest = new BrowseInvestigationRequestRealTime();

        // Select data arrives as a map keyed by the select expression, so each key is seen once
        // per row and each field is set at most once.
        Set<Map.Entry<String, String>> selectDataSet = busInvestigationRequest.getSelectData().entrySet();
        for (Map.Entry<String, String> attribute : selectDataSet) {
            parseAttributeIntoBrowse(investigationRequest, attribute.getKey(), attribute.getValue());
        }

        _log.trace("Browse : {}", investigationRequest);
        _log.trace("parseInvestigationRequest end");
        return investigationRequest;
    }


    /**
     * set the attribute retrieved in the ResultSet into the BrowseInvestigationRequestRealTime object
     * @param irObject the object to fill
     * @param key the attributeName
     * @param value the value
     * @throws MatrixException in case of error
     */
    private static void parseAttributeIntoBrowse(final BrowseInvestigationRequestRealTime irObject, final String key, final String value) throws MatrixException {
        _log.trace("attributeName {}", key);
        _log.trace("attributeValue {}", value);
        // Switching on a String throws NullPointerException for a null key, so every key in the
        // select data must be non-null.
        switch (key) {
            case "physicalid":
                irObject._physicalId = value;
                break;
            case "id":
                irObject._m1Id = value;
                break;
            case "type":
                irObject._type = value;
                break;
            case "name":
                irObject._name = value;
                break;
            case "policy":
                irObject._policy = value;
                break;
            case "current":
                irObject._current = value;
                break;
            case "organization":
                irObject._organization = value;
                break;
            case "project":
                irObject._project = value;
                break;
            case "owner":
                irObject._owner = value;
                break;
            case "attribute[Originator]":
                irObject._originator = value;
                break;
            case "from[Change Coordinator].to.name":
                irObject._coordinator = value;
                break;
            // The two date selects are stored as parsed values rather than raw strings; all other
            // known keys keep the raw string.
            case "originated.generic":
                irObject._originated = DateFormatUtil.parseGeneric(value);
                break;
            case "modified.generic":
                irObject._modified = DateFormatUtil.parseGeneric(value);
                break;
            case "attribute[Title]":
                irObject._title = value;
                break;
            case "description":
                irObject._description = value;
                break;
            case "attribute[Severity]":
                irObject._severity = value;
                break;
            default:
                // Any unlisted key, such as an extra selectable or an out-of-scope select string,
                // is collected here. putIfAbsent creates the list only the first time, so a
                // repeated key appends instead of overwriting.
                irObject._otherSelectablesDataMap.putIfAbsent(key, new ArrayList<>());
                irObject._otherSelectablesDataMap.get(key).add(value);
                break;
        }
    }


    @Override
    public String getAdditionalSelectable(final XInvestigationRequestSelectables additionalSelectable) {
        // Only the first collected value is returned, and null means the key never appeared. The
        // list cannot be empty, because it is only created just before a value is added.
        List<String> listRes = _otherSelectablesDataMap.get(additionalSelectable.getRealTimeSelectable());
        return listRes == null ? null : listRes.get(0);
    }


    @Override
    public Iterable<String> getAdditionalSelectableAsList(final XInvestigationRequestSelectables additionalSelectable) {
        // A fresh empty list is returned for an absent key and is not stored, so callers can
        // iterate without a null check.
        return _otherSelectablesDataMap.getOrDefault(additionalSelectable.getRealTimeSelectable(), new ArrayList<>());
    }
}
