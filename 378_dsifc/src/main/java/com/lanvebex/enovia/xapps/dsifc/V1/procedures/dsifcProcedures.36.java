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

// Paired procedures that create and delete IFC extensions on an item, one pair for each IFC type.
// The work is done by the authoring services obtained from dsifcFactory.
public class dsifcProcedures
{
    /**
     * Each IFC type has one CREATE and one DELETE procedure, and both carry the same extensionType
     * and tag. A new type needs both halves with matching strings in the annotations and in the
     * call. Otherwise an extension could be added through the API but not removed, or the other
     * way round.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcMotorConnection", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcMotorConnection extension on an item ",
                      description = "Adds IfcMotorConnectionIfcSite extension on an item",
                      tag = "dsifc:IfcMotorConnection",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcMotorConnection(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The last two arguments must stay in step with the @extension annotation above. The
        // fourth is the bare IFC type name, and the fifth is the namespaced extension type, which
        // equals extensionType. For example, "IfcMotorConnection" goes with
        // "dsifc:IfcMotorConnection". If they drift apart, the procedure is registered under one
        // type but creates another.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcMotorConnection", "dsifc:IfcMotorConnection");
    }

    /**
     * The EMPTY body template means this procedure takes no resource body. It has only the context
     * and the root id, and this must match the method signature.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcMotorConnection", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcMotorConnection extension on an item ",
            description = "Deletes IfcMotorConnectionIfcSite extension on an item",
            tag = "dsifc:IfcMotorConnection",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcMotorConnection(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // Delete passes only the bare type name, with no "dsifc:" prefix. This differs from
        // create, which passes both forms. It must be the same bare name that
        // createIfcMotorConnection uses, or the pair would act on different extensions.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcMotorConnection");
    }

    /**
     * CUSTOM body template: the example body shown for this procedure comes from the named
     * getPostBodyExample method. The same example method is shared by every create procedure in
     * this class.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcOutlet", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcOutlet extension on an item ",
                      description = "Adds IfcOutletIfcSite extension on an item",
                      tag = "dsifc:IfcOutlet",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcOutlet(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The authoring services are fetched from the factory on every call, using the caller's
        // context. The same context is then passed again to the service call, so nothing is cached
        // in this class between requests.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcOutlet", "dsifc:IfcOutlet");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcOutlet", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcOutlet extension on an item ",
            description = "Deletes IfcOutletIfcSite extension on an item",
            tag = "dsifc:IfcOutlet",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcOutlet(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The builder is returned unbuilt, so the caller decides when to produce the final JSON.
        // Create, by contrast, returns a String.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcOutlet");
    }

    /**
     * The tag groups this create procedure with its delete counterpart under
     * "dsifc:IfcPipeFitting" in the published API.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPipeFitting", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcPipeFitting extension on an item ",
                      description = "Adds IfcPipeFittingIfcSite extension on an item",
                      tag = "dsifc:IfcPipeFitting",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcPipeFitting(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // Any exception from the factory or the service passes straight to the caller. No handling
        // or rollback happens here.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcPipeFitting", "dsifc:IfcPipeFitting");
    }

    /**
     * The delete procedure for IfcPipeFitting uses the same extensionType as its create procedure,
     * so both bind to one extension.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPipeFitting", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPipeFitting extension on an item ",
            description = "Deletes IfcPipeFittingIfcSite extension on an item",
            tag = "dsifc:IfcPipeFitting",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcPipeFitting(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The type name here must match the name passed at create time. For IfcPipeFitting that is
        // "IfcPipeFitting".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPipeFitting");
    }

    /**
     * The create procedure for IfcPipeSegment follows the same pattern as the other create
     * procedures. The body is forwarded unchanged to the authoring service.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPipeSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcPipeSegment extension on an item ",
                      description = "Adds IfcPipeSegmentIfcSite extension on an item",
                      tag = "dsifc:IfcPipeSegment",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcPipeSegment(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The bare name "IfcPipeSegment" and the namespaced "dsifc:IfcPipeSegment" must agree with
        // the annotation above.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcPipeSegment", "dsifc:IfcPipeSegment");
    }

    /**
     * The delete procedure for IfcPipeSegment takes no body.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPipeSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPipeSegment extension on an item ",
            description = "Deletes IfcPipeSegmentIfcSite extension on an item",
            tag = "dsifc:IfcPipeSegment",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcPipeSegment(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The bare name must match the one used when the IfcPipeSegment extension was created.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPipeSegment");
    }

    /**
     * The create procedure for IfcProtectiveDevice is distinct from
     * IfcProtectiveDeviceTrippingUnit below. The names share a prefix, but each is its own
     * extension type.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcProtectiveDevice", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcProtectiveDevice extension on an item ",
                      description = "Adds IfcProtectiveDeviceIfcSite extension on an item",
                      tag = "dsifc:IfcProtectiveDevice",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcProtectiveDevice(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The pair is "IfcProtectiveDevice" and "dsifc:IfcProtectiveDevice", and it must agree
        // with extensionType.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcProtectiveDevice", "dsifc:IfcProtectiveDevice");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcProtectiveDevice", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcProtectiveDevice extension on an item ",
            description = "Deletes IfcProtectiveDeviceIfcSite extension on an item",
            tag = "dsifc:IfcProtectiveDevice",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcProtectiveDevice(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // Only "IfcProtectiveDevice" is removed here. The tripping unit extension has its own
        // delete procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcProtectiveDevice");
    }

    /**
     * The create procedure for IfcProtectiveDeviceTrippingUnit uses the full longer name in the
     * annotations and in the call.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcProtectiveDeviceTrippingUnit", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcProtectiveDeviceTrippingUnit extension on an item ",
                      description = "Adds IfcProtectiveDeviceTrippingUnitIfcSite extension on an item",
                      tag = "dsifc:IfcProtectiveDeviceTrippingUnit",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcProtectiveDeviceTrippingUnit(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The full name appears twice, once bare and once with the "dsifc:" prefix. Neither form
        // may be shortened to IfcProtectiveDevice.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcProtectiveDeviceTrippingUnit", "dsifc:IfcProtectiveDeviceTrippingUnit");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcProtectiveDeviceTrippingUnit", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcProtectiveDeviceTrippingUnit extension on an item ",
            description = "Deletes IfcProtectiveDeviceTrippingUnitIfcSite extension on an item",
            tag = "dsifc:IfcProtectiveDeviceTrippingUnit",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcProtectiveDeviceTrippingUnit(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // This delete uses the full tripping unit name, so it leaves an IfcProtectiveDevice
        // extension on the same item untouched.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcProtectiveDeviceTrippingUnit");
    }

    /**
     * The create procedure for IfcPump follows the same annotation pattern as the other types.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPump", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcPump extension on an item ",
                      description = "Adds IfcPumpIfcSite extension on an item",
                      tag = "dsifc:IfcPump",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcPump(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The call passes "IfcPump" and "dsifc:IfcPump", matching the extensionType.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcPump", "dsifc:IfcPump");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPump", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPump extension on an item ",
            description = "Deletes IfcPumpIfcSite extension on an item",
            tag = "dsifc:IfcPump",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcPump(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The bare name "IfcPump" must match the create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPump");
    }

    /**
     * The create procedure for IfcSanitaryTerminal follows the shared pattern.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcSanitaryTerminal", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcSanitaryTerminal extension on an item ",
                      description = "Adds IfcSanitaryTerminalIfcSite extension on an item",
                      tag = "dsifc:IfcSanitaryTerminal",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcSanitaryTerminal(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The names must match the annotation: "IfcSanitaryTerminal" and
        // "dsifc:IfcSanitaryTerminal".
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcSanitaryTerminal", "dsifc:IfcSanitaryTerminal");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcSanitaryTerminal", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcSanitaryTerminal extension on an item ",
            description = "Deletes IfcSanitaryTerminalIfcSite extension on an item",
            tag = "dsifc:IfcSanitaryTerminal",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcSanitaryTerminal(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The bare name must match the create call for IfcSanitaryTerminal.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcSanitaryTerminal");
    }

    /**
     * The create procedure for IfcSensor follows the shared pattern.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcSensor", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcSensor extension on an item ",
                      description = "Adds IfcSensorIfcSite extension on an item",
                      tag = "dsifc:IfcSensor",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcSensor(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The call passes "IfcSensor" and "dsifc:IfcSensor", which must agree with extensionType.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcSensor", "dsifc:IfcSensor");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcSensor", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcSensor extension on an item ",
            description = "Deletes IfcSensorIfcSite extension on an item",
            tag = "dsifc:IfcSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcSensor(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The bare name must match the create call for IfcSensor.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcSensor");
    }

    /**
     * The create procedure for IfcSolarDevice follows the shared pattern.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcSolarDevice", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcSolarDevice extension on an item ",
                      description = "Adds IfcSolarDeviceIfcSite extension on an item",
                      tag = "dsifc:IfcSolarDevice",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcSolarDevice(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The call passes "IfcSolarDevice" and "dsifc:IfcSolarDevice", which must agree with
        // extensionType.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcSolarDevice", "dsifc:IfcSolarDevice");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcSolarDevice", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcSolarDevice extension on an item ",
            description = "Deletes IfcSolarDeviceIfcSite extension on an item",
            tag = "dsifc:IfcSolarDevice",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcSolarDevice(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The bare name must match the create call for IfcSolarDevice.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcSolarDevice");
    }

    /**
     * The create procedure for IfcSpaceHeater follows the shared pattern.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcSpaceHeater", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcSpaceHeater extension on an item ",
                      description = "Adds IfcSpaceHeaterIfcSite extension on an item",
                      tag = "dsifc:IfcSpaceHeater",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcSpaceHeater(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The call passes "IfcSpaceHeater" and "dsifc:IfcSpaceHeater", which must agree with
        // extensionType.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcSpaceHeater", "dsifc:IfcSpaceHeater");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcSpaceHeater", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcSpaceHeater extension on an item ",
            description = "Deletes IfcSpaceHeaterIfcSite extension on an item",
            tag = "dsifc:IfcSpaceHeater",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcSpaceHeater(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The bare name must match the create call for IfcSpaceHeater.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcSpaceHeater");
    }

    /**
     * The create procedure for IfcStackTerminal follows the shared pattern.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcStackTerminal", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
                      summary = "Adds IfcStackTerminal extension on an item ",
                      description = "Adds IfcStackTerminalIfcSite extension on an item",
                      tag = "dsifc:IfcStackTerminal",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
                      bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
                      response = "default")
    public static String createIfcStackTerminal(@context Context context,
                                          @rootID String objectId,
                                          JsonObject resourceBody)
            throws Exception
    {
        // The call passes "IfcStackTerminal" and "dsifc:IfcStackTerminal", which must agree with
        // extensionType.
        return dsifcFactory.getAuthoringServices(context)
                .createIfcExtension(context, objectId, resourceBody, "IfcStackTerminal", "dsifc:IfcStackTerminal");
    }

    /**
     * The delete procedure for IfcStackTerminal takes no body, so its signature has only the
     * context and the root id.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcStackTerminal", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcStackTerminal extension on an item ",
            description = "Deletes IfcStackTerminalIfcSite extension on an item",
            tag = "dsifc:IfcStackTerminal",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static ENOXJsonObjectBuilder deleteIfcStackTerminal(@context Context context,
                                                    @rootID String objectId)
            throws Exception
    {
        // The bare name must match the create call for IfcStackTerminal.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcStackTerminal");
    }

}
