/*
 * Declares the authoring operations on Mfg items: creating, updating, deleting and replacing items
 * and instances, linking scope and implemented occurrences from Eng items, attaching assignment
 * filters, and managing resulting Eng items. Every method takes a matrix.db Context first and
 * declares throws Exception, so callers must handle failure on any call. Delete, attach and detach
 * methods return an ENOXJsonObjectBuilder. Most create and update methods return a List of String.
 * createScopeEngItem and createPartialScopeEngItem instead return a builder.
 */
package com.lanvebex.enovia.xapps.dsmfg.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsmfgAuthoring {
    /**
     * Takes one JsonObject per call, while updateMfgItems takes a JsonArray and so can carry
     * several entries.
     */
    List<String> createMfgItems(Context context, final JsonObject jsondata ) throws Exception;

    ENOXJsonObjectBuilder deleteMfgItems(Context context, final String objectId ) throws Exception;

    /**
     * The new instance's name, title and description arrive as separate strings alongside the JSON
     * body, so an implementation has to reconcile them with any matching fields in jsonData.
     */
    List<String> createMfgInstances(Context context, String sParentId, String sInstanceName, String sInstanceTitle, String sInstanceDESC, JsonObject jsonData) throws Exception;

    ENOXJsonObjectBuilder detachMfgItemInstances(@context Context context, JsonArray jsonData) throws Exception;

    ENOXJsonObjectBuilder createScopeEngItem(Context context, final String objectId ,final JsonObject jsonData) throws Exception;

    ENOXJsonObjectBuilder detachScopeFromMfgItem(Context context, final String objectId, final JsonObject jsonData ) throws Exception;

    /**
     * Attach and detach of implemented occurrences name both the Mfg item and the Eng item
     * explicitly, with jsonData carrying the remaining detail.
     */
    ENOXJsonObjectBuilder attachImplementedEngOccurrence(Context context, final String objectId ,final String engItemId, final JsonObject jsonData) throws Exception;

    ENOXJsonObjectBuilder detachImplementedEngOccurrence(Context context, final String objectId ,final String engItemId, final JsonObject jsonData) throws Exception;

    ENOXJsonObjectBuilder attachAssignmentFilter(Context context, final String objectId ,final JsonObject jsonData) throws Exception;

    ENOXJsonObjectBuilder detachAssignmentFilter(Context context, final String objectId, final JsonObject jsonData ) throws Exception;

    List<String> updateMfgItems(Context context, final JsonArray jsondata) throws Exception;

    List<String> updateMfgItemInstances(Context context, final JsonArray jsondata) throws Exception;

    /**
     * The partial-scope pair mirrors createScopeEngItem and detachScopeFromMfgItem with the same
     * parameter shape.
     */
    ENOXJsonObjectBuilder createPartialScopeEngItem(Context context, final String objectId, final JsonObject jsonData) throws Exception;

    ENOXJsonObjectBuilder detachPartialScopeFromMfgItem(Context context, final String objectId, JsonObject jsonObject) throws Exception;

    List<String> createResultingEngItem(Context context, String sParentId, JsonObject jsonObject) throws Exception;

    List<String> updateResultingEngItem(Context context, JsonArray jsondata) throws Exception;

    /**
     * The parameter named jsonObject is a JsonArray, so several resulting items can be deleted
     * under one parent in one call.
     */
    ENOXJsonObjectBuilder deleteResultingEngItem(Context context, String sParentId, JsonArray jsonObject) throws Exception;

    /**
     * Needs two parent ids, the parent and the instance's parent, besides the JSON body.
     */
    List<String> replaceMfgItemInstances(Context context, String sParentId, String sInstanceParentId, JsonObject jsonData) throws Exception;
}
