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
 * Each IFC property or quantity set gets a pair of static procedures, one to create it and one to
 * delete it. The annotations on each method bind it to one extension type and one operation. Every
 * method body only hands off to the authoring services from dsifcFactory, so the procedures hold
 * no state of their own. When a set is added, copy an existing pair and change every occurrence of
 * the set name in it: the annotation's extensionType, the openAPI tag, the method name and the
 * string literals in the body.
 */
public class dsifcProcedures {
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_MechanicalFastenerBolt", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_MechanicalFastenerBolt extension on an item ", description = "Deletes IfcPset_MechanicalFastenerBoltIfcSite extension on an item", response = "default", tag = "dsifc:IfcPset_MechanicalFastenerBolt", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcPset_MechanicalFastenerBolt(@context Context context, @rootID String itemId) throws Exception {
		// Delete takes only the bare set name, with no "dsifc:" prefix, unlike create, which takes
		// both forms. Keep this literal equal to the annotation's extensionType with the "dsifc:"
		// prefix removed, or the call targets a different extension than the one the procedure is
		// registered for.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_MechanicalFastenerBolt");
	}

	/**
	 * Create procedures take the request body as extensionData and pass it through unchanged. Its
	 * expected shape is documented by the getPostBodyExample method named in bodyExample, which is
	 * shared by every create procedure here. So one example covers all sets and does not list the
	 * attributes of any particular set.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_MechanicalFastenerCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_MechanicalFastenerCommon extension on an item ", description = "Adds IfcPset_MechanicalFastenerCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_MechanicalFastenerCommon")
	public static String createIfcPset_MechanicalFastenerCommon(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		// The bare set name and the "dsifc:"-prefixed name passed here must name the same set as
		// this method's @extension extensionType. Otherwise the procedure is registered for one
		// type but writes another. The prefixed form is the same string as the annotation's
		// extensionType, so both should be edited together.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcPset_MechanicalFastenerCommon", "dsifc:IfcPset_MechanicalFastenerCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_MechanicalFastenerCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_MechanicalFastenerCommon extension on an item ", description = "Deletes IfcPset_MechanicalFastenerCommonIfcSite extension on an item", response = "default", tag = "dsifc:IfcPset_MechanicalFastenerCommon", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcPset_MechanicalFastenerCommon(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_MechanicalFastenerCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ReinforcingBarCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ReinforcingBarCommon extension on an item ", description = "Adds IfcPset_ReinforcingBarCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ReinforcingBarCommon")
	public static String createIfcPset_ReinforcingBarCommon(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcPset_ReinforcingBarCommon", "dsifc:IfcPset_ReinforcingBarCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ReinforcingBarCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ReinforcingBarCommon extension on an item ", description = "Deletes IfcPset_ReinforcingBarCommonIfcSite extension on an item", response = "default", tag = "dsifc:IfcPset_ReinforcingBarCommon", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcPset_ReinforcingBarCommon(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ReinforcingBarCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ReinforcingMeshCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ReinforcingMeshCommon extension on an item ", description = "Adds IfcPset_ReinforcingMeshCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ReinforcingMeshCommon")
	public static String createIfcPset_ReinforcingMeshCommon(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcPset_ReinforcingMeshCommon", "dsifc:IfcPset_ReinforcingMeshCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ReinforcingMeshCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ReinforcingMeshCommon extension on an item ", description = "Deletes IfcPset_ReinforcingMeshCommonIfcSite extension on an item", response = "default", tag = "dsifc:IfcPset_ReinforcingMeshCommon", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcPset_ReinforcingMeshCommon(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_ReinforcingMeshCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_TendonAnchorCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_TendonAnchorCommon extension on an item ", description = "Adds IfcPset_TendonAnchorCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_TendonAnchorCommon")
	public static String createIfcPset_TendonAnchorCommon(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcPset_TendonAnchorCommon", "dsifc:IfcPset_TendonAnchorCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_TendonAnchorCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_TendonAnchorCommon extension on an item ", description = "Deletes IfcPset_TendonAnchorCommonIfcSite extension on an item", response = "default", tag = "dsifc:IfcPset_TendonAnchorCommon", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcPset_TendonAnchorCommon(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_TendonAnchorCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_TendonCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_TendonCommon extension on an item ", description = "Adds IfcPset_TendonCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_TendonCommon")
	public static String createIfcPset_TendonCommon(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcPset_TendonCommon", "dsifc:IfcPset_TendonCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_TendonCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_TendonCommon extension on an item ", description = "Deletes IfcPset_TendonCommonIfcSite extension on an item", response = "default", tag = "dsifc:IfcPset_TendonCommon", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcPset_TendonCommon(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_TendonCommon");
	}

	/**
	 * Quantity sets use the same calls as property sets. The "IfcQto_" or "IfcPset_" part of the
	 * name is passed through as part of the string and is not handled separately here.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_DS_MechanicalFastenerAnchorBaseQuantities", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_MechanicalFastenerAnchorBaseQuantities extension on an item ", description = "Adds IfcQto_DS_MechanicalFastenerAnchorBaseQuantitiesIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_MechanicalFastenerAnchorBaseQuantities")
	public static String createIfcQto_DS_MechanicalFastenerAnchorBaseQuantities(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		// The long set name appears three times in this method and again in the annotations. A
		// mismatch between any of them is not caught at compile time, because all of them are
		// plain strings.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcQto_DS_MechanicalFastenerAnchorBaseQuantities", "dsifc:IfcQto_DS_MechanicalFastenerAnchorBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_DS_MechanicalFastenerAnchorBaseQuantities", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_MechanicalFastenerAnchorBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_MechanicalFastenerAnchorBaseQuantitiesIfcSite extension on an item", response = "default", tag = "dsifc:IfcQto_DS_MechanicalFastenerAnchorBaseQuantities", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_MechanicalFastenerAnchorBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_MechanicalFastenerAnchorBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_DS_MechanicalFastenerCouplerBaseQuantities", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_DS_MechanicalFastenerCouplerBaseQuantities extension on an item ", description = "Adds IfcQto_DS_MechanicalFastenerCouplerBaseQuantitiesIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_DS_MechanicalFastenerCouplerBaseQuantities")
	public static String createIfcQto_DS_MechanicalFastenerCouplerBaseQuantities(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcQto_DS_MechanicalFastenerCouplerBaseQuantities", "dsifc:IfcQto_DS_MechanicalFastenerCouplerBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_DS_MechanicalFastenerCouplerBaseQuantities", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_DS_MechanicalFastenerCouplerBaseQuantities extension on an item ", description = "Deletes IfcQto_DS_MechanicalFastenerCouplerBaseQuantitiesIfcSite extension on an item", response = "default", tag = "dsifc:IfcQto_DS_MechanicalFastenerCouplerBaseQuantities", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_MechanicalFastenerCouplerBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_DS_MechanicalFastenerCouplerBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_ImpactProtectionDeviceBaseQuantities", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_ImpactProtectionDeviceBaseQuantities extension on an item ", description = "Adds IfcQto_ImpactProtectionDeviceBaseQuantitiesIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_ImpactProtectionDeviceBaseQuantities")
	public static String createIfcQto_ImpactProtectionDeviceBaseQuantities(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcQto_ImpactProtectionDeviceBaseQuantities", "dsifc:IfcQto_ImpactProtectionDeviceBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_ImpactProtectionDeviceBaseQuantities", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_ImpactProtectionDeviceBaseQuantities extension on an item ", description = "Deletes IfcQto_ImpactProtectionDeviceBaseQuantitiesIfcSite extension on an item", response = "default", tag = "dsifc:IfcQto_ImpactProtectionDeviceBaseQuantities", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcQto_ImpactProtectionDeviceBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_ImpactProtectionDeviceBaseQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_PictorialSignQuantities", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_PictorialSignQuantities extension on an item ", description = "Adds IfcQto_PictorialSignQuantitiesIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_PictorialSignQuantities")
	public static String createIfcQto_PictorialSignQuantities(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcQto_PictorialSignQuantities", "dsifc:IfcQto_PictorialSignQuantities");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_PictorialSignQuantities", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_PictorialSignQuantities extension on an item ", description = "Deletes IfcQto_PictorialSignQuantitiesIfcSite extension on an item", response = "default", tag = "dsifc:IfcQto_PictorialSignQuantities", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY)
	public static ENOXJsonObjectBuilder deleteIfcQto_PictorialSignQuantities(@context Context context, @rootID String itemId) throws Exception {
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_PictorialSignQuantities");
	}

	/**
	 * Create procedure for the reinforcing element quantity set. Its body follows the same name
	 * and order rules as the other create procedures.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcQto_ReinforcingElementBaseQuantities", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_ReinforcingElementBaseQuantities extension on an item ", description = "Adds IfcQto_ReinforcingElementBaseQuantitiesIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_ReinforcingElementBaseQuantities")
	public static String createIfcQto_ReinforcingElementBaseQuantities(@context Context context, @rootID String itemId, JsonObject extensionData) throws Exception {
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, extensionData, "IfcQto_ReinforcingElementBaseQuantities", "dsifc:IfcQto_ReinforcingElementBaseQuantities");
	}

}
