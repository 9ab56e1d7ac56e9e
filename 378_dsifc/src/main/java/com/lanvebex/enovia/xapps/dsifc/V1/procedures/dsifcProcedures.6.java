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

// Paired create and delete procedures that add and remove IFC property-set extensions
// on an item, each delegating to the authoring services.
public class dsifcProcedures {

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PrecastConcreteElementFabrication", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_PrecastConcreteElementFabrication extension on an item ", description = "Adds IfcPset_PrecastConcreteElementFabricationIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_PrecastConcreteElementFabrication")
	public static String createIfcPset_PrecastConcreteElementFabrication(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// The local value repeats the extensionType of the @extension annotation above, so a
		// rename has to change the annotation, the openAPI tag and this string together or the
		// registered operation and the stored type will no longer agree.
		String extensionType = "dsifc:IfcPset_PrecastConcreteElementFabrication";
        // The bare name without the "dsifc:" prefix and the prefixed type are passed as separate
        // arguments, so both must name the same property set, e.g.
        // "IfcPset_PrecastConcreteElementFabrication" and
        // "dsifc:IfcPset_PrecastConcreteElementFabrication".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_PrecastConcreteElementFabrication", extensionType);
	}

	/**
	 * Delete takes no request body, which matches BodyTemplate.EMPTY in its openAPI declaration.
	 * Unlike create it passes only the bare property-set name, without the "dsifc:" prefixed type.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PrecastConcreteElementFabrication", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_PrecastConcreteElementFabrication extension on an item ", description = "Deletes IfcPset_PrecastConcreteElementFabricationIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_PrecastConcreteElementFabrication")
	public static ENOXJsonObjectBuilder deleteIfcPset_PrecastConcreteElementFabrication(@context Context context, @rootID String id) throws Exception {
        // The bare name here must be the same string create used for this property set, or delete
        // will target a different extension than the one create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_PrecastConcreteElementFabrication");
	}

	/**
	 * Same create pattern as the other property sets: the body is passed on unchanged to the
	 * authoring services, and its example is taken from the shared getPostBodyExample named in the
	 * annotation.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PrecastConcreteElementGeneral", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_PrecastConcreteElementGeneral extension on an item ", description = "Adds IfcPset_PrecastConcreteElementGeneralIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_PrecastConcreteElementGeneral")
	public static String createIfcPset_PrecastConcreteElementGeneral(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_PrecastConcreteElementGeneral";
        // The authoring services are fetched from the factory for each call, with the same context
        // that is then passed into the operation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_PrecastConcreteElementGeneral", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PrecastConcreteElementGeneral", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_PrecastConcreteElementGeneral extension on an item ", description = "Deletes IfcPset_PrecastConcreteElementGeneralIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_PrecastConcreteElementGeneral")
	public static ENOXJsonObjectBuilder deleteIfcPset_PrecastConcreteElementGeneral(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by
        // createIfcPset_PrecastConcreteElementGeneral.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_PrecastConcreteElementGeneral");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PropertyAgreement", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_PropertyAgreement extension on an item ", description = "Adds IfcPset_PropertyAgreementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_PropertyAgreement")
	public static String createIfcPset_PropertyAgreement(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation and the openAPI tag above.
		String extensionType = "dsifc:IfcPset_PropertyAgreement";
        // The bare name and the prefixed type differ only by the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_PropertyAgreement", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PropertyAgreement", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_PropertyAgreement extension on an item ", description = "Deletes IfcPset_PropertyAgreementIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_PropertyAgreement")
	public static ENOXJsonObjectBuilder deleteIfcPset_PropertyAgreement(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by createIfcPset_PropertyAgreement.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_PropertyAgreement");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ServiceLife", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ServiceLife extension on an item ", description = "Adds IfcPset_ServiceLifeIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_ServiceLife")
	public static String createIfcPset_ServiceLife(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_ServiceLife";
        // Exceptions from the authoring services are not caught here; they pass through the
        // declared throws Exception to the caller.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_ServiceLife", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ServiceLife", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ServiceLife extension on an item ", description = "Deletes IfcPset_ServiceLifeIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ServiceLife")
	public static ENOXJsonObjectBuilder deleteIfcPset_ServiceLife(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by createIfcPset_ServiceLife.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_ServiceLife");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SiteCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SiteCommon extension on an item ", description = "Adds IfcPset_SiteCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_SiteCommon")
	public static String createIfcPset_SiteCommon(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_SiteCommon";
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_SiteCommon", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SiteCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SiteCommon extension on an item ", description = "Deletes IfcPset_SiteCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SiteCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_SiteCommon(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by createIfcPset_SiteCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SiteCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceFireSafetyRequirements", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SpaceFireSafetyRequirements extension on an item ", description = "Adds IfcPset_SpaceFireSafetyRequirementsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_SpaceFireSafetyRequirements")
	public static String createIfcPset_SpaceFireSafetyRequirements(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_SpaceFireSafetyRequirements";
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_SpaceFireSafetyRequirements", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceFireSafetyRequirements", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceFireSafetyRequirements extension on an item ", description = "Deletes IfcPset_SpaceFireSafetyRequirementsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceFireSafetyRequirements")
	public static ENOXJsonObjectBuilder deleteIfcPset_SpaceFireSafetyRequirements(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by
        // createIfcPset_SpaceFireSafetyRequirements.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SpaceFireSafetyRequirements");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceLightingRequirements", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SpaceLightingRequirements extension on an item ", description = "Adds IfcPset_SpaceLightingRequirementsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_SpaceLightingRequirements")
	public static String createIfcPset_SpaceLightingRequirements(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_SpaceLightingRequirements";
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_SpaceLightingRequirements", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceLightingRequirements", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceLightingRequirements extension on an item ", description = "Deletes IfcPset_SpaceLightingRequirementsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceLightingRequirements")
	public static ENOXJsonObjectBuilder deleteIfcPset_SpaceLightingRequirements(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by
        // createIfcPset_SpaceLightingRequirements.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SpaceLightingRequirements");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceOccupancyRequirements", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SpaceOccupancyRequirements extension on an item ", description = "Adds IfcPset_SpaceOccupancyRequirementsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_SpaceOccupancyRequirements")
	public static String createIfcPset_SpaceOccupancyRequirements(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_SpaceOccupancyRequirements";
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_SpaceOccupancyRequirements", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceOccupancyRequirements", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceOccupancyRequirements extension on an item ", description = "Deletes IfcPset_SpaceOccupancyRequirementsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceOccupancyRequirements")
	public static ENOXJsonObjectBuilder deleteIfcPset_SpaceOccupancyRequirements(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by
        // createIfcPset_SpaceOccupancyRequirements.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SpaceOccupancyRequirements");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceThermalRequirements", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_SpaceThermalRequirements extension on an item ", description = "Adds IfcPset_SpaceThermalRequirementsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_SpaceThermalRequirements")
	public static String createIfcPset_SpaceThermalRequirements(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_SpaceThermalRequirements";
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_SpaceThermalRequirements", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SpaceThermalRequirements", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceThermalRequirements extension on an item ", description = "Deletes IfcPset_SpaceThermalRequirementsIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceThermalRequirements")
	public static ENOXJsonObjectBuilder deleteIfcPset_SpaceThermalRequirements(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by
        // createIfcPset_SpaceThermalRequirements.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_SpaceThermalRequirements");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ThermalLoadAggregate", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ThermalLoadAggregate extension on an item ", description = "Adds IfcPset_ThermalLoadAggregateIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_ThermalLoadAggregate")
	public static String createIfcPset_ThermalLoadAggregate(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_ThermalLoadAggregate";
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_ThermalLoadAggregate", extensionType);
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ThermalLoadAggregate", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ThermalLoadAggregate extension on an item ", description = "Deletes IfcPset_ThermalLoadAggregateIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ThermalLoadAggregate")
	public static ENOXJsonObjectBuilder deleteIfcPset_ThermalLoadAggregate(@context Context context, @rootID String id) throws Exception {
        // The bare name has to stay the same as the one used by
        // createIfcPset_ThermalLoadAggregate.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_ThermalLoadAggregate");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ThermalLoadDesignCriteria", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ThermalLoadDesignCriteria extension on an item ", description = "Adds IfcPset_ThermalLoadDesignCriteriaIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "default", bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", tag = "dsifc:IfcPset_ThermalLoadDesignCriteria")
	public static String createIfcPset_ThermalLoadDesignCriteria(@context Context context, @rootID String id, JsonObject incoming) throws Exception {
		// Must match the extensionType in the @extension annotation on this method.
		String extensionType = "dsifc:IfcPset_ThermalLoadDesignCriteria";
        // The bare name passed here is "IfcPset_ThermalLoadDesignCriteria", which is the prefixed
        // type with "dsifc:" removed.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, incoming, "IfcPset_ThermalLoadDesignCriteria", extensionType);
	}

}
