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
 * Create and delete procedures for the IFC property-set extensions on an item.
 */
public class dsifcProcedures {

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeRadiationSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SensorTypeRadiationSensor extension on an item ", description = "Deletes IfcPset_SensorTypeRadiationSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SensorTypeRadiationSensor")
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeRadiationSensor(@context Context context, @rootID String id) throws Exception{
		// Delete takes only the bare name, without the "dsifc:" prefix, while create also takes
		// the prefixed form. If the name is renamed, change it here and in the annotations
		// together, so the DELETE route for "dsifc:IfcPset_SensorTypeRadiationSensor" still
		// removes that same extension. No request body is read, which matches bodyTemplate EMPTY.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SensorTypeRadiationSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeRadioactivitySensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SensorTypeRadioactivitySensor extension on an item ", description = "Adds IfcPset_SensorTypeRadioactivitySensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SensorTypeRadioactivitySensor")
	public static String createIfcPset_SensorTypeRadioactivitySensor(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// Create passes the extension name twice: the bare name, and the same name with the
		// "dsifc:" prefix that the @extension annotation declares. Both strings must stay in step
		// with extensionType above, or the procedure registered for this type would write a
		// different extension than the one it is routed for. The request body is handed on
		// unchanged; checking its fields is left to createIfcExtension.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SensorTypeRadioactivitySensor",  "dsifc:IfcPset_SensorTypeRadioactivitySensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeRadioactivitySensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SensorTypeRadioactivitySensor extension on an item ", description = "Deletes IfcPset_SensorTypeRadioactivitySensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SensorTypeRadioactivitySensor")
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeRadioactivitySensor(@context Context context, @rootID String id) throws Exception{
		// This pairs with the create procedure above. The string passed here must equal the bare
		// name used at creation, or the delete would target a different extension from the one
		// that was added.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SensorTypeRadioactivitySensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeSmokeSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SensorTypeSmokeSensor extension on an item ", description = "Adds IfcPset_SensorTypeSmokeSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SensorTypeSmokeSensor")
	public static String createIfcPset_SensorTypeSmokeSensor(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// Every procedure asks dsifcFactory for a fresh authoring-services instance from the
		// caller's context, so the work runs under that context's session and rights. Nothing is
		// cached in this class, which keeps it free of state. The bare and prefixed names must
		// equal the annotation's extensionType, "dsifc:IfcPset_SensorTypeSmokeSensor".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SensorTypeSmokeSensor",  "dsifc:IfcPset_SensorTypeSmokeSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeSmokeSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SensorTypeSmokeSensor extension on an item ", description = "Deletes IfcPset_SensorTypeSmokeSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SensorTypeSmokeSensor")
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeSmokeSensor(@context Context context, @rootID String id) throws Exception{
		// The bare name must match the one used when creating IfcPset_SensorTypeSmokeSensor. Any
		// exception from the services propagates to the caller, because this method declares
		// throws Exception and catches nothing.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SensorTypeSmokeSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeSoundSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SensorTypeSoundSensor extension on an item ", description = "Adds IfcPset_SensorTypeSoundSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SensorTypeSoundSensor")
	public static String createIfcPset_SensorTypeSoundSensor(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// The return value is the String produced by createIfcExtension, passed back as is. The
		// delete procedures return an ENOXJsonObjectBuilder instead, so the two operations do not
		// share a response type.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SensorTypeSoundSensor",  "dsifc:IfcPset_SensorTypeSoundSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeSoundSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SensorTypeSoundSensor extension on an item ", description = "Deletes IfcPset_SensorTypeSoundSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SensorTypeSoundSensor")
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeSoundSensor(@context Context context, @rootID String id) throws Exception{
		// This removes IfcPset_SensorTypeSoundSensor from the item given by the @rootID id, using
		// the bare name that its create passes.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SensorTypeSoundSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeTemperatureSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SensorTypeTemperatureSensor extension on an item ", description = "Adds IfcPset_SensorTypeTemperatureSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SensorTypeTemperatureSensor")
	public static String createIfcPset_SensorTypeTemperatureSensor(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// The prefixed second argument repeats the annotation's extensionType,
		// "dsifc:IfcPset_SensorTypeTemperatureSensor". Keep the two strings identical.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SensorTypeTemperatureSensor",  "dsifc:IfcPset_SensorTypeTemperatureSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeTemperatureSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SensorTypeTemperatureSensor extension on an item ", description = "Deletes IfcPset_SensorTypeTemperatureSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SensorTypeTemperatureSensor")
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeTemperatureSensor(@context Context context, @rootID String id) throws Exception{
		// The bare name here must match the one in the create for
		// IfcPset_SensorTypeTemperatureSensor above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SensorTypeTemperatureSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeWindSensor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SensorTypeWindSensor extension on an item ", description = "Adds IfcPset_SensorTypeWindSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SensorTypeWindSensor")
	public static String createIfcPset_SensorTypeWindSensor(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// The bare name and the "dsifc:"-prefixed name must both correspond to the @extension type
		// IfcPset_SensorTypeWindSensor.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SensorTypeWindSensor",  "dsifc:IfcPset_SensorTypeWindSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SensorTypeWindSensor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SensorTypeWindSensor extension on an item ", description = "Deletes IfcPset_SensorTypeWindSensorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SensorTypeWindSensor")
	public static ENOXJsonObjectBuilder deleteIfcPset_SensorTypeWindSensor(@context Context context, @rootID String id) throws Exception{
		// This deletes by the bare name only, which must be the same string that the wind-sensor
		// create uses.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SensorTypeWindSensor");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SolarDeviceTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SolarDeviceTypeCommon extension on an item ", description = "Adds IfcPset_SolarDeviceTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SolarDeviceTypeCommon")
	public static String createIfcPset_SolarDeviceTypeCommon(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// The solar-device extension follows the same two-name rule: the bare name plus the
		// "dsifc:"-prefixed name, which must match the annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SolarDeviceTypeCommon",  "dsifc:IfcPset_SolarDeviceTypeCommon");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SolarDeviceTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SolarDeviceTypeCommon extension on an item ", description = "Deletes IfcPset_SolarDeviceTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SolarDeviceTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_SolarDeviceTypeCommon(@context Context context, @rootID String id) throws Exception{
		// The bare name must match the create for IfcPset_SolarDeviceTypeCommon, so that each
		// added extension can be removed again.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SolarDeviceTypeCommon");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceHeaterTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SpaceHeaterTypeCommon extension on an item ", description = "Adds IfcPset_SpaceHeaterTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceHeaterTypeCommon")
	public static String createIfcPset_SpaceHeaterTypeCommon(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// The prefixed name must equal the extensionType in the @extension annotation for
		// IfcPset_SpaceHeaterTypeCommon.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SpaceHeaterTypeCommon",  "dsifc:IfcPset_SpaceHeaterTypeCommon");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceHeaterTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceHeaterTypeCommon extension on an item ", description = "Deletes IfcPset_SpaceHeaterTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceHeaterTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_SpaceHeaterTypeCommon(@context Context context, @rootID String id) throws Exception{
		// This removes the extension by the same bare name that its create procedure passes.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SpaceHeaterTypeCommon");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceHeaterTypeConvector", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SpaceHeaterTypeConvector extension on an item ", description = "Adds IfcPset_SpaceHeaterTypeConvectorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceHeaterTypeConvector")
	public static String createIfcPset_SpaceHeaterTypeConvector(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// The bare and prefixed names must both match "dsifc:IfcPset_SpaceHeaterTypeConvector"
		// from the annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SpaceHeaterTypeConvector",  "dsifc:IfcPset_SpaceHeaterTypeConvector");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceHeaterTypeConvector", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceHeaterTypeConvector extension on an item ", description = "Deletes IfcPset_SpaceHeaterTypeConvectorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceHeaterTypeConvector")
	public static ENOXJsonObjectBuilder deleteIfcPset_SpaceHeaterTypeConvector(@context Context context, @rootID String id) throws Exception{
		// The bare name must stay identical to the one used by the convector create above.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SpaceHeaterTypeConvector");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceHeaterTypeRadiator", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SpaceHeaterTypeRadiator extension on an item ", description = "Adds IfcPset_SpaceHeaterTypeRadiatorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceHeaterTypeRadiator")
	public static String createIfcPset_SpaceHeaterTypeRadiator(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// The prefixed name repeats the annotation's extensionType for
		// IfcPset_SpaceHeaterTypeRadiator. Keep the two in step.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_SpaceHeaterTypeRadiator",  "dsifc:IfcPset_SpaceHeaterTypeRadiator");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceHeaterTypeRadiator", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceHeaterTypeRadiator extension on an item ", description = "Deletes IfcPset_SpaceHeaterTypeRadiatorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceHeaterTypeRadiator")
	public static ENOXJsonObjectBuilder deleteIfcPset_SpaceHeaterTypeRadiator(@context Context context, @rootID String id) throws Exception{
		// This deletes by the bare name that the radiator create uses. A mismatch would leave that
		// extension impossible to remove through these procedures.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SpaceHeaterTypeRadiator");
	}

	// --------------------------------------------------------------------------------

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_StackTerminalTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_StackTerminalTypeCommon extension on an item ", description = "Adds IfcPset_StackTerminalTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_StackTerminalTypeCommon")
	public static String createIfcPset_StackTerminalTypeCommon(@context Context context, @rootID String id, JsonObject requestBody) throws Exception{
		// This is the last create in the file, and no matching delete follows it. Unlike the other
		// types, IfcPset_StackTerminalTypeCommon can be added through these procedures but not
		// removed through them. The bare and prefixed names here must still match the
		// extensionType in the annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, requestBody,  "IfcPset_StackTerminalTypeCommon",  "dsifc:IfcPset_StackTerminalTypeCommon");
	}

	// --------------------------------------------------------------------------------

}
