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
 * One pair of static entry points per IFC property set: a CREATE method that adds the extension to
 * an item and a DELETE method that removes it. Every method forwards to the authoring services
 * obtained from dsifcFactory for the caller's Context. No logic lives here, so a new property set
 * needs only a new pair with the name repeated consistently in the extension annotation, the
 * OpenAPI tag and the call arguments.
 */
public class dsifcProcedures {

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeToiletPan", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SanitaryTerminalTypeToiletPan extension on an item ",
		description = "Deletes IfcPset_SanitaryTerminalTypeToiletPanIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SanitaryTerminalTypeToiletPan"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeToiletPan(@context Context context,
			@rootID String rootId) throws Exception {

		// Delete passes only the bare property set name, with no "dsifc:" prefix, while create
		// passes both the bare name and the prefixed one. When copying a delete method, keep the
		// bare form and make it match the name used in the annotations above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SanitaryTerminalTypeToiletPan");
	}

	/**
	 * CREATE uses a CUSTOM body template whose example comes from the getPostBodyExample method
	 * named in bodyExample. The JSON in postData is handed to the service unchanged; this method
	 * does not check whether it is null or empty.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeUrinal", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SanitaryTerminalTypeUrinal extension on an item ",
		description = "Adds IfcPset_SanitaryTerminalTypeUrinalIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SanitaryTerminalTypeUrinal"
    )
	public static String createIfcPset_SanitaryTerminalTypeUrinal(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {
		// Create takes two names: the bare property set name and the same name with the "dsifc:"
		// prefix. The prefixed one must equal the extensionType and tag on this method. If the two
		// drift apart, the routing annotation and the type actually written refer to different
		// extensions.
		return dsifcFactory.getAuthoringServices(context)
				.createIfcExtension(context, rootId, postData, "IfcPset_SanitaryTerminalTypeUrinal", "dsifc:IfcPset_SanitaryTerminalTypeUrinal");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeUrinal", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SanitaryTerminalTypeUrinal extension on an item ",
		description = "Deletes IfcPset_SanitaryTerminalTypeUrinalIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SanitaryTerminalTypeUrinal"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeUrinal(@context Context context,
			@rootID String rootId) throws Exception {

		// The result of deleteIfcExtension is returned as an ENOXJsonObjectBuilder, unlike create,
		// which returns a String. Any exception from the service goes straight to the caller, as
		// the throws clause declares.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SanitaryTerminalTypeUrinal");
	}

	/**
	 * This has the same shape as the other CREATE methods. Only the property set name differs, and
	 * it appears four times: in extensionType, tag, and both name arguments of the call.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeWashHandBasin", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SanitaryTerminalTypeWashHandBasin extension on an item ",
		description = "Adds IfcPset_SanitaryTerminalTypeWashHandBasinIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SanitaryTerminalTypeWashHandBasin"
    )
	public static String createIfcPset_SanitaryTerminalTypeWashHandBasin(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		// The services are fetched from the factory on every call with the current Context, so
		// nothing is cached between requests in this class.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SanitaryTerminalTypeWashHandBasin", "dsifc:IfcPset_SanitaryTerminalTypeWashHandBasin");
	}

	/**
	 * This is the DELETE counterpart of the method above. It has an EMPTY body template, so the
	 * only input is the item identified by rootId.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeWashHandBasin", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SanitaryTerminalTypeWashHandBasin extension on an item ",
		description = "Deletes IfcPset_SanitaryTerminalTypeWashHandBasinIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SanitaryTerminalTypeWashHandBasin"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeWashHandBasin(@context Context context,
			@rootID String rootId) throws Exception {

		// The bare property set name here must match the one used when the extension was created,
		// or a different extension is addressed.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SanitaryTerminalTypeWashHandBasin");
	}

	/**
	 * CREATE for IfcPset_SensorTypeCO2Sensor follows the same pattern. Keep the prefixed name in
	 * the call identical to extensionType.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeCO2Sensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SensorTypeCO2Sensor extension on an item ",
		description = "Adds IfcPset_SensorTypeCO2SensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SensorTypeCO2Sensor"
    )
	public static String createIfcPset_SensorTypeCO2Sensor(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		// The second name argument is the prefixed form and must equal the extensionType on this
		// method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SensorTypeCO2Sensor", "dsifc:IfcPset_SensorTypeCO2Sensor");
	}

	/**
	 * DELETE for IfcPset_SensorTypeCO2Sensor takes no request body.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeCO2Sensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SensorTypeCO2Sensor extension on an item ",
		description = "Deletes IfcPset_SensorTypeCO2SensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SensorTypeCO2Sensor"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeCO2Sensor(@context Context context,
			@rootID String rootId) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SensorTypeCO2Sensor");
	}


	/**
	 * CREATE for IfcPset_SensorTypeCommon uses the shared post body example.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SensorTypeCommon extension on an item ",
		description = "Adds IfcPset_SensorTypeCommonIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SensorTypeCommon"
    )
	public static String createIfcPset_SensorTypeCommon(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		// The bare and prefixed names must stay in step with the annotations above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SensorTypeCommon", "dsifc:IfcPset_SensorTypeCommon");
	}

	/**
	 * DELETE for IfcPset_SensorTypeCommon removes the extension from the item given by rootId.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SensorTypeCommon extension on an item ",
		description = "Deletes IfcPset_SensorTypeCommonIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SensorTypeCommon"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeCommon(@context Context context,
			@rootID String rootId) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SensorTypeCommon");
	}


	/**
	 * CREATE for IfcPset_SensorTypeConductanceSensor forwards postData unchanged.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeConductanceSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SensorTypeConductanceSensor extension on an item ",
		description = "Adds IfcPset_SensorTypeConductanceSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SensorTypeConductanceSensor"
    )
	public static String createIfcPset_SensorTypeConductanceSensor(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SensorTypeConductanceSensor", "dsifc:IfcPset_SensorTypeConductanceSensor");
	}

	/**
	 * DELETE for IfcPset_SensorTypeConductanceSensor takes no request body.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeConductanceSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SensorTypeConductanceSensor extension on an item ",
		description = "Deletes IfcPset_SensorTypeConductanceSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SensorTypeConductanceSensor"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeConductanceSensor(@context Context context,
			@rootID String rootId) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SensorTypeConductanceSensor");
	}


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeContactSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SensorTypeContactSensor extension on an item ",
		description = "Adds IfcPset_SensorTypeContactSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SensorTypeContactSensor"
    )
	public static String createIfcPset_SensorTypeContactSensor(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SensorTypeContactSensor", "dsifc:IfcPset_SensorTypeContactSensor");
	}

	/**
	 * DELETE for IfcPset_SensorTypeContactSensor takes no request body.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeContactSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SensorTypeContactSensor extension on an item ",
		description = "Deletes IfcPset_SensorTypeContactSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SensorTypeContactSensor"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeContactSensor(@context Context context,
			@rootID String rootId) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SensorTypeContactSensor");
	}


	/**
	 * CREATE for IfcPset_SensorTypeFireSensor follows the same four-name pattern.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeFireSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SensorTypeFireSensor extension on an item ",
		description = "Adds IfcPset_SensorTypeFireSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SensorTypeFireSensor"
    )
	public static String createIfcPset_SensorTypeFireSensor(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SensorTypeFireSensor", "dsifc:IfcPset_SensorTypeFireSensor");
	}

	/**
	 * DELETE for IfcPset_SensorTypeFireSensor takes no request body.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeFireSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SensorTypeFireSensor extension on an item ",
		description = "Deletes IfcPset_SensorTypeFireSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SensorTypeFireSensor"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeFireSensor(@context Context context,
			@rootID String rootId) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SensorTypeFireSensor");
	}


	/**
	 * CREATE for IfcPset_SensorTypeFlowSensor forwards postData unchanged.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeFlowSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SensorTypeFlowSensor extension on an item ",
		description = "Adds IfcPset_SensorTypeFlowSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SensorTypeFlowSensor"
    )
	public static String createIfcPset_SensorTypeFlowSensor(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SensorTypeFlowSensor", "dsifc:IfcPset_SensorTypeFlowSensor");
	}

	/**
	 * DELETE for IfcPset_SensorTypeFlowSensor takes no request body.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeFlowSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SensorTypeFlowSensor extension on an item ",
		description = "Deletes IfcPset_SensorTypeFlowSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SensorTypeFlowSensor"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeFlowSensor(@context Context context,
			@rootID String rootId) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
 				rootId, "IfcPset_SensorTypeFlowSensor");
	}

	/**
	 * CREATE for IfcPset_SensorTypeFrostSensor follows the same four-name pattern.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeFrostSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SensorTypeFrostSensor extension on an item ",
		description = "Adds IfcPset_SensorTypeFrostSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SensorTypeFrostSensor"
    )
	public static String createIfcPset_SensorTypeFrostSensor(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SensorTypeFrostSensor", "dsifc:IfcPset_SensorTypeFrostSensor");
	}

	/**
	 * DELETE for IfcPset_SensorTypeFrostSensor takes no request body.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeFrostSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SensorTypeFrostSensor extension on an item ",
		description = "Deletes IfcPset_SensorTypeFrostSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SensorTypeFrostSensor"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeFrostSensor(@context Context context,
			@rootID String rootId) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SensorTypeFrostSensor");
	}


	/**
	 * CREATE for IfcPset_SensorTypeGasSensor forwards postData unchanged.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeGasSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Adds IfcPset_SensorTypeGasSensor extension on an item ",
		description = "Adds IfcPset_SensorTypeGasSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
		response= "default", 
		tag= "dsifc:IfcPset_SensorTypeGasSensor"
    )
	public static String createIfcPset_SensorTypeGasSensor(@context Context context,
			@rootID String rootId, JsonObject postData) throws Exception {

		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,
				rootId, postData, "IfcPset_SensorTypeGasSensor", "dsifc:IfcPset_SensorTypeGasSensor");
	}

	/**
	 * DELETE for IfcPset_SensorTypeGasSensor takes no request body.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeGasSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
		exposition = ENOXCommonConstants.Visibility.PUBLIC, 
		summary = "Deletes IfcPset_SensorTypeGasSensor extension on an item ",
		description = "Deletes IfcPset_SensorTypeGasSensorIfcSite extension on an item",
		bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
		response= "default",
		tag= "dsifc:IfcPset_SensorTypeGasSensor"
    )
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeGasSensor(@context Context context,
			@rootID String rootId) throws Exception {

		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,
				rootId, "IfcPset_SensorTypeGasSensor");
	}

}
