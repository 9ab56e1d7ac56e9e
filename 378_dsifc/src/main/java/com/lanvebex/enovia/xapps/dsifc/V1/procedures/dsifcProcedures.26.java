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

// Create and delete procedures that add and remove IFC extensions on an item.
public class dsifcProcedures {

    /**
     * Every extension type has one create/delete pair built the same way. The namespaced name
     * appears in the extension annotation, in the OpenAPI tag and again in the create call, and
     * the bare name appears in both service calls. All of these must match exactly, so a new type
     * or a rename means editing every occurrence in both methods together.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PavementCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PavementCommon extension on an item ",
            description = "Adds IfcPset_PavementCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PavementCommon"
    )
    public static String createIfcPset_PavementCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The first name is the bare type and the second is the namespaced form. It must be the
        // same value as extensionType and tag above, or the stored extension will not line up with
        // the one this route was registered for.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcPset_PavementCommon", "dsifc:IfcPset_PavementCommon");
    }

    /**
     * Delete declares an EMPTY body template and takes no JsonObject, so only the object id from
     * the route chooses what is removed. CSRF protection applies here just as it does on create.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PavementCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PavementCommon extension on an item ",
            description = "Deletes IfcPset_PavementCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PavementCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_PavementCommon(@context Context context, @rootID String objectId) throws Exception {
        // Delete passes only the bare name while create passes both forms. Keep this string equal
        // to the first name in the matching create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_PavementCommon");
    }


    /**
     * This pair follows the same pattern as the one above, here for the milling property set.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PavementMillingCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PavementMillingCommon extension on an item ",
            description = "Adds IfcPset_PavementMillingCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PavementMillingCommon"
    )
    public static String createIfcPset_PavementMillingCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The bare and namespaced names must stay identical apart from the "dsifc:" prefix, as
        // they are in every pair in this class.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcPset_PavementMillingCommon", "dsifc:IfcPset_PavementMillingCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PavementMillingCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PavementMillingCommon extension on an item ",
            description = "Deletes IfcPset_PavementMillingCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PavementMillingCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_PavementMillingCommon(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_PavementMillingCommon");
    }


    /**
     * This pair follows the same pattern, here for the surface property set.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PavementSurfaceCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PavementSurfaceCommon extension on an item ",
            description = "Adds IfcPset_PavementSurfaceCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PavementSurfaceCommon"
    )
    public static String createIfcPset_PavementSurfaceCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The request body is passed to the service unchanged, with no validation in this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcPset_PavementSurfaceCommon", "dsifc:IfcPset_PavementSurfaceCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PavementSurfaceCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PavementSurfaceCommon extension on an item ",
            description = "Deletes IfcPset_PavementSurfaceCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PavementSurfaceCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_PavementSurfaceCommon(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_PavementSurfaceCommon");
    }


    /**
     * This pair follows the same pattern, here for the kerb stone property set.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PrecastKerbStone", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PrecastKerbStone extension on an item ",
            description = "Adds IfcPset_PrecastKerbStoneIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PrecastKerbStone"
    )
    public static String createIfcPset_PrecastKerbStone(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The namespaced name must match extensionType and tag on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcPset_PrecastKerbStone", "dsifc:IfcPset_PrecastKerbStone");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PrecastKerbStone", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PrecastKerbStone extension on an item ",
            description = "Deletes IfcPset_PrecastKerbStoneIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PrecastKerbStone"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_PrecastKerbStone(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_PrecastKerbStone");
    }


    /**
     * This pair follows the same pattern, here for the guard element property set.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RoadGuardElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_RoadGuardElement extension on an item ",
            description = "Adds IfcPset_RoadGuardElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_RoadGuardElement"
    )
    public static String createIfcPset_RoadGuardElement(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The namespaced name must match extensionType and tag on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcPset_RoadGuardElement", "dsifc:IfcPset_RoadGuardElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RoadGuardElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_RoadGuardElement extension on an item ",
            description = "Deletes IfcPset_RoadGuardElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_RoadGuardElement"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_RoadGuardElement(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_RoadGuardElement");
    }


    /**
     * This is a quantity set ("Qto") rather than a property set ("Pset"), but it goes through the
     * same create and delete services.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RoadOtherElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_DS_RoadOtherElementBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_RoadOtherElementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_RoadOtherElementBaseQuantities"
    )
    public static String createIfcQto_DS_RoadOtherElementBaseQuantities(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The long name has to be repeated exactly in all five places. A single differing
        // character splits the registered route from the stored extension.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcQto_DS_RoadOtherElementBaseQuantities", "dsifc:IfcQto_DS_RoadOtherElementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_RoadOtherElementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_DS_RoadOtherElementBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_RoadOtherElementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_RoadOtherElementBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_RoadOtherElementBaseQuantities(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_DS_RoadOtherElementBaseQuantities");
    }


    /**
     * This is another quantity set and is handled the same way as the property sets.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_KerbBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_KerbBaseQuantities extension on an item ",
            description = "Adds IfcQto_KerbBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_KerbBaseQuantities"
    )
    public static String createIfcQto_KerbBaseQuantities(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The namespaced name must match extensionType and tag on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcQto_KerbBaseQuantities", "dsifc:IfcQto_KerbBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_KerbBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_KerbBaseQuantities extension on an item ",
            description = "Deletes IfcQto_KerbBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_KerbBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_KerbBaseQuantities(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_KerbBaseQuantities");
    }


    /**
     * This is a quantity set, handled the same way as the others.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_PavementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_PavementBaseQuantities extension on an item ",
            description = "Adds IfcQto_PavementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_PavementBaseQuantities"
    )
    public static String createIfcQto_PavementBaseQuantities(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The namespaced name must match extensionType and tag on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcQto_PavementBaseQuantities", "dsifc:IfcQto_PavementBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_PavementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_PavementBaseQuantities extension on an item ",
            description = "Deletes IfcQto_PavementBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_PavementBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_PavementBaseQuantities(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_PavementBaseQuantities");
    }


    /**
     * This is an entity extension with no Pset or Qto prefix, yet it is created and removed
     * through the same service calls as the property sets.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRoad", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcRoad extension on an item ",
            description = "Adds IfcRoadIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcRoad"
    )
    public static String createIfcRoad(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The namespaced name must match extensionType and tag on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcRoad", "dsifc:IfcRoad");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRoad", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcRoad extension on an item ",
            description = "Deletes IfcRoadIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcRoad"
    )
    public static ENOXJsonObjectBuilder deleteIfcRoad(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcRoad");
    }


    /**
     * This works the same as IfcRoad, under its own extension type.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRoadPart", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcRoadPart extension on an item ",
            description = "Adds IfcRoadPartIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcRoadPart"
    )
    public static String createIfcRoadPart(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The namespaced name must match extensionType and tag on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcRoadPart", "dsifc:IfcRoadPart");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcRoadPart", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcRoadPart extension on an item ",
            description = "Deletes IfcRoadPartIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcRoadPart"
    )
    public static ENOXJsonObjectBuilder deleteIfcRoadPart(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcRoadPart");
    }


    /**
     * This pair follows the same pattern, here for the road design criteria property set.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RoadDesignCriteriaCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_RoadDesignCriteriaCommon extension on an item ",
            description = "Adds IfcPset_RoadDesignCriteriaCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_RoadDesignCriteriaCommon"
    )
    public static String createIfcPset_RoadDesignCriteriaCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The namespaced name must match extensionType and tag on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, body, "IfcPset_RoadDesignCriteriaCommon", "dsifc:IfcPset_RoadDesignCriteriaCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_RoadDesignCriteriaCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(

            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_RoadDesignCriteriaCommon extension on an item ",
            description = "Deletes IfcPset_RoadDesignCriteriaCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_RoadDesignCriteriaCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_RoadDesignCriteriaCommon(@context Context context, @rootID String objectId) throws Exception {
        // This must use the same bare name as the create call above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_RoadDesignCriteriaCommon");
    }

}
