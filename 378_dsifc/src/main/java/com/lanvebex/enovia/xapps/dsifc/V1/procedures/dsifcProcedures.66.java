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
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Each IFC quantity-set extension is exposed as a pair of static procedures: one create and one
 * delete. The pairs are identical except for the type name. All behaviour lives behind the
 * authoring services returned by the factory, so this class holds only routing metadata and the
 * names that key it. To add a type, copy a pair and replace every occurrence of the name
 * consistently: the annotations, the method names and the string arguments.
 */
public class dsifcProcedures {
	/**
	 * The bodyExample value names a method by its fully qualified path inside a string. Renaming
	 * or moving that method does not break compilation here. Only the generated API example would
	 * be affected.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_PumpBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_PumpBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_PumpBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_PumpBaseQuantities")
	public static String createIfcQto_PumpBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The create call passes the type twice: once as the bare name and once with the "dsifc:"
		// prefix. Both must match the extensionType in this method's @extension annotation. If
		// either string drifts, the endpoint registered for one extension would author a different
		// one. The compiler cannot catch this, because every name here is a plain string literal.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_PumpBaseQuantities", "dsifc:IfcQto_PumpBaseQuantities");
	}
	/**
	 * The delete methods declare BodyTemplate.EMPTY and take no JsonObject parameter, unlike
	 * create. They return an ENOXJsonObjectBuilder, while create returns a String. Callers and the
	 * generated API description therefore see different response shapes for the two operations on
	 * the same extension.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_PumpBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_PumpBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_PumpBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_PumpBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_PumpBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// Delete passes only the bare name, without the "dsifc:" prefix that create also receives.
		// When copying a pair for a new type, do not add the prefixed form here. Keep the bare
		// name identical to the one used by the matching create method, or the delete will target
		// a different extension than the one created.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_PumpBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SanitaryTerminalBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_SanitaryTerminalBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_SanitaryTerminalBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SanitaryTerminalBaseQuantities")
	public static String createIfcQto_SanitaryTerminalBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The bare name and the prefixed name must agree with each other and with the
		// extensionType "dsifc:IfcQto_SanitaryTerminalBaseQuantities" declared above.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_SanitaryTerminalBaseQuantities", "dsifc:IfcQto_SanitaryTerminalBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SanitaryTerminalBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_SanitaryTerminalBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_SanitaryTerminalBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SanitaryTerminalBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_SanitaryTerminalBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// Uses the bare name only, matching the create call for the same type.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_SanitaryTerminalBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SensorBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_SensorBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_SensorBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SensorBaseQuantities")
	public static String createIfcQto_SensorBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The authoring services are obtained from the factory on every call using the request
		// context, so no state is kept between calls in this class. Any exception from the factory
		// or the service propagates unchanged through the declared throws clause.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_SensorBaseQuantities", "dsifc:IfcQto_SensorBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SensorBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_SensorBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_SensorBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SensorBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_SensorBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// The bare name must equal the one passed by the create method for the sensor type.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_SensorBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SolarDeviceBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_SolarDeviceBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_SolarDeviceBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SolarDeviceBaseQuantities")
	public static String createIfcQto_SolarDeviceBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The tag, extensionType and both string arguments all repeat the same name. Changing one
		// without the others splits the documentation grouping from the actual extension being
		// written.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_SolarDeviceBaseQuantities", "dsifc:IfcQto_SolarDeviceBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SolarDeviceBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_SolarDeviceBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_SolarDeviceBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SolarDeviceBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_SolarDeviceBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// The bare name must equal the one passed by the create method for the solar device type.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_SolarDeviceBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SpaceHeaterBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_SpaceHeaterBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_SpaceHeaterBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SpaceHeaterBaseQuantities")
	public static String createIfcQto_SpaceHeaterBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The rootId comes from the @rootID parameter and jsonBody is the raw request body.
		// Neither is checked here, so validation of an empty or malformed body happens only inside
		// createIfcExtension.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_SpaceHeaterBaseQuantities", "dsifc:IfcQto_SpaceHeaterBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SpaceHeaterBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_SpaceHeaterBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_SpaceHeaterBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SpaceHeaterBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_SpaceHeaterBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// Same rule as the other deletes: bare name only, identical to its create counterpart.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_SpaceHeaterBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_StackTerminalBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_StackTerminalBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_StackTerminalBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_StackTerminalBaseQuantities")
	public static String createIfcQto_StackTerminalBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The prefixed second argument is the same value as the extensionType annotation attribute
		// for this pair.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_StackTerminalBaseQuantities", "dsifc:IfcQto_StackTerminalBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_StackTerminalBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_StackTerminalBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_StackTerminalBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_StackTerminalBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_StackTerminalBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// The bare name matches the stack terminal create call.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_StackTerminalBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SwitchingDeviceBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_SwitchingDeviceBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_SwitchingDeviceBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SwitchingDeviceBaseQuantities")
	public static String createIfcQto_SwitchingDeviceBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The prefixed and bare names must stay in step with the switching device annotations
		// above.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_SwitchingDeviceBaseQuantities", "dsifc:IfcQto_SwitchingDeviceBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_SwitchingDeviceBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_SwitchingDeviceBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_SwitchingDeviceBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_SwitchingDeviceBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_SwitchingDeviceBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// The bare name matches the switching device create call.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_SwitchingDeviceBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_TankBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_TankBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_TankBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_TankBaseQuantities")
	public static String createIfcQto_TankBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The prefixed and bare names must stay in step with the tank annotations above.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_TankBaseQuantities", "dsifc:IfcQto_TankBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_TankBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_TankBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_TankBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_TankBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_TankBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// The bare name matches the tank create call.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_TankBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_TransformerBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_TransformerBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_TransformerBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_TransformerBaseQuantities")
	public static String createIfcQto_TransformerBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The prefixed and bare names must stay in step with the transformer annotations above.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_TransformerBaseQuantities", "dsifc:IfcQto_TransformerBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_TransformerBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_TransformerBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_TransformerBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_TransformerBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_TransformerBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// The bare name matches the transformer create call.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_TransformerBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_TubeBundleBaseQuantities", operation = ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Adds IfcQto_TubeBundleBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			description="Adds IfcQto_TubeBundleBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_TubeBundleBaseQuantities")
	public static String createIfcQto_TubeBundleBaseQuantities(@context
		Context context, @rootID
		String rootId,
		JsonObject jsonBody) throws Exception {
		// The prefixed and bare names must stay in step with the tube bundle annotations above.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody, "IfcQto_TubeBundleBaseQuantities", "dsifc:IfcQto_TubeBundleBaseQuantities");
	}
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_TubeBundleBaseQuantities", operation = ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = Visibility.PUBLIC,
			summary = "Deletes IfcQto_TubeBundleBaseQuantities extension on an item ",
			bodyTemplate = BodyTemplate.EMPTY,
			description="Deletes IfcQto_TubeBundleBaseQuantitiesIfcSite extension on an item",
	        response = "default",
	        tag = "dsifc:IfcQto_TubeBundleBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_TubeBundleBaseQuantities(@context
		Context context, @rootID
		String rootId) throws Exception {
		// The bare name matches the tube bundle create call.
		return com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_TubeBundleBaseQuantities");
	}

}
