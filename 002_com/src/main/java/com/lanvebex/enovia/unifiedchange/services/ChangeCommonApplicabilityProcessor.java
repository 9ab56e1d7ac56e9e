/*
 * Reads and writes the applicability of a change object given by id, returning it as a JSON
 * string. Both public methods first resolve a handler: up to four handler classes are loaded by
 * name, the object is selected once with the union of their selectables, and the first handler
 * that accepts the object does the read or write. A handler class that cannot be loaded or cast is
 * logged and left out, so the pool may shrink. Processing fails only when no handler loads or none
 * accepts the object.
 */
package com.lanvebex.enovia.unifiedchange.services;

import com.lanvebex.enovia.changecommon.interfaces.IApplicabilityCommonHandler;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeCommonApplicabilityProcessor {
    protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * These classes are loaded by reflection at runtime, so they need a public no-argument
     * constructor and must implement IApplicabilityCommonHandler.
     */
    private static String classNameForChangeAction = "com.lanvebex.enovia.changeaction.impl.ChangeActionApplicabilityHandler";
    private static String classNameForChangeOrder = "com.lanvebex.enovia.changeorder.impl.ChangeOrderApplicabilityHandler";
    private static String classNameForChangeRequest = "com.lanvebex.enovia.changerequest.impl.ChangeRequestApplicabilityHandler";

    private static String classNameForDecision = "com.lanvebex.changegovernance.impl.DecisionApplicabilityHandler";

    public static String getApplicabilityFromObjectIdToJson(Context context, String inObjectId) throws Exception {
        _log.trace("getApplicabilityFromObjectIdToJson starts for physicalid : {}", inObjectId);
        IApplicabilityCommonHandler handler = retrieveChangeHandlerFromPhysicalId(context, inObjectId);
        // The handler builds the JSON itself; this method only serializes the builder into a
        // string.
        JsonObjectBuilder applicabilityToJson = handler.getApplicabilityAsJson(context);
        String result = applicabilityToJson.build().toString();
        _log.trace("getApplicabilityFromObjectIdToJson for physicalid : {} ends with output : {}", inObjectId, result);
        return result;
    }

    /**
     * Reads the applicability XML from the "xml" member of the "applicability" object
     * in the input JSON and sets it on the object.
     *
     * @throws Exception if the input has no applicability XML or no handler fits the object
     */
    public static String setApplicabilityOnObjectIdFromJson(Context context, String inObjectId, String json) throws Exception {
        _log.trace("setApplicabilityOnObjectIdFromJson starts for physicalid : {} and inputAsJsonString {}", inObjectId, json);
        // The handler is resolved before the input is parsed, so an object with no matching
        // handler fails before the JSON is checked.
        IApplicabilityCommonHandler handler = retrieveChangeHandlerFromPhysicalId(context, inObjectId);

        String applicabilityAsString = null;

        JsonObject inputJson = ChangeJsonUtil.getJsonObjectFromInputString(json);
        JsonObject applicabilityJson = ChangeJsonUtil.getObjectFromInputJsonObject(inputJson, "applicability");
        // A missing "applicability" object leaves the string null. For example,
        // {"applicability":{"xml":"<a/>"}} yields "<a/>", while {"other":{}} yields "Invalid
        // input".
        if (applicabilityJson != null) {
            applicabilityAsString = ChangeJsonUtil.getStringFromInputJsonObject(applicabilityJson, "xml");
        }
        if (applicabilityAsString == null) {
            throw new Exception("Invalid input");
        }
        handler.setApplicability(context, applicabilityAsString);

        // The object is read back through the same handler, so the response shows the
        // applicability as stored rather than echoing the input.
        JsonObjectBuilder applicabilityToJson = handler.getApplicabilityAsJson(context);
        String result = applicabilityToJson.build().toString();
        _log.trace("setApplicabilityOnObjectIdFromJson for physicalid : {} and inputAsJsonString {} ends with output : {}", inObjectId, json, result);
        return result;
    }

    private static IApplicabilityCommonHandler retrieveChangeHandlerFromPhysicalId(Context context, String inObjectId) throws Exception {
        _log.trace("retrieveChangeHandlerFromPhysicalId starts for physicalid : {}", inObjectId);

        List<IApplicabilityCommonHandler> lhandeler = getChangeHandlers();
        // If every class in getChangeHandlers failed to load, resolution stops here before the
        // database is read.
        if(lhandeler.isEmpty()) {
            throw new Exception("Unable to find any handler");
        }

        BusinessObject busObj = new BusinessObject(inObjectId);
        StringList select = new StringList();

        // Every handler adds its own selectables to one shared list, so the object is read once
        // with all of them rather than once per handler.
        for (IApplicabilityCommonHandler applicabilityCommonHandler : lhandeler) {
            applicabilityCommonHandler.appendSelectables(context, select);
        }
        BusinessObjectWithSelect objSelect = busObj.select(context, select, false);
        // Handlers are tried in the order built by getChangeHandlers (change action, change order,
        // change request, decision), and the first one that accepts the selected data wins. If two
        // handlers could both accept an object, the earlier one always takes it.
        for (IApplicabilityCommonHandler applicabilityCommonHandler : lhandeler) {
            if (applicabilityCommonHandler.isValidHandlerForObject(context, objSelect)) {
                return applicabilityCommonHandler;
            }
        }
        throw new Exception("No valid handler found...");
    }

    private static List<IApplicabilityCommonHandler> getChangeHandlers() {
        _log.trace("getChangeHandlers starts");
        List<IApplicabilityCommonHandler> result = new ArrayList<IApplicabilityCommonHandler>();
        IApplicabilityCommonHandler handler = null;

        try {
            handler = instantiate(classNameForChangeAction, IApplicabilityCommonHandler.class);
        } catch (Exception ex) {
            _log.catching(ex);
        }
        if (handler != null) {
            result.add(handler);
        }

        handler = null;
        try {
            handler = instantiate(classNameForChangeOrder, IApplicabilityCommonHandler.class);
        } catch (Exception ex) {
            _log.catching(ex);
        }
        if (handler != null) {
            result.add(handler);
        }

        handler = null;
        try {
            handler = instantiate(classNameForChangeRequest, IApplicabilityCommonHandler.class);
        } catch (Exception ex) {
            _log.catching(ex);
        }
        if (handler != null) {
            result.add(handler);
        }

        handler = null;
        try {
            handler = instantiate(classNameForDecision, IApplicabilityCommonHandler.class);
        } catch (Exception ex) {
            _log.catching(ex);
        }
        if (handler != null) {
            result.add(handler);
        }

        _log.trace("getChangeHandlers ends with {} handlers", result.size());
        return result;
    }

    private static <T> T instantiate(final String className, final Class<T> type) throws Exception {
        try {
            // A class that loads but does not implement the interface makes type.cast throw
            // ClassCastException. That exception is not wrapped here, but getChangeHandlers still
            // catches it as an Exception.
            return type.cast(Class.forName(className).newInstance());
        } catch (final InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            throw new Exception(e);
        }
    }

}
