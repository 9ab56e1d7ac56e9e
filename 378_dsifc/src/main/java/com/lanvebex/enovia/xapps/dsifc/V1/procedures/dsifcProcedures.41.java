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


    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeBusBarSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableSegmentTypeBusBarSegment extension on an item ",
            description = "Deletes IfcPset_CableSegmentTypeBusBarSegmentIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeBusBarSegment"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CableSegmentTypeBusBarSegment(@context Context context,
                                                                        @rootID String objectId
    ) throws Exception {
        // The bare name passed here has to equal the extensionType in the @extension annotation
        // with its "dsifc:" prefix removed.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CableSegmentTypeBusBarSegment");
    }

    /**
     * Create procedures take the property values as a JSON body. The OpenAPI body example for
     * every create here comes from the same getPostBodyExample method, so that example is shared,
     * not specific to each property set. Create returns a String and delete returns an
     * ENOXJsonObjectBuilder, so the two operations have different response shapes.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeCableSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableSegmentTypeCableSegment extension on an item ",
            description = "Adds IfcPset_CableSegmentTypeCableSegmentIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeCableSegment"
    )
    public static String createIfcPset_CableSegmentTypeCableSegment(@context Context context,
                                                                   @rootID String objectId,
                                                                   JsonObject object
    ) throws Exception {
        // The create call takes the property-set name twice: once bare, and once with the "dsifc:"
        // prefix exactly as written in the @extension annotation above. Keep both strings and the
        // annotation's extensionType in step when renaming, or the routed extension type and the
        // one being created will differ.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CableSegmentTypeCableSegment", "dsifc:IfcPset_CableSegmentTypeCableSegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeCableSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableSegmentTypeCableSegment extension on an item ",
            description = "Deletes IfcPset_CableSegmentTypeCableSegmentIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeCableSegment"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CableSegmentTypeCableSegment(@context Context context,
                                                                        @rootID String objectId
    ) throws Exception {
        // The delete call takes only the bare property-set name, with no "dsifc:" prefix. It must
        // match the bare name used by createIfcPset_CableSegmentTypeCableSegment so that delete
        // targets the same extension create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CableSegmentTypeCableSegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableSegmentTypeCommon extension on an item ",
            description = "Adds IfcPset_CableSegmentTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeCommon"
    )
    public static String createIfcPset_CableSegmentTypeCommon(@context Context context,
                                                                   @rootID String objectId,
                                                                   JsonObject object
    ) throws Exception {
        // The first name is bare and the second carries the "dsifc:" prefix, matching the
        // @extension annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CableSegmentTypeCommon", "dsifc:IfcPset_CableSegmentTypeCommon");
    }

    /**
     * Delete procedure for dsifc:IfcPset_CableSegmentTypeCommon. Its body is EMPTY, so only the
     * item id is used.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableSegmentTypeCommon extension on an item ",
            description = "Deletes IfcPset_CableSegmentTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CableSegmentTypeCommon(@context Context context,
                                                                        @rootID String objectId
    ) throws Exception {
        // Bare name only, matching the first name argument in the create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CableSegmentTypeCommon");
    }

    /**
     * Create procedure for dsifc:IfcPset_CableSegmentTypeConductorSegment.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeConductorSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableSegmentTypeConductorSegment extension on an item ",
            description = "Adds IfcPset_CableSegmentTypeConductorSegmentIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeConductorSegment"
    )
    public static String createIfcPset_CableSegmentTypeConductorSegment(@context Context context,
                                                                   @rootID String objectId,
                                                                   JsonObject object
    ) throws Exception {
        // The prefixed second argument must equal the annotation's extensionType string.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CableSegmentTypeConductorSegment", "dsifc:IfcPset_CableSegmentTypeConductorSegment");
    }

    /**
     * Delete procedure paired with the ConductorSegment create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeConductorSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableSegmentTypeConductorSegment extension on an item ",
            description = "Deletes IfcPset_CableSegmentTypeConductorSegmentIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeConductorSegment"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CableSegmentTypeConductorSegment(@context Context context,
                                                                        @rootID String objectId
    ) throws Exception {
        // Bare name only, the same value create passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CableSegmentTypeConductorSegment");
    }

    /**
     * Create procedure for dsifc:IfcPset_CableSegmentTypeCoreSegment.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeCoreSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableSegmentTypeCoreSegment extension on an item ",
            description = "Adds IfcPset_CableSegmentTypeCoreSegmentIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeCoreSegment"
    )
    public static String createIfcPset_CableSegmentTypeCoreSegment(@context Context context,
                                                                   @rootID String objectId,
                                                                   JsonObject object
    ) throws Exception {
        // Bare and "dsifc:"-prefixed names. Both must change together with the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CableSegmentTypeCoreSegment", "dsifc:IfcPset_CableSegmentTypeCoreSegment");
    }

    /**
     * Delete procedure paired with the CoreSegment create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeCoreSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableSegmentTypeCoreSegment extension on an item ",
            description = "Deletes IfcPset_CableSegmentTypeCoreSegmentIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CableSegmentTypeCoreSegment"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CableSegmentTypeCoreSegment(@context Context context,
                                                                        @rootID String objectId
    ) throws Exception {
        // Bare name only, the same value create passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CableSegmentTypeCoreSegment");
    }

    /**
     * Create procedure for dsifc:IfcPset_ChillerTypeCommon.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ChillerTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ChillerTypeCommon extension on an item ",
            description = "Adds IfcPset_ChillerTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_ChillerTypeCommon"
    )
    public static String createIfcPset_ChillerTypeCommon(@context Context context,
                                                                   @rootID String objectId,
                                                                   JsonObject object
    ) throws Exception {
        // Bare and "dsifc:"-prefixed names, kept equal to the annotation values.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_ChillerTypeCommon", "dsifc:IfcPset_ChillerTypeCommon");
    }

    /**
     * Delete procedure paired with the ChillerTypeCommon create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ChillerTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ChillerTypeCommon extension on an item ",
            description = "Deletes IfcPset_ChillerTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_ChillerTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ChillerTypeCommon(@context Context context,
                                                                        @rootID String objectId
    ) throws Exception {
        // Bare name only, the same value create passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_ChillerTypeCommon");
    }

    /**
     * Create procedure for dsifc:IfcPset_CoilOccurrence.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoilOccurrence", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CoilOccurrence extension on an item ",
            description = "Adds IfcPset_CoilOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CoilOccurrence"
    )
    public static String createIfcPset_CoilOccurrence(@context Context context,
                                                         @rootID String objectId,
                                                         JsonObject object
    ) throws Exception {
        // Bare and "dsifc:"-prefixed names, kept equal to the annotation values.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CoilOccurrence", "dsifc:IfcPset_CoilOccurrence");
    }

    /**
     * Delete procedure paired with the CoilOccurrence create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoilOccurrence", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CoilOccurrence extension on an item ",
            description = "Deletes IfcPset_CoilOccurrenceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CoilOccurrence"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CoilOccurrence(@context Context context,
                                                                     @rootID String objectId
    ) throws Exception {
        // Bare name only, the same value create passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CoilOccurrence");
    }

    /**
     * Create procedure for dsifc:IfcPset_CoilTypeCommon.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoilTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CoilTypeCommon extension on an item ",
            description = "Adds IfcPset_CoilTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CoilTypeCommon"
    )
    public static String createIfcPset_CoilTypeCommon(@context Context context,
                                                      @rootID String objectId,
                                                      JsonObject object
    ) throws Exception {
        // Bare and "dsifc:"-prefixed names, kept equal to the annotation values.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CoilTypeCommon", "dsifc:IfcPset_CoilTypeCommon");
    }

    /**
     * Delete procedure paired with the CoilTypeCommon create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoilTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CoilTypeCommon extension on an item ",
            description = "Deletes IfcPset_CoilTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CoilTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CoilTypeCommon(@context Context context,
                                                                     @rootID String objectId
    ) throws Exception {
        // Bare name only, the same value create passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CoilTypeCommon");
    }

    /**
     * Create procedure for dsifc:IfcPset_CoilTypeHydronic.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoilTypeHydronic", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CoilTypeHydronic extension on an item ",
            description = "Adds IfcPset_CoilTypeHydronicIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CoilTypeHydronic"
    )
    public static String createIfcPset_CoilTypeHydronic(@context Context context,
                                                      @rootID String objectId,
                                                      JsonObject object
    ) throws Exception {
        // Bare and "dsifc:"-prefixed names, kept equal to the annotation values.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CoilTypeHydronic", "dsifc:IfcPset_CoilTypeHydronic");
    }

    /**
     * Delete procedure paired with the CoilTypeHydronic create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CoilTypeHydronic", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CoilTypeHydronic extension on an item ",
            description = "Deletes IfcPset_CoilTypeHydronicIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CoilTypeHydronic"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CoilTypeHydronic(@context Context context,
                                                                     @rootID String objectId
    ) throws Exception {
        // Bare name only, the same value create passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CoilTypeHydronic");
    }

    /**
     * Create procedure for dsifc:IfcPset_CommunicationsApplianceTypeCommon.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CommunicationsApplianceTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CommunicationsApplianceTypeCommon extension on an item ",
            description = "Adds IfcPset_CommunicationsApplianceTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CommunicationsApplianceTypeCommon"
    )
    public static String createIfcPset_CommunicationsApplianceTypeCommon(@context Context context,
                                                      @rootID String objectId,
                                                      JsonObject object
    ) throws Exception {
        // Bare and "dsifc:"-prefixed names, kept equal to the annotation values.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CommunicationsApplianceTypeCommon", "dsifc:IfcPset_CommunicationsApplianceTypeCommon");
    }

    /**
     * Delete procedure paired with the CommunicationsApplianceTypeCommon create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CommunicationsApplianceTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CommunicationsApplianceTypeCommon extension on an item ",
            description = "Deletes IfcPset_CommunicationsApplianceTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CommunicationsApplianceTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CommunicationsApplianceTypeCommon(@context Context context,
                                                                     @rootID String objectId
    ) throws Exception {
        // Bare name only, the same value create passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CommunicationsApplianceTypeCommon");
    }

    /**
     * Create procedure for dsifc:IfcPset_CompressorTypeCommon. Adding another property set means
     * copying a create/delete pair and changing the name in the annotation, the tag and every
     * string argument.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CompressorTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CompressorTypeCommon extension on an item ",
            description = "Adds IfcPset_CompressorTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_CompressorTypeCommon"
    )
    public static String createIfcPset_CompressorTypeCommon(@context Context context,
                                                      @rootID String objectId,
                                                      JsonObject object
    ) throws Exception {
        // Bare and "dsifc:"-prefixed names, kept equal to the annotation values.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId, object, "IfcPset_CompressorTypeCommon", "dsifc:IfcPset_CompressorTypeCommon");
    }

    /**
     * Delete procedure paired with the CompressorTypeCommon create above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CompressorTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CompressorTypeCommon extension on an item ",
            description = "Deletes IfcPset_CompressorTypeCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_CompressorTypeCommon"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_CompressorTypeCommon(@context Context context,
                                                                     @rootID String objectId
    ) throws Exception {
        // Bare name only, the same value create passes first.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_CompressorTypeCommon");
    }

}
