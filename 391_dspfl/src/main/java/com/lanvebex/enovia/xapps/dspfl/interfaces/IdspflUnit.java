/*
 * Declares the unit operations returned by dspflFactory.getUnitServices, which loads the class
 * named by the "UnitFactory" configuration entry for the context's URI version. Units are created
 * in bulk from attribute maps, an item is moved from one unit to another, and units are updated,
 * read, given serial numbers and allocations, or deleted, with results returned as JSON.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IdspflUnit {
    public JsonArray createUnits(Context context, List<Map<String, Object>> listAttributesForUnits) throws Exception;

    public JsonObject moveUnits(Context context, String itemId, String fromUnitId, String toUnitId, String expectedRevisionID) throws Exception;

    public JsonArray updateUnits(Context context, List<String> idList, String parameterId, String logicalOptionId, Map<String, Map<String, String>> mapqualifierBypartId) throws Exception;

    public JsonArray getUnitDetails(Context context, List<String> idList) throws Exception;

    public JsonObject updateSerialNumber(Context context, String strId, String serialNumber)  throws Exception;

    public JsonArray updateAllocations(Context context, List<String> idList, String productVersionId, String action,
        String mode) throws Exception;

    /**
     * deleteUnits takes its ids as a single String, unlike the List parameters of the other batch
     * methods.
     */
    public JsonObject deleteUnits(Context context, String idList) throws Exception;

}
