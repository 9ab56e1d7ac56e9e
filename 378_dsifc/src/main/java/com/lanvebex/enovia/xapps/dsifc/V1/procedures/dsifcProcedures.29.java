package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.defaultParam.ParamTemplate;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Procedures that create and delete IFC extensions (quantities, subgrade and Tekla property sets)
 * on an item.
 */
public class dsifcProcedures {

	/**
	 * Delete procedures take no body (BodyTemplate.EMPTY) and return an ENOXJsonObjectBuilder.
	 * Create procedures return a String instead. Callers of the two operations therefore cannot
	 * share one result type.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcQto_DS_SubgradeStockpileBaseQuantities",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_DS_SubgradeStockpileBaseQuantities extension on an item ", 
	description = "Deletes IfcQto_DS_SubgradeStockpileBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcQto_DS_SubgradeStockpileBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_SubgradeStockpileBaseQuantities(@context Context context, @rootID String id)
			throws Exception {

		// Delete passes only the bare extension name, with no "dsifc:" form. So the name given
		// here must be the bare part of the extensionType declared above it. For example,
		// "dsifc:IfcQto_DS_SubgradeStockpileBaseQuantities" becomes
		// "IfcQto_DS_SubgradeStockpileBaseQuantities".
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcQto_DS_SubgradeStockpileBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcQto_EarthworksCutBaseQuantities",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcQto_EarthworksCutBaseQuantities extension on an item ", 
	description = "Adds IfcQto_EarthworksCutBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_EarthworksCutBaseQuantities")
	public static String createIfcQto_EarthworksCutBaseQuantities(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// The create call takes the extension name twice: the bare name, and the same name with
		// the "dsifc:" prefix. The prefixed form must match the extensionType in this method's
		// @extension annotation letter for letter. If a rename touches only one of the two, the
		// call and the annotation will name different types.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcQto_EarthworksCutBaseQuantities", "dsifc:IfcQto_EarthworksCutBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcQto_EarthworksCutBaseQuantities",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_EarthworksCutBaseQuantities extension on an item ", 
	description = "Deletes IfcQto_EarthworksCutBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcQto_EarthworksCutBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_EarthworksCutBaseQuantities(@context Context context, @rootID String id)
			throws Exception {

		// The authoring service is looked up from the context on every call, and nothing is cached
		// between requests. Any exception it throws passes straight through to the caller, because
		// of the declared throws Exception.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcQto_EarthworksCutBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcQto_EarthworksFillBaseQuantities",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcQto_EarthworksFillBaseQuantities extension on an item ", 
	description = "Adds IfcQto_EarthworksFillBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_EarthworksFillBaseQuantities")
	public static String createIfcQto_EarthworksFillBaseQuantities(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// This follows the same two-name rule as the other creates: the bare name first, then the
		// "dsifc:" form matching the annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcQto_EarthworksFillBaseQuantities", "dsifc:IfcQto_EarthworksFillBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcQto_EarthworksFillBaseQuantities",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_EarthworksFillBaseQuantities extension on an item ", 
	description = "Deletes IfcQto_EarthworksFillBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcQto_EarthworksFillBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_EarthworksFillBaseQuantities(@context Context context, @rootID String id)
			throws Exception {

		// Only the bare name is passed here. It must equal the bare part of the DELETE
		// extensionType above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcQto_EarthworksFillBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcQto_ReinforcedSoilBaseQuantities",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcQto_ReinforcedSoilBaseQuantities extension on an item ", 
	description = "Adds IfcQto_ReinforcedSoilBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_ReinforcedSoilBaseQuantities")
	public static String createIfcQto_ReinforcedSoilBaseQuantities(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// This follows the same two-name rule as the other creates: the bare name first, then the
		// "dsifc:" form matching the annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcQto_ReinforcedSoilBaseQuantities", "dsifc:IfcQto_ReinforcedSoilBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcQto_ReinforcedSoilBaseQuantities",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_ReinforcedSoilBaseQuantities extension on an item ", 
	description = "Deletes IfcQto_ReinforcedSoilBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcQto_ReinforcedSoilBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_ReinforcedSoilBaseQuantities(@context Context context, @rootID String id)
			throws Exception {

		// Only the bare name is passed here. It must equal the bare part of the DELETE
		// extensionType above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcQto_ReinforcedSoilBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcSubgrade",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcSubgrade extension on an item ", 
	description = "Adds IfcSubgradeIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcSubgrade")
	public static String createIfcSubgrade(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// Every other type in this class has "IfcQto" or "IfcPset" in its name. This one passes
		// the plain entity name, still with the bare and prefixed forms in the same order as the
		// other creates.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcSubgrade", "dsifc:IfcSubgrade");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcSubgrade",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcSubgrade extension on an item ", 
	description = "Deletes IfcSubgradeIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcSubgrade")
	public static ENOXJsonObjectBuilder deleteIfcSubgrade(@context Context context, @rootID String id)
			throws Exception {

		// Only the bare name is passed here. It must equal the bare part of the DELETE
		// extensionType above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcSubgrade");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcSubgradePart",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcSubgradePart extension on an item ", 
	description = "Adds IfcSubgradePartIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcSubgradePart")
	public static String createIfcSubgradePart(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// This follows the same two-name rule as the other creates: the bare name first, then the
		// "dsifc:" form matching the annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcSubgradePart", "dsifc:IfcSubgradePart");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcSubgradePart",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcSubgradePart extension on an item ", 
	description = "Deletes IfcSubgradePartIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcSubgradePart")
	public static ENOXJsonObjectBuilder deleteIfcSubgradePart(@context Context context, @rootID String id)
			throws Exception {

		// Only the bare name is passed here. It must equal the bare part of the DELETE
		// extensionType above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcSubgradePart");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcSubgradeRetainingStructure",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcSubgradeRetainingStructure extension on an item ", 
	description = "Adds IfcSubgradeRetainingStructureIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcSubgradeRetainingStructure")
	public static String createIfcSubgradeRetainingStructure(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// This follows the same two-name rule as the other creates: the bare name first, then the
		// "dsifc:" form matching the annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcSubgradeRetainingStructure", "dsifc:IfcSubgradeRetainingStructure");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcSubgradeRetainingStructure",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcSubgradeRetainingStructure extension on an item ", 
	description = "Deletes IfcSubgradeRetainingStructureIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcSubgradeRetainingStructure")
	public static ENOXJsonObjectBuilder deleteIfcSubgradeRetainingStructure(@context Context context, @rootID String id)
			throws Exception {

		// Only the bare name is passed here. It must equal the bare part of the DELETE
		// extensionType above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcSubgradeRetainingStructure");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities extension on an item ", 
	description = "Adds IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities")
	public static String createIfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// This name is long and easy to mistype. Both strings here, plus the extensionType and tag
		// in the annotations, must stay identical apart from the "dsifc:" prefix.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities", "dsifc:IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities extension on an item ", 
	description = "Deletes IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities(@context Context context, @rootID String id)
			throws Exception {

		// The bare name must match the DELETE extensionType above once its "dsifc:" prefix is
		// removed.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcQto_DS_SubgradeRetainingStructureBaseQuantities",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcQto_DS_SubgradeRetainingStructureBaseQuantities extension on an item ", 
	description = "Adds IfcQto_DS_SubgradeRetainingStructureBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_SubgradeRetainingStructureBaseQuantities")
	public static String createIfcQto_DS_SubgradeRetainingStructureBaseQuantities(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// This follows the same two-name rule as the other creates: the bare name first, then the
		// "dsifc:" form matching the annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcQto_DS_SubgradeRetainingStructureBaseQuantities", "dsifc:IfcQto_DS_SubgradeRetainingStructureBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcQto_DS_SubgradeRetainingStructureBaseQuantities",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_DS_SubgradeRetainingStructureBaseQuantities extension on an item ", 
	description = "Deletes IfcQto_DS_SubgradeRetainingStructureBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcQto_DS_SubgradeRetainingStructureBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_SubgradeRetainingStructureBaseQuantities(@context Context context, @rootID String id)
			throws Exception {

		// Only the bare name is passed here. It must equal the bare part of the DELETE
		// extensionType above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcQto_DS_SubgradeRetainingStructureBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_Tekla_Assemblies",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_Tekla_Assemblies extension on an item ", 
	description = "Adds IfcPset_Tekla_AssembliesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_Tekla_Assemblies")
	public static String createIfcPset_Tekla_Assemblies(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// Tekla property sets go through the same createIfcExtension path as the quantity sets and
		// the subgrade types. Only the two name strings differ.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcPset_Tekla_Assemblies", "dsifc:IfcPset_Tekla_Assemblies");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcPset_Tekla_Assemblies",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_Tekla_Assemblies extension on an item ", 
	description = "Deletes IfcPset_Tekla_AssembliesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcPset_Tekla_Assemblies")
	public static ENOXJsonObjectBuilder deleteIfcPset_Tekla_Assemblies(@context Context context, @rootID String id)
			throws Exception {

		// Only the bare name is passed here. It must equal the bare part of the DELETE
		// extensionType above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcPset_Tekla_Assemblies");
	}

	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_Tekla_Bolt",
	operation=ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_Tekla_Bolt extension on an item ", 
	description = "Adds IfcPset_Tekla_BoltIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_Tekla_Bolt")
	public static String createIfcPset_Tekla_Bolt(@context Context context, @rootID String id, JsonObject body)
			throws Exception {

		// The argument order is context, id, body, bare name, prefixed name. Swapping the two name
		// strings still compiles, because both are Strings, but the service would then receive the
		// prefixed name where it expects the bare one.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, id, body,"IfcPset_Tekla_Bolt", "dsifc:IfcPset_Tekla_Bolt");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension( extensionType="dsifc:IfcPset_Tekla_Bolt",
			operation=ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_Tekla_Bolt extension on an item ", 
	description = "Deletes IfcPset_Tekla_BoltIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY,  response = "default", tag = "dsifc:IfcPset_Tekla_Bolt")
	public static ENOXJsonObjectBuilder deleteIfcPset_Tekla_Bolt(@context Context context, @rootID String id)
			throws Exception {

		// Only the bare name is passed here. It must equal the bare part of the DELETE
		// extensionType above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, id,"IfcPset_Tekla_Bolt");
	}
}
