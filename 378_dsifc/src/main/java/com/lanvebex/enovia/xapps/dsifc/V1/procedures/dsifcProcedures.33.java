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

// Create and delete procedures for the IFC extensions on an item, one pair per IFC type.
public class dsifcProcedures {

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcController", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcController extension on an item ",
        description = "Adds IfcControllerIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcController"
    )
    public static String createIfcController(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // Create passes the type twice. The bare name ("IfcController") comes first, then the
        // prefixed name ("dsifc:IfcController"). The prefixed one must equal the extensionType in
        // the @extension annotation above. The body goes to the service untouched: no null or
        // empty check happens here, so any validation of its content belongs to
        // createIfcExtension. The authoring service is fetched from the factory on every call
        // using the request context rather than held in a field, so each call works under its own
        // context. Exceptions from the factory or the service are not caught and reach the caller.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcController", "dsifc:IfcController");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcController", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcController extension on an item ",
        description = "Deletes IfcControllerIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcController"
    )
    public static ENOXJsonObjectBuilder deleteIfcController(@context Context context, @rootID String rootID) throws Exception {
        // Delete passes only the bare type name and takes no body, which matches
        // BodyTemplate.EMPTY. The result is returned as a builder, unlike create, which returns a
        // String. A caller that handles both must not assume they share a return type. Anything
        // the service does when the item has no such extension is left to it and is not handled
        // here.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcController");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcCooledBeam", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCooledBeam extension on an item ",
        description = "Adds IfcCooledBeamIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCooledBeam"
    )
    public static String createIfcCooledBeam(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // Same contract as the IfcController create. The bare name "IfcCooledBeam" and the
        // prefixed "dsifc:IfcCooledBeam" must stay matched with the annotations above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcCooledBeam", "dsifc:IfcCooledBeam");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcCooledBeam", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCooledBeam extension on an item ",
        description = "Deletes IfcCooledBeamIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCooledBeam"
    )
    public static ENOXJsonObjectBuilder deleteIfcCooledBeam(@context Context context, @rootID String rootID) throws Exception {
        // Removes the IfcCooledBeam extension by its bare type name. It must match the name used
        // by the create method of this pair.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcCooledBeam");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcCoolingTower", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcCoolingTower extension on an item ",
        description = "Adds IfcCoolingTowerIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcCoolingTower"
    )
    public static String createIfcCoolingTower(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The prefixed name must equal the @extension extensionType "dsifc:IfcCoolingTower", or
        // create and delete will address different extensions.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcCoolingTower", "dsifc:IfcCoolingTower");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcCoolingTower", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcCoolingTower extension on an item ",
        description = "Deletes IfcCoolingTowerIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcCoolingTower"
    )
    public static ENOXJsonObjectBuilder deleteIfcCoolingTower(@context Context context, @rootID String rootID) throws Exception {
        // Uses the same bare name as createIfcCoolingTower so that delete reaches the extension
        // that create added.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcCoolingTower");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDamper", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcDamper extension on an item ",
        description = "Adds IfcDamperIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcDamper"
    )
    public static String createIfcDamper(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The body is forwarded as received. Its expected shape comes from the shared body
        // example, which is the same for every type in this class.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcDamper", "dsifc:IfcDamper");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDamper", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcDamper extension on an item ",
        description = "Deletes IfcDamperIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcDamper"
    )
    public static ENOXJsonObjectBuilder deleteIfcDamper(@context Context context, @rootID String rootID) throws Exception {
        // The bare name "IfcDamper" must match the create call above. The prefixed form is not
        // needed for delete.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcDamper");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDistributionBoard", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcDistributionBoard extension on an item ",
        description = "Adds IfcDistributionBoardIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcDistributionBoard"
    )
    public static String createIfcDistributionBoard(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // Both name arguments are taken from the annotation's extension type
        // "dsifc:IfcDistributionBoard", with and without the prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcDistributionBoard", "dsifc:IfcDistributionBoard");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDistributionBoard", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcDistributionBoard extension on an item ",
        description = "Deletes IfcDistributionBoardIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcDistributionBoard"
    )
    public static ENOXJsonObjectBuilder deleteIfcDistributionBoard(@context Context context, @rootID String rootID) throws Exception {
        // Same contract as the other deletes: rootID identifies the item, and the bare name
        // selects which extension to remove.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcDistributionBoard");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDistributionChamberElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcDistributionChamberElement extension on an item ",
        description = "Adds IfcDistributionChamberElementIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcDistributionChamberElement"
    )
    public static String createIfcDistributionChamberElement(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The names for this longer type are spelled out in full in both places. Keep them in sync
        // with the extensionType and the tag.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcDistributionChamberElement", "dsifc:IfcDistributionChamberElement");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDistributionChamberElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcDistributionChamberElement extension on an item ",
        description = "Deletes IfcDistributionChamberElementIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcDistributionChamberElement"
    )
    public static ENOXJsonObjectBuilder deleteIfcDistributionChamberElement(@context Context context, @rootID String rootID) throws Exception {
        // The bare name must match createIfcDistributionChamberElement exactly, because only the
        // bare name reaches the service here.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcDistributionChamberElement");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDistributionCircuit", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcDistributionCircuit extension on an item ",
        description = "Adds IfcDistributionCircuitIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcDistributionCircuit"
    )
    public static String createIfcDistributionCircuit(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // Here "IfcDistributionCircuit" and "dsifc:IfcDistributionCircuit" differ only by the
        // prefix, as in every other pair.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcDistributionCircuit", "dsifc:IfcDistributionCircuit");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDistributionCircuit", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcDistributionCircuit extension on an item ",
        description = "Deletes IfcDistributionCircuitIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcDistributionCircuit"
    )
    public static ENOXJsonObjectBuilder deleteIfcDistributionCircuit(@context Context context, @rootID String rootID) throws Exception {
        // Deletes by the bare name alone. Changing it without changing the create call would make
        // the pair address different extensions.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcDistributionCircuit");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDistributionSystem", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcDistributionSystem extension on an item ",
        description = "Adds IfcDistributionSystemIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcDistributionSystem"
    )
    public static String createIfcDistributionSystem(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The prefixed name must match the annotation extensionType "dsifc:IfcDistributionSystem".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcDistributionSystem", "dsifc:IfcDistributionSystem");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDistributionSystem", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcDistributionSystem extension on an item ",
        description = "Deletes IfcDistributionSystemIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcDistributionSystem"
    )
    public static ENOXJsonObjectBuilder deleteIfcDistributionSystem(@context Context context, @rootID String rootID) throws Exception {
        // Uses the bare name shared with createIfcDistributionSystem.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcDistributionSystem");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDuctFitting", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcDuctFitting extension on an item ",
        description = "Adds IfcDuctFittingIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcDuctFitting"
    )
    public static String createIfcDuctFitting(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // Same create contract. Both names are derived from "dsifc:IfcDuctFitting".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcDuctFitting", "dsifc:IfcDuctFitting");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDuctFitting", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcDuctFitting extension on an item ",
        description = "Deletes IfcDuctFittingIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcDuctFitting"
    )
    public static ENOXJsonObjectBuilder deleteIfcDuctFitting(@context Context context, @rootID String rootID) throws Exception {
        // Delete for IfcDuctFitting. The name must stay identical to the one in the create call.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcDuctFitting");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDuctSegment", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcDuctSegment extension on an item ",
        description = "Adds IfcDuctSegmentIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcDuctSegment"
    )
    public static String createIfcDuctSegment(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The names for IfcDuctSegment must stay paired with the annotations above and with
        // deleteIfcDuctSegment.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcDuctSegment", "dsifc:IfcDuctSegment");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDuctSegment", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcDuctSegment extension on an item ",
        description = "Deletes IfcDuctSegmentIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcDuctSegment"
    )
    public static ENOXJsonObjectBuilder deleteIfcDuctSegment(@context Context context, @rootID String rootID) throws Exception {
        // Uses the bare name only. No body is read.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcDuctSegment");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDuctSilencer", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcDuctSilencer extension on an item ",
        description = "Adds IfcDuctSilencerIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcDuctSilencer"
    )
    public static String createIfcDuctSilencer(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // Both names come from "dsifc:IfcDuctSilencer", with and without the prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcDuctSilencer", "dsifc:IfcDuctSilencer");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcDuctSilencer", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcDuctSilencer extension on an item ",
        description = "Deletes IfcDuctSilencerIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcDuctSilencer"
    )
    public static ENOXJsonObjectBuilder deleteIfcDuctSilencer(@context Context context, @rootID String rootID) throws Exception {
        // The bare name matches createIfcDuctSilencer.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcDuctSilencer");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricAppliance", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Adds IfcElectricAppliance extension on an item ",
        description = "Adds IfcElectricApplianceIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
        response = "default",
        tag = "dsifc:IfcElectricAppliance"
    )
    public static String createIfcElectricAppliance(@context Context context, @rootID String rootID, JsonObject body) throws Exception {
        // The last create in this class follows the same rule: the prefixed name equals the
        // extensionType "dsifc:IfcElectricAppliance".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootID, body, "IfcElectricAppliance", "dsifc:IfcElectricAppliance");
    }

    @defaultParam(value = defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricAppliance", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Deletes IfcElectricAppliance extension on an item ",
        description = "Deletes IfcElectricApplianceIfcSite extension on an item",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "default",
        tag = "dsifc:IfcElectricAppliance"
    )
    public static ENOXJsonObjectBuilder deleteIfcElectricAppliance(@context Context context, @rootID String rootID) throws Exception {
        // Deletes by the bare name shared with createIfcElectricAppliance. The result builder is
        // returned to the caller as is.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootID, "IfcElectricAppliance");
    }

}
