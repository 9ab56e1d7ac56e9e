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
 * REST procedures that add or remove one IFC property-set extension on an item, one static method
 * per operation and set. Every method only forwards to the authoring service from dsifcFactory.
 * The literal strings and the annotations are what tell the methods apart, so a new set needs a
 * new method with every literal changed in step. Any Exception from the service propagates to the
 * caller unchanged.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeHeatSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeHeatSensor extension on an item ",
            description = "Adds IfcPset_SensorTypeHeatSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeHeatSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeHeatSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // The bare property-set name and its "dsifc:"-prefixed type are passed separately, and
        // both must name the same set. The prefixed form must equal the extensionType in the
        // @extension annotation above. Editing one without the other makes this endpoint write a
        // different extension than the one it is registered for.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeHeatSensor", "dsifc:IfcPset_SensorTypeHeatSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeHeatSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypeHeatSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypeHeatSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeHeatSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeHeatSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // Delete passes only the bare set name, with no "dsifc:" type, unlike create. That name
        // must still match the one create used for this set, or this call targets a different
        // extension than create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypeHeatSensor");
    }

    /**
     * Same pattern as the heat-sensor pair. The only difference is the set name, which appears in
     * five places and must be the same in each.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeHumiditySensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeHumiditySensor extension on an item ",
            description = "Adds IfcPset_SensorTypeHumiditySensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeHumiditySensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeHumiditySensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // The prefixed type must equal the extensionType at the top of this method's annotations.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeHumiditySensor", "dsifc:IfcPset_SensorTypeHumiditySensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeHumiditySensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypeHumiditySensor extension on an item ",
            description = "Deletes IfcPset_SensorTypeHumiditySensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeHumiditySensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeHumiditySensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // The bare name must match the one given to createIfcExtension for the humidity set.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypeHumiditySensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeIdentifierSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeIdentifierSensor extension on an item ",
            description = "Adds IfcPset_SensorTypeIdentifierSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeIdentifierSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeIdentifierSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // The string literals here and in the annotation must name the identifier-sensor set
        // identically.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeIdentifierSensor", "dsifc:IfcPset_SensorTypeIdentifierSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeIdentifierSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypeIdentifierSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypeIdentifierSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeIdentifierSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeIdentifierSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // This is the bare set name only, matching the first string of the paired create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypeIdentifierSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeIonConcentrationSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeIonConcentrationSensor extension on an item ",
            description = "Adds IfcPset_SensorTypeIonConcentrationSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeIonConcentrationSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeIonConcentrationSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // Both strings name the ion-concentration set. The prefixed form must match this method's
        // extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeIonConcentrationSensor", "dsifc:IfcPset_SensorTypeIonConcentrationSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeIonConcentrationSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypeIonConcentrationSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypeIonConcentrationSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeIonConcentrationSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeIonConcentrationSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // This name must match the bare name used by the ion-concentration create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypeIonConcentrationSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeLevelSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeLevelSensor extension on an item ",
            description = "Adds IfcPset_SensorTypeLevelSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeLevelSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeLevelSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // The level-sensor set name appears twice here, once bare and once with the "dsifc:"
        // prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeLevelSensor", "dsifc:IfcPset_SensorTypeLevelSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeLevelSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypeLevelSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypeLevelSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeLevelSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeLevelSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // This is the bare name matching the level-sensor create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypeLevelSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeLightSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeLightSensor extension on an item ",
            description = "Adds IfcPset_SensorTypeLightSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeLightSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeLightSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // The prefixed light-sensor type must equal this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeLightSensor", "dsifc:IfcPset_SensorTypeLightSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeLightSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypeLightSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypeLightSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeLightSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeLightSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // The bare name must match the light-sensor create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypeLightSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeMoistureSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeMoistureSensor extension on an item ",
            description = "Adds IfcPset_SensorTypeMoistureSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeMoistureSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeMoistureSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // Both literals must name the moisture-sensor set consistently with the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeMoistureSensor", "dsifc:IfcPset_SensorTypeMoistureSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeMoistureSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypeMoistureSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypeMoistureSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeMoistureSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeMoistureSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // This is the bare name paired with the moisture-sensor create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypeMoistureSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeMovementSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeMovementSensor extension on an item ",
            description = "Adds IfcPset_SensorTypeMovementSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeMovementSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeMovementSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // The prefixed movement-sensor type must match this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeMovementSensor", "dsifc:IfcPset_SensorTypeMovementSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeMovementSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypeMovementSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypeMovementSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeMovementSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeMovementSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // The bare name must match the movement-sensor create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypeMovementSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypePHSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypePHSensor extension on an item ",
            description = "Adds IfcPset_SensorTypePHSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypePHSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypePHSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // Both literals name the PH-sensor set, spelled exactly as in the annotation, including
        // case.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypePHSensor", "dsifc:IfcPset_SensorTypePHSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypePHSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypePHSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypePHSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypePHSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypePHSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // This is the bare name paired with the PH-sensor create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypePHSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypePressureSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypePressureSensor extension on an item ",
            description = "Adds IfcPset_SensorTypePressureSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypePressureSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypePressureSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // The prefixed pressure-sensor type must equal this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypePressureSensor", "dsifc:IfcPset_SensorTypePressureSensor");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypePressureSensor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            summary = "Deletes IfcPset_SensorTypePressureSensor extension on an item ",
            description = "Deletes IfcPset_SensorTypePressureSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypePressureSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
    public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypePressureSensor(@context Context context,
                                                             @rootID String rootId) throws Exception {
        // The bare name must match the pressure-sensor create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SensorTypePressureSensor");
    }

    /**
     * This create procedure follows the same forwarding pattern as the others, with the
     * radiation-sensor set name.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SensorTypeRadiationSensor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            summary = "Adds IfcPset_SensorTypeRadiationSensor extension on an item ",
            description = "Adds IfcPset_SensorTypeRadiationSensorIfcSite extension on an item",
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            response = "default",
            tag = "dsifc:IfcPset_SensorTypeRadiationSensor",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample")
    public static String createIfcPset_SensorTypeRadiationSensor(@context Context context,
                                                             @rootID String rootId,
                                                             JsonObject body) throws Exception {
        // The prefixed radiation-sensor type must equal the extensionType in this method's
        // annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SensorTypeRadiationSensor", "dsifc:IfcPset_SensorTypeRadiationSensor");
    }

}
