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
 * Procedures that create and delete IFC extensions on an item.
 */
public class dsifcProcedures {

    /**
     * Each extension type is exposed as a create/delete pair. The pair shares one extensionType
     * and one tag value, and only the operation differs. Add or remove both methods together.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcSite", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcSite extension on an item ",
        description = "Adds IfcSiteIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcSite"
    )
    public static String createIfcSite(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The short name and the prefixed name passed here must match this procedure's
        // extensionType and tag annotations; keep all of them in step when renaming, or the
        // registered extension and the created one will differ.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcSite","dsifc:IfcSite");
    }

    /**
     * The delete procedure declares an EMPTY body template, so it takes no JsonObject. The item is
     * identified only by the root id.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcSite", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcSite extension on an item ",
        description = "Deletes IfcSiteIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcSite"
    )
    public static ENOXJsonObjectBuilder deleteIfcSite(@context Context ctx, @rootID String strVplmId) throws Exception {
        // Delete takes only the short name, so it must equal the short name the create procedure
        // passes for the same extension type.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcSite");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcSpatialStructureElement", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcSpatialStructureElement extension on an item ",
        description = "Adds IfcSpatialStructureElementIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcSpatialStructureElement"
    )
    public static String createIfcSpatialStructureElement(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The prefixed name is the short name with "dsifc:" in front, for example
        // "dsifc:IfcSpatialStructureElement". Follow this same pattern for every extension type
        // added here.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcSpatialStructureElement","dsifc:IfcSpatialStructureElement");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcSpatialStructureElement", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcSpatialStructureElement extension on an item ",
        description = "Deletes IfcSpatialStructureElementIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcSpatialStructureElement"
    )
    public static ENOXJsonObjectBuilder deleteIfcSpatialStructureElement(@context Context ctx, @rootID String strVplmId) throws Exception {
        // The services object is fetched from the factory with the caller's context on every call.
        // No instance is kept between requests.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcSpatialStructureElement");
    }

    /**
     * The bodyExample of every create procedure names the same example method. All create bodies
     * therefore document a single example rather than one per extension type.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_AirSideSystemInformation", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_AirSideSystemInformation extension on an item ",
        description = "Adds IfcPset_AirSideSystemInformationIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_AirSideSystemInformation"
    )
    public static String createIfcPset_AirSideSystemInformation(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // Any exception from the authoring service reaches the caller unchanged, because these
        // procedures neither catch nor wrap it.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_AirSideSystemInformation","dsifc:IfcPset_AirSideSystemInformation");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_AirSideSystemInformation", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_AirSideSystemInformation extension on an item ",
        description = "Deletes IfcPset_AirSideSystemInformationIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_AirSideSystemInformation"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_AirSideSystemInformation(@context Context ctx, @rootID String strVplmId) throws Exception {
        // The delete procedures return a JSON builder, while the create procedures return a
        // String. Callers must not expect the same result type from both.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_AirSideSystemInformation");
    }

    /**
     * Create and delete for IfcPset_ConcreteElementGeneral follow the same shape as the pairs
     * above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_ConcreteElementGeneral", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_ConcreteElementGeneral extension on an item ",
        description = "Adds IfcPset_ConcreteElementGeneralIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_ConcreteElementGeneral"
    )
    public static String createIfcPset_ConcreteElementGeneral(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The body is forwarded as received. This method does no validation of the JSON content.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_ConcreteElementGeneral","dsifc:IfcPset_ConcreteElementGeneral");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_ConcreteElementGeneral", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ConcreteElementGeneral extension on an item ",
        description = "Deletes IfcPset_ConcreteElementGeneralIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_ConcreteElementGeneral"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ConcreteElementGeneral(@context Context ctx, @rootID String strVplmId) throws Exception {
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_ConcreteElementGeneral");
    }

    /**
     * IfcPset_Condition pair: the annotation strings and the call arguments must agree.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_Condition", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_Condition extension on an item ",
        description = "Adds IfcPset_ConditionIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_Condition"
    )
    public static String createIfcPset_Condition(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The two name arguments come in order: short name first, then the name with the "dsifc:"
        // prefix.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_Condition","dsifc:IfcPset_Condition");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_Condition", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_Condition extension on an item ",
        description = "Deletes IfcPset_ConditionIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_Condition"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_Condition(@context Context ctx, @rootID String strVplmId) throws Exception {
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_Condition");
    }

    /**
     * IfcPset_EnvironmentalImpactIndicators pair; its name is close to the one that follows, so
     * check that each pair uses its own spelling.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_EnvironmentalImpactIndicators", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_EnvironmentalImpactIndicators extension on an item ",
        description = "Adds IfcPset_EnvironmentalImpactIndicatorsIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_EnvironmentalImpactIndicators"
    )
    public static String createIfcPset_EnvironmentalImpactIndicators(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The extension name here ends in "Indicators", not "Values"; mixing the two would attach
        // the wrong extension.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_EnvironmentalImpactIndicators","dsifc:IfcPset_EnvironmentalImpactIndicators");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_EnvironmentalImpactIndicators", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_EnvironmentalImpactIndicators extension on an item ",
        description = "Deletes IfcPset_EnvironmentalImpactIndicatorsIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_EnvironmentalImpactIndicators"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_EnvironmentalImpactIndicators(@context Context ctx, @rootID String strVplmId) throws Exception {
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_EnvironmentalImpactIndicators");
    }

    /**
     * IfcPset_EnvironmentalImpactValues pair, kept distinct from the Indicators pair above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_EnvironmentalImpactValues", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_EnvironmentalImpactValues extension on an item ",
        description = "Adds IfcPset_EnvironmentalImpactValuesIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_EnvironmentalImpactValues"
    )
    public static String createIfcPset_EnvironmentalImpactValues(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The extension name here ends in "Values"; the Indicators pair above uses the other
        // spelling.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_EnvironmentalImpactValues","dsifc:IfcPset_EnvironmentalImpactValues");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_EnvironmentalImpactValues", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_EnvironmentalImpactValues extension on an item ",
        description = "Deletes IfcPset_EnvironmentalImpactValuesIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_EnvironmentalImpactValues"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_EnvironmentalImpactValues(@context Context ctx, @rootID String strVplmId) throws Exception {
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_EnvironmentalImpactValues");
    }

    /**
     * IfcPset_LandRegistration pair, with the same pattern of annotations as the other procedures.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_LandRegistration", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_LandRegistration extension on an item ",
        description = "Adds IfcPset_LandRegistrationIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_LandRegistration"
    )
    public static String createIfcPset_LandRegistration(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_LandRegistration","dsifc:IfcPset_LandRegistration");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_LandRegistration", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_LandRegistration extension on an item ",
        description = "Deletes IfcPset_LandRegistrationIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_LandRegistration"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_LandRegistration(@context Context ctx, @rootID String strVplmId) throws Exception {
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_LandRegistration");
    }

    /**
     * The pairs for ManufacturerOccurrence and ManufacturerTypeInformation have similar names;
     * keep the strings within each pair consistent.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_ManufacturerOccurrence", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_ManufacturerOccurrence extension on an item ",
        description = "Adds IfcPset_ManufacturerOccurrenceIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_ManufacturerOccurrence"
    )
    public static String createIfcPset_ManufacturerOccurrence(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The names used here are the short and "dsifc:" prefixed forms of
        // IfcPset_ManufacturerOccurrence.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_ManufacturerOccurrence","dsifc:IfcPset_ManufacturerOccurrence");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_ManufacturerOccurrence", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ManufacturerOccurrence extension on an item ",
        description = "Deletes IfcPset_ManufacturerOccurrenceIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_ManufacturerOccurrence"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ManufacturerOccurrence(@context Context ctx, @rootID String strVplmId) throws Exception {
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_ManufacturerOccurrence");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_ManufacturerTypeInformation", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_ManufacturerTypeInformation extension on an item ",
        description = "Adds IfcPset_ManufacturerTypeInformationIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_ManufacturerTypeInformation"
    )
    public static String createIfcPset_ManufacturerTypeInformation(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The names used here are the short and "dsifc:" prefixed forms of
        // IfcPset_ManufacturerTypeInformation.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_ManufacturerTypeInformation","dsifc:IfcPset_ManufacturerTypeInformation");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_ManufacturerTypeInformation", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_ManufacturerTypeInformation extension on an item ",
        description = "Deletes IfcPset_ManufacturerTypeInformationIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_ManufacturerTypeInformation"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_ManufacturerTypeInformation(@context Context ctx, @rootID String strVplmId) throws Exception {
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_ManufacturerTypeInformation");
    }

    /**
     * IfcPset_PackingInstructions pair, the last extension type exposed by this class.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_PackingInstructions", operation=extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcPset_PackingInstructions extension on an item ",
        description = "Adds IfcPset_PackingInstructionsIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag="dsifc:IfcPset_PackingInstructions"
    )
    public static String createIfcPset_PackingInstructions(@context Context ctx, @rootID String strVplmId, JsonObject body) throws Exception {
        // The strings follow the same short and prefixed pattern as every other create call here.
        return dsifcFactory.getAuthoringServices(ctx).createIfcExtension(ctx, strVplmId, body,"IfcPset_PackingInstructions","dsifc:IfcPset_PackingInstructions");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType="dsifc:IfcPset_PackingInstructions", operation=extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition= ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcPset_PackingInstructions extension on an item ",
        description = "Deletes IfcPset_PackingInstructionsIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag="dsifc:IfcPset_PackingInstructions"
    )
    public static ENOXJsonObjectBuilder deleteIfcPset_PackingInstructions(@context Context ctx, @rootID String strVplmId) throws Exception {
        // The short name must match the first name argument of the create call above.
        return dsifcFactory.getAuthoringServices(ctx).deleteIfcExtension(ctx, strVplmId, "IfcPset_PackingInstructions");
    }

}
