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
 * Each IFC property set gets a create and delete procedure pair, and every pair follows the same
 * pattern. When adding a set, the extensionType, the tag and the two name literals must all use
 * one spelling. Otherwise the routing annotation and the service call refer to different
 * extensions.
 */
public class dsifcProcedures {


	// Ifc extensions

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_SwitchingDeviceTypeToggleSwitch", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_SwitchingDeviceTypeToggleSwitch extension on an item " ,
			description="Adds IfcPset_SwitchingDeviceTypeToggleSwitchIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_SwitchingDeviceTypeToggleSwitch")
	public static String createIfcPset_SwitchingDeviceTypeToggleSwitch(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The create call takes the name twice, first bare and then with the "dsifc:" prefix. The
		// prefixed form repeats the extensionType in the annotation, so a rename has to change all
		// three together. The authoring services are looked up from the factory with the request
		// context on every call, and nothing is cached in this class.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_SwitchingDeviceTypeToggleSwitch",  "dsifc:IfcPset_SwitchingDeviceTypeToggleSwitch");
	}
	/**
	 * The DELETE operation is declared with an EMPTY body template and takes no JsonObject
	 * parameter, so the only input is the root id of the item.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_SwitchingDeviceTypeToggleSwitch", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_SwitchingDeviceTypeToggleSwitch extension on an item " ,
			description="Deletes IfcPset_SwitchingDeviceTypeToggleSwitchIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_SwitchingDeviceTypeToggleSwitch")
	public static ENOXJsonObjectBuilder deleteIfcPset_SwitchingDeviceTypeToggleSwitch(@context Context context, @rootID String rootId) throws Exception {
		// Deletion passes only the bare name and never the "dsifc:"-prefixed one. That bare
		// literal must match the first name literal in the matching create call.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_SwitchingDeviceTypeToggleSwitch");
	}

	/**
	 * IfcPset_TankOccurrence pair. The extension operation comes from the annotation, while the
	 * method name plays no part in the CREATE/DELETE choice.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankOccurrence", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TankOccurrence extension on an item " ,
			description="Adds IfcPset_TankOccurrenceIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TankOccurrence")
	public static String createIfcPset_TankOccurrence(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The bare name and the prefixed name must stay in step with the extensionType and tag
		// above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TankOccurrence",  "dsifc:IfcPset_TankOccurrence");
	}
	/**
	 * Deleting IfcPset_TankOccurrence needs the same csrf and default-param annotations as create,
	 * so both operations are guarded alike.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankOccurrence", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TankOccurrence extension on an item " ,
			description="Deletes IfcPset_TankOccurrenceIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TankOccurrence")
	public static ENOXJsonObjectBuilder deleteIfcPset_TankOccurrence(@context Context context, @rootID String rootId) throws Exception {
		// The bare name here has to equal the first name literal passed at creation.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TankOccurrence");
	}

	/**
	 * IfcPset_TankTypeCommon pair. Like the others, create returns a String while delete returns
	 * an ENOXJsonObjectBuilder.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TankTypeCommon extension on an item " ,
			description="Adds IfcPset_TankTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TankTypeCommon")
	public static String createIfcPset_TankTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The two name literals differ only by the "dsifc:" prefix.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TankTypeCommon",  "dsifc:IfcPset_TankTypeCommon");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TankTypeCommon extension on an item " ,
			description="Deletes IfcPset_TankTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TankTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_TankTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// Only the bare name identifies the extension being removed.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TankTypeCommon");
	}

	/**
	 * IfcPset_TankTypeExpansion pair. The body example for create comes from the shared
	 * getPostBodyExample.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypeExpansion", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TankTypeExpansion extension on an item " ,
			description="Adds IfcPset_TankTypeExpansionIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TankTypeExpansion")
	public static String createIfcPset_TankTypeExpansion(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The prefixed name must equal the extensionType in the annotation above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TankTypeExpansion",  "dsifc:IfcPset_TankTypeExpansion");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypeExpansion", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TankTypeExpansion extension on an item " ,
			description="Deletes IfcPset_TankTypeExpansionIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TankTypeExpansion")
	public static ENOXJsonObjectBuilder deleteIfcPset_TankTypeExpansion(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the one used in createIfcPset_TankTypeExpansion.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TankTypeExpansion");
	}

	/**
	 * IfcPset_TankTypePreformed pair.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypePreformed", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TankTypePreformed extension on an item " ,
			description="Adds IfcPset_TankTypePreformedIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TankTypePreformed")
	public static String createIfcPset_TankTypePreformed(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The bare and prefixed names must be kept in step.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TankTypePreformed",  "dsifc:IfcPset_TankTypePreformed");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypePreformed", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TankTypePreformed extension on an item " ,
			description="Deletes IfcPset_TankTypePreformedIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TankTypePreformed")
	public static ENOXJsonObjectBuilder deleteIfcPset_TankTypePreformed(@context Context context, @rootID String rootId) throws Exception {
		// Delete uses the bare name only.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TankTypePreformed");
	}

	/**
	 * IfcPset_TankTypePressureVessel pair.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypePressureVessel", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TankTypePressureVessel extension on an item " ,
			description="Adds IfcPset_TankTypePressureVesselIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TankTypePressureVessel")
	public static String createIfcPset_TankTypePressureVessel(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The prefixed name repeats the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TankTypePressureVessel",  "dsifc:IfcPset_TankTypePressureVessel");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypePressureVessel", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TankTypePressureVessel extension on an item " ,
			description="Deletes IfcPset_TankTypePressureVesselIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TankTypePressureVessel")
	public static ENOXJsonObjectBuilder deleteIfcPset_TankTypePressureVessel(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the create call.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TankTypePressureVessel");
	}

	/**
	 * IfcPset_TankTypeSectional pair.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypeSectional", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TankTypeSectional extension on an item " ,
			description="Adds IfcPset_TankTypeSectionalIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TankTypeSectional")
	public static String createIfcPset_TankTypeSectional(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The bare and prefixed names must be kept in step.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TankTypeSectional",  "dsifc:IfcPset_TankTypeSectional");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TankTypeSectional", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TankTypeSectional extension on an item " ,
			description="Deletes IfcPset_TankTypeSectionalIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TankTypeSectional")
	public static ENOXJsonObjectBuilder deleteIfcPset_TankTypeSectional(@context Context context, @rootID String rootId) throws Exception {
		// Delete uses the bare name only.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TankTypeSectional");
	}

	/**
	 * IfcPset_TransformerTypeCommon pair.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TransformerTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TransformerTypeCommon extension on an item " ,
			description="Adds IfcPset_TransformerTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TransformerTypeCommon")
	public static String createIfcPset_TransformerTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The prefixed name repeats the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TransformerTypeCommon",  "dsifc:IfcPset_TransformerTypeCommon");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TransformerTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TransformerTypeCommon extension on an item " ,
			description="Deletes IfcPset_TransformerTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TransformerTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_TransformerTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the create call.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TransformerTypeCommon");
	}

	/**
	 * IfcPset_TubeBundleTypeCommon pair.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TubeBundleTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TubeBundleTypeCommon extension on an item " ,
			description="Adds IfcPset_TubeBundleTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TubeBundleTypeCommon")
	public static String createIfcPset_TubeBundleTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The bare and prefixed names must be kept in step.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TubeBundleTypeCommon",  "dsifc:IfcPset_TubeBundleTypeCommon");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TubeBundleTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TubeBundleTypeCommon extension on an item " ,
			description="Deletes IfcPset_TubeBundleTypeCommonIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TubeBundleTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_TubeBundleTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// Delete uses the bare name only.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TubeBundleTypeCommon");
	}

	/**
	 * IfcPset_TubeBundleTypeFinned pair.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TubeBundleTypeFinned", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_TubeBundleTypeFinned extension on an item " ,
			description="Adds IfcPset_TubeBundleTypeFinnedIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_TubeBundleTypeFinned")
	public static String createIfcPset_TubeBundleTypeFinned(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The prefixed name repeats the annotation's extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_TubeBundleTypeFinned",  "dsifc:IfcPset_TubeBundleTypeFinned");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_TubeBundleTypeFinned", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcPset_TubeBundleTypeFinned extension on an item " ,
			description="Deletes IfcPset_TubeBundleTypeFinnedIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response="default",
			tag="dsifc:IfcPset_TubeBundleTypeFinned")
	public static ENOXJsonObjectBuilder deleteIfcPset_TubeBundleTypeFinned(@context Context context, @rootID String rootId) throws Exception {
		// The bare name must match the create call.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context,  rootId,  "IfcPset_TubeBundleTypeFinned");
	}

	/**
	 * IfcPset_UnitaryEquipmentTypeAirConditioningUnit has only a CREATE procedure in this class,
	 * and no DELETE procedure is declared for it here.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_UnitaryEquipmentTypeAirConditioningUnit", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcPset_UnitaryEquipmentTypeAirConditioningUnit extension on an item " ,
			description="Adds IfcPset_UnitaryEquipmentTypeAirConditioningUnitIfcSite extension on an item" ,
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",
			tag="dsifc:IfcPset_UnitaryEquipmentTypeAirConditioningUnit")
	public static String createIfcPset_UnitaryEquipmentTypeAirConditioningUnit(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The bare and prefixed names must be kept in step with the extensionType and tag.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension( context,  rootId,  body,  "IfcPset_UnitaryEquipmentTypeAirConditioningUnit",  "dsifc:IfcPset_UnitaryEquipmentTypeAirConditioningUnit");
	}
}
