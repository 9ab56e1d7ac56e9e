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
 * Create and delete procedures for IFC extensions, each delegating to the
 * authoring services obtained from dsifcFactory.
 */
public class dsifcProcedures {

    /**
     * Deletes IfcPset_SystemFurnitureElementTypePanel extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SystemFurnitureElementTypePanel", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcPset_SystemFurnitureElementTypePanel extension on an item "
        , description = "Deletes IfcPset_SystemFurnitureElementTypePanelIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcPset_SystemFurnitureElementTypePanel")
    public static ENOXJsonObjectBuilder deleteIfcPset_SystemFurnitureElementTypePanel(@context Context context, @rootID String itemId) throws Exception {

        // Delete passes only the bare name, without the "dsifc:" prefix, unlike the create calls.
        // It must match the extensionType of the @extension annotation above with that prefix
        // removed. The authoring services are fetched from the factory for each request using the
        // caller's context. Exceptions are not caught here and reach the framework.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_SystemFurnitureElementTypePanel");
    }

    /**
     * Adds IfcPset_SystemFurnitureElementTypeWorkSurface extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SystemFurnitureElementTypeWorkSurface", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcPset_SystemFurnitureElementTypeWorkSurface extension on an item "
        , description = "Adds IfcPset_SystemFurnitureElementTypeWorkSurfaceIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcPset_SystemFurnitureElementTypeWorkSurface")
    public static String createIfcPset_SystemFurnitureElementTypeWorkSurface(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // Create passes two names for the same extension. The first is the bare IFC name and the
        // second carries the "dsifc:" prefix used in the @extension annotation above. Both must
        // name the same extension as that annotation. If you rename this extension, change the
        // annotation, the tag and both literals together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcPset_SystemFurnitureElementTypeWorkSurface","dsifc:IfcPset_SystemFurnitureElementTypeWorkSurface");
    }

    /**
     * Deletes IfcPset_SystemFurnitureElementTypeWorkSurface extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SystemFurnitureElementTypeWorkSurface", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcPset_SystemFurnitureElementTypeWorkSurface extension on an item "
        , description = "Deletes IfcPset_SystemFurnitureElementTypeWorkSurfaceIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcPset_SystemFurnitureElementTypeWorkSurface")
    public static ENOXJsonObjectBuilder deleteIfcPset_SystemFurnitureElementTypeWorkSurface(@context Context context, @rootID String itemId) throws Exception {

        // This must use the same bare name that
        // createIfcPset_SystemFurnitureElementTypeWorkSurface passes first. If the two differ,
        // delete will not match the extension that create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_SystemFurnitureElementTypeWorkSurface");
    }

    /**
     * Adds IfcAlignment extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAlignment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcAlignment extension on an item "
        , description = "Adds IfcAlignmentIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcAlignment")
    public static String createIfcAlignment(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // The bare name and the prefixed name must both match the extensionType in the annotation,
        // here "IfcAlignment" and "dsifc:IfcAlignment". The JSON body goes to the services
        // unchanged. This method does no null or empty check of its own.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcAlignment","dsifc:IfcAlignment");
    }

    /**
     * Deletes IfcAlignment extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAlignment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcAlignment extension on an item "
        , description = "Deletes IfcAlignmentIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcAlignment")
    public static ENOXJsonObjectBuilder deleteIfcAlignment(@context Context context, @rootID String itemId) throws Exception {

        // This must name the same extension as createIfcAlignment without its prefix, so that
        // delete acts on what create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcAlignment");
    }

    /**
     * Adds IfcElementAssembly extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElementAssembly", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcElementAssembly extension on an item "
        , description = "Adds IfcElementAssemblyIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcElementAssembly")
    public static String createIfcElementAssembly(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // The name pair must match the CREATE annotation for IfcElementAssembly. The string result
        // of the services is returned as it is.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcElementAssembly","dsifc:IfcElementAssembly");
    }

    /**
     * Deletes IfcElementAssembly extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElementAssembly", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcElementAssembly extension on an item "
        , description = "Deletes IfcElementAssemblyIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcElementAssembly")
    public static ENOXJsonObjectBuilder deleteIfcElementAssembly(@context Context context, @rootID String itemId) throws Exception {

        // This must use the same bare name that createIfcElementAssembly passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcElementAssembly");
    }

    /**
     * Adds IfcSpatialZone extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcSpatialZone", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcSpatialZone extension on an item "
        , description = "Adds IfcSpatialZoneIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcSpatialZone")
    public static String createIfcSpatialZone(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // The bare and prefixed names here must stay in step with the "dsifc:IfcSpatialZone"
        // annotation and tag.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcSpatialZone","dsifc:IfcSpatialZone");
    }

    /**
     * Deletes IfcSpatialZone extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcSpatialZone", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcSpatialZone extension on an item "
        , description = "Deletes IfcSpatialZoneIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcSpatialZone")
    public static ENOXJsonObjectBuilder deleteIfcSpatialZone(@context Context context, @rootID String itemId) throws Exception {

        // This is the bare name only. It matches the first name passed by createIfcSpatialZone.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcSpatialZone");
    }

    /**
     * Adds IfcPset_ElementAssemblyCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ElementAssemblyCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcPset_ElementAssemblyCommon extension on an item "
        , description = "Adds IfcPset_ElementAssemblyCommonIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcPset_ElementAssemblyCommon")
    public static String createIfcPset_ElementAssemblyCommon(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // This property set differs from IfcElementAssembly only by its "IfcPset_" name. Both
        // literals must carry the full set name from the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcPset_ElementAssemblyCommon","dsifc:IfcPset_ElementAssemblyCommon");
    }

    /**
     * Deletes IfcPset_ElementAssemblyCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ElementAssemblyCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcPset_ElementAssemblyCommon extension on an item "
        , description = "Deletes IfcPset_ElementAssemblyCommonIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcPset_ElementAssemblyCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_ElementAssemblyCommon(@context Context context, @rootID String itemId) throws Exception {

        // This must use the full property set name as the delete key, the same as the create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ElementAssemblyCommon");
    }

    /**
     * Adds IfcQto_DS_Quantity extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_Quantity", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcQto_DS_Quantity extension on an item "
        , description = "Adds IfcQto_DS_QuantityIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcQto_DS_Quantity")
    public static String createIfcQto_DS_Quantity(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // Both names keep the "IfcQto_DS_" form exactly as it appears in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcQto_DS_Quantity","dsifc:IfcQto_DS_Quantity");
    }

    /**
     * Deletes IfcQto_DS_Quantity extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_Quantity", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcQto_DS_Quantity extension on an item "
        , description = "Deletes IfcQto_DS_QuantityIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcQto_DS_Quantity")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_Quantity(@context Context context, @rootID String itemId) throws Exception {

        // The delete key matches the first name in createIfcQto_DS_Quantity.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_Quantity");
    }

    /**
     * Adds IfcQto_DS_SpatialZoneBaseQuantities extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_SpatialZoneBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcQto_DS_SpatialZoneBaseQuantities extension on an item "
        , description = "Adds IfcQto_DS_SpatialZoneBaseQuantitiesIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcQto_DS_SpatialZoneBaseQuantities")
    public static String createIfcQto_DS_SpatialZoneBaseQuantities(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // The bare and prefixed names must match the annotation, including the full
        // "SpatialZoneBaseQuantities" suffix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcQto_DS_SpatialZoneBaseQuantities","dsifc:IfcQto_DS_SpatialZoneBaseQuantities");
    }

    /**
     * Deletes IfcQto_DS_SpatialZoneBaseQuantities extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_SpatialZoneBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcQto_DS_SpatialZoneBaseQuantities extension on an item "
        , description = "Deletes IfcQto_DS_SpatialZoneBaseQuantitiesIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcQto_DS_SpatialZoneBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_SpatialZoneBaseQuantities(@context Context context, @rootID String itemId) throws Exception {

        // The delete key is the bare name used by the matching create method.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_SpatialZoneBaseQuantities");
    }

    /**
     * Adds IfcBeam extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBeam", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcBeam extension on an item "
        , description = "Adds IfcBeamIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcBeam")
    public static String createIfcBeam(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // IfcBeam and IfcBeamStandardCase are separate extensions, each with its own literals.
        // These two must name IfcBeam only.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcBeam","dsifc:IfcBeam");
    }

    /**
     * Deletes IfcBeam extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBeam", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcBeam extension on an item "
        , description = "Deletes IfcBeamIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcBeam")
    public static ENOXJsonObjectBuilder deleteIfcBeam(@context Context context, @rootID String itemId) throws Exception {

        // The bare name only, matching createIfcBeam.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcBeam");
    }

    /**
     * Adds IfcBeamStandardCase extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBeamStandardCase", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcBeamStandardCase extension on an item "
        , description = "Adds IfcBeamStandardCaseIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcBeamStandardCase")
    public static String createIfcBeamStandardCase(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // Both names must carry the "StandardCase" suffix so that this does not act on the IfcBeam
        // extension.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcBeamStandardCase","dsifc:IfcBeamStandardCase");
    }

    /**
     * Deletes IfcBeamStandardCase extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBeamStandardCase", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcBeamStandardCase extension on an item "
        , description = "Deletes IfcBeamStandardCaseIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcBeamStandardCase")
    public static ENOXJsonObjectBuilder deleteIfcBeamStandardCase(@context Context context, @rootID String itemId) throws Exception {

        // This must stay "IfcBeamStandardCase". Using "IfcBeam" here would delete a different
        // extension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcBeamStandardCase");
    }

    /**
     * Adds IfcBearing extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBearing", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcBearing extension on an item "
        , description = "Adds IfcBearingIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcBearing")
    public static String createIfcBearing(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // The name pair must match the "dsifc:IfcBearing" annotation and tag.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcBearing","dsifc:IfcBearing");
    }

    /**
     * Deletes IfcBearing extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBearing", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcBearing extension on an item "
        , description = "Deletes IfcBearingIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcBearing")
    public static ENOXJsonObjectBuilder deleteIfcBearing(@context Context context, @rootID String itemId) throws Exception {

        // The bare name only, matching createIfcBearing.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcBearing");
    }

    /**
     * Adds IfcBuildingElementProxy extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBuildingElementProxy", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Adds IfcBuildingElementProxy extension on an item "
        , description = "Adds IfcBuildingElementProxyIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM
        , bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample"
        , response = "default"
        , tag = "dsifc:IfcBuildingElementProxy")
    public static String createIfcBuildingElementProxy(@context Context context, @rootID String itemId, JsonObject jsObj) throws Exception {

        // The name pair must match the "dsifc:IfcBuildingElementProxy" annotation and tag.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, jsObj, "IfcBuildingElementProxy","dsifc:IfcBuildingElementProxy");
    }

    /**
     * Deletes IfcBuildingElementProxy extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBuildingElementProxy", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC
        , summary = "Deletes IfcBuildingElementProxy extension on an item "
        , description = "Deletes IfcBuildingElementProxyIfcSite extension on an item"
        , bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY
        , response = "default"
        , tag = "dsifc:IfcBuildingElementProxy")
    public static ENOXJsonObjectBuilder deleteIfcBuildingElementProxy(@context Context context, @rootID String itemId) throws Exception {

        // The bare name only, matching the first name passed by createIfcBuildingElementProxy.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcBuildingElementProxy");
    }

}
