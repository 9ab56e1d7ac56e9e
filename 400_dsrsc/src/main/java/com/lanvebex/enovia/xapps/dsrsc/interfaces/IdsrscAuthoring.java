/*
 * Declares the authoring operations for resources and resource instances, each run against a
 * database Context and each declaring throws Exception, so any failure reaches the caller. Most
 * create and update methods take JSON input, an identifier string and an option string and return
 * a set of strings. Delete, attach, detach, serial number and the remaining creation calls return
 * a JSON object builder instead.
 */
package com.lanvebex.enovia.xapps.dsrsc.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

public interface IdsrscAuthoring {

    /**
     * Only this create method also receives a list of relationship names alongside the JSON data.
     */
    Set<String> createResources(Context context, JsonObject data, String uuid, String option, List<String> relName) throws Exception;

    Set<String> createResourcesAsset(Context context, JsonObject data, String uuid, String option) throws Exception;

    Set<String> createResourcesItem(Context context, JsonObject data, String uuid, String option) throws Exception;

    Set<String> createOrganizationalResources(Context context, JsonObject data, String uuid, String option) throws Exception;

    Set<String> createAreaResources(Context context, JsonObject data, String uuid, String option) throws Exception;

    Set<String> createPoolResources(Context context, JsonObject data, String uuid, String option) throws Exception;

    Set<String> createWorkerResources(Context context, JsonObject data, String uuid, String option) throws Exception;

    /**
     * Updates take a JSON array rather than the single JSON object used by the create methods.
     */
    Set<String> updateResources(Context context, JsonArray data, String uuid, String option) throws Exception;

    ENOXJsonObjectBuilder deleteResources(Context context, String uuid) throws Exception;

    /**
     * Here the uuid comes before the JSON data, the reverse of the create methods above; since
     * uuid and option are both strings, swapping them by mistake would still compile.
     */
    Set<String> createResourceAssetInstances(Context context, String uuid, JsonObject data, String option) throws Exception;

    Set<String> createResourceInstances(Context context, String uuid, JsonObject data, String option) throws Exception;

    Set<String> updateResourceInstances(Context context, JsonArray data, String uuid, String option) throws Exception;

    ENOXJsonObjectBuilder deleteResourceInstances(Context context, JsonArray data) throws Exception;

    ENOXJsonObjectBuilder attachResourceAssetToGenericResourceRef(Context context, String uuid, JsonObject data) throws Exception;

    ENOXJsonObjectBuilder detachResourceAssetToGenericResourceRef(Context context, String uuid, JsonObject data) throws Exception;

    ENOXJsonObjectBuilder setSerialNumber(Context context, JsonObject data) throws Exception;

    ENOXJsonObjectBuilder createResourceAssetFromResourceItem(Context context, JsonObject data) throws Exception;

    ENOXJsonObjectBuilder createResourceFlow(Context context, JsonObject data) throws Exception;

}
