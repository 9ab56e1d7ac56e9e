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

// Procedures that create and delete IFC extensions on an item,
// each delegating to the authoring services of dsifcFactory.
public class dsifcProcedures {

	/**
	 * Every extension type has a create and delete pair, and each pair repeats one type string in
	 * four places: extensionType, tag, and the two name arguments. To add a type, copy a whole
	 * pair and change all four consistently. A pair is tied together only by the matching
	 * extensionType with operation CREATE or DELETE, not by the method names.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CableCarrierSegmentBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_CableCarrierSegmentBaseQuantities extension on an item ",
	        description="Adds IfcQto_CableCarrierSegmentBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_CableCarrierSegmentBaseQuantities",
	        response="default")
	public static String createIfcQto_CableCarrierSegmentBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// The create call passes the type twice: once bare and once with the "dsifc:" prefix. The
		// prefixed form must match the extensionType and tag in the annotations above, and the
		// bare form must match the name the delete procedure passes. Renaming only one of the
		// three leaves create and delete working on different names.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_CableCarrierSegmentBaseQuantities", "dsifc:IfcQto_CableCarrierSegmentBaseQuantities");
	}
	/**
	 * Delete declares bodyTemplate EMPTY and has no JsonObject parameter, so the request body is
	 * not read. It returns an ENOXJsonObjectBuilder, while create returns a String. Callers and
	 * the OpenAPI description therefore see different response shapes for the two operations on
	 * the same type.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CableCarrierSegmentBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_CableCarrierSegmentBaseQuantities extension on an item ",
	        description="Deletes IfcQto_CableCarrierSegmentBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_CableCarrierSegmentBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_CableCarrierSegmentBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// Delete takes only the bare name, with no "dsifc:" prefix and no body. It must stay the
		// same string as the bare name the matching create passes, or it will not address the
		// extension that create added. Any exception from the authoring services is thrown on to
		// the caller unchanged.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_CableCarrierSegmentBaseQuantities");
	}	
	/**
	 * Create declares bodyTemplate CUSTOM and names getPostBodyExample as its example source, so
	 * the posted JsonObject is documented by that method. The csrf annotation applies to both
	 * create and delete, since both change the item.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CableFittingBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_CableFittingBaseQuantities extension on an item ",
	        description="Adds IfcQto_CableFittingBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_CableFittingBaseQuantities",
	        response="default")
	public static String createIfcQto_CableFittingBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// The authoring services are fetched from the factory on every call with the request's
		// context. The same context is then passed to the service method as well. Both uses must
		// get the same context object.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_CableFittingBaseQuantities", "dsifc:IfcQto_CableFittingBaseQuantities");
	}
	/**
	 * The rootID annotation binds objectId to the item addressed by the request. That id is the
	 * only input delete uses to find the extension to remove.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CableFittingBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_CableFittingBaseQuantities extension on an item ",
	        description="Deletes IfcQto_CableFittingBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_CableFittingBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_CableFittingBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_CableFittingBaseQuantities. Otherwise delete would target a different
		// extension than the one create added.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_CableFittingBaseQuantities");
	}	
	/**
	 * As in every pair, CREATE and DELETE share one extensionType. Changing it on one method alone
	 * splits the pair.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CableSegmentBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_CableSegmentBaseQuantities extension on an item ",
	        description="Adds IfcQto_CableSegmentBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_CableSegmentBaseQuantities",
	        response="default")
	public static String createIfcQto_CableSegmentBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// The postBody reaches the service as received. This procedure performs no check on its
		// content, including a null or empty object.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_CableSegmentBaseQuantities", "dsifc:IfcQto_CableSegmentBaseQuantities");
	}
	/**
	 * Delete has no body parameter. Any body sent with the request is not passed to the service.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CableSegmentBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_CableSegmentBaseQuantities extension on an item ",
	        description="Deletes IfcQto_CableSegmentBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_CableSegmentBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_CableSegmentBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_CableSegmentBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_CableSegmentBaseQuantities");
	}	
	/**
	 * The public exposition applies to both methods of the pair, so both appear in the OpenAPI
	 * description under the same tag.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_ChillerBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_ChillerBaseQuantities extension on an item ",
	        description="Adds IfcQto_ChillerBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_ChillerBaseQuantities",
	        response="default")
	public static String createIfcQto_ChillerBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// The first name is the bare type and the second is the "dsifc:" form used in the
		// extension annotation. Keep both in step with that annotation.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_ChillerBaseQuantities", "dsifc:IfcQto_ChillerBaseQuantities");
	}
	/**
	 * The tag groups this delete with its create in the OpenAPI output. It must match the create's
	 * tag.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_ChillerBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_ChillerBaseQuantities extension on an item ",
	        description="Deletes IfcQto_ChillerBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_ChillerBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_ChillerBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_ChillerBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_ChillerBaseQuantities");
	}	
	/**
	 * This pair follows the same four-place rule for the type string as the pairs above.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CoilBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_CoilBaseQuantities extension on an item ",
	        description="Adds IfcQto_CoilBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_CoilBaseQuantities",
	        response="default")
	public static String createIfcQto_CoilBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// Both name arguments must stay in step with the CREATE annotation's extensionType for
		// IfcQto_CoilBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_CoilBaseQuantities", "dsifc:IfcQto_CoilBaseQuantities");
	}
	/**
	 * Delete returns the builder from the service as is. This procedure adds nothing to it.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CoilBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_CoilBaseQuantities extension on an item ",
	        description="Deletes IfcQto_CoilBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_CoilBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_CoilBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_CoilBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_CoilBaseQuantities");
	}	
	/**
	 * This type name is the longest in the class, and the same string must appear in all four
	 * places.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CommunicationsApplianceBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_CommunicationsApplianceBaseQuantities extension on an item ",
	        description="Adds IfcQto_CommunicationsApplianceBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_CommunicationsApplianceBaseQuantities",
	        response="default")
	public static String createIfcQto_CommunicationsApplianceBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// The prefixed name must equal extensionType and tag. The bare name must equal the one
		// passed by the matching delete.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_CommunicationsApplianceBaseQuantities", "dsifc:IfcQto_CommunicationsApplianceBaseQuantities");
	}
	/**
	 * The tag must match the create's tag to keep this pair grouped together.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CommunicationsApplianceBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_CommunicationsApplianceBaseQuantities extension on an item ",
	        description="Deletes IfcQto_CommunicationsApplianceBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_CommunicationsApplianceBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_CommunicationsApplianceBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_CommunicationsApplianceBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_CommunicationsApplianceBaseQuantities");
	}	
	/**
	 * This pair follows the same four-place rule for the type string.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CompressorBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_CompressorBaseQuantities extension on an item ",
	        description="Adds IfcQto_CompressorBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_CompressorBaseQuantities",
	        response="default")
	public static String createIfcQto_CompressorBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// Both name arguments must stay in step with the CREATE annotation's extensionType for
		// IfcQto_CompressorBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_CompressorBaseQuantities", "dsifc:IfcQto_CompressorBaseQuantities");
	}
	/**
	 * Delete passes only the bare type name.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CompressorBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_CompressorBaseQuantities extension on an item ",
	        description="Deletes IfcQto_CompressorBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_CompressorBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_CompressorBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_CompressorBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_CompressorBaseQuantities");
	}	
	/**
	 * This pair follows the same four-place rule for the type string.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CondenserBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_CondenserBaseQuantities extension on an item ",
	        description="Adds IfcQto_CondenserBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_CondenserBaseQuantities",
	        response="default")
	public static String createIfcQto_CondenserBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// Both name arguments must stay in step with the CREATE annotation's extensionType for
		// IfcQto_CondenserBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_CondenserBaseQuantities", "dsifc:IfcQto_CondenserBaseQuantities");
	}
	/**
	 * Delete passes only the bare type name.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CondenserBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_CondenserBaseQuantities extension on an item ",
	        description="Deletes IfcQto_CondenserBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_CondenserBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_CondenserBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_CondenserBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_CondenserBaseQuantities");
	}	
	/**
	 * This pair follows the same four-place rule for the type string.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_ControllerBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_ControllerBaseQuantities extension on an item ",
	        description="Adds IfcQto_ControllerBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_ControllerBaseQuantities",
	        response="default")
	public static String createIfcQto_ControllerBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// Both name arguments must stay in step with the CREATE annotation's extensionType for
		// IfcQto_ControllerBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_ControllerBaseQuantities", "dsifc:IfcQto_ControllerBaseQuantities");
	}
	/**
	 * Delete passes only the bare type name.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_ControllerBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_ControllerBaseQuantities extension on an item ",
	        description="Deletes IfcQto_ControllerBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_ControllerBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_ControllerBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_ControllerBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_ControllerBaseQuantities");
	}	
	/**
	 * This pair follows the same four-place rule for the type string.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CooledBeamBaseQuantities",operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Adds IfcQto_CooledBeamBaseQuantities extension on an item ",
	        description="Adds IfcQto_CooledBeamBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			tag = "dsifc:IfcQto_CooledBeamBaseQuantities",
	        response="default")
	public static String createIfcQto_CooledBeamBaseQuantities(
			@context Context context,
			@rootID String objectId,
			JsonObject postBody
	) throws Exception {
		// Both name arguments must stay in step with the CREATE annotation's extensionType for
		// IfcQto_CooledBeamBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId,postBody, "IfcQto_CooledBeamBaseQuantities", "dsifc:IfcQto_CooledBeamBaseQuantities");
	}
	/**
	 * Delete passes only the bare type name.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf()
	@extension(extensionType= "dsifc:IfcQto_CooledBeamBaseQuantities",operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
	        summary="Deletes IfcQto_CooledBeamBaseQuantities extension on an item ",
	        description="Deletes IfcQto_CooledBeamBaseQuantitiesIfcSite extension on an item",
	        bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
	        response="default",
			tag = "dsifc:IfcQto_CooledBeamBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_CooledBeamBaseQuantities(
			@context Context context,
			@rootID String objectId) throws Exception {
		// The bare name here must equal the first name argument in
		// createIfcQto_CooledBeamBaseQuantities.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcQto_CooledBeamBaseQuantities");
	}
}
