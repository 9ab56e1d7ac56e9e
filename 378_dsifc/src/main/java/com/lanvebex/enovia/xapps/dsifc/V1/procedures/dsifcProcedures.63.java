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
 * Procedures that create and delete IFC extensions on an item.
 */
public class dsifcProcedures {

  /**
   * Each extension has exactly two procedures, a create and a delete. Both carry the same
   * extensionType and tag, so they are grouped together. Adding an extension means copying both
   * and changing every occurrence of its name: the extensionType, the summary, the description,
   * the tag, the method name and the call arguments.
   */
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_CoolingTowerBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_CoolingTowerBaseQuantities extension on an item ", description = "Adds IfcQto_CoolingTowerBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_CoolingTowerBaseQuantities")
  public static String createIfcQto_CoolingTowerBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // The second and third arguments must stay in step with the extensionType above: the short
    // name, then the same name with the "dsifc:" prefix. A pair that names two different
    // extensions would go to the service unchecked, since nothing here compares them.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_CoolingTowerBaseQuantities", "dsifc:IfcQto_CoolingTowerBaseQuantities");
  }

  /**
   * The delete side declares an EMPTY body template and takes no JsonObject. Any request body is
   * not passed to the service, and the item is identified only by the root id.
   */
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_CoolingTowerBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_CoolingTowerBaseQuantities extension on an item ", description = "Deletes IfcQto_CoolingTowerBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_CoolingTowerBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_CoolingTowerBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    // Delete passes only the short name, without the "dsifc:" form that create sends. It must
    // match the name used by the create for this extension, or the call targets a different
    // extension than the annotation declares.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_CoolingTowerBaseQuantities");
  }

  /**
   * The bodyExample names a method by its fully qualified string. Renaming or moving that method
   * breaks the example without a compile error.
   */
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DamperBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DamperBaseQuantities extension on an item ", description = "Adds IfcQto_DamperBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DamperBaseQuantities")
  public static String createIfcQto_DamperBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // The same two-name rule as the other creates applies. Here the names are
    // "IfcQto_DamperBaseQuantities" and "dsifc:IfcQto_DamperBaseQuantities".
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_DamperBaseQuantities", "dsifc:IfcQto_DamperBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DamperBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DamperBaseQuantities extension on an item ", description = "Deletes IfcQto_DamperBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DamperBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_DamperBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    // The short name must match the one the create above passes, so both calls address the same
    // extension.
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DamperBaseQuantities");
  }

  /**
   * Changing exposition away from PUBLIC changes who can see this procedure in the published API
   * for every caller of this extension.
   */
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DistributionBoardBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DistributionBoardBaseQuantities extension on an item ", description = "Adds IfcQto_DistributionBoardBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DistributionBoardBaseQuantities")
  public static String createIfcQto_DistributionBoardBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // Create returns a String, while delete returns an ENOXJsonObjectBuilder. Keep these return
    // types consistent with the other pairs, because callers of each operation receive different
    // shapes.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_DistributionBoardBaseQuantities", "dsifc:IfcQto_DistributionBoardBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DistributionBoardBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DistributionBoardBaseQuantities extension on an item ", description = "Deletes IfcQto_DistributionBoardBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DistributionBoardBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_DistributionBoardBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DistributionBoardBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DistributionChamberElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DistributionChamberElementBaseQuantities extension on an item ", description = "Adds IfcQto_DistributionChamberElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DistributionChamberElementBaseQuantities")
  public static String createIfcQto_DistributionChamberElementBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // A fresh authoring service is obtained from the factory with the caller's context on every
    // call. Nothing is cached between requests in this class.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_DistributionChamberElementBaseQuantities", "dsifc:IfcQto_DistributionChamberElementBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DistributionChamberElementBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DistributionChamberElementBaseQuantities extension on an item ", description = "Deletes IfcQto_DistributionChamberElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DistributionChamberElementBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_DistributionChamberElementBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DistributionChamberElementBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DuctFittingBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DuctFittingBaseQuantities extension on an item ", description = "Adds IfcQto_DuctFittingBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DuctFittingBaseQuantities")
  public static String createIfcQto_DuctFittingBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // Exceptions from the factory or the service are not caught here. They propagate to the
    // framework through the throws clause.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_DuctFittingBaseQuantities", "dsifc:IfcQto_DuctFittingBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DuctFittingBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DuctFittingBaseQuantities extension on an item ", description = "Deletes IfcQto_DuctFittingBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DuctFittingBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_DuctFittingBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DuctFittingBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DuctSegmentBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DuctSegmentBaseQuantities extension on an item ", description = "Adds IfcQto_DuctSegmentBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DuctSegmentBaseQuantities")
  public static String createIfcQto_DuctSegmentBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // The payload object is handed to the service as is, with no local validation. Null or empty
    // content is left to the service to handle.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_DuctSegmentBaseQuantities", "dsifc:IfcQto_DuctSegmentBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DuctSegmentBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DuctSegmentBaseQuantities extension on an item ", description = "Deletes IfcQto_DuctSegmentBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DuctSegmentBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_DuctSegmentBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DuctSegmentBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DuctSilencerBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DuctSilencerBaseQuantities extension on an item ", description = "Adds IfcQto_DuctSilencerBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DuctSilencerBaseQuantities")
  public static String createIfcQto_DuctSilencerBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // This call follows the same pattern as the other creates, with the short name and then the
    // prefixed name, both set to "IfcQto_DuctSilencerBaseQuantities".
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_DuctSilencerBaseQuantities", "dsifc:IfcQto_DuctSilencerBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_DuctSilencerBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DuctSilencerBaseQuantities extension on an item ", description = "Deletes IfcQto_DuctSilencerBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DuctSilencerBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_DuctSilencerBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_DuctSilencerBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_ElectricApplianceBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_ElectricApplianceBaseQuantities extension on an item ", description = "Adds IfcQto_ElectricApplianceBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_ElectricApplianceBaseQuantities")
  public static String createIfcQto_ElectricApplianceBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // The prefixed name repeats the extensionType exactly:
    // "dsifc:IfcQto_ElectricApplianceBaseQuantities".
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_ElectricApplianceBaseQuantities", "dsifc:IfcQto_ElectricApplianceBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_ElectricApplianceBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_ElectricApplianceBaseQuantities extension on an item ", description = "Deletes IfcQto_ElectricApplianceBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_ElectricApplianceBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_ElectricApplianceBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_ElectricApplianceBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_ElectricFlowStorageDeviceBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_ElectricFlowStorageDeviceBaseQuantities extension on an item ", description = "Adds IfcQto_ElectricFlowStorageDeviceBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_ElectricFlowStorageDeviceBaseQuantities")
  public static String createIfcQto_ElectricFlowStorageDeviceBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // Both names must be edited together when this extension is renamed.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_ElectricFlowStorageDeviceBaseQuantities", "dsifc:IfcQto_ElectricFlowStorageDeviceBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_ElectricFlowStorageDeviceBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_ElectricFlowStorageDeviceBaseQuantities extension on an item ", description = "Deletes IfcQto_ElectricFlowStorageDeviceBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_ElectricFlowStorageDeviceBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_ElectricFlowStorageDeviceBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_ElectricFlowStorageDeviceBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_ElectricGeneratorBaseQuantities", operation = extension.ExtensionOperation.CREATE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_ElectricGeneratorBaseQuantities extension on an item ", description = "Adds IfcQto_ElectricGeneratorBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_ElectricGeneratorBaseQuantities")
  public static String createIfcQto_ElectricGeneratorBaseQuantities(@context Context context, @rootID String rootId, JsonObject data) throws Exception {
    // This is the last create in the class. The list is alphabetical by extension name, so new
    // pairs keep that order.
    return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, data, "IfcQto_ElectricGeneratorBaseQuantities", "dsifc:IfcQto_ElectricGeneratorBaseQuantities");
  }

  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @extension(extensionType = "dsifc:IfcQto_ElectricGeneratorBaseQuantities", operation = extension.ExtensionOperation.DELETE)
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_ElectricGeneratorBaseQuantities extension on an item ", description = "Deletes IfcQto_ElectricGeneratorBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_ElectricGeneratorBaseQuantities")
  public static ENOXJsonObjectBuilder deleteIfcQto_ElectricGeneratorBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
    // The short name must match the create above: "IfcQto_ElectricGeneratorBaseQuantities".
    return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_ElectricGeneratorBaseQuantities");
  }

}
