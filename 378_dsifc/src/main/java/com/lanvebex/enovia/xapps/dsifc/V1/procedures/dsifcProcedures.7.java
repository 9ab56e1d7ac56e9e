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
 * Procedures that create and delete IFC extensions on an item. Each procedure
 * passes the work on to the authoring services of dsifcFactory.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_ThermalLoadDesignCriteria")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ThermalLoadDesignCriteria extension on an item ",
            description = "Deletes IfcPset_ThermalLoadDesignCriteriaIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ThermalLoadDesignCriteria"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ThermalLoadDesignCriteria(@context Context context, @rootID String rootId) throws Exception {
        // Delete passes only the bare extension name, without the "dsifc:" prefix, while create
        // passes both forms. Copying the prefixed string here would hand deleteIfcExtension a
        // different name from the one create gives as its bare argument. The result is an
        // ENOXJsonObjectBuilder, unlike create, which returns a String, so the two kinds of
        // procedure cannot share one return type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ThermalLoadDesignCriteria");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_Warranty")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_Warranty extension on an item ",
            description = "Adds IfcPset_WarrantyIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_Warranty"
    )
    public static String createIfcPset_Warranty(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the same name with the "dsifc:"
        // prefix; the fifth equals the extensionType in the @extension annotation above. When
        // adding or renaming an extension, change the annotation, the tag and both strings
        // together. If one is left behind, the procedure is registered under one name but works on
        // another. The body goes through as received, and this method does no check on it for null
        // or empty.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcPset_Warranty", "dsifc:IfcPset_Warranty");
    }

    /**
     * This delete procedure uses BodyTemplate.EMPTY and takes no JsonObject. Only the rootID and
     * the fixed extension name reach the authoring services. A delete call therefore cannot be
     * narrowed by request content.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_Warranty")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_Warranty extension on an item ",
            description = "Deletes IfcPset_WarrantyIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_Warranty"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_Warranty(@context Context context, @rootID String rootId) throws Exception {
        // The bare name here must match the fourth argument of createIfcPset_Warranty, so that
        // delete acts on the extension that create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_Warranty");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcQto_DS_FoundationBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_FoundationBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_FoundationBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_FoundationBaseQuantities"
    )
    public static String createIfcQto_DS_FoundationBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fifth argument repeats the @extension extensionType exactly, including the "dsifc:"
        // prefix and the "_DS_" part of the name. Keep all four occurrences of this name in step.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcQto_DS_FoundationBaseQuantities", "dsifc:IfcQto_DS_FoundationBaseQuantities");
    }

    /**
     * This procedure is the delete counterpart of createIfcQto_DS_FoundationBaseQuantities. The
     * two are bound only by the repeated name string, not by any shared constant.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcQto_DS_FoundationBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_FoundationBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_FoundationBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_FoundationBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_FoundationBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the fourth argument of the matching create call exactly,
        // character for character.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_FoundationBaseQuantities");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcQto_DS_OtherSpatialStructureElementBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_OtherSpatialStructureElementBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_OtherSpatialStructureElementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_OtherSpatialStructureElementBaseQuantities"
    )
    public static String createIfcQto_DS_OtherSpatialStructureElementBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // This is the longest extension name in the class. It appears in the annotation, the tag
        // and both arguments, and any edit has to touch every copy.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcQto_DS_OtherSpatialStructureElementBaseQuantities", "dsifc:IfcQto_DS_OtherSpatialStructureElementBaseQuantities");
    }

    /**
     * This is the delete counterpart of createIfcQto_DS_OtherSpatialStructureElementBaseQuantities
     * and takes no body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcQto_DS_OtherSpatialStructureElementBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_OtherSpatialStructureElementBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_OtherSpatialStructureElementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_OtherSpatialStructureElementBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_OtherSpatialStructureElementBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name matches the fourth argument of the create call above, with no "dsifc:"
        // prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_OtherSpatialStructureElementBaseQuantities");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcQto_DS_TerrainBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_TerrainBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_TerrainBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_TerrainBaseQuantities"
    )
    public static String createIfcQto_DS_TerrainBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the prefixed name, equal to the
        // @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcQto_DS_TerrainBaseQuantities", "dsifc:IfcQto_DS_TerrainBaseQuantities");
    }

    /**
     * This is the delete counterpart of createIfcQto_DS_TerrainBaseQuantities and is bound to it
     * only by the name string.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcQto_DS_TerrainBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_TerrainBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_TerrainBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_TerrainBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_TerrainBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name matches the fourth argument of the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_TerrainBaseQuantities");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcQto_FacilityPartBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_FacilityPartBaseQuantities extension on an item ",
            description = "Adds IfcQto_FacilityPartBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_FacilityPartBaseQuantities"
    )
    public static String createIfcQto_FacilityPartBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the prefixed name, equal to the
        // @extension extensionType. This method has no "_DS_" part, unlike its neighbours, so keep
        // this spelling when copying.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcQto_FacilityPartBaseQuantities", "dsifc:IfcQto_FacilityPartBaseQuantities");
    }

    /**
     * This is the delete counterpart of createIfcQto_FacilityPartBaseQuantities.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcQto_FacilityPartBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_FacilityPartBaseQuantities extension on an item ",
            description = "Deletes IfcQto_FacilityPartBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_FacilityPartBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_FacilityPartBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name matches the fourth argument of the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_FacilityPartBaseQuantities");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcQto_SiteBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_SiteBaseQuantities extension on an item ",
            description = "Adds IfcQto_SiteBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_SiteBaseQuantities"
    )
    public static String createIfcQto_SiteBaseQuantities(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the prefixed name, equal to the
        // @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcQto_SiteBaseQuantities", "dsifc:IfcQto_SiteBaseQuantities");
    }

    /**
     * This is the delete counterpart of createIfcQto_SiteBaseQuantities and takes no body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcQto_SiteBaseQuantities")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_SiteBaseQuantities extension on an item ",
            description = "Deletes IfcQto_SiteBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_SiteBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_SiteBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name matches the fourth argument of the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_SiteBaseQuantities");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcBuildingElementPart")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcBuildingElementPart extension on an item ",
            description = "Adds IfcBuildingElementPartIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcBuildingElementPart"
    )
    public static String createIfcBuildingElementPart(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the prefixed name, equal to the
        // @extension extensionType. Every create procedure names the same bodyExample method, so
        // one example body serves all extension types.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcBuildingElementPart", "dsifc:IfcBuildingElementPart");
    }

    /**
     * This is the delete counterpart of createIfcBuildingElementPart.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcBuildingElementPart")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcBuildingElementPart extension on an item ",
            description = "Deletes IfcBuildingElementPartIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcBuildingElementPart"
    )
    public static ENOXJsonObjectBuilder deleteIfcBuildingElementPart(@context Context context, @rootID String rootId) throws Exception {
        // The bare name matches the fourth argument of the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcBuildingElementPart");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcDiscreteAccessory")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcDiscreteAccessory extension on an item ",
            description = "Adds IfcDiscreteAccessoryIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcDiscreteAccessory"
    )
    public static String createIfcDiscreteAccessory(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the prefixed name, equal to the
        // @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcDiscreteAccessory", "dsifc:IfcDiscreteAccessory");
    }

    /**
     * This is the delete counterpart of createIfcDiscreteAccessory.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcDiscreteAccessory")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcDiscreteAccessory extension on an item ",
            description = "Deletes IfcDiscreteAccessoryIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcDiscreteAccessory"
    )
    public static ENOXJsonObjectBuilder deleteIfcDiscreteAccessory(@context Context context, @rootID String rootId) throws Exception {
        // The bare name matches the fourth argument of the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcDiscreteAccessory");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcFastener")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFastener extension on an item ",
            description = "Adds IfcFastenerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFastener"
    )
    public static String createIfcFastener(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the prefixed name, equal to the
        // @extension extensionType. IfcFastener and IfcMechanicalFastener are separate extension
        // types, each with its own procedures.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcFastener", "dsifc:IfcFastener");
    }

    /**
     * This is the delete counterpart of createIfcFastener and does not affect
     * IfcMechanicalFastener.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcFastener")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFastener extension on an item ",
            description = "Deletes IfcFastenerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcFastener"
    )
    public static ENOXJsonObjectBuilder deleteIfcFastener(@context Context context, @rootID String rootId) throws Exception {
        // The bare name matches the fourth argument of the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcFastener");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcImpactProtectionDevice")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcImpactProtectionDevice extension on an item ",
            description = "Adds IfcImpactProtectionDeviceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcImpactProtectionDevice"
    )
    public static String createIfcImpactProtectionDevice(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the prefixed name, equal to the
        // @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcImpactProtectionDevice", "dsifc:IfcImpactProtectionDevice");
    }

    /**
     * This is the delete counterpart of createIfcImpactProtectionDevice.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcImpactProtectionDevice")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcImpactProtectionDevice extension on an item ",
            description = "Deletes IfcImpactProtectionDeviceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcImpactProtectionDevice"
    )
    public static ENOXJsonObjectBuilder deleteIfcImpactProtectionDevice(@context Context context, @rootID String rootId) throws Exception {
        // The bare name matches the fourth argument of the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcImpactProtectionDevice");
    }

    /**
     * @param context Application context
     * @param rootId  item getting the IFC extension
     * @param body    IFC extension input
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcMechanicalFastener")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcMechanicalFastener extension on an item ",
            description = "Adds IfcMechanicalFastenerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcMechanicalFastener"
    )
    public static String createIfcMechanicalFastener(@context Context context, @rootID String rootId, JsonObject body) throws Exception{
        // The fourth argument is the bare name and the fifth is the prefixed name, equal to the
        // @extension extensionType. This class has no delete procedure for IfcMechanicalFastener,
        // so a delete for this type is not served by any procedure shown here.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body, "IfcMechanicalFastener", "dsifc:IfcMechanicalFastener");
    }

}
