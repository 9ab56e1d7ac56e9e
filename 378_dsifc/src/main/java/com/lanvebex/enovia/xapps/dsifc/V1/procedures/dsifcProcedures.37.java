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
 * Each extension type here has one create procedure and one delete procedure, and every one of
 * them forwards to the authoring services from dsifcFactory. The class adds no logic of its own,
 * so adding a type means copying a create/delete pair and changing the type name in every
 * annotation attribute and every string argument together.
 */
public class dsifcProcedures {

    /**
     * The create procedures declare a CUSTOM body template whose example comes from the method
     * named in bodyExample. The matching delete declares an EMPTY template and takes no body
     * parameter.
     */
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcSwitchingDevice extension on an item ",
            description = "Adds " +  "IfcSwitchingDevice" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcSwitchingDevice"
    )
    @extension(
            extensionType ="dsifc:IfcSwitchingDevice",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcSwitchingDevice(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The bare name "IfcSwitchingDevice" and the prefixed "dsifc:IfcSwitchingDevice" are
        // passed as separate literals. The prefixed one must equal the extensionType and tag
        // above, and the bare one must equal the name the delete procedure passes. If these drift
        // apart, create and delete would address different extensions.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcSwitchingDevice", "dsifc:IfcSwitchingDevice");
    }

    /**
     * Create returns a String and delete returns an ENOXJsonObjectBuilder, whatever the authoring
     * service hands back. This asymmetry is repeated in every pair below, so callers of both
     * procedures must handle the two result shapes.
     */
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcSwitchingDevice extension on an item ",
            description = "Deletes " +  "IfcSwitchingDevice" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcSwitchingDevice"
    )
    @extension(
            extensionType ="dsifc:IfcSwitchingDevice",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcSwitchingDevice(@context Context context, @rootID String itemId) throws Exception {
        // Delete passes only the bare name, with no "dsifc:" prefix and no body. It must be the
        // same bare name the matching create passes as its fourth argument.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcSwitchingDevice");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcTank extension on an item ",
            description = "Adds " +  "IfcTank" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcTank"
    )
    @extension(
            extensionType ="dsifc:IfcTank",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcTank(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The factory is asked for the authoring services on every call with the request's
        // Context, and nothing is cached in this class. The same Context is then passed again to
        // the service call.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcTank", "dsifc:IfcTank");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcTank extension on an item ",
            description = "Deletes " +  "IfcTank" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcTank"
    )
    @extension(
            extensionType ="dsifc:IfcTank",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcTank(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcTank" must match the fourth argument of createIfcTank.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcTank");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcTransformer extension on an item ",
            description = "Adds " +  "IfcTransformer" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcTransformer"
    )
    @extension(
            extensionType ="dsifc:IfcTransformer",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcTransformer(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcTransformer" must match the extensionType and tag declared above, and
        // "IfcTransformer" must match the delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcTransformer", "dsifc:IfcTransformer");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcTransformer extension on an item ",
            description = "Deletes " +  "IfcTransformer" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcTransformer"
    )
    @extension(
            extensionType ="dsifc:IfcTransformer",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcTransformer(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcTransformer" must match the fourth argument of createIfcTransformer.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcTransformer");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcTubeBundle extension on an item ",
            description = "Adds " +  "IfcTubeBundle" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcTubeBundle"
    )
    @extension(
            extensionType ="dsifc:IfcTubeBundle",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcTubeBundle(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcTubeBundle" must match the extensionType and tag declared above, and
        // "IfcTubeBundle" must match the delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcTubeBundle", "dsifc:IfcTubeBundle");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcTubeBundle extension on an item ",
            description = "Deletes " +  "IfcTubeBundle" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcTubeBundle"
    )
    @extension(
            extensionType ="dsifc:IfcTubeBundle",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcTubeBundle(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcTubeBundle" must match the fourth argument of createIfcTubeBundle.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcTubeBundle");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcUnitaryEquipment extension on an item ",
            description = "Adds " +  "IfcUnitaryEquipment" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcUnitaryEquipment"
    )
    @extension(
            extensionType ="dsifc:IfcUnitaryEquipment",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcUnitaryEquipment(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcUnitaryEquipment" must match the extensionType and tag declared above, and
        // "IfcUnitaryEquipment" must match the delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcUnitaryEquipment", "dsifc:IfcUnitaryEquipment");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcUnitaryEquipment extension on an item ",
            description = "Deletes " +  "IfcUnitaryEquipment" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcUnitaryEquipment"
    )
    @extension(
            extensionType ="dsifc:IfcUnitaryEquipment",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcUnitaryEquipment(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcUnitaryEquipment" must match the fourth argument of
        // createIfcUnitaryEquipment.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcUnitaryEquipment");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcValve extension on an item ",
            description = "Adds " +  "IfcValve" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcValve"
    )
    @extension(
            extensionType ="dsifc:IfcValve",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcValve(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcValve" must match the extensionType and tag declared above, and "IfcValve"
        // must match the delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcValve", "dsifc:IfcValve");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcValve extension on an item ",
            description = "Deletes " +  "IfcValve" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcValve"
    )
    @extension(
            extensionType ="dsifc:IfcValve",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcValve(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcValve" must match the fourth argument of createIfcValve.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcValve");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcVibrationIsolator extension on an item ",
            description = "Adds " +  "IfcVibrationIsolator" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcVibrationIsolator"
    )
    @extension(
            extensionType ="dsifc:IfcVibrationIsolator",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcVibrationIsolator(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcVibrationIsolator" must match the extensionType and tag declared above, and
        // "IfcVibrationIsolator" must match the delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcVibrationIsolator", "dsifc:IfcVibrationIsolator");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcVibrationIsolator extension on an item ",
            description = "Deletes " +  "IfcVibrationIsolator" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcVibrationIsolator"
    )
    @extension(
            extensionType ="dsifc:IfcVibrationIsolator",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcVibrationIsolator(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcVibrationIsolator" must match the fourth argument of
        // createIfcVibrationIsolator.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcVibrationIsolator");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcWasteTerminal extension on an item ",
            description = "Adds " +  "IfcWasteTerminal" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcWasteTerminal"
    )
    @extension(
            extensionType ="dsifc:IfcWasteTerminal",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcWasteTerminal(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcWasteTerminal" must match the extensionType and tag declared above, and
        // "IfcWasteTerminal" must match the delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcWasteTerminal", "dsifc:IfcWasteTerminal");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcWasteTerminal extension on an item ",
            description = "Deletes " +  "IfcWasteTerminal" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcWasteTerminal"
    )
    @extension(
            extensionType ="dsifc:IfcWasteTerminal",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcWasteTerminal(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcWasteTerminal" must match the fourth argument of
        // createIfcWasteTerminal.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcWasteTerminal");
    }

    /**
     * From here on the types are property-set names of the form IfcPset_<Entity>Type<Variant>.
     * They are handled exactly like the element types above, through the same createIfcExtension
     * and deleteIfcExtension calls, and the underscore is kept as is in the method name, the tag
     * and both string arguments.
     */
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ActuatorTypeCommon extension on an item ",
            description = "Adds " +  "IfcPset_ActuatorTypeCommon" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeCommon"
    )
    @extension(
            extensionType ="dsifc:IfcPset_ActuatorTypeCommon",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcPset_ActuatorTypeCommon(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcPset_ActuatorTypeCommon" must match the extensionType and tag declared above,
        // and the bare name must match the delete procedure, including the underscore.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_ActuatorTypeCommon", "dsifc:IfcPset_ActuatorTypeCommon");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ActuatorTypeCommon extension on an item ",
            description = "Deletes " +  "IfcPset_ActuatorTypeCommon" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeCommon"
    )
    @extension(
            extensionType ="dsifc:IfcPset_ActuatorTypeCommon",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcPset_ActuatorTypeCommon(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcPset_ActuatorTypeCommon" must match the fourth argument of
        // createIfcPset_ActuatorTypeCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ActuatorTypeCommon");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ActuatorTypeElectricActuator extension on an item ",
            description = "Adds " +  "IfcPset_ActuatorTypeElectricActuator" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeElectricActuator"
    )
    @extension(
            extensionType ="dsifc:IfcPset_ActuatorTypeElectricActuator",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcPset_ActuatorTypeElectricActuator(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcPset_ActuatorTypeElectricActuator" must match the extensionType and tag
        // declared above, and the bare name must match the delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_ActuatorTypeElectricActuator", "dsifc:IfcPset_ActuatorTypeElectricActuator");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ActuatorTypeElectricActuator extension on an item ",
            description = "Deletes " +  "IfcPset_ActuatorTypeElectricActuator" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeElectricActuator"
    )
    @extension(
            extensionType ="dsifc:IfcPset_ActuatorTypeElectricActuator",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcPset_ActuatorTypeElectricActuator(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcPset_ActuatorTypeElectricActuator" must match the fourth argument of
        // the matching create procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ActuatorTypeElectricActuator");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ActuatorTypeHydraulicActuator extension on an item ",
            description = "Adds " +  "IfcPset_ActuatorTypeHydraulicActuator" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeHydraulicActuator"
    )
    @extension(
            extensionType ="dsifc:IfcPset_ActuatorTypeHydraulicActuator",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcPset_ActuatorTypeHydraulicActuator(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcPset_ActuatorTypeHydraulicActuator" must match the extensionType and tag
        // declared above, and the bare name must match the delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_ActuatorTypeHydraulicActuator", "dsifc:IfcPset_ActuatorTypeHydraulicActuator");
    }

    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ActuatorTypeHydraulicActuator extension on an item ",
            description = "Deletes " +  "IfcPset_ActuatorTypeHydraulicActuator" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeHydraulicActuator"
    )
    @extension(
            extensionType ="dsifc:IfcPset_ActuatorTypeHydraulicActuator",
            operation = extension.ExtensionOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteIfcPset_ActuatorTypeHydraulicActuator(@context Context context, @rootID String itemId) throws Exception {
        // The bare name "IfcPset_ActuatorTypeHydraulicActuator" must match the fourth argument of
        // the matching create procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ActuatorTypeHydraulicActuator");
    }

    /**
     * This type has a create procedure here but no delete procedure in this class. Removing the
     * extension therefore has no procedure of its own in this file.
     */
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ActuatorTypeLinearActuation extension on an item ",
            description = "Adds " +  "IfcPset_ActuatorTypeLinearActuation" + "IfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", // method providing the body example
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeLinearActuation"
    )
    @extension(
            extensionType ="dsifc:IfcPset_ActuatorTypeLinearActuation",
            operation = extension.ExtensionOperation.CREATE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static String createIfcPset_ActuatorTypeLinearActuation(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // "dsifc:IfcPset_ActuatorTypeLinearActuation" must match the extensionType and tag
        // declared above. The bare name is the one a delete call would have to pass.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_ActuatorTypeLinearActuation", "dsifc:IfcPset_ActuatorTypeLinearActuation");
    }
}
