package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Endpoint procedures that create and delete IFC bridge extensions on an item,
 * each delegating to the authoring services.
 */
public class dsifcProcedures {

    /**
     * Each extension type gets one create procedure and one delete procedure. Both carry the same
     * extensionType and tag, so the pair is grouped together in the published API. The
     * annotations, not the method names, tie each method to its extension type and operation.
     * Renaming a method leaves routing unchanged, but editing an extensionType moves the endpoint.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeTowerBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgeTowerBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeTowerBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeTowerBaseQuantities")
    public static String createIfcQto_DS_BridgeTowerBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // The fourth argument is the bare extension name and the fifth is the same name with the
        // "dsifc:" prefix. The prefixed form must match the extensionType in the @extension
        // annotation above. If either string is renamed on its own, the endpoint and the stored
        // extension stop agreeing. A new create procedure should copy this pattern with both
        // strings changed together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgeTowerBaseQuantities", "dsifc:IfcQto_DS_BridgeTowerBaseQuantities");
    }

    /**
     * The delete procedure uses BodyTemplate.EMPTY and has no JsonObject parameter. Any request
     * body is therefore never read. The item is identified only by the root id.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeTowerBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeTowerBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeTowerBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeTowerBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeTowerBaseQuantities(@context Context context, @rootID String rootId) throws Exception    {
        // Delete passes only the bare extension name, with no "dsifc:" prefixed form. It must be
        // exactly the same bare string the matching create procedure passes. Otherwise the delete
        // looks for an extension name that create never wrote.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcQto_DS_BridgeTowerBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBridgeElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcBridgeElement extension on an item ",
            description = "Adds IfcBridgeElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcBridgeElement")
    public static String createIfcBridgeElement(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // Like every create here, the authoring services are looked up from the caller's context
        // on each call rather than held in a field. This keeps the static procedures free of
        // shared state between requests. Any exception from the lookup or the creation propagates
        // to the caller unchanged.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcBridgeElement", "dsifc:IfcBridgeElement");
    }

    /**
     * This delete mirrors createIfcBridgeElement. It uses the same extensionType, the same tag,
     * and the same bare name "IfcBridgeElement".
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBridgeElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcBridgeElement extension on an item ",
            description = "Deletes IfcBridgeElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcBridgeElement")
    public static ENOXJsonObjectBuilder deleteIfcBridgeElement(@context Context context, @rootID String rootId) throws Exception    {
        // The builder returned by the authoring services is passed back as is. Building the final
        // JSON response is left to whatever invokes the procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcBridgeElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeArchSegmentBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgeArchSegmentBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeArchSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeArchSegmentBaseQuantities")
    public static String createIfcQto_DS_BridgeArchSegmentBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // The extension data is forwarded without checks. Null or malformed input is handled, or
        // rejected, only inside createIfcExtension.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgeArchSegmentBaseQuantities", "dsifc:IfcQto_DS_BridgeArchSegmentBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeArchSegmentBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeArchSegmentBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeArchSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeArchSegmentBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeArchSegmentBaseQuantities(@context Context context, @rootID String rootId) throws Exception    {
        // The bare name here must stay identical to the one passed by
        // createIfcQto_DS_BridgeArchSegmentBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcQto_DS_BridgeArchSegmentBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeCrossheadBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgeCrossheadBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeCrossheadBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeCrossheadBaseQuantities")
    public static String createIfcQto_DS_BridgeCrossheadBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // The prefixed name must equal the extensionType
        // "dsifc:IfcQto_DS_BridgeCrossheadBaseQuantities" declared on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgeCrossheadBaseQuantities", "dsifc:IfcQto_DS_BridgeCrossheadBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeCrossheadBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeCrossheadBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeCrossheadBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeCrossheadBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeCrossheadBaseQuantities(@context Context context, @rootID String rootId) throws Exception    {
        // The bare name must equal the create call's fourth argument,
        // "IfcQto_DS_BridgeCrossheadBaseQuantities".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcQto_DS_BridgeCrossheadBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeDeckSegmentBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgeDeckSegmentBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeDeckSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeDeckSegmentBaseQuantities")
    public static String createIfcQto_DS_BridgeDeckSegmentBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // The body example for the OpenAPI description comes from the bodyExample method named in
        // the annotation. That method is shared by every create procedure in this class.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgeDeckSegmentBaseQuantities", "dsifc:IfcQto_DS_BridgeDeckSegmentBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeDeckSegmentBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeDeckSegmentBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeDeckSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeDeckSegmentBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeDeckSegmentBaseQuantities(@context Context context, @rootID String rootId) throws Exception    {
        // This returns whatever deleteIfcExtension produces for the item. The class adds no
        // handling of its own when the extension is absent.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcQto_DS_BridgeDeckSegmentBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeHangerCableBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgeHangerCableBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeHangerCableBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeHangerCableBaseQuantities")
    public static String createIfcQto_DS_BridgeHangerCableBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // The two name strings differ only by the "dsifc:" prefix. This holds for every create
        // call in the class.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgeHangerCableBaseQuantities", "dsifc:IfcQto_DS_BridgeHangerCableBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeHangerCableBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeHangerCableBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeHangerCableBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeHangerCableBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeHangerCableBaseQuantities(@context Context context, @rootID String rootId) throws Exception    {
        // The bare name matches the create call for the hanger cable quantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcQto_DS_BridgeHangerCableBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeOtherElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgeOtherElementBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeOtherElementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeOtherElementBaseQuantities")
    public static String createIfcQto_DS_BridgeOtherElementBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // Same delegation as the other creates, with the other-element quantities names.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgeOtherElementBaseQuantities", "dsifc:IfcQto_DS_BridgeOtherElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeOtherElementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeOtherElementBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeOtherElementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeOtherElementBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeOtherElementBaseQuantities(@context Context context, @rootID String rootId) throws Exception    {
        // The bare name matches the create call for the other-element quantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcQto_DS_BridgeOtherElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgePierSegmentBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgePierSegmentBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgePierSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgePierSegmentBaseQuantities")
    public static String createIfcQto_DS_BridgePierSegmentBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // Same delegation, with the pier segment quantities names kept in step with the
        // annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgePierSegmentBaseQuantities", "dsifc:IfcQto_DS_BridgePierSegmentBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgePierSegmentBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_BridgePierSegmentBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgePierSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgePierSegmentBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgePierSegmentBaseQuantities(@context Context context, @rootID String rootId) throws Exception    {
        // The bare name matches the create call for the pier segment quantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcQto_DS_BridgePierSegmentBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeStayCableBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgeStayCableBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeStayCableBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeStayCableBaseQuantities")
    public static String createIfcQto_DS_BridgeStayCableBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // Same delegation, with the stay cable quantities names kept in step with the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgeStayCableBaseQuantities", "dsifc:IfcQto_DS_BridgeStayCableBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeStayCableBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeStayCableBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeStayCableBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeStayCableBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeStayCableBaseQuantities(@context Context context, @rootID String rootId) throws Exception    {
        // The bare name matches the create call for the stay cable quantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId , "IfcQto_DS_BridgeStayCableBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeSuspensionCableBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_BridgeSuspensionCableBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeSuspensionCableBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeSuspensionCableBaseQuantities")
    public static String createIfcQto_DS_BridgeSuspensionCableBaseQuantities(@context Context context, @rootID String rootId, JsonObject extensionData) throws Exception    {
        // Same delegation, with the suspension cable quantities names. The prefixed name must
        // equal this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_DS_BridgeSuspensionCableBaseQuantities", "dsifc:IfcQto_DS_BridgeSuspensionCableBaseQuantities");
    }

}
