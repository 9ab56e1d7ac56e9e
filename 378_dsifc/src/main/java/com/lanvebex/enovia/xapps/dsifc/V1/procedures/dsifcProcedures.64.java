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
 * Programmable Procedure To manipulate Ifc BaseQuantities
 *
 */
public class dsifcProcedures{

    /**
     * Create IfcQto_ElectricMotorBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ElectricMotorBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_ElectricMotorBaseQuantities extension on an item ",
                      description = "Adds IfcQto_ElectricMotorBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_ElectricMotorBaseQuantities")
    public static String createIfcQto_ElectricMotorBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // Create passes the extension name twice: bare as the fourth argument, and with the
        // "dsifc:" prefix as the fifth. The prefixed form must match the extensionType in the
        // @extension annotation above, and the bare form must match the name the delete method
        // passes. If these strings drift apart, the extension this method creates may not be the
        // one its delete method removes. The authoring services come from the context on every
        // call, so nothing is cached in this class between requests. No check on rootId or
        // extensionData happens here; a null or malformed body goes straight to
        // createIfcExtension, and any exception it throws reaches the caller unchanged. The result
        // is returned as a String, unlike delete, which returns a JSON builder.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_ElectricMotorBaseQuantities", "dsifc:IfcQto_ElectricMotorBaseQuantities");
    }

    /**
     * Delete IfcQto_ElectricMotorBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ElectricMotorBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_ElectricMotorBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_ElectricMotorBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_ElectricMotorBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_ElectricMotorBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Delete passes only the bare extension name, with no "dsifc:"-prefixed type and no body;
        // this matches the EMPTY body template declared above. The name must be the same string
        // the create method passes as its bare name, or delete targets a different extension than
        // create made. The authoring services are looked up from the context on each call. rootId
        // is not checked here, so a missing item or one without this extension is handled, or
        // thrown, by deleteIfcExtension. The result is a JSON builder, not a String, so callers of
        // create and delete must handle different return types.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_ElectricMotorBaseQuantities");
    }

    /**
     * Create IfcQto_ElectricTimeControlBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ElectricTimeControlBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_ElectricTimeControlBaseQuantities extension on an item ",
                      description = "Adds IfcQto_ElectricTimeControlBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_ElectricTimeControlBaseQuantities")
    public static String createIfcQto_ElectricTimeControlBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // The bare name and the "dsifc:"-prefixed name must stay in step with the @extension
        // extensionType and with the name the delete method below uses. Exceptions from
        // createIfcExtension propagate to the caller unchanged.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_ElectricTimeControlBaseQuantities", "dsifc:IfcQto_ElectricTimeControlBaseQuantities");
    }

    /**
     * Delete IfcQto_ElectricTimeControlBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ElectricTimeControlBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_ElectricTimeControlBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_ElectricTimeControlBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_ElectricTimeControlBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_ElectricTimeControlBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Must pass the same bare name that the create method above uses, so delete removes the
        // extension create added. The body is empty, so only rootId identifies the target.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_ElectricTimeControlBaseQuantities");
    }

    /**
     * Create IfcQto_EvaporativeCoolerBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_EvaporativeCoolerBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_EvaporativeCoolerBaseQuantities extension on an item ",
                      description = "Adds IfcQto_EvaporativeCoolerBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_EvaporativeCoolerBaseQuantities")
    public static String createIfcQto_EvaporativeCoolerBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // The prefixed fifth argument must equal the extensionType in the annotation above, and
        // the bare fourth argument must equal the name the delete method below uses. No input
        // validation happens before the call.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_EvaporativeCoolerBaseQuantities", "dsifc:IfcQto_EvaporativeCoolerBaseQuantities");
    }

    /**
     * Delete IfcQto_EvaporativeCoolerBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_EvaporativeCoolerBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_EvaporativeCoolerBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_EvaporativeCoolerBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_EvaporativeCoolerBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_EvaporativeCoolerBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // The bare name must match the create method's fourth argument, or the two endpoints
        // address different extensions.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_EvaporativeCoolerBaseQuantities");
    }

    /**
     * Create IfcQto_EvaporatorBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_EvaporatorBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_EvaporatorBaseQuantities extension on an item ",
                      description = "Adds IfcQto_EvaporatorBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_EvaporatorBaseQuantities")
    public static String createIfcQto_EvaporatorBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // Both name forms must stay in step with the annotation and with the paired delete below.
        // A typo in either string gives no compile error, and the mismatch appears only at
        // runtime.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_EvaporatorBaseQuantities", "dsifc:IfcQto_EvaporatorBaseQuantities");
    }

    /**
     * Delete IfcQto_EvaporatorBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_EvaporatorBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_EvaporatorBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_EvaporatorBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_EvaporatorBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_EvaporatorBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Uses the same bare name as the create method above. Failures from deleteIfcExtension are
        // not caught here.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_EvaporatorBaseQuantities");
    }

    /**
     * Create IfcQto_FanBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FanBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_FanBaseQuantities extension on an item ",
                      description = "Adds IfcQto_FanBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_FanBaseQuantities")
    public static String createIfcQto_FanBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // The prefixed type must match the extensionType in the @extension annotation above, and
        // the bare name must match the delete method below.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_FanBaseQuantities", "dsifc:IfcQto_FanBaseQuantities");
    }

    /**
     * Delete IfcQto_FanBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FanBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_FanBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_FanBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_FanBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_FanBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Must use the bare name that the create method passes. The body template is EMPTY, so no
        // extension data is read.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_FanBaseQuantities");
    }

    /**
     * Create IfcQto_FilterBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FilterBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_FilterBaseQuantities extension on an item ",
                      description = "Adds IfcQto_FilterBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_FilterBaseQuantities")
    public static String createIfcQto_FilterBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // Keep both strings aligned with the annotation and with the paired delete. Errors from
        // the authoring services propagate to the caller.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_FilterBaseQuantities", "dsifc:IfcQto_FilterBaseQuantities");
    }

    /**
     * Delete IfcQto_FilterBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FilterBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_FilterBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_FilterBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_FilterBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_FilterBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Uses the same bare name as the create method above, so create and delete address one
        // extension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_FilterBaseQuantities");
    }

    /**
     * Create IfcQto_FireSuppressionTerminalBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FireSuppressionTerminalBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_FireSuppressionTerminalBaseQuantities extension on an item ",
                      description = "Adds IfcQto_FireSuppressionTerminalBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_FireSuppressionTerminalBaseQuantities")
    public static String createIfcQto_FireSuppressionTerminalBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // The prefixed fifth argument must equal the annotation's extensionType, and the bare
        // fourth argument must equal the name used by the delete method below.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_FireSuppressionTerminalBaseQuantities", "dsifc:IfcQto_FireSuppressionTerminalBaseQuantities");
    }

    /**
     * Delete IfcQto_FireSuppressionTerminalBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FireSuppressionTerminalBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_FireSuppressionTerminalBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_FireSuppressionTerminalBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_FireSuppressionTerminalBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_FireSuppressionTerminalBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Must pass the same bare name as the create method. rootId is passed through without a
        // check.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_FireSuppressionTerminalBaseQuantities");
    }

    /**
     * Create IfcQto_FlowMeterBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FlowMeterBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_FlowMeterBaseQuantities extension on an item ",
                      description = "Adds IfcQto_FlowMeterBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_FlowMeterBaseQuantities")
    public static String createIfcQto_FlowMeterBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // Both name forms must stay consistent with the annotation and with the paired delete
        // below. extensionData is passed through as received.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_FlowMeterBaseQuantities", "dsifc:IfcQto_FlowMeterBaseQuantities");
    }

    /**
     * Delete IfcQto_FlowMeterBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FlowMeterBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_FlowMeterBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_FlowMeterBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_FlowMeterBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_FlowMeterBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Uses the same bare name as the create method above. Any exception reaches the caller
        // unchanged.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_FlowMeterBaseQuantities");
    }

    /**
     * Create IfcQto_HeatExchangerBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_HeatExchangerBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_HeatExchangerBaseQuantities extension on an item ",
                      description = "Adds IfcQto_HeatExchangerBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_HeatExchangerBaseQuantities")
    public static String createIfcQto_HeatExchangerBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // The prefixed type must match the @extension extensionType, and the bare name must match
        // the delete method below.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_HeatExchangerBaseQuantities", "dsifc:IfcQto_HeatExchangerBaseQuantities");
    }

    /**
     * Delete IfcQto_HeatExchangerBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_HeatExchangerBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_HeatExchangerBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_HeatExchangerBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_HeatExchangerBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_HeatExchangerBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Must pass the bare name that the create method uses, or delete targets a different
        // extension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_HeatExchangerBaseQuantities");
    }

    /**
     * Create IfcQto_HumidifierBaseQuantities Extension
     * @param context
     * @param rootId
     * @return create status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_HumidifierBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Adds IfcQto_HumidifierBaseQuantities extension on an item ",
                      description = "Adds IfcQto_HumidifierBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default",
                      tag = "dsifc:IfcQto_HumidifierBaseQuantities")
    public static String createIfcQto_HumidifierBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId,
                                                                                                    JsonObject extensionData) throws Exception {
        // Keep both strings aligned with the annotation above and with the paired delete. No
        // validation of rootId or the body happens here.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, extensionData, "IfcQto_HumidifierBaseQuantities", "dsifc:IfcQto_HumidifierBaseQuantities");
    }

    /**
     * Delete IfcQto_HumidifierBaseQuantities Extension
     * @param context
     * @param rootId
     * @return delete status
     * @throws Exception
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_HumidifierBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary="Deletes IfcQto_HumidifierBaseQuantities extension on an item ",
                      description = "Deletes IfcQto_HumidifierBaseQuantitiesIfcSite extension on an item",
                      bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
                      response = "default",
                      tag = "dsifc:IfcQto_HumidifierBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_HumidifierBaseQuantities(@context Context context,
                                                                                                    @rootID String rootId) throws Exception {
        // Uses the same bare name as the create method above. The body is empty, so only rootId
        // selects the item.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_HumidifierBaseQuantities");
    }

}
