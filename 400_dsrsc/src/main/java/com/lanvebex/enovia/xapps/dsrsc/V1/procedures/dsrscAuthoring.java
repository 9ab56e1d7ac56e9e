/*
 * Exposes static authoring entry points for resource items, resource assets, organizational
 * resources, pools, workers, their instances, asset-to-generic links, resource flows and resource
 * parameter lists. Each one is a thin pass-through. Every method obtains an authoring object from
 * dsrscFactory with the caller's Context, hands that same Context and its request data to one
 * method of that object, and returns the result unchanged. Many create and update calls also pass
 * a fixed type string and mask name. Four parameter-list and occurrence methods use
 * getAuthoringInstance_V2 and all the others use getAuthoringInstance. The class has no fields, so
 * nothing is shared between calls beyond what the factory and the Context carry.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.payload;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsrsc.interfaces.dsrscFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Holds only static methods and no state, so each call stands alone. No method calls another, so
 * changing one endpoint's type string or mask name affects that endpoint alone, even where several
 * endpoints make otherwise identical calls.
 */
public class dsrscAuthoring {

    /**
     * Create US items based on the body.
     *
     * @param context - user context
     * @param itemsList - List of items
     * @return : Unique id tokens of the ItemLocations created
     * @throws Exception :
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @root(rootType = "dsrsc:ResourceItem", operation = root.RootOperation.CREATE)
    @openAPIProcedure(summary = "Creates Resource.", description = "Creates Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,response="dsrsc:ResourceItem",tag="dsrsc:ResourceItem")
    public static Set<String> createResourceItems(Context context, JsonObject itemsList) throws Exception {

        // Passes the body through with the fixed type dsrsc:ResourceItem and the mask name
        // dsmvrsc:ResourceMask.Details. No check is made here, so an empty or malformed body
        // reaches createResourcesItem exactly as received. The authoring object is fetched again
        // on every call rather than kept between calls.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createResourcesItem(context,itemsList, "dsrsc:ResourceItem", "dsmvrsc:ResourceMask.Details");

        // The Set built by the authoring call is returned as is, with no filtering, so an empty
        // set or null also reaches the caller unchanged. Because it is a Set, one id cannot appear
        // twice: three created items that reported only two distinct ids would show as two
        // entries.
        return itemIds;
    }
    /**
     * Update an array of Resources
     *
     * @param context - user context
     * @param itemsList - Update item (name, CAD connection details ...)
     * @return : Unique physical Ids of the items created or updated
     * @throws Exception : If operation fails
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @root(rootType = "dsrsc:ResourceItem", operation = root.RootOperation.BULKUPDATE)
    @openAPIProcedure(summary = "Update Resource items.", description = "Update Resourceitem(s) based on URI called",exposition = ENOXCommonConstants.Visibility.PRIVATE,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.updateResources",response="dsrsc:ResourceItem",tag="dsrsc:ResourceItem")
    public static Set<String> updateResourceItems(@context Context context, JsonArray itemsList) throws Exception {

        // updateResources serves the item, asset, organizational, pool and worker updates; only
        // the type string and mask name differ between them. This exact pair, dsrsc:ResourceItem
        // with dsmvrsc:ResourceMask.Details, is also what updatePoolResources passes, so the two
        // calls are argument for argument the same.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).updateResources(context,itemsList, "dsrsc:ResourceItem", "dsmvrsc:ResourceMask.Details");

        // Returned without any copy or check; whatever ids updateResources collects for the array,
        // including none, go straight back to the caller.
        return itemIds;
    }
    /**
     * Deletes a list of root items.
     *
     * @param context - user context.
     * @param idsList - ids of items to delete.
     * @return : An empty JSON Object.
     * @throws Exception : If operation fails
     */
    @csrf
    @root(rootType = "dsrsc:ResourceItem", operation = root.RootOperation.DELETE)
    @openAPIProcedure(summary = "Deletes root items.", description = "Deletes root items from an id list.",exposition = ENOXCommonConstants.Visibility.PRIVATE,response="dsrsc:ResourceItem",tag="dsrsc:ResourceItem")
    public static ENOXJsonObjectBuilder deleteResourceItems(@context Context context, @rootID String idsList) throws Exception {

        // The root id string goes to deleteResources untouched and with no type argument. The
        // asset, organizational, pool and worker deletes make this very call, so any change in
        // deleteResources changes all five endpoints at once.
        ENOXJsonObjectBuilder successResp = dsrscFactory.getAuthoringInstance(context).deleteResources(context,idsList);

        // The builder itself is handed back rather than a built JSON value, so the caller decides
        // when to finish it. Any exception from the delete propagates, since nothing here catches
        // it.
        return successResp;
    }
    /**
     * Sets the serial number on a resource.
     *
     * @param context - user context
     * @param itemsList - request body
     * @return : Response of the operation
     * @throws Exception :
     */
    @csrf
    @cobot(operation = "dsrsc:transformResourceItemToResourceAsset")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(summary = "Service to set Serial Number on a resource.", description = "Service to set Serial Number on a resource.",exposition = ENOXCommonConstants.Visibility.PROTECTED,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.transformResourceItemToResourceAssetBody",response="dsrsc:ResourceItem",tag="dsrsc:ResourceItem")
    public static ENOXJsonObjectBuilder setSerialNumber(@context Context context, JsonObject itemsList) throws Exception {

        // The whole request body goes to the authoring setSerialNumber with no type string or mask
        // name. The builder it produces is returned directly, with no local variable or
        // post-processing.
        return dsrscFactory.getAuthoringInstance(context).setSerialNumber(context,itemsList);
    }
    /**
     * Add Resource Instance nethods
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dsrsc:ResourceItemInstance", rootType = "dsrsc:ResourceItem")
    @openAPIProcedure(summary = "Create Resource Instance.", description = "Create Resource Instance to a Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.createInstances",response="dsrsc:ResourceItemInstance",tag="dsrsc:ResourceItemInstance")
    public static Set<String> createResourceItemInstances(@context Context context, @rootID String rootId,
                                          JsonObject jsonData) throws Exception {

        // Binds the new instances to the root id from the request and names only a mask,
        // dsmvrsc:ResourceItemInstanceMask.Details, with no type string.
        // createResourceItemInstancesUnderOrganizational makes the identical call, so the two
        // endpoints differ only in the root type their annotations declare.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createResourceInstances(context,rootId,jsonData,"dsmvrsc:ResourceItemInstanceMask.Details");

        // Returned exactly as createResourceInstances built it; being a Set, it holds each
        // instance id at most once.
        return itemIds;
    }
    /**
     * Delete instances on Resource
     *
     * @param context
     * @param instanceIds
     * @return
     * @throws Exception
     */
    @csrf
    @cobot(operation = "dsrsc:deleteResourceItemInstances")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(summary = "Detach Resource instances", description = "Detach Resource instances from Resource Ref.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = {"Resource ID1", "Resource ID2", "Resource ID3", "..."},response="dsrsc:ResourceItemInstance",tag="dsrsc:ResourceItemInstance")
    public static ENOXJsonObjectBuilder deleteResourceItemInstances(@context Context context, JsonArray instanceIds)
            throws Exception {
        // Instance ids arrive as a JSON array rather than as a root-id string. The same
        // deleteResourceInstances call serves the item, asset, organizational, pool and worker
        // instance deletes, five endpoints in all. An empty array is passed on as is, since
        // nothing here inspects it.
        return dsrscFactory.getAuthoringInstance(context).deleteResourceInstances(context,instanceIds);

    }
    /**
     * Create Resource Asset
     *
     * @param context
     * @param itemsArray
     * @return
     * @throws Exception
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @root(rootType = "dsrsc:ResourceAsset", operation = root.RootOperation.CREATE)
    @openAPIProcedure(summary = "Creates Resource Asset items.", description = "Creates Resource Asset items.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,response="dsrsc:ResourceAsset",tag="dsrsc:ResourceAsset")
    public static Set<String> createResourceAssets(Context context, JsonObject itemsArray) throws Exception {

        // Uses createResourcesAsset with the type string dsrsc:ResourceItem and the asset mask
        // dsmvrsc:ResourceAssetMask.Details. Editing either string here changes only what asset
        // creation sends, since no other method passes this pair to createResourcesAsset.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createResourcesAsset(context,itemsArray, "dsrsc:ResourceItem", "dsmvrsc:ResourceAssetMask.Details");

        // The created asset ids are returned without change, so an empty set from the authoring
        // call reaches the caller as an empty set.
        return itemIds;
    }
    /**
     * update of a resource asset
     *
     * @param context
     * @param itemsList
     * @return
     * @throws Exception
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @root(rootType = "dsrsc:ResourceAsset", operation = root.RootOperation.BULKUPDATE)
    @openAPIProcedure(summary = "Update Resource Asset items.", description = "Update Resourceitem(s) based on URI called",exposition = ENOXCommonConstants.Visibility.PRIVATE,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.updateResources",response="dsrsc:ResourceAsset",tag="dsrsc:ResourceAsset")
    public static Set<String> updateResourceAssets(@context Context context, JsonArray itemsList) throws Exception {

        // Calls updateResources with type dsrsc:ResourceItem, as the item update does, but with
        // the asset mask name. The two updates therefore share one authoring path and differ only
        // in that last argument.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).updateResources(context,itemsList, "dsrsc:ResourceItem", "dsmvrsc:ResourceAssetMask.Details");

        // Passed straight back; the method adds no ids of its own and removes none.
        return itemIds;
    }
    /**
     * Deletion of Resource Asset
     *
     * @param context
     * @param itemsList
     * @return
     * @throws Exception
     */
    @csrf
    @root(rootType = "dsrsc:ResourceAsset", operation = root.RootOperation.DELETE)
    @openAPIProcedure(summary = "Deletes Resource Asset items.", description = "Deletes Resource Asset items from an id list.",exposition = ENOXCommonConstants.Visibility.PRIVATE,response="dsrsc:ResourceAsset",tag="dsrsc:ResourceAsset")
    public static ENOXJsonObjectBuilder deleteResourceAssets(@context Context context, @rootID String itemsList) throws Exception {

        // Identical to the call in deleteResourceItems. deleteResources receives only the Context
        // and the id string, so nothing in this call tells it which root type this endpoint is
        // bound to.
        ENOXJsonObjectBuilder successResp = dsrscFactory.getAuthoringInstance(context).deleteResources(context,itemsList);

        // The builder from deleteResources is returned unchanged; any failure during deletion
        // propagates as an exception instead.
        return successResp;
    }
    /**
     * Deletion of Resource Instances
     *
     * @param context
     * @param instanceIds
     * @return
     * @throws Exception
     */
    @csrf
    @cobot(operation = "dsrsc:deleteResourceAssetInstances")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(summary = "Delete Resource Asset instances", description = "Delete Resource Asset instances from Resource Ref.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = {"Resource ID1", "Resource ID2", "Resource ID3", "..."},response="dsrsc:ResourceAssetInstance",tag="dsrsc:ResourceAssetInstance")
    public static ENOXJsonObjectBuilder deleteResourceAssetInstances(@context Context context,JsonArray instanceIds)
            throws Exception {

        // Same deleteResourceInstances call as the item instance delete, with the array passed
        // whole. An array of three ids reaches the authoring call as one JsonArray of three, and
        // this method never looks at its contents.
        return dsrscFactory.getAuthoringInstance(context).deleteResourceInstances(context,instanceIds);

    }
    /**
     * Links an asset resource to a generic resource.
     *
     * @param context
     * @param genericResourceId , jsonBody must contain "assetResourceIds" array containing the resource Reference ids.
     * @return ENOXJsonObjectBuilder, Id list of linked Assets.
     * @throws Exception
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsrsc:OriginItem", operation = extension.ExtensionOperation.ATTACH)
    @openAPIProcedure(summary = "Attach asset Resource Reference to a generic Resource Reference.", description = "Attach asset Resource Reference to a generic Resource Reference.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.attachResourceAssetToGenericResourceRefBody",response="dsrsc:OriginItem",tag="dsrsc:OriginItem")
    public static ENOXJsonObjectBuilder attachResourceAssetToGenericResourceRef(@context Context context,
            @rootID String genericResourceId, JsonObject jsonBody) throws Exception {

        // genericResourceId is the root that the assets are attached to. The asset ids stay inside
        // jsonBody, and this method neither reads nor checks them before the call.
        return dsrscFactory.getAuthoringInstance(context).attachResourceAssetToGenericResourceRef(context,genericResourceId,jsonBody);
    }
    /**
     * Unlinks an asset resource from a generic resource.
     *
     * @param context
     * @param genericResourceId , jsonBody must contain "assetResourceIds" array containing the resource Reference ids.
     * @return ENOXJsonObjectBuilder
     * @throws Exception
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsrsc:OriginItem", operation = extension.ExtensionOperation.DETACH)
    @openAPIProcedure(summary = "Detach asset Resource Reference to a generic Resource Reference.", description = "Detach asset Resource Reference to a generic Resource Reference.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.detachResourceAssetToGenericResourceRefBody",response="dsrsc:OriginItem",tag="dsrsc:OriginItem")
    public static ENOXJsonObjectBuilder detachResourceAssetToGenericResourceRef(@context Context context,
                                                                                @rootID String genericResourceId, JsonObject jsonBody) throws Exception {

        // Mirrors the attach call with the same argument order of Context, generic resource id,
        // then body, but routes it to detachResourceAssetToGenericResourceRef. A body valid for
        // attach has the same shape here because both receive the identical parameters.
        return dsrscFactory.getAuthoringInstance(context).detachResourceAssetToGenericResourceRef(context,genericResourceId,jsonBody);
    }
    /**
     *  Create Resource Asset from Resource Item
     *
     * @param context
     * @param jsonBody
     * @return ENOXJsonObjectBuilder
     * @throws Exception
     */
    @csrf
    @cobot(operation = "dsrsc:createResourceAssetFromResourceItem")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(summary = "Create Asset Resource from Resource Item", description = "Create Asset Resource from Resource Itemf.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.createResourceAssetFromResourceItem",response="dsrsc:ResourceAsset",tag="dsrsc:ResourceAsset")
    public static ENOXJsonObjectBuilder createResourceAssetFromResourceItem(@context Context context,
                                          JsonObject jsonBody) throws Exception {
        // Only the body reaches the authoring call. Which item to convert, and how the new asset
        // is described, must therefore come from jsonBody, because no root id, type string or mask
        // name is passed.
        return dsrscFactory.getAuthoringInstance(context).createResourceAssetFromResourceItem(context,jsonBody);
    }
    /**
     *  Create Resource Flow
     *
     * @param context
     * @param jsonBody
     * @return ENOXJsonObjectBuilder
     * @throws Exception
     */
    @csrf
    @cobot(operation = "dsrsc:createResourceFlow")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(summary = "Create Resource flow between 2 Resources", description = "Create Resource from between 2 Resources.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.createResourceFlow",response="dsrsc:ResourceAsset",tag="dsrsc:ResourceAsset")
    public static ENOXJsonObjectBuilder createResourceFlow(@context Context context, JsonObject jsonBody)
            throws Exception {
        // The two resources joined by the flow are not separate parameters, so they can only come
        // from jsonBody. The resulting builder is passed straight back without inspection.
        return dsrscFactory.getAuthoringInstance(context).createResourceFlow(context,jsonBody);
    }
    /**
     * Create OR itemBased on the body.
     *
     * @param context - user context
     * @param itemsList - List of items
     * @return : Unique id tokens of the items created
     * @throws Exception :
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @root(rootType = "dsrsc:OrganizationalResource", operation = root.RootOperation.CREATE)
    @openAPIProcedure(summary = "Creates Organizational Resource.", description = "Creates Organizational Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,response="dsrsc:OrganizationalResource",tag="dsrsc:OrganizationalResource")
    public static Set<String> createOrganizationalResources(Context context, JsonObject itemsList) throws Exception {

        // Unlike the item, asset and pool creates, this passes a type matching its annotation,
        // dsrsc:OrganizationalResource, together with its own mask name
        // dsmvrsc:OrganizationalResourceMask.Details.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createOrganizationalResources(context,itemsList, "dsrsc:OrganizationalResource", "dsmvrsc:OrganizationalResourceMask.Details");

        // Returned as built; the set of new organizational resource ids is neither copied nor
        // checked here.
        return itemIds;
    }
    /**
     * Update element
     * @param context
     * @param itemsList
     * @return
     * @throws Exception
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @root(rootType = "dsrsc:OrganizationalResource", operation = root.RootOperation.BULKUPDATE)
    @openAPIProcedure(summary = "Update Resource items.", description = "Update Resourceitem(s) based on URI called",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.updateResources",response="dsrsc:OrganizationalResource",tag="dsrsc:OrganizationalResource")
    public static Set<String> updateOrganizationalResource(@context Context context, JsonArray itemsList) throws Exception {

        // The update passes type dsrsc:ResourceItem rather than the dsrsc:OrganizationalResource
        // passed by the create, while the mask name is the organizational one. Keep this in mind
        // when comparing what create and update send for the same root type.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).updateResources(context,itemsList, "dsrsc:ResourceItem", "dsmvrsc:OrganizationalResourceMask.Details");

        // Returned unchanged to the caller, including an empty set when no items were updated.
        return itemIds;
    }
    /**
     * Delete element
     *
     * @param context
     * @param idsList
     * @return
     * @throws Exception
     */
    @csrf
    @root(rootType = "dsrsc:OrganizationalResource", operation = root.RootOperation.DELETE)
    @openAPIProcedure(summary = "Deletes Organizational Resource Reference items.", description = "Deletes Organizational Resource Reference items from an id list.",exposition = ENOXCommonConstants.Visibility.PRIVATE,response="dsrsc:OrganizationalResource",tag="dsrsc:OrganizationalResource")
    public static ENOXJsonObjectBuilder deleteOrganizationalResources(@context Context context, @rootID String idsList) throws Exception {

        // The third endpoint making the identical deleteResources call; the id string goes through
        // as received.
        ENOXJsonObjectBuilder successResp = dsrscFactory.getAuthoringInstance(context).deleteResources(context,idsList);

        // The builder from the delete is handed back untouched.
        return successResp;
    }
    /**
     * Add Resource Instance on organizational resources
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dsrsc:OrganizationalResourceInstance", rootType = "dsrsc:OrganizationalResource")
    @openAPIProcedure(summary = "Create Resource Instance.", description = "Create Resource Instance to a Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.createInstances",response="dsrsc:OrganizationalResourceInstance",tag="default")
    public static Set<String> createOrganizationalResourceInstances(@context Context context, @rootID String rootId,
            JsonObject jsonData) throws Exception {

        // Uses createResourceInstances with dsmvrsc:OrganizationalResourceInstanceMask.Details.
        // The root id is the organizational resource declared in the content annotation, and the
        // mask is the only argument that distinguishes this call from the other instance
        // creations.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createResourceInstances(context,rootId,jsonData,"dsmvrsc:OrganizationalResourceInstanceMask.Details");

        // Returned as built; each created instance id appears once.
        return itemIds;
    }
    /**
     * Delete Resource instances method on Org Resource
     *
     * @param context
     * @param instanceIds - list
     * @return
     * @throws Exception
     */
    @csrf
    @cobot(operation = "dsrsc:deleteOrganizationalResourceInstances")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(summary = "Delete Organizational Resource instances", description = "Delete Organizational Resource instances from Resource Ref.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = {"Resource ID1", "Resource ID2", "Resource ID3", "..."},response="dsrsc:OrganizationalResourceInstance",tag="dsrsc:OrganizationalResourceInstance")
    public static ENOXJsonObjectBuilder deleteOrganizationalResourceInstances(@context Context context, JsonArray instanceIds)
            throws Exception {
        // The fourth of five endpoints sharing one deleteResourceInstances call; only its
        // annotations set it apart.
        return dsrscFactory.getAuthoringInstance(context).deleteResourceInstances(context,instanceIds);

    }
    /**
     *  Add "Resource Item" instance on organizational resources
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dsrsc:ResourceItemInstance", rootType = "dsrsc:OrganizationalResource")
    @openAPIProcedure(summary = "Create Resource Instance.", description = "Create Resource Instance to a Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.createInstances",response="dsrsc:ResourceItemInstance",tag="default")
    public static Set<String> createResourceItemInstancesUnderOrganizational(@context Context context, @rootID String rootId,
                                         JsonObject jsonData) throws Exception {

        // Argument for argument the same call as createResourceItemInstances. The instances are
        // created under whatever root id the request carries, here declared as an organizational
        // resource.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createResourceInstances(context,rootId,jsonData,"dsmvrsc:ResourceItemInstanceMask.Details");

        // Returned without change; an empty set means the authoring call reported no created
        // instances.
        return itemIds;
    }
    /**
     *  Add "Resource Asset" instance on organizational resources
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dsrsc:ResourceAssetInstance", rootType = "dsrsc:OrganizationalResource")
    @openAPIProcedure(summary = "Create Resource Instance.", description = "Create Resource Instance to a Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.createInstances",response="dsrsc:ResourceAssetInstance",tag="dsrsc:ResourceAssetInstance")
    public static Set<String> createResourceAssetInstancesUnderOrganizational(@context Context context, @rootID String rootId,
                               JsonObject jsonData) throws Exception {

        // The only instance endpoint that calls createResourceAssetInstances. The pool instance
        // endpoint passes this same mask name, dsmvrsc:ResourceAssetInstanceMask.Details, but goes
        // through createResourceInstances instead.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createResourceAssetInstances(context,rootId,jsonData,"dsmvrsc:ResourceAssetInstanceMask.Details");

        // The ids from createResourceAssetInstances are returned directly.
        return itemIds;
    }
    /**
     * Create Pool items based on the body.
     *
     * @param context - user context
     * @param itemsList - List of items
     * @return : Unique id tokens of the items created
     * @throws Exception :
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @root(rootType = "dsrsc:Pool", operation = root.RootOperation.CREATE)
    @openAPIProcedure(summary = "Creates Pool Resource.", description = "Creates Pool Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,response="dsrsc:Pool",tag="dsrsc:Pool")
    public static Set<String> createPoolResources(Context context, JsonObject itemsList) throws Exception {

        // createPoolResources receives the type dsrsc:ResourceItem and the mask name
        // dsmvrsc:PoolResourceMask.Details. The type string matches the item and asset creates,
        // while the mask is specific to pools.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createPoolResources(context,itemsList, "dsrsc:ResourceItem", "dsmvrsc:PoolResourceMask.Details");

        // Returned as built by createPoolResources, with no filtering.
        return itemIds;
    }
    /**
     * Update an array of Resources
     *
     * @param context - user context
     * @param itemsList - Update item (name, CAD connection details ...)
     * @return : Unique physical Ids of the items created or updated
     * @throws Exception : If operation fails
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @root(rootType = "dsrsc:Pool", operation = root.RootOperation.BULKUPDATE)
    @openAPIProcedure(summary = "Update Pool Resource items.", description = "Update Pool Resourceitem(s) based on URI called",exposition = ENOXCommonConstants.Visibility.PRIVATE,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.updateResources",response="dsrsc:Pool",tag="dsrsc:Pool")
    public static Set<String> updatePoolResources(@context Context context, JsonArray itemsList) throws Exception {

        // Identical arguments to updateResourceItems, type dsrsc:ResourceItem with
        // dsmvrsc:ResourceMask.Details. A change to either string here affects pool updates only.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).updateResources(context,itemsList, "dsrsc:ResourceItem", "dsmvrsc:ResourceMask.Details");

        // The updated ids are passed straight back.
        return itemIds;
    }
    /**
     * Deletes a list of root items.
     *
     * @param context - user context.
     * @param idsList - ids of items to delete.
     * @return : An empty JSON Object.
     * @throws Exception : If operation fails
     */
    @csrf
    @root(rootType = "dsrsc:Pool", operation = root.RootOperation.DELETE)
    @openAPIProcedure(summary = "Deletes Pool Reference items.", description = "Deletes Pool Reference items from an id list.",exposition = ENOXCommonConstants.Visibility.PRIVATE,response="dsrsc:Pool",tag="dsrsc:Pool")
    public static ENOXJsonObjectBuilder deletePoolResources(@context Context context, @rootID String idsList) throws Exception {

        // The fourth of five root deletes making the identical deleteResources call with the id
        // string as received.
        ENOXJsonObjectBuilder successResp = dsrscFactory.getAuthoringInstance(context).deleteResources(context,idsList);

        // The delete's builder is returned; exceptions from the delete propagate unchanged.
        return successResp;
    }
    /**
     * Create Pool Resource Instance.
     * @param context
     * @param rootId
     * @param jsonData
     * @return
     * @throws Exception
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dsrsc:PoolInstance", rootType = "dsrsc:OrganizationalResource")
    @openAPIProcedure(summary = "Create Pool Resource Instance.", description = "Create Pool Resource Instance to a Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.createInstances",response="dsrsc:PoolInstance",tag="dsrsc:PoolInstance")
    public static Set<String> createPoolInstancesUnderOrganizational(@context Context context, @rootID String rootId,
                                                                                              JsonObject jsonData) throws Exception {

        // The mask name passed is dsmvrsc:ResourceAssetInstanceMask.Details, shared with
        // createResourceAssetInstancesUnderOrganizational, but the authoring method is
        // createResourceInstances. The root id is declared as an organizational resource in the
        // content annotation.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createResourceInstances(context,rootId,jsonData,"dsmvrsc:ResourceAssetInstanceMask.Details");

        // Returned as built; duplicate ids cannot appear because the result is a Set.
        return itemIds;
    }
    /**
     * Delete Resource instances method on Pool
     *
     * @param context
     * @param instanceIds
     * @return
     * @throws Exception
     */
    @csrf
    @cobot(operation = "dsrsc:deletePoolInstances")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(summary = "Delete Pool instances", description = "Delete Pool instances from Resource Ref.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = {"Resource ID1", "Resource ID2", "Resource ID3", "..."},response="dsrsc:PoolInstance",tag="dsrsc:PoolInstance")
    public static ENOXJsonObjectBuilder deletePoolInstances(@context Context context, JsonArray instanceIds)
            throws Exception {
        // The same deleteResourceInstances call used by the other instance deletes; the array is
        // passed whole and unread.
        return dsrscFactory.getAuthoringInstance(context).deleteResourceInstances(context,instanceIds);

    }
    /**
     * Create Worker items based on the body.
     *
     * @param context - user context
     * @param itemsList - List of items
     * @return : Unique id tokens of the items created
     * @throws Exception :
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @root(rootType = "dsrsc:Worker", operation = root.RootOperation.CREATE)
    @openAPIProcedure(summary = "Creates Worker Resource.", description = "Creates Worker Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,response="dsrsc:Worker",tag="dsrsc:Worker")
    public static Set<String> createWorkerResources(Context context, JsonObject itemsList) throws Exception {

        // Like the organizational create, this passes a type that matches its own annotation, here
        // dsrsc:Worker, together with dsmvrsc:WorkerResourceMask.Details.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createWorkerResources(context,itemsList, "dsrsc:Worker", "dsmvrsc:WorkerResourceMask.Details");

        // The worker ids come back exactly as createWorkerResources returned them.
        return itemIds;
    }
    /**
     * Update an array of Resources
     *
     * @param context - user context
     * @param itemsList - Update item (name, CAD connection details ...)
     * @return : Unique physical Ids of the items created or updated
     * @throws Exception : If operation fails
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @root(rootType = "dsrsc:Worker", operation = root.RootOperation.BULKUPDATE)
    @openAPIProcedure(summary = "Update Resource items.", description = "Update Resourceitem(s) based on URI called",exposition = ENOXCommonConstants.Visibility.PRIVATE,bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.updateResources",response="dsrsc:Worker",tag="dsrsc:Worker")
    public static Set<String> updateWorkerResources(@context Context context, JsonArray itemsList) throws Exception {

        // The only update here passing a type other than dsrsc:ResourceItem. It sends dsrsc:Worker
        // with the same mask name that the worker create uses, so create and update agree on both
        // strings.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).updateResources(context,itemsList, "dsrsc:Worker", "dsmvrsc:WorkerResourceMask.Details");

        // Passed straight back with no copy or check.
        return itemIds;
    }
    /**
     * Deletes a list of root items.
     *
     * @param context - user context.
     * @param idsList - ids of items to delete.
     * @return : An empty JSON Object.
     * @throws Exception : If operation fails
     */
    @csrf
    @root(rootType = "dsrsc:Worker", operation = root.RootOperation.DELETE)
    @openAPIProcedure(summary = "Deletes Worker Reference items.", description = "Deletes Worker Reference items from an id list.",exposition = ENOXCommonConstants.Visibility.PRIVATE,response="dsrsc:Worker",tag="dsrsc:Worker")
    public static ENOXJsonObjectBuilder deleteWorkerResources(@context Context context, @rootID String idsList) throws Exception {

        // The last of the five root deletes sharing the identical deleteResources call.
        ENOXJsonObjectBuilder successResp = dsrscFactory.getAuthoringInstance(context).deleteResources(context,idsList);

        // The builder is returned unchanged.
        return successResp;
    }
    /**
     * Create Worker Resource Instance.
     * @param context
     * @param rootId
     * @param jsonData
     * @return
     * @throws Exception
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dsrsc:WorkerInstance", rootType = "dsrsc:OrganizationalResource")
    @openAPIProcedure(summary = "Create Worker Resource Instance.", description = "Create Worker Resource Instance to a Resource.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,bodyExample = "com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscOpenAPIImpl.createInstances",response="dsrsc:WorkerInstance",tag="dsrsc:WorkerInstance")
    public static Set<String> createWorkerInstancesUnderOrganizational(@context Context context, @rootID String rootId,
                                                                                              JsonObject jsonData) throws Exception {

        // Creates worker instances through createResourceInstances with
        // dsmvrsc:WorkerInstanceMask.Details, under a root id declared as an organizational
        // resource.
        Set<String> itemIds = dsrscFactory.getAuthoringInstance(context).createResourceInstances(context,rootId,jsonData,"dsmvrsc:WorkerInstanceMask.Details");

        // Returned as built, one entry per distinct instance id.
        return itemIds;
    }
    /**
     * Delete Resource instances method on Worker
     *
     * @param context
     * @param instanceIds
     * @return
     * @throws Exception
     */
    @csrf
    @cobot(operation = "dsrsc:deleteWorkerInstances")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(summary = "Delete Worker instances", description = "Delete Worker instances from Resource Ref.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = {"Resource ID1", "Resource ID2", "Resource ID3", "..."},response="dsrsc:WorkerInstance",tag="dsrsc:WorkerInstance")
    public static ENOXJsonObjectBuilder deleteWorkerInstances(@context Context context, JsonArray instanceIds)
            throws Exception {
        // The last of the five instance deletes. All five reach the same deleteResourceInstances
        // with only the Context and the id array.
        return dsrscFactory.getAuthoringInstance(context).deleteResourceInstances(context,instanceIds);

    }
    /**
     * Get Resources occurrence based on Mfg Operation Occurrence.
     * @param context
     * @param opOColistjsonArray
     * @return
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @cobot(operation = "dsrsc:getResourcesOccurrencesFromMfgOperationOccurrences")
    @openAPIProcedure(summary = "Get Resource occurrences", description = "Get Resource occurrences.",exposition = ENOXCommonConstants.Visibility.PUBLIC,bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = {"Path Of First Instance Operation ID1", "Path Of First Instance Operation ID2", "Path Of First Instance Operation ID3", "..."},response="dsrsc:",tag="dsrsc:")
    public static ENOXJsonObjectBuilder getResourcesOccFromMfgOperationOcc(@context Context context,JsonArray opOColistjsonArray)
            throws Exception{
        // Obtains its authoring object from getAuthoringInstance_V2 rather than
        // getAuthoringInstance. The array of operation occurrence paths is passed whole, so three
        // paths go through as one JsonArray of three.
        return dsrscFactory.getAuthoringInstance_V2(context).getResourcesOccFromMfgOperationOcc(context,opOColistjsonArray);
    }

    /**
     * Create the parameter List
     * @param context
     * @param jsonbody
     * @return
     */
    @csrf
    @root(rootType = "dsrsc:ResourceParameterList", operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(summary = "Create ResourceParameterList items.", description = "Create ResourceParameterList items.",exposition = ENOXCommonConstants.Visibility.PRIVATE,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,response ="dsrsc:ResourceParameterList" ,tag="dsrsc:ResourceParameterList")
    public static List<String> createResourceParameterList(@context Context context, @payload JsonObject jsonbody) throws Exception {
        // Returns a List, not the Set used by the other create calls, so the order and any repeats
        // produced by the authoring call are kept. The type string passed is the one the root
        // annotation declares.
        return dsrscFactory.getAuthoringInstance_V2(context).createResourceParameterList(context,jsonbody,"dsrsc:ResourceParameterList");
    }

    /**
     * Attach the parameter list instances to a resource item
     * @param context
     * @param ResourceItemId
     */
    @csrf
    @extension(extensionType = "dsrsc:ApplicableResourceParamList", operation = extension.ExtensionOperation.ATTACH)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(summary = "Attach ParamList objects to a resource item.", description = "Attach ParamList objects to a resource item.",exposition = ENOXCommonConstants.Visibility.PRIVATE,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,response="dsrsc:ApplicableResourceParamList",tag="dsrsc:ApplicableResourceParamList")
    public static ENOXJsonObjectBuilder attachApplicableResourceParamList(@context Context context,@rootID String ResourceItemId,@payload JsonArray jsonbody) throws Exception{
        // Argument order differs from the other V2 calls: the type string
        // dsrsc:ApplicableResourceParamList sits third, between the resource item id and the
        // payload array. That position must match the authoring method's signature.
        return dsrscFactory.getAuthoringInstance_V2(context).attachApplicableResourceParamList(context,ResourceItemId,"dsrsc:ApplicableResourceParamList",jsonbody);
    }

    /**
     * create Resoruce Parameter for the Parameter List
     * @param context
     * @param ParentId
     * @param params
     * @return
     */
    @csrf
    @content(contentType = "dsrsc:ResourceParameter", rootType = "dsrsc:ResourceParameterList")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(summary = "Create ResourceParameter items.", description = "Create ResourceParameter items.",exposition = ENOXCommonConstants.Visibility.PRIVATE,bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,response="dsrsc:ResourceParameter",tag="dsrsc:ResourceParameter")
    public static List<String> createResourceParameter(@context Context context,@rootID String ParentId,@payload JsonObject params) throws Exception{
        // Passes the parent type dsrsc:ResourceParameterList and the child type
        // dsrsc:ResourceParameter on either side of ParentId. Because the content annotation
        // declares a parameter list as the root, ParentId refers to a list such as one created by
        // createResourceParameterList. The List result keeps the order of the created parameter
        // ids.
        return dsrscFactory.getAuthoringInstance_V2(context).createResourceParameter(context,"dsrsc:ResourceParameterList",ParentId,"dsrsc:ResourceParameter",params);
    }

}
