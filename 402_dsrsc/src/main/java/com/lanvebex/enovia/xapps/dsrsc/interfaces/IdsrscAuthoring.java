/*
 * Declares the authoring operations a dsrsc implementation must provide: creating resources by
 * kind, creating instances under a parent, updating and deleting resources and instances,
 * attaching and detaching resource assets, setting serial numbers and creating flows. Creation and
 * update calls return a set of strings, while the rest return an ENOXJsonObjectBuilder for the
 * caller to complete. dsrscFactory loads the implementing class by name from configuration and
 * casts it to this interface.
 */
package com.lanvebex.enovia.xapps.dsrsc.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;

public interface IdsrscAuthoring {
    Set<String> createResources(Context iContext, JsonObject iPayload, String iOption1, String iOption2) throws Exception;

    Set<String> createResourcesAsset(Context iContext, JsonObject iPayload, String iOption1, String iOption2) throws Exception;

    Set<String> createResourcesItem(Context iContext, JsonObject iPayload, String iOption1, String iOption2) throws Exception;

    Set<String> createOrganizationalResources(Context iContext, JsonObject iPayload, String iOption1, String iOption2) throws Exception;

    Set<String> createAreaResources(Context iContext, JsonObject iPayload, String iOption1, String iOption2) throws Exception;

    Set<String> createPoolResources(Context iContext, JsonObject iPayload, String iOption1, String iOption2) throws Exception;

    Set<String> createWorkerResources(Context iContext, JsonObject iPayload, String iOption1, String iOption2) throws Exception;

    /**
     * Updates take a JsonArray payload, whereas the creation methods take a single JsonObject.
     */
    Set<String> updateResources(Context iContext, JsonArray iPayload, String iOption1, String iOption2) throws Exception;

    /**
     * The resources to delete arrive as one String, while instance deletion below takes a
     * JsonArray.
     */
    ENOXJsonObjectBuilder deleteResources(Context iContext, String iResourceIds) throws Exception;

    /**
     * Instance creation is scoped by iParentId and takes a single option string instead of two.
     */
    Set<String> createResourceAssetInstances(Context iContext, String iParentId, JsonObject iPayload, String iOption) throws Exception;

    Set<String> createResourceInstances(Context iContext, String iParentId, JsonObject iPayload, String iOption) throws Exception;

    Set<String> updateResourceInstances(Context iContext, JsonArray iPayload, String iOption1, String iOption2) throws Exception;

    ENOXJsonObjectBuilder deleteResourceInstances(Context iContext, JsonArray iInstances) throws Exception;

    ENOXJsonObjectBuilder attachResourceAssetToGenericResourceRef(Context iContext, String iResourceId, JsonObject iPayload) throws Exception;

    ENOXJsonObjectBuilder detachResourceAssetToGenericResourceRef(Context iContext, String iResourceId, JsonObject iPayload) throws Exception;

    ENOXJsonObjectBuilder setSerialNumber(Context iContext, JsonObject iPayload) throws Exception;

    ENOXJsonObjectBuilder createResourceAssetFromResourceItem(Context iContext, JsonObject iPayload) throws Exception;

    ENOXJsonObjectBuilder createResourceFlow(Context iContext, JsonObject iPayload) throws Exception;
}
