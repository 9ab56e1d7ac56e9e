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
 * Procedures that add and delete IFC extensions on an item.
 */
public class dsifcProcedures {

    //Delete API for IfcQto_PileBaseQuantities
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_PileBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_PileBaseQuantities extension on an item ", description = "Deletes IfcQto_PileBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_PileBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_PileBaseQuantities(@context Context context, @rootID String itemId) throws Exception{

        // Delete takes only the bare name without the "dsifc:" prefix, unlike create. It must be
        // the same bare name the matching create procedure passes, or the delete will target a
        // different extension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_PileBaseQuantities");
    }

    //POST API for IfcQto_PlateBaseQuantities
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_PlateBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_PlateBaseQuantities extension on an item ", description = "Adds IfcQto_PlateBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_PlateBaseQuantities")
    public  static String createIfcQto_PlateBaseQuantities(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // Create passes the extension name twice: once bare, as the delete procedures do, and once
        // with the "dsifc:" prefix, exactly as in the @extension annotation above. The two must
        // stay in step with each other and with the annotation. If only one is renamed, the stored
        // extension and the declared one will differ.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcQto_PlateBaseQuantities","dsifc:IfcQto_PlateBaseQuantities");
    }

    //Delete API for IfcQto_PlateBaseQuantities
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_PlateBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_PlateBaseQuantities extension on an item ", description = "Deletes IfcQto_PlateBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_PlateBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_PlateBaseQuantities(@context Context context, @rootID String itemId) throws Exception{

        // Delete returns a JSON builder while create returns a String, so callers handle the two
        // results differently. Any exception from the service reaches the caller unchanged,
        // because this method declares throws Exception and catches nothing.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_PlateBaseQuantities");
    }

    //POST API for IfcQto_SlabBaseQuantities
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_SlabBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_SlabBaseQuantities extension on an item ", description = "Adds IfcQto_SlabBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_SlabBaseQuantities")
    public  static String createIfcQto_SlabBaseQuantities(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // The services object is fetched afresh from the factory on every call. The same context
        // goes to both the factory and the service call, so the lookup and the write run under one
        // session.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcQto_SlabBaseQuantities","dsifc:IfcQto_SlabBaseQuantities");
    }

    //Delete API for IfcQto_SlabBaseQuantities
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_SlabBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_SlabBaseQuantities extension on an item ", description = "Deletes IfcQto_SlabBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_SlabBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_SlabBaseQuantities(@context Context context, @rootID String itemId) throws Exception{

        // The item to change is the @rootID argument, and it is passed through without any check.
        // If the item is missing or has no such extension, the outcome is whatever the service
        // does.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_SlabBaseQuantities");
    }

    //POST API for IfcQto_WallBaseQuantities
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_WallBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_WallBaseQuantities extension on an item ", description = "Adds IfcQto_WallBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_WallBaseQuantities")
    public  static String createIfcQto_WallBaseQuantities(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // The request body is handed to the service as is, with nothing checked here. A null or
        // empty body, or unexpected keys, are left for the service to accept or reject.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcQto_WallBaseQuantities","dsifc:IfcQto_WallBaseQuantities");
    }

    //Delete API for IfcQto_WallBaseQuantities
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_WallBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_WallBaseQuantities extension on an item ", description = "Deletes IfcQto_WallBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_WallBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_WallBaseQuantities(@context Context context, @rootID String itemId) throws Exception{

        // The bare name must match the IfcQto_WallBaseQuantities name used by the create procedure
        // above, which is also the annotation's extension type with the prefix removed.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_WallBaseQuantities");
    }

    //POST API for IfcTransportElement
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTransportElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcTransportElement extension on an item ", description = "Adds IfcTransportElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcTransportElement")
    public  static String createIfcTransportElement(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // The first name is the bare extension name and the second is the annotation's
        // extensionType. Keep both equal to "IfcTransportElement" apart from the prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcTransportElement","dsifc:IfcTransportElement");
    }

    //Delete API for IfcTransportElement
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTransportElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcTransportElement extension on an item ", description = "Deletes IfcTransportElementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcTransportElement")
    public static ENOXJsonObjectBuilder deleteIfcTransportElement(@context Context context, @rootID String itemId) throws Exception{

        // This removes the same extension that createIfcTransportElement adds. The bare name has
        // to stay identical in both procedures.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcTransportElement");
    }

    //POST API for IfcPset_ElementKinematics
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ElementKinematics", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ElementKinematics extension on an item ", description = "Adds IfcPset_ElementKinematicsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ElementKinematics")
    public  static String createIfcPset_ElementKinematics(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // The bare name and the prefixed name come from the same IFC property-set name. If one is
        // edited, edit the other and the @extension type along with them.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcPset_ElementKinematics","dsifc:IfcPset_ElementKinematics");
    }

    //Delete API for IfcPset_ElementKinematics
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ElementKinematics", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ElementKinematics extension on an item ", description = "Deletes IfcPset_ElementKinematicsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ElementKinematics")
    public static ENOXJsonObjectBuilder deleteIfcPset_ElementKinematics(@context Context context, @rootID String itemId) throws Exception{

        // The bare name here must equal the first name passed by createIfcPset_ElementKinematics,
        // or the delete will not find what the create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ElementKinematics");
    }

    //POST API for IfcPset_TransportElementCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_TransportElementCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_TransportElementCommon extension on an item ", description = "Adds IfcPset_TransportElementCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_TransportElementCommon")
    public  static String createIfcPset_TransportElementCommon(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // Both strings come from the same name, IfcPset_TransportElementCommon. The prefixed one
        // must be identical to the extensionType declared in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcPset_TransportElementCommon","dsifc:IfcPset_TransportElementCommon");
    }

    //Delete API for IfcPset_TransportElementCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_TransportElementCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_TransportElementCommon extension on an item ", description = "Deletes IfcPset_TransportElementCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_TransportElementCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_TransportElementCommon(@context Context context, @rootID String itemId) throws Exception{

        // This is the counterpart of the create above, so keep the bare name identical in both.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_TransportElementCommon");
    }

    //POST API for IfcPset_TransportElementElevator
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_TransportElementElevator", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_TransportElementElevator extension on an item ", description = "Adds IfcPset_TransportElementElevatorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_TransportElementElevator")
    public  static String createIfcPset_TransportElementElevator(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // The prefixed name must equal the @extension type of this method, and the bare name must
        // equal the one its delete procedure uses.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcPset_TransportElementElevator","dsifc:IfcPset_TransportElementElevator");
    }

    //Delete API for IfcPset_TransportElementElevator
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_TransportElementElevator", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_TransportElementElevator extension on an item ", description = "Deletes IfcPset_TransportElementElevatorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_TransportElementElevator")
    public static ENOXJsonObjectBuilder deleteIfcPset_TransportElementElevator(@context Context context, @rootID String itemId) throws Exception{

        // The bare name must match what createIfcPset_TransportElementElevator passes as its first
        // name.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_TransportElementElevator");
    }

    //POST API for IfcBridge
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBridge", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcBridge extension on an item ", description = "Adds IfcBridgeIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcBridge")
    public  static String createIfcBridge(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // The pattern is the same as the other create procedures: the bare type name, then the
        // same name with the "dsifc:" prefix, as declared in @extension.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcBridge","dsifc:IfcBridge");
    }

    //Delete API for IfcBridge
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBridge", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcBridge extension on an item ", description = "Deletes IfcBridgeIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcBridge")
    public static ENOXJsonObjectBuilder deleteIfcBridge(@context Context context, @rootID String itemId) throws Exception{

        // This removes the IfcBridge extension. The bare name has to equal the one createIfcBridge
        // passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcBridge");
    }

    //POST API for IfcBridgePart
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBridgePart", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcBridgePart extension on an item ", description = "Adds IfcBridgePartIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcBridgePart")
    public  static String createIfcBridgePart(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // Both names must describe IfcBridgePart. The prefixed one must match the extensionType of
        // this method's annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcBridgePart","dsifc:IfcBridgePart");
    }

    //Delete API for IfcBridgePart
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBridgePart", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcBridgePart extension on an item ", description = "Deletes IfcBridgePartIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcBridgePart")
    public static ENOXJsonObjectBuilder deleteIfcBridgePart(@context Context context, @rootID String itemId) throws Exception{

        // The bare name must be identical to the first name passed by createIfcBridgePart.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcBridgePart");
    }

    //POST API for IfcPset_BridgeCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BridgeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_BridgeCommon extension on an item ", description = "Adds IfcPset_BridgeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_BridgeCommon")
    public  static String createIfcPset_BridgeCommon(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // The bare and prefixed forms of IfcPset_BridgeCommon must stay consistent with each other
        // and with the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcPset_BridgeCommon","dsifc:IfcPset_BridgeCommon");
    }

    //Delete API for IfcPset_BridgeCommon
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BridgeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_BridgeCommon extension on an item ", description = "Deletes IfcPset_BridgeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_BridgeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_BridgeCommon(@context Context context, @rootID String itemId) throws Exception{

        // The bare name must match the one createIfcPset_BridgeCommon uses.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_BridgeCommon");
    }

    //POST API for IfcQto_DS_BridgeAbutmentBaseQuantities
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_DS_BridgeAbutmentBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_BridgeAbutmentBaseQuantities extension on an item ", description = "Adds IfcQto_DS_BridgeAbutmentBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_BridgeAbutmentBaseQuantities")
    public  static String createIfcQto_DS_BridgeAbutmentBaseQuantities(@context Context context, @rootID String itemId, JsonObject postBody) throws Exception{

        // The name includes the "DS_" segment in both the bare and the prefixed form, so keep that
        // segment identical in both strings and in the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, postBody, "IfcQto_DS_BridgeAbutmentBaseQuantities","dsifc:IfcQto_DS_BridgeAbutmentBaseQuantities");
    }

}
