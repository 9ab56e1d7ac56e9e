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
 * Procedures that create and delete IFC extensions (mechanical fasteners,
 * reinforcing bars and meshes, signs, tendons, tendon anchors and conduits,
 * vibration dampers, and discrete accessory property sets) on an item,
 * delegating the work to the authoring services.
 */
public class dsifcProcedures {

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcMechanicalFastener", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcMechanicalFastener extension on an item ", description = "Deletes IfcMechanicalFastenerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcMechanicalFastener")
    public static ENOXJsonObjectBuilder deleteIfcMechanicalFastener(@context Context context, @rootID String itemID) throws Exception {
        // Delete passes only the bare type name, with no "dsifc:" prefix, unlike the create
        // procedures. It returns the service's JSON builder as is, while create returns a String.
        // Callers of the two operations therefore get different response shapes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcMechanicalFastener");
    }

    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcReinforcingBar", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcReinforcingBar extension on an item ", description = "Adds IfcReinforcingBarIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcReinforcingBar")
    public static String createIfcReinforcingBar(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Create passes the type twice: bare ("IfcReinforcingBar") and prefixed
        // ("dsifc:IfcReinforcingBar"). The prefixed form must equal the @extension extensionType.
        // Delete passes only the bare form, so renaming a type means editing both strings here and
        // the one in its delete procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcReinforcingBar", "dsifc:IfcReinforcingBar");
    }

    /**
     * Delete mirrors create, with the same extensionType and operation DELETE. The pair must name
     * the same type for the delete to reach what create made.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcReinforcingBar", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcReinforcingBar extension on an item ", description = "Deletes IfcReinforcingBarIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcReinforcingBar")
    public static ENOXJsonObjectBuilder deleteIfcReinforcingBar(@context Context context, @rootID String itemID) throws Exception {
        // The services object is looked up from the factory on every call with the caller's
        // context. No state is kept in this class between requests.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcReinforcingBar");
    }

    /**
     * Create uses a CUSTOM body template because it reads a JSON extension body. The delete
     * procedures use EMPTY.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcReinforcingMesh", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcReinforcingMesh extension on an item ", description = "Adds IfcReinforcingMeshIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcReinforcingMesh")
    public static String createIfcReinforcingMesh(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // The request body is forwarded untouched. This method does no null or content check on
        // extension, so an empty or missing body is left to the authoring service to accept or
        // reject.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcReinforcingMesh", "dsifc:IfcReinforcingMesh");
    }

    /**
     * Delete for IfcReinforcingMesh; the path item identifies the target.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcReinforcingMesh", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcReinforcingMesh extension on an item ", description = "Deletes IfcReinforcingMeshIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcReinforcingMesh")
    public static ENOXJsonObjectBuilder deleteIfcReinforcingMesh(@context Context context, @rootID String itemID) throws Exception {
        // Any exception from the factory or the service propagates to the caller unchanged.
        // Nothing here catches, wraps or retries.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcReinforcingMesh");
    }

    /**
     * Create for IfcSign; the extension body is forwarded as is.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcSign", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcSign extension on an item ", description = "Adds IfcSignIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcSign")
    public static String createIfcSign(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // The create procedures share one body example source
        // (dsifcOpenAPIImpl.getPostBodyExample) for the published OpenAPI description. The example
        // shown to clients is therefore not specific to IfcSign.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcSign", "dsifc:IfcSign");
    }

    /**
     * Delete for IfcSign; no body is read.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcSign", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcSign extension on an item ", description = "Deletes IfcSignIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcSign")
    public static ENOXJsonObjectBuilder deleteIfcSign(@context Context context, @rootID String itemID) throws Exception {
        // The delete procedures declare an EMPTY body template: the item comes only from the
        // @rootID path value, and no JSON body is read.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcSign");
    }

    /**
     * Create for IfcTendon.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcTendon", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcTendon extension on an item ", description = "Adds IfcTendonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcTendon")
    public static String createIfcTendon(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Same pattern as the other creates: bare type, then the prefixed type that matches the
        // @extension annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcTendon", "dsifc:IfcTendon");
    }

    /**
     * Delete for IfcTendon.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcTendon", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcTendon extension on an item ", description = "Deletes IfcTendonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcTendon")
    public static ENOXJsonObjectBuilder deleteIfcTendon(@context Context context, @rootID String itemID) throws Exception {
        // Bare type only, matching the @extension type minus the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcTendon");
    }

    /**
     * Create for IfcTendonAnchor.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcTendonAnchor", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcTendonAnchor extension on an item ", description = "Adds IfcTendonAnchorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcTendonAnchor")
    public static String createIfcTendonAnchor(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Type strings must match "dsifc:IfcTendonAnchor" in the annotation above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcTendonAnchor", "dsifc:IfcTendonAnchor");
    }

    /**
     * Delete for IfcTendonAnchor.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcTendonAnchor", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcTendonAnchor extension on an item ", description = "Deletes IfcTendonAnchorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcTendonAnchor")
    public static ENOXJsonObjectBuilder deleteIfcTendonAnchor(@context Context context, @rootID String itemID) throws Exception {
        // Bare type must match the name used by createIfcTendonAnchor.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcTendonAnchor");
    }

    /**
     * Create for IfcTendonConduit.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcTendonConduit", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcTendonConduit extension on an item ", description = "Adds IfcTendonConduitIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcTendonConduit")
    public static String createIfcTendonConduit(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Type strings must match "dsifc:IfcTendonConduit" in the annotation above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcTendonConduit", "dsifc:IfcTendonConduit");
    }

    /**
     * Delete for IfcTendonConduit.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcTendonConduit", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcTendonConduit extension on an item ", description = "Deletes IfcTendonConduitIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcTendonConduit")
    public static ENOXJsonObjectBuilder deleteIfcTendonConduit(@context Context context, @rootID String itemID) throws Exception {
        // Bare type must match the name used by createIfcTendonConduit.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcTendonConduit");
    }

    /**
     * Create for IfcVibrationDamper.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcVibrationDamper", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcVibrationDamper extension on an item ", description = "Adds IfcVibrationDamperIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcVibrationDamper")
    public static String createIfcVibrationDamper(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Type strings must match "dsifc:IfcVibrationDamper" in the annotation above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcVibrationDamper", "dsifc:IfcVibrationDamper");
    }

    /**
     * Delete for IfcVibrationDamper.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcVibrationDamper", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcVibrationDamper extension on an item ", description = "Deletes IfcVibrationDamperIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcVibrationDamper")
    public static ENOXJsonObjectBuilder deleteIfcVibrationDamper(@context Context context, @rootID String itemID) throws Exception {
        // Bare type must match the name used by createIfcVibrationDamper.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcVibrationDamper");
    }

    /**
     * Create for a property-set extension, routed through the same service as element types.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcPset_DiscreteAccessoryColumnShoe", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_DiscreteAccessoryColumnShoe extension on an item ", description = "Adds IfcPset_DiscreteAccessoryColumnShoeIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_DiscreteAccessoryColumnShoe")
    public static String createIfcPset_DiscreteAccessoryColumnShoe(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Property-set types keep the "IfcPset_" spelling, underscore included, in the method
        // name, in both type strings and in the annotations. The type string must match the
        // registered extension name character for character.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcPset_DiscreteAccessoryColumnShoe", "dsifc:IfcPset_DiscreteAccessoryColumnShoe");
    }

    /**
     * Delete for the column shoe property set.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcPset_DiscreteAccessoryColumnShoe", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_DiscreteAccessoryColumnShoe extension on an item ", description = "Deletes IfcPset_DiscreteAccessoryColumnShoeIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_DiscreteAccessoryColumnShoe")
    public static ENOXJsonObjectBuilder deleteIfcPset_DiscreteAccessoryColumnShoe(@context Context context, @rootID String itemID) throws Exception {
        // The bare name must match the one used when the property set was created
        // ("IfcPset_DiscreteAccessoryColumnShoe"). Otherwise the delete would target a different
        // extension type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcPset_DiscreteAccessoryColumnShoe");
    }

    /**
     * Create for the corner fixing plate property set.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcPset_DiscreteAccessoryCornerFixingPlate", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_DiscreteAccessoryCornerFixingPlate extension on an item ", description = "Adds IfcPset_DiscreteAccessoryCornerFixingPlateIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_DiscreteAccessoryCornerFixingPlate")
    public static String createIfcPset_DiscreteAccessoryCornerFixingPlate(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Both strings carry the full property-set name. The prefixed one must equal the
        // @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcPset_DiscreteAccessoryCornerFixingPlate", "dsifc:IfcPset_DiscreteAccessoryCornerFixingPlate");
    }

    /**
     * Delete for the corner fixing plate property set.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcPset_DiscreteAccessoryCornerFixingPlate", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_DiscreteAccessoryCornerFixingPlate extension on an item ", description = "Deletes IfcPset_DiscreteAccessoryCornerFixingPlateIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_DiscreteAccessoryCornerFixingPlate")
    public static ENOXJsonObjectBuilder deleteIfcPset_DiscreteAccessoryCornerFixingPlate(@context Context context, @rootID String itemID) throws Exception {
        // Bare property-set name only, matching the create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcPset_DiscreteAccessoryCornerFixingPlate");
    }

    /**
     * Create for the diagonal truss connector property set.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcPset_DiscreteAccessoryDiagonalTrussConnector", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_DiscreteAccessoryDiagonalTrussConnector extension on an item ", description = "Adds IfcPset_DiscreteAccessoryDiagonalTrussConnectorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_DiscreteAccessoryDiagonalTrussConnector")
    public static String createIfcPset_DiscreteAccessoryDiagonalTrussConnector(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Both strings carry the full property-set name. The prefixed one must equal the
        // @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcPset_DiscreteAccessoryDiagonalTrussConnector", "dsifc:IfcPset_DiscreteAccessoryDiagonalTrussConnector");
    }

    /**
     * Delete for the diagonal truss connector property set.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcPset_DiscreteAccessoryDiagonalTrussConnector", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_DiscreteAccessoryDiagonalTrussConnector extension on an item ", description = "Deletes IfcPset_DiscreteAccessoryDiagonalTrussConnectorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_DiscreteAccessoryDiagonalTrussConnector")
    public static ENOXJsonObjectBuilder deleteIfcPset_DiscreteAccessoryDiagonalTrussConnector(@context Context context, @rootID String itemID) throws Exception {
        // Bare property-set name only, matching the create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemID, "IfcPset_DiscreteAccessoryDiagonalTrussConnector");
    }

    /**
     * Create for the edge fixing plate property set.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dsifc:IfcPset_DiscreteAccessoryEdgeFixingPlate", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_DiscreteAccessoryEdgeFixingPlate extension on an item ", description = "Adds IfcPset_DiscreteAccessoryEdgeFixingPlateIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_DiscreteAccessoryEdgeFixingPlate")
    public static String createIfcPset_DiscreteAccessoryEdgeFixingPlate(@context Context context, @rootID String itemID, JsonObject extension) throws Exception {
        // Both strings carry the full property-set name. The prefixed one must equal the
        // @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemID, extension, "IfcPset_DiscreteAccessoryEdgeFixingPlate", "dsifc:IfcPset_DiscreteAccessoryEdgeFixingPlate");
    }

}
