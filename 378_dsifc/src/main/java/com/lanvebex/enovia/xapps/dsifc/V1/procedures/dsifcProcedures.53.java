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

// Procedures that create and delete IFC property-set extensions on an item.
public class dsifcProcedures {
	/**
	 * Each extension type needs one CREATE and one DELETE procedure with the same extensionType
	 * and tag. When a type is added or removed, its pair must be added or removed together, or the
	 * item can be given an extension that cannot be taken off, or the reverse.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceTypeVaristor", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_ProtectiveDeviceTypeVaristor extension on an item ",
			description = "Deletes IfcPset_ProtectiveDeviceTypeVaristorIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_ProtectiveDeviceTypeVaristor"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceTypeVaristor(@context Context context, @rootID String rootId) throws Exception {
		// Delete passes only the bare property-set name, with no "dsifc:" prefixed form as create
		// does. It must still match the name its create counterpart passes, so that the extension
		// removed is the one that was added.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_ProtectiveDeviceTypeVaristor");
	}
	/**
	 * Create takes a JSON body, described through the shared getPostBodyExample reference, and
	 * returns a String. Delete takes no body (EMPTY template) and returns an
	 * ENOXJsonObjectBuilder. A caller that expects the same result shape from both will be wrong.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PumpOccurrence", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_PumpOccurrence extension on an item ",
			description = "Adds IfcPset_PumpOccurrenceIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_PumpOccurrence"
		)
	public static String createIfcPset_PumpOccurrence(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// The fourth argument is the bare property-set name and the fifth is the same name with
		// the "dsifc:" prefix, matching the extensionType and tag above. If the type is renamed,
		// all four strings must change together, or the operation will point at a different
		// extension from the one it is registered under.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_PumpOccurrence","dsifc:IfcPset_PumpOccurrence");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PumpOccurrence", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_PumpOccurrence extension on an item ",
			description = "Deletes IfcPset_PumpOccurrenceIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_PumpOccurrence"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_PumpOccurrence(@context Context context, @rootID String rootId) throws Exception {
		// The authoring service is looked up from the context on every call rather than held in a
		// field. Each request therefore uses the services tied to its own session, and this class
		// stays stateless.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_PumpOccurrence");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PumpTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_PumpTypeCommon extension on an item ",
			description = "Adds IfcPset_PumpTypeCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_PumpTypeCommon"
		)
	public static String createIfcPset_PumpTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// Every create procedure shares the same body example method, so its OpenAPI example is
		// not specific to this property set. Give it its own example only by changing the
		// bodyExample reference here.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_PumpTypeCommon","dsifc:IfcPset_PumpTypeCommon");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_PumpTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_PumpTypeCommon extension on an item ",
			description = "Deletes IfcPset_PumpTypeCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_PumpTypeCommon"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_PumpTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// Any failure from the factory or from the service propagates as the declared Exception.
		// Nothing here catches or converts it, so error handling rests entirely with the calling
		// framework.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_PumpTypeCommon");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeBath", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_SanitaryTerminalTypeBath extension on an item ",
			description = "Adds IfcPset_SanitaryTerminalTypeBathIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeBath"
		)
	public static String createIfcPset_SanitaryTerminalTypeBath(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// rootId arrives through @rootID and is passed through unchecked. A null or unknown id is
		// left for the authoring service to reject.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_SanitaryTerminalTypeBath","dsifc:IfcPset_SanitaryTerminalTypeBath");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeBath", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_SanitaryTerminalTypeBath extension on an item ",
			description = "Deletes IfcPset_SanitaryTerminalTypeBathIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeBath"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeBath(@context Context context, @rootID String rootId) throws Exception {
		// This matches the bare name passed by createIfcPset_SanitaryTerminalTypeBath.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_SanitaryTerminalTypeBath");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeBidet", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_SanitaryTerminalTypeBidet extension on an item ",
			description = "Adds IfcPset_SanitaryTerminalTypeBidetIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeBidet"
		)
	public static String createIfcPset_SanitaryTerminalTypeBidet(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// Same pattern: the bare name plus the prefixed extension type, and both must agree with
		// the annotations.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_SanitaryTerminalTypeBidet","dsifc:IfcPset_SanitaryTerminalTypeBidet");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeBidet", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_SanitaryTerminalTypeBidet extension on an item ",
			description = "Deletes IfcPset_SanitaryTerminalTypeBidetIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeBidet"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeBidet(@context Context context, @rootID String rootId) throws Exception {
		// This matches the bare name passed by createIfcPset_SanitaryTerminalTypeBidet.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_SanitaryTerminalTypeBidet");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeCistern", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_SanitaryTerminalTypeCistern extension on an item ",
			description = "Adds IfcPset_SanitaryTerminalTypeCisternIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeCistern"
		)
	public static String createIfcPset_SanitaryTerminalTypeCistern(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// Same pattern: the bare name plus the prefixed extension type, and both must agree with
		// the annotations.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_SanitaryTerminalTypeCistern","dsifc:IfcPset_SanitaryTerminalTypeCistern");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeCistern", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_SanitaryTerminalTypeCistern extension on an item ",
			description = "Deletes IfcPset_SanitaryTerminalTypeCisternIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeCistern"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeCistern(@context Context context, @rootID String rootId) throws Exception {
		// This matches the bare name passed by createIfcPset_SanitaryTerminalTypeCistern.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_SanitaryTerminalTypeCistern");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeCommon", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_SanitaryTerminalTypeCommon extension on an item ",
			description = "Adds IfcPset_SanitaryTerminalTypeCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeCommon"
		)
	public static String createIfcPset_SanitaryTerminalTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// Same pattern: the bare name plus the prefixed extension type, and both must agree with
		// the annotations.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_SanitaryTerminalTypeCommon","dsifc:IfcPset_SanitaryTerminalTypeCommon");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeCommon", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_SanitaryTerminalTypeCommon extension on an item ",
			description = "Deletes IfcPset_SanitaryTerminalTypeCommonIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeCommon"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeCommon(@context Context context, @rootID String rootId) throws Exception {
		// This matches the bare name passed by createIfcPset_SanitaryTerminalTypeCommon.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_SanitaryTerminalTypeCommon");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeSanitaryFountain", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_SanitaryTerminalTypeSanitaryFountain extension on an item ",
			description = "Adds IfcPset_SanitaryTerminalTypeSanitaryFountainIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeSanitaryFountain"
		)
	public static String createIfcPset_SanitaryTerminalTypeSanitaryFountain(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// Same pattern: the bare name plus the prefixed extension type, and both must agree with
		// the annotations.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_SanitaryTerminalTypeSanitaryFountain","dsifc:IfcPset_SanitaryTerminalTypeSanitaryFountain");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeSanitaryFountain", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_SanitaryTerminalTypeSanitaryFountain extension on an item ",
			description = "Deletes IfcPset_SanitaryTerminalTypeSanitaryFountainIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeSanitaryFountain"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeSanitaryFountain(@context Context context, @rootID String rootId) throws Exception {
		// This matches the bare name passed by createIfcPset_SanitaryTerminalTypeSanitaryFountain.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_SanitaryTerminalTypeSanitaryFountain");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeShower", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_SanitaryTerminalTypeShower extension on an item ",
			description = "Adds IfcPset_SanitaryTerminalTypeShowerIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeShower"
		)
	public static String createIfcPset_SanitaryTerminalTypeShower(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// Same pattern: the bare name plus the prefixed extension type, and both must agree with
		// the annotations.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_SanitaryTerminalTypeShower","dsifc:IfcPset_SanitaryTerminalTypeShower");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeShower", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_SanitaryTerminalTypeShower extension on an item ",
			description = "Deletes IfcPset_SanitaryTerminalTypeShowerIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeShower"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeShower(@context Context context, @rootID String rootId) throws Exception {
		// This matches the bare name passed by createIfcPset_SanitaryTerminalTypeShower.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_SanitaryTerminalTypeShower");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeSink", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_SanitaryTerminalTypeSink extension on an item ",
			description = "Adds IfcPset_SanitaryTerminalTypeSinkIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeSink"
		)
	public static String createIfcPset_SanitaryTerminalTypeSink(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// Same pattern: the bare name plus the prefixed extension type, and both must agree with
		// the annotations.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_SanitaryTerminalTypeSink","dsifc:IfcPset_SanitaryTerminalTypeSink");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeSink", operation = extension.ExtensionOperation.DELETE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Deletes IfcPset_SanitaryTerminalTypeSink extension on an item ",
			description = "Deletes IfcPset_SanitaryTerminalTypeSinkIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeSink"
		)
	public static ENOXJsonObjectBuilder deleteIfcPset_SanitaryTerminalTypeSink(@context Context context, @rootID String rootId) throws Exception {
		// This matches the bare name passed by createIfcPset_SanitaryTerminalTypeSink.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,rootId,"IfcPset_SanitaryTerminalTypeSink");
	}
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_SanitaryTerminalTypeToiletPan", operation = extension.ExtensionOperation.CREATE)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Adds IfcPset_SanitaryTerminalTypeToiletPan extension on an item ",
			description = "Adds IfcPset_SanitaryTerminalTypeToiletPanIfcSite extension on an item",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
			response = "default",
			tag = "dsifc:IfcPset_SanitaryTerminalTypeToiletPan"
		)
	public static String createIfcPset_SanitaryTerminalTypeToiletPan(@context Context context, @rootID String rootId, JsonObject body) throws Exception {
		// Only create is defined for ToiletPan in this class, so no DELETE procedure is registered
		// for this extension type here.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,rootId, body,"IfcPset_SanitaryTerminalTypeToiletPan","dsifc:IfcPset_SanitaryTerminalTypeToiletPan");
	}
}
