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
 * Create and delete procedures for the IFC extensions covering railway
 * track turnouts, railways, railway parts, railway common, level crossing
 * and track structure part property sets, and kerbs, road elements and
 * kerb property sets.
 */
public class dsifcProcedures {

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcQto_DS_RailwayTrackTurnoutBaseQuantities",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcQto_DS_RailwayTrackTurnoutBaseQuantities extension on an item ",
	description="Adds IfcQto_DS_RailwayTrackTurnoutBaseQuantitiesIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcQto_DS_RailwayTrackTurnoutBaseQuantities")
	public static String createIfcQto_DS_RailwayTrackTurnoutBaseQuantities(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		// The first name is the bare extension name and the second is the same name with the
		// "dsifc:" prefix. The prefixed value must stay identical to the extensionType in the
		// @extension annotation above. If they drift apart, the endpoint is registered under one
		// type while the service is asked to create another.
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcQto_DS_RailwayTrackTurnoutBaseQuantities","dsifc:IfcQto_DS_RailwayTrackTurnoutBaseQuantities");
	}

	/**
	 * Delete uses an EMPTY body template and takes no JsonObject parameter, so only the root
	 * identifier selects what is removed. It returns an ENOXJsonObjectBuilder, while create
	 * returns a String. Callers of the two operations must not assume the same response shape.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcQto_DS_RailwayTrackTurnoutBaseQuantities",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcQto_DS_RailwayTrackTurnoutBaseQuantities extension on an item ",
	description="Deletes IfcQto_DS_RailwayTrackTurnoutBaseQuantitiesIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcQto_DS_RailwayTrackTurnoutBaseQuantities")
	public static ENOXJsonObjectBuilder deleteIfcQto_DS_RailwayTrackTurnoutBaseQuantities(@context Context context, @rootID String rootId) throws Exception {
		// Delete passes only the bare name, with no prefix and no body. Any extension added
		// through a new create method needs a delete method whose bare name matches the first name
		// string of its create call.
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcQto_DS_RailwayTrackTurnoutBaseQuantities");
	}


	/**
	 * CUSTOM body template: the body example shown in the generated API description comes from the
	 * getPostBodyExample method named in bodyExample, not from this class. The JSON body itself is
	 * handed unchanged to createIfcExtension.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcRailway",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcRailway extension on an item ",
	description="Adds IfcRailwayIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcRailway")
	public static String createIfcRailway(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		// The authoring services are looked up from the context on every call, so each request
		// works with its own context. Any exception from the lookup or the service propagates to
		// the caller, because the method only declares Exception and catches nothing.
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcRailway","dsifc:IfcRailway");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcRailway",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcRailway extension on an item ",
	description="Deletes IfcRailwayIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcRailway")
	public static ENOXJsonObjectBuilder deleteIfcRailway(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcRailway");
	}

	/**
	 * The same create pattern applies, for IfcRailwayPart, with the bare and prefixed names passed
	 * in the same order as the other create methods.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcRailwayPart",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcRailwayPart extension on an item ",
	description="Adds IfcRailwayPartIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcRailwayPart")
	public static String createIfcRailwayPart(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcRailwayPart","dsifc:IfcRailwayPart");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcRailwayPart",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcRailwayPart extension on an item ",
	description="Deletes IfcRailwayPartIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcRailwayPart")
	public static ENOXJsonObjectBuilder deleteIfcRailwayPart(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcRailwayPart");
	}


	/**
	 * This is a property set extension. It is created with the same createIfcExtension call as the
	 * element extensions, and only the name strings distinguish it.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_DS_RailwayCommon",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcPset_DS_RailwayCommon extension on an item ",
	description="Adds IfcPset_DS_RailwayCommonIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcPset_DS_RailwayCommon")
	public static String createIfcPset_DS_RailwayCommon(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcPset_DS_RailwayCommon","dsifc:IfcPset_DS_RailwayCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_DS_RailwayCommon",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcPset_DS_RailwayCommon extension on an item ",
	description="Deletes IfcPset_DS_RailwayCommonIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcPset_DS_RailwayCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_DS_RailwayCommon(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_DS_RailwayCommon");
	}

	/**
	 * The level crossing property set keeps the name without "_DS_", unlike the railway common set
	 * above. Copy each name exactly as written in the annotation rather than deriving it from a
	 * neighbour.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_RailwayLevelCrossing",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcPset_RailwayLevelCrossing extension on an item ",
	description="Adds IfcPset_RailwayLevelCrossingIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcPset_RailwayLevelCrossing")
	public static String createIfcPset_RailwayLevelCrossing(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcPset_RailwayLevelCrossing","dsifc:IfcPset_RailwayLevelCrossing");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_RailwayLevelCrossing",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcPset_RailwayLevelCrossing extension on an item ",
	description="Deletes IfcPset_RailwayLevelCrossingIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcPset_RailwayLevelCrossing")
	public static ENOXJsonObjectBuilder deleteIfcPset_RailwayLevelCrossing(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_RailwayLevelCrossing");
	}

	/**
	 * The track structure part property set, like the level crossing set, carries no "_DS_" in its
	 * name.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_RailwayTrackStructurePart",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcPset_RailwayTrackStructurePart extension on an item ",
	description="Adds IfcPset_RailwayTrackStructurePartIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcPset_RailwayTrackStructurePart")
	public static String createIfcPset_RailwayTrackStructurePart(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcPset_RailwayTrackStructurePart","dsifc:IfcPset_RailwayTrackStructurePart");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_RailwayTrackStructurePart",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcPset_RailwayTrackStructurePart extension on an item ",
	description="Deletes IfcPset_RailwayTrackStructurePartIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcPset_RailwayTrackStructurePart")
	public static ENOXJsonObjectBuilder deleteIfcPset_RailwayTrackStructurePart(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_RailwayTrackStructurePart");
	}

	/**
	 * The kerb extensions from here on use the same create and delete pattern as the railway ones.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcKerb",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcKerb extension on an item ",
	description="Adds IfcKerbIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcKerb")
	public static String createIfcKerb(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcKerb","dsifc:IfcKerb");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcKerb",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcKerb extension on an item ",
	description="Deletes IfcKerbIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcKerb")
	public static ENOXJsonObjectBuilder deleteIfcKerb(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcKerb");
	}

	/**
	 * The annotation values here are indented differently from the other methods, but the content
	 * follows the same pattern as every other pair.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcRoadElement",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Adds IfcRoadElement extension on an item ",
			description="Adds IfcRoadElementIfcSite extension on an item",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response="default",tag="dsifc:IfcRoadElement")
	public static String createIfcRoadElement(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcRoadElement","dsifc:IfcRoadElement");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcRoadElement",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Deletes IfcRoadElement extension on an item ",
			description="Deletes IfcRoadElementIfcSite extension on an item",
			bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
			response="default",tag="dsifc:IfcRoadElement")
	public static ENOXJsonObjectBuilder deleteIfcRoadElement(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcRoadElement");
	}



	/**
	 * The kerb common property set; its name strings follow the same rules as the other pairs.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_KerbCommon",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcPset_KerbCommon extension on an item ",
	description="Adds IfcPset_KerbCommonIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcPset_KerbCommon")
	public static String createIfcPset_KerbCommon(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcPset_KerbCommon","dsifc:IfcPset_KerbCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_KerbCommon",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcPset_KerbCommon extension on an item ",
	description="Deletes IfcPset_KerbCommonIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcPset_KerbCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_KerbCommon(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_KerbCommon");
	}

	/**
	 * The kerb stone property set; keep its bare name and its prefixed name in step.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_KerbStone",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcPset_KerbStone extension on an item ",
	description="Adds IfcPset_KerbStoneIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcPset_KerbStone")
	public static String createIfcPset_KerbStone(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcPset_KerbStone","dsifc:IfcPset_KerbStone");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_KerbStone",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcPset_KerbStone extension on an item ",
	description="Deletes IfcPset_KerbStoneIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcPset_KerbStone")
	public static ENOXJsonObjectBuilder deleteIfcPset_KerbStone(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_KerbStone");
	}

	/**
	 * The on-site cast kerb property set; keep its bare name and its prefixed name in step.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_OnSiteCastKerb",operation=extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Adds IfcPset_OnSiteCastKerb extension on an item ",
	description="Adds IfcPset_OnSiteCastKerbIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample="com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
	response="default",tag="dsifc:IfcPset_OnSiteCastKerb")
	public static String createIfcPset_OnSiteCastKerb(@context Context context, @rootID String rootId, JsonObject jsonBody) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonBody,"IfcPset_OnSiteCastKerb","dsifc:IfcPset_OnSiteCastKerb");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType="dsifc:IfcPset_OnSiteCastKerb",operation=extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes IfcPset_OnSiteCastKerb extension on an item ",
	description="Deletes IfcPset_OnSiteCastKerbIfcSite extension on an item",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",tag="dsifc:IfcPset_OnSiteCastKerb")
	public static ENOXJsonObjectBuilder deleteIfcPset_OnSiteCastKerb(@context Context context, @rootID String rootId) throws Exception {
		return  dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_OnSiteCastKerb");
	}
}
