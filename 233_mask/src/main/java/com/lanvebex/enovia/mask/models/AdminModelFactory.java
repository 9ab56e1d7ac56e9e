/*
 * Turns type-attribute and type beans into JSON objects that carry their "name" and "nameNls"
 * values, using the addString helper inherited from XSDClassFactory.
 */
package com.lanvebex.enovia.mask.models;

import com.lanvebex.collaborative.XSDClassFactory;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

public class AdminModelFactory extends XSDClassFactory {

    /**
     * Both builders produce the same two-key shape. The false flag is passed on unchanged to
     * addString for each key.
     */
    public static JsonObjectBuilder getTypeAttribute(TypeAttribute forClass) {
        JsonObjectBuilder   rJsonObjectBuilder = Json.createObjectBuilder();
        addString(rJsonObjectBuilder, "name", forClass.getName(), false);
        addString(rJsonObjectBuilder, "nameNls", forClass.getNameNls(), false);
        return rJsonObjectBuilder;
    }

    public static JsonObjectBuilder getTypeBean(TypeBean forClass) {
        JsonObjectBuilder   rJsonObjectBuilder = Json.createObjectBuilder();
        addString(rJsonObjectBuilder, "name", forClass.getName(), false);
        addString(rJsonObjectBuilder, "nameNls", forClass.getNameNls(), false);
        return rJsonObjectBuilder;

    }
}
