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
 * Procedures that create and delete IFC extensions on an item, one pair per
 * IFC element type.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcCourse",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcCourse extension on an item ",
            description = "Adds IfcCourseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcCourse"
    )
    public static String createIfcCourse(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The third and fourth arguments are the bare type name and the annotated extensionType
        // with its "dsifc:" prefix. The second must equal the extensionType declared above, and
        // the first must equal that value without the prefix. The authoring services object is
        // fetched from the factory on every call with the caller's context, so this class keeps no
        // state between requests. The request body is passed through unchanged, and its expected
        // shape is the one shown by the bodyExample method named in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcCourse", "dsifc:IfcCourse");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcCourse",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcCourse extension on an item ",
            description = "Deletes IfcCourseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcCourse"
    )
    public static ENOXJsonObjectBuilder deleteIfcCourse(@context Context context, @rootID String rootId)
            throws Exception {
        // Only the bare type name is passed here, with no "dsifc:" prefix. This differs from the
        // create call, which also passes the prefixed extension type. If the name is edited in one
        // of the two calls, it must match the create call's bare name for the same type. This
        // procedure returns a JSON object builder rather than the String returned by the create
        // procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcCourse");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcEarthworksCut",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcEarthworksCut extension on an item ",
            description = "Adds IfcEarthworksCutIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcEarthworksCut"
    )
    public static String createIfcEarthworksCut(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType,
        // as in the other create procedures.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcEarthworksCut", "dsifc:IfcEarthworksCut");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcEarthworksCut",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcEarthworksCut extension on an item ",
            description = "Deletes IfcEarthworksCutIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcEarthworksCut"
    )
    public static ENOXJsonObjectBuilder deleteIfcEarthworksCut(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcEarthworksCut.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcEarthworksCut");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcEarthworksFill",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcEarthworksFill extension on an item ",
            description = "Adds IfcEarthworksFillIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcEarthworksFill"
    )
    public static String createIfcEarthworksFill(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcEarthworksFill", "dsifc:IfcEarthworksFill");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcEarthworksFill",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcEarthworksFill extension on an item ",
            description = "Deletes IfcEarthworksFillIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcEarthworksFill"
    )
    public static ENOXJsonObjectBuilder deleteIfcEarthworksFill(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcEarthworksFill.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcEarthworksFill");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcImprovedGround",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcImprovedGround extension on an item ",
            description = "Adds IfcImprovedGroundIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcImprovedGround"
    )
    public static String createIfcImprovedGround(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcImprovedGround", "dsifc:IfcImprovedGround");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcImprovedGround",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcImprovedGround extension on an item ",
            description = "Deletes IfcImprovedGroundIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcImprovedGround"
    )
    public static ENOXJsonObjectBuilder deleteIfcImprovedGround(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcImprovedGround.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcImprovedGround");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPavement",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPavement extension on an item ",
            description = "Adds IfcPavementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcPavement"
    )
    public static String createIfcPavement(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPavement", "dsifc:IfcPavement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPavement",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPavement extension on an item ",
            description = "Deletes IfcPavementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcPavement"
    )
    public static ENOXJsonObjectBuilder deleteIfcPavement(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcPavement.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPavement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcRailwaySubgradeLayer",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcRailwaySubgradeLayer extension on an item ",
            description = "Adds IfcRailwaySubgradeLayerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcRailwaySubgradeLayer"
    )
    public static String createIfcRailwaySubgradeLayer(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcRailwaySubgradeLayer", "dsifc:IfcRailwaySubgradeLayer");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcRailwaySubgradeLayer",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcRailwaySubgradeLayer extension on an item ",
            description = "Deletes IfcRailwaySubgradeLayerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcRailwaySubgradeLayer"
    )
    public static ENOXJsonObjectBuilder deleteIfcRailwaySubgradeLayer(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcRailwaySubgradeLayer.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcRailwaySubgradeLayer");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcReinforcedSoil",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcReinforcedSoil extension on an item ",
            description = "Adds IfcReinforcedSoilIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcReinforcedSoil"
    )
    public static String createIfcReinforcedSoil(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcReinforcedSoil", "dsifc:IfcReinforcedSoil");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcReinforcedSoil",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcReinforcedSoil extension on an item ",
            description = "Deletes IfcReinforcedSoilIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcReinforcedSoil"
    )
    public static ENOXJsonObjectBuilder deleteIfcReinforcedSoil(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcReinforcedSoil.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcReinforcedSoil");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcRoadSubgradeLayer",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcRoadSubgradeLayer extension on an item ",
            description = "Adds IfcRoadSubgradeLayerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcRoadSubgradeLayer"
    )
    public static String createIfcRoadSubgradeLayer(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcRoadSubgradeLayer", "dsifc:IfcRoadSubgradeLayer");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcRoadSubgradeLayer",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcRoadSubgradeLayer extension on an item ",
            description = "Deletes IfcRoadSubgradeLayerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcRoadSubgradeLayer"
    )
    public static ENOXJsonObjectBuilder deleteIfcRoadSubgradeLayer(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcRoadSubgradeLayer.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcRoadSubgradeLayer");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcSubgradeElement",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcSubgradeElement extension on an item ",
            description = "Adds IfcSubgradeElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcSubgradeElement"
    )
    public static String createIfcSubgradeElement(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcSubgradeElement", "dsifc:IfcSubgradeElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcSubgradeElement",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcSubgradeElement extension on an item ",
            description = "Deletes IfcSubgradeElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcSubgradeElement"
    )
    public static ENOXJsonObjectBuilder deleteIfcSubgradeElement(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcSubgradeElement.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcSubgradeElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcSubgradeRetainingElement",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcSubgradeRetainingElement extension on an item ",
            description = "Adds IfcSubgradeRetainingElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcSubgradeRetainingElement"
    )
    public static String createIfcSubgradeRetainingElement(@context Context context, @rootID String rootId,
                                                           JsonObject body) throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcSubgradeRetainingElement", "dsifc:IfcSubgradeRetainingElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcSubgradeRetainingElement",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcSubgradeRetainingElement extension on an item ",
            description = "Deletes IfcSubgradeRetainingElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcSubgradeRetainingElement"
    )
    public static ENOXJsonObjectBuilder deleteIfcSubgradeRetainingElement(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcSubgradeRetainingElement.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcSubgradeRetainingElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcUndergroundExcavation",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcUndergroundExcavation extension on an item ",
            description = "Adds IfcUndergroundExcavationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcUndergroundExcavation"
    )
    public static String createIfcUndergroundExcavation(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcUndergroundExcavation", "dsifc:IfcUndergroundExcavation");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcUndergroundExcavation",
            operation = extension.ExtensionOperation.DELETE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcUndergroundExcavation extension on an item ",
            description = "Deletes IfcUndergroundExcavationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dsifc:IfcUndergroundExcavation"
    )
    public static ENOXJsonObjectBuilder deleteIfcUndergroundExcavation(@context Context context, @rootID String rootId)
            throws Exception {
        // The bare name must match the one used by createIfcUndergroundExcavation.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcUndergroundExcavation");
    }

    /**
     * This type name contains an underscore, "IfcPset_BoundedCourseCommon", and it is used exactly
     * as written in the method name, the annotations and the call. Keep the underscore in every
     * place, because the bare name and the prefixed name passed below must match the extensionType
     * character for character.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(
            extensionType = "dsifc:IfcPset_BoundedCourseCommon",
            operation = extension.ExtensionOperation.CREATE
    )
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_BoundedCourseCommon extension on an item ",
            description = "Adds IfcPset_BoundedCourseCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default", tag = "dsifc:IfcPset_BoundedCourseCommon"
    )
    public static String createIfcPset_BoundedCourseCommon(@context Context context, @rootID String rootId, JsonObject body)
            throws Exception {
        // The bare name and the prefixed name must match this method's @extension extensionType,
        // including the underscore.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_BoundedCourseCommon", "dsifc:IfcPset_BoundedCourseCommon");
    }
}
