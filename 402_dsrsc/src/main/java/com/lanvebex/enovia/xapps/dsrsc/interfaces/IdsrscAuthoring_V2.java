/*
 * Extends the authoring contract with one query that reads resource occurrences from a JSON array
 * of manufacturing operation occurrences.
 */
package com.lanvebex.enovia.xapps.dsrsc.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import javax.json.JsonArray;

import matrix.db.Context;

public interface IdsrscAuthoring_V2 extends IdsrscAuthoring {
    ENOXJsonObjectBuilder getResourcesOccFromMfgOperationOcc(Context iContext, JsonArray iOperationOccurrences) throws Exception;
}
