/*
 * Declares logical authoring operations that create, delete, replace, reparent, attach and detach
 * logical references and instances. Each method takes an untyped connection object first and
 * reports failure through ENOXException.
 */
package com.lanvebex.enovia.xapps.fl.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

public interface IENOXLogicalAuthoring {
   
	List<String> createLogicalReferences(Object connectionParams, final JsonObject proposalData) throws ENOXException;
	/**
	 * Takes a proposal id in addition to the proposal JSON that reference creation receives.
	 */
	List<String> createLogicalInstances(Object connectionParams, final String proposalId,final JsonObject proposalData) throws ENOXException;
	/**
	 * Instance ids arrive as a JSON array, and the result is a JSON builder rather than a list.
	 */
	ENOXJsonObjectBuilder deleteLogicalInstances(Object connectionParams, final JsonArray instanceIds) throws ENOXException;
    String replaceLogicalInstance(Object connectionParams, final String oldInstanceId, final String newInstanceId, final JsonObject proposalData) throws ENOXException;
    String reparentLogicalInstance(Object connectionParams, final String instanceId, final String oldParentId, final String newParentId) throws ENOXException;
    Object attachToLogicalReference(Object connectionParams, final String sourceReferenceId, final JsonObject proposalData) throws ENOXException;
    ENOXJsonObjectBuilder detachFromLogicalReference(Object connectionParams, final String sourceReferenceId, final JsonObject flInstanceData) throws ENOXException;
}
