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

// Create and delete procedures for the IFC extensions that are added to or
// removed from an item.
public class dsifcProcedures {


    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_UnitaryEquipmentBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_UnitaryEquipmentBaseQuantities extension on an item ", description = "Adds IfcQto_UnitaryEquipmentBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_UnitaryEquipmentBaseQuantities")
    public static String createIfcQto_UnitaryEquipmentBaseQuantities(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the "dsifc:" name passed here must match the extensionType in this
        // method's @extension annotation. The framework routes on the annotation, but the service
        // receives only these strings. A mismatch would apply a different extension than the one
        // the route advertises.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcQto_UnitaryEquipmentBaseQuantities", "dsifc:IfcQto_UnitaryEquipmentBaseQuantities");
    }

    /**
     * Delete declares an EMPTY body template, so it takes no JsonObject. It returns the service's
     * ENOXJsonObjectBuilder instead of a String, so the two halves of a pair have different
     * response shapes.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_UnitaryEquipmentBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_UnitaryEquipmentBaseQuantities extension on an item ", description = "Deletes IfcQto_UnitaryEquipmentBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_UnitaryEquipmentBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_UnitaryEquipmentBaseQuantities(@context Context context, @rootID String rootID) throws Exception {
        // Delete passes only the bare extension name, with no "dsifc:"-prefixed form. Any renaming
        // must keep this bare name equal to the one the matching create call passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcQto_UnitaryEquipmentBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ValveBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_ValveBaseQuantities extension on an item ", description = "Adds IfcQto_ValveBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_ValveBaseQuantities")
    public static String createIfcQto_ValveBaseQuantities(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The authoring service is fetched from the caller's context on every call and is not
        // cached in this class. As a result, each request works under its own context.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcQto_ValveBaseQuantities", "dsifc:IfcQto_ValveBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_ValveBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_ValveBaseQuantities extension on an item ", description = "Deletes IfcQto_ValveBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_ValveBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_ValveBaseQuantities(@context Context context, @rootID String rootID) throws Exception {
        // The literal must stay identical to the one passed by createIfcQto_ValveBaseQuantities,
        // or delete will target a different extension than the one create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcQto_ValveBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_VibrationIsolatorBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_VibrationIsolatorBaseQuantities extension on an item ", description = "Adds IfcQto_VibrationIsolatorBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_VibrationIsolatorBaseQuantities")
    public static String createIfcQto_VibrationIsolatorBaseQuantities(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above, in the same
        // way as for the other create procedures.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcQto_VibrationIsolatorBaseQuantities", "dsifc:IfcQto_VibrationIsolatorBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_VibrationIsolatorBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_VibrationIsolatorBaseQuantities extension on an item ", description = "Deletes IfcQto_VibrationIsolatorBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_VibrationIsolatorBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_VibrationIsolatorBaseQuantities(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by
        // createIfcQto_VibrationIsolatorBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcQto_VibrationIsolatorBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_WasteTerminalBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcQto_WasteTerminalBaseQuantities extension on an item ", description = "Adds IfcQto_WasteTerminalBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_WasteTerminalBaseQuantities")
    public static String createIfcQto_WasteTerminalBaseQuantities(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcQto_WasteTerminalBaseQuantities", "dsifc:IfcQto_WasteTerminalBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_WasteTerminalBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcQto_WasteTerminalBaseQuantities extension on an item ", description = "Deletes IfcQto_WasteTerminalBaseQuantitiesIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_WasteTerminalBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_WasteTerminalBaseQuantities(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by
        // createIfcQto_WasteTerminalBaseQuantities.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcQto_WasteTerminalBaseQuantities");
    }


    /**
     * The geoscience types below follow the same create/delete pattern as the quantity sets above.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBorehole", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcBorehole extension on an item ", description = "Adds IfcBoreholeIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcBorehole")
    public static String createIfcBorehole(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcBorehole", "dsifc:IfcBorehole");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcBorehole", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcBorehole extension on an item ", description = "Deletes IfcBoreholeIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcBorehole")
    public static ENOXJsonObjectBuilder deleteIfcBorehole(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by createIfcBorehole.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcBorehole");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeomodel", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcGeomodel extension on an item ", description = "Adds IfcGeomodelIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcGeomodel")
    public static String createIfcGeomodel(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcGeomodel", "dsifc:IfcGeomodel");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeomodel", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcGeomodel extension on an item ", description = "Deletes IfcGeomodelIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcGeomodel")
    public static ENOXJsonObjectBuilder deleteIfcGeomodel(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by createIfcGeomodel.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcGeomodel");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeoScienceFeature", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcGeoScienceFeature extension on an item ", description = "Adds IfcGeoScienceFeatureIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcGeoScienceFeature")
    public static String createIfcGeoScienceFeature(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcGeoScienceFeature", "dsifc:IfcGeoScienceFeature");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeoScienceFeature", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcGeoScienceFeature extension on an item ", description = "Deletes IfcGeoScienceFeatureIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcGeoScienceFeature")
    public static ENOXJsonObjectBuilder deleteIfcGeoScienceFeature(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by createIfcGeoScienceFeature.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcGeoScienceFeature");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeoScienceModel", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcGeoScienceModel extension on an item ", description = "Adds IfcGeoScienceModelIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcGeoScienceModel")
    public static String createIfcGeoScienceModel(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcGeoScienceModel", "dsifc:IfcGeoScienceModel");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeoScienceModel", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcGeoScienceModel extension on an item ", description = "Deletes IfcGeoScienceModelIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcGeoScienceModel")
    public static ENOXJsonObjectBuilder deleteIfcGeoScienceModel(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by createIfcGeoScienceModel.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcGeoScienceModel");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeoslice", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcGeoslice extension on an item ", description = "Adds IfcGeosliceIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcGeoslice")
    public static String createIfcGeoslice(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above. The lower-case
        // "slice" is kept exactly as written, since the names are compared as given.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcGeoslice", "dsifc:IfcGeoslice");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcGeoslice", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcGeoslice extension on an item ", description = "Deletes IfcGeosliceIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcGeoslice")
    public static ENOXJsonObjectBuilder deleteIfcGeoslice(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by createIfcGeoslice, including its
        // casing.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcGeoslice");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcSolidStratum", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcSolidStratum extension on an item ", description = "Adds IfcSolidStratumIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcSolidStratum")
    public static String createIfcSolidStratum(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcSolidStratum", "dsifc:IfcSolidStratum");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcSolidStratum", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcSolidStratum extension on an item ", description = "Deletes IfcSolidStratumIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcSolidStratum")
    public static ENOXJsonObjectBuilder deleteIfcSolidStratum(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by createIfcSolidStratum.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcSolidStratum");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcVoidStratum", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcVoidStratum extension on an item ", description = "Adds IfcVoidStratumIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcVoidStratum")
    public static String createIfcVoidStratum(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcVoidStratum", "dsifc:IfcVoidStratum");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcVoidStratum", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcVoidStratum extension on an item ", description = "Deletes IfcVoidStratumIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcVoidStratum")
    public static ENOXJsonObjectBuilder deleteIfcVoidStratum(@context Context context, @rootID String rootID) throws Exception {
        // The bare name here must equal the first name passed by createIfcVoidStratum.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcVoidStratum");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcWaterStratum", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcWaterStratum extension on an item ", description = "Adds IfcWaterStratumIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcWaterStratum")
    public static String createIfcWaterStratum(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The bare name and the prefixed name must match the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcWaterStratum", "dsifc:IfcWaterStratum");
    }

}
