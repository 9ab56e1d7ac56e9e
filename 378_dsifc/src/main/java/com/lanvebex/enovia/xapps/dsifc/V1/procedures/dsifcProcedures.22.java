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

    /**
     * ParamTemplate.ALL applies the full default parameter set to every procedure in this class.
     * Create bodies use the CUSTOM template with a shared example provider, so every create
     * endpoint documents the same body shape whatever its extension type. Delete endpoints declare
     * an EMPTY body and take no JsonObject.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDamElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcDamElement extension on an item ", description = "Adds IfcDamElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcDamElement")
    public static String createIfcDamElement(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The first string is the bare name and the second is the same name with the "dsifc:"
        // prefix, matching the extensionType in the annotation. A create entry point added here
        // needs both forms kept in step with that annotation. If the prefixed string differs from
        // the annotation's extensionType, the route and the extension applied would refer to
        // different types.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcDamElement", "dsifc:IfcDamElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDamElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcDamElement extension on an item ", description = "Deletes IfcDamElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcDamElement")
    public static ENOXJsonObjectBuilder deleteIfcDamElement(@context Context context, @rootID String rootId) throws Exception {
        // Delete passes only the bare name, with no prefixed form, unlike create. The bare name
        // must equal the one create uses for the same type. If it differs, this endpoint would
        // target another extension than the one create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcDamElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_DamOtherElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_DamOtherElementBaseQuantities extension on an item ", description = "Adds IfcQto_DS_DamOtherElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_DamOtherElementBaseQuantities")
    public static String createIfcQto_DS_DamOtherElementBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // This quantity-set type follows the same two-name rule as above. The bare name and the
        // prefixed name must describe the same type, and the prefixed name must equal the
        // extensionType on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_DS_DamOtherElementBaseQuantities", "dsifc:IfcQto_DS_DamOtherElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_DamOtherElementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_DamOtherElementBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_DamOtherElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_DamOtherElementBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_DamOtherElementBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // Removal is keyed by the bare name only. It has to stay identical to the bare name passed
        // by the matching create method.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_DamOtherElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDam", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcDam extension on an item ", description = "Adds IfcDamIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcDam")
    public static String createIfcDam(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // IfcDam is a separate type from IfcDamElement and IfcDamPart. Each has its own pair of
        // names, so copying a neighbouring line without renaming both strings would bind this
        // route to another type.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcDam", "dsifc:IfcDam");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDam", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcDam extension on an item ", description = "Deletes IfcDamIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcDam")
    public static ENOXJsonObjectBuilder deleteIfcDam(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the create method for IfcDam exactly, not a related dam type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcDam");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDamPart", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcDamPart extension on an item ", description = "Adds IfcDamPartIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcDamPart")
    public static String createIfcDamPart(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The bare name and the prefixed name must both be IfcDamPart, as in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcDamPart", "dsifc:IfcDamPart");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDamPart", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcDamPart extension on an item ", description = "Deletes IfcDamPartIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcDamPart")
    public static ENOXJsonObjectBuilder deleteIfcDamPart(@context Context context, @rootID String rootId) throws Exception {
        // The bare name here must equal the one used to create the IfcDamPart extension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcDamPart");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_DamBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_DamBaseQuantities extension on an item ", description = "Adds IfcQto_DS_DamBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_DamBaseQuantities")
    public static String createIfcQto_DS_DamBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The long quantity-set names must be copied exactly into both arguments. A single
        // differing character makes the pair name two types.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_DS_DamBaseQuantities", "dsifc:IfcQto_DS_DamBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_DamBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_DamBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_DamBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_DamBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_DamBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must equal the create call's bare name for this quantity set.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_DamBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities extension on an item ", description = "Adds IfcQto_DS_DamOtherSpatialStructureElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities")
    public static String createIfcQto_DS_DamOtherSpatialStructureElementBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // This is the longest type name in the class. It appears three times for creation: in the
        // annotation, as the bare name, and as the prefixed name. All three must agree.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities", "dsifc:IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_DamOtherSpatialStructureElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_DamOtherSpatialStructureElementBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the create method for this spatial quantity set.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_DamOtherSpatialStructureElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcMarineFacility", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcMarineFacility extension on an item ", description = "Adds IfcMarineFacilityIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcMarineFacility")
    public static String createIfcMarineFacility(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The marine types follow the same naming rule. The bare name and the "dsifc:" form must
        // both equal the annotation's type.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcMarineFacility", "dsifc:IfcMarineFacility");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcMarineFacility", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcMarineFacility extension on an item ", description = "Deletes IfcMarineFacilityIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcMarineFacility")
    public static ENOXJsonObjectBuilder deleteIfcMarineFacility(@context Context context, @rootID String rootId) throws Exception {
        // Removal uses the bare marine facility name, matching its create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcMarineFacility");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcMarinePart", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcMarinePart extension on an item ", description = "Adds IfcMarinePartIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcMarinePart")
    public static String createIfcMarinePart(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Both strings must name IfcMarinePart, as in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcMarinePart", "dsifc:IfcMarinePart");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcMarinePart", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcMarinePart extension on an item ", description = "Deletes IfcMarinePartIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcMarinePart")
    public static ENOXJsonObjectBuilder deleteIfcMarinePart(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must equal the one used when the part extension was created.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcMarinePart");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BreakwaterCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_BreakwaterCommon extension on an item ", description = "Adds IfcPset_BreakwaterCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_BreakwaterCommon")
    public static String createIfcPset_BreakwaterCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Property-set types keep their underscore in both the bare and the prefixed form, exactly
        // as in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_BreakwaterCommon", "dsifc:IfcPset_BreakwaterCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BreakwaterCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_BreakwaterCommon extension on an item ", description = "Deletes IfcPset_BreakwaterCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_BreakwaterCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_BreakwaterCommon(@context Context context, @rootID String rootId) throws Exception {
        // The bare name, including the underscore, must match the create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_BreakwaterCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_GateHeadCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_GateHeadCommon extension on an item ", description = "Adds IfcPset_GateHeadCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_GateHeadCommon")
    public static String createIfcPset_GateHeadCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The bare and prefixed forms must both be IfcPset_GateHeadCommon.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_GateHeadCommon", "dsifc:IfcPset_GateHeadCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_GateHeadCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_GateHeadCommon extension on an item ", description = "Deletes IfcPset_GateHeadCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_GateHeadCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_GateHeadCommon(@context Context context, @rootID String rootId) throws Exception {
        // Removal is keyed by the same bare name that create uses.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_GateHeadCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_JettyCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_JettyCommon extension on an item ", description = "Adds IfcPset_JettyCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_JettyCommon")
    public static String createIfcPset_JettyCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The bare and prefixed forms must both be IfcPset_JettyCommon, as in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_JettyCommon", "dsifc:IfcPset_JettyCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_JettyCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_JettyCommon extension on an item ", description = "Deletes IfcPset_JettyCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_JettyCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_JettyCommon(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the create call for the jetty property set.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_JettyCommon");
    }

}
