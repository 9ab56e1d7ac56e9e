/*
 * Extends IdsmfgAuthoring, so an implementation must supply every inherited authoring method as
 * well as these. The additions cover Mfg responsibilities, assigned requirements and scope
 * requirement specs, scope reconnection, dependencies between two objects, and origin, substitute
 * and alternate creation. Creation methods here return a List of String, and delete, reconnect and
 * dependency methods return an ENOXJsonObjectBuilder. Each method takes a Context first and
 * declares throws Exception.
 */
package com.lanvebex.enovia.xapps.dsmfg.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsmfgAuthoring_v1 extends IdsmfgAuthoring {

    /**
     * The responsibility type and its attributes arrive as plain strings next to the JSON body
     * rather than inside it.
     */
    List<String> createMfgResponsibility(Context context, String sParentId, final String manufacturingResponsibilitystype, final String manufacturingResponsibilitiesattribute, JsonObject jsonObject) throws Exception;

    /**
     * Takes both the parent id and the responsibility id, with changes supplied as a JsonArray.
     */
    List<String>  updateMfgResponsibilityRef(Context context, final String sParentId, final String sResponsibilityId, JsonArray jsonObject) throws Exception;

    ENOXJsonObjectBuilder deleteMfgResponsibilityRef(Context context, String sParentId, JsonArray jsonObject)throws Exception;

    List<String>  createAssignedRequirement(Context context, final String sParentId, final String sRequirementType, JsonObject jsonObject) throws Exception;

    List<String>  createScopeRequirementSpec(Context context, final String sParentId, final String sRequirementType, JsonObject jsonObject) throws Exception;

    ENOXJsonObjectBuilder reconnectScopeFromMfgItem(Context context, final String objectId, final JsonObject jsonData) throws Exception;

    /**
     * Unlike reconnectScopeFromMfgItem, takes no object id; any items it acts on can only be
     * identified through jsonData.
     */
    ENOXJsonObjectBuilder reconnectScopeForBulkMfgItems(Context context, final JsonObject jsonData) throws Exception;

    /**
     * A dependency is addressed by its source and target object ids, and deleteDependency uses the
     * same pair to find it.
     */
    ENOXJsonObjectBuilder createDependency(Context context, final String sourceObjectId, final String targetObjectId, final JsonObject jsonData)  throws Exception;

    ENOXJsonObjectBuilder deleteDependency(Context context, final String sourceObjectId, final String targetObjectId, final JsonObject jsonData) throws Exception;

    ENOXJsonObjectBuilder deleteScopeRequirementSpec(Context context, final String sParentId,  JsonArray jsonObject) throws Exception;

    ENOXJsonObjectBuilder deleteAssignedRequirement(Context context, String sParentId, JsonArray jsonObject) throws Exception;

    /**
     * createOrigin, createSubstitute and createAlternate share one shape: parent id, a type
     * string, an attributes string and a JSON body.
     */
    List<String> createOrigin(Context context, String sParentId, String sType, String attributes, JsonObject jsonObject) throws Exception;

    List<String> createSubstitute(Context context, String sParentId, String sType, String sAttributes, JsonObject jsonObject) throws Exception;

    List<String> createAlternate(Context context, String sParentId, String sType, String sAttributes, JsonObject jsonObject) throws Exception;

}
