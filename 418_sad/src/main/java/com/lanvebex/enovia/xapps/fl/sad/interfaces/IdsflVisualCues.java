/*
 * Contract for the visual cues service: three operations return an ENOXJsonObjectBuilder, and
 * exportConvergenceCues instead returns a JAX-RS Response while taking the same four change
 * arguments as validateVisualCues.
 */
package com.lanvebex.enovia.xapps.fl.sad.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

/**
 * Visual Cues Interface
 */
public interface IdsflVisualCues {

    ENOXJsonObjectBuilder getVisualCuesInfo(Context ctx) throws ENOXException;

    ENOXJsonObjectBuilder getCuesReport(Context ctx, JsonArray ids, String type, JsonObject status) throws ENOXException;

    /**
     * adds and removals arrive as JSON arrays, while updates and cities arrive as JSON objects.
     */
    ENOXJsonObjectBuilder validateVisualCues(Context ctx, JsonArray adds, JsonArray removals, JsonObject updates,
            JsonObject cities) throws ENOXException;

    Response exportConvergenceCues(Context ctx, JsonArray adds, JsonArray removals, JsonObject updates, JsonObject cities)
            throws ENOXException;
}
