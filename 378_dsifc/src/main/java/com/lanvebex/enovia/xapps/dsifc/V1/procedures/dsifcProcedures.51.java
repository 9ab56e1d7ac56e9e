package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Create and delete procedures for the IfcPset extensions that are attached to an item.
 */
public class dsifcProcedures {

    //EXTENSION
    
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingCurve")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingCurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingCurve", description = "Deletes IfcPset_ProtectiveDeviceTrippingCurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingCurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // Delete passes only the bare property set name, with no "dsifc:" prefix, unlike create. A
        // delete must use the same bare name that create used for the same set, or it will not
        // address the extension that create attached.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingCurve");
    }
    
    /**
     * Each property set has a CREATE and a DELETE procedure that differ only in the operation
     * value and in whether a body is read. Keep the tag, extensionType and name strings identical
     * across the pair so both appear under one OpenAPI tag.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionGCurve")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingFunctionGCurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionGCurve", description = "Adds IfcPset_ProtectiveDeviceTrippingFunctionGCurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingFunctionGCurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // Create passes the property set name twice: bare as the extension name, and with the
        // "dsifc:" prefix as the extension type. The prefixed form must match the extensionType in
        // the @extension annotation above, so rename all three together or the route and the
        // stored type will disagree.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingFunctionGCurve", "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionGCurve");
    }
    
    /**
     * Delete declares an EMPTY body template and takes no JsonObject parameter. Any body sent with
     * the request is not passed to the authoring service.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionGCurve")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingFunctionGCurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionGCurve", description = "Deletes IfcPset_ProtectiveDeviceTrippingFunctionGCurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingFunctionGCurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // The builder from the authoring service is returned as is, so the response shape is
        // decided by deleteIfcExtension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingFunctionGCurve");
    }
    
    /**
     * Create declares a CUSTOM body template whose example comes from the named getPostBodyExample
     * method. That method is given by its fully qualified name as a string, so moving or renaming
     * it is not caught at compile time.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionICurve")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingFunctionICurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionICurve", description = "Adds IfcPset_ProtectiveDeviceTrippingFunctionICurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingFunctionICurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // The authoring service is fetched from the factory with the caller's context on every
        // call, so each request uses its own context. The result is returned unchanged as the
        // response string.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingFunctionICurve", "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionICurve");
    }
    
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionICurve")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingFunctionICurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionICurve", description = "Deletes IfcPset_ProtectiveDeviceTrippingFunctionICurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingFunctionICurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // itemId comes from the @rootID path parameter and is handed on without checks. Empty or
        // unknown ids are handled by the authoring service.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingFunctionICurve");
    }
    
    /**
     * The "dsifc:" prefix in extensionType and tag is the namespace shared by every procedure in
     * this class.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionLCurve")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingFunctionLCurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionLCurve", description = "Adds IfcPset_ProtectiveDeviceTrippingFunctionLCurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingFunctionLCurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // The first name argument is the bare set name and the second is the prefixed type.
        // Swapping them keeps the code compiling but passes the prefixed form where the bare one
        // is expected.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingFunctionLCurve", "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionLCurve");
    }
    
    /**
     * Visibility PUBLIC exposes this delete in the public OpenAPI description, the same as its
     * create counterpart.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionLCurve")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingFunctionLCurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionLCurve", description = "Deletes IfcPset_ProtectiveDeviceTrippingFunctionLCurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingFunctionLCurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // Any exception from the factory or the service propagates through the throws clause. No
        // partial result is returned.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingFunctionLCurve");
    }
    
    /**
     * The jsonBody parameter carries no annotation, so it is bound from the request body declared
     * by the CUSTOM template.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionSCurve")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingFunctionSCurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionSCurve", description = "Adds IfcPset_ProtectiveDeviceTrippingFunctionSCurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingFunctionSCurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // Create returns a String, while delete returns an ENOXJsonObjectBuilder. The two
        // operations of a pair therefore produce responses of different types.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingFunctionSCurve", "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionSCurve");
    }
    
    /**
     * The operation is DELETE and the bodyTemplate is EMPTY. Both must change together if a body
     * is ever needed.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionSCurve")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingFunctionSCurve extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingFunctionSCurve", description = "Deletes IfcPset_ProtectiveDeviceTrippingFunctionSCurveIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingFunctionSCurve(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // The bare name here must equal the first name argument of the matching create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingFunctionSCurve");
    }
    
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment", description = "Adds IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustmentIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // The bare name and the name after "dsifc:" are the same text. Keep them in sync when
        // editing.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment", "dsifc:IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment");
    }
    
    /**
     * The extensionType string must match the prefixed type that the paired create passes to
     * createIfcExtension.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment", description = "Deletes IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustmentIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // Only the bare set name selects which extension is removed from the item.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingUnitCurrentAdjustment");
    }
    
    /**
     * The create of this pair follows the same shape as the other creates: a context, a rootID and
     * a JSON body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment", description = "Adds IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustmentIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // The prefixed type must equal the extensionType in the annotation above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment", "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment");
    }
    
    /**
     * The delete of this pair takes only the context and the item id.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment", description = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustmentIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // Uses the bare set name, consistent with createIfcExtension's first name argument.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingUnitTimeAdjustment");
    }
    
    /**
     * Same create pattern as the others. Only the set name differs.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeCommon")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeCommon extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeCommon", description = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeCommonIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingUnitTypeCommon(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // The bare and prefixed names must stay consistent with the @extension annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingUnitTypeCommon", "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeCommon");
    }
    
    /**
     * Delete counterpart of the TypeCommon create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeCommon")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeCommon extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeCommon", description = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeCommonIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingUnitTypeCommon(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // Uses the bare name and no body.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingUnitTypeCommon");
    }
    
    /**
     * Same create pattern as the others. Only the set name differs.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic", description = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagneticIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // The prefixed type must equal the annotation's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic", "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic");
    }
    
    /**
     * Delete counterpart of the ElectroMagnetic create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic")
    @openAPIProcedure(summary = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic", description = "Deletes IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagneticIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId) throws Exception {
        // Uses the bare set name, as the matching create does.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ProtectiveDeviceTrippingUnitTypeElectroMagnetic");
    }
    
    /**
     * Same create pattern as the others. Only the set name differs.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic")
    @openAPIProcedure(summary = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic extension on an item ", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic", description = "Adds IfcPset_ProtectiveDeviceTrippingUnitTypeElectronicIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        exposition = ENOXCommonConstants.Visibility.PUBLIC)
    public static String createIfcPset_ProtectiveDeviceTrippingUnitTypeElectronic(
            @com.lanvebex.enovia.xapps.annotations.context Context context,
            @com.lanvebex.enovia.xapps.annotations.rootID String itemId,
                JsonObject jsonBody) throws Exception {
        // The prefixed type must equal the annotation's extensionType. The bare name identifies
        // the extension for any later delete.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsonBody, "IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic", "dsifc:IfcPset_ProtectiveDeviceTrippingUnitTypeElectronic");
    }


}
