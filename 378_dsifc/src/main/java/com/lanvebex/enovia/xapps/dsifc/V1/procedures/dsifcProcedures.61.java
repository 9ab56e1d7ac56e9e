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

// Create and delete procedures that add and remove IFC extensions on an item,
// one pair for each extension type.
public class dsifcProcedures {

    /**
     * Each extension type gets one create and one delete procedure. The extensionType value, the
     * tag and both string arguments passed to the authoring services must all name the same type.
     * If one of them is edited without the others, the create and delete endpoints for that type
     * will disagree.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeWasteTrap", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_WasteTerminalTypeWasteTrap extension on an item ",
            description = "Adds IfcPset_WasteTerminalTypeWasteTrapIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPset_WasteTerminalTypeWasteTrap")
    public static String createIfcPset_WasteTerminalTypeWasteTrap(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The create call takes two names: the bare type name and the same name with the "dsifc:"
        // prefix used in the annotation. Both must be kept in step with the extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcPset_WasteTerminalTypeWasteTrap", "dsifc:IfcPset_WasteTerminalTypeWasteTrap");
    }

    /**
     * Delete declares an EMPTY body template, so it takes no JsonObject. Only the item identified
     * by the root ID and the bare type name reach the service.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeWasteTrap", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_WasteTerminalTypeWasteTrap extension on an item ",
            description = "Deletes IfcPset_WasteTerminalTypeWasteTrapIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPset_WasteTerminalTypeWasteTrap")
    public static ENOXJsonObjectBuilder deleteIfcPset_WasteTerminalTypeWasteTrap(@context Context context, @rootID String itemId) throws Exception {
        // Delete passes only the bare type name, not the prefixed one. Create passes both, so a
        // renamed type has to change in three literals across the pair.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcPset_WasteTerminalTypeWasteTrap");
    }

    /**
     * This pair follows the same pattern as the first one. The annotation type, the tag and the
     * two create arguments all use IfcQto_ActuatorBaseQuantities.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ActuatorBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_ActuatorBaseQuantities extension on an item ",
            description = "Adds IfcQto_ActuatorBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_ActuatorBaseQuantities")
    public static String createIfcQto_ActuatorBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The second argument after the payload repeats the first with the "dsifc:" prefix. It
        // must equal the extensionType in this method's annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_ActuatorBaseQuantities", "dsifc:IfcQto_ActuatorBaseQuantities");
    }

    /**
     * The delete counterpart of the actuator create procedure. It has no request body and returns
     * the builder produced by the authoring services.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ActuatorBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_ActuatorBaseQuantities extension on an item ",
            description = "Deletes IfcQto_ActuatorBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_ActuatorBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_ActuatorBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name here must match the bare name the create procedure passes for the same
        // type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_ActuatorBaseQuantities");
    }

    /**
     * The same create pattern for IfcQto_AirTerminalBaseQuantities. The request body is the custom
     * example template shared by every create procedure in this class.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AirTerminalBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_AirTerminalBaseQuantities extension on an item ",
            description = "Adds IfcQto_AirTerminalBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_AirTerminalBaseQuantities")
    public static String createIfcQto_AirTerminalBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The bare and prefixed names differ only by the "dsifc:" prefix. Keeping them derived
        // from the same type name keeps create and delete aligned.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_AirTerminalBaseQuantities", "dsifc:IfcQto_AirTerminalBaseQuantities");
    }

    /**
     * The delete procedure for IfcQto_AirTerminalBaseQuantities. Like every delete here, it is
     * CSRF-protected and takes only the context and the root item ID.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AirTerminalBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_AirTerminalBaseQuantities extension on an item ",
            description = "Deletes IfcQto_AirTerminalBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_AirTerminalBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_AirTerminalBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare type name only, matching the first name argument of the create call for this
        // type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_AirTerminalBaseQuantities");
    }

    /**
     * The create procedure for IfcQto_AirTerminalBoxTypeBaseQuantities. The annotation type and
     * the tag use the prefixed form.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AirTerminalBoxTypeBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_AirTerminalBoxTypeBaseQuantities extension on an item ",
            description = "Adds IfcQto_AirTerminalBoxTypeBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_AirTerminalBoxTypeBaseQuantities")
    public static String createIfcQto_AirTerminalBoxTypeBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // Both name forms must stay consistent with the extensionType above, for example
        // "IfcQto_AirTerminalBoxTypeBaseQuantities" and
        // "dsifc:IfcQto_AirTerminalBoxTypeBaseQuantities".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_AirTerminalBoxTypeBaseQuantities", "dsifc:IfcQto_AirTerminalBoxTypeBaseQuantities");
    }

    /**
     * The delete counterpart for the air terminal box type. There is no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AirTerminalBoxTypeBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_AirTerminalBoxTypeBaseQuantities extension on an item ",
            description = "Deletes IfcQto_AirTerminalBoxTypeBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_AirTerminalBoxTypeBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_AirTerminalBoxTypeBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name only. It must match what the paired create procedure passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_AirTerminalBoxTypeBaseQuantities");
    }

    /**
     * The create procedure for IfcQto_AirToAirHeatRecoveryBaseQuantities, following the shared
     * pattern.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AirToAirHeatRecoveryBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_AirToAirHeatRecoveryBaseQuantities extension on an item ",
            description = "Adds IfcQto_AirToAirHeatRecoveryBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_AirToAirHeatRecoveryBaseQuantities")
    public static String createIfcQto_AirToAirHeatRecoveryBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The prefixed name in this call must equal the extensionType declared on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_AirToAirHeatRecoveryBaseQuantities", "dsifc:IfcQto_AirToAirHeatRecoveryBaseQuantities");
    }

    /**
     * The delete counterpart for the heat recovery type. It declares an EMPTY body template.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AirToAirHeatRecoveryBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_AirToAirHeatRecoveryBaseQuantities extension on an item ",
            description = "Deletes IfcQto_AirToAirHeatRecoveryBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_AirToAirHeatRecoveryBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_AirToAirHeatRecoveryBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name, matching the first name argument in the paired create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_AirToAirHeatRecoveryBaseQuantities");
    }

    /**
     * The create procedure for IfcQto_AlarmBaseQuantities. All four occurrences of the type name
     * in this pair must stay identical.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AlarmBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_AlarmBaseQuantities extension on an item ",
            description = "Adds IfcQto_AlarmBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_AlarmBaseQuantities")
    public static String createIfcQto_AlarmBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The bare and "dsifc:"-prefixed forms of the same type name.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_AlarmBaseQuantities", "dsifc:IfcQto_AlarmBaseQuantities");
    }

    /**
     * The delete counterpart for the alarm type. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AlarmBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_AlarmBaseQuantities extension on an item ",
            description = "Deletes IfcQto_AlarmBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_AlarmBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_AlarmBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name only, as in every delete procedure in this class.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_AlarmBaseQuantities");
    }

    /**
     * The create procedure for IfcQto_AudioVisualApplianceBaseQuantities, using the shared custom
     * body example.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AudioVisualApplianceBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_AudioVisualApplianceBaseQuantities extension on an item ",
            description = "Adds IfcQto_AudioVisualApplianceBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_AudioVisualApplianceBaseQuantities")
    public static String createIfcQto_AudioVisualApplianceBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The prefixed name must equal the extensionType annotation value on this method.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_AudioVisualApplianceBaseQuantities", "dsifc:IfcQto_AudioVisualApplianceBaseQuantities");
    }

    /**
     * The delete counterpart for the audio-visual appliance type.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_AudioVisualApplianceBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_AudioVisualApplianceBaseQuantities extension on an item ",
            description = "Deletes IfcQto_AudioVisualApplianceBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_AudioVisualApplianceBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_AudioVisualApplianceBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name, matching the paired create procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_AudioVisualApplianceBaseQuantities");
    }

    /**
     * The create procedure for IfcQto_BoilerBaseQuantities.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BoilerBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_BoilerBaseQuantities extension on an item ",
            description = "Adds IfcQto_BoilerBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_BoilerBaseQuantities")
    public static String createIfcQto_BoilerBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The bare and prefixed names for the boiler type. Keep them in step with the annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_BoilerBaseQuantities", "dsifc:IfcQto_BoilerBaseQuantities");
    }

    /**
     * The delete counterpart for the boiler type. It takes no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BoilerBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_BoilerBaseQuantities extension on an item ",
            description = "Deletes IfcQto_BoilerBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_BoilerBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_BoilerBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name only, matching the paired create procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_BoilerBaseQuantities");
    }

    /**
     * The create procedure for IfcQto_BurnerBaseQuantities.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BurnerBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_BurnerBaseQuantities extension on an item ",
            description = "Adds IfcQto_BurnerBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_BurnerBaseQuantities")
    public static String createIfcQto_BurnerBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The bare and prefixed names for the burner type. The prefixed one must equal the
        // extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_BurnerBaseQuantities", "dsifc:IfcQto_BurnerBaseQuantities");
    }

    /**
     * The delete counterpart for the burner type.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BurnerBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_BurnerBaseQuantities extension on an item ",
            description = "Deletes IfcQto_BurnerBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_BurnerBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_BurnerBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name, matching the paired create procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_BurnerBaseQuantities");
    }

    /**
     * The create procedure for IfcQto_CableCarrierFittingBaseQuantities.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_CableCarrierFittingBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_CableCarrierFittingBaseQuantities extension on an item ",
            description = "Adds IfcQto_CableCarrierFittingBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcQto_CableCarrierFittingBaseQuantities")
    public static String createIfcQto_CableCarrierFittingBaseQuantities(@context Context context, @rootID String itemId, JsonObject object) throws Exception {
        // The bare and prefixed names for the cable carrier fitting type, kept in step with the
        // annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, itemId, object, "IfcQto_CableCarrierFittingBaseQuantities", "dsifc:IfcQto_CableCarrierFittingBaseQuantities");
    }

    /**
     * The delete counterpart for the cable carrier fitting type. It has no request body.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_CableCarrierFittingBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_CableCarrierFittingBaseQuantities extension on an item ",
            description = "Deletes IfcQto_CableCarrierFittingBaseQuantitiesIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcQto_CableCarrierFittingBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_CableCarrierFittingBaseQuantities(@context Context context, @rootID String itemId) throws Exception {
        // The bare name only, matching the paired create procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, itemId, "IfcQto_CableCarrierFittingBaseQuantities");
    }
}
