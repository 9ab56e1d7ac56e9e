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
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_JettyDesignCriteria", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_JettyDesignCriteria extension on an item ", description = "Adds IfcPset_JettyDesignCriteriaIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_JettyDesignCriteria")
	public static String createIfcPset_JettyDesignCriteria(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// The service is looked up from the context on every call, so each request uses its own
		// session's context. The bare name and the "dsifc:"-qualified name are passed as two
		// separate arguments, and they must name the same extension as the @extension annotation
		// above.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_JettyDesignCriteria", "dsifc:IfcPset_JettyDesignCriteria");
	}

	/**
	 * The bodyTemplate is EMPTY, which matches the absence of a JsonObject parameter. The method
	 * returns the service's ENOXJsonObjectBuilder, whereas create returns a String, so callers of
	 * the two operations handle different result types.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_JettyDesignCriteria", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_JettyDesignCriteria extension on an item ", description = "Deletes IfcPset_JettyDesignCriteriaIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_JettyDesignCriteria")
	public static ENOXJsonObjectBuilder deleteIfcPset_JettyDesignCriteria(@context Context context,
			@rootID String rootId) throws Exception {
		// Delete passes only the bare name, with no "dsifc:" form and no body. It must be the same
		// bare string that the matching create method passes, or the delete targets a different
		// extension.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_JettyDesignCriteria");
	}
	/**
	 * The body example comes from the same dsifcOpenAPIImpl method for every create procedure. Any
	 * per-extension difference in the documented body therefore has to come from that method, not
	 * from this annotation.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_MarineFacilityTransportation", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_MarineFacilityTransportation extension on an item ", description = "Adds IfcPset_MarineFacilityTransportationIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_MarineFacilityTransportation")
	public static String createIfcPset_MarineFacilityTransportation(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// This has the same shape as the other create calls. The second name is the first with the
		// "dsifc:" prefix, and it equals the extensionType and tag declared above.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_MarineFacilityTransportation", "dsifc:IfcPset_MarineFacilityTransportation");
	}

	/**
	 * The DELETE operation takes only rootId, and the extension to remove is chosen solely by the
	 * string passed below.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_MarineFacilityTransportation", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_MarineFacilityTransportation extension on an item ", description = "Deletes IfcPset_MarineFacilityTransportationIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_MarineFacilityTransportation")
	public static ENOXJsonObjectBuilder deleteIfcPset_MarineFacilityTransportation(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_MarineFacilityTransportation.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_MarineFacilityTransportation");
	}
	/**
	 * The CREATE operation's body is forwarded unchanged to createIfcExtension, and no validation
	 * happens in this class.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_MarinePartChamberCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_MarinePartChamberCommon extension on an item ", description = "Adds IfcPset_MarinePartChamberCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_MarinePartChamberCommon")
	public static String createIfcPset_MarinePartChamberCommon(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// The qualified name must equal the extensionType on this method.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_MarinePartChamberCommon", "dsifc:IfcPset_MarinePartChamberCommon");
	}

	/**
	 * This is the DELETE counterpart of the procedure above. Its extensionType must equal the one
	 * on the CREATE method.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_MarinePartChamberCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_MarinePartChamberCommon extension on an item ", description = "Deletes IfcPset_MarinePartChamberCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_MarinePartChamberCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_MarinePartChamberCommon(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_MarinePartChamberCommon.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_MarinePartChamberCommon");
	}
	/**
	 * The pattern is the same as every other create. Only the extension name changes between
	 * pairs.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_QuayCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_QuayCommon extension on an item ", description = "Adds IfcPset_QuayCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_QuayCommon")
	public static String createIfcPset_QuayCommon(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// The qualified name must equal the extensionType on this method.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_QuayCommon", "dsifc:IfcPset_QuayCommon");
	}

	/**
	 * This is the DELETE counterpart of createIfcPset_QuayCommon.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_QuayCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_QuayCommon extension on an item ", description = "Deletes IfcPset_QuayCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_QuayCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_QuayCommon(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_QuayCommon.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_QuayCommon");
	}
	/**
	 * The CREATE pair for QuayDesignCriteria follows the common pattern.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_QuayDesignCriteria", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_QuayDesignCriteria extension on an item ", description = "Adds IfcPset_QuayDesignCriteriaIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_QuayDesignCriteria")
	public static String createIfcPset_QuayDesignCriteria(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// The qualified name must equal the extensionType on this method.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_QuayDesignCriteria", "dsifc:IfcPset_QuayDesignCriteria");
	}

	/**
	 * This is the DELETE counterpart of createIfcPset_QuayDesignCriteria.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_QuayDesignCriteria", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_QuayDesignCriteria extension on an item ", description = "Deletes IfcPset_QuayDesignCriteriaIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_QuayDesignCriteria")
	public static ENOXJsonObjectBuilder deleteIfcPset_QuayDesignCriteria(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_QuayDesignCriteria.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_QuayDesignCriteria");
	}
	/**
	 * The CREATE pair for RevetmentCommon follows the common pattern.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_RevetmentCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_RevetmentCommon extension on an item ", description = "Adds IfcPset_RevetmentCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_RevetmentCommon")
	public static String createIfcPset_RevetmentCommon(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// The qualified name must equal the extensionType on this method.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_RevetmentCommon", "dsifc:IfcPset_RevetmentCommon");
	}

	/**
	 * This is the DELETE counterpart of createIfcPset_RevetmentCommon.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_RevetmentCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_RevetmentCommon extension on an item ", description = "Deletes IfcPset_RevetmentCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_RevetmentCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_RevetmentCommon(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_RevetmentCommon.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_RevetmentCommon");
	}
	/**
	 * The CREATE pair for ShipLockCommon follows the common pattern.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ShipLockCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ShipLockCommon extension on an item ", description = "Adds IfcPset_ShipLockCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ShipLockCommon")
	public static String createIfcPset_ShipLockCommon(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// "ShipLock" keeps its capital L here, in the annotation, and in the tag. It must not be
		// normalised to the "Shiplock" spelling used further down.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_ShipLockCommon", "dsifc:IfcPset_ShipLockCommon");
	}

	/**
	 * This is the DELETE counterpart of createIfcPset_ShipLockCommon.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ShipLockCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ShipLockCommon extension on an item ", description = "Deletes IfcPset_ShipLockCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ShipLockCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ShipLockCommon(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_ShipLockCommon, including the
		// capital L.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_ShipLockCommon");
	}
	/**
	 * The casing here is "Shiplock", while the pair above uses "ShipLock". These are distinct
	 * names, so the case must be copied exactly as written whenever this pair is edited or a new
	 * one is modeled on it.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ShiplockComplex", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ShiplockComplex extension on an item ", description = "Adds IfcPset_ShiplockComplexIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ShiplockComplex")
	public static String createIfcPset_ShiplockComplex(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// "Shiplock" is lower-case l here and must stay so in every string of this pair.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_ShiplockComplex", "dsifc:IfcPset_ShiplockComplex");
	}

	/**
	 * This is the DELETE counterpart of createIfcPset_ShiplockComplex.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ShiplockComplex", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ShiplockComplex extension on an item ", description = "Deletes IfcPset_ShiplockComplexIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ShiplockComplex")
	public static ENOXJsonObjectBuilder deleteIfcPset_ShiplockComplex(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_ShiplockComplex.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_ShiplockComplex");
	}
	/**
	 * The CREATE pair for ShiplockDesignCriteria follows the common pattern.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ShiplockDesignCriteria", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ShiplockDesignCriteria extension on an item ", description = "Adds IfcPset_ShiplockDesignCriteriaIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ShiplockDesignCriteria")
	public static String createIfcPset_ShiplockDesignCriteria(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// The qualified name must equal the extensionType on this method, including the lower-case
		// l.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_ShiplockDesignCriteria", "dsifc:IfcPset_ShiplockDesignCriteria");
	}

	/**
	 * This is the DELETE counterpart of createIfcPset_ShiplockDesignCriteria.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ShiplockDesignCriteria", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ShiplockDesignCriteria extension on an item ", description = "Deletes IfcPset_ShiplockDesignCriteriaIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ShiplockDesignCriteria")
	public static ENOXJsonObjectBuilder deleteIfcPset_ShiplockDesignCriteria(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_ShiplockDesignCriteria.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_ShiplockDesignCriteria");
	}
	/**
	 * The CREATE pair for ShipyardCommon follows the common pattern.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ShipyardCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ShipyardCommon extension on an item ", description = "Adds IfcPset_ShipyardCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ShipyardCommon")
	public static String createIfcPset_ShipyardCommon(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// The qualified name must equal the extensionType on this method.
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcPset_ShipyardCommon", "dsifc:IfcPset_ShipyardCommon");
	}

	/**
	 * This is the DELETE counterpart of createIfcPset_ShipyardCommon.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ShipyardCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ShipyardCommon extension on an item ", description = "Deletes IfcPset_ShipyardCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ShipyardCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ShipyardCommon(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcPset_ShipyardCommon.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcPset_ShipyardCommon");
	}
	/**
	 * This pair has no "Pset_" segment, so its strings follow the same rule but a different
	 * pattern. A new entry copied from a Pset pair must have its name adjusted, not just its
	 * suffix.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcRail", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcRail extension on an item ", description = "Adds IfcRailIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcRail")
	public static String createIfcRail(@context Context context,
			@rootID String rootId, JsonObject jsonBody) throws Exception {
		// The bare name and the qualified name differ only by the "dsifc:" prefix, for example
		// "IfcRail" and "dsifc:IfcRail".
		return dsifcFactory.getAuthoringServices(context).
				createIfcExtension(context,rootId,jsonBody,
				"IfcRail", "dsifc:IfcRail");
	}

	/**
	 * This is the DELETE counterpart of createIfcRail.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcRail", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcRail extension on an item ", description = "Deletes IfcRailIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcRail")
	public static ENOXJsonObjectBuilder deleteIfcRail(@context Context context,
			@rootID String rootId) throws Exception {
		// The bare name must match the one used by createIfcRail.
		return dsifcFactory.getAuthoringServices(context).
				deleteIfcExtension(context,rootId,"IfcRail");
	}
}
