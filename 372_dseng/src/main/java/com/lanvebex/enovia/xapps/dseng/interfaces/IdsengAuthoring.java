/*
 * Declares authoring operations on engineering items, instances and enterprise references; every
 * method except setObjectBuilderValues takes a matrix.db Context and throws Exception.
 * dsengFactory reads a class name from the AuthoringFactory configuration for the request's URI
 * version and builds it by reflection with newInstance, so any implementation must offer a public
 * no-argument constructor.
 */
package com.lanvebex.enovia.xapps.dseng.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public interface IdsengAuthoring {

    /**
     * Each Ordered variant returns a List rather than a Set, so the order of the results can be
     * kept, unlike createEngItems and createEngInstances.
     */
    List<String> createEngItemsOrdered(Context context,JsonObject AggregatesList, String ReferenceId) throws Exception;

    Set<String> createEngItems(Context context, JsonObject jsonObjectsList, String source) throws Exception;

    List<String> createEngInstancesOrdered(Context context, String parentId, JsonObject AggregatesList) throws Exception;

    Set<String> createEngInstances(Context context,String parentId, JsonObject jsonObjectsList) throws Exception;

    List<String>replaceEngInstance(Context context, String sEngInstanceId, String sParentEngInstanceId, JsonObject jsonOperObject) throws Exception;

    List<String>replaceEngInstances(Context context, JsonArray jsonOperObject) throws Exception;

    Set<String> setEngInstancesPosition(Context context, JsonArray multiEngInstanceArray) throws Exception;

    ENOXJsonObjectBuilder deleteEngReferences(Context context, JsonArray jsoObjectList) throws Exception;

    ENOXJsonObjectBuilder deleteEngInstances(Context context, JsonArray jsoncontent) throws Exception;

    String addEnterpriseReference(Context context, String sParentRefId, String referenceToBeAdded) throws Exception;

    void updateEnterpriseReference(Context context, String oldRefId, String newRefId) throws Exception;

    Set<String> createEnterpriseReferences(Context context, JsonArray jsoncontent) throws Exception;

    ENOXJsonObjectBuilder detachEnterpriseReference(Context context,String jsoncontent) throws Exception;
    ENOXJsonObjectBuilder activateAlternateManagement(Context context,String objectId) throws Exception;
    ENOXJsonObjectBuilder deleteEngItem(Context context, String object)throws Exception;
    /**
     * This is the only method with no Context parameter and no declared checked exception; it
     * takes a map of named values.
     */
    void setObjectBuilderValues(Map<String, Object> values);
}
