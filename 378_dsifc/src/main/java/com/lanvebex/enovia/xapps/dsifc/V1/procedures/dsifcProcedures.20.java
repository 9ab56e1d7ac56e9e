package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import static com.lanvebex.enovia.xapps.annotations.defaultParam.ParamTemplate.ALL;
import static com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation.CREATE;
import static com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation.DELETE;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Procedures that add and delete IFC extensions on items, each delegating to the
 * authoring services.
 */
public class dsifcProcedures {

    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeSuspensionCableBaseQuantities", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeSuspensionCableBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeSuspensionCableBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeSuspensionCableBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeSuspensionCableBaseQuantities(@context Context context, @rootID String argItemId ) throws Exception {
        // Delete passes only the bare name, without the "dsifc:" prefix. It returns the builder
        // from the services as is, so the response shape is set there, not here.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcQto_DS_BridgeSuspensionCableBaseQuantities");
    }


    /**
     * Create procedures take a JSON body whose example is built by getPostBodyExample. That
     * example is shared by every create in this class, so it is not specific to one extension
     * type.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeTowerSegmentBaseQuantities", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcQto_DS_BridgeTowerSegmentBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeTowerSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeTowerSegmentBaseQuantities"
    )
    public static String createIfcQto_DS_BridgeTowerSegmentBaseQuantities(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // Create passes two names: the bare one, then the one prefixed with "dsifc:" that equals
        // the extensionType above. Both strings must name the same extension, or the services may
        // be asked to create one type while the procedure is registered for another.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcQto_DS_BridgeTowerSegmentBaseQuantities","dsifc:IfcQto_DS_BridgeTowerSegmentBaseQuantities");
    }


    /**
     * Delete counterpart of the create above. It uses the same extensionType, so the two are
     * reached as operations on one extension.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeTowerSegmentBaseQuantities", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeTowerSegmentBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeTowerSegmentBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeTowerSegmentBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeTowerSegmentBaseQuantities(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name here must stay equal to the first name string in the matching create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcQto_DS_BridgeTowerSegmentBaseQuantities");
    }


    /**
     * Same pattern as the tower segment pair: create with a custom body, delete with an empty
     * body.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeWayBaseQuantities", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcQto_DS_BridgeWayBaseQuantities extension on an item ",
            description = "Adds IfcQto_DS_BridgeWayBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeWayBaseQuantities"
    )
    public static String createIfcQto_DS_BridgeWayBaseQuantities(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // The bare and prefixed names differ only by the "dsifc:" prefix. Keep both in step when
        // renaming the extension.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcQto_DS_BridgeWayBaseQuantities","dsifc:IfcQto_DS_BridgeWayBaseQuantities");
    }


    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeWayBaseQuantities", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcQto_DS_BridgeWayBaseQuantities extension on an item ",
            description = "Deletes IfcQto_DS_BridgeWayBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_DS_BridgeWayBaseQuantities"
    )
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeWayBaseQuantities(@context Context context, @rootID String argItemId ) throws Exception {
        // Any failure from the services propagates as the declared Exception; nothing is caught
        // here.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcQto_DS_BridgeWayBaseQuantities");
    }


    //
    // IFC Building
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBuilding", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcBuilding extension on an item ",
            description = "Adds IfcBuildingIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcBuilding"
    )
    public static String createIfcBuilding(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // The services are fetched anew from the factory on each call with the request context.
        // The context is passed again so the work runs under that same session.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcBuilding","dsifc:IfcBuilding");
    }


    /**
     * Delete for the building extension; matches the create above by extensionType.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBuilding", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcBuilding extension on an item ",
            description = "Deletes IfcBuildingIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcBuilding"
    )
    public static ENOXJsonObjectBuilder deleteIfcBuilding(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name "IfcBuilding" must match the first name used at creation.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcBuilding");
    }

    //
    // IFC Storey
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBuildingStorey", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcBuildingStorey extension on an item ",
            description = "Adds IfcBuildingStoreyIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcBuildingStorey"
    )
    public static String createIfcBuildingStorey(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // jsonInput is handed on unchanged; any checks on its content are left to the services.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcBuildingStorey","dsifc:IfcBuildingStorey");
    }


    /**
     * Delete for the storey extension, paired with the create above.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBuildingStorey", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcBuildingStorey extension on an item ",
            description = "Deletes IfcBuildingStoreyIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcBuildingStorey"
    )
    public static ENOXJsonObjectBuilder deleteIfcBuildingStorey(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name must match the create call's first name string.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcBuildingStorey");
    }


    //
    // IFC Space
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcSpace", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcSpace extension on an item ",
            description = "Adds IfcSpaceIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcSpace"
    )
    public static String createIfcSpace(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // Same two-name convention: bare name first, prefixed qualified name second.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcSpace","dsifc:IfcSpace");
    }


    /**
     * Delete for the space extension, paired with the create above.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcSpace", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcSpace extension on an item ",
            description = "Deletes IfcSpaceIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcSpace"
    )
    public static ENOXJsonObjectBuilder deleteIfcSpace(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name must match the create call's first name string.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcSpace");
    }



    //
    // IfcPset_BuildingCommon ******************************************************
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BuildingCommon", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcPset_BuildingCommon extension on an item ",
            description = "Adds IfcPset_BuildingCommonIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_BuildingCommon"
    )
    public static String createIfcPset_BuildingCommon(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // Property set extensions follow the same create convention as the spatial ones; only the
        // names change.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcPset_BuildingCommon","dsifc:IfcPset_BuildingCommon");
    }


    /**
     * Delete for the building common property set.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BuildingCommon", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcPset_BuildingCommon extension on an item ",
            description = "Deletes IfcPset_BuildingCommonIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_BuildingCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_BuildingCommon(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name must match the create call's first name string.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcPset_BuildingCommon");
    }
    //
    // IfcPset_BuildingStoreyCommon ******************************************************
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BuildingStoreyCommon", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcPset_BuildingStoreyCommon extension on an item ",
            description = "Adds IfcPset_BuildingStoreyCommonIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_BuildingStoreyCommon"
    )
    public static String createIfcPset_BuildingStoreyCommon(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // The qualified name must stay equal to the extensionType on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcPset_BuildingStoreyCommon","dsifc:IfcPset_BuildingStoreyCommon");
    }


    /**
     * Delete for the storey common property set.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BuildingStoreyCommon", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcPset_BuildingStoreyCommon extension on an item ",
            description = "Deletes IfcPset_BuildingStoreyCommonIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_BuildingStoreyCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_BuildingStoreyCommon(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name must match the create call's first name string.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcPset_BuildingStoreyCommon");
    }

    //
    // IfcPset_BuildingUse ******************************************************
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BuildingUse", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcPset_BuildingUse extension on an item ",
            description = "Adds IfcPset_BuildingUseIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_BuildingUse"
    )
    public static String createIfcPset_BuildingUse(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // The qualified name must stay equal to the extensionType on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcPset_BuildingUse","dsifc:IfcPset_BuildingUse");
    }


    /**
     * Delete for the building use property set.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BuildingUse", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcPset_BuildingUse extension on an item ",
            description = "Deletes IfcPset_BuildingUseIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_BuildingUse"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_BuildingUse(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name must match the create call's first name string.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcPset_BuildingUse");
    } //
    // IfcPset_BuildingUseAdjacent ******************************************************
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BuildingUseAdjacent", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcPset_BuildingUseAdjacent extension on an item ",
            description = "Adds IfcPset_BuildingUseAdjacentIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_BuildingUseAdjacent"
    )
    public static String createIfcPset_BuildingUseAdjacent(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // The qualified name must stay equal to the extensionType on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcPset_BuildingUseAdjacent","dsifc:IfcPset_BuildingUseAdjacent");
    }


    /**
     * Delete for the adjacent building use property set.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BuildingUseAdjacent", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcPset_BuildingUseAdjacent extension on an item ",
            description = "Deletes IfcPset_BuildingUseAdjacentIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_BuildingUseAdjacent"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_BuildingUseAdjacent(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name must match the create call's first name string.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcPset_BuildingUseAdjacent");
    }
    //
    // IfcPset_OutsideDesignCriteria ******************************************************
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_OutsideDesignCriteria", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcPset_OutsideDesignCriteria extension on an item ",
            description = "Adds IfcPset_OutsideDesignCriteriaIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_OutsideDesignCriteria"
    )
    public static String createIfcPset_OutsideDesignCriteria(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // The qualified name must stay equal to the extensionType on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcPset_OutsideDesignCriteria","dsifc:IfcPset_OutsideDesignCriteria");
    }


    /**
     * Delete for the outside design criteria property set.
     */
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_OutsideDesignCriteria", operation = DELETE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Deletes IfcPset_OutsideDesignCriteria extension on an item ",
            description = "Deletes IfcPset_OutsideDesignCriteriaIfcSite extension on an item",
            bodyTemplate = BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_OutsideDesignCriteria"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_OutsideDesignCriteria(@context Context context, @rootID String argItemId ) throws Exception {
        // The bare name must match the create call's first name string.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,argItemId,"IfcPset_OutsideDesignCriteria");
    }
    //
    // IfcPset_SpaceCommon ******************************************************
    //
    @defaultParam(value = ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceCommon", operation = CREATE)
    @openAPIProcedure(
            exposition = PUBLIC,
            summary = "Adds IfcPset_SpaceCommon extension on an item ",
            description = "Adds IfcPset_SpaceCommonIfcSite extension on an item",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_SpaceCommon"
    )
    public static String createIfcPset_SpaceCommon(@context Context context, @rootID String argItemId, JsonObject jsonInput ) throws Exception {
        // The qualified name must stay equal to the extensionType on this method. The returned
        // String comes from the services unchanged.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,argItemId,jsonInput,"IfcPset_SpaceCommon","dsifc:IfcPset_SpaceCommon");
    }

}
