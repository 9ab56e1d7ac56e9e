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
 * Procedures that add and delete IFC property set extensions on items.
 */
public class dsifcProcedures {


    /**
     * This delete procedure and every other one in this class follow the same pattern. The type
     * string in the extension annotation, the OpenAPI tag and the short name passed to the service
     * must all name the same property set. If one is edited alone, the routed extension type and
     * the deleted extension disagree.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_AudioVisualApplianceTypeCommon extension on an item ", description = "Deletes IfcPset_AudioVisualApplianceTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypeCommon(@context Context context, @rootID String objectId)
        throws Exception {
            // Delete passes only the short property set name, without the "dsifc:" prefix that the
            // create procedures also send. Keep this asymmetry when adding procedures, because
            // deleteIfcExtension takes the short name only.
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_AudioVisualApplianceTypeCommon");
    }

    /**
     * A create procedure and its delete counterpart share one extensionType, with operation CREATE
     * or DELETE telling them apart. Renaming the type in one annotation but not the other splits
     * the pair across two extension types.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeDisplay", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_AudioVisualApplianceTypeDisplay extension on an item ", description = "Adds IfcPset_AudioVisualApplianceTypeDisplayIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeDisplay")
    public static String createIfcPset_AudioVisualApplianceTypeDisplay(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            // The short name and the "dsifc:"-prefixed name are passed as two separate literals.
            // For IfcPset_AudioVisualApplianceTypeDisplay, these are
            // "IfcPset_AudioVisualApplianceTypeDisplay" and
            // "dsifc:IfcPset_AudioVisualApplianceTypeDisplay". The prefixed form matches the
            // extensionType in the annotation, so both literals must change together with it.
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_AudioVisualApplianceTypeDisplay","dsifc:IfcPset_AudioVisualApplianceTypeDisplay");

    }

    /**
     * The body template is EMPTY because delete takes no request body, only the root ID. That is
     * why this signature has no JsonObject parameter, unlike the create procedure above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeDisplay", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_AudioVisualApplianceTypeDisplay extension on an item ", description = "Deletes IfcPset_AudioVisualApplianceTypeDisplayIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeDisplay")
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypeDisplay(@context Context context, @rootID String objectId)
        throws Exception {
            // Any exception from the factory or the service propagates unchanged through "throws
            // Exception". This procedure does no catching or wrapping of its own.
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_AudioVisualApplianceTypeDisplay");
    }

    /**
     * bodyExample names a method by its fully qualified string. Renaming or moving
     * getPostBodyExample will not cause a compile error here, but it breaks the example lookup for
     * every create procedure that references it.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypePlayer", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_AudioVisualApplianceTypePlayer extension on an item ", description = "Adds IfcPset_AudioVisualApplianceTypePlayerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypePlayer")
    public static String createIfcPset_AudioVisualApplianceTypePlayer(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            // The JsonObject body is forwarded as received. This method does no validation, so
            // empty or null bodies are handled entirely by createIfcExtension.
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_AudioVisualApplianceTypePlayer","dsifc:IfcPset_AudioVisualApplianceTypePlayer");

    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypePlayer", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_AudioVisualApplianceTypePlayer extension on an item ", description = "Deletes IfcPset_AudioVisualApplianceTypePlayerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypePlayer")
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypePlayer(@context Context context, @rootID String objectId)
        throws Exception {
            // The authoring services object is fetched from dsifcFactory with the request context
            // on every call. No instance is held in this class, which has no fields.
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_AudioVisualApplianceTypePlayer");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeProjector", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_AudioVisualApplianceTypeProjector extension on an item ", description = "Adds IfcPset_AudioVisualApplianceTypeProjectorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeProjector")
    public static String createIfcPset_AudioVisualApplianceTypeProjector(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            // Create returns a String, while delete returns an ENOXJsonObjectBuilder. Each
            // procedure passes through exactly what its service method returns, so changing a
            // return type here changes the response shape for that endpoint.
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_AudioVisualApplianceTypeProjector","dsifc:IfcPset_AudioVisualApplianceTypeProjector");

    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeProjector", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_AudioVisualApplianceTypeProjector extension on an item ", description = "Deletes IfcPset_AudioVisualApplianceTypeProjectorIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeProjector")
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypeProjector(@context Context context, @rootID String objectId)
        throws Exception {
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_AudioVisualApplianceTypeProjector");
    }

    /**
     * exposition PUBLIC publishes this procedure in the generated OpenAPI description under the
     * tag named in the annotation.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeReceiver", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_AudioVisualApplianceTypeReceiver extension on an item ", description = "Adds IfcPset_AudioVisualApplianceTypeReceiverIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeReceiver")
    public static String createIfcPset_AudioVisualApplianceTypeReceiver(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_AudioVisualApplianceTypeReceiver","dsifc:IfcPset_AudioVisualApplianceTypeReceiver");

    }

    /**
     * The summary and description strings are documentation only. The operation and the type it
     * acts on are driven by the extension annotation and the literals in the method body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeReceiver", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_AudioVisualApplianceTypeReceiver extension on an item ", description = "Deletes IfcPset_AudioVisualApplianceTypeReceiverIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeReceiver")
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypeReceiver(@context Context context, @rootID String objectId)
        throws Exception {
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_AudioVisualApplianceTypeReceiver");
    }

    /**
     * Each procedure is static and stateless, so procedures can be added or removed independently.
     * Only the annotation values and literals differ between them.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeSpeaker", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_AudioVisualApplianceTypeSpeaker extension on an item ", description = "Adds IfcPset_AudioVisualApplianceTypeSpeakerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeSpeaker")
    public static String createIfcPset_AudioVisualApplianceTypeSpeaker(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_AudioVisualApplianceTypeSpeaker","dsifc:IfcPset_AudioVisualApplianceTypeSpeaker");

    }

    /**
     * This delete mirrors the create above for IfcPset_AudioVisualApplianceTypeSpeaker. Keep the
     * same type string in both.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeSpeaker", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_AudioVisualApplianceTypeSpeaker extension on an item ", description = "Deletes IfcPset_AudioVisualApplianceTypeSpeakerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeSpeaker")
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypeSpeaker(@context Context context, @rootID String objectId)
        throws Exception {
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_AudioVisualApplianceTypeSpeaker");
    }

    /**
     * This create mirrors the delete below for IfcPset_AudioVisualApplianceTypeTuner, and the two
     * share the extensionType "dsifc:IfcPset_AudioVisualApplianceTypeTuner".
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeTuner", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_AudioVisualApplianceTypeTuner extension on an item ", description = "Adds IfcPset_AudioVisualApplianceTypeTunerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeTuner")
    public static String createIfcPset_AudioVisualApplianceTypeTuner(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_AudioVisualApplianceTypeTuner","dsifc:IfcPset_AudioVisualApplianceTypeTuner");

    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_AudioVisualApplianceTypeTuner", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_AudioVisualApplianceTypeTuner extension on an item ", description = "Deletes IfcPset_AudioVisualApplianceTypeTunerIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_AudioVisualApplianceTypeTuner")
    public static ENOXJsonObjectBuilder deleteIfcPset_AudioVisualApplianceTypeTuner(@context Context context, @rootID String objectId)
        throws Exception {
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_AudioVisualApplianceTypeTuner");
    }

    /**
     * The Boiler property sets follow the same create and delete pairing. Each pair uses its own
     * type string in the annotation, the tag and the call.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BoilerTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_BoilerTypeCommon extension on an item ", description = "Adds IfcPset_BoilerTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_BoilerTypeCommon")
    public static String createIfcPset_BoilerTypeCommon(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_BoilerTypeCommon","dsifc:IfcPset_BoilerTypeCommon");

    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BoilerTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_BoilerTypeCommon extension on an item ", description = "Deletes IfcPset_BoilerTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_BoilerTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_BoilerTypeCommon(@context Context context, @rootID String objectId)
        throws Exception {
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_BoilerTypeCommon");
    }

    /**
     * For the steam boiler set, the prefixed literal is "dsifc:IfcPset_BoilerTypeSteam". It must
     * equal the extensionType above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BoilerTypeSteam", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_BoilerTypeSteam extension on an item ", description = "Adds IfcPset_BoilerTypeSteamIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_BoilerTypeSteam")
    public static String createIfcPset_BoilerTypeSteam(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_BoilerTypeSteam","dsifc:IfcPset_BoilerTypeSteam");

    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BoilerTypeSteam", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_BoilerTypeSteam extension on an item ", description = "Deletes IfcPset_BoilerTypeSteamIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_BoilerTypeSteam")
    public static ENOXJsonObjectBuilder deleteIfcPset_BoilerTypeSteam(@context Context context, @rootID String objectId)
        throws Exception {
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_BoilerTypeSteam");
    }

    /**
     * For the water boiler set, the prefixed literal is "dsifc:IfcPset_BoilerTypeWater". It must
     * equal the extensionType above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BoilerTypeWater", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_BoilerTypeWater extension on an item ", description = "Adds IfcPset_BoilerTypeWaterIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_BoilerTypeWater")
    public static String createIfcPset_BoilerTypeWater(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_BoilerTypeWater","dsifc:IfcPset_BoilerTypeWater");

    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BoilerTypeWater", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_BoilerTypeWater extension on an item ", description = "Deletes IfcPset_BoilerTypeWaterIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_BoilerTypeWater")
    public static ENOXJsonObjectBuilder deleteIfcPset_BoilerTypeWater(@context Context context, @rootID String objectId)
        throws Exception {
            return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,objectId, "IfcPset_BoilerTypeWater");
    }

    /**
     * For the burner set, the prefixed literal is "dsifc:IfcPset_BurnerTypeCommon". It must equal
     * the extensionType above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_BurnerTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_BurnerTypeCommon extension on an item ", description = "Adds IfcPset_BurnerTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",response = "default", tag = "dsifc:IfcPset_BurnerTypeCommon")
    public static String createIfcPset_BurnerTypeCommon(@context Context context, @rootID String objectId, JsonObject body)
            throws Exception {
            return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,objectId, body, "IfcPset_BurnerTypeCommon","dsifc:IfcPset_BurnerTypeCommon");

    }

}
