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
 * Procedures that add and delete IfcPset property set extensions on an item.
 */
public class dsifcProcedures {

	/*
	 * ********************************* IfcPset_FlowMeterTypeGasMeter***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_FlowMeterTypeGasMeter", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_FlowMeterTypeGasMeter extension on an item ",
	description = "Adds IfcPset_FlowMeterTypeGasMeterIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_FlowMeterTypeGasMeter")
	public static String createIfcPset_FlowMeterTypeGasMeter(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The first string is the bare property set name and the second is the same name with the
		// "dsifc:" prefix, matching the extensionType in the @extension annotation above. Both
		// must change together with the annotation. If they differ, this procedure is registered
		// under one type but writes another.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_FlowMeterTypeGasMeter","dsifc:IfcPset_FlowMeterTypeGasMeter");
	}
	
	/**
	 * The delete procedure declares the same extensionType as its create counterpart, with
	 * operation DELETE. Its body template is EMPTY, so it takes no JsonObject, only the context
	 * and root id.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_FlowMeterTypeGasMeter", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_FlowMeterTypeGasMeter extension on an item ",
	description = "Deletes IfcPset_FlowMeterTypeGasMeterIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_FlowMeterTypeGasMeter")
	public static ENOXJsonObjectBuilder deleteIfcPset_FlowMeterTypeGasMeter(@context Context context, @rootID String rootId) throws Exception {
		// Delete gets only the bare name, without the "dsifc:" prefix that create also receives.
		// Keep this name identical to the first name string in the matching create call, or delete
		// will target a different extension than create added.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_FlowMeterTypeGasMeter");
	}
	

	/*
	 * ********************************* IfcPset_FlowMeterTypeOilMeter***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_FlowMeterTypeOilMeter", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_FlowMeterTypeOilMeter extension on an item ",
	description = "Adds IfcPset_FlowMeterTypeOilMeterIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_FlowMeterTypeOilMeter")
	public static String createIfcPset_FlowMeterTypeOilMeter(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// Same pattern as the gas meter pair: the bare name, then the "dsifc:" prefixed name, and
		// both agree with this method's @extension type.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_FlowMeterTypeOilMeter","dsifc:IfcPset_FlowMeterTypeOilMeter");
	}
	
	/**
	 * Delete counterpart for IfcPset_FlowMeterTypeOilMeter. It shares the tag with the create
	 * procedure, so both are grouped together in the OpenAPI output.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_FlowMeterTypeOilMeter", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_FlowMeterTypeOilMeter extension on an item ",
	description = "Deletes IfcPset_FlowMeterTypeOilMeterIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_FlowMeterTypeOilMeter")
	public static ENOXJsonObjectBuilder deleteIfcPset_FlowMeterTypeOilMeter(@context Context context, @rootID String rootId) throws Exception {
		// The bare name here must equal the first name string passed by
		// createIfcPset_FlowMeterTypeOilMeter.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_FlowMeterTypeOilMeter");
	}	

	/*
	 * ********************************* IfcPset_FlowMeterTypeWaterMeter***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_FlowMeterTypeWaterMeter", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_FlowMeterTypeWaterMeter extension on an item ",
	description = "Adds IfcPset_FlowMeterTypeWaterMeterIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_FlowMeterTypeWaterMeter")
	public static String createIfcPset_FlowMeterTypeWaterMeter(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must stay in step with the @extension type
		// "dsifc:IfcPset_FlowMeterTypeWaterMeter".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_FlowMeterTypeWaterMeter","dsifc:IfcPset_FlowMeterTypeWaterMeter");
	}
	
	/**
	 * Delete counterpart for IfcPset_FlowMeterTypeWaterMeter. It takes no body, matching
	 * BodyTemplate.EMPTY.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_FlowMeterTypeWaterMeter", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_FlowMeterTypeWaterMeter extension on an item ",
	description = "Deletes IfcPset_FlowMeterTypeWaterMeterIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_FlowMeterTypeWaterMeter")
	public static ENOXJsonObjectBuilder deleteIfcPset_FlowMeterTypeWaterMeter(@context Context context, @rootID String rootId) throws Exception {
		// Uses the bare name only. It has to match the first name string used on create.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_FlowMeterTypeWaterMeter");
	}	

	/*
	 * ********************************* IfcPset_HeatExchangerTypeCommon***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_HeatExchangerTypeCommon", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_HeatExchangerTypeCommon extension on an item ",
	description = "Adds IfcPset_HeatExchangerTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_HeatExchangerTypeCommon")
	public static String createIfcPset_HeatExchangerTypeCommon(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must agree with the @extension type
		// "dsifc:IfcPset_HeatExchangerTypeCommon".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_HeatExchangerTypeCommon","dsifc:IfcPset_HeatExchangerTypeCommon");
	}
	
	/**
	 * Delete counterpart for IfcPset_HeatExchangerTypeCommon. It has the same extensionType and
	 * tag as create, with operation DELETE.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_HeatExchangerTypeCommon", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_HeatExchangerTypeCommon extension on an item ",
	description = "Deletes IfcPset_HeatExchangerTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_HeatExchangerTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_HeatExchangerTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must equal the first name string in createIfcPset_HeatExchangerTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_HeatExchangerTypeCommon");
	}	

	/*
	 * ********************************* IfcPset_HeatExchangerTypePlate***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_HeatExchangerTypePlate", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_HeatExchangerTypePlate extension on an item ",
	description = "Adds IfcPset_HeatExchangerTypePlateIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_HeatExchangerTypePlate")
	public static String createIfcPset_HeatExchangerTypePlate(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must agree with the @extension type
		// "dsifc:IfcPset_HeatExchangerTypePlate".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_HeatExchangerTypePlate","dsifc:IfcPset_HeatExchangerTypePlate");
	}
	
	/**
	 * Delete counterpart for IfcPset_HeatExchangerTypePlate. It takes no request body.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_HeatExchangerTypePlate", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_HeatExchangerTypePlate extension on an item ",
	description = "Deletes IfcPset_HeatExchangerTypePlateIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_HeatExchangerTypePlate")
	public static ENOXJsonObjectBuilder deleteIfcPset_HeatExchangerTypePlate(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must equal the first name string in createIfcPset_HeatExchangerTypePlate.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_HeatExchangerTypePlate");
	}

	/*
	 * ********************************* IfcPset_HumidifierTypeCommon***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_HumidifierTypeCommon", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_HumidifierTypeCommon extension on an item ",
	description = "Adds IfcPset_HumidifierTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_HumidifierTypeCommon")
	public static String createIfcPset_HumidifierTypeCommon(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must agree with the @extension type
		// "dsifc:IfcPset_HumidifierTypeCommon".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_HumidifierTypeCommon","dsifc:IfcPset_HumidifierTypeCommon");
	}
	
	/**
	 * Delete counterpart for IfcPset_HumidifierTypeCommon. It has the same extensionType and tag
	 * as create.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_HumidifierTypeCommon", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_HumidifierTypeCommon extension on an item ",
	description = "Deletes IfcPset_HumidifierTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_HumidifierTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_HumidifierTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must equal the first name string in createIfcPset_HumidifierTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_HumidifierTypeCommon");
	}

	/*
	 * ********************************* IfcPset_InterceptorTypeCommon***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_InterceptorTypeCommon", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_InterceptorTypeCommon extension on an item ",
	description = "Adds IfcPset_InterceptorTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_InterceptorTypeCommon")
	public static String createIfcPset_InterceptorTypeCommon(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must agree with the @extension type
		// "dsifc:IfcPset_InterceptorTypeCommon".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_InterceptorTypeCommon","dsifc:IfcPset_InterceptorTypeCommon");
	}
	
	/**
	 * Delete counterpart for IfcPset_InterceptorTypeCommon. It takes no request body.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_InterceptorTypeCommon", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_InterceptorTypeCommon extension on an item ",
	description = "Deletes IfcPset_InterceptorTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_InterceptorTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_InterceptorTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must equal the first name string in createIfcPset_InterceptorTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_InterceptorTypeCommon");
	}

	/*
	 * ********************************* IfcPset_JunctionBoxTypeCommon***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_JunctionBoxTypeCommon", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_JunctionBoxTypeCommon extension on an item ",
	description = "Adds IfcPset_JunctionBoxTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_JunctionBoxTypeCommon")
	public static String createIfcPset_JunctionBoxTypeCommon(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must agree with the @extension type
		// "dsifc:IfcPset_JunctionBoxTypeCommon".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_JunctionBoxTypeCommon","dsifc:IfcPset_JunctionBoxTypeCommon");
	}
	
	/**
	 * Delete counterpart for IfcPset_JunctionBoxTypeCommon. It has the same extensionType and tag
	 * as create.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_JunctionBoxTypeCommon", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_JunctionBoxTypeCommon extension on an item ",
	description = "Deletes IfcPset_JunctionBoxTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_JunctionBoxTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_JunctionBoxTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must equal the first name string in createIfcPset_JunctionBoxTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_JunctionBoxTypeCommon");
	}

	/*
	 * ********************************* IfcPset_LampTypeCommon***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_LampTypeCommon", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_LampTypeCommon extension on an item ",
	description = "Adds IfcPset_LampTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_LampTypeCommon")
	public static String createIfcPset_LampTypeCommon(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must agree with the @extension type
		// "dsifc:IfcPset_LampTypeCommon".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_LampTypeCommon","dsifc:IfcPset_LampTypeCommon");
	}
	
	/**
	 * Delete counterpart for IfcPset_LampTypeCommon. It takes no request body.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_LampTypeCommon", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_LampTypeCommon extension on an item ",
	description = "Deletes IfcPset_LampTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_LampTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_LampTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must equal the first name string in createIfcPset_LampTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_LampTypeCommon");
	}

	/*
	 * ********************************* IfcPset_LightFixtureTypeCommon***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_LightFixtureTypeCommon", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_LightFixtureTypeCommon extension on an item ",
	description = "Adds IfcPset_LightFixtureTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_LightFixtureTypeCommon")
	public static String createIfcPset_LightFixtureTypeCommon(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must agree with the @extension type
		// "dsifc:IfcPset_LightFixtureTypeCommon".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_LightFixtureTypeCommon","dsifc:IfcPset_LightFixtureTypeCommon");
	}
	
	/**
	 * Delete counterpart for IfcPset_LightFixtureTypeCommon. It has the same extensionType and tag
	 * as create.
	 */
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_LightFixtureTypeCommon", operation = ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_LightFixtureTypeCommon extension on an item ",
	description = "Deletes IfcPset_LightFixtureTypeCommonIfcSite extension on an item",
	bodyTemplate = BodyTemplate.EMPTY, 
	response = "default", tag = "dsifc:IfcPset_LightFixtureTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_LightFixtureTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must equal the first name string in createIfcPset_LightFixtureTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_LightFixtureTypeCommon");
	}

	/*
	 * ********************************* IfcPset_LightFixtureTypeSecurityLighting***********************
	*/
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_LightFixtureTypeSecurityLighting", operation = ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_LightFixtureTypeSecurityLighting extension on an item ",
	description = "Adds IfcPset_LightFixtureTypeSecurityLightingIfcSite extension on an item",
	bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response = "default", tag = "dsifc:IfcPset_LightFixtureTypeSecurityLighting")
	public static String createIfcPset_LightFixtureTypeSecurityLighting(@context Context context, @rootID String rootId, JsonObject json) throws Exception {	
		// The bare and prefixed names must agree with the @extension type
		// "dsifc:IfcPset_LightFixtureTypeSecurityLighting". Each call fetches the authoring
		// services from the factory using this request's context, so nothing is held between
		// calls.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, json,"IfcPset_LightFixtureTypeSecurityLighting","dsifc:IfcPset_LightFixtureTypeSecurityLighting");
	}
	
}
