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
    @extension(extensionType = "dsifc:IfcPset_LightFixtureTypeSecurityLighting", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_LightFixtureTypeSecurityLighting extension on an item ",
            description = "Deletes IfcPset_LightFixtureTypeSecurityLightingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_LightFixtureTypeSecurityLighting")
    public static ENOXJsonObjectBuilder deleteIfcPset_LightFixtureTypeSecurityLighting(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // Delete passes only the bare name, without the "dsifc:" prefix that create also receives.
        // A new delete should follow this form, not the create call's.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_LightFixtureTypeSecurityLighting");
    }

    /**
     * Create procedures declare a CUSTOM body template whose example is produced by the method
     * named in bodyExample. The request JSON reaches the service unchanged as body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MedicalDeviceTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_MedicalDeviceTypeCommon extension on an item ",
            description = "Adds IfcPset_MedicalDeviceTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_MedicalDeviceTypeCommon")
    public static String createIfcPset_MedicalDeviceTypeCommon(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // Create passes two names: the bare property set name, then the same name with the
        // "dsifc:" prefix that matches extensionType above. Keep both in step when copying this
        // pair for another property set.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_MedicalDeviceTypeCommon", "dsifc:IfcPset_MedicalDeviceTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MedicalDeviceTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_MedicalDeviceTypeCommon extension on an item ",
            description = "Deletes IfcPset_MedicalDeviceTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_MedicalDeviceTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_MedicalDeviceTypeCommon(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // The result is the service's JSON builder, returned as is, which differs from the String
        // that create returns. Changing either return type changes what these endpoints send back.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_MedicalDeviceTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MotorConnectionTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_MotorConnectionTypeCommon extension on an item ",
            description = "Adds IfcPset_MotorConnectionTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_MotorConnectionTypeCommon")
    public static String createIfcPset_MotorConnectionTypeCommon(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // The item id and body are forwarded without checks here, so any validation of an empty
        // body or an unknown id happens in createIfcExtension.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_MotorConnectionTypeCommon", "dsifc:IfcPset_MotorConnectionTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MotorConnectionTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_MotorConnectionTypeCommon extension on an item ",
            description = "Deletes IfcPset_MotorConnectionTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_MotorConnectionTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_MotorConnectionTypeCommon(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // Any exception from the service, including one raised by the factory lookup, propagates
        // to the caller through throws Exception. Nothing here catches or wraps it.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_MotorConnectionTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_OutletTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_OutletTypeCommon extension on an item ",
            description = "Adds IfcPset_OutletTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_OutletTypeCommon")
    public static String createIfcPset_OutletTypeCommon(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // The factory is asked for the services on every call with the current context, so no
        // service instance is held between requests.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_OutletTypeCommon", "dsifc:IfcPset_OutletTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_OutletTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_OutletTypeCommon extension on an item ",
            description = "Deletes IfcPset_OutletTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_OutletTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_OutletTypeCommon(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // This name must equal the one used by createIfcPset_OutletTypeCommon, so that delete
        // removes the extension that create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_OutletTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_OutletTypeCommunication", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_OutletTypeCommunication extension on an item ",
            description = "Adds IfcPset_OutletTypeCommunicationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_OutletTypeCommunication")
    public static String createIfcPset_OutletTypeCommunication(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // Communication and Common outlet property sets are separate extensions, each with its own
        // create and delete pair.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_OutletTypeCommunication", "dsifc:IfcPset_OutletTypeCommunication");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_OutletTypeCommunication", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_OutletTypeCommunication extension on an item ",
            description = "Deletes IfcPset_OutletTypeCommunicationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_OutletTypeCommunication")
    public static ENOXJsonObjectBuilder deleteIfcPset_OutletTypeCommunication(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // This name must match the literal in createIfcPset_OutletTypeCommunication.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_OutletTypeCommunication");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeConnectionFlanged", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PipeConnectionFlanged extension on an item ",
            description = "Adds IfcPset_PipeConnectionFlangedIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PipeConnectionFlanged")
    public static String createIfcPset_PipeConnectionFlanged(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // The property set name is passed in the same spelling as the method suffix and the tag.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_PipeConnectionFlanged", "dsifc:IfcPset_PipeConnectionFlanged");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeConnectionFlanged", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PipeConnectionFlanged extension on an item ",
            description = "Deletes IfcPset_PipeConnectionFlangedIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PipeConnectionFlanged")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeConnectionFlanged(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // This name must match the literal in createIfcPset_PipeConnectionFlanged.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeConnectionFlanged");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeFittingOccurrence", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PipeFittingOccurrence extension on an item ",
            description = "Adds IfcPset_PipeFittingOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PipeFittingOccurrence")
    public static String createIfcPset_PipeFittingOccurrence(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // The occurrence property set is a separate extension from the pipe fitting type sets
        // further down.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_PipeFittingOccurrence", "dsifc:IfcPset_PipeFittingOccurrence");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeFittingOccurrence", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PipeFittingOccurrence extension on an item ",
            description = "Deletes IfcPset_PipeFittingOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PipeFittingOccurrence")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeFittingOccurrence(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // This name must match the literal in createIfcPset_PipeFittingOccurrence.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeFittingOccurrence");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeFittingTypeBend", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PipeFittingTypeBend extension on an item ",
            description = "Adds IfcPset_PipeFittingTypeBendIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PipeFittingTypeBend")
    public static String createIfcPset_PipeFittingTypeBend(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // The Bend, Common and Junction fitting type sets are each created by their own call.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_PipeFittingTypeBend", "dsifc:IfcPset_PipeFittingTypeBend");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeFittingTypeBend", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PipeFittingTypeBend extension on an item ",
            description = "Deletes IfcPset_PipeFittingTypeBendIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PipeFittingTypeBend")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeFittingTypeBend(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // This name must match the literal in createIfcPset_PipeFittingTypeBend.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeFittingTypeBend");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeFittingTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PipeFittingTypeCommon extension on an item ",
            description = "Adds IfcPset_PipeFittingTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PipeFittingTypeCommon")
    public static String createIfcPset_PipeFittingTypeCommon(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // This name must be the same in both arguments, apart from the "dsifc:" prefix on the
        // second.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_PipeFittingTypeCommon", "dsifc:IfcPset_PipeFittingTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeFittingTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PipeFittingTypeCommon extension on an item ",
            description = "Deletes IfcPset_PipeFittingTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PipeFittingTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeFittingTypeCommon(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // This name must match the literal in createIfcPset_PipeFittingTypeCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeFittingTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeFittingTypeJunction", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PipeFittingTypeJunction extension on an item ",
            description = "Adds IfcPset_PipeFittingTypeJunctionIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PipeFittingTypeJunction")
    public static String createIfcPset_PipeFittingTypeJunction(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // Both name arguments follow the same pattern as the other create procedures.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_PipeFittingTypeJunction", "dsifc:IfcPset_PipeFittingTypeJunction");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeFittingTypeJunction", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PipeFittingTypeJunction extension on an item ",
            description = "Deletes IfcPset_PipeFittingTypeJunctionIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PipeFittingTypeJunction")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeFittingTypeJunction(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // This name must match the literal in createIfcPset_PipeFittingTypeJunction.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeFittingTypeJunction");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeSegmentOccurrence", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PipeSegmentOccurrence extension on an item ",
            description = "Adds IfcPset_PipeSegmentOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_PipeSegmentOccurrence")
    public static String createIfcPset_PipeSegmentOccurrence(
            @context
                    Context context,
            @rootID
                    String rootId,
            JsonObject body
    ) throws Exception {
        // The segment occurrence set is separate from the fitting occurrence set above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_PipeSegmentOccurrence", "dsifc:IfcPset_PipeSegmentOccurrence");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeSegmentOccurrence", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PipeSegmentOccurrence extension on an item ",
            description = "Deletes IfcPset_PipeSegmentOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_PipeSegmentOccurrence")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeSegmentOccurrence(
            @context
                    Context context,
            @rootID
                    String rootId
    ) throws Exception {
        // This name must match the literal in createIfcPset_PipeSegmentOccurrence.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeSegmentOccurrence");
    }
}
