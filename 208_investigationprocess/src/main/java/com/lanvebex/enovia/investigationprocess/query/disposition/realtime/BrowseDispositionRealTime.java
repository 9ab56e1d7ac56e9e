/*
 * Turns one database row, given as selectable-name to value pairs, into a read-only disposition
 * view. parseDisposition walks every pair and hands it to parseAttributeIntoBrowse. That method
 * fills the matching inherited field for known names. Any name it does not know is kept in the
 * shared extra-selectables map. The two getAdditionalSelectable methods later read that map back,
 * using each selectable's real-time key.
 */
package com.lanvebex.enovia.investigationprocess.query.disposition.realtime;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.query.disposition.BrowseDisposition;
import com.lanvebex.enovia.query.disposition.clause.XDispositionSelectables;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseDispositionRealTime extends BrowseDisposition {

    /**
     * Private, so instances come only from parseDisposition.
     */
    private BrowseDispositionRealTime() {
        super();
    }

    protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

    /**
     * Returns null only when busWithSelect is null; otherwise returns an instance, even if the row
     * carries no data.
     */
    public static BrowseDispositionRealTime parseDisposition(BusinessObjectWithSelect busWithSelect) throws MatrixException {
        _log.trace("parseDisposition starts");
        if (busWithSelect == null) {
            return null;
        }
        BrowseDispositionRealTime mockInst = new BrowseDispositionRealTime();

        // The select data comes back as a raw map, so it is cast through a raw Set to typed
        // entries; each key is the selectable text exactly as it was requested.
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) (Set) busWithSelect.getSelectData().entrySet()) {
            String attributeName = entry.getKey();
            String attributeValue = entry.getValue();

            parseAttributeIntoBrowse(mockInst, attributeName, attributeValue);
        }
        _log.trace("Browse : {}", mockInst);
        _log.trace("parseDisposition end");
        return mockInst;
    }

    /**
     * Copies one selectable value into mockInst; any MatrixException from date parsing propagates
     * out of parseDisposition.
     */
    private static void parseAttributeIntoBrowse(BrowseDispositionRealTime mockInst, String attributeName, String attributeValue) throws MatrixException {
        _log.trace("attributeName {}", attributeName);
        _log.trace("attributeValue {}", attributeValue);

        switch (attributeName) {
            case "id":
                mockInst._m1Id = attributeValue;
                break;
            case "physicalid":
                mockInst._physicalId = attributeValue;
                break;
            case "type":
                mockInst._type = attributeValue;
                break;
            case "name":
                // The name doubles as the title, so both fields always hold the same value.
                mockInst._name = attributeValue;
                mockInst._title = attributeValue;
                break;
            case "policy":
                mockInst._policy = attributeValue;
                break;
            case "current":
                mockInst._current = attributeValue;
                break;
            case "organization":
                mockInst._organization = attributeValue;
                break;
            case "project":
                mockInst._project = attributeValue;
                break;
            case "owner":
                mockInst._owner = attributeValue;
                break;
            case "originated.generic":
                // The ".generic" selectables carry dates in the generic format that
                // DateFormatUtil.parseGeneric reads.
                mockInst._originated = DateFormatUtil.parseGeneric(attributeValue);
                break;
            case "modified.generic":
                mockInst._modified = DateFormatUtil.parseGeneric(attributeValue);
                break;
            case "description":
                mockInst._description = attributeValue;
                break;
            // Matches only when the key is this exact expression text, character for character.
            // The value is compared case-sensitively, and any value other than the four tokens
            // below falls to NONE.
            case "evaluate[if (interface[OOTB Fix Disposition]==TRUE) then FIX else if (interface[OOTB Document Disposition]==TRUE) then DOC else if (interface[OOTB NoFix Disposition]==TRUE) then NOFIX else if (interface[OOTB NotImpacted Disposition]==TRUE) then NOTIMPACTED else NONE]":
                if (attributeValue.equals("FIX")) {
                    mockInst._dispositionType = DispositionType.FIX;
                } else if (attributeValue.equals("DOC")) {
                    mockInst._dispositionType = DispositionType.DOCUMENT;
                } else if (attributeValue.equals("NOFIX")) {
                    mockInst._dispositionType = DispositionType.NO_FIX;
                } else if (attributeValue.equals("NOTIMPACTED")) {
                    mockInst._dispositionType = DispositionType.NOT_IMPACTED;
                } else {
                    mockInst._dispositionType = DispositionType.NONE;
                }
                break;
            default:
                // Unknown keys build a list per name. putIfAbsent creates the list and the value
                // is then added at once, so every list made here holds at least one value.
                mockInst._otherSelectablesDataMap.putIfAbsent(attributeName, new ArrayList<>());
                mockInst._otherSelectablesDataMap.get(attributeName).add(attributeValue);
                break;
        }
    }

    /**
     * Returns only the first value stored for the selectable's real-time key, or null when the row
     * did not carry that key.
     */
    @Override
    public String getAdditionalSelectable(XDispositionSelectables selectables) {

        List<String> dataList = _otherSelectablesDataMap.get(selectables.getRealTimeSelectable());

        if (dataList == null) {
            return null;
        } else {
            // A list filled by parseAttributeIntoBrowse is never empty, so get(0) finds the first
            // value.
            return dataList.get(0);
        }

    }

    /**
     * Returns every value stored for the selectable. An absent key yields a fresh empty list
     * rather than null, so callers can iterate without checking.
     */
    @Override
    public Iterable<String> getAdditionalSelectableAsList(XDispositionSelectables selectables) {

        return _otherSelectablesDataMap.getOrDefault(selectables.getRealTimeSelectable(), new ArrayList<>());

    }


}
