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

// Paired create and delete procedures that add and remove IfcQto base quantity extensions
// on an item, each exposed through the OpenAPI annotations.
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_InterceptorBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_InterceptorBaseQuantities extension on an item ",
            description = "Adds IfcQto_InterceptorBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_InterceptorBaseQuantities")
    public static String createIfcQto_InterceptorBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The create call takes the type twice: once bare ("IfcQto_InterceptorBaseQuantities") and
        // once with the "dsifc:" prefix. Both forms must change together when a type is renamed.
        // The body JSON is passed on as received, and its checks are left to the authoring
        // service.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_InterceptorBaseQuantities", "dsifc:IfcQto_InterceptorBaseQuantities");
    }

    /**
     * Delete takes no body, which matches BodyTemplate.EMPTY, and returns a JSON builder rather
     * than the String that create returns. Callers of the two operations must handle the different
     * result types.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_InterceptorBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_InterceptorBaseQuantities extension on an item ",
            description = "Deletes IfcQto_InterceptorBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_InterceptorBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_InterceptorBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // Delete passes only the bare type name without the "dsifc:" prefix, unlike create. Adding
        // the prefix here would make the argument differ from the form create gives in the same
        // position.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_InterceptorBaseQuantities");
    }
    /**
     * The JunctionBox pair follows the same pattern, with the type name kept identical across the
     * annotations and both service calls.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_JunctionBoxBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_JunctionBoxBaseQuantities extension on an item ",
            description = "Adds IfcQto_JunctionBoxBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_JunctionBoxBaseQuantities")
    public static String createIfcQto_JunctionBoxBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_JunctionBoxBaseQuantities", "dsifc:IfcQto_JunctionBoxBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_JunctionBoxBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_JunctionBoxBaseQuantities extension on an item ",
            description = "Deletes IfcQto_JunctionBoxBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_JunctionBoxBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_JunctionBoxBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_JunctionBoxBaseQuantities");
    }
    /**
     * The Lamp pair follows the same pattern as the pairs above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_LampBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_LampBaseQuantities extension on an item ",
            description = "Adds IfcQto_LampBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_LampBaseQuantities")
    public static String createIfcQto_LampBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_LampBaseQuantities", "dsifc:IfcQto_LampBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_LampBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_LampBaseQuantities extension on an item ",
            description = "Deletes IfcQto_LampBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_LampBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_LampBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_LampBaseQuantities");
    }
    /**
     * The LightFixture pair follows the same pattern as the pairs above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_LightFixtureBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_LightFixtureBaseQuantities extension on an item ",
            description = "Adds IfcQto_LightFixtureBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_LightFixtureBaseQuantities")
    public static String createIfcQto_LightFixtureBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_LightFixtureBaseQuantities", "dsifc:IfcQto_LightFixtureBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_LightFixtureBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_LightFixtureBaseQuantities extension on an item ",
            description = "Deletes IfcQto_LightFixtureBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_LightFixtureBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_LightFixtureBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_LightFixtureBaseQuantities");
    }
    /**
     * The MotorConnection pair follows the same pattern as the pairs above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_MotorConnectionBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_MotorConnectionBaseQuantities extension on an item ",
            description = "Adds IfcQto_MotorConnectionBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_MotorConnectionBaseQuantities")
    public static String createIfcQto_MotorConnectionBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_MotorConnectionBaseQuantities", "dsifc:IfcQto_MotorConnectionBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_MotorConnectionBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_MotorConnectionBaseQuantities extension on an item ",
            description = "Deletes IfcQto_MotorConnectionBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_MotorConnectionBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_MotorConnectionBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_MotorConnectionBaseQuantities");
    }
    /**
     * The Outlet pair follows the same pattern as the pairs above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_OutletBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_OutletBaseQuantities extension on an item ",
            description = "Adds IfcQto_OutletBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_OutletBaseQuantities")
    public static String createIfcQto_OutletBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_OutletBaseQuantities", "dsifc:IfcQto_OutletBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_OutletBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_OutletBaseQuantities extension on an item ",
            description = "Deletes IfcQto_OutletBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_OutletBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_OutletBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_OutletBaseQuantities");
    }
    /**
     * The PipeFitting pair follows the same pattern as the pairs above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_PipeFittingBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_PipeFittingBaseQuantities extension on an item ",
            description = "Adds IfcQto_PipeFittingBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_PipeFittingBaseQuantities")
    public static String createIfcQto_PipeFittingBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_PipeFittingBaseQuantities", "dsifc:IfcQto_PipeFittingBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_PipeFittingBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_PipeFittingBaseQuantities extension on an item ",
            description = "Deletes IfcQto_PipeFittingBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_PipeFittingBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_PipeFittingBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_PipeFittingBaseQuantities");
    }
    /**
     * The PipeSegment pair follows the same pattern as the pairs above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_PipeSegmentBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_PipeSegmentBaseQuantities extension on an item ",
            description = "Adds IfcQto_PipeSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_PipeSegmentBaseQuantities")
    public static String createIfcQto_PipeSegmentBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_PipeSegmentBaseQuantities", "dsifc:IfcQto_PipeSegmentBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_PipeSegmentBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_PipeSegmentBaseQuantities extension on an item ",
            description = "Deletes IfcQto_PipeSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_PipeSegmentBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_PipeSegmentBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_PipeSegmentBaseQuantities");
    }
    /**
     * The ProtectiveDevice pair follows the same pattern as the pairs above. Its name is a prefix
     * of the TrippingUnit type below, so take care when searching or replacing by name.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_ProtectiveDeviceBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_ProtectiveDeviceBaseQuantities extension on an item ",
            description = "Adds IfcQto_ProtectiveDeviceBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_ProtectiveDeviceBaseQuantities")
    public static String createIfcQto_ProtectiveDeviceBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_ProtectiveDeviceBaseQuantities", "dsifc:IfcQto_ProtectiveDeviceBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_ProtectiveDeviceBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_ProtectiveDeviceBaseQuantities extension on an item ",
            description = "Deletes IfcQto_ProtectiveDeviceBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_ProtectiveDeviceBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_ProtectiveDeviceBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_ProtectiveDeviceBaseQuantities");
    }
    /**
     * The ProtectiveDeviceTrippingUnit pair is a separate type from ProtectiveDevice and is routed
     * by its own extensionType.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities extension on an item ",
            description = "Adds IfcQto_ProtectiveDeviceTrippingUnitBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities")
    public static String createIfcQto_ProtectiveDeviceTrippingUnitBaseQuantities(@context Context ctx, @rootID String objectId, JsonObject bodyJson) throws Exception {
        // The bare and prefixed names must stay in step with the extensionType declared above.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, objectId, bodyJson, "IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities", "dsifc:IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(extensionType = "dsifc:IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities extension on an item ",
            description = "Deletes IfcQto_ProtectiveDeviceTrippingUnitBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_ProtectiveDeviceTrippingUnitBaseQuantities(@context Context ctx, @rootID String objectId) throws Exception {
        // The bare name here must equal the first name argument in the matching create call.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, objectId, "IfcQto_ProtectiveDeviceTrippingUnitBaseQuantities");
    }

}
