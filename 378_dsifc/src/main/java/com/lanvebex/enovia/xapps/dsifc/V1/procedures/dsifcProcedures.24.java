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
 * Procedures that add and remove IFC extensions (railway, track, switch,
 * marker, sleeper and quantity sets) on an item.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRailwayElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcRailwayElement extension on an item ", description = "Adds IfcRailwayElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcRailwayElement")
    public static String createIfcRailwayElement(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The two strings must stay in step: the bare name identifies the extension, and the
        // "dsifc:"-prefixed name repeats the extensionType declared in the @extension annotation
        // above. If one is renamed without the other, the procedure is registered under one type
        // but writes another.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcRailwayElement", "dsifc:IfcRailwayElement");
    }

    /**
     * The extensionType here must equal the one on the matching create procedure so that both
     * operations bind to the same extension.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRailwayElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcRailwayElement extension on an item ", description = "Deletes IfcRailwayElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcRailwayElement")
    public static ENOXJsonObjectBuilder deleteIfcRailwayElement(@context Context context, @rootID String rootId) throws Exception {
        // Delete takes only the bare extension name, with no prefixed form and no body. It must
        // use the same bare name that createIfcRailwayElement passes, or it will not address the
        // extension that create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcRailwayElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTrackElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcTrackElement extension on an item ", description = "Adds IfcTrackElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcTrackElement")
    public static String createIfcTrackElement(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The bare name must equal the part of the @extension type after "dsifc:". For example,
        // "dsifc:IfcTrackElement" gives "IfcTrackElement".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcTrackElement", "dsifc:IfcTrackElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTrackElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcTrackElement extension on an item ", description = "Deletes IfcTrackElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcTrackElement")
    public static ENOXJsonObjectBuilder deleteIfcTrackElement(@context Context context, @rootID String rootId) throws Exception {
        // This uses the same bare name as createIfcTrackElement, so a rename must touch both
        // procedures and both annotations.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcTrackElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DS_LateralTurnoutCurvedSwitch", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_DS_LateralTurnoutCurvedSwitch extension on an item ", description = "Adds IfcPset_DS_LateralTurnoutCurvedSwitchIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_DS_LateralTurnoutCurvedSwitch")
    public static String createIfcPset_DS_LateralTurnoutCurvedSwitch(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // Both names carry the full Pset identifier, and the prefixed one must match extensionType
        // exactly, including the underscores.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcPset_DS_LateralTurnoutCurvedSwitch", "dsifc:IfcPset_DS_LateralTurnoutCurvedSwitch");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DS_LateralTurnoutCurvedSwitch", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_DS_LateralTurnoutCurvedSwitch extension on an item ", description = "Deletes IfcPset_DS_LateralTurnoutCurvedSwitchIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_DS_LateralTurnoutCurvedSwitch")
    public static ENOXJsonObjectBuilder deleteIfcPset_DS_LateralTurnoutCurvedSwitch(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one createIfcPset_DS_LateralTurnoutCurvedSwitch passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DS_LateralTurnoutCurvedSwitch");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DS_LateralTurnoutStraightSwitch", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_DS_LateralTurnoutStraightSwitch extension on an item ", description = "Adds IfcPset_DS_LateralTurnoutStraightSwitchIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_DS_LateralTurnoutStraightSwitch")
    public static String createIfcPset_DS_LateralTurnoutStraightSwitch(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The curved and straight switch sets differ only in the name, so a copy-paste slip
        // between them would silently target the other set.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcPset_DS_LateralTurnoutStraightSwitch", "dsifc:IfcPset_DS_LateralTurnoutStraightSwitch");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DS_LateralTurnoutStraightSwitch", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_DS_LateralTurnoutStraightSwitch extension on an item ", description = "Deletes IfcPset_DS_LateralTurnoutStraightSwitchIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_DS_LateralTurnoutStraightSwitch")
    public static ENOXJsonObjectBuilder deleteIfcPset_DS_LateralTurnoutStraightSwitch(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one createIfcPset_DS_LateralTurnoutStraightSwitch passes,
        // not the curved-switch name.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DS_LateralTurnoutStraightSwitch");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MarkerGeneral", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_MarkerGeneral extension on an item ", description = "Adds IfcPset_MarkerGeneralIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_MarkerGeneral")
    public static String createIfcPset_MarkerGeneral(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The prefixed name repeats the annotation's extensionType, and the bare name is that type
        // with "dsifc:" removed.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcPset_MarkerGeneral", "dsifc:IfcPset_MarkerGeneral");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MarkerGeneral", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_MarkerGeneral extension on an item ", description = "Deletes IfcPset_MarkerGeneralIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_MarkerGeneral")
    public static ENOXJsonObjectBuilder deleteIfcPset_MarkerGeneral(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one createIfcPset_MarkerGeneral passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_MarkerGeneral");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Sleeper", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_Sleeper extension on an item ", description = "Adds IfcPset_SleeperIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_Sleeper")
    public static String createIfcPset_Sleeper(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The prefixed name repeats the annotation's extensionType, and the bare name is that type
        // with "dsifc:" removed.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcPset_Sleeper", "dsifc:IfcPset_Sleeper");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_Sleeper", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_Sleeper extension on an item ", description = "Deletes IfcPset_SleeperIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_Sleeper")
    public static ENOXJsonObjectBuilder deleteIfcPset_Sleeper(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one createIfcPset_Sleeper passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_Sleeper");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RailwayOtherElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_RailwayOtherElementBaseQuantities extension on an item ", description = "Adds IfcQto_DS_RailwayOtherElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_RailwayOtherElementBaseQuantities")
    public static String createIfcQto_DS_RailwayOtherElementBaseQuantities(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The Qto names are long and close to each other, so check that all four occurrences of
        // the type string in this pair stay identical.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcQto_DS_RailwayOtherElementBaseQuantities", "dsifc:IfcQto_DS_RailwayOtherElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RailwayOtherElementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_RailwayOtherElementBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_RailwayOtherElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_RailwayOtherElementBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_RailwayOtherElementBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one createIfcQto_DS_RailwayOtherElementBaseQuantities
        // passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_RailwayOtherElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RailwayTrackPanelBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_RailwayTrackPanelBaseQuantities extension on an item ", description = "Adds IfcQto_DS_RailwayTrackPanelBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_RailwayTrackPanelBaseQuantities")
    public static String createIfcQto_DS_RailwayTrackPanelBaseQuantities(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The prefixed name must equal this procedure's extensionType, and the bare name is the
        // same string without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcQto_DS_RailwayTrackPanelBaseQuantities", "dsifc:IfcQto_DS_RailwayTrackPanelBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RailwayTrackPanelBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_RailwayTrackPanelBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_RailwayTrackPanelBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_RailwayTrackPanelBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_RailwayTrackPanelBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one createIfcQto_DS_RailwayTrackPanelBaseQuantities passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_RailwayTrackPanelBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RailwayTrackRailBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_RailwayTrackRailBaseQuantities extension on an item ", description = "Adds IfcQto_DS_RailwayTrackRailBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_RailwayTrackRailBaseQuantities")
    public static String createIfcQto_DS_RailwayTrackRailBaseQuantities(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The prefixed name must equal this procedure's extensionType, and the bare name is the
        // same string without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcQto_DS_RailwayTrackRailBaseQuantities", "dsifc:IfcQto_DS_RailwayTrackRailBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RailwayTrackRailBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_RailwayTrackRailBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_RailwayTrackRailBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_RailwayTrackRailBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_RailwayTrackRailBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one createIfcQto_DS_RailwayTrackRailBaseQuantities passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_RailwayTrackRailBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RailwayTrackSleeperBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_RailwayTrackSleeperBaseQuantities extension on an item ", description = "Adds IfcQto_DS_RailwayTrackSleeperBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_RailwayTrackSleeperBaseQuantities")
    public static String createIfcQto_DS_RailwayTrackSleeperBaseQuantities(@context Context context, @rootID String rootId, JsonObject tObject) throws Exception {
        // The prefixed name must equal this procedure's extensionType, and the bare name is the
        // same string without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, tObject, "IfcQto_DS_RailwayTrackSleeperBaseQuantities", "dsifc:IfcQto_DS_RailwayTrackSleeperBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RailwayTrackSleeperBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_RailwayTrackSleeperBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_RailwayTrackSleeperBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_RailwayTrackSleeperBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_RailwayTrackSleeperBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the one createIfcQto_DS_RailwayTrackSleeperBaseQuantities
        // passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DS_RailwayTrackSleeperBaseQuantities");
    }

}
