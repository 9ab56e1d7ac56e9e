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
 * Procedures that add and remove IFC extensions on an item.
 */
public class dsifcProcedures {

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPlateStandardCase", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPlateStandardCase extension on an item ",
			description = "Adds IfcPlateStandardCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPlateStandardCase")
	public static String createIfcPlateStandardCase(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// The first string is the bare IFC name and the second is the same name with the "dsifc:"
		// prefix, copied from the @extension extensionType above. If one of them is renamed, the
		// other string and the annotation must be changed with it, or the service will receive
		// names that disagree.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPlateStandardCase", "dsifc:IfcPlateStandardCase");
	}

	/**
	 * Delete procedures declare an EMPTY body template, so they take no JsonObject parameter.
	 * Adding one would not match the declared body. The return type is ENOXJsonObjectBuilder,
	 * while create returns String, because each signature mirrors its service method.
	 */
	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPlateStandardCase", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPlateStandardCase extension on an item ",
			description = "Deletes IfcPlateStandardCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPlateStandardCase")
	public static ENOXJsonObjectBuilder deleteIfcPlateStandardCase(@context Context context, @rootID String itemId) throws Exception {
		// Delete passes only the bare name, without the "dsifc:" prefixed form that create sends.
		// A new delete procedure should follow this shape rather than the create call.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPlateStandardCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcSlab", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcSlab extension on an item ",
			description = "Adds IfcSlabIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcSlab")
	public static String createIfcSlab(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Same create pattern for IfcSlab. The bare and prefixed names must match each other and
		// the extensionType on this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcSlab", "dsifc:IfcSlab");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcSlab", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcSlab extension on an item ",
			description = "Deletes IfcSlabIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcSlab")
	public static ENOXJsonObjectBuilder deleteIfcSlab(@context Context context, @rootID String itemId) throws Exception {
		// Removes IfcSlab by its bare name. This must match the bare name used in createIfcSlab.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcSlab");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcSlabElementedCase", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcSlabElementedCase extension on an item ",
			description = "Adds IfcSlabElementedCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcSlabElementedCase")
	public static String createIfcSlabElementedCase(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcSlabElementedCase. The prefixed string equals the annotation's
		// extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcSlabElementedCase", "dsifc:IfcSlabElementedCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcSlabElementedCase", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcSlabElementedCase extension on an item ",
			description = "Deletes IfcSlabElementedCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcSlabElementedCase")
	public static ENOXJsonObjectBuilder deleteIfcSlabElementedCase(@context Context context, @rootID String itemId) throws Exception {
		// The delete name must equal the bare name passed by createIfcSlabElementedCase.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcSlabElementedCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcSlabStandardCase", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcSlabStandardCase extension on an item ",
			description = "Adds IfcSlabStandardCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcSlabStandardCase")
	public static String createIfcSlabStandardCase(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcSlabStandardCase, passing both the bare and the prefixed name.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcSlabStandardCase", "dsifc:IfcSlabStandardCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcSlabStandardCase", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcSlabStandardCase extension on an item ",
			description = "Deletes IfcSlabStandardCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcSlabStandardCase")
	public static ENOXJsonObjectBuilder deleteIfcSlabStandardCase(@context Context context, @rootID String itemId) throws Exception {
		// Removes the IfcSlabStandardCase extension added by the matching create procedure.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcSlabStandardCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcWall", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcWall extension on an item ",
			description = "Adds IfcWallIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcWall")
	public static String createIfcWall(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcWall. The bare and prefixed names are kept identical apart from the
		// "dsifc:" prefix.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcWall", "dsifc:IfcWall");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcWall", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcWall extension on an item ",
			description = "Deletes IfcWallIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcWall")
	public static ENOXJsonObjectBuilder deleteIfcWall(@context Context context, @rootID String itemId) throws Exception {
		// The delete name must equal the bare name passed by createIfcWall.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcWall");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcWallElementedCase", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcWallElementedCase extension on an item ",
			description = "Adds IfcWallElementedCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcWallElementedCase")
	public static String createIfcWallElementedCase(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcWallElementedCase. The prefixed name equals the extensionType on this
		// method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcWallElementedCase", "dsifc:IfcWallElementedCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcWallElementedCase", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcWallElementedCase extension on an item ",
			description = "Deletes IfcWallElementedCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcWallElementedCase")
	public static ENOXJsonObjectBuilder deleteIfcWallElementedCase(@context Context context, @rootID String itemId) throws Exception {
		// Removes IfcWallElementedCase by the same bare name used on create.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcWallElementedCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcWallStandardCase", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcWallStandardCase extension on an item ",
			description = "Adds IfcWallStandardCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcWallStandardCase")
	public static String createIfcWallStandardCase(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcWallStandardCase, passing the bare name and then the prefixed name.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcWallStandardCase", "dsifc:IfcWallStandardCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcWallStandardCase", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcWallStandardCase extension on an item ",
			description = "Deletes IfcWallStandardCaseIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcWallStandardCase")
	public static ENOXJsonObjectBuilder deleteIfcWallStandardCase(@context Context context, @rootID String itemId) throws Exception {
		// The delete name must equal the bare name passed by createIfcWallStandardCase.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcWallStandardCase");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_BeamCommon", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_BeamCommon extension on an item ",
			description = "Adds IfcPset_BeamCommonIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_BeamCommon")
	public static String createIfcPset_BeamCommon(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Property-set types use the same create call as element types. The underscore in
		// "IfcPset_BeamCommon" is part of the name and appears unchanged in all four places.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_BeamCommon", "dsifc:IfcPset_BeamCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_BeamCommon", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_BeamCommon extension on an item ",
			description = "Deletes IfcPset_BeamCommonIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_BeamCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_BeamCommon(@context Context context, @rootID String itemId) throws Exception {
		// Removes IfcPset_BeamCommon, spelled with its underscore exactly as on create.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_BeamCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_BearingCommon", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_BearingCommon extension on an item ",
			description = "Adds IfcPset_BearingCommonIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_BearingCommon")
	public static String createIfcPset_BearingCommon(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcPset_BearingCommon. The prefixed form equals the extensionType and the
		// tag.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_BearingCommon", "dsifc:IfcPset_BearingCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_BearingCommon", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_BearingCommon extension on an item ",
			description = "Deletes IfcPset_BearingCommonIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_BearingCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_BearingCommon(@context Context context, @rootID String itemId) throws Exception {
		// The delete name must equal the bare name passed by createIfcPset_BearingCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_BearingCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_BuildingElementProxyCommon", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_BuildingElementProxyCommon extension on an item ",
			description = "Adds IfcPset_BuildingElementProxyCommonIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_BuildingElementProxyCommon")
	public static String createIfcPset_BuildingElementProxyCommon(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcPset_BuildingElementProxyCommon. The long names must match character for
		// character across the annotations and this call.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_BuildingElementProxyCommon", "dsifc:IfcPset_BuildingElementProxyCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_BuildingElementProxyCommon", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_BuildingElementProxyCommon extension on an item ",
			description = "Deletes IfcPset_BuildingElementProxyCommonIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_BuildingElementProxyCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_BuildingElementProxyCommon(@context Context context, @rootID String itemId) throws Exception {
		// Removes IfcPset_BuildingElementProxyCommon by the bare name used on create.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_BuildingElementProxyCommon");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_BuildingElementProxyProvisionForVoid", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_BuildingElementProxyProvisionForVoid extension on an item ",
			description = "Adds IfcPset_BuildingElementProxyProvisionForVoidIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_BuildingElementProxyProvisionForVoid")
	public static String createIfcPset_BuildingElementProxyProvisionForVoid(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcPset_BuildingElementProxyProvisionForVoid. Both strings differ only by the
		// "dsifc:" prefix.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_BuildingElementProxyProvisionForVoid", "dsifc:IfcPset_BuildingElementProxyProvisionForVoid");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_BuildingElementProxyProvisionForVoid", operation = extension.ExtensionOperation.DELETE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_BuildingElementProxyProvisionForVoid extension on an item ",
			description = "Deletes IfcPset_BuildingElementProxyProvisionForVoidIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_BuildingElementProxyProvisionForVoid")
	public static ENOXJsonObjectBuilder deleteIfcPset_BuildingElementProxyProvisionForVoid(@context Context context, @rootID String itemId) throws Exception {
		// The delete name must equal the bare name passed by the matching create procedure.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_BuildingElementProxyProvisionForVoid");
	}

	@defaultParam( defaultParam.ParamTemplate.ALL )
	@csrf()
	@extension( extensionType = "dsifc:IfcPset_ColumnCommon", operation = extension.ExtensionOperation.CREATE )
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_ColumnCommon extension on an item ",
			description = "Adds IfcPset_ColumnCommonIfcSite extension on an item",
			bodyTemplate =openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_ColumnCommon")
	public static String createIfcPset_ColumnCommon(@context Context context, @rootID String itemId, JsonObject body) throws Exception {
		// Create for IfcPset_ColumnCommon. The prefixed name equals the extensionType and tag
		// declared on this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, body, "IfcPset_ColumnCommon", "dsifc:IfcPset_ColumnCommon");
	}

}
