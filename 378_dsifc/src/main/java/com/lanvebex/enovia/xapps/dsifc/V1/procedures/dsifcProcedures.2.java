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
 * Each IFC extension type gets a pair of static procedures, one to add it to an item and one to
 * delete it. Each procedure only hands its arguments to the authoring services from dsifcFactory.
 * The annotations carry the routing, CSRF and OpenAPI metadata, so a new type must keep its
 * extensionType, tag and the strings passed to the service in step. A mismatch would expose one
 * type while writing another.
 */
public class dsifcProcedures {
    //IfcWindow
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcWindow", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcWindow extension on an item ",
            description = "Deletes IfcWindowIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcWindow"
    )
    public static ENOXJsonObjectBuilder deleteIfcWindow(@context Context context, @rootID String parentID) throws Exception {
        // Deletion passes only the plain type name, without the "dsifc:" prefix that creation also
        // receives. This string must match the plain name given to createIfcExtension for the same
        // type, or the delete will not address the extension that was added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcWindow");
    }

    //IfcWindowStandardCase
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcWindowStandardCase", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcWindowStandardCase extension on an item ",
            description = "Adds IfcWindowStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcWindowStandardCase"
    )
    public static String createIfcWindowStandardCase(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // Creation passes two forms of the same name: the plain type name and the
        // "dsifc:"-prefixed extension type that also appears in the annotation. Both must name the
        // same type, for example "IfcWindowStandardCase" with "dsifc:IfcWindowStandardCase". If
        // one is changed and the other is not, the request is routed under one type and authored
        // under another.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcWindowStandardCase", "dsifc:IfcWindowStandardCase");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcWindowStandardCase", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcWindowStandardCase extension on an item ",
            description = "Deletes IfcWindowStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcWindowStandardCase"
    )
    public static ENOXJsonObjectBuilder deleteIfcWindowStandardCase(@context Context context, @rootID String parentID) throws Exception {
        // The plain name here must match the first type argument of createIfcWindowStandardCase.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcWindowStandardCase");
    }

    //IfcPset_ChimneyCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ChimneyCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ChimneyCommon extension on an item ",
            description = "Adds IfcPset_ChimneyCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_ChimneyCommon"
    )
    public static String createIfcPset_ChimneyCommon(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must name the same type, as in every create
        // procedure here.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_ChimneyCommon", "dsifc:IfcPset_ChimneyCommon");
    }

    /**
     * This is the delete counterpart of createIfcPset_ChimneyCommon. Its extensionType and tag
     * must stay equal to the ones on the create procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ChimneyCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ChimneyCommon extension on an item ",
            description = "Deletes IfcPset_ChimneyCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ChimneyCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ChimneyCommon(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name that createIfcPset_ChimneyCommon passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_ChimneyCommon");
    }

    //IfcPset_CoveringCeiling
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoveringCeiling", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CoveringCeiling extension on an item ",
            description = "Adds IfcPset_CoveringCeilingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CoveringCeiling"
    )
    public static String createIfcPset_CoveringCeiling(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The body is the JsonObject from the request. Its expected shape is the one published
        // through the bodyExample method named in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_CoveringCeiling", "dsifc:IfcPset_CoveringCeiling");
    }

    /**
     * This is the delete counterpart of createIfcPset_CoveringCeiling, with an EMPTY body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoveringCeiling", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CoveringCeiling extension on an item ",
            description = "Deletes IfcPset_CoveringCeilingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CoveringCeiling"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CoveringCeiling(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name as the create procedure, without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_CoveringCeiling");
    }

    //IfcPset_CoveringCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoveringCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CoveringCommon extension on an item ",
            description = "Adds IfcPset_CoveringCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CoveringCommon"
    )
    public static String createIfcPset_CoveringCommon(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must stay paired.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_CoveringCommon", "dsifc:IfcPset_CoveringCommon");
    }

    /**
     * This is the delete counterpart of createIfcPset_CoveringCommon. Its extensionType and tag
     * must match that procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoveringCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CoveringCommon extension on an item ",
            description = "Deletes IfcPset_CoveringCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CoveringCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CoveringCommon(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name as the create procedure, without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_CoveringCommon");
    }

    //IfcPset_CoveringFlooring
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoveringFlooring", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CoveringFlooring extension on an item ",
            description = "Adds IfcPset_CoveringFlooringIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CoveringFlooring"
    )
    public static String createIfcPset_CoveringFlooring(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must stay paired.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_CoveringFlooring", "dsifc:IfcPset_CoveringFlooring");
    }

    /**
     * This is the delete counterpart of createIfcPset_CoveringFlooring, with an EMPTY body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoveringFlooring", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CoveringFlooring extension on an item ",
            description = "Deletes IfcPset_CoveringFlooringIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CoveringFlooring"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CoveringFlooring(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name as the create procedure, without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_CoveringFlooring");
    }

    //IfcPset_CurtainWallCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CurtainWallCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CurtainWallCommon extension on an item ",
            description = "Adds IfcPset_CurtainWallCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CurtainWallCommon"
    )
    public static String createIfcPset_CurtainWallCommon(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must stay paired.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_CurtainWallCommon", "dsifc:IfcPset_CurtainWallCommon");
    }

    /**
     * This is the delete counterpart of createIfcPset_CurtainWallCommon. Its extensionType and tag
     * must match that procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CurtainWallCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CurtainWallCommon extension on an item ",
            description = "Deletes IfcPset_CurtainWallCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CurtainWallCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CurtainWallCommon(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name as the create procedure, without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_CurtainWallCommon");
    }

    //IfcPset_DoorCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DoorCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DoorCommon extension on an item ",
            description = "Adds IfcPset_DoorCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DoorCommon"
    )
    public static String createIfcPset_DoorCommon(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must stay paired.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_DoorCommon", "dsifc:IfcPset_DoorCommon");
    }

    /**
     * This is the delete counterpart of createIfcPset_DoorCommon, with an EMPTY body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DoorCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DoorCommon extension on an item ",
            description = "Deletes IfcPset_DoorCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DoorCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DoorCommon(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name as the create procedure, without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_DoorCommon");
    }

    //IfcPset_DoorTypeTurnstile
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DoorTypeTurnstile", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DoorTypeTurnstile extension on an item ",
            description = "Adds IfcPset_DoorTypeTurnstileIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DoorTypeTurnstile"
    )
    public static String createIfcPset_DoorTypeTurnstile(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must stay paired.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_DoorTypeTurnstile", "dsifc:IfcPset_DoorTypeTurnstile");
    }

    /**
     * This is the delete counterpart of createIfcPset_DoorTypeTurnstile. Its extensionType and tag
     * must match that procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DoorTypeTurnstile", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DoorTypeTurnstile extension on an item ",
            description = "Deletes IfcPset_DoorTypeTurnstileIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DoorTypeTurnstile"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DoorTypeTurnstile(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name as the create procedure, without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_DoorTypeTurnstile");
    }

    //IfcPset_DoorWindowGlazingType
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DoorWindowGlazingType", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DoorWindowGlazingType extension on an item ",
            description = "Adds IfcPset_DoorWindowGlazingTypeIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DoorWindowGlazingType"
    )
    public static String createIfcPset_DoorWindowGlazingType(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must stay paired.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_DoorWindowGlazingType", "dsifc:IfcPset_DoorWindowGlazingType");
    }

    /**
     * This is the delete counterpart of createIfcPset_DoorWindowGlazingType, with an EMPTY body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DoorWindowGlazingType", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DoorWindowGlazingType extension on an item ",
            description = "Deletes IfcPset_DoorWindowGlazingTypeIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DoorWindowGlazingType"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DoorWindowGlazingType(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name as the create procedure, without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_DoorWindowGlazingType");
    }

    //IfcPset_DoorWindowShadingType
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DoorWindowShadingType", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DoorWindowShadingType extension on an item ",
            description = "Adds IfcPset_DoorWindowShadingTypeIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DoorWindowShadingType"
    )
    public static String createIfcPset_DoorWindowShadingType(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must stay paired.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_DoorWindowShadingType", "dsifc:IfcPset_DoorWindowShadingType");
    }

    /**
     * This is the delete counterpart of createIfcPset_DoorWindowShadingType. Its extensionType and
     * tag must match that procedure.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DoorWindowShadingType", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DoorWindowShadingType extension on an item ",
            description = "Deletes IfcPset_DoorWindowShadingTypeIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DoorWindowShadingType"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_DoorWindowShadingType(@context Context context, @rootID String parentID) throws Exception {
        // Passes the same plain name as the create procedure, without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,parentID,"IfcPset_DoorWindowShadingType");
    }

    //IfcPset_RailingCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RailingCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_RailingCommon extension on an item ",
            description = "Adds IfcPset_RailingCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_RailingCommon"
    )
    public static String createIfcPset_RailingCommon(@context Context context, @rootID String parentID, JsonObject jsonInput) throws Exception {
        // The plain name and the "dsifc:" form must stay paired. The method returns the String
        // produced by the authoring service unchanged.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,parentID, jsonInput,"IfcPset_RailingCommon", "dsifc:IfcPset_RailingCommon");
    }
}
