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

// Procedures that create and delete IFC property set and quantity extensions on an item.
public class dsifcProcedures {

	// ================= IfcWaterStratum
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcWaterStratum", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcWaterStratum extension on an item ", description = "Deletes IfcWaterStratumIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcWaterStratum")
	public static ENOXJsonObjectBuilder deleteIfcWaterStratum(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		// Delete procedures pass only the bare name, without the "dsifc:" prefix. The bare name
		// must match the text after "dsifc:" in the @extension annotation above. Changing its
		// spelling or case alone would make the route target a different extension than the one it
		// is registered for.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcWaterStratum");
	}

	// ================= IfcPset_BoreHoleCommon
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_BoreholeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_BoreholeCommon extension on an item ", description = "Adds IfcPset_BoreholeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_BoreholeCommon")
	public static String createIfcPset_BoreholeCommon(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// The create procedures pass the extension name twice. First it is passed bare, then with
		// the "dsifc:" prefix. The prefixed form must be identical to the extensionType in this
		// method's @extension annotation. If the two disagree, the route would declare one
		// extension type while the authoring service is asked to create another.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_BoreholeCommon", "dsifc:IfcPset_BoreholeCommon");
	}

	/**
	 * Each delete procedure mirrors the create procedure just above it for the same extension
	 * type. The extensionType, tag and bare name should be kept in step across the pair, so that
	 * an extension added through one route can be removed through the other.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_BoreholeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_BoreholeCommon extension on an item ", description = "Deletes IfcPset_BoreholeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcPset_BoreholeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_BoreholeCommon(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		// The name here must be spelled "Borehole", exactly as in the annotation and the create
		// call. The section header uses a different case, and it is the annotation and the call
		// that must agree.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_BoreholeCommon");
	}

	// ================= IfcPset_GeotechnicalAssemblyCommon

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_GeotechnicalAssemblyCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_GeotechnicalAssemblyCommon extension on an item ", description = "Adds IfcPset_GeotechnicalAssemblyCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_GeotechnicalAssemblyCommon")
	public static String createIfcPset_GeotechnicalAssemblyCommon(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// The authoring service is fetched from the factory on every call with the caller's
		// context. This means each request works under its own context. Any exception it raises
		// propagates unchanged to the caller, because this method only declares throws Exception.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_GeotechnicalAssemblyCommon", "dsifc:IfcPset_GeotechnicalAssemblyCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_GeotechnicalAssemblyCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_GeotechnicalAssemblyCommon extension on an item ", description = "Deletes IfcPset_GeotechnicalAssemblyCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcPset_GeotechnicalAssemblyCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_GeotechnicalAssemblyCommon(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		// Create procedures return a String, while delete procedures return an
		// ENOXJsonObjectBuilder. A new pair should keep these return types, since each value is
		// returned as produced by the matching authoring-service method.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_GeotechnicalAssemblyCommon");
	}

	// ================= IfcPset_GeotechnicalStratumCommon

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_GeotechnicalStratumCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_GeotechnicalStratumCommon extension on an item ", description = "Adds IfcPset_GeotechnicalStratumCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_GeotechnicalStratumCommon")
	public static String createIfcPset_GeotechnicalStratumCommon(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// The name and its prefixed form are written out literally in both the annotation and this
		// call. If one is renamed, all four occurrences must be updated together: the
		// extensionType, the tag, the bare name and the prefixed name.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_GeotechnicalStratumCommon", "dsifc:IfcPset_GeotechnicalStratumCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_GeotechnicalStratumCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_GeotechnicalStratumCommon extension on an item ", description = "Deletes IfcPset_GeotechnicalStratumCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcPset_GeotechnicalStratumCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_GeotechnicalStratumCommon(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_GeotechnicalStratumCommon");
	}

	// ================= IfcPset_SolidStratumCapacity

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SolidStratumCapacity", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SolidStratumCapacity extension on an item ", description = "Adds IfcPset_SolidStratumCapacityIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_SolidStratumCapacity")
	public static String createIfcPset_SolidStratumCapacity(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// Every create route shares the same bodyExample provider for its OpenAPI description. The
		// documented request body is therefore the same for all extension types here, even though
		// the service receives a different extension name.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_SolidStratumCapacity", "dsifc:IfcPset_SolidStratumCapacity");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SolidStratumCapacity", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SolidStratumCapacity extension on an item ", description = "Deletes IfcPset_SolidStratumCapacityIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcPset_SolidStratumCapacity")
	public static ENOXJsonObjectBuilder deleteIfcPset_SolidStratumCapacity(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_SolidStratumCapacity");
	}

	// ================= IfcPset_SolidStratumComposition

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SolidStratumComposition", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SolidStratumComposition extension on an item ", description = "Adds IfcPset_SolidStratumCompositionIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_SolidStratumComposition")
	public static String createIfcPset_SolidStratumComposition(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// The @csrf annotation on every procedure, create and delete alike, marks these
		// state-changing routes for CSRF protection. A new route added to this class should carry
		// it as well.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_SolidStratumComposition", "dsifc:IfcPset_SolidStratumComposition");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SolidStratumComposition", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SolidStratumComposition extension on an item ", description = "Deletes IfcPset_SolidStratumCompositionIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcPset_SolidStratumComposition")
	public static ENOXJsonObjectBuilder deleteIfcPset_SolidStratumComposition(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_SolidStratumComposition");
	}

	// ================= IfcPset_Uncertainty

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_Uncertainty", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_Uncertainty extension on an item ", description = "Adds IfcPset_UncertaintyIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_Uncertainty")
	public static String createIfcPset_Uncertainty(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// The body is handed to the service exactly as received. This method does no checking of
		// its own on content, emptiness or null.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_Uncertainty", "dsifc:IfcPset_Uncertainty");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_Uncertainty", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_Uncertainty extension on an item ", description = "Deletes IfcPset_UncertaintyIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcPset_Uncertainty")
	public static ENOXJsonObjectBuilder deleteIfcPset_Uncertainty(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_Uncertainty");
	}

	// ================= IfcPset_WaterStratumCommon

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_WaterStratumCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_WaterStratumCommon extension on an item ", description = "Adds IfcPset_WaterStratumCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_WaterStratumCommon")
	public static String createIfcPset_WaterStratumCommon(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// Within each pair, the create and delete routes carry the same OpenAPI tag. This keeps
		// both operations for one extension type grouped under a single entry.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_WaterStratumCommon", "dsifc:IfcPset_WaterStratumCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_WaterStratumCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_WaterStratumCommon extension on an item ", description = "Deletes IfcPset_WaterStratumCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcPset_WaterStratumCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_WaterStratumCommon(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_WaterStratumCommon");
	}

	// ================= IfcQto_ArealStratumBaseQuantities
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_ArealStratumBaseQuantities", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_ArealStratumBaseQuantities extension on an item ", description = "Adds IfcQto_ArealStratumBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcQto_ArealStratumBaseQuantities")
	public static String createIfcQto_ArealStratumBaseQuantities(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// Quantity-set extensions (IfcQto_) use the same create call as property-set extensions
		// (IfcPset_). The only difference is the name passed to the service.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcQto_ArealStratumBaseQuantities", "dsifc:IfcQto_ArealStratumBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_ArealStratumBaseQuantities", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_ArealStratumBaseQuantities extension on an item ", description = "Deletes IfcQto_ArealStratumBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcQto_ArealStratumBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_ArealStratumBaseQuantities(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		// As with property sets, a quantity set is removed by its bare name alone.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_ArealStratumBaseQuantities");
	}

	// ================= IfcQto_LinearStratumBaseQuantities
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_LinearStratumBaseQuantities", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_LinearStratumBaseQuantities extension on an item ", description = "Adds IfcQto_LinearStratumBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcQto_LinearStratumBaseQuantities")
	public static String createIfcQto_LinearStratumBaseQuantities(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcQto_LinearStratumBaseQuantities", "dsifc:IfcQto_LinearStratumBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_LinearStratumBaseQuantities", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_LinearStratumBaseQuantities extension on an item ", description = "Deletes IfcQto_LinearStratumBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcQto_LinearStratumBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_LinearStratumBaseQuantities(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_LinearStratumBaseQuantities");
	}

	// ================= IfcQto_VolumetricStratumBaseQuantities
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_VolumetricStratumBaseQuantities", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_VolumetricStratumBaseQuantities extension on an item ", description = "Adds IfcQto_VolumetricStratumBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcQto_VolumetricStratumBaseQuantities")
	public static String createIfcQto_VolumetricStratumBaseQuantities(@context Context context, //
			@rootID String itemId, //
			JsonObject body //
	) throws Exception {

		// The @defaultParam annotation with the ALL template appears on every procedure. A new
		// route should use the same template so that its parameters are handled in the same way.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcQto_VolumetricStratumBaseQuantities", "dsifc:IfcQto_VolumetricStratumBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_VolumetricStratumBaseQuantities", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_VolumetricStratumBaseQuantities extension on an item ", description = "Deletes IfcQto_VolumetricStratumBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, tag = "dsifc:IfcQto_VolumetricStratumBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_VolumetricStratumBaseQuantities(@context Context context, //
			@rootID String itemId //
	) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_VolumetricStratumBaseQuantities");
	}

}
