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
 * Each extension type gets one create procedure and one delete procedure here. Each procedure only
 * forwards to the authoring services from dsifcFactory. All the work of attaching or removing the
 * extension happens there. To support a new type, copy a create/delete pair and change every
 * occurrence of the type name together: the extensionType, the tag, the method name and the string
 * arguments. If a pair is left half-edited, the annotations will advertise one type while the call
 * acts on another.
 */
public class dsifcProcedures {

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionChamberElementTypeInspectionPit
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionChamberElementTypeInspectionPit
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeInspectionPit",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionChamberElementTypeInspectionPit extension on an item ",
            description = "Adds IfcPset_DistributionChamberElementTypeInspectionPitIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeInspectionPit"
    )
    public static String createIfcPset_DistributionChamberElementTypeInspectionPit(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The create call takes the type name twice: once bare and once with the "dsifc:" prefix.
        // The prefixed form must equal the extensionType in this method's @extension annotation.
        // The services are fetched from the factory on each call with the caller's context, so
        // this class holds no state between requests. The payload is passed through without being
        // read here. Any check on its contents, or handling of an empty object, is up to
        // createIfcExtension. Exceptions from the factory or the service go straight back to the
        // caller because the method declares throws Exception.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionChamberElementTypeInspectionPit", "dsifc:IfcPset_DistributionChamberElementTypeInspectionPit");
    }

    //================================================
    // DELETE IfcPset_DistributionChamberElementTypeInspectionPit
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeInspectionPit",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionChamberElementTypeInspectionPit extension on an item ",
            description = "Deletes IfcPset_DistributionChamberElementTypeInspectionPitIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeInspectionPit"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementTypeInspectionPit(@context Context context, @rootID String item) throws Exception{
        // Delete takes only the bare type name, unlike create, which also takes the
        // "dsifc:"-prefixed name. Keep this bare string the same as the part after "dsifc:" in the
        // annotation. No body is read: the openAPI bodyTemplate is EMPTY and the method has no
        // payload parameter. The return is an ENOXJsonObjectBuilder, while create returns a
        // String. Callers and the response handling must allow for the two return types.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionChamberElementTypeInspectionPit");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionChamberElementTypeManhole
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionChamberElementTypeManhole
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeManhole",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionChamberElementTypeManhole extension on an item ",
            description = "Adds IfcPset_DistributionChamberElementTypeManholeIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeManhole"
    )
    public static String createIfcPset_DistributionChamberElementTypeManhole(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The create rule also applies here: the bare name and the "dsifc:" name passed to the
        // service must both match this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionChamberElementTypeManhole", "dsifc:IfcPset_DistributionChamberElementTypeManhole");
    }

    //================================================
    // DELETE IfcPset_DistributionChamberElementTypeManhole
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeManhole",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionChamberElementTypeManhole extension on an item ",
            description = "Deletes IfcPset_DistributionChamberElementTypeManholeIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeManhole"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementTypeManhole(@context Context context, @rootID String item) throws Exception{
        // The delete rule also applies here: only the bare name is passed, and it must match the
        // annotation's extensionType with "dsifc:" removed.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionChamberElementTypeManhole");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionChamberElementTypeMeterChamber
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionChamberElementTypeMeterChamber
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeMeterChamber",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionChamberElementTypeMeterChamber extension on an item ",
            description = "Adds IfcPset_DistributionChamberElementTypeMeterChamberIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeMeterChamber"
    )
    public static String createIfcPset_DistributionChamberElementTypeMeterChamber(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The bare name and the prefixed name must match the @extension extensionType for
        // MeterChamber. A mismatch would attach a different extension than the one this endpoint
        // is registered for.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionChamberElementTypeMeterChamber", "dsifc:IfcPset_DistributionChamberElementTypeMeterChamber");
    }

    //================================================
    // DELETE IfcPset_DistributionChamberElementTypeMeterChamber
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeMeterChamber",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionChamberElementTypeMeterChamber extension on an item ",
            description = "Deletes IfcPset_DistributionChamberElementTypeMeterChamberIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeMeterChamber"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementTypeMeterChamber(@context Context context, @rootID String item) throws Exception{
        // Only the bare MeterChamber name is passed. It must stay in step with the prefixed type
        // in the annotation above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionChamberElementTypeMeterChamber");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionChamberElementTypeSump
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionChamberElementTypeSump
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeSump",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionChamberElementTypeSump extension on an item ",
            description = "Adds IfcPset_DistributionChamberElementTypeSumpIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeSump"
    )
    public static String createIfcPset_DistributionChamberElementTypeSump(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The bare name and the prefixed name for Sump must both match the extensionType and the
        // tag in the annotations.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionChamberElementTypeSump", "dsifc:IfcPset_DistributionChamberElementTypeSump");
    }

    //================================================
    // DELETE IfcPset_DistributionChamberElementTypeSump
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeSump",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionChamberElementTypeSump extension on an item ",
            description = "Deletes IfcPset_DistributionChamberElementTypeSumpIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeSump"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementTypeSump(@context Context context, @rootID String item) throws Exception{
        // The bare Sump name passed here must be the annotation's type without its "dsifc:"
        // prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionChamberElementTypeSump");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionChamberElementTypeTrench
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionChamberElementTypeTrench
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeTrench",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionChamberElementTypeTrench extension on an item ",
            description = "Adds IfcPset_DistributionChamberElementTypeTrenchIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeTrench"
    )
    public static String createIfcPset_DistributionChamberElementTypeTrench(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The bare name and the prefixed name for Trench must match this method's @extension
        // extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionChamberElementTypeTrench", "dsifc:IfcPset_DistributionChamberElementTypeTrench");
    }

    //================================================
    // DELETE IfcPset_DistributionChamberElementTypeTrench
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeTrench",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionChamberElementTypeTrench extension on an item ",
            description = "Deletes IfcPset_DistributionChamberElementTypeTrenchIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeTrench"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementTypeTrench(@context Context context, @rootID String item) throws Exception{
        // Only the bare Trench name is passed. It must stay consistent with the prefixed name used
        // by the create procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionChamberElementTypeTrench");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionChamberElementTypeValveChamber
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionChamberElementTypeValveChamber
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeValveChamber",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionChamberElementTypeValveChamber extension on an item ",
            description = "Adds IfcPset_DistributionChamberElementTypeValveChamberIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeValveChamber"
    )
    public static String createIfcPset_DistributionChamberElementTypeValveChamber(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The bare name and the prefixed name for ValveChamber must match the extensionType
        // declared on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionChamberElementTypeValveChamber", "dsifc:IfcPset_DistributionChamberElementTypeValveChamber");
    }

    //================================================
    // DELETE IfcPset_DistributionChamberElementTypeValveChamber
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionChamberElementTypeValveChamber",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionChamberElementTypeValveChamber extension on an item ",
            description = "Deletes IfcPset_DistributionChamberElementTypeValveChamberIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionChamberElementTypeValveChamber"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementTypeValveChamber(@context Context context, @rootID String item) throws Exception{
        // The bare ValveChamber name here must equal the annotation's type with "dsifc:" removed.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionChamberElementTypeValveChamber");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionFlowElementCommon
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionFlowElementCommon
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionFlowElementCommon",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionFlowElementCommon extension on an item ",
            description = "Adds IfcPset_DistributionFlowElementCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionFlowElementCommon"
    )
    public static String createIfcPset_DistributionFlowElementCommon(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The bare name and the prefixed name for DistributionFlowElementCommon must both match
        // this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionFlowElementCommon", "dsifc:IfcPset_DistributionFlowElementCommon");
    }

    //================================================
    // DELETE IfcPset_DistributionFlowElementCommon
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionFlowElementCommon",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionFlowElementCommon extension on an item ",
            description = "Deletes IfcPset_DistributionFlowElementCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionFlowElementCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionFlowElementCommon(@context Context context, @rootID String item) throws Exception{
        // Only the bare DistributionFlowElementCommon name is passed. It must match the prefixed
        // create name once "dsifc:" is dropped.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionFlowElementCommon");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionSystemCommon
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionSystemCommon
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionSystemCommon",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionSystemCommon extension on an item ",
            description = "Adds IfcPset_DistributionSystemCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionSystemCommon"
    )
    public static String createIfcPset_DistributionSystemCommon(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The bare name and the prefixed name for DistributionSystemCommon must match the
        // @extension extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionSystemCommon", "dsifc:IfcPset_DistributionSystemCommon");
    }

    //================================================
    // DELETE IfcPset_DistributionSystemCommon
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionSystemCommon",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionSystemCommon extension on an item ",
            description = "Deletes IfcPset_DistributionSystemCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionSystemCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionSystemCommon(@context Context context, @rootID String item) throws Exception{
        // The bare DistributionSystemCommon name must stay in step with the prefixed type in the
        // annotation.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionSystemCommon");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DistributionSystemTypeElectrical
    //#################################################################################
    //================================================
    // CREATE IfcPset_DistributionSystemTypeElectrical
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionSystemTypeElectrical",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DistributionSystemTypeElectrical extension on an item ",
            description = "Adds IfcPset_DistributionSystemTypeElectricalIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DistributionSystemTypeElectrical"
    )
    public static String createIfcPset_DistributionSystemTypeElectrical(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The bare name and the prefixed name for DistributionSystemTypeElectrical must both match
        // this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DistributionSystemTypeElectrical", "dsifc:IfcPset_DistributionSystemTypeElectrical");
    }

    //================================================
    // DELETE IfcPset_DistributionSystemTypeElectrical
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DistributionSystemTypeElectrical",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DistributionSystemTypeElectrical extension on an item ",
            description = "Deletes IfcPset_DistributionSystemTypeElectricalIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DistributionSystemTypeElectrical"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DistributionSystemTypeElectrical(@context Context context, @rootID String item) throws Exception{
        // Only the bare DistributionSystemTypeElectrical name is passed. It must equal the
        // annotation's type without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DistributionSystemTypeElectrical");
    }

    //#################################################################################
    //				PROCEDURES on: IfcPset_DuctFittingOccurrence
    //#################################################################################
    //================================================
    // CREATE IfcPset_DuctFittingOccurrence
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DuctFittingOccurrence",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DuctFittingOccurrence extension on an item ",
            description = "Adds IfcPset_DuctFittingOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DuctFittingOccurrence"
    )
    public static String createIfcPset_DuctFittingOccurrence(@context Context context, @rootID String item, JsonObject payload) throws Exception {
        // The bare name and the prefixed name for DuctFittingOccurrence must match the @extension
        // extensionType declared on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(
                context, item, payload, "IfcPset_DuctFittingOccurrence", "dsifc:IfcPset_DuctFittingOccurrence");
    }

    //================================================
    // DELETE IfcPset_DuctFittingOccurrence
    //================================================

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_DuctFittingOccurrence",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DuctFittingOccurrence extension on an item ",
            description = "Deletes IfcPset_DuctFittingOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DuctFittingOccurrence"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DuctFittingOccurrence(@context Context context, @rootID String item) throws Exception{
        // The bare DuctFittingOccurrence name here must match the create procedure's prefixed name
        // once "dsifc:" is removed.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item,"IfcPset_DuctFittingOccurrence");
    }

}
