package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Static entry points that the xapps framework binds through their annotations, one CREATE and one
 * DELETE procedure per dsifc extension type. Each method does no work of its own. It asks
 * dsifcFactory for the authoring services bound to the caller's Context and forwards the item id,
 * the body if there is one, and the extension name as fixed strings. The strings in each body must
 * match the extensionType and tag in the annotations above it. The framework routes a request by
 * the annotation, but the services act on the string passed in, so a mismatch sends the request to
 * one extension and applies it to another.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_CurtainWallQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_CurtainWallQuantities extension on an item ",
            description = "Deletes IfcQto_CurtainWallQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_CurtainWallQuantities"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcQto_CurtainWallQuantities(
            @context Context context,
            @rootID String itemId) throws Exception {

        // Delete passes only the bare type name, without the "dsifc:" prefix that create also
        // sends. Keep the bare name equal to the part of extensionType after "dsifc:", here
        // "IfcQto_CurtainWallQuantities". Nothing is caught in this class, so any failure in the
        // service, such as an unknown item id, reaches the framework as the declared Exception.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcQto_CurtainWallQuantities");
    }

    //**********************IfcQto_DoorBaseQuantities*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DoorBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DoorBaseQuantities extension on an item ",
            description = "Adds IfcQto_DoorBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DoorBaseQuantities"
    )
    public static String createIfcQto_DoorBaseQuantities(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Create passes the body and two names: first the bare type, then the same type with the
        // "dsifc:" prefix. Example: "IfcQto_DoorBaseQuantities" and
        // "dsifc:IfcQto_DoorBaseQuantities". The second must equal the annotation's extensionType
        // exactly. The JsonObject goes to the service as it arrives, with no null or content check
        // in this method. Create returns a String, while delete returns an ENOXJsonObjectBuilder,
        // so the two operations produce differently shaped responses.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcQto_DoorBaseQuantities" , "dsifc:IfcQto_DoorBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DoorBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DoorBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DoorBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DoorBaseQuantities"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcQto_DoorBaseQuantities(
            @context Context context,
            @rootID String itemId) throws Exception {

        // The bare name must match the one used by createIfcQto_DoorBaseQuantities, or delete will
        // target a different extension than the one create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcQto_DoorBaseQuantities");
    }

    //**********************IfcQto_RailingBaseQuantities*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_RailingBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_RailingBaseQuantities extension on an item ",
            description = "Adds IfcQto_RailingBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_RailingBaseQuantities"
    )
    public static String createIfcQto_RailingBaseQuantities(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Same pattern as the door quantities. The prefixed name must equal this method's
        // extensionType, "dsifc:IfcQto_RailingBaseQuantities".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcQto_RailingBaseQuantities" , "dsifc:IfcQto_RailingBaseQuantities");
    }

    /**
     * This is the removal counterpart of the railing CREATE above. Keep its extensionType and tag
     * the same as the create's.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_RailingBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_RailingBaseQuantities extension on an item ",
            description = "Deletes IfcQto_RailingBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_RailingBaseQuantities"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcQto_RailingBaseQuantities(
            @context Context context,
            @rootID String itemId) throws Exception {

        // The bare railing name here must stay equal to the first name string passed by
        // createIfcQto_RailingBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcQto_RailingBaseQuantities");
    }

    //**********************IfcQto_RampFlightBaseQuantities*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_RampFlightBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_RampFlightBaseQuantities extension on an item ",
            description = "Adds IfcQto_RampFlightBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_RampFlightBaseQuantities"
    )
    public static String createIfcQto_RampFlightBaseQuantities(
    @context Context context,
            @rootID String itemId ,
            JsonObject jsonObject) throws Exception {

        // This create declares its body with the imported JsonObject. That is the same
        // jakarta.json.JsonObject type the other creates spell out in full, so the request binding
        // is unchanged.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcQto_RampFlightBaseQuantities" , "dsifc:IfcQto_RampFlightBaseQuantities");
    }

    /**
     * Removal counterpart of the ramp flight CREATE. It takes no body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_RampFlightBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_RampFlightBaseQuantities extension on an item ",
            description = "Deletes IfcQto_RampFlightBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_RampFlightBaseQuantities"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcQto_RampFlightBaseQuantities(
            @context Context context,
            @rootID String itemId) throws Exception {

        // The bare name must match the create's first name string,
        // "IfcQto_RampFlightBaseQuantities".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcQto_RampFlightBaseQuantities");
    }

    //**********************IfcQto_RoofBaseQuantities*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_RoofBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_RoofBaseQuantities extension on an item ",
            description = "Adds IfcQto_RoofBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_RoofBaseQuantities"
    )
    public static String createIfcQto_RoofBaseQuantities(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Bare and prefixed roof names. The second must equal this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcQto_RoofBaseQuantities" , "dsifc:IfcQto_RoofBaseQuantities");
    }

    /**
     * Removal counterpart of the roof CREATE. It has the same extensionType and tag.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_RoofBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_RoofBaseQuantities extension on an item ",
            description = "Deletes IfcQto_RoofBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_RoofBaseQuantities"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcQto_RoofBaseQuantities(
            @context Context context,
            @rootID String itemId) throws Exception {

        // Keep this name in step with createIfcQto_RoofBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcQto_RoofBaseQuantities");
    }

    //**********************IfcQto_StairFlightBaseQuantities*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_StairFlightBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_StairFlightBaseQuantities extension on an item ",
            description = "Adds IfcQto_StairFlightBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_StairFlightBaseQuantities"
    )
    public static String createIfcQto_StairFlightBaseQuantities(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Bare and prefixed stair flight names. If the type is renamed, update both strings and
        // both annotation attributes together.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcQto_StairFlightBaseQuantities" , "dsifc:IfcQto_StairFlightBaseQuantities");
    }

    /**
     * Removal counterpart of the stair flight CREATE.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_StairFlightBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_StairFlightBaseQuantities extension on an item ",
            description = "Deletes IfcQto_StairFlightBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_StairFlightBaseQuantities"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcQto_StairFlightBaseQuantities(
            @context Context context,
            @rootID String itemId) throws Exception {

        // The bare name must equal the create's first argument for the same type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcQto_StairFlightBaseQuantities");
    }

    //**********************IfcQto_WindowBaseQuantities*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_WindowBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_WindowBaseQuantities extension on an item ",
            description = "Adds IfcQto_WindowBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_WindowBaseQuantities"
    )
    public static String createIfcQto_WindowBaseQuantities(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Bare and prefixed window names. The prefixed one must equal the annotation's
        // extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcQto_WindowBaseQuantities" , "dsifc:IfcQto_WindowBaseQuantities");
    }

    /**
     * Removal counterpart of the window CREATE.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_WindowBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_WindowBaseQuantities extension on an item ",
            description = "Deletes IfcQto_WindowBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_WindowBaseQuantities"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcQto_WindowBaseQuantities(
            @context Context context,
            @rootID String itemId) throws Exception {

        // Keep this name in step with createIfcQto_WindowBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcQto_WindowBaseQuantities");
    }
    
    //**********************IfcFacility*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFacility", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFacility extension on an item ",
            description = "Adds IfcFacilityIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFacility"
    )
    public static String createIfcFacility(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // This is the first of the non-quantity types. It is forwarded the same way, with names
        // "IfcFacility" and "dsifc:IfcFacility".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcFacility" , "dsifc:IfcFacility");
    }

    /**
     * Removal counterpart of the IfcFacility CREATE.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFacility", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFacility extension on an item ",
            description = "Deletes IfcFacilityIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcFacility"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcFacility(
            @context Context context,
            @rootID String itemId) throws Exception {

        // The bare name must match the create. "IfcFacility" is also the start of
        // "IfcFacilityPart", so be careful to edit the right string when renaming.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcFacility");
    }
    
    //**********************IfcFacilityPart*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFacilityPart", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFacilityPart extension on an item ",
            description = "Adds IfcFacilityPartIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFacilityPart"
    )
    public static String createIfcFacilityPart(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Names "IfcFacilityPart" and "dsifc:IfcFacilityPart". These are a different extension
        // from IfcFacility and IfcFacilityPartCommon despite the shared start.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcFacilityPart" , "dsifc:IfcFacilityPart");
    }

    /**
     * Removal counterpart of the IfcFacilityPart CREATE.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFacilityPart", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFacilityPart extension on an item ",
            description = "Deletes IfcFacilityPartIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcFacilityPart"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcFacilityPart(
            @context Context context,
            @rootID String itemId) throws Exception {

        // This must stay exactly "IfcFacilityPart". A shorter or longer neighbouring name would
        // act on a different extension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcFacilityPart");
    }
    
    //**********************IfcFacilityPartCommon*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFacilityPartCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFacilityPartCommon extension on an item ",
            description = "Adds IfcFacilityPartCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFacilityPartCommon"
    )
    public static String createIfcFacilityPartCommon(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Names "IfcFacilityPartCommon" and "dsifc:IfcFacilityPartCommon".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcFacilityPartCommon" , "dsifc:IfcFacilityPartCommon");
    }

    /**
     * Removal counterpart of the IfcFacilityPartCommon CREATE.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFacilityPartCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFacilityPartCommon extension on an item ",
            description = "Deletes IfcFacilityPartCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcFacilityPartCommon"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcFacilityPartCommon(
            @context Context context,
            @rootID String itemId) throws Exception {

        // Keep this name equal to the create's first name string.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcFacilityPartCommon");
    }
    
    //**********************IfcGeographicElement*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeographicElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcGeographicElement extension on an item ",
            description = "Adds IfcGeographicElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcGeographicElement"
    )
    public static String createIfcGeographicElement(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Bare and prefixed geographic element names, forwarded unchanged.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcGeographicElement" , "dsifc:IfcGeographicElement");
    }

    /**
     * Removal counterpart of the IfcGeographicElement CREATE.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeographicElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcGeographicElement extension on an item ",
            description = "Deletes IfcGeographicElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcGeographicElement"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcGeographicElement(
            @context Context context,
            @rootID String itemId) throws Exception {

        // Keep this name in step with createIfcGeographicElement.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcGeographicElement");
    }
    
    //**********************IfcPlant*********************************************************

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPlant", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPlant extension on an item ",
            description = "Adds IfcPlantIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPlant"
    )
    public static String createIfcPlant(
    @context Context context,
            @rootID String itemId ,
            jakarta.json.JsonObject jsonObject) throws Exception {

        // Bare and prefixed plant names. The prefixed one must equal this method's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context , itemId , jsonObject , "IfcPlant" , "dsifc:IfcPlant");
    }

    /**
     * Removal counterpart of the IfcPlant CREATE. It takes no body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPlant", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPlant extension on an item ",
            description = "Deletes IfcPlantIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPlant"
    )
    public static com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder deleteIfcPlant(
            @context Context context,
            @rootID String itemId) throws Exception {

        // Keep this name equal to the create's first name string, "IfcPlant".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context , itemId , "IfcPlant");
    }
    
    
}
