/*
 * Declares authoring operations on logical references and instances: creating, deleting,
 * replacing, reparenting, and attaching or detaching. Every method takes an untyped context object
 * first and reports failure as ENOXException. All but reparenting also take parsed JSON input.
 */
package com.lanvebex.enovia.xapps.fl.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;

public interface IENOXLogicalAuthoring {

    /**
     * Returns a list of strings; the interface fixes no size or order for it.
     */
    public List<String> createLogicalReferences( Object context,  JsonObject parsedData) throws ENOXException;

    public List<String> createLogicalInstances( Object context,  String parentId, JsonObject parsedData) throws ENOXException;

    public ENOXJsonObjectBuilder deleteLogicalInstances( Object context,  JsonArray parsedData) throws ENOXException;

    public String replaceLogicalInstance( Object context,  String firstId,  String secondId, JsonObject parsedData) throws ENOXException;

    /**
     * Unlike the other operations, takes three identifiers and no JSON body.
     */
    public String reparentLogicalInstance( Object context,  String firstId,  String secondId,  String thirdId) throws ENOXException;

    public Object attachToLogicalReference( Object context,  String referenceId, JsonObject parsedData) throws ENOXException;

    public ENOXJsonObjectBuilder detachFromLogicalReference( Object context,  String referenceId, JsonObject parsedData) throws ENOXException;
}
