package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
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
 * Static REST procedures, one CREATE and one DELETE per IFC property set or quantity set. Each
 * method only forwards to the authoring services from dsifcFactory and holds no state of its own.
 * Adding a set means copying a pair and changing all five occurrences of its name: the
 * extensionType, the tag, the summary, the description and the strings in the call.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfSlab", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ReinforcementBarPitchOfSlab extension on an item ", description = "Adds IfcPset_ReinforcementBarPitchOfSlabIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ReinforcementBarPitchOfSlab")
    static public String createIfcPset_ReinforcementBarPitchOfSlab(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The bare property-set name and its "dsifc:"-prefixed form are passed separately to the
        // authoring service. The prefixed form must match the extensionType in the @extension
        // annotation above, so renaming one without the other leaves the REST route and the stored
        // extension out of step.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcPset_ReinforcementBarPitchOfSlab", "dsifc:IfcPset_ReinforcementBarPitchOfSlab");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfSlab", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ReinforcementBarPitchOfSlab extension on an item ", description = "Deletes IfcPset_ReinforcementBarPitchOfSlabIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ReinforcementBarPitchOfSlab")
    static public ENOXJsonObjectBuilder deleteIfcPset_ReinforcementBarPitchOfSlab(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // Delete takes only the bare property-set name, with no prefixed form and no body. This
        // name must equal the bare name that the matching create passes, or the delete will look
        // for a different extension than the one that was added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ReinforcementBarPitchOfSlab");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfWall", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ReinforcementBarPitchOfWall extension on an item ", description = "Adds IfcPset_ReinforcementBarPitchOfWallIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ReinforcementBarPitchOfWall")
    static public String createIfcPset_ReinforcementBarPitchOfWall(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // This follows the same two-name rule as the slab variant. The prefixed form must stay
        // identical to this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcPset_ReinforcementBarPitchOfWall", "dsifc:IfcPset_ReinforcementBarPitchOfWall");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfWall", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ReinforcementBarPitchOfWall extension on an item ", description = "Deletes IfcPset_ReinforcementBarPitchOfWallIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ReinforcementBarPitchOfWall")
    static public ENOXJsonObjectBuilder deleteIfcPset_ReinforcementBarPitchOfWall(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This bare name must match the first string passed by
        // createIfcPset_ReinforcementBarPitchOfWall.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ReinforcementBarPitchOfWall");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SlabCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SlabCommon extension on an item ", description = "Adds IfcPset_SlabCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SlabCommon")
    static public String createIfcPset_SlabCommon(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The bare name is passed first and the prefixed name second. Swapping them would pass the
        // wrong form for the extension type.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcPset_SlabCommon", "dsifc:IfcPset_SlabCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SlabCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SlabCommon extension on an item ", description = "Deletes IfcPset_SlabCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SlabCommon")
    static public ENOXJsonObjectBuilder deleteIfcPset_SlabCommon(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This must use the same bare name that createIfcPset_SlabCommon passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SlabCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_WallCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_WallCommon extension on an item ", description = "Adds IfcPset_WallCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_WallCommon")
    static public String createIfcPset_WallCommon(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The prefixed name must match this method's @extension extensionType exactly.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcPset_WallCommon", "dsifc:IfcPset_WallCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_WallCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_WallCommon extension on an item ", description = "Deletes IfcPset_WallCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_WallCommon")
    static public ENOXJsonObjectBuilder deleteIfcPset_WallCommon(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This must use the same bare name as createIfcPset_WallCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WallCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BeamBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_BeamBaseQuantities extension on an item ", description = "Adds IfcQto_BeamBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_BeamBaseQuantities")
    static public String createIfcQto_BeamBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // Quantity sets (IfcQto_) go through the same createIfcExtension call as property sets.
        // Nothing in this class treats the two families differently.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcQto_BeamBaseQuantities", "dsifc:IfcQto_BeamBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BeamBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_BeamBaseQuantities extension on an item ", description = "Deletes IfcQto_BeamBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_BeamBaseQuantities")
    static public ENOXJsonObjectBuilder deleteIfcQto_BeamBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This must use the same bare name as createIfcQto_BeamBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_BeamBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BuildingElementProxyQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_BuildingElementProxyQuantities extension on an item ", description = "Adds IfcQto_BuildingElementProxyQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_BuildingElementProxyQuantities")
    static public String createIfcQto_BuildingElementProxyQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The prefixed name must match this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcQto_BuildingElementProxyQuantities", "dsifc:IfcQto_BuildingElementProxyQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BuildingElementProxyQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_BuildingElementProxyQuantities extension on an item ", description = "Deletes IfcQto_BuildingElementProxyQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_BuildingElementProxyQuantities")
    static public ENOXJsonObjectBuilder deleteIfcQto_BuildingElementProxyQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This must use the same bare name as createIfcQto_BuildingElementProxyQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_BuildingElementProxyQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ColumnBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_ColumnBaseQuantities extension on an item ", description = "Adds IfcQto_ColumnBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_ColumnBaseQuantities")
    static public String createIfcQto_ColumnBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The prefixed name must match this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcQto_ColumnBaseQuantities", "dsifc:IfcQto_ColumnBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ColumnBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_ColumnBaseQuantities extension on an item ", description = "Deletes IfcQto_ColumnBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_ColumnBaseQuantities")
    static public ENOXJsonObjectBuilder deleteIfcQto_ColumnBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This must use the same bare name as createIfcQto_ColumnBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_ColumnBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FootingBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_FootingBaseQuantities extension on an item ", description = "Adds IfcQto_FootingBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_FootingBaseQuantities")
    static public String createIfcQto_FootingBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The prefixed name must match this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcQto_FootingBaseQuantities", "dsifc:IfcQto_FootingBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_FootingBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_FootingBaseQuantities extension on an item ", description = "Deletes IfcQto_FootingBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_FootingBaseQuantities")
    static public ENOXJsonObjectBuilder deleteIfcQto_FootingBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This must use the same bare name as createIfcQto_FootingBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_FootingBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_MemberBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_MemberBaseQuantities extension on an item ", description = "Adds IfcQto_MemberBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_MemberBaseQuantities")
    static public String createIfcQto_MemberBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The prefixed name must match this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcQto_MemberBaseQuantities", "dsifc:IfcQto_MemberBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_MemberBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_MemberBaseQuantities extension on an item ", description = "Deletes IfcQto_MemberBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_MemberBaseQuantities")
    static public ENOXJsonObjectBuilder deleteIfcQto_MemberBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This must use the same bare name as createIfcQto_MemberBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_MemberBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_OpeningElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_OpeningElementBaseQuantities extension on an item ", description = "Adds IfcQto_OpeningElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_OpeningElementBaseQuantities")
    static public String createIfcQto_OpeningElementBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The prefixed name must match this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcQto_OpeningElementBaseQuantities", "dsifc:IfcQto_OpeningElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_OpeningElementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_OpeningElementBaseQuantities extension on an item ", description = "Deletes IfcQto_OpeningElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_OpeningElementBaseQuantities")
    static public ENOXJsonObjectBuilder deleteIfcQto_OpeningElementBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId) throws Exception {
        // This must use the same bare name as createIfcQto_OpeningElementBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_OpeningElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_PileBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_PileBaseQuantities extension on an item ", description = "Adds IfcQto_PileBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_PileBaseQuantities")
    static public String createIfcQto_PileBaseQuantities(@com.lanvebex.enovia.xapps.annotations.context Context context, @rootID String rootId, JsonObject sysExt) throws Exception {
        // The prefixed name must match this method's extensionType. In this class the set has only
        // a CREATE procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, sysExt, "IfcQto_PileBaseQuantities", "dsifc:IfcQto_PileBaseQuantities");
    }

}
