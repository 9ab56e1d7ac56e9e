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
 * Paired create and delete procedures that add and remove IFC extensions on an item.
 */
public class dsifcProcedures {

    /**
     * This is the create half of a create/delete pair. Both halves of a pair must use the same
     * extensionType string, because that value ties the procedure to one IFC extension. If the
     * strings drift apart, the delete procedure would target a different extension from the one
     * the create procedure adds.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcAudioVisualAppliance", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcAudioVisualAppliance extension on an item ",
        description = "Adds IfcAudioVisualApplianceIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcAudioVisualAppliance"    )
    public static String createIfcAudioVisualAppliance(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The first string is the bare class name and the second is the same name with the
        // "dsifc:" prefix, matching extensionType above. The authoring service is fetched from the
        // factory on every call with the request context, so no service instance is held between
        // requests. The body is passed through untouched. Checking it is left to
        // createIfcExtension, and the custom bodyExample above only documents its shape for the
        // OpenAPI description.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcAudioVisualAppliance", "dsifc:IfcAudioVisualAppliance");
    }

    /**
     * This is the delete half of the IfcAudioVisualAppliance pair. The body template is EMPTY
     * because the item id and the fixed class name are all that removal needs. It takes no JSON
     * body, unlike the create procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcAudioVisualAppliance", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcAudioVisualAppliance extension on an item ",
        description = "Deletes IfcAudioVisualApplianceIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcAudioVisualAppliance"    )
    public static ENOXJsonObjectBuilder deleteIfcAudioVisualAppliance(@context Context context, @rootID String itemId) throws Exception {
        // Only the bare class name is passed here, with no "dsifc:" prefix. That differs from the
        // create call, which passes both forms. Any new pair added to this class should copy this
        // asymmetry rather than pass the prefixed type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcAudioVisualAppliance");
    }

    /**
     * This is the create half for IfcBoiler. It follows the same rules as the
     * IfcAudioVisualAppliance pair: extensionType, tag and the prefixed argument must all carry
     * the same "dsifc:" name.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcBoiler", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcBoiler extension on an item ",
        description = "Adds IfcBoilerIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcBoiler"    )
    public static String createIfcBoiler(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The bare name and the prefixed name must differ only by the "dsifc:" prefix. For
        // example, "IfcBoiler" pairs with "dsifc:IfcBoiler".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcBoiler", "dsifc:IfcBoiler");
    }

    /**
     * This is the delete half for IfcBoiler. Its extensionType must equal the one on
     * createIfcBoiler.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcBoiler", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcBoiler extension on an item ",
        description = "Deletes IfcBoilerIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcBoiler"    )
    public static ENOXJsonObjectBuilder deleteIfcBoiler(@context Context context, @rootID String itemId) throws Exception {
        // The bare class name here must equal the one given to createIfcExtension in
        // createIfcBoiler.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcBoiler");
    }

    /**
     * This is the create half for IfcBurner. Its extensionType and tag repeat the prefixed name
     * used in the call below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcBurner", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcBurner extension on an item ",
        description = "Adds IfcBurnerIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcBurner"    )
    public static String createIfcBurner(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The pair of names passed here is "IfcBurner" and "dsifc:IfcBurner".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcBurner", "dsifc:IfcBurner");
    }

    /**
     * This is the delete half for IfcBurner. It is keyed by the same extensionType as its create
     * procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcBurner", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcBurner extension on an item ",
        description = "Deletes IfcBurnerIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcBurner"    )
    public static ENOXJsonObjectBuilder deleteIfcBurner(@context Context context, @rootID String itemId) throws Exception {
        // Only the bare name "IfcBurner" is passed, matching the first name given on create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcBurner");
    }

    /**
     * This is the create half for IfcCableCarrierFitting. The annotation values and the call
     * arguments must name the same class.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCableCarrierFitting", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCableCarrierFitting extension on an item ",
        description = "Adds IfcCableCarrierFittingIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCableCarrierFitting"    )
    public static String createIfcCableCarrierFitting(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The bare and prefixed names passed here must match each other apart from the "dsifc:"
        // prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcCableCarrierFitting", "dsifc:IfcCableCarrierFitting");
    }

    /**
     * This is the delete half for IfcCableCarrierFitting. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCableCarrierFitting", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCableCarrierFitting extension on an item ",
        description = "Deletes IfcCableCarrierFittingIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCableCarrierFitting"    )
    public static ENOXJsonObjectBuilder deleteIfcCableCarrierFitting(@context Context context, @rootID String itemId) throws Exception {
        // The bare name passed here must match the first name used in
        // createIfcCableCarrierFitting.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcCableCarrierFitting");
    }

    /**
     * This is the create half for IfcCableCarrierSegment. Its extensionType must stay equal to the
     * delete procedure's extensionType.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCableCarrierSegment", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCableCarrierSegment extension on an item ",
        description = "Adds IfcCableCarrierSegmentIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCableCarrierSegment"    )
    public static String createIfcCableCarrierSegment(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The names passed here are "IfcCableCarrierSegment" and its "dsifc:"-prefixed form.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcCableCarrierSegment", "dsifc:IfcCableCarrierSegment");
    }

    /**
     * This is the delete half for IfcCableCarrierSegment.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCableCarrierSegment", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCableCarrierSegment extension on an item ",
        description = "Deletes IfcCableCarrierSegmentIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCableCarrierSegment"    )
    public static ENOXJsonObjectBuilder deleteIfcCableCarrierSegment(@context Context context, @rootID String itemId) throws Exception {
        // Only the bare class name is passed, as in every delete procedure in this class.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcCableCarrierSegment");
    }

    /**
     * This is the create half for IfcCableFitting. It is separate from IfcCableCarrierFitting, so
     * the two must not share an extensionType.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCableFitting", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCableFitting extension on an item ",
        description = "Adds IfcCableFittingIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCableFitting"    )
    public static String createIfcCableFitting(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The bare and prefixed names passed here must match, as in every create procedure in this
        // class.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcCableFitting", "dsifc:IfcCableFitting");
    }

    /**
     * This is the delete half for IfcCableFitting.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCableFitting", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCableFitting extension on an item ",
        description = "Deletes IfcCableFittingIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCableFitting"    )
    public static ENOXJsonObjectBuilder deleteIfcCableFitting(@context Context context, @rootID String itemId) throws Exception {
        // The bare name passed here must equal the first name used on create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcCableFitting");
    }

    /**
     * This is the create half for IfcCableSegment. It is distinct from IfcCableCarrierSegment even
     * though the two names overlap.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCableSegment", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCableSegment extension on an item ",
        description = "Adds IfcCableSegmentIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCableSegment"    )
    public static String createIfcCableSegment(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The names passed here are "IfcCableSegment" and "dsifc:IfcCableSegment".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcCableSegment", "dsifc:IfcCableSegment");
    }

    /**
     * This is the delete half for IfcCableSegment.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCableSegment", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCableSegment extension on an item ",
        description = "Deletes IfcCableSegmentIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCableSegment"    )
    public static ENOXJsonObjectBuilder deleteIfcCableSegment(@context Context context, @rootID String itemId) throws Exception {
        // Only the bare name is passed here.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcCableSegment");
    }

    /**
     * This is the create half for IfcChiller. Its annotation values must match the names in the
     * call.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcChiller", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcChiller extension on an item ",
        description = "Adds IfcChillerIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcChiller"    )
    public static String createIfcChiller(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The bare and prefixed names passed here differ only by "dsifc:".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcChiller", "dsifc:IfcChiller");
    }

    /**
     * This is the delete half for IfcChiller. It is keyed by the same extensionType as
     * createIfcChiller.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcChiller", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcChiller extension on an item ",
        description = "Deletes IfcChillerIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcChiller"    )
    public static ENOXJsonObjectBuilder deleteIfcChiller(@context Context context, @rootID String itemId) throws Exception {
        // The bare name passed here must equal the one used on create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcChiller");
    }

    /**
     * This is the create half for IfcCoil.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCoil", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCoil extension on an item ",
        description = "Adds IfcCoilIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCoil"    )
    public static String createIfcCoil(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The names passed here are "IfcCoil" and "dsifc:IfcCoil".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcCoil", "dsifc:IfcCoil");
    }

    /**
     * This is the delete half for IfcCoil. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCoil", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCoil extension on an item ",
        description = "Deletes IfcCoilIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCoil"    )
    public static ENOXJsonObjectBuilder deleteIfcCoil(@context Context context, @rootID String itemId) throws Exception {
        // Only the bare name "IfcCoil" is passed.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcCoil");
    }

    /**
     * This is the create half for IfcCommunicationsAppliance. Its extensionType, tag and prefixed
     * argument must all agree.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCommunicationsAppliance", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCommunicationsAppliance extension on an item ",
        description = "Adds IfcCommunicationsApplianceIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCommunicationsAppliance"    )
    public static String createIfcCommunicationsAppliance(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The bare and prefixed names passed here must match apart from the prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcCommunicationsAppliance", "dsifc:IfcCommunicationsAppliance");
    }

    /**
     * This is the delete half for IfcCommunicationsAppliance.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCommunicationsAppliance", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCommunicationsAppliance extension on an item ",
        description = "Deletes IfcCommunicationsApplianceIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCommunicationsAppliance"    )
    public static ENOXJsonObjectBuilder deleteIfcCommunicationsAppliance(@context Context context, @rootID String itemId) throws Exception {
        // The bare name passed here must equal the first name used on create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcCommunicationsAppliance");
    }

    /**
     * This is the create half for IfcCompressor.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCompressor", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCompressor extension on an item ",
        description = "Adds IfcCompressorIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCompressor"    )
    public static String createIfcCompressor(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The names passed here are "IfcCompressor" and "dsifc:IfcCompressor".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcCompressor", "dsifc:IfcCompressor");
    }

    /**
     * This is the delete half for IfcCompressor. Its extensionType must equal the create
     * procedure's.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCompressor", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCompressor extension on an item ",
        description = "Deletes IfcCompressorIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCompressor"    )
    public static ENOXJsonObjectBuilder deleteIfcCompressor(@context Context context, @rootID String itemId) throws Exception {
        // Only the bare name is passed here.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcCompressor");
    }

    /**
     * This is the create half for IfcCondenser, the last pair in this class. A new pair should
     * repeat all four annotations with the same names in every place.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCondenser", operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCondenser extension on an item ",
        description = "Adds IfcCondenserIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCondenser"    )
    public static String createIfcCondenser(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
        // The names passed here are "IfcCondenser" and "dsifc:IfcCondenser".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcCondenser", "dsifc:IfcCondenser");
    }

    /**
     * This is the delete half for IfcCondenser.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType="dsifc:IfcCondenser", operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCondenser extension on an item ",
        description = "Deletes IfcCondenserIfcSite extension on an item",
        bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCondenser"    )
    public static ENOXJsonObjectBuilder deleteIfcCondenser(@context Context context, @rootID String itemId) throws Exception {
        // The bare name passed here must equal the first name used in createIfcCondenser.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcCondenser");
    }
}
