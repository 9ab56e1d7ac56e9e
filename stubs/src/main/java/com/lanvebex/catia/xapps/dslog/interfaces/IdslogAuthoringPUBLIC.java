/* Stand-in for the PLM platform's logical-definition (dslog) services: the public authoring interface. */
package com.lanvebex.catia.xapps.dslog.interfaces;

import java.util.List;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IdslogAuthoringPUBLIC {

    List<String> createLogicalReferences(Context context, JsonObject input) throws ENOXException;

    List<String> createLogicalInstances(Context context, String itemId, JsonObject input) throws ENOXException;

    ENOXJsonObjectBuilder deleteLogicalInstances(Context context, JsonArray instanceIds) throws ENOXException;
}
