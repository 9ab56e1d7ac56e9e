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
 * Each public method here is one REST procedure on an item, exposed through the annotations rather
 * than called directly. Every method only hands off to the authoring services from dsifcFactory,
 * so all validation, persistence and error handling happen there. Each IFC type comes as a
 * create/delete pair, and within a pair the annotations and string arguments must name the same
 * type, or the OpenAPI entry, the extension operation and the stored extension will disagree.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcChimney", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcChimney extension on an item " ,
            description = "Adds IfcChimneyIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcChimney"
    )
    public static String createIfcChimney(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcChimney","dsifc:IfcChimney");
    }

    /**
     * Removes the IfcChimney extension from the item. The body template is EMPTY, so the method
     * takes no JSON input and only the bare type name "IfcChimney" goes to the service. That name
     * must match the one createIfcChimney passes. Unlike the create methods, this one returns the
     * service's ENOXJsonObjectBuilder instead of a String.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcChimney", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcChimney extension on an item " ,
            description = "Deletes IfcChimneyIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcChimney"
    )
    public static ENOXJsonObjectBuilder deleteIfcChimney(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcChimney");
    }

    /**
     * Creates the IfcCovering extension. "dsifc:IfcCovering" must stay equal to the extensionType
     * and tag, and "IfcCovering" must stay equal to the name deleteIfcCovering passes.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcCovering", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcCovering extension on an item " ,
            description = "Adds IfcCoveringIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcCovering"
    )
    public static String createIfcCovering(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcCovering","dsifc:IfcCovering");
    }

    /**
     * Removes the IfcCovering extension and takes no request body. "IfcCovering" must match the
     * bare name passed by createIfcCovering.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcCovering", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcCovering extension on an item " ,
            description = "Deletes IfcCoveringIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcCovering"
    )
    public static ENOXJsonObjectBuilder deleteIfcCovering(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcCovering");
    }

    /**
     * Creates the IfcCurtainWall extension. The bare and namespaced names passed here must stay
     * aligned with the annotations and with deleteIfcCurtainWall.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcCurtainWall", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcCurtainWall extension on an item " ,
            description = "Adds IfcCurtainWallIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcCurtainWall"
    )
    public static String createIfcCurtainWall(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcCurtainWall","dsifc:IfcCurtainWall");
    }

    /**
     * Removes the IfcCurtainWall extension and takes no request body. "IfcCurtainWall" must match
     * the bare name passed by createIfcCurtainWall.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcCurtainWall", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcCurtainWall extension on an item " ,
            description = "Deletes IfcCurtainWallIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcCurtainWall"
    )
    public static ENOXJsonObjectBuilder deleteIfcCurtainWall(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcCurtainWall");
    }

    /**
     * Creates the IfcDoor extension. IfcDoorStandardCase has its own pair of procedures with
     * separate names, so each of the two types must keep its own strings.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDoor", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcDoor extension on an item " ,
            description = "Adds IfcDoorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcDoor"
    )
    public static String createIfcDoor(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcDoor","dsifc:IfcDoor");
    }

    /**
     * Removes only the extension named "IfcDoor". An IfcDoorStandardCase extension on the same
     * item is addressed by its own delete procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDoor", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcDoor extension on an item " ,
            description = "Deletes IfcDoorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcDoor"
    )
    public static ENOXJsonObjectBuilder deleteIfcDoor(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcDoor");
    }

    /**
     * Creates the IfcDoorStandardCase extension. Its names share the "IfcDoor" prefix but are
     * separate strings, so they must not be merged with the IfcDoor pair when editing.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDoorStandardCase", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcDoorStandardCase extension on an item " ,
            description = "Adds IfcDoorStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcDoorStandardCase"
    )
    public static String createIfcDoorStandardCase(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcDoorStandardCase","dsifc:IfcDoorStandardCase");
    }

    /**
     * Removes the IfcDoorStandardCase extension and takes no request body. "IfcDoorStandardCase"
     * must match the bare name passed by createIfcDoorStandardCase.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDoorStandardCase", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcDoorStandardCase extension on an item " ,
            description = "Deletes IfcDoorStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcDoorStandardCase"
    )
    public static ENOXJsonObjectBuilder deleteIfcDoorStandardCase(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcDoorStandardCase");
    }

    /**
     * Creates the IfcRailing extension. The bare and namespaced names passed here must stay
     * aligned with the annotations and with deleteIfcRailing.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRailing", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcRailing extension on an item " ,
            description = "Adds IfcRailingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcRailing"
    )
    public static String createIfcRailing(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcRailing","dsifc:IfcRailing");
    }

    /**
     * Removes the IfcRailing extension and takes no request body. "IfcRailing" must match the bare
     * name passed by createIfcRailing.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRailing", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcRailing extension on an item " ,
            description = "Deletes IfcRailingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcRailing"
    )
    public static ENOXJsonObjectBuilder deleteIfcRailing(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcRailing");
    }

    /**
     * Creates the IfcRamp extension. IfcRampFlight is a separate type with its own procedures, so
     * each type keeps its own strings.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRamp", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcRamp extension on an item " ,
            description = "Adds IfcRampIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcRamp"
    )
    public static String createIfcRamp(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcRamp","dsifc:IfcRamp");
    }

    /**
     * Removes only the extension named "IfcRamp". An IfcRampFlight extension on the same item is
     * left to its own delete procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRamp", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcRamp extension on an item " ,
            description = "Deletes IfcRampIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcRamp"
    )
    public static ENOXJsonObjectBuilder deleteIfcRamp(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcRamp");
    }

    /**
     * Creates the IfcRampFlight extension. The bare and namespaced names passed here must stay
     * aligned with the annotations and with deleteIfcRampFlight.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRampFlight", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcRampFlight extension on an item " ,
            description = "Adds IfcRampFlightIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcRampFlight"
    )
    public static String createIfcRampFlight(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcRampFlight","dsifc:IfcRampFlight");
    }

    /**
     * Removes the IfcRampFlight extension and takes no request body. "IfcRampFlight" must match
     * the bare name passed by createIfcRampFlight.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRampFlight", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcRampFlight extension on an item " ,
            description = "Deletes IfcRampFlightIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcRampFlight"
    )
    public static ENOXJsonObjectBuilder deleteIfcRampFlight(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcRampFlight");
    }

    /**
     * Creates the IfcRoof extension. The bare and namespaced names passed here must stay aligned
     * with the annotations and with deleteIfcRoof.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRoof", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcRoof extension on an item " ,
            description = "Adds IfcRoofIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcRoof"
    )
    public static String createIfcRoof(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcRoof","dsifc:IfcRoof");
    }

    /**
     * Removes the IfcRoof extension and takes no request body. "IfcRoof" must match the bare name
     * passed by createIfcRoof.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRoof", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcRoof extension on an item " ,
            description = "Deletes IfcRoofIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcRoof"
    )
    public static ENOXJsonObjectBuilder deleteIfcRoof(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcRoof");
    }

    /**
     * Creates the IfcShadingDevice extension. The bare and namespaced names passed here must stay
     * aligned with the annotations and with deleteIfcShadingDevice.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcShadingDevice", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcShadingDevice extension on an item " ,
            description = "Adds IfcShadingDeviceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcShadingDevice"
    )
    public static String createIfcShadingDevice(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcShadingDevice","dsifc:IfcShadingDevice");
    }

    /**
     * Removes the IfcShadingDevice extension and takes no request body. "IfcShadingDevice" must
     * match the bare name passed by createIfcShadingDevice.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcShadingDevice", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcShadingDevice extension on an item " ,
            description = "Deletes IfcShadingDeviceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcShadingDevice"
    )
    public static ENOXJsonObjectBuilder deleteIfcShadingDevice(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcShadingDevice");
    }

    /**
     * Creates the IfcStair extension. IfcStairFlight is a separate type with its own procedures,
     * so each type keeps its own strings.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcStair", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcStair extension on an item " ,
            description = "Adds IfcStairIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcStair"
    )
    public static String createIfcStair(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcStair","dsifc:IfcStair");
    }

    /**
     * Removes only the extension named "IfcStair". An IfcStairFlight extension on the same item is
     * left to its own delete procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcStair", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcStair extension on an item " ,
            description = "Deletes IfcStairIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcStair"
    )
    public static ENOXJsonObjectBuilder deleteIfcStair(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcStair");
    }

    /**
     * Creates the IfcStairFlight extension. The bare and namespaced names passed here must stay
     * aligned with the annotations and with deleteIfcStairFlight.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcStairFlight", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcStairFlight extension on an item " ,
            description = "Adds IfcStairFlightIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcStairFlight"
    )
    public static String createIfcStairFlight(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcStairFlight","dsifc:IfcStairFlight");
    }

    /**
     * Removes the IfcStairFlight extension and takes no request body. "IfcStairFlight" must match
     * the bare name passed by createIfcStairFlight.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcStairFlight", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcStairFlight extension on an item " ,
            description = "Deletes IfcStairFlightIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcStairFlight"
    )
    public static ENOXJsonObjectBuilder deleteIfcStairFlight(@context Context ctx,
                                                         @rootID String itemId
    ) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx,itemId, "IfcStairFlight");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcWindow", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcWindow extension on an item " ,
            description = "Adds IfcWindowIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcWindow"
    )
    public static String createIfcWindow(@context Context ctx,
                             @rootID String itemId,
                             JsonObject input) throws Exception
    {
        // Call implementation method
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx,itemId, input,"IfcWindow","dsifc:IfcWindow");
    }

}
