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
    @extension(extensionType = "dsifc:IfcPset_BurnerTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_BurnerTypeCommon extension on an item ",
            description = "Deletes IfcPset_BurnerTypeCommonIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_BurnerTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_BurnerTypeCommon(@context Context context, @rootID String rootId) throws Exception {
        // Delete takes no request body (BodyTemplate.EMPTY) and returns the builder from
        // deleteIfcExtension unchanged. The matching create procedures return a String instead, so
        // callers of the two operations get differently shaped results for the same extension
        // type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_BurnerTypeCommon");
    }

    /**
     * Same pattern as above for IfcPset_CableCarrierFittingTypeCommon. This create procedure and
     * the delete procedure that follows form one pair.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierFittingTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableCarrierFittingTypeCommon extension on an item ",
            description = "Adds IfcPset_CableCarrierFittingTypeCommonIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierFittingTypeCommon")
    public static String createIfcPset_CableCarrierFittingTypeCommon(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        // The create call passes the extension name twice, once bare and once with the "dsifc:"
        // prefix. The prefixed form must match the extensionType and tag in the annotations above.
        // Delete calls pass only the bare form, so the two strings have to be kept in step by hand
        // whenever a property set is added or renamed.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableCarrierFittingTypeCommon", "dsifc:IfcPset_CableCarrierFittingTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierFittingTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableCarrierFittingTypeCommon extension on an item ",
            description = "Deletes IfcPset_CableCarrierFittingTypeCommonIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierFittingTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableCarrierFittingTypeCommon(@context Context context, @rootID String rootId) throws Exception {
        // The string passed here is the bare name and must equal the bare name used by the
        // matching create procedure. Otherwise delete would target a different extension from the
        // one create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableCarrierFittingTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeCableLadderSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableCarrierSegmentTypeCableLadderSegment extension on an item ",
            description = "Adds IfcPset_CableCarrierSegmentTypeCableLadderSegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeCableLadderSegment")
    public static String createIfcPset_CableCarrierSegmentTypeCableLadderSegment(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        // The ladder, tray, trunking and conduit segment types each have their own extension.
        // Creating one does not create the common cable carrier segment set, which has its own
        // separate pair of procedures further down.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableCarrierSegmentTypeCableLadderSegment", "dsifc:IfcPset_CableCarrierSegmentTypeCableLadderSegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeCableLadderSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableCarrierSegmentTypeCableLadderSegment extension on an item ",
            description = "Deletes IfcPset_CableCarrierSegmentTypeCableLadderSegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeCableLadderSegment")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableCarrierSegmentTypeCableLadderSegment(@context Context context, @rootID String rootId) throws Exception {
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableCarrierSegmentTypeCableLadderSegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeCableTraySegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableCarrierSegmentTypeCableTraySegment extension on an item ",
            description = "Adds IfcPset_CableCarrierSegmentTypeCableTraySegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeCableTraySegment")
    public static String createIfcPset_CableCarrierSegmentTypeCableTraySegment(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableCarrierSegmentTypeCableTraySegment", "dsifc:IfcPset_CableCarrierSegmentTypeCableTraySegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeCableTraySegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableCarrierSegmentTypeCableTraySegment extension on an item ",
            description = "Deletes IfcPset_CableCarrierSegmentTypeCableTraySegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeCableTraySegment")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableCarrierSegmentTypeCableTraySegment(@context Context context, @rootID String rootId) throws Exception {
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableCarrierSegmentTypeCableTraySegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeCableTrunkingSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableCarrierSegmentTypeCableTrunkingSegment extension on an item ",
            description = "Adds IfcPset_CableCarrierSegmentTypeCableTrunkingSegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeCableTrunkingSegment")
    public static String createIfcPset_CableCarrierSegmentTypeCableTrunkingSegment(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableCarrierSegmentTypeCableTrunkingSegment", "dsifc:IfcPset_CableCarrierSegmentTypeCableTrunkingSegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeCableTrunkingSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableCarrierSegmentTypeCableTrunkingSegment extension on an item ",
            description = "Deletes IfcPset_CableCarrierSegmentTypeCableTrunkingSegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeCableTrunkingSegment")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableCarrierSegmentTypeCableTrunkingSegment(@context Context context, @rootID String rootId) throws Exception {
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableCarrierSegmentTypeCableTrunkingSegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableCarrierSegmentTypeCommon extension on an item ",
            description = "Adds IfcPset_CableCarrierSegmentTypeCommonIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeCommon")
    public static String createIfcPset_CableCarrierSegmentTypeCommon(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        // IfcPset_CableCarrierSegmentTypeCommon is a separate extension from the more specific
        // segment types. It is added or removed only through this pair and is not tied to the
        // other segment procedures.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableCarrierSegmentTypeCommon", "dsifc:IfcPset_CableCarrierSegmentTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableCarrierSegmentTypeCommon extension on an item ",
            description = "Deletes IfcPset_CableCarrierSegmentTypeCommonIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableCarrierSegmentTypeCommon(@context Context context, @rootID String rootId) throws Exception {
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableCarrierSegmentTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeConduitSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableCarrierSegmentTypeConduitSegment extension on an item ",
            description = "Adds IfcPset_CableCarrierSegmentTypeConduitSegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeConduitSegment")
    public static String createIfcPset_CableCarrierSegmentTypeConduitSegment(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableCarrierSegmentTypeConduitSegment", "dsifc:IfcPset_CableCarrierSegmentTypeConduitSegment");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableCarrierSegmentTypeConduitSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableCarrierSegmentTypeConduitSegment extension on an item ",
            description = "Deletes IfcPset_CableCarrierSegmentTypeConduitSegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableCarrierSegmentTypeConduitSegment")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableCarrierSegmentTypeConduitSegment(@context Context context, @rootID String rootId) throws Exception {
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableCarrierSegmentTypeConduitSegment");
    }

    /**
     * IfcPset_CableConduitGeneral follows the same create and delete pattern. Its type name has no
     * "Type" or "Occurrence" part, but the "dsifc:" prefix rule still applies.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableConduitGeneral", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableConduitGeneral extension on an item ",
            description = "Adds IfcPset_CableConduitGeneralIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableConduitGeneral")
    public static String createIfcPset_CableConduitGeneral(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableConduitGeneral", "dsifc:IfcPset_CableConduitGeneral");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableConduitGeneral", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableConduitGeneral extension on an item ",
            description = "Deletes IfcPset_CableConduitGeneralIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableConduitGeneral")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableConduitGeneral(@context Context context, @rootID String rootId) throws Exception {
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableConduitGeneral");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableFittingTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableFittingTypeCommon extension on an item ",
            description = "Adds IfcPset_CableFittingTypeCommonIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableFittingTypeCommon")
    public static String createIfcPset_CableFittingTypeCommon(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableFittingTypeCommon", "dsifc:IfcPset_CableFittingTypeCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableFittingTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableFittingTypeCommon extension on an item ",
            description = "Deletes IfcPset_CableFittingTypeCommonIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableFittingTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableFittingTypeCommon(@context Context context, @rootID String rootId) throws Exception {
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableFittingTypeCommon");
    }

    /**
     * The occurrence property set is handled the same way as the type-level sets. The services
     * receive only the name string, so this layer draws no distinction between the two kinds.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentOccurrence", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableSegmentOccurrence extension on an item ",
            description = "Adds IfcPset_CableSegmentOccurrenceIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableSegmentOccurrence")
    public static String createIfcPset_CableSegmentOccurrence(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableSegmentOccurrence", "dsifc:IfcPset_CableSegmentOccurrence");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentOccurrence", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_CableSegmentOccurrence extension on an item ",
            description = "Deletes IfcPset_CableSegmentOccurrenceIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.EMPTY,
            response= "default",
            tag = "dsifc:IfcPset_CableSegmentOccurrence")
    public static ENOXJsonObjectBuilder deleteIfcPset_CableSegmentOccurrence(@context Context context, @rootID String rootId) throws Exception {
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CableSegmentOccurrence");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CableSegmentTypeBusBarSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_CableSegmentTypeBusBarSegment extension on an item ",
            description = "Adds IfcPset_CableSegmentTypeBusBarSegmentIfcSite extension on an item",
            bodyTemplate= openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample= "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response= "default",
            tag = "dsifc:IfcPset_CableSegmentTypeBusBarSegment")
    public static String createIfcPset_CableSegmentTypeBusBarSegment(@context Context context, @rootID String rootId, JsonObject jsonObj) throws Exception {
        // This create procedure has no matching delete procedure in this class, unlike the other
        // property sets. Any removal of this extension has to go through another route.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObj, "IfcPset_CableSegmentTypeBusBarSegment", "dsifc:IfcPset_CableSegmentTypeBusBarSegment");
    }

}
