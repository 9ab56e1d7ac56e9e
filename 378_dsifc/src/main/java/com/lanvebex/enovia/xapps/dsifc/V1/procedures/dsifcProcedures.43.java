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

// Paired create and delete procedures that add and remove IFC property-set
// extensions (damper and distribution board/chamber types and occurrences) on an item.
public class dsifcProcedures {
	// region IfcPset_DamperOccurrence
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DamperOccurrence")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DamperOccurrence extension on an item ",
			description = "Deletes IfcPset_DamperOccurrenceIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DamperOccurrence"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DamperOccurrence(@context Context context, @rootID String rootID) throws Exception
	{
		// This class has no create procedure for IfcPset_DamperOccurrence, so this delete is the
		// only route to it here. The name passed must stay exactly "IfcPset_DamperOccurrence", the
		// extensionType above without its "dsifc:" prefix. If the two drift apart, this call
		// targets a different extension than the annotation declares.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DamperOccurrence");
	}

	// endregion
	// region IfcPset_DamperTypeCommon
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DamperTypeCommon")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DamperTypeCommon extension on an item ",
			description = "Adds IfcPset_DamperTypeCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DamperTypeCommon"
	)
	public static String createIfcPset_DamperTypeCommon(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// The create call takes the extension name twice: first bare, then with the "dsifc:"
		// prefix. The prefixed form must equal the extensionType in the @extension annotation
		// above. For example, "IfcPset_DamperTypeCommon" pairs with
		// "dsifc:IfcPset_DamperTypeCommon". The body goes through unchanged, so any checking of
		// its contents happens in the authoring services, not here.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DamperTypeCommon", "dsifc:IfcPset_DamperTypeCommon");
	}

	/**
	 * The delete mirrors the create above. It uses the same extensionType and tag, takes no body
	 * (BodyTemplate.EMPTY), and returns a JSON builder instead of the String the create returns.
	 * Keep the two annotations in step when renaming, or the published create and delete will name
	 * different extensions.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DamperTypeCommon")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DamperTypeCommon extension on an item ",
			description = "Deletes IfcPset_DamperTypeCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DamperTypeCommon"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DamperTypeCommon(@context Context context, @rootID String rootID) throws Exception
	{
		// Delete passes only the bare name, unlike create, which also passes the "dsifc:"-prefixed
		// form. The bare name must match the one the create call uses for this extension.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DamperTypeCommon");
	}

	// endregion
	// region IfcPset_DamperTypeControlDamper
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DamperTypeControlDamper")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DamperTypeControlDamper extension on an item ",
			description = "Adds IfcPset_DamperTypeControlDamperIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DamperTypeControlDamper"
	)
	public static String createIfcPset_DamperTypeControlDamper(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// Both string arguments must match the extensionType on this method, with and without the
		// "dsifc:" prefix. A mismatch would create a different extension than the one the
		// procedure is registered for.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DamperTypeControlDamper", "dsifc:IfcPset_DamperTypeControlDamper");
	}

	/**
	 * This is the delete counterpart for IfcPset_DamperTypeControlDamper. Its annotations must
	 * name the same extension type as the create above.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DamperTypeControlDamper")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DamperTypeControlDamper extension on an item ",
			description = "Deletes IfcPset_DamperTypeControlDamperIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DamperTypeControlDamper"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DamperTypeControlDamper(@context Context context, @rootID String rootID) throws Exception
	{
		// The bare name here must equal the first name argument in the matching create call.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DamperTypeControlDamper");
	}

	// endregion
	// region IfcPset_DamperTypeFireDamper
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DamperTypeFireDamper")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DamperTypeFireDamper extension on an item ",
			description = "Adds IfcPset_DamperTypeFireDamperIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DamperTypeFireDamper"
	)
	public static String createIfcPset_DamperTypeFireDamper(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// The bare and "dsifc:"-prefixed names must both match this method's extensionType,
		// IfcPset_DamperTypeFireDamper.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DamperTypeFireDamper", "dsifc:IfcPset_DamperTypeFireDamper");
	}

	/**
	 * This is the delete counterpart for IfcPset_DamperTypeFireDamper. It has an empty body
	 * template and the same tag as the create, so both operations are listed together.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DamperTypeFireDamper")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DamperTypeFireDamper extension on an item ",
			description = "Deletes IfcPset_DamperTypeFireDamperIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DamperTypeFireDamper"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DamperTypeFireDamper(@context Context context, @rootID String rootID) throws Exception
	{
		// Only the bare name is passed. It must match the create call's first name argument.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DamperTypeFireDamper");
	}

	// endregion
	// region IfcPset_DamperTypeFireSmokeDamper
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DamperTypeFireSmokeDamper")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DamperTypeFireSmokeDamper extension on an item ",
			description = "Adds IfcPset_DamperTypeFireSmokeDamperIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DamperTypeFireSmokeDamper"
	)
	public static String createIfcPset_DamperTypeFireSmokeDamper(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// The two names differ only by the "dsifc:" prefix and must track the extensionType above,
		// IfcPset_DamperTypeFireSmokeDamper.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DamperTypeFireSmokeDamper", "dsifc:IfcPset_DamperTypeFireSmokeDamper");
	}

	/**
	 * This is the delete counterpart for IfcPset_DamperTypeFireSmokeDamper. Keep its extensionType
	 * and tag identical to the create's.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DamperTypeFireSmokeDamper")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DamperTypeFireSmokeDamper extension on an item ",
			description = "Deletes IfcPset_DamperTypeFireSmokeDamperIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DamperTypeFireSmokeDamper"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DamperTypeFireSmokeDamper(@context Context context, @rootID String rootID) throws Exception
	{
		// The bare name must equal the create call's first name argument for this extension.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DamperTypeFireSmokeDamper");
	}

	// endregion
	// region IfcPset_DamperTypeSmokeDamper
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DamperTypeSmokeDamper")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DamperTypeSmokeDamper extension on an item ",
			description = "Adds IfcPset_DamperTypeSmokeDamperIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DamperTypeSmokeDamper"
	)
	public static String createIfcPset_DamperTypeSmokeDamper(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// Both names must match this method's extensionType, IfcPset_DamperTypeSmokeDamper, with
		// and without the "dsifc:" prefix.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DamperTypeSmokeDamper", "dsifc:IfcPset_DamperTypeSmokeDamper");
	}

	/**
	 * This is the delete counterpart for IfcPset_DamperTypeSmokeDamper. It takes no body and
	 * shares the create's tag.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DamperTypeSmokeDamper")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DamperTypeSmokeDamper extension on an item ",
			description = "Deletes IfcPset_DamperTypeSmokeDamperIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DamperTypeSmokeDamper"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DamperTypeSmokeDamper(@context Context context, @rootID String rootID) throws Exception
	{
		// Only the bare name is given. It must stay equal to the create call's first name
		// argument.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DamperTypeSmokeDamper");
	}

	// endregion
	// region IfcPset_DistributionBoardOccurrence
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DistributionBoardOccurrence")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DistributionBoardOccurrence extension on an item ",
			description = "Adds IfcPset_DistributionBoardOccurrenceIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DistributionBoardOccurrence"
	)
	public static String createIfcPset_DistributionBoardOccurrence(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// The bare and prefixed names must both track the extensionType above,
		// IfcPset_DistributionBoardOccurrence.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DistributionBoardOccurrence", "dsifc:IfcPset_DistributionBoardOccurrence");
	}

	/**
	 * This is the delete counterpart for IfcPset_DistributionBoardOccurrence. Keep its
	 * extensionType and tag identical to the create's.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DistributionBoardOccurrence")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DistributionBoardOccurrence extension on an item ",
			description = "Deletes IfcPset_DistributionBoardOccurrenceIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DistributionBoardOccurrence"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DistributionBoardOccurrence(@context Context context, @rootID String rootID) throws Exception
	{
		// The bare name must equal the create call's first name argument for this extension.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DistributionBoardOccurrence");
	}

	// endregion
	// region IfcPset_DistributionBoardTypeCommon
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DistributionBoardTypeCommon")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DistributionBoardTypeCommon extension on an item ",
			description = "Adds IfcPset_DistributionBoardTypeCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DistributionBoardTypeCommon"
	)
	public static String createIfcPset_DistributionBoardTypeCommon(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// The two names must match this method's extensionType,
		// IfcPset_DistributionBoardTypeCommon, differing only by the "dsifc:" prefix.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DistributionBoardTypeCommon", "dsifc:IfcPset_DistributionBoardTypeCommon");
	}

	/**
	 * This is the delete counterpart for IfcPset_DistributionBoardTypeCommon. It uses an empty
	 * body template and the same tag as the create.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DistributionBoardTypeCommon")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DistributionBoardTypeCommon extension on an item ",
			description = "Deletes IfcPset_DistributionBoardTypeCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DistributionBoardTypeCommon"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DistributionBoardTypeCommon(@context Context context, @rootID String rootID) throws Exception
	{
		// Only the bare name is passed. It must match the create call's first name argument.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DistributionBoardTypeCommon");
	}

	// endregion
	// region IfcPset_DistributionChamberElementCommon
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DistributionChamberElementCommon")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DistributionChamberElementCommon extension on an item ",
			description = "Adds IfcPset_DistributionChamberElementCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DistributionChamberElementCommon"
	)
	public static String createIfcPset_DistributionChamberElementCommon(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// Both names must track the extensionType above, IfcPset_DistributionChamberElementCommon,
		// with and without the "dsifc:" prefix.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DistributionChamberElementCommon", "dsifc:IfcPset_DistributionChamberElementCommon");
	}

	/**
	 * This is the delete counterpart for IfcPset_DistributionChamberElementCommon. Keep its
	 * extensionType and tag identical to the create's.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DistributionChamberElementCommon")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DistributionChamberElementCommon extension on an item ",
			description = "Deletes IfcPset_DistributionChamberElementCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DistributionChamberElementCommon"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementCommon(@context Context context, @rootID String rootID) throws Exception
	{
		// The bare name must equal the create call's first name argument for this extension.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DistributionChamberElementCommon");
	}

	// endregion
	// region IfcPset_DistributionChamberElementTypeFormedDuct
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DistributionChamberElementTypeFormedDuct")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DistributionChamberElementTypeFormedDuct extension on an item ",
			description = "Adds IfcPset_DistributionChamberElementTypeFormedDuctIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DistributionChamberElementTypeFormedDuct"
	)
	public static String createIfcPset_DistributionChamberElementTypeFormedDuct(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// The bare and prefixed names must both match this method's extensionType,
		// IfcPset_DistributionChamberElementTypeFormedDuct.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DistributionChamberElementTypeFormedDuct", "dsifc:IfcPset_DistributionChamberElementTypeFormedDuct");
	}

	/**
	 * This is the delete counterpart for IfcPset_DistributionChamberElementTypeFormedDuct. It
	 * takes no body and shares the create's tag.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DistributionChamberElementTypeFormedDuct")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DistributionChamberElementTypeFormedDuct extension on an item ",
			description = "Deletes IfcPset_DistributionChamberElementTypeFormedDuctIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DistributionChamberElementTypeFormedDuct"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementTypeFormedDuct(@context Context context, @rootID String rootID) throws Exception
	{
		// Only the bare name is given. It must stay equal to the create call's first name
		// argument.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DistributionChamberElementTypeFormedDuct");
	}

	// endregion
	// region IfcPset_DistributionChamberElementTypeInspectionChamber
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.CREATE, extensionType = "dsifc:IfcPset_DistributionChamberElementTypeInspectionChamber")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_DistributionChamberElementTypeInspectionChamber extension on an item ",
			description = "Adds IfcPset_DistributionChamberElementTypeInspectionChamberIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default",
			tag = "dsifc:IfcPset_DistributionChamberElementTypeInspectionChamber"
	)
	public static String createIfcPset_DistributionChamberElementTypeInspectionChamber(@context Context context, @rootID String rootID, JsonObject body) throws Exception
	{
		// Both names must track the extensionType above,
		// IfcPset_DistributionChamberElementTypeInspectionChamber, differing only by the "dsifc:"
		// prefix.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body,"IfcPset_DistributionChamberElementTypeInspectionChamber", "dsifc:IfcPset_DistributionChamberElementTypeInspectionChamber");
	}

	/**
	 * This is the delete counterpart for IfcPset_DistributionChamberElementTypeInspectionChamber.
	 * Keep its extensionType and tag identical to the create's.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(operation = extension.ExtensionOperation.DELETE, extensionType = "dsifc:IfcPset_DistributionChamberElementTypeInspectionChamber")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_DistributionChamberElementTypeInspectionChamber extension on an item ",
			description = "Deletes IfcPset_DistributionChamberElementTypeInspectionChamberIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default",
			tag = "dsifc:IfcPset_DistributionChamberElementTypeInspectionChamber"
	)
	public static ENOXJsonObjectBuilder deleteIfcPset_DistributionChamberElementTypeInspectionChamber(@context Context context, @rootID String rootID) throws Exception
	{
		// The bare name must equal the create call's first name argument for this extension.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcPset_DistributionChamberElementTypeInspectionChamber");
	}

	// endregion
}
