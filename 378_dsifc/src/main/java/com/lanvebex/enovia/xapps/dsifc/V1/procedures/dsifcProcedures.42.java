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
 * Procedures that create and delete IFC property-set extensions on an item.
 */
public class dsifcProcedures {

	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_CondenserTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_CondenserTypeCommon extension on an item ", 
			description = "Adds IfcPset_CondenserTypeCommonIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_CondenserTypeCommon")
	public static String createIfcPset_CondenserTypeCommon(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// The short name and the "dsifc:" prefixed name must both match the extensionType declared
		// on this method. Create passes both names, while delete passes only the short name, so a
		// rename has to change every copy together.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_CondenserTypeCommon", "dsifc:IfcPset_CondenserTypeCommon");
	}
	
	/**
	 * This is the DELETE pair of the create method above. bodyTemplate is EMPTY and the method
	 * takes no JsonObject parameter, so no request body is read. The return type is
	 * ENOXJsonObjectBuilder, not String as on create.
	 */
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_CondenserTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_CondenserTypeCommon extension on an item ", 
			description = "Deletes IfcPset_CondenserTypeCommonIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_CondenserTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_CondenserTypeCommon(@context Context context, @rootID String id) throws Exception{
		// Delete passes only the short set name, with no JSON body. The set name must stay the
		// same as the one passed by the matching create method, or the extension added there is
		// not the one this call removes.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_CondenserTypeCommon");
	}
	
	/**
	 * bodyExample names a shared method that every create procedure in this class points to.
	 * Changing its name breaks the example for all of them at once.
	 */
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_ControllerTypeCommon extension on an item ", 
			description = "Adds IfcPset_ControllerTypeCommonIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeCommon")
	public static String createIfcPset_ControllerTypeCommon(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// The JSON body is passed on unchanged. Whatever checks the body gets happen inside
		// createIfcExtension, not here.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_ControllerTypeCommon", "dsifc:IfcPset_ControllerTypeCommon");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_ControllerTypeCommon extension on an item ", 
			description = "Deletes IfcPset_ControllerTypeCommonIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ControllerTypeCommon(@context Context context, @rootID String id) throws Exception{
		// This uses the same short name as the create call above. The authoring services object is
		// fetched anew on each call through the factory with the caller's context.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_ControllerTypeCommon");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeFloating", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_ControllerTypeFloating extension on an item ", 
			description = "Adds IfcPset_ControllerTypeFloatingIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeFloating")
	public static String createIfcPset_ControllerTypeFloating(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// The prefixed name is the short name with "dsifc:" in front, for example
		// "IfcPset_ControllerTypeFloating" gives "dsifc:IfcPset_ControllerTypeFloating". This is
		// the same string as the extensionType and tag.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_ControllerTypeFloating", "dsifc:IfcPset_ControllerTypeFloating");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeFloating", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_ControllerTypeFloating extension on an item ", 
			description = "Deletes IfcPset_ControllerTypeFloatingIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeFloating")
	public static ENOXJsonObjectBuilder deleteIfcPset_ControllerTypeFloating(@context Context context, @rootID String id) throws Exception{
		// This must use the same short name as createIfcPset_ControllerTypeFloating, so that it
		// removes the extension that method adds.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_ControllerTypeFloating");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeMultiPosition", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_ControllerTypeMultiPosition extension on an item ", 
			description = "Adds IfcPset_ControllerTypeMultiPositionIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeMultiPosition")
	public static String createIfcPset_ControllerTypeMultiPosition(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// The factory is asked for authoring services with the same context that is then passed
		// into the call. Both must be the caller's context.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_ControllerTypeMultiPosition", "dsifc:IfcPset_ControllerTypeMultiPosition");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeMultiPosition", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_ControllerTypeMultiPosition extension on an item ", 
			description = "Deletes IfcPset_ControllerTypeMultiPositionIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeMultiPosition")
	public static ENOXJsonObjectBuilder deleteIfcPset_ControllerTypeMultiPosition(@context Context context, @rootID String id) throws Exception{
		// This is the delete counterpart for ControllerTypeMultiPosition. The name must match the
		// create call above exactly.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_ControllerTypeMultiPosition");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeProgrammable", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_ControllerTypeProgrammable extension on an item ", 
			description = "Adds IfcPset_ControllerTypeProgrammableIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeProgrammable")
	public static String createIfcPset_ControllerTypeProgrammable(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// The prefixed name is the short name with "dsifc:" in front, and equals the extensionType
		// on this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_ControllerTypeProgrammable", "dsifc:IfcPset_ControllerTypeProgrammable");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeProgrammable", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_ControllerTypeProgrammable extension on an item ", 
			description = "Deletes IfcPset_ControllerTypeProgrammableIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeProgrammable")
	public static ENOXJsonObjectBuilder deleteIfcPset_ControllerTypeProgrammable(@context Context context, @rootID String id) throws Exception{
		// This must match the short name used by createIfcPset_ControllerTypeProgrammable.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_ControllerTypeProgrammable");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeProportional", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_ControllerTypeProportional extension on an item ", 
			description = "Adds IfcPset_ControllerTypeProportionalIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeProportional")
	public static String createIfcPset_ControllerTypeProportional(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// Both name arguments must stay in step with the extensionType and tag of this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_ControllerTypeProportional", "dsifc:IfcPset_ControllerTypeProportional");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeProportional", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_ControllerTypeProportional extension on an item ", 
			description = "Deletes IfcPset_ControllerTypeProportionalIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeProportional")
	public static ENOXJsonObjectBuilder deleteIfcPset_ControllerTypeProportional(@context Context context, @rootID String id) throws Exception{
		// This must match the short name used by createIfcPset_ControllerTypeProportional.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_ControllerTypeProportional");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeTwoPosition", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_ControllerTypeTwoPosition extension on an item ", 
			description = "Adds IfcPset_ControllerTypeTwoPositionIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeTwoPosition")
	public static String createIfcPset_ControllerTypeTwoPosition(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// Both name arguments must stay in step with the extensionType and tag of this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_ControllerTypeTwoPosition", "dsifc:IfcPset_ControllerTypeTwoPosition");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ControllerTypeTwoPosition", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_ControllerTypeTwoPosition extension on an item ", 
			description = "Deletes IfcPset_ControllerTypeTwoPositionIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_ControllerTypeTwoPosition")
	public static ENOXJsonObjectBuilder deleteIfcPset_ControllerTypeTwoPosition(@context Context context, @rootID String id) throws Exception{
		// This must match the short name used by createIfcPset_ControllerTypeTwoPosition.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_ControllerTypeTwoPosition");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_CooledBeamTypeActive", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_CooledBeamTypeActive extension on an item ", 
			description = "Adds IfcPset_CooledBeamTypeActiveIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_CooledBeamTypeActive")
	public static String createIfcPset_CooledBeamTypeActive(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// Both name arguments must stay in step with the extensionType and tag of this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_CooledBeamTypeActive", "dsifc:IfcPset_CooledBeamTypeActive");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_CooledBeamTypeActive", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_CooledBeamTypeActive extension on an item ", 
			description = "Deletes IfcPset_CooledBeamTypeActiveIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_CooledBeamTypeActive")
	public static ENOXJsonObjectBuilder deleteIfcPset_CooledBeamTypeActive(@context Context context, @rootID String id) throws Exception{
		// This must match the short name used by createIfcPset_CooledBeamTypeActive.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_CooledBeamTypeActive");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_CooledBeamTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_CooledBeamTypeCommon extension on an item ", 
			description = "Adds IfcPset_CooledBeamTypeCommonIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_CooledBeamTypeCommon")
	public static String createIfcPset_CooledBeamTypeCommon(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// Both name arguments must stay in step with the extensionType and tag of this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_CooledBeamTypeCommon", "dsifc:IfcPset_CooledBeamTypeCommon");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_CooledBeamTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_CooledBeamTypeCommon extension on an item ", 
			description = "Deletes IfcPset_CooledBeamTypeCommonIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_CooledBeamTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_CooledBeamTypeCommon(@context Context context, @rootID String id) throws Exception{
		// This must match the short name used by createIfcPset_CooledBeamTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_CooledBeamTypeCommon");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_CoolingTowerTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_CoolingTowerTypeCommon extension on an item ", 
			description = "Adds IfcPset_CoolingTowerTypeCommonIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_CoolingTowerTypeCommon")
	public static String createIfcPset_CoolingTowerTypeCommon(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// Both name arguments must stay in step with the extensionType and tag of this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_CoolingTowerTypeCommon", "dsifc:IfcPset_CoolingTowerTypeCommon");
	}
	
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_CoolingTowerTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Deletes IfcPset_CoolingTowerTypeCommon extension on an item ", 
			description = "Deletes IfcPset_CoolingTowerTypeCommonIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", 
			tag = "dsifc:IfcPset_CoolingTowerTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_CoolingTowerTypeCommon(@context Context context, @rootID String id) throws Exception{
		// This must match the short name used by createIfcPset_CoolingTowerTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, id, "IfcPset_CoolingTowerTypeCommon");
	}
	
	/**
	 * DamperOccurrence has a create procedure in this class but no delete procedure here. Any
	 * delete for this set must use the short name "IfcPset_DamperOccurrence".
	 */
	@defaultParam
	(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_DamperOccurrence", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
			summary = "Adds IfcPset_DamperOccurrence extension on an item ", 
			description = "Adds IfcPset_DamperOccurrenceIfcSite extension on an item", 
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", 
			response = "default", 
			tag = "dsifc:IfcPset_DamperOccurrence")
	public static String createIfcPset_DamperOccurrence(@context Context context, @rootID String id, JsonObject json) throws Exception{
		// Both name arguments must stay in step with the extensionType and tag of this method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, id, json, "IfcPset_DamperOccurrence", "dsifc:IfcPset_DamperOccurrence");
	}
	
}
