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

/***********  ExtensionIfcPset_FilterTypeCompressedAirFilter ***********/
    /**
    * Deletes IfcPset_FilterTypeCompressedAirFilter extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FilterTypeCompressedAirFilter", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FilterTypeCompressedAirFilter extension on an item ",
        description = "Deletes IfcPset_FilterTypeCompressedAirFilterIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FilterTypeCompressedAirFilter"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FilterTypeCompressedAirFilter(@context Context context,
            @rootID String extensionId) throws Exception {
        // The delete call takes only the bare type name, with no "dsifc:" prefix. This differs
        // from the create calls, which also pass the prefixed form, so do not copy arguments
        // between the two shapes. extensionId is the @rootID value from the request path. This
        // method does nothing to it before forwarding it. The builder returned by the service is
        // handed back as is. Any exception, including from the factory lookup, propagates to the
        // caller, because nothing here catches it.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FilterTypeCompressedAirFilter");
    }

    /**
    * Adds IfcPset_FilterTypeWaterFilter extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FilterTypeWaterFilter", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FilterTypeWaterFilter extension on an item ",
        description = "Adds IfcPset_FilterTypeWaterFilterIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FilterTypeWaterFilter"
    )
    public static String createIfcPset_FilterTypeWaterFilter(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // The create call takes the type name twice. The bare name comes first, and the
        // "dsifc:"-prefixed name comes second. The prefixed string must match the extensionType in
        // this method's @extension annotation, and the bare string is that same text without
        // "dsifc:". If one is changed without the other, the service and the annotation layer no
        // longer refer to the same extension. The JSON body is passed on unchanged. This method
        // neither checks its content nor handles null or empty input, so any such rule rests with
        // createIfcExtension. Whatever String the service returns becomes the procedure's result.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FilterTypeWaterFilter","dsifc:IfcPset_FilterTypeWaterFilter");
    }

    /**
    * Deletes IfcPset_FilterTypeWaterFilter extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FilterTypeWaterFilter", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FilterTypeWaterFilter extension on an item ",
        description = "Deletes IfcPset_FilterTypeWaterFilterIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FilterTypeWaterFilter"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FilterTypeWaterFilter(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete for the water filter extension. It passes only the bare type name, which must
        // match the extensionType in @extension once the "dsifc:" prefix is removed. The request
        // body is empty, as the EMPTY bodyTemplate declares.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FilterTypeWaterFilter");
    }

/***********  ExtensionIfcPset_FireSuppressionTerminalTypeBreechingInlet ***********/
    /**
    * Adds IfcPset_FireSuppressionTerminalTypeBreechingInlet extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeBreechingInlet", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FireSuppressionTerminalTypeBreechingInlet extension on an item ",
        description = "Adds IfcPset_FireSuppressionTerminalTypeBreechingInletIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeBreechingInlet"
    )
    public static String createIfcPset_FireSuppressionTerminalTypeBreechingInlet(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // Create for the breeching inlet extension. The second string must stay equal to the
        // @extension extensionType, "dsifc:" prefix included. The first string is the same name
        // without the prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FireSuppressionTerminalTypeBreechingInlet","dsifc:IfcPset_FireSuppressionTerminalTypeBreechingInlet");
    }

    /**
    * Deletes IfcPset_FireSuppressionTerminalTypeBreechingInlet extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeBreechingInlet", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FireSuppressionTerminalTypeBreechingInlet extension on an item ",
        description = "Deletes IfcPset_FireSuppressionTerminalTypeBreechingInletIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeBreechingInlet"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FireSuppressionTerminalTypeBreechingInlet(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete counterpart of the breeching inlet create above. It takes the same bare name,
        // without the prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FireSuppressionTerminalTypeBreechingInlet");
    }

/***********  ExtensionIfcPset_FireSuppressionTerminalTypeCommon ***********/
    /**
    * Adds IfcPset_FireSuppressionTerminalTypeCommon extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FireSuppressionTerminalTypeCommon extension on an item ",
        description = "Adds IfcPset_FireSuppressionTerminalTypeCommonIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeCommon"
    )
    public static String createIfcPset_FireSuppressionTerminalTypeCommon(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // Create for the common fire suppression terminal extension. The bare and prefixed names
        // must stay in step with each other and with the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FireSuppressionTerminalTypeCommon","dsifc:IfcPset_FireSuppressionTerminalTypeCommon");
    }

    /**
    * Deletes IfcPset_FireSuppressionTerminalTypeCommon extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FireSuppressionTerminalTypeCommon extension on an item ",
        description = "Deletes IfcPset_FireSuppressionTerminalTypeCommonIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FireSuppressionTerminalTypeCommon(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete for the common fire suppression terminal extension. It takes the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FireSuppressionTerminalTypeCommon");
    }

/***********  ExtensionIfcPset_FireSuppressionTerminalTypeFireHydrant ***********/
    /**
    * Adds IfcPset_FireSuppressionTerminalTypeFireHydrant extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeFireHydrant", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FireSuppressionTerminalTypeFireHydrant extension on an item ",
        description = "Adds IfcPset_FireSuppressionTerminalTypeFireHydrantIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeFireHydrant"
    )
    public static String createIfcPset_FireSuppressionTerminalTypeFireHydrant(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // Create for the fire hydrant extension. The prefixed argument must match the @extension
        // extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FireSuppressionTerminalTypeFireHydrant","dsifc:IfcPset_FireSuppressionTerminalTypeFireHydrant");
    }

    /**
    * Deletes IfcPset_FireSuppressionTerminalTypeFireHydrant extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeFireHydrant", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FireSuppressionTerminalTypeFireHydrant extension on an item ",
        description = "Deletes IfcPset_FireSuppressionTerminalTypeFireHydrantIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeFireHydrant"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FireSuppressionTerminalTypeFireHydrant(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete for the fire hydrant extension. It takes the bare name only, unlike the create
        // above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FireSuppressionTerminalTypeFireHydrant");
    }

/***********  ExtensionIfcPset_FireSuppressionTerminalTypeHoseReel ***********/
    /**
    * Adds IfcPset_FireSuppressionTerminalTypeHoseReel extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeHoseReel", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FireSuppressionTerminalTypeHoseReel extension on an item ",
        description = "Adds IfcPset_FireSuppressionTerminalTypeHoseReelIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeHoseReel"
    )
    public static String createIfcPset_FireSuppressionTerminalTypeHoseReel(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // Create for the hose reel extension. The two name strings differ only by the "dsifc:"
        // prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FireSuppressionTerminalTypeHoseReel","dsifc:IfcPset_FireSuppressionTerminalTypeHoseReel");
    }

    /**
    * Deletes IfcPset_FireSuppressionTerminalTypeHoseReel extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeHoseReel", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FireSuppressionTerminalTypeHoseReel extension on an item ",
        description = "Deletes IfcPset_FireSuppressionTerminalTypeHoseReelIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeHoseReel"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FireSuppressionTerminalTypeHoseReel(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete for the hose reel extension. It takes the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FireSuppressionTerminalTypeHoseReel");
    }

/***********  ExtensionIfcPset_FireSuppressionTerminalTypeSprinkler ***********/
    /**
    * Adds IfcPset_FireSuppressionTerminalTypeSprinkler extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeSprinkler", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FireSuppressionTerminalTypeSprinkler extension on an item ",
        description = "Adds IfcPset_FireSuppressionTerminalTypeSprinklerIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeSprinkler"
    )
    public static String createIfcPset_FireSuppressionTerminalTypeSprinkler(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // Create for the sprinkler extension. The prefixed argument must match the annotation's
        // extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FireSuppressionTerminalTypeSprinkler","dsifc:IfcPset_FireSuppressionTerminalTypeSprinkler");
    }

    /**
    * Deletes IfcPset_FireSuppressionTerminalTypeSprinkler extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FireSuppressionTerminalTypeSprinkler", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FireSuppressionTerminalTypeSprinkler extension on an item ",
        description = "Deletes IfcPset_FireSuppressionTerminalTypeSprinklerIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FireSuppressionTerminalTypeSprinkler"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FireSuppressionTerminalTypeSprinkler(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete for the sprinkler extension. It takes the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FireSuppressionTerminalTypeSprinkler");
    }

/***********  ExtensionIfcPset_FlowMeterOccurrence ***********/
    /**
    * Adds IfcPset_FlowMeterOccurrence extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FlowMeterOccurrence", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FlowMeterOccurrence extension on an item ",
        description = "Adds IfcPset_FlowMeterOccurrenceIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FlowMeterOccurrence"
    )
    public static String createIfcPset_FlowMeterOccurrence(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // Create for the flow meter occurrence extension. Both name forms must name the same type
        // as the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FlowMeterOccurrence","dsifc:IfcPset_FlowMeterOccurrence");
    }

    /**
    * Deletes IfcPset_FlowMeterOccurrence extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FlowMeterOccurrence", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FlowMeterOccurrence extension on an item ",
        description = "Deletes IfcPset_FlowMeterOccurrenceIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FlowMeterOccurrence"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FlowMeterOccurrence(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete for the flow meter occurrence extension. It takes the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FlowMeterOccurrence");
    }

/***********  ExtensionIfcPset_FlowMeterTypeCommon ***********/
    /**
    * Adds IfcPset_FlowMeterTypeCommon extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FlowMeterTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FlowMeterTypeCommon extension on an item ",
        description = "Adds IfcPset_FlowMeterTypeCommonIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FlowMeterTypeCommon"
    )
    public static String createIfcPset_FlowMeterTypeCommon(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // Create for the common flow meter extension. The prefixed argument must match the
        // @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FlowMeterTypeCommon","dsifc:IfcPset_FlowMeterTypeCommon");
    }

    /**
    * Deletes IfcPset_FlowMeterTypeCommon extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FlowMeterTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FlowMeterTypeCommon extension on an item ",
        description = "Deletes IfcPset_FlowMeterTypeCommonIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FlowMeterTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FlowMeterTypeCommon(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete for the common flow meter extension. It takes the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FlowMeterTypeCommon");
    }

/***********  ExtensionIfcPset_FlowMeterTypeEnergyMeter ***********/
    /**
    * Adds IfcPset_FlowMeterTypeEnergyMeter extension on an item 
    * @param context
    * @param extensionId
    * @param object
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FlowMeterTypeEnergyMeter", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_FlowMeterTypeEnergyMeter extension on an item ",
        description = "Adds IfcPset_FlowMeterTypeEnergyMeterIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcPset_FlowMeterTypeEnergyMeter"
    )
    public static String createIfcPset_FlowMeterTypeEnergyMeter(@context Context context,
            @rootID String extensionId, JsonObject object) throws Exception {
        // Create for the energy meter extension. The bare and prefixed names must be kept together
        // when renamed.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, extensionId,object,"IfcPset_FlowMeterTypeEnergyMeter","dsifc:IfcPset_FlowMeterTypeEnergyMeter");
    }

    /**
    * Deletes IfcPset_FlowMeterTypeEnergyMeter extension on an item 
    * @param context
    * @param extensionId
    * @throws Exception
    */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FlowMeterTypeEnergyMeter", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_FlowMeterTypeEnergyMeter extension on an item ",
        description = "Deletes IfcPset_FlowMeterTypeEnergyMeterIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcPset_FlowMeterTypeEnergyMeter"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_FlowMeterTypeEnergyMeter(@context Context context,
            @rootID String extensionId) throws Exception {
        // Delete for the energy meter extension. It takes the bare name only. As with every
        // procedure here, exceptions from the service are not caught and reach the caller
        // unchanged.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, extensionId,"IfcPset_FlowMeterTypeEnergyMeter");
    }

}
