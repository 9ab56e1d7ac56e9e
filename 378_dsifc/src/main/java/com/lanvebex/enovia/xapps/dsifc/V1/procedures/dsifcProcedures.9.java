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
 * Create and delete procedures for the IFC property set extensions on an item.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryEdgeFixingPlate", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DiscreteAccessoryEdgeFixingPlate extension on an item ",
            description = "Deletes IfcPset_DiscreteAccessoryEdgeFixingPlateIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryEdgeFixingPlate")
    public static ENOXJsonObjectBuilder deleteIfcPset_DiscreteAccessoryEdgeFixingPlate(@context Context context, @rootID String rootId) throws Exception {
        // Delete passes only the bare property set name, without the "dsifc:" prefix used by the
        // @extension annotation. Keep this string equal to the annotation's type with "dsifc:"
        // removed, or the wrong extension (or none) is targeted.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DiscreteAccessoryEdgeFixingPlate");
    }

    /**
     * The bodyExample names a shared example method. Every create procedure here points to the
     * same one, so the documented body is the same for every property set.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryFixingSocket", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DiscreteAccessoryFixingSocket extension on an item ",
            description = "Adds IfcPset_DiscreteAccessoryFixingSocketIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryFixingSocket")
    public static String createIfcPset_DiscreteAccessoryFixingSocket(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The create call takes the extension name twice: once bare and once with the "dsifc:"
        // prefix. The prefixed form must match the extensionType in the @extension annotation
        // above, or the endpoint and the stored extension will name different types.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_DiscreteAccessoryFixingSocket", "dsifc:IfcPset_DiscreteAccessoryFixingSocket");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryFixingSocket", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DiscreteAccessoryFixingSocket extension on an item ",
            description = "Deletes IfcPset_DiscreteAccessoryFixingSocketIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryFixingSocket")
    public static ENOXJsonObjectBuilder deleteIfcPset_DiscreteAccessoryFixingSocket(@context Context context, @rootID String rootId) throws Exception {
        // The result is returned as the builder from the service, so its content is whatever the
        // service builds for a removed extension. This procedure adds nothing to it.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DiscreteAccessoryFixingSocket");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryLadderTrussConnector", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DiscreteAccessoryLadderTrussConnector extension on an item ",
            description = "Adds IfcPset_DiscreteAccessoryLadderTrussConnectorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryLadderTrussConnector")
    public static String createIfcPset_DiscreteAccessoryLadderTrussConnector(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The services object is fetched from the factory on every call with the request's
        // Context, so each request works under its own context. Pass the same context to the
        // factory and to the service method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_DiscreteAccessoryLadderTrussConnector", "dsifc:IfcPset_DiscreteAccessoryLadderTrussConnector");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryLadderTrussConnector", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DiscreteAccessoryLadderTrussConnector extension on an item ",
            description = "Deletes IfcPset_DiscreteAccessoryLadderTrussConnectorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryLadderTrussConnector")
    public static ENOXJsonObjectBuilder deleteIfcPset_DiscreteAccessoryLadderTrussConnector(@context Context context, @rootID String rootId) throws Exception {
        // The rootId comes from the @rootID parameter, which identifies the item whose extension
        // is removed. The method does no check of its own on it, so an empty or unknown id is
        // handled only by the service.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DiscreteAccessoryLadderTrussConnector");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryStandardFixingPlate", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DiscreteAccessoryStandardFixingPlate extension on an item ",
            description = "Adds IfcPset_DiscreteAccessoryStandardFixingPlateIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryStandardFixingPlate")
    public static String createIfcPset_DiscreteAccessoryStandardFixingPlate(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The body is passed through unchanged. The values it carries for the property set are
        // checked only by the service, not here.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_DiscreteAccessoryStandardFixingPlate", "dsifc:IfcPset_DiscreteAccessoryStandardFixingPlate");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryStandardFixingPlate", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DiscreteAccessoryStandardFixingPlate extension on an item ",
            description = "Deletes IfcPset_DiscreteAccessoryStandardFixingPlateIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryStandardFixingPlate")
    public static ENOXJsonObjectBuilder deleteIfcPset_DiscreteAccessoryStandardFixingPlate(@context Context context, @rootID String rootId) throws Exception {
        // Same pattern as the other delete procedures: the bare name must match the "dsifc:" type
        // in the annotation.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DiscreteAccessoryStandardFixingPlate");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryWireLoop", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DiscreteAccessoryWireLoop extension on an item ",
            description = "Adds IfcPset_DiscreteAccessoryWireLoopIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryWireLoop")
    public static String createIfcPset_DiscreteAccessoryWireLoop(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The two name strings must stay in step with the annotation. Editing one without the
        // others splits create from its registered type.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_DiscreteAccessoryWireLoop", "dsifc:IfcPset_DiscreteAccessoryWireLoop");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DiscreteAccessoryWireLoop", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DiscreteAccessoryWireLoop extension on an item ",
            description = "Deletes IfcPset_DiscreteAccessoryWireLoopIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DiscreteAccessoryWireLoop")
    public static ENOXJsonObjectBuilder deleteIfcPset_DiscreteAccessoryWireLoop(@context Context context, @rootID String rootId) throws Exception {
        // Delete returns a JSON builder while create returns a String. Callers and the framework
        // get different result types for the two operations.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DiscreteAccessoryWireLoop");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DS_MechanicalFastenerAnchorCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DS_MechanicalFastenerAnchorCommon extension on an item ",
            description = "Adds IfcPset_DS_MechanicalFastenerAnchorCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DS_MechanicalFastenerAnchorCommon")
    public static String createIfcPset_DS_MechanicalFastenerAnchorCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // The "DS_" property sets follow the same create contract as the others. The prefix is
        // part of the name and must appear in all three places: the annotation, the bare name and
        // the "dsifc:" name.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_DS_MechanicalFastenerAnchorCommon", "dsifc:IfcPset_DS_MechanicalFastenerAnchorCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DS_MechanicalFastenerAnchorCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DS_MechanicalFastenerAnchorCommon extension on an item ",
            description = "Deletes IfcPset_DS_MechanicalFastenerAnchorCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DS_MechanicalFastenerAnchorCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_DS_MechanicalFastenerAnchorCommon(@context Context context, @rootID String rootId) throws Exception {
        // Must use exactly the same bare name as the matching create, including "DS_", so a delete
        // finds what create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DS_MechanicalFastenerAnchorCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DS_MechanicalFastenerCouplerCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_DS_MechanicalFastenerCouplerCommon extension on an item ",
            description = "Adds IfcPset_DS_MechanicalFastenerCouplerCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_DS_MechanicalFastenerCouplerCommon")
    public static String createIfcPset_DS_MechanicalFastenerCouplerCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create for the coupler property set; the bare and prefixed names must match the
        // annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_DS_MechanicalFastenerCouplerCommon", "dsifc:IfcPset_DS_MechanicalFastenerCouplerCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_DS_MechanicalFastenerCouplerCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_DS_MechanicalFastenerCouplerCommon extension on an item ",
            description = "Deletes IfcPset_DS_MechanicalFastenerCouplerCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_DS_MechanicalFastenerCouplerCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_DS_MechanicalFastenerCouplerCommon(@context Context context, @rootID String rootId) throws Exception {
        // Bare name here must equal the annotation type with "dsifc:" removed.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_DS_MechanicalFastenerCouplerCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FastenerWeld", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_FastenerWeld extension on an item ",
            description = "Adds IfcPset_FastenerWeldIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_FastenerWeld")
    public static String createIfcPset_FastenerWeld(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create for the weld property set; keep the three name strings identical apart from the
        // prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_FastenerWeld", "dsifc:IfcPset_FastenerWeld");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FastenerWeld", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_FastenerWeld extension on an item ",
            description = "Deletes IfcPset_FastenerWeldIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_FastenerWeld")
    public static ENOXJsonObjectBuilder deleteIfcPset_FastenerWeld(@context Context context, @rootID String rootId) throws Exception {
        // Delete for the weld property set; the bare name must match the name used by its create.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_FastenerWeld");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MechanicalFastener", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_MechanicalFastener extension on an item ",
            description = "Adds IfcPset_MechanicalFastenerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_MechanicalFastener")
    public static String createIfcPset_MechanicalFastener(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create for the mechanical fastener property set; the names must match the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_MechanicalFastener", "dsifc:IfcPset_MechanicalFastener");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MechanicalFastener", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_MechanicalFastener extension on an item ",
            description = "Deletes IfcPset_MechanicalFastenerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_MechanicalFastener")
    public static ENOXJsonObjectBuilder deleteIfcPset_MechanicalFastener(@context Context context, @rootID String rootId) throws Exception {
        // The bare name must match the create above, or the delete misses the extension it added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_MechanicalFastener");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MechanicalFastenerAnchorBolt", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_MechanicalFastenerAnchorBolt extension on an item ",
            description = "Adds IfcPset_MechanicalFastenerAnchorBoltIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_MechanicalFastenerAnchorBolt")
    public static String createIfcPset_MechanicalFastenerAnchorBolt(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create for the anchor bolt property set; the prefixed name must equal the extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_MechanicalFastenerAnchorBolt", "dsifc:IfcPset_MechanicalFastenerAnchorBolt");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MechanicalFastenerAnchorBolt", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_MechanicalFastenerAnchorBolt extension on an item ",
            description = "Deletes IfcPset_MechanicalFastenerAnchorBoltIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_MechanicalFastenerAnchorBolt")
    public static ENOXJsonObjectBuilder deleteIfcPset_MechanicalFastenerAnchorBolt(@context Context context, @rootID String rootId) throws Exception {
        // Delete for the anchor bolt property set, by bare name.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_MechanicalFastenerAnchorBolt");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MechanicalFastenerBolt", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_MechanicalFastenerBolt extension on an item ",
            description = "Adds IfcPset_MechanicalFastenerBoltIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_MechanicalFastenerBolt")
    public static String createIfcPset_MechanicalFastenerBolt(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
        // Create for the bolt property set. As with every create here, any exception from the
        // service propagates to the framework unchanged, since the method declares throws
        // Exception.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_MechanicalFastenerBolt", "dsifc:IfcPset_MechanicalFastenerBolt");
    }
}
