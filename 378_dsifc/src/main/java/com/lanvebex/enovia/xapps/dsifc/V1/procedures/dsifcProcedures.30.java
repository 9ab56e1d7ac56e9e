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
 * Create and delete procedures that add and remove IFC property-set and
 * quantity extensions on an item, one pair for each extension type.
 */
public class dsifcProcedures {

    /**
     * The extension type in these annotations must match the "dsifc:" name passed to
     * createIfcExtension below. If one is renamed without the other, the procedure is registered
     * under one type but writes another.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_Common", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_Tekla_Common extension on an item ", description = "Adds IfcPset_Tekla_CommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_Tekla_Common")
    public static String createIfcPset_Tekla_Common(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {

        // The first name is the bare extension name and the second is the same name with the
        // "dsifc:" prefix. Both must stay in step with the annotation above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcPset_Tekla_Common", "dsifc:IfcPset_Tekla_Common");

    }

    /**
     * This is the delete half of the pair above and must keep the same extension type. It takes no
     * body, which is why its body template is EMPTY.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_Common", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_Tekla_Common extension on an item ", description = "Deletes IfcPset_Tekla_CommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_Tekla_Common")
    public static ENOXJsonObjectBuilder deleteIfcPset_Tekla_Common(@context Context context, @rootID String rootId)
            throws Exception {

        // Only the bare name is passed here. Keep it identical to the first name given to
        // createIfcExtension, or the delete will target a different extension than the one
        // created.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcPset_Tekla_Common");

    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_Coupler", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_Tekla_Coupler extension on an item ", description = "Adds IfcPset_Tekla_CouplerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_Tekla_Coupler")
    public static String createIfcPset_Tekla_Coupler(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {

        // The create call returns a String, while the matching delete returns an
        // ENOXJsonObjectBuilder. The two halves of a pair do not share a response shape.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcPset_Tekla_Coupler", "dsifc:IfcPset_Tekla_Coupler");

    }

    /**
     * This is the delete counterpart of the Coupler create. The annotation type and the name
     * passed below must stay the same string.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_Coupler", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_Tekla_Coupler extension on an item ", description = "Deletes IfcPset_Tekla_CouplerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_Tekla_Coupler")
    public static ENOXJsonObjectBuilder deleteIfcPset_Tekla_Coupler(@context Context context, @rootID String rootId)
            throws Exception {

        // Only the bare name is passed. It must equal the first name used in
        // createIfcPset_Tekla_Coupler.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcPset_Tekla_Coupler");

    }

    /**
     * The extension type must match the prefixed name passed to createIfcExtension below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_Pours", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_Tekla_Pours extension on an item ", description = "Adds IfcPset_Tekla_PoursIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_Tekla_Pours")
    public static String createIfcPset_Tekla_Pours(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcPset_Tekla_Pours", "dsifc:IfcPset_Tekla_Pours");

    }

    /**
     * This is the delete counterpart of the Pours create. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_Pours", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_Tekla_Pours extension on an item ", description = "Deletes IfcPset_Tekla_PoursIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_Tekla_Pours")
    public static ENOXJsonObjectBuilder deleteIfcPset_Tekla_Pours(@context Context context, @rootID String rootId)
            throws Exception {

        // The name must equal the bare name used in the matching create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcPset_Tekla_Pours");

    }

    /**
     * The extension type must match the prefixed name passed to createIfcExtension below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_Rebar", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_Tekla_Rebar extension on an item ", description = "Adds IfcPset_Tekla_RebarIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_Tekla_Rebar")
    public static String createIfcPset_Tekla_Rebar(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcPset_Tekla_Rebar", "dsifc:IfcPset_Tekla_Rebar");

    }

    /**
     * This is the delete counterpart of the Rebar create. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_Rebar", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_Tekla_Rebar extension on an item ", description = "Deletes IfcPset_Tekla_RebarIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_Tekla_Rebar")
    public static ENOXJsonObjectBuilder deleteIfcPset_Tekla_Rebar(@context Context context, @rootID String rootId)
            throws Exception {

        // The name must equal the bare name used in the matching create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcPset_Tekla_Rebar");

    }

    /**
     * The extension type must match the prefixed name passed to createIfcExtension below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_SurfaceTreatment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_Tekla_SurfaceTreatment extension on an item ", description = "Adds IfcPset_Tekla_SurfaceTreatmentIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_Tekla_SurfaceTreatment")
    public static String createIfcPset_Tekla_SurfaceTreatment(@context Context context, @rootID String rootId,
            JsonObject body) throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcPset_Tekla_SurfaceTreatment", "dsifc:IfcPset_Tekla_SurfaceTreatment");

    }

    /**
     * This is the delete counterpart of the SurfaceTreatment create. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Tekla_SurfaceTreatment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_Tekla_SurfaceTreatment extension on an item ", description = "Deletes IfcPset_Tekla_SurfaceTreatmentIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_Tekla_SurfaceTreatment")
    public static ENOXJsonObjectBuilder deleteIfcPset_Tekla_SurfaceTreatment(@context Context context,
            @rootID String rootId) throws Exception {

        // The name must equal the bare name used in the matching create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcPset_Tekla_SurfaceTreatment");

    }

    /**
     * This is a quantity (Qto) extension rather than a property set, but it goes through the same
     * create path as the Pset procedures.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Tekla_Quantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_Tekla_Quantities extension on an item ", description = "Adds IfcQto_Tekla_QuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_Tekla_Quantities")
    public static String createIfcQto_Tekla_Quantities(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcQto_Tekla_Quantities", "dsifc:IfcQto_Tekla_Quantities");

    }

    /**
     * This is the delete counterpart of the Quantities create. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Tekla_Quantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_Tekla_Quantities extension on an item ", description = "Deletes IfcQto_Tekla_QuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_Tekla_Quantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_Tekla_Quantities(@context Context context, @rootID String rootId)
            throws Exception {

        // The name must equal the bare name used in the matching create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcQto_Tekla_Quantities");

    }

    /**
     * The extension type must match the prefixed name passed to createIfcExtension below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTunnelElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcTunnelElement extension on an item ", description = "Adds IfcTunnelElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcTunnelElement")
    public static String createIfcTunnelElement(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcTunnelElement", "dsifc:IfcTunnelElement");

    }

    /**
     * This is the delete counterpart of the TunnelElement create. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTunnelElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcTunnelElement extension on an item ", description = "Deletes IfcTunnelElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcTunnelElement")
    public static ENOXJsonObjectBuilder deleteIfcTunnelElement(@context Context context, @rootID String rootId)
            throws Exception {

        // The name must equal the bare name used in the matching create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcTunnelElement");

    }

    /**
     * The extension type must match the prefixed name passed to createIfcExtension below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_TunnelOtherElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_TunnelOtherElementBaseQuantities extension on an item ", description = "Adds IfcQto_DS_TunnelOtherElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_TunnelOtherElementBaseQuantities")
    public static String createIfcQto_DS_TunnelOtherElementBaseQuantities(@context Context context,
            @rootID String rootId, JsonObject body) throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcQto_DS_TunnelOtherElementBaseQuantities", "dsifc:IfcQto_DS_TunnelOtherElementBaseQuantities");

    }

    /**
     * This is the delete counterpart of the TunnelOtherElementBaseQuantities create. It takes no
     * request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_TunnelOtherElementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_TunnelOtherElementBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_TunnelOtherElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_TunnelOtherElementBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_TunnelOtherElementBaseQuantities(@context Context context,
            @rootID String rootId) throws Exception {

        // The name must equal the bare name used in the matching create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcQto_DS_TunnelOtherElementBaseQuantities");

    }

    /**
     * The extension type must match the prefixed name passed to createIfcExtension below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_TunnelRingSegmentBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_TunnelRingSegmentBaseQuantities extension on an item ", description = "Adds IfcQto_DS_TunnelRingSegmentBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_TunnelRingSegmentBaseQuantities")
    public static String createIfcQto_DS_TunnelRingSegmentBaseQuantities(@context Context context,
            @rootID String rootId, JsonObject body) throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcQto_DS_TunnelRingSegmentBaseQuantities", "dsifc:IfcQto_DS_TunnelRingSegmentBaseQuantities");

    }

    /**
     * This is the delete counterpart of the TunnelRingSegmentBaseQuantities create. It takes no
     * request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_TunnelRingSegmentBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_TunnelRingSegmentBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_TunnelRingSegmentBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_TunnelRingSegmentBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_TunnelRingSegmentBaseQuantities(@context Context context,
            @rootID String rootId) throws Exception {

        // The name must equal the bare name used in the matching create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,
                "IfcQto_DS_TunnelRingSegmentBaseQuantities");

    }

    /**
     * The extension type must match the prefixed name passed to createIfcExtension below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTunnel", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcTunnel extension on an item ", description = "Adds IfcTunnelIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcTunnel")
    public static String createIfcTunnel(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcTunnel",
                "dsifc:IfcTunnel");

    }

    /**
     * This is the delete counterpart of the Tunnel create. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTunnel", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcTunnel extension on an item ", description = "Deletes IfcTunnelIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcTunnel")
    public static ENOXJsonObjectBuilder deleteIfcTunnel(@context Context context, @rootID String rootId)
            throws Exception {

        // The name must equal the bare name used in createIfcTunnel.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcTunnel");

    }

    /**
     * The extension type must match the prefixed name passed to createIfcExtension below.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTunnelPart", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcTunnelPart extension on an item ", description = "Adds IfcTunnelPartIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcTunnelPart")
    public static String createIfcTunnelPart(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {

        // The bare and prefixed names differ only by the "dsifc:" prefix. Change both together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body,
                "IfcTunnelPart", "dsifc:IfcTunnelPart");

    }

    /**
     * This is the delete counterpart of the TunnelPart create. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTunnelPart", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcTunnelPart extension on an item ", description = "Deletes IfcTunnelPartIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcTunnelPart")
    public static ENOXJsonObjectBuilder deleteIfcTunnelPart(@context Context context, @rootID String rootId)
            throws Exception {

        // The name must equal the bare name used in createIfcTunnelPart.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcTunnelPart");

    }

}
