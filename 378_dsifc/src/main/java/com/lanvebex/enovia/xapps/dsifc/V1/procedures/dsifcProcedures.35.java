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
 * Every public method here is a thin REST procedure that hands the work to the authoring services
 * from dsifcFactory. For each IFC class there is one CREATE procedure and one DELETE procedure.
 * Each procedure holds the same class name in four places: the extension annotation, the OpenAPI
 * tag, the method name and the string arguments of its call. Adding or renaming a class means
 * keeping all four in step, and the create and delete pair must match each other. The class holds
 * no state, so each call stands alone and gets its services from the Context it was given.
 */
public class dsifcProcedures {


	/*****************************************************************************************************************
	 * IfcFlowFitting
	 * @throws Exception 
	 *******************************************************************************************************************/

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcFlowFitting", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcFlowFitting extension on an item ",
			description="Adds IfcFlowFittingIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcFlowFitting")
	public static String createIfcFlowFitting(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The create call takes the class in two forms: the bare IFC name, then the same name with
		// the "dsifc:" prefix. The prefixed form must equal the extensionType in this method's
		// extension annotation. If the two drift apart, the procedure is registered under one type
		// but writes another. The object the extension goes on is the one that rootID binds to
		// objectId. The request body passes through unchanged, so its fields are checked only by
		// the authoring service. Whatever that service throws, including for an object that does
		// not exist or already carries the extension, reaches the caller through the declared
		// Exception.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcFlowFitting",
				"dsifc:IfcFlowFitting");

	}

	/**
	 * The DELETE procedure for IfcFlowFitting keeps the same csrf and defaultParam annotations as
	 * its create twin. Its extensionType and tag must stay identical to those on
	 * createIfcFlowFitting so that the OpenAPI output lists both under one tag.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcFlowFitting", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcFlowFitting extension on an item ",
			description="Deletes IfcFlowFittingIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcFlowFitting")
	public static ENOXJsonObjectBuilder deleteIfcFlowFitting(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Delete passes only the bare class name, never the "dsifc:" form that create uses.
		// Whatever the service does here, the same bare name must appear in the create call for
		// this class, or the delete will not target the extension the create made. No body is
		// read, which matches the EMPTY body template in the OpenAPI annotation. The builder is
		// returned as the service produced it. Delete returns a JSON builder while create returns
		// a String, so the two responses are serialised differently and are not interchangeable.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcFlowFitting");
	}


	/*****************************************************************************************************************
	 * IfcFlowMeter
	 * @throws Exception 
	 *******************************************************************************************************************/

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcFlowMeter", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcFlowMeter extension on an item ",
			description="Adds IfcFlowMeterIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcFlowMeter")
	public static String createIfcFlowMeter(
			@context
			Context context,
			 @rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcFlowMeter create call gives the bare and "dsifc:" prefixed names. The prefixed
		// one must match the extensionType "dsifc:IfcFlowMeter" above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcFlowMeter",
				"dsifc:IfcFlowMeter");

	}

	/**
	 * The delete twin of createIfcFlowMeter. Its extensionType and tag must stay equal to those on
	 * the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcFlowMeter", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcFlowMeter extension on an item ",
			description="Deletes IfcFlowMeterIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcFlowMeter")
	public static ENOXJsonObjectBuilder deleteIfcFlowMeter(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcFlowMeter", the same as the first name in the create call.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcFlowMeter");
	}



	/*****************************************************************************************************************
	 * IfcFlowSegment
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcFlowSegment", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcFlowSegment extension on an item ",
			description="Adds IfcFlowSegmentIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcFlowSegment")
	public static String createIfcFlowSegment(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcFlowSegment create call gives the bare and prefixed names. The prefixed one must
		// match the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcFlowSegment",
				"dsifc:IfcFlowSegment");

	}

	/**
	 * The delete twin of createIfcFlowSegment. Its extensionType and tag must stay equal to those
	 * on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcFlowSegment", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcFlowSegment extension on an item ",
			description="Deletes IfcFlowSegmentIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcFlowSegment")
	public static ENOXJsonObjectBuilder deleteIfcFlowSegment(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcFlowSegment", matching createIfcFlowSegment.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcFlowSegment");
	}

	/*****************************************************************************************************************
	 * IfcFlowTerminal
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcFlowTerminal", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcFlowTerminal extension on an item ",
			description="Adds IfcFlowTerminalIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcFlowTerminal")
	public static String createIfcFlowTerminal(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcFlowTerminal create call gives the bare and prefixed names. The prefixed one must
		// match the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcFlowTerminal",
				"dsifc:IfcFlowTerminal");

	}

	/**
	 * The delete twin of createIfcFlowTerminal. Its extensionType and tag must stay equal to those
	 * on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcFlowTerminal", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcFlowTerminal extension on an item ",
			description="Deletes IfcFlowTerminalIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcFlowTerminal")
	public static ENOXJsonObjectBuilder deleteIfcFlowTerminal(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcFlowTerminal", matching createIfcFlowTerminal.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcFlowTerminal");
	}



	/*****************************************************************************************************************
	 * IfcHeatExchanger
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcHeatExchanger", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcHeatExchanger extension on an item ",
			description="Adds IfcHeatExchangerIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcHeatExchanger")

	public static String createIfcHeatExchanger(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcHeatExchanger create call gives the bare and prefixed names. The prefixed one
		// must match the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcHeatExchanger",
				"dsifc:IfcHeatExchanger");

	}

	/**
	 * The delete twin of createIfcHeatExchanger. Its extensionType and tag must stay equal to
	 * those on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcHeatExchanger", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcHeatExchanger extension on an item ",
			description="Deletes IfcHeatExchangerIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcHeatExchanger")
	public static ENOXJsonObjectBuilder deleteIfcHeatExchanger(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcHeatExchanger", matching createIfcHeatExchanger.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcHeatExchanger");
	}


	/*****************************************************************************************************************
	 * IfcHumidifier
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcHumidifier", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcHumidifier extension on an item ",
			description="Adds IfcHumidifierIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcHumidifier")
	public static String createIfcHumidifier(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcHumidifier create call gives the bare and prefixed names. The prefixed one must
		// match the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcHumidifier",
				"dsifc:IfcHumidifier");

	}

	/**
	 * The delete twin of createIfcHumidifier. Its extensionType and tag must stay equal to those
	 * on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcHumidifier", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcHumidifier extension on an item ",
			description="Deletes IfcHumidifierIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcHumidifier")
	public static ENOXJsonObjectBuilder deleteIfcHumidifier(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcHumidifier", matching createIfcHumidifier.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcHumidifier");
	}



	/*****************************************************************************************************************
	 * IfcInterceptor
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcInterceptor", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcInterceptor extension on an item ",
			description="Adds IfcInterceptorIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcInterceptor")
	public static String createIfcInterceptor(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcInterceptor create call gives the bare and prefixed names. The prefixed one must
		// match the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcInterceptor",
				"dsifc:IfcInterceptor");

	}

	/**
	 * The delete twin of createIfcInterceptor. Its extensionType and tag must stay equal to those
	 * on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcInterceptor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcInterceptor extension on an item ",
			description="Deletes IfcInterceptorIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcInterceptor")
	public static ENOXJsonObjectBuilder deleteIfcInterceptor(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcInterceptor", matching createIfcInterceptor.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcInterceptor");
	}



	/*****************************************************************************************************************
	 * IfcJunctionBox
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcJunctionBox", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcJunctionBox extension on an item ",
			description="Adds IfcJunctionBoxIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcJunctionBox")
	public static String createIfcJunctionBox(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcJunctionBox create call gives the bare and prefixed names. The prefixed one must
		// match the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcJunctionBox",
				"dsifc:IfcJunctionBox");

	}

	/**
	 * The delete twin of createIfcJunctionBox. Its extensionType and tag must stay equal to those
	 * on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcJunctionBox", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcJunctionBox extension on an item ",
			description="Deletes IfcJunctionBoxIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcJunctionBox")
	public static ENOXJsonObjectBuilder deleteIfcJunctionBox(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcJunctionBox", matching createIfcJunctionBox.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcJunctionBox");
	}



	/*****************************************************************************************************************
	 * IfcLamp
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcLamp", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcLamp extension on an item ",
			description="Adds IfcLampIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcLamp")
	public static String createIfcLamp(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcLamp create call gives the bare and prefixed names. The prefixed one must match
		// the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcLamp",
				"dsifc:IfcLamp");

	}

	/**
	 * The delete twin of createIfcLamp. Its extensionType and tag must stay equal to those on the
	 * create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcLamp", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcLamp extension on an item ",
			description="Deletes IfcLampIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcLamp")
	public static ENOXJsonObjectBuilder deleteIfcLamp(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcLamp", matching createIfcLamp.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcLamp");
	}



	/*****************************************************************************************************************
	 * IfcLightFixture
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcLightFixture", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcLightFixture extension on an item ",
			description="Adds IfcLightFixtureIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcLightFixture")
	public static String createIfcLightFixture(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcLightFixture create call gives the bare and prefixed names. The prefixed one must
		// match the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcLightFixture",
				"dsifc:IfcLightFixture");

	}

	/**
	 * The delete twin of createIfcLightFixture. Its extensionType and tag must stay equal to those
	 * on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcLightFixture", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcLightFixture extension on an item ",
			description="Deletes IfcLightFixtureIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcLightFixture")
	public static ENOXJsonObjectBuilder deleteIfcLightFixture(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcLightFixture", matching createIfcLightFixture.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcLightFixture");
	}




	/*****************************************************************************************************************
	 * IfcMedicalDevice
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcMedicalDevice", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcMedicalDevice extension on an item ",
			description="Adds IfcMedicalDeviceIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcMedicalDevice")
	public static String createIfcMedicalDevice(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// The IfcMedicalDevice create call gives the bare and prefixed names. The prefixed one
		// must match the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcMedicalDevice",
				"dsifc:IfcMedicalDevice");

	}

	/**
	 * The delete twin of createIfcMedicalDevice. Its extensionType and tag must stay equal to
	 * those on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcMedicalDevice", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcMedicalDevice extension on an item ",
			description="Deletes IfcMedicalDeviceIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcMedicalDevice")
	public static ENOXJsonObjectBuilder deleteIfcMedicalDevice(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcMedicalDevice", matching createIfcMedicalDevice.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				 context, 
				 objectId,
				 "IfcMedicalDevice");
	}



	/*****************************************************************************************************************
	 * IfcMobileTelecommunicationsAppliance
	 * @throws Exception 
	 *******************************************************************************************************************/


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcMobileTelecommunicationsAppliance", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Adds IfcMobileTelecommunicationsAppliance extension on an item ",
			description="Adds IfcMobileTelecommunicationsApplianceIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default", tag="dsifc:IfcMobileTelecommunicationsAppliance")
	public static String createIfcMobileTelecommunicationsAppliance(
			@context
			Context context,
			@rootID
			String objectId,
			JsonObject body
			) throws Exception {

		// This is the longest class name in the file. Both forms must still be spelled identically
		// to the annotation, with the prefix added only to the second.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(
				context, 
				objectId, 
				body,
				"IfcMobileTelecommunicationsAppliance",
				"dsifc:IfcMobileTelecommunicationsAppliance");

	}

	/**
	 * The delete twin of createIfcMobileTelecommunicationsAppliance. Its extensionType and tag
	 * must stay equal to those on the create method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension (extensionType = "dsifc:IfcMobileTelecommunicationsAppliance", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure (exposition=ENOXCommonConstants.Visibility.PUBLIC, summary="Deletes IfcMobileTelecommunicationsAppliance extension on an item ",
			description="Deletes IfcMobileTelecommunicationsApplianceIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default", tag="dsifc:IfcMobileTelecommunicationsAppliance")
	public static ENOXJsonObjectBuilder deleteIfcMobileTelecommunicationsAppliance(
			@context
			Context context,
			@rootID
			String objectId
			) throws Exception{

		// Pass the bare name "IfcMobileTelecommunicationsAppliance", matching the first name in
		// the create call.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(
				context, 
				objectId,
				"IfcMobileTelecommunicationsAppliance");
	}



}
