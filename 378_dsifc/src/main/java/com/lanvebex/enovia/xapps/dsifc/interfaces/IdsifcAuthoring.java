/*
 * Declares a contract with two operations on an object identified by id within a Context: one
 * takes session JSON and an extension name and returns a String, the other returns a JSON builder.
 */
package com.lanvebex.enovia.xapps.dsifc.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IdsifcAuthoring {

    /**
     * Any failure surfaces as ENOXException, the only checked exception either method declares.
     */
    public String createIfcExtension(Context context, String objectId, JsonObject sessionData , String symbolicExtensionName, String type) throws ENOXException;

    public ENOXJsonObjectBuilder deleteIfcExtension(Context context, String objectId, String type) throws ENOXException;


}
