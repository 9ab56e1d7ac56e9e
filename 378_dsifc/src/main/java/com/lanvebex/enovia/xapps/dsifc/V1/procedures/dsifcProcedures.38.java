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
 * REST procedures that create and delete IFC property set extensions on an
 * item.
 */
public class dsifcProcedures {

    /**
     * Rest API to delete extension IfcPset_ActuatorTypeLinearActuation
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ActuatorTypeLinearActuation", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ActuatorTypeLinearActuation extension on an item ",
            description = "Deletes IfcPset_ActuatorTypeLinearActuationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeLinearActuation"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ActuatorTypeLinearActuation(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // Deletion takes only the bare extension name, without the "dsifc:" prefix. It must equal
        // the extensionType in the @extension annotation minus that prefix, or the call targets a
        // different extension from the one this route is registered for.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ActuatorTypeLinearActuation");
    }

    

    /**
     * Rest API to create extension IfcPset_ActuatorTypePneumaticActuator to a
     * given item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ActuatorTypePneumaticActuator", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ActuatorTypePneumaticActuator extension on an item ",
            description = "Adds IfcPset_ActuatorTypePneumaticActuatorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypePneumaticActuator"
    )
    public static String createIfcPset_ActuatorTypePneumaticActuator(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // The bare name and the "dsifc:"-prefixed name passed here must both match the
        // extensionType in this method's @extension annotation. Copying this method for a new
        // property set without changing both literals would attach the wrong extension while the
        // route still advertises the new one.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_ActuatorTypePneumaticActuator", "dsifc:IfcPset_ActuatorTypePneumaticActuator");
    }
    /**
     * Rest API to delete extension IfcPset_ActuatorTypePneumaticActuator
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ActuatorTypePneumaticActuator", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ActuatorTypePneumaticActuator extension on an item ",
            description = "Deletes IfcPset_ActuatorTypePneumaticActuatorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypePneumaticActuator"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ActuatorTypePneumaticActuator(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // The authoring services are looked up from the factory on each call, using the caller's
        // context. Every request is therefore served under the user context the framework
        // supplies, and nothing is held between calls. The literal must stay in step with the
        // annotation's extensionType, less the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ActuatorTypePneumaticActuator");
    }

    

    /**
     * Rest API to create extension IfcPset_ActuatorTypeRotationalActuation to a
     * given item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ActuatorTypeRotationalActuation", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ActuatorTypeRotationalActuation extension on an item ",
            description = "Adds IfcPset_ActuatorTypeRotationalActuationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeRotationalActuation"
    )
    public static String createIfcPset_ActuatorTypeRotationalActuation(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // The create methods return the service's String result unchanged, while the delete
        // methods return an ENOXJsonObjectBuilder. The request body object is passed through
        // unchecked, so any validation of its properties falls to createIfcExtension. The two name
        // literals must match the @extension extensionType, bare and prefixed.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_ActuatorTypeRotationalActuation", "dsifc:IfcPset_ActuatorTypeRotationalActuation");
    }
    /**
     * Rest API to delete extension IfcPset_ActuatorTypeRotationalActuation
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ActuatorTypeRotationalActuation", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ActuatorTypeRotationalActuation extension on an item ",
            description = "Deletes IfcPset_ActuatorTypeRotationalActuationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ActuatorTypeRotationalActuation"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ActuatorTypeRotationalActuation(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // As in the other delete procedures, only rootId and the bare extension name reach the
        // service. The request body template is EMPTY, so no properties are read. Keep the literal
        // equal to the annotation's extensionType without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ActuatorTypeRotationalActuation");
    }

    /**
     * Rest API to create extension IfcPset_AirTerminalBoxTypeCommon to a given
     * item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AirTerminalBoxTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_AirTerminalBoxTypeCommon extension on an item ",
            description = "Adds IfcPset_AirTerminalBoxTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_AirTerminalBoxTypeCommon"
    )
    public static String createIfcPset_AirTerminalBoxTypeCommon(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // The bare name is used for the extension and the "dsifc:" form for its namespaced type.
        // Both must agree with the @extension annotation above, which registers this route as the
        // CREATE operation for that type.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_AirTerminalBoxTypeCommon", "dsifc:IfcPset_AirTerminalBoxTypeCommon");
    }
    /**
     * Rest API to delete extension IfcPset_AirTerminalBoxTypeCommon
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AirTerminalBoxTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_AirTerminalBoxTypeCommon extension on an item ",
            description = "Deletes IfcPset_AirTerminalBoxTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_AirTerminalBoxTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_AirTerminalBoxTypeCommon(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // This route is registered as the DELETE operation for the same extensionType as the
        // create method just above. Both methods must pass the same bare name so that a delete
        // removes what the create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_AirTerminalBoxTypeCommon");
    }

    

    /**
     * Rest API to create extension IfcPset_AirTerminalOccurrence to a given
     * item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AirTerminalOccurrence", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_AirTerminalOccurrence extension on an item ",
            description = "Adds IfcPset_AirTerminalOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_AirTerminalOccurrence"
    )
    public static String createIfcPset_AirTerminalOccurrence(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // The create call forwards the body unchanged. Both names must match the extensionType
        // declared in this method's @extension annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_AirTerminalOccurrence", "dsifc:IfcPset_AirTerminalOccurrence");
    }
    /**
     * Rest API to delete extension IfcPset_AirTerminalOccurrence
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AirTerminalOccurrence", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_AirTerminalOccurrence extension on an item ",
            description = "Deletes IfcPset_AirTerminalOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_AirTerminalOccurrence"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_AirTerminalOccurrence(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // The bare name must match the one the paired create method above passes, so that the
        // delete removes the extension the create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_AirTerminalOccurrence");
    }

    

    /**
     * Rest API to create extension IfcPset_AirTerminalTypeCommon to a given
     * item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AirTerminalTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_AirTerminalTypeCommon extension on an item ",
            description = "Adds IfcPset_AirTerminalTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_AirTerminalTypeCommon"
    )
    public static String createIfcPset_AirTerminalTypeCommon(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // The bare and "dsifc:"-prefixed literals must both agree with this method's @extension
        // extensionType. Exceptions from the service propagate unchanged to the framework.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_AirTerminalTypeCommon", "dsifc:IfcPset_AirTerminalTypeCommon");
    }
    /**
     * Rest API to delete extension IfcPset_AirTerminalTypeCommon
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AirTerminalTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_AirTerminalTypeCommon extension on an item ",
            description = "Deletes IfcPset_AirTerminalTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_AirTerminalTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_AirTerminalTypeCommon(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // Only the bare name is passed here, and it must equal the annotation's extensionType
        // without the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_AirTerminalTypeCommon");
    }
    

    /**
     * Rest API to create extension IfcPset_AirToAirHeatRecoveryTypeCommon to
     * a given item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AirToAirHeatRecoveryTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_AirToAirHeatRecoveryTypeCommon extension on an item ",
            description = "Adds IfcPset_AirToAirHeatRecoveryTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_AirToAirHeatRecoveryTypeCommon"
    )
    public static String createIfcPset_AirToAirHeatRecoveryTypeCommon(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // Both literals must match the @extension extensionType of this route.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_AirToAirHeatRecoveryTypeCommon", "dsifc:IfcPset_AirToAirHeatRecoveryTypeCommon");
    }
    /**
     * Rest API to delete extension IfcPset_AirToAirHeatRecoveryTypeCommon
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AirToAirHeatRecoveryTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_AirToAirHeatRecoveryTypeCommon extension on an item ",
            description = "Deletes IfcPset_AirToAirHeatRecoveryTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_AirToAirHeatRecoveryTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_AirToAirHeatRecoveryTypeCommon(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // The bare name must match the one used by the paired create method above.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_AirToAirHeatRecoveryTypeCommon");
    }
    

    /**
     * Rest API to create extension IfcPset_AlarmTypeCommon to a given item
     * object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AlarmTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_AlarmTypeCommon extension on an item ",
            description = "Adds IfcPset_AlarmTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_AlarmTypeCommon"
    )
    public static String createIfcPset_AlarmTypeCommon(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // Both literals must match this route's @extension extensionType, in bare and prefixed
        // form.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_AlarmTypeCommon", "dsifc:IfcPset_AlarmTypeCommon");
    }
    /**
     * Rest API to delete extension IfcPset_AlarmTypeCommon
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AlarmTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_AlarmTypeCommon extension on an item ",
            description = "Deletes IfcPset_AlarmTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_AlarmTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_AlarmTypeCommon(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // The bare name must equal the annotation's extensionType without "dsifc:".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_AlarmTypeCommon");
    }
    

    /**
     * Rest API to create extension IfcPset_AudioVisualApplianceTypeAmplifier
     * to a given item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeAmplifier", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_AudioVisualApplianceTypeAmplifier extension on an item ",
            description = "Adds IfcPset_AudioVisualApplianceTypeAmplifierIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_AudioVisualApplianceTypeAmplifier"
    )
    public static String createIfcPset_AudioVisualApplianceTypeAmplifier(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // The body object and both name literals are forwarded unchanged. The literals must match
        // the @extension annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_AudioVisualApplianceTypeAmplifier", "dsifc:IfcPset_AudioVisualApplianceTypeAmplifier");
    }
    /**
     * Rest API to delete extension IfcPset_AudioVisualApplianceTypeAmplifier
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeAmplifier", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_AudioVisualApplianceTypeAmplifier extension on an item ",
            description = "Deletes IfcPset_AudioVisualApplianceTypeAmplifierIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_AudioVisualApplianceTypeAmplifier"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypeAmplifier(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // The bare name must match the one the paired create method passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_AudioVisualApplianceTypeAmplifier");
    }

    

    /**
     * Rest API to create extension IfcPset_AudioVisualApplianceTypeCamera to a
     * given item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeCamera", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_AudioVisualApplianceTypeCamera extension on an item ",
            description = "Adds IfcPset_AudioVisualApplianceTypeCameraIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_AudioVisualApplianceTypeCamera"
    )
    public static String createIfcPset_AudioVisualApplianceTypeCamera(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // Both literals must match this route's @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_AudioVisualApplianceTypeCamera", "dsifc:IfcPset_AudioVisualApplianceTypeCamera");
    }
    /**
     * Rest API to delete extension IfcPset_AudioVisualApplianceTypeCamera
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id from which the extension will be deleted
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeCamera", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_AudioVisualApplianceTypeCamera extension on an item ",
            description = "Deletes IfcPset_AudioVisualApplianceTypeCameraIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_AudioVisualApplianceTypeCamera"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypeCamera(@context Context context,
                                                                        @rootID String rootId) throws Exception{

        // The bare name must equal the annotation's extensionType without the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_AudioVisualApplianceTypeCamera");
    }

    

    /**
     * Rest API to create extension IfcPset_AudioVisualApplianceTypeCommon to
     * a given item object
     *
     * @param context - user context provided by framework
     * @param rootId  - business object id on which extension data will be added
     * @param object  - properties for the extension
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_AudioVisualApplianceTypeCommon extension on an item ",
            description = "Adds IfcPset_AudioVisualApplianceTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_AudioVisualApplianceTypeCommon"
    )
    public static String createIfcPset_AudioVisualApplianceTypeCommon(@context Context context,
                                                     @rootID String rootId,
                                                     JsonObject object) throws Exception{

        // Both literals must match the @extension extensionType of this route, in bare and
        // prefixed form.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, object, "IfcPset_AudioVisualApplianceTypeCommon", "dsifc:IfcPset_AudioVisualApplianceTypeCommon");
    }
}
