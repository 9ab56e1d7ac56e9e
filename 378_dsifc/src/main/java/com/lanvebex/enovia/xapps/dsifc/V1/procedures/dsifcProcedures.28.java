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

public class dsifcProcedures {

	/**
	 * The DELETE operation is bound to the extension type through this annotation. The
	 * openAPIProcedure tag uses the same "dsifc:" name, so the generated API documentation groups
	 * the procedure with its extension. bodyTemplate EMPTY means the published contract lists no
	 * request body; the method takes only the context and the root id.
	 */
	@extension(extensionType = "dsifc:IfcPset_BoundedCourseCommon", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_BoundedCourseCommon extension on an item ", description = "Deletes IfcPset_BoundedCourseCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_BoundedCourseCommon")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcPset_BoundedCourseCommon(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		// Delete passes only the bare extension name, with no "dsifc:" prefix, unlike the create
		// calls in this class. The string must still equal the bare name that the matching create
		// call uses for the same type, or the delete will not address the extension that create
		// added. This procedure returns the builder from the authoring service as it is, while the
		// create procedures return a String.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcPset_BoundedCourseCommon");
	}
	
	/**
	 * For CREATE operations the OpenAPI body example is not inline. It names a method by its fully
	 * qualified name, as a string. Because the reference is only text, the compiler does not check
	 * it. Moving or renaming that method will not break the build, but it does break the
	 * documented example. All create procedures in this class share the same example method.
	 */
	@extension(extensionType = "dsifc:IfcPset_CourseApplicationConditions", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_CourseApplicationConditions extension on an item ", description = "Adds IfcPset_CourseApplicationConditionsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_CourseApplicationConditions")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcPset_CourseApplicationConditions(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		// The create call takes two forms of the same name. The bare name comes first and the
		// "dsifc:"-prefixed name last. The prefixed form is identical to the extensionType in the
		// @extension annotation above. Keep the two literals and the annotation identical to one
		// another, or the procedure will register under one type and write another.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcPset_CourseApplicationConditions","dsifc:IfcPset_CourseApplicationConditions");
	}

	/**
	 * The create and delete procedures for one extension type share the same extensionType and tag
	 * strings. The only difference between them is the operation value. Keep each pair's strings
	 * identical when adding a new type.
	 */
	@extension(extensionType = "dsifc:IfcPset_CourseApplicationConditions", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_CourseApplicationConditions extension on an item ", description = "Deletes IfcPset_CourseApplicationConditionsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_CourseApplicationConditions")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcPset_CourseApplicationConditions(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcPset_CourseApplicationConditions");
	}

	/**
	 * The factory is asked for a new authoring-services instance on every call, using the
	 * request's Context. No service reference is kept between requests, so each call works with
	 * its own caller's context.
	 */
	@extension(extensionType = "dsifc:IfcPset_CourseCommon", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_CourseCommon extension on an item ", description = "Adds IfcPset_CourseCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_CourseCommon")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcPset_CourseCommon(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		// The user's context is passed both to the factory and again to the service method. Both
		// calls must use the same Context object, so that the write runs under the session of the
		// caller who made the request.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcPset_CourseCommon","dsifc:IfcPset_CourseCommon");
	}

	@extension(extensionType = "dsifc:IfcPset_CourseCommon", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_CourseCommon extension on an item ", description = "Deletes IfcPset_CourseCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_CourseCommon")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcPset_CourseCommon(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcPset_CourseCommon");
	}

	/**
	 * Both IfcPset_ (property set) and IfcQto_ (quantity set) extensions go through the same
	 * createIfcExtension and deleteIfcExtension calls. The service tells the kinds apart only by
	 * the name strings passed in.
	 */
	@extension(extensionType = "dsifc:IfcPset_TrenchExcavationCommon", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_TrenchExcavationCommon extension on an item ", description = "Adds IfcPset_TrenchExcavationCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_TrenchExcavationCommon")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcPset_TrenchExcavationCommon(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcPset_TrenchExcavationCommon","dsifc:IfcPset_TrenchExcavationCommon");
	}

	@extension(extensionType = "dsifc:IfcPset_TrenchExcavationCommon", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_TrenchExcavationCommon extension on an item ", description = "Deletes IfcPset_TrenchExcavationCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_TrenchExcavationCommon")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcPset_TrenchExcavationCommon(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcPset_TrenchExcavationCommon");
	}
	
	@extension(extensionType = "dsifc:IfcQto_CourseBaseQuantities", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_CourseBaseQuantities extension on an item ", description = "Adds IfcQto_CourseBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_CourseBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcQto_CourseBaseQuantities(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcQto_CourseBaseQuantities","dsifc:IfcQto_CourseBaseQuantities");
	}

	@extension(extensionType = "dsifc:IfcQto_CourseBaseQuantities", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_CourseBaseQuantities extension on an item ", description = "Deletes IfcQto_CourseBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_CourseBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcQto_CourseBaseQuantities(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcQto_CourseBaseQuantities");
	}
	
	/**
	 * Names carrying "DS_" after the Ifc prefix follow the same pattern as the others. The "DS_"
	 * is part of the literal and must be kept exactly in all four places per method: the
	 * extensionType, the tag, and both string arguments.
	 */
	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeExcavationWorksBaseQuantities", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_SubgradeExcavationWorksBaseQuantities extension on an item ", description = "Adds IfcQto_DS_SubgradeExcavationWorksBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_SubgradeExcavationWorksBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcQto_DS_SubgradeExcavationWorksBaseQuantities(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcQto_DS_SubgradeExcavationWorksBaseQuantities","dsifc:IfcQto_DS_SubgradeExcavationWorksBaseQuantities");
	}

	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeExcavationWorksBaseQuantities", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_SubgradeExcavationWorksBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_SubgradeExcavationWorksBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_SubgradeExcavationWorksBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_SubgradeExcavationWorksBaseQuantities(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcQto_DS_SubgradeExcavationWorksBaseQuantities");
	}
	
	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeFillingWorksBaseQuantities", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_SubgradeFillingWorksBaseQuantities extension on an item ", description = "Adds IfcQto_DS_SubgradeFillingWorksBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_SubgradeFillingWorksBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcQto_DS_SubgradeFillingWorksBaseQuantities(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcQto_DS_SubgradeFillingWorksBaseQuantities","dsifc:IfcQto_DS_SubgradeFillingWorksBaseQuantities");
	}

	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeFillingWorksBaseQuantities", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_SubgradeFillingWorksBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_SubgradeFillingWorksBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_SubgradeFillingWorksBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_SubgradeFillingWorksBaseQuantities(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcQto_DS_SubgradeFillingWorksBaseQuantities");
	}
	
	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeLayerBaseQuantities", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_SubgradeLayerBaseQuantities extension on an item ", description = "Adds IfcQto_DS_SubgradeLayerBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_SubgradeLayerBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcQto_DS_SubgradeLayerBaseQuantities(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcQto_DS_SubgradeLayerBaseQuantities","dsifc:IfcQto_DS_SubgradeLayerBaseQuantities");
	}

	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeLayerBaseQuantities", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_SubgradeLayerBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_SubgradeLayerBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_SubgradeLayerBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_SubgradeLayerBaseQuantities(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcQto_DS_SubgradeLayerBaseQuantities");
	}
	
	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeOtherElementBaseQuantities", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_SubgradeOtherElementBaseQuantities extension on an item ", description = "Adds IfcQto_DS_SubgradeOtherElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_SubgradeOtherElementBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcQto_DS_SubgradeOtherElementBaseQuantities(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcQto_DS_SubgradeOtherElementBaseQuantities","dsifc:IfcQto_DS_SubgradeOtherElementBaseQuantities");
	}

	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeOtherElementBaseQuantities", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_SubgradeOtherElementBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_SubgradeOtherElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_SubgradeOtherElementBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_SubgradeOtherElementBaseQuantities(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcQto_DS_SubgradeOtherElementBaseQuantities");
	}
	
	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeRetainingElementBaseQuantities", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_SubgradeRetainingElementBaseQuantities extension on an item ", description = "Adds IfcQto_DS_SubgradeRetainingElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_SubgradeRetainingElementBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcQto_DS_SubgradeRetainingElementBaseQuantities(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcQto_DS_SubgradeRetainingElementBaseQuantities","dsifc:IfcQto_DS_SubgradeRetainingElementBaseQuantities");
	}

	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeRetainingElementBaseQuantities", operation =  extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_SubgradeRetainingElementBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_SubgradeRetainingElementBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_DS_SubgradeRetainingElementBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_SubgradeRetainingElementBaseQuantities(@context Context context, @rootID String requestedObjectIDC) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,requestedObjectIDC,"IfcQto_DS_SubgradeRetainingElementBaseQuantities");
	}
	
	/**
	 * This extension type follows the same create pattern: the bare and the "dsifc:"-prefixed
	 * names are passed together, and the prefixed one must match the annotation.
	 */
	@extension(extensionType = "dsifc:IfcQto_DS_SubgradeStockpileBaseQuantities", operation =  extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_SubgradeStockpileBaseQuantities extension on an item ", description = "Adds IfcQto_DS_SubgradeStockpileBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_SubgradeStockpileBaseQuantities")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf 
	public static String createIfcQto_DS_SubgradeStockpileBaseQuantities(@context Context context, @rootID String requestedObjectIDC, JsonObject payloadJson) throws Exception {
		// Any exception from the factory or the service reaches the framework unchanged through
		// "throws Exception". This class neither catches nor maps errors, so failure responses are
		// shaped entirely by the layers around it.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,requestedObjectIDC,payloadJson,"IfcQto_DS_SubgradeStockpileBaseQuantities","dsifc:IfcQto_DS_SubgradeStockpileBaseQuantities");
	}

}
