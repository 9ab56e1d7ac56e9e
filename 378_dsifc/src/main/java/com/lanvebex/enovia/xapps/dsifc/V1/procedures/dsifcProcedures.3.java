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

public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RailingCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_RailingCommon extension on an item ",
            description = "Deletes IfcPset_RailingCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_RailingCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_RailingCommon(@context Context context, @rootID String rootId) throws Exception {
        // The delete call takes only the bare name "IfcPset_RailingCommon", without the "dsifc:"
        // prefix. Each delete procedure in this class follows that rule, while each create
        // procedure passes both the bare name and the prefixed type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_RailingCommon");
    }

    /**
     * Create procedures declare a CUSTOM body template. bodyExample holds a fully qualified method
     * name as a plain string, so renaming or moving getPostBodyExample in dsifcOpenAPIImpl will
     * not cause a compile error here. Every create procedure in this class points at that same
     * example method.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RampCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_RampCommon extension on an item ",
            description = "Adds IfcPset_RampCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_RampCommon"
    )
    public static String createIfcPset_RampCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Two names go to createIfcExtension: first the bare name, then the prefixed
        // "dsifc:IfcPset_RampCommon". The prefixed one must match the extensionType in the
        // @extension annotation above. If a copy edits one but not the other, the procedure is
        // registered for one extension type but writes a different one.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_RampCommon", "dsifc:IfcPset_RampCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RampCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_RampCommon extension on an item ",
            description = "Deletes IfcPset_RampCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_RampCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_RampCommon(@context Context context, @rootID String rootId) throws Exception {
        // The authoring services are fetched from dsifcFactory on every call with the request
        // context, and the same context is passed again to the service method. No service instance
        // is held in a static field, so nothing here is shared between requests. Any exception
        // from the factory or the service is thrown on unchanged.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_RampCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RampFlightCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_RampFlightCommon extension on an item ",
            description = "Adds IfcPset_RampFlightCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_RampFlightCommon"
    )
    public static String createIfcPset_RampFlightCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The bare and prefixed names differ only by the "dsifc:" prefix. A typo in just one of
        // them still compiles and gives no sign of the mismatch.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_RampFlightCommon", "dsifc:IfcPset_RampFlightCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RampFlightCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_RampFlightCommon extension on an item ",
            description = "Deletes IfcPset_RampFlightCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_RampFlightCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_RampFlightCommon(@context Context context, @rootID String rootId) throws Exception {
        // The delete string must name the same set as the DELETE @extension annotation above it,
        // here IfcPset_RampFlightCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_RampFlightCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RoofCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_RoofCommon extension on an item ",
            description = "Adds IfcPset_RoofCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_RoofCommon"
    )
    public static String createIfcPset_RoofCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Same pattern as the other create procedures: the second argument repeats the @extension
        // extensionType exactly, including the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_RoofCommon", "dsifc:IfcPset_RoofCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RoofCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_RoofCommon extension on an item ",
            description = "Deletes IfcPset_RoofCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_RoofCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_RoofCommon(@context Context context, @rootID String rootId) throws Exception {
        // The delete passes only the bare name. The prefixed type for this set appears only in the
        // annotations.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_RoofCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ShadingDeviceCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ShadingDeviceCommon extension on an item ",
            description = "Adds IfcPset_ShadingDeviceCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_ShadingDeviceCommon"
    )
    public static String createIfcPset_ShadingDeviceCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Both names must match the @extension annotation of this method, not the one on the
        // neighbouring delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ShadingDeviceCommon", "dsifc:IfcPset_ShadingDeviceCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ShadingDeviceCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ShadingDeviceCommon extension on an item ",
            description = "Deletes IfcPset_ShadingDeviceCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ShadingDeviceCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ShadingDeviceCommon(@context Context context, @rootID String rootId) throws Exception {
        // Copied blocks differ only in the set name, so when one is duplicated for a new set,
        // every one of its occurrences must be replaced.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ShadingDeviceCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ShadingDevicePHistory", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ShadingDevicePHistory extension on an item ",
            description = "Adds IfcPset_ShadingDevicePHistoryIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_ShadingDevicePHistory"
    )
    public static String createIfcPset_ShadingDevicePHistory(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The set name here is IfcPset_ShadingDevicePHistory and is used exactly as written in the
        // annotations and both arguments.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_ShadingDevicePHistory", "dsifc:IfcPset_ShadingDevicePHistory");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ShadingDevicePHistory", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ShadingDevicePHistory extension on an item ",
            description = "Deletes IfcPset_ShadingDevicePHistoryIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ShadingDevicePHistory"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ShadingDevicePHistory(@context Context context, @rootID String rootId) throws Exception {
        // The delete procedure for IfcPset_ShadingDevicePHistory takes the bare name with no
        // prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ShadingDevicePHistory");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_StairCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_StairCommon extension on an item ",
            description = "Adds IfcPset_StairCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_StairCommon"
    )
    public static String createIfcPset_StairCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create procedure for IfcPset_StairCommon. Its second argument must equal the
        // extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_StairCommon", "dsifc:IfcPset_StairCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_StairCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_StairCommon extension on an item ",
            description = "Deletes IfcPset_StairCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_StairCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_StairCommon(@context Context context, @rootID String rootId) throws Exception {
        // The bare name here must match the DELETE @extension annotation for IfcPset_StairCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_StairCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_StairFlightCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_StairFlightCommon extension on an item ",
            description = "Adds IfcPset_StairFlightCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_StairFlightCommon"
    )
    public static String createIfcPset_StairFlightCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create procedure for IfcPset_StairFlightCommon. Its two names differ only by the
        // "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_StairFlightCommon", "dsifc:IfcPset_StairFlightCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_StairFlightCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_StairFlightCommon extension on an item ",
            description = "Deletes IfcPset_StairFlightCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_StairFlightCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_StairFlightCommon(@context Context context, @rootID String rootId) throws Exception {
        // Delete procedure for IfcPset_StairFlightCommon. It passes only the bare name.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_StairFlightCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_WindowCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_WindowCommon extension on an item ",
            description = "Adds IfcPset_WindowCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_WindowCommon"
    )
    public static String createIfcPset_WindowCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create procedure for IfcPset_WindowCommon. Both names must match the annotations of this
        // method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_WindowCommon", "dsifc:IfcPset_WindowCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_WindowCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_WindowCommon extension on an item ",
            description = "Deletes IfcPset_WindowCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_WindowCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_WindowCommon(@context Context context, @rootID String rootId) throws Exception {
        // Delete procedure for IfcPset_WindowCommon, with no request body.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WindowCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ChimneyBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_ChimneyBaseQuantities extension on an item ",
            description = "Adds IfcQto_ChimneyBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_ChimneyBaseQuantities"
    )
    public static String createIfcQto_ChimneyBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Quantity sets (IfcQto_) use the same two service methods and the same argument order as
        // property sets (IfcPset_). Only the name changes.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_ChimneyBaseQuantities", "dsifc:IfcQto_ChimneyBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ChimneyBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_ChimneyBaseQuantities extension on an item ",
            description = "Deletes IfcQto_ChimneyBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_ChimneyBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_ChimneyBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The delete for IfcQto_ChimneyBaseQuantities passes the bare name.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_ChimneyBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_CoveringBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_CoveringBaseQuantities extension on an item ",
            description = "Adds IfcQto_CoveringBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_CoveringBaseQuantities"
    )
    public static String createIfcQto_CoveringBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create procedure for IfcQto_CoveringBaseQuantities. The second argument must equal the
        // extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_CoveringBaseQuantities", "dsifc:IfcQto_CoveringBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_CoveringBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_CoveringBaseQuantities extension on an item ",
            description = "Deletes IfcQto_CoveringBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_CoveringBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_CoveringBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The delete for IfcQto_CoveringBaseQuantities passes the bare name.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_CoveringBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_CurtainWallQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_CurtainWallQuantities extension on an item ",
            description = "Adds IfcQto_CurtainWallQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_CurtainWallQuantities"
    )
    public static String createIfcQto_CurtainWallQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Only a CREATE procedure exists for IfcQto_CurtainWallQuantities in this class. The
        // second argument must still match the extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_CurtainWallQuantities", "dsifc:IfcQto_CurtainWallQuantities");
    }
}
