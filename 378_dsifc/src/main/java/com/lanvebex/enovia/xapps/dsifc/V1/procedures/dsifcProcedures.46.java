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

// Procedures that create and delete IfcPset extensions on an item.
public class dsifcProcedures {

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_ElectricMotorTypeCommon", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_ElectricMotorTypeCommon extension on an item ", 
	description = "Adds IfcPset_ElectricMotorTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_ElectricMotorTypeCommon")
	public static String createIfcPset_ElectricMotorTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// Create takes the bare name and the namespaced type as two separate arguments, not one
		// derived from the other. For example, "IfcPset_ElectricMotorTypeCommon" goes with
		// "dsifc:IfcPset_ElectricMotorTypeCommon". Both must stay in step with the annotation
		// above. The body is passed through unchanged, and its expected shape is the one given by
		// the bodyExample method.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_ElectricMotorTypeCommon","dsifc:IfcPset_ElectricMotorTypeCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_ElectricMotorTypeCommon", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
	summary = "Deletes IfcPset_ElectricMotorTypeCommon extension on an item ", 
	description = "Deletes IfcPset_ElectricMotorTypeCommonIfcSite extension on an item",
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response= "default", tag = "dsifc:IfcPset_ElectricMotorTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ElectricMotorTypeCommon(@context Context context, @rootID String rootId) throws Exception {		               
		// Delete passes only the bare name, with no namespaced type and no body, so the bare name
		// alone must identify the extension to remove. It returns a JSON builder, where create
		// returns a String, so callers must not expect the same response type from both
		// operations.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_ElectricMotorTypeCommon"); 
	}


	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_ElectricTimeControlTypeCommon", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_ElectricTimeControlTypeCommon extension on an item ", 
	description = "Adds IfcPset_ElectricTimeControlTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_ElectricTimeControlTypeCommon")
	public static String createIfcPset_ElectricTimeControlTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The same pattern applies here. The bare name, the "dsifc:"-prefixed type and the
		// @extension extensionType all name IfcPset_ElectricTimeControlTypeCommon.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_ElectricTimeControlTypeCommon","dsifc:IfcPset_ElectricTimeControlTypeCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_ElectricTimeControlTypeCommon", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_ElectricTimeControlTypeCommon extension on an item ", 
	description = "Deletes IfcPset_ElectricTimeControlTypeCommonIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag = "dsifc:IfcPset_ElectricTimeControlTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_ElectricTimeControlTypeCommon(@context Context context, @rootID String rootId) throws Exception {		               
		// Only the bare name is needed here. It must match the name used when the extension was
		// created.
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_ElectricTimeControlTypeCommon"); 
	}


	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_EngineTypeCommon", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_EngineTypeCommon extension on an item ", 
	description = "Adds IfcPset_EngineTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_EngineTypeCommon")
	public static String createIfcPset_EngineTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The namespaced type here is "dsifc:IfcPset_EngineTypeCommon". It must stay identical to
		// the extensionType and tag in the annotations.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body,"IfcPset_EngineTypeCommon","dsifc:IfcPset_EngineTypeCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_EngineTypeCommon", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_EngineTypeCommon extension on an item ", 
	description = "Deletes IfcPset_EngineTypeCommonIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag = "dsifc:IfcPset_EngineTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_EngineTypeCommon(@context Context context, @rootID String rootId) throws Exception {		               
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_EngineTypeCommon"); 
	}


	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_EvaporativeCoolerTypeCommon", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_EvaporativeCoolerTypeCommon extension on an item ", 
	description = "Adds IfcPset_EvaporativeCoolerTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_EvaporativeCoolerTypeCommon")
	public static String createIfcPset_EvaporativeCoolerTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The namespaced type must match the extensionType
		// "dsifc:IfcPset_EvaporativeCoolerTypeCommon" declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_EvaporativeCoolerTypeCommon","dsifc:IfcPset_EvaporativeCoolerTypeCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_EvaporativeCoolerTypeCommon", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_EvaporativeCoolerTypeCommon extension on an item ", 
	description = "Deletes IfcPset_EvaporativeCoolerTypeCommonIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag = "dsifc:IfcPset_EvaporativeCoolerTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_EvaporativeCoolerTypeCommon(@context Context context, @rootID String rootId) throws Exception {		               
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_EvaporativeCoolerTypeCommon"); 
	}


	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_EvaporatorTypeCommon", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_EvaporatorTypeCommon extension on an item ", 
	description = "Adds IfcPset_EvaporatorTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_EvaporatorTypeCommon")
	public static String createIfcPset_EvaporatorTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The bare name and namespaced type both name IfcPset_EvaporatorTypeCommon, consistent
		// with the @extension value.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_EvaporatorTypeCommon","dsifc:IfcPset_EvaporatorTypeCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@extension(extensionType = "dsifc:IfcPset_EvaporatorTypeCommon", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_EvaporatorTypeCommon extension on an item ", 
	description = "Deletes IfcPset_EvaporatorTypeCommonIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag =  "dsifc:IfcPset_EvaporatorTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_EvaporatorTypeCommon(@context Context context, @rootID String rootId) throws Exception {		               
	// Deletion is keyed by the bare name IfcPset_EvaporatorTypeCommon alone.
	return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_EvaporatorTypeCommon"); 
	}


	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FanCentrifugal", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_FanCentrifugal extension on an item ", 
	description = "Adds IfcPset_FanCentrifugalIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_FanCentrifugal")
	public static String createIfcPset_FanCentrifugal(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The name and namespaced type for IfcPset_FanCentrifugal must match the annotation's
		// extensionType.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_FanCentrifugal","dsifc:IfcPset_FanCentrifugal");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FanCentrifugal", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_FanCentrifugal extension on an item ", 
	description = "Deletes IfcPset_FanCentrifugalIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag = "dsifc:IfcPset_FanCentrifugal")
	public static ENOXJsonObjectBuilder deleteIfcPset_FanCentrifugal(@context Context context, @rootID String rootId) throws Exception {		               
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_FanCentrifugal"); 
	}


	/**
	 * The occurrence set gets its own pair, separate from the fan type sets. Each property set is
	 * registered as a distinct extension type.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FanOccurrence", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_FanOccurrence extension on an item ", 
	description = "Adds IfcPset_FanOccurrenceIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_FanOccurrence")
	public static String createIfcPset_FanOccurrence(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The namespaced type "dsifc:IfcPset_FanOccurrence" must match the extensionType declared
		// above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_FanOccurrence","dsifc:IfcPset_FanOccurrence");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FanOccurrence", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_FanOccurrence extension on an item ", 
	description = "Deletes IfcPset_FanOccurrenceIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag = "dsifc:IfcPset_FanOccurrence")
	public static ENOXJsonObjectBuilder deleteIfcPset_FanOccurrence(@context Context context, @rootID String rootId) throws Exception {		               
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_FanOccurrence"); 
	}


	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FanTypeCommon", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_FanTypeCommon extension on an item ", 
	description = "Adds IfcPset_FanTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_FanTypeCommon")
	public static String createIfcPset_FanTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The namespaced type "dsifc:IfcPset_FanTypeCommon" must match the @extension value above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_FanTypeCommon","dsifc:IfcPset_FanTypeCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FanTypeCommon", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_FanTypeCommon extension on an item ", 
	description = "Deletes IfcPset_FanTypeCommonIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag = "dsifc:IfcPset_FanTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_FanTypeCommon(@context Context context, @rootID String rootId) throws Exception {		               
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_FanTypeCommon"); 
	}


	/**
	 * This is one of three filter property sets. Each has its own extension type and its own
	 * procedure names.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FilterTypeAirParticleFilter", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_FilterTypeAirParticleFilter extension on an item ", 
	description = "Adds IfcPset_FilterTypeAirParticleFilterIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_FilterTypeAirParticleFilter")
	public static String createIfcPset_FilterTypeAirParticleFilter(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The bare name and namespaced type both name IfcPset_FilterTypeAirParticleFilter.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_FilterTypeAirParticleFilter","dsifc:IfcPset_FilterTypeAirParticleFilter");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FilterTypeAirParticleFilter", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_FilterTypeAirParticleFilter extension on an item ", 
	description = "Deletes IfcPset_FilterTypeAirParticleFilterIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag = "dsifc:IfcPset_FilterTypeAirParticleFilter")
	public static ENOXJsonObjectBuilder deleteIfcPset_FilterTypeAirParticleFilter(@context Context context, @rootID String rootId) throws Exception {		               
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_FilterTypeAirParticleFilter"); 
	}


	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FilterTypeCommon", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_FilterTypeCommon extension on an item ", 
	description = "Adds IfcPset_FilterTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_FilterTypeCommon")
	public static String createIfcPset_FilterTypeCommon(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The namespaced type here must equal the extensionType "dsifc:IfcPset_FilterTypeCommon".
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_FilterTypeCommon","dsifc:IfcPset_FilterTypeCommon");
	}

	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FilterTypeCommon", operation = extension.ExtensionOperation.DELETE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Deletes IfcPset_FilterTypeCommon extension on an item ", 
	description = "Deletes IfcPset_FilterTypeCommonIfcSite extension on an item", 
	bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
	response= "default", tag = "dsifc:IfcPset_FilterTypeCommon")
	public static ENOXJsonObjectBuilder deleteIfcPset_FilterTypeCommon(@context Context context, @rootID String rootId) throws Exception {		               
		return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId,"IfcPset_FilterTypeCommon"); 
	}


	/**
	 * Only a create procedure is declared for IfcPset_FilterTypeCompressedAirFilter in this class.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@extension(extensionType = "dsifc:IfcPset_FilterTypeCompressedAirFilter", operation = extension.ExtensionOperation.CREATE)	
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
	summary = "Adds IfcPset_FilterTypeCompressedAirFilter extension on an item ", 
	description = "Adds IfcPset_FilterTypeCompressedAirFilterIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response= "default", tag = "dsifc:IfcPset_FilterTypeCompressedAirFilter")
	public static String createIfcPset_FilterTypeCompressedAirFilter(@context Context context, @rootID String rootId, JsonObject body) throws Exception {		               
		// The namespaced type must match the extensionType
		// "dsifc:IfcPset_FilterTypeCompressedAirFilter" declared above.
		return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId,body, "IfcPset_FilterTypeCompressedAirFilter","dsifc:IfcPset_FilterTypeCompressedAirFilter");
	}

}
