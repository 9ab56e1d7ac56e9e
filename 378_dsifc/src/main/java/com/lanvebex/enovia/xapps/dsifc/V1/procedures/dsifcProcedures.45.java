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

// Procedures that add and delete IFC property-set extensions (duct and electrical types and occurrences) on an item.
public class dsifcProcedures {

	/**
	 * Each property set has a CREATE and a DELETE procedure. They share one extensionType and one
	 * OpenAPI tag so both appear under the same group. When adding a set, add both halves and keep
	 * the string identical in the extensionType, the tag and the call arguments.
	 */
	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_DuctFittingTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
					    summary = "Adds IfcPset_DuctFittingTypeCommon extension on an item ",
					    description = "Adds IfcPset_DuctFittingTypeCommonIfcSite extension on an item" ,
					    bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
					    bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
						response="default",
						tag = "dsifc:IfcPset_DuctFittingTypeCommon")
	public static String createIfcPset_DuctFittingTypeCommon( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// createIfcExtension takes the bare property-set name and then the prefixed name. The
		// prefixed name must match the extensionType in the @extension annotation above, or the
		// stored extension will not match the one this procedure is registered for. Every create
		// procedure in this class keeps that pairing, so copy it exactly when adding a new set.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_DuctFittingTypeCommon","dsifc:IfcPset_DuctFittingTypeCommon");
	}

	/**
	 * The body template is EMPTY and the method takes no JsonObject, so nothing the client sends
	 * in a body reaches the delete. Only the context and the root id select what gets removed.
	 */
	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_DuctFittingTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DuctFittingTypeCommon extension on an item ",
			description = "Deletes IfcPset_DuctFittingTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_DuctFittingTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_DuctFittingTypeCommon( @context Context context, @rootID String rootId) throws Exception {
		// Delete passes only the bare name and never the "dsifc:" prefixed one. A new delete
		// procedure must use the same bare name as its create counterpart, otherwise it targets a
		// different extension from the one created.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_DuctFittingTypeCommon");
	}

	/**
	 * The request body is handed unchanged to the authoring service. Any checks on its content
	 * happen there and not in this procedure.
	 */
	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_DuctSegmentOccurrence", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DuctSegmentOccurrence extension on an item ",
			description = "Adds IfcPset_DuctSegmentOccurrenceIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_DuctSegmentOccurrence")
	public static String createIfcPset_DuctSegmentOccurrence( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The same contract as the other create calls applies here. The bare name and the "dsifc:"
		// name must both match the extensionType declared on this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_DuctSegmentOccurrence","dsifc:IfcPset_DuctSegmentOccurrence");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_DuctSegmentOccurrence", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DuctSegmentOccurrence extension on an item ",
			description = "Deletes IfcPset_DuctSegmentOccurrenceIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_DuctSegmentOccurrence")
	public static ENOXJsonObjectBuilder deleteIfcPset_DuctSegmentOccurrence( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_DuctSegmentOccurrence, so delete
		// removes what create added.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_DuctSegmentOccurrence");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_DuctSegmentTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DuctSegmentTypeCommon extension on an item ",
			description = "Adds IfcPset_DuctSegmentTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_DuctSegmentTypeCommon")
	public static String createIfcPset_DuctSegmentTypeCommon( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The bare and prefixed names must match the extensionType declared above; a typo in only
		// one of them splits create from delete.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_DuctSegmentTypeCommon","dsifc:IfcPset_DuctSegmentTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_DuctSegmentTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DuctSegmentTypeCommon extension on an item ",
			description = "Deletes IfcPset_DuctSegmentTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_DuctSegmentTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_DuctSegmentTypeCommon( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_DuctSegmentTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_DuctSegmentTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_DuctSilencerTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DuctSilencerTypeCommon extension on an item ",
			description = "Adds IfcPset_DuctSilencerTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_DuctSilencerTypeCommon")
	public static String createIfcPset_DuctSilencerTypeCommon( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The bare and prefixed names must match the extensionType declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_DuctSilencerTypeCommon","dsifc:IfcPset_DuctSilencerTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_DuctSilencerTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DuctSilencerTypeCommon extension on an item ",
			description = "Deletes IfcPset_DuctSilencerTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_DuctSilencerTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_DuctSilencerTypeCommon( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_DuctSilencerTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_DuctSilencerTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricalDeviceCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_ElectricalDeviceCommon extension on an item ",
			description = "Adds IfcPset_ElectricalDeviceCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_ElectricalDeviceCommon")
	public static String createIfcPset_ElectricalDeviceCommon( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The bare and prefixed names must match the extensionType declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_ElectricalDeviceCommon","dsifc:IfcPset_ElectricalDeviceCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricalDeviceCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_ElectricalDeviceCommon extension on an item ",
			description = "Deletes IfcPset_ElectricalDeviceCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_ElectricalDeviceCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ElectricalDeviceCommon( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_ElectricalDeviceCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_ElectricalDeviceCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricApplianceTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_ElectricApplianceTypeCommon extension on an item ",
			description = "Adds IfcPset_ElectricApplianceTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_ElectricApplianceTypeCommon")
	public static String createIfcPset_ElectricApplianceTypeCommon( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The bare and prefixed names must match the extensionType declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_ElectricApplianceTypeCommon","dsifc:IfcPset_ElectricApplianceTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricApplianceTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_ElectricApplianceTypeCommon extension on an item ",
			description = "Deletes IfcPset_ElectricApplianceTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_ElectricApplianceTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ElectricApplianceTypeCommon( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_ElectricApplianceTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_ElectricApplianceTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricApplianceTypeDishwasher", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_ElectricApplianceTypeDishwasher extension on an item ",
			description = "Adds IfcPset_ElectricApplianceTypeDishwasherIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_ElectricApplianceTypeDishwasher")
	public static String createIfcPset_ElectricApplianceTypeDishwasher( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The bare and prefixed names must match the extensionType declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_ElectricApplianceTypeDishwasher","dsifc:IfcPset_ElectricApplianceTypeDishwasher");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricApplianceTypeDishwasher", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_ElectricApplianceTypeDishwasher extension on an item ",
			description = "Deletes IfcPset_ElectricApplianceTypeDishwasherIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_ElectricApplianceTypeDishwasher")
	public static ENOXJsonObjectBuilder deleteIfcPset_ElectricApplianceTypeDishwasher( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_ElectricApplianceTypeDishwasher.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_ElectricApplianceTypeDishwasher");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricApplianceTypeElectricCooker", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_ElectricApplianceTypeElectricCooker extension on an item ",
			description = "Adds IfcPset_ElectricApplianceTypeElectricCookerIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_ElectricApplianceTypeElectricCooker")
	public static String createIfcPset_ElectricApplianceTypeElectricCooker( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The bare and prefixed names must match the extensionType declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_ElectricApplianceTypeElectricCooker","dsifc:IfcPset_ElectricApplianceTypeElectricCooker");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricApplianceTypeElectricCooker", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_ElectricApplianceTypeElectricCooker extension on an item ",
			description = "Deletes IfcPset_ElectricApplianceTypeElectricCookerIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_ElectricApplianceTypeElectricCooker")
	public static ENOXJsonObjectBuilder deleteIfcPset_ElectricApplianceTypeElectricCooker( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by
		// createIfcPset_ElectricApplianceTypeElectricCooker.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_ElectricApplianceTypeElectricCooker");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricFlowStorageDeviceTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_ElectricFlowStorageDeviceTypeCommon extension on an item ",
			description = "Adds IfcPset_ElectricFlowStorageDeviceTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_ElectricFlowStorageDeviceTypeCommon")
	public static String createIfcPset_ElectricFlowStorageDeviceTypeCommon( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The bare and prefixed names must match the extensionType declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_ElectricFlowStorageDeviceTypeCommon","dsifc:IfcPset_ElectricFlowStorageDeviceTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricFlowStorageDeviceTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_ElectricFlowStorageDeviceTypeCommon extension on an item ",
			description = "Deletes IfcPset_ElectricFlowStorageDeviceTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_ElectricFlowStorageDeviceTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ElectricFlowStorageDeviceTypeCommon( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by
		// createIfcPset_ElectricFlowStorageDeviceTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_ElectricFlowStorageDeviceTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricGeneratorTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_ElectricGeneratorTypeCommon extension on an item ",
			description = "Adds IfcPset_ElectricGeneratorTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag = "dsifc:IfcPset_ElectricGeneratorTypeCommon")
	public static String createIfcPset_ElectricGeneratorTypeCommon( @context Context context, @rootID String rootId, JsonObject body ) throws Exception {
		// The bare and prefixed names must match the extensionType declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,rootId,body,"IfcPset_ElectricGeneratorTypeCommon","dsifc:IfcPset_ElectricGeneratorTypeCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL)
	@csrf
	@extension( extensionType = "dsifc:IfcPset_ElectricGeneratorTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_ElectricGeneratorTypeCommon extension on an item ",
			description = "Deletes IfcPset_ElectricGeneratorTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag = "dsifc:IfcPset_ElectricGeneratorTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ElectricGeneratorTypeCommon( @context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_ElectricGeneratorTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,rootId,"IfcPset_ElectricGeneratorTypeCommon");
	}
}
