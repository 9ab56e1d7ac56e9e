package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import static com.lanvebex.enovia.xapps.annotations.defaultParam.ParamTemplate.ALL;
import static com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation.CREATE;
import static com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation.DELETE;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate.CUSTOM;
import static com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate.EMPTY;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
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
 * Each public static method here is one REST procedure, bound through its annotations to one dsifc
 * extension type and one operation. Every method only forwards to the authoring services from
 * dsifcFactory for the current context, so any change in behaviour belongs in those services. A
 * new extension type needs a method whose string literals agree with its annotations.
 */
public class dsifcProcedures {

    //***********************************************************************
    //******************** IfcQto_DS_BridgeAbutmentBaseQuantities CRUD *********************
    //***********************************************************************

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeAbutmentBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeAbutmentBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeAbutmentBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeAbutmentBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeAbutmentBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare type name passed here has to be the annotation's extensionType with its
        // "dsifc:" prefix removed. If they differ, the call works on a different extension than
        // the one this procedure is registered for.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeAbutmentBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgeAnchorBlockBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeAnchorBlockBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgeAnchorBlockBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgeAnchorBlockBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeAnchorBlockBaseQuantities")
    public static String createIfcQto_DS_BridgeAnchorBlockBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // createIfcExtension receives the type twice: once bare and once with the "dsifc:" prefix.
        // Both must name the same type as the CREATE annotation. Example:
        // "IfcQto_DS_BridgeAnchorBlockBaseQuantities" and
        // "dsifc:IfcQto_DS_BridgeAnchorBlockBaseQuantities". The request body is passed on exactly
        // as received, and any check of its content is left to the service.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgeAnchorBlockBaseQuantities", "dsifc:IfcQto_DS_BridgeAnchorBlockBaseQuantities");
    }

    /**
     * DELETE takes no body (bodyTemplate EMPTY) and returns a JSON builder, while CREATE returns a
     * String. Clients of the two operations therefore get different response shapes.
     */
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeAnchorBlockBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeAnchorBlockBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeAnchorBlockBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeAnchorBlockBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeAnchorBlockBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // Only the bare type name is passed on delete. The "dsifc:" form appears only in the
        // annotations.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeAnchorBlockBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgeArchBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeArchBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgeArchBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgeArchBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeArchBaseQuantities")
    public static String createIfcQto_DS_BridgeArchBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // The bare name and the "dsifc:" name must stay in step with each other and with the
        // CREATE annotation above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgeArchBaseQuantities", "dsifc:IfcQto_DS_BridgeArchBaseQuantities");
    }

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeArchBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeArchBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeArchBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeArchBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeArchBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name must match the DELETE annotation's extensionType without its prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeArchBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgeDeckBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeDeckBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgeDeckBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgeDeckBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeDeckBaseQuantities")
    public static String createIfcQto_DS_BridgeDeckBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // Both name arguments must agree with the CREATE annotation's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgeDeckBaseQuantities", "dsifc:IfcQto_DS_BridgeDeckBaseQuantities");
    }

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeDeckBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeDeckBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeDeckBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeDeckBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeDeckBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name must match the DELETE annotation without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeDeckBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgeHangerBeltBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeHangerBeltBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgeHangerBeltBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgeHangerBeltBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeHangerBeltBaseQuantities")
    public static String createIfcQto_DS_BridgeHangerBeltBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // Both name arguments must agree with the CREATE annotation's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgeHangerBeltBaseQuantities", "dsifc:IfcQto_DS_BridgeHangerBeltBaseQuantities");
    }

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeHangerBeltBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeHangerBeltBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeHangerBeltBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeHangerBeltBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeHangerBeltBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name must match the DELETE annotation without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeHangerBeltBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities")
    public static String createIfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // Both name arguments must agree with the CREATE annotation's extensionType. Long type
        // names are passed whole, with no shortening.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities", "dsifc:IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities");
    }

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name must match the DELETE annotation without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeOtherSpatialStructureElementBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgePierBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgePierBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgePierBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgePierBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgePierBaseQuantities")
    public static String createIfcQto_DS_BridgePierBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // Both name arguments must agree with the CREATE annotation's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgePierBaseQuantities", "dsifc:IfcQto_DS_BridgePierBaseQuantities");
    }

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgePierBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgePierBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgePierBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgePierBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgePierBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name must match the DELETE annotation without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgePierBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgeSpanBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeSpanBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgeSpanBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgeSpanBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeSpanBaseQuantities")
    public static String createIfcQto_DS_BridgeSpanBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // Both name arguments must agree with the CREATE annotation's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgeSpanBaseQuantities", "dsifc:IfcQto_DS_BridgeSpanBaseQuantities");
    }

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeSpanBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeSpanBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeSpanBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeSpanBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeSpanBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name must match the DELETE annotation without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeSpanBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgeStayBeltBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeStayBeltBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgeStayBeltBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgeStayBeltBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeStayBeltBaseQuantities")
    public static String createIfcQto_DS_BridgeStayBeltBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // Both name arguments must agree with the CREATE annotation's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgeStayBeltBaseQuantities", "dsifc:IfcQto_DS_BridgeStayBeltBaseQuantities");
    }

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeStayBeltBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeStayBeltBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeStayBeltBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeStayBeltBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeStayBeltBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name must match the DELETE annotation without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeStayBeltBaseQuantities");
    }

    //***********************************************************************
    //******************** IfcQto_DS_BridgeSuspensionSystemBaseQuantities CRUD *********************
    //***********************************************************************
    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeSuspensionSystemBaseQuantities", operation = CREATE)
    @openAPIProcedure(exposition=PUBLIC, summary="Adds IfcQto_DS_BridgeSuspensionSystemBaseQuantities extension on an item ", description="Adds IfcQto_DS_BridgeSuspensionSystemBaseQuantitiesIfcSite extension on an item", bodyTemplate = CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeSuspensionSystemBaseQuantities")
    public static String createIfcQto_DS_BridgeSuspensionSystemBaseQuantities(@context Context context, @rootID String itemId, jakarta.json.JsonObject object) throws Exception {
        // Both name arguments must agree with the CREATE annotation's extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_DS_BridgeSuspensionSystemBaseQuantities", "dsifc:IfcQto_DS_BridgeSuspensionSystemBaseQuantities");
    }

    @defaultParam(ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeSuspensionSystemBaseQuantities", operation = DELETE)
    @openAPIProcedure(exposition=PUBLIC, summary="Deletes IfcQto_DS_BridgeSuspensionSystemBaseQuantities extension on an item ", description="Deletes IfcQto_DS_BridgeSuspensionSystemBaseQuantitiesIfcSite extension on an item", bodyTemplate = EMPTY, response = "default", tag = "dsifc:IfcQto_DS_BridgeSuspensionSystemBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_DS_BridgeSuspensionSystemBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name must match the DELETE annotation without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_BridgeSuspensionSystemBaseQuantities");
    }

}
