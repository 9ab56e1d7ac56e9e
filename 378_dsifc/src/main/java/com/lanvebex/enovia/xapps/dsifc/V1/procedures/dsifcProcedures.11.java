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
 * Each procedure here is a static, stateless wrapper that forwards to the authoring services from
 * dsifcFactory. The annotations bind each one to a single dsifc extension type and operation, so
 * the method body must name that same type. To add another type, copy a create/delete pair and
 * change every occurrence of the type name: the extensionType, the tag, the summary, the method
 * name and the string arguments.
 */
public class dsifcProcedures {

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcQto_ReinforcingElementBaseQuantities", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_ReinforcingElementBaseQuantities extension on an item ",
            description = "Deletes IfcQto_ReinforcingElementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_ReinforcingElementBaseQuantities"
            )
    public static ENOXJsonObjectBuilder deleteIfcQto_ReinforcingElementBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // Delete passes only the bare type name, without the "dsifc:" prefix that create also
        // receives. The name must still equal the extensionType annotation with its prefix
        // removed. Here that is "IfcQto_ReinforcingElementBaseQuantities".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_ReinforcingElementBaseQuantities");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcQto_SignBaseQuantities extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcQto_SignBaseQuantities", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_SignBaseQuantities extension on an item ",
            description = "Adds IfcQto_SignBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_SignBaseQuantities"
            )
    public static String createIfcQto_SignBaseQuantities(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // Create takes the type twice: bare as "IfcQto_SignBaseQuantities" and prefixed as
        // "dsifc:IfcQto_SignBaseQuantities". The prefixed form matches the extensionType in the
        // @extension annotation above. Both strings must name the same type, or the request is
        // routed for one extension while the service works on another.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcQto_SignBaseQuantities", "dsifc:IfcQto_SignBaseQuantities");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcQto_SignBaseQuantities", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_SignBaseQuantities extension on an item ",
            description = "Deletes IfcQto_SignBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_SignBaseQuantities"
            )
    public static ENOXJsonObjectBuilder deleteIfcQto_SignBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one the create procedure passed for this type. Otherwise
        // delete targets a different extension from the one that was added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_SignBaseQuantities");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcFurnishingElement extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcFurnishingElement", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFurnishingElement extension on an item ",
            description = "Adds IfcFurnishingElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFurnishingElement"
            )
    public static String createIfcFurnishingElement(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The request body node is passed to the service unchanged, with no check in this method.
        // Its shape is left to createIfcExtension and to the CUSTOM body template declared above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcFurnishingElement", "dsifc:IfcFurnishingElement");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcFurnishingElement", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFurnishingElement extension on an item ",
            description = "Deletes IfcFurnishingElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcFurnishingElement"
            )
    public static ENOXJsonObjectBuilder deleteIfcFurnishingElement(@context Context context, @rootID String rootId) throws Exception {
        // The authoring service is looked up through the factory on every call, using the caller's
        // Context. Nothing is cached between requests, so each call runs in the caller's own
        // session.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcFurnishingElement");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcFurniture extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcFurniture", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFurniture extension on an item ",
            description = "Adds IfcFurnitureIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFurniture"
            )
    public static String createIfcFurniture(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The String returned by the service is sent to the caller as is. Create and delete
        // therefore have different return types, String here and ENOXJsonObjectBuilder for delete,
        // and each follows its service method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcFurniture", "dsifc:IfcFurniture");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcFurniture", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFurniture extension on an item ",
            description = "Deletes IfcFurnitureIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcFurniture"
            )
    public static ENOXJsonObjectBuilder deleteIfcFurniture(@context Context context, @rootID String rootId) throws Exception {
        // The declared response is "default" and the body template is EMPTY, so this delete takes
        // no JSON body. The item is identified only by rootId.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcFurniture");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcSystemFurnitureElement extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcSystemFurnitureElement", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcSystemFurnitureElement extension on an item ",
            description = "Adds IfcSystemFurnitureElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcSystemFurnitureElement"
            )
    public static String createIfcSystemFurnitureElement(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The type name appears twice in this call and three times in the annotations. All five
        // must stay equal, ignoring the "dsifc:" prefix on the bare argument.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcSystemFurnitureElement", "dsifc:IfcSystemFurnitureElement");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcSystemFurnitureElement", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcSystemFurnitureElement extension on an item ",
            description = "Deletes IfcSystemFurnitureElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcSystemFurnitureElement"
            )
    public static ENOXJsonObjectBuilder deleteIfcSystemFurnitureElement(@context Context context, @rootID String rootId) throws Exception {
        // Any failure from the factory or the service is thrown out of this method as declared. No
        // partial result is returned.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcSystemFurnitureElement");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcPset_FurnitureTypeChair extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeChair", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_FurnitureTypeChair extension on an item ",
            description = "Adds IfcPset_FurnitureTypeChairIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeChair"
            )
    public static String createIfcPset_FurnitureTypeChair(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // Pset types follow the same create pattern as element types. The bare name and the
        // prefixed name differ only by "dsifc:".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcPset_FurnitureTypeChair", "dsifc:IfcPset_FurnitureTypeChair");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeChair", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_FurnitureTypeChair extension on an item ",
            description = "Deletes IfcPset_FurnitureTypeChairIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeChair"
            )
    public static ENOXJsonObjectBuilder deleteIfcPset_FurnitureTypeChair(@context Context context, @rootID String rootId) throws Exception {
        // The bare name here equals the one passed by createIfcPset_FurnitureTypeChair, so delete
        // removes the extension that create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_FurnitureTypeChair");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcPset_FurnitureTypeCommon extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeCommon", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_FurnitureTypeCommon extension on an item ",
            description = "Adds IfcPset_FurnitureTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeCommon"
            )
    public static String createIfcPset_FurnitureTypeCommon(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The prefixed argument must equal the extensionType annotation on this method exactly.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcPset_FurnitureTypeCommon", "dsifc:IfcPset_FurnitureTypeCommon");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeCommon", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_FurnitureTypeCommon extension on an item ",
            description = "Deletes IfcPset_FurnitureTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeCommon"
            )
    public static ENOXJsonObjectBuilder deleteIfcPset_FurnitureTypeCommon(@context Context context, @rootID String rootId) throws Exception {
        // Delete uses the bare name, consistent with the other delete procedures in this class.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_FurnitureTypeCommon");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcPset_FurnitureTypeDesk extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeDesk", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_FurnitureTypeDesk extension on an item ",
            description = "Adds IfcPset_FurnitureTypeDeskIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeDesk"
            )
    public static String createIfcPset_FurnitureTypeDesk(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The bare name and the prefixed name must both name IfcPset_FurnitureTypeDesk.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcPset_FurnitureTypeDesk", "dsifc:IfcPset_FurnitureTypeDesk");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeDesk", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_FurnitureTypeDesk extension on an item ",
            description = "Deletes IfcPset_FurnitureTypeDeskIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeDesk"
            )
    public static ENOXJsonObjectBuilder deleteIfcPset_FurnitureTypeDesk(@context Context context, @rootID String rootId) throws Exception {
        // This name must stay in step with createIfcPset_FurnitureTypeDesk.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_FurnitureTypeDesk");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcPset_FurnitureTypeFileCabinet extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeFileCabinet", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_FurnitureTypeFileCabinet extension on an item ",
            description = "Adds IfcPset_FurnitureTypeFileCabinetIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeFileCabinet"
            )
    public static String createIfcPset_FurnitureTypeFileCabinet(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The bare name and the prefixed name must both name IfcPset_FurnitureTypeFileCabinet.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcPset_FurnitureTypeFileCabinet", "dsifc:IfcPset_FurnitureTypeFileCabinet");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeFileCabinet", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_FurnitureTypeFileCabinet extension on an item ",
            description = "Deletes IfcPset_FurnitureTypeFileCabinetIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeFileCabinet"
            )
    public static ENOXJsonObjectBuilder deleteIfcPset_FurnitureTypeFileCabinet(@context Context context, @rootID String rootId) throws Exception {
        // This name must stay in step with createIfcPset_FurnitureTypeFileCabinet.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_FurnitureTypeFileCabinet");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcPset_FurnitureTypeTable extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeTable", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_FurnitureTypeTable extension on an item ",
            description = "Adds IfcPset_FurnitureTypeTableIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeTable"
            )
    public static String createIfcPset_FurnitureTypeTable(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The bare name and the prefixed name must both name IfcPset_FurnitureTypeTable.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcPset_FurnitureTypeTable", "dsifc:IfcPset_FurnitureTypeTable");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_FurnitureTypeTable", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_FurnitureTypeTable extension on an item ",
            description = "Deletes IfcPset_FurnitureTypeTableIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_FurnitureTypeTable"
            )
    public static ENOXJsonObjectBuilder deleteIfcPset_FurnitureTypeTable(@context Context context, @rootID String rootId) throws Exception {
        // This name must stay in step with createIfcPset_FurnitureTypeTable.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_FurnitureTypeTable");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcPset_SystemFurnitureElementTypeCommon extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_SystemFurnitureElementTypeCommon", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_SystemFurnitureElementTypeCommon extension on an item ",
            description = "Adds IfcPset_SystemFurnitureElementTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_SystemFurnitureElementTypeCommon"
            )
    public static String createIfcPset_SystemFurnitureElementTypeCommon(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The bare name and the prefixed name must both name
        // IfcPset_SystemFurnitureElementTypeCommon.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcPset_SystemFurnitureElementTypeCommon", "dsifc:IfcPset_SystemFurnitureElementTypeCommon");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be removed
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_SystemFurnitureElementTypeCommon", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_SystemFurnitureElementTypeCommon extension on an item ",
            description = "Deletes IfcPset_SystemFurnitureElementTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_SystemFurnitureElementTypeCommon"
            )
    public static ENOXJsonObjectBuilder deleteIfcPset_SystemFurnitureElementTypeCommon(@context Context context, @rootID String rootId) throws Exception {
        // This name must stay in step with createIfcPset_SystemFurnitureElementTypeCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SystemFurnitureElementTypeCommon");
    }

    /**
     * @param context
     * @param rootId ID of the item where the class extension must be added
     * @param node dsifc:IfcPset_SystemFurnitureElementTypePanel extension node
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_SystemFurnitureElementTypePanel", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_SystemFurnitureElementTypePanel extension on an item ",
            description = "Adds IfcPset_SystemFurnitureElementTypePanelIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_SystemFurnitureElementTypePanel"
            )
    public static String createIfcPset_SystemFurnitureElementTypePanel(@context Context context, @rootID String rootId, JsonObject node) throws Exception {
        // The bare name and the prefixed name must both name
        // IfcPset_SystemFurnitureElementTypePanel, matching the extensionType annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, node, "IfcPset_SystemFurnitureElementTypePanel", "dsifc:IfcPset_SystemFurnitureElementTypePanel");
    }

}
