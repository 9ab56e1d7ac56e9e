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
 * Holds one static create and one delete procedure per IFC property-set extension type. Every
 * procedure only hands off to the authoring service returned by dsifcFactory for the request
 * context, so the annotations carry the routing, CSRF and OpenAPI metadata. Adding a property set
 * means adding a matching create/delete pair with the same name in every string.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_UnitaryEquipmentTypeAirConditioningUnit", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_UnitaryEquipmentTypeAirConditioningUnit extension on an item ",
            description = "Deletes IfcPset_UnitaryEquipmentTypeAirConditioningUnitIfcSite extension on an item",
            bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_UnitaryEquipmentTypeAirConditioningUnit")
public static ENOXJsonObjectBuilder deleteIfcPset_UnitaryEquipmentTypeAirConditioningUnit(@context Context context  ,@rootID String itemId) throws Exception {
        // The string here must be the extensionType with the "dsifc:" prefix dropped. For example,
        // "dsifc:IfcPset_UnitaryEquipmentTypeAirConditioningUnit" becomes
        // "IfcPset_UnitaryEquipmentTypeAirConditioningUnit". A mismatch would send the request to
        // a different extension than the one routed by the annotation.
        return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_UnitaryEquipmentTypeAirConditioningUnit");
}

/**
 * Create endpoints take a JSON body whose documented example comes from the getPostBodyExample
 * method named in bodyExample. The annotation's extensionType, its tag and the last create
 * argument must all carry the same prefixed name.
 */
@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_UnitaryEquipmentTypeAirHandler", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_UnitaryEquipmentTypeAirHandler extension on an item ",
    description = "Adds IfcPset_UnitaryEquipmentTypeAirHandlerIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_UnitaryEquipmentTypeAirHandler")
public static String createIfcPset_UnitaryEquipmentTypeAirHandler(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // createIfcExtension receives the name twice, first bare and then prefixed with "dsifc:". Both
    // forms must name the same property set, e.g. "IfcPset_UnitaryEquipmentTypeAirHandler" and
    // "dsifc:IfcPset_UnitaryEquipmentTypeAirHandler". The returned String is passed straight back
    // as the response.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_UnitaryEquipmentTypeAirHandler","dsifc:IfcPset_UnitaryEquipmentTypeAirHandler");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_UnitaryEquipmentTypeAirHandler", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_UnitaryEquipmentTypeAirHandler extension on an item ",
        description = "Deletes IfcPset_UnitaryEquipmentTypeAirHandlerIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_UnitaryEquipmentTypeAirHandler")
public static ENOXJsonObjectBuilder deleteIfcPset_UnitaryEquipmentTypeAirHandler(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the same bare name as the create call above. Changing one without the other would
    // let an extension be added that this endpoint cannot remove.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_UnitaryEquipmentTypeAirHandler");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_UnitaryEquipmentTypeCommon", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_UnitaryEquipmentTypeCommon extension on an item ",
    description = "Adds IfcPset_UnitaryEquipmentTypeCommonIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_UnitaryEquipmentTypeCommon")
public static String createIfcPset_UnitaryEquipmentTypeCommon(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both the bare and the prefixed name are passed and must stay in step with the extensionType
    // in the annotation.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_UnitaryEquipmentTypeCommon","dsifc:IfcPset_UnitaryEquipmentTypeCommon");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_UnitaryEquipmentTypeCommon", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_UnitaryEquipmentTypeCommon extension on an item ",
        description = "Deletes IfcPset_UnitaryEquipmentTypeCommonIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_UnitaryEquipmentTypeCommon")
public static ENOXJsonObjectBuilder deleteIfcPset_UnitaryEquipmentTypeCommon(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name only and must match the create call for
    // IfcPset_UnitaryEquipmentTypeCommon.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_UnitaryEquipmentTypeCommon");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeAirRelease", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_ValveTypeAirRelease extension on an item ",
    description = "Adds IfcPset_ValveTypeAirReleaseIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeAirRelease")
public static String createIfcPset_ValveTypeAirRelease(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both name forms must match "dsifc:IfcPset_ValveTypeAirRelease" in the annotation.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_ValveTypeAirRelease","dsifc:IfcPset_ValveTypeAirRelease");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeAirRelease", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ValveTypeAirRelease extension on an item ",
        description = "Deletes IfcPset_ValveTypeAirReleaseIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeAirRelease")
public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypeAirRelease(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name, paired with the create call above.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_ValveTypeAirRelease");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeCommon", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_ValveTypeCommon extension on an item ",
    description = "Adds IfcPset_ValveTypeCommonIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeCommon")
public static String createIfcPset_ValveTypeCommon(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both name forms must agree with the annotation's extensionType.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_ValveTypeCommon","dsifc:IfcPset_ValveTypeCommon");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeCommon", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ValveTypeCommon extension on an item ",
        description = "Deletes IfcPset_ValveTypeCommonIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeCommon")
public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypeCommon(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name, paired with createIfcPset_ValveTypeCommon.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_ValveTypeCommon");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeDrawOffCock", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_ValveTypeDrawOffCock extension on an item ",
    description = "Adds IfcPset_ValveTypeDrawOffCockIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeDrawOffCock")
public static String createIfcPset_ValveTypeDrawOffCock(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both name forms must agree with the annotation's extensionType.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_ValveTypeDrawOffCock","dsifc:IfcPset_ValveTypeDrawOffCock");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeDrawOffCock", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ValveTypeDrawOffCock extension on an item ",
        description = "Deletes IfcPset_ValveTypeDrawOffCockIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeDrawOffCock")
public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypeDrawOffCock(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name, paired with createIfcPset_ValveTypeDrawOffCock.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_ValveTypeDrawOffCock");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeFaucet", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_ValveTypeFaucet extension on an item ",
    description = "Adds IfcPset_ValveTypeFaucetIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeFaucet")
public static String createIfcPset_ValveTypeFaucet(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both name forms must agree with the annotation's extensionType.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_ValveTypeFaucet","dsifc:IfcPset_ValveTypeFaucet");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeFaucet", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ValveTypeFaucet extension on an item ",
        description = "Deletes IfcPset_ValveTypeFaucetIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeFaucet")
public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypeFaucet(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name, paired with createIfcPset_ValveTypeFaucet.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_ValveTypeFaucet");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeFlushing", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_ValveTypeFlushing extension on an item ",
    description = "Adds IfcPset_ValveTypeFlushingIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeFlushing")
public static String createIfcPset_ValveTypeFlushing(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both name forms must agree with the annotation's extensionType.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_ValveTypeFlushing","dsifc:IfcPset_ValveTypeFlushing");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeFlushing", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ValveTypeFlushing extension on an item ",
        description = "Deletes IfcPset_ValveTypeFlushingIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeFlushing")
public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypeFlushing(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name, paired with createIfcPset_ValveTypeFlushing.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_ValveTypeFlushing");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeGasTap", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_ValveTypeGasTap extension on an item ",
    description = "Adds IfcPset_ValveTypeGasTapIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeGasTap")
public static String createIfcPset_ValveTypeGasTap(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both name forms must agree with the annotation's extensionType.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_ValveTypeGasTap","dsifc:IfcPset_ValveTypeGasTap");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeGasTap", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ValveTypeGasTap extension on an item ",
        description = "Deletes IfcPset_ValveTypeGasTapIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeGasTap")
public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypeGasTap(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name, paired with createIfcPset_ValveTypeGasTap.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_ValveTypeGasTap");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeIsolating", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_ValveTypeIsolating extension on an item ",
    description = "Adds IfcPset_ValveTypeIsolatingIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeIsolating")
public static String createIfcPset_ValveTypeIsolating(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both name forms must agree with the annotation's extensionType.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_ValveTypeIsolating","dsifc:IfcPset_ValveTypeIsolating");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeIsolating", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ValveTypeIsolating extension on an item ",
        description = "Deletes IfcPset_ValveTypeIsolatingIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeIsolating")
public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypeIsolating(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name, paired with createIfcPset_ValveTypeIsolating.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_ValveTypeIsolating");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeMixing", operation = extension.ExtensionOperation.CREATE)
@openAPIProcedure(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    summary = "Adds IfcPset_ValveTypeMixing extension on an item ",
    description = "Adds IfcPset_ValveTypeMixingIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeMixing")
public static String createIfcPset_ValveTypeMixing(@context Context context  ,@rootID String itemId,  JsonObject body) throws Exception {
    // Both name forms must agree with the annotation's extensionType.
    return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context,itemId,body,"IfcPset_ValveTypeMixing","dsifc:IfcPset_ValveTypeMixing");
}

@defaultParam(defaultParam.ParamTemplate.ALL)
@csrf
@extension(extensionType = "dsifc:IfcPset_ValveTypeMixing", operation = extension.ExtensionOperation.DELETE)
@openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ValveTypeMixing extension on an item ",
        description = "Deletes IfcPset_ValveTypeMixingIfcSite extension on an item",
        bodyTemplate =  openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_ValveTypeMixing")
public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypeMixing(@context Context context  ,@rootID String itemId) throws Exception {
    // This uses the bare name, paired with createIfcPset_ValveTypeMixing.
    return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,itemId,"IfcPset_ValveTypeMixing");
}
}
