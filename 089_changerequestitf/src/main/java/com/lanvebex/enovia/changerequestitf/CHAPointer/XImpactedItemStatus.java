package com.lanvebex.enovia.changerequestitf.CHAPointer;

import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;

/**
 * Enum designed to mimic {@link IImpactedItem.ImpactedItemStatus}, each value carrying its database text value
 */
public enum XImpactedItemStatus {
    /**
     * The strings are the exact database texts; changing one stops existing rows from translating
     * back.
     */
    IMPACTED("Impacted"), NOT_IMPACTED("Not Impacted");

    private String _dbValue;

    XImpactedItemStatus(String dbValue) {
        this._dbValue = dbValue;
    }

    public String getDBValue() {
        return _dbValue;
    }

    /**
     * Translate a Value retrieved from database to an ImpactedItemStatus according to _dbValue attribute defined in each enum
     * 
     * @param value
     * @return
     */
    public static XImpactedItemStatus translateFromString(String value) {
        // Matching is exact and case sensitive, so "impacted" yields null. A null value throws
        // NullPointerException because a switch on a String dereferences it.
        switch (value) {
        case "Impacted":
            return IMPACTED;
        case "Not Impacted":
            return NOT_IMPACTED;
        // Unknown database text maps to null rather than throwing, so callers must check the
        // result.
        default:
            return null;
        }
    }

    /**
     * Translate an old ImpactedItemStatus to a new XImpactedItemStatus
     * 
     * @param status
     * @return
     */
    @Deprecated
    public static XImpactedItemStatus translateFromOldEnum(IImpactedItem.ImpactedItemStatus status) {
        // A null status throws NullPointerException because a switch on an enum dereferences it.
        switch (status) {
        case IMPACTED:
            return IMPACTED;
        case NOTIMPACTED:
            return NOT_IMPACTED;
        default:
            return null;
        }
    }

    /**
     * Translate a new XImpactedItemStatus value to the old ImpactedItemStatus
     * 
     * @param status
     * @return
     */
    @Deprecated
    public static IImpactedItem.ImpactedItemStatus translateToOldEnum(XImpactedItemStatus status) {
        // Mirrors translateFromOldEnum; the two together round-trip both values.
        switch (status) {
        case IMPACTED:
            return IImpactedItem.ImpactedItemStatus.IMPACTED;
        case NOT_IMPACTED:
            return IImpactedItem.ImpactedItemStatus.NOTIMPACTED;
        default:
            return null;
        }
    }

}
