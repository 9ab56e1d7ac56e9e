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
 * Holds one pair of static procedures per IFC property set: a create that adds the extension to an
 * item, and a delete that removes it. Each method only forwards to the authoring services from
 * dsifcFactory, so all the work and validation happen there. When adding a set, copy a whole pair
 * and change the name in every place it appears: the annotation extensionType, the tag, the
 * summary, the method name and the string arguments.
 */
public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeSegmentTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_PipeSegmentTypeCommon extension on an item ", description = "Adds IfcPset_PipeSegmentTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_PipeSegmentTypeCommon")
    public static String createIfcPset_PipeSegmentTypeCommon(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // The create call takes the property set name twice: once bare, and once with the "dsifc:"
        // prefix as the extension type. Both must name the same set as the @extension annotation
        // above, or the procedure is routed under one type but writes another.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_PipeSegmentTypeCommon", "dsifc:IfcPset_PipeSegmentTypeCommon");
    }
    /**
     * This is the DELETE counterpart for the same extensionType as the create above. It uses an
     * EMPTY body template, so the procedure has no JsonObject parameter and only the root item
     * identifier is needed.
     */
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeSegmentTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_PipeSegmentTypeCommon extension on an item ", description = "Deletes IfcPset_PipeSegmentTypeCommonIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_PipeSegmentTypeCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeSegmentTypeCommon(@context Context context, @rootID String rootId) throws Exception {
        // Delete passes only the bare property set name, with no prefixed type. If the authoring
        // service ever needs the "dsifc:" form here, every delete procedure must change together.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeSegmentTypeCommon");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeSegmentTypeCulvert", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_PipeSegmentTypeCulvert extension on an item ", description = "Adds IfcPset_PipeSegmentTypeCulvertIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_PipeSegmentTypeCulvert")
    public static String createIfcPset_PipeSegmentTypeCulvert(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // Same pattern as the PipeSegmentTypeCommon create. The bare name and the prefixed type
        // must match this method's @extension annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_PipeSegmentTypeCulvert", "dsifc:IfcPset_PipeSegmentTypeCulvert");
    }
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeSegmentTypeCulvert", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_PipeSegmentTypeCulvert extension on an item ", description = "Deletes IfcPset_PipeSegmentTypeCulvertIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_PipeSegmentTypeCulvert")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeSegmentTypeCulvert(@context Context context, @rootID String rootId) throws Exception {
        // Removes only the PipeSegmentTypeCulvert extension from the root item. Other property
        // sets on the item are left alone.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeSegmentTypeCulvert");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeSegmentTypeGutter", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_PipeSegmentTypeGutter extension on an item ", description = "Adds IfcPset_PipeSegmentTypeGutterIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_PipeSegmentTypeGutter")
    public static String createIfcPset_PipeSegmentTypeGutter(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // The JSON body is passed through unchanged. Its example shape comes from the bodyExample
        // method named in the annotation, which is shared by every create procedure here.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_PipeSegmentTypeGutter", "dsifc:IfcPset_PipeSegmentTypeGutter");
    }
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PipeSegmentTypeGutter", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_PipeSegmentTypeGutter extension on an item ", description = "Deletes IfcPset_PipeSegmentTypeGutterIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_PipeSegmentTypeGutter")
    public static ENOXJsonObjectBuilder deleteIfcPset_PipeSegmentTypeGutter(@context Context context, @rootID String rootId) throws Exception {
        // Removes the PipeSegmentTypeGutter extension, keyed by the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_PipeSegmentTypeGutter");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TCurve", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceBreakerUnitI2TCurve extension on an item ", description = "Adds IfcPset_ProtectiveDeviceBreakerUnitI2TCurveIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TCurve")
    public static String createIfcPset_ProtectiveDeviceBreakerUnitI2TCurve(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // The set name must be kept exactly as written, including the letter and digit sequence
        // "I2T". It has to match the prefixed type character for character.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_ProtectiveDeviceBreakerUnitI2TCurve", "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TCurve");
    }
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TCurve", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceBreakerUnitI2TCurve extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceBreakerUnitI2TCurveIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TCurve")
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceBreakerUnitI2TCurve(@context Context context, @rootID String rootId) throws Exception {
        // Delete for the I2TCurve set, keyed by the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceBreakerUnitI2TCurve");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve extension on an item ", description = "Adds IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurveIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve")
    public static String createIfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // The name I2TFuseCurve differs from I2TCurve only by "Fuse". Check that the annotation,
        // tag and both strings carry the same name.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve", "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve");
    }
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurveIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve")
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve(@context Context context, @rootID String rootId) throws Exception {
        // Delete for the I2TFuseCurve set, keyed by the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceBreakerUnitI2TFuseCurve");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitIPICurve", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceBreakerUnitIPICurve extension on an item ", description = "Adds IfcPset_ProtectiveDeviceBreakerUnitIPICurveIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitIPICurve")
    public static String createIfcPset_ProtectiveDeviceBreakerUnitIPICurve(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // Create for the IPICurve set, with the bare and prefixed names in the same form as the
        // annotation.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_ProtectiveDeviceBreakerUnitIPICurve", "dsifc:IfcPset_ProtectiveDeviceBreakerUnitIPICurve");
    }
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitIPICurve", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceBreakerUnitIPICurve extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceBreakerUnitIPICurveIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitIPICurve")
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceBreakerUnitIPICurve(@context Context context, @rootID String rootId) throws Exception {
        // Delete for the IPICurve set, keyed by the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceBreakerUnitIPICurve");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMCB", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceBreakerUnitTypeMCB extension on an item ", description = "Adds IfcPset_ProtectiveDeviceBreakerUnitTypeMCBIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMCB")
    public static String createIfcPset_ProtectiveDeviceBreakerUnitTypeMCB(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // Create for the TypeMCB set. The JSON body is forwarded as received.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_ProtectiveDeviceBreakerUnitTypeMCB", "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMCB");
    }
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMCB", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceBreakerUnitTypeMCB extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceBreakerUnitTypeMCBIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMCB")
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceBreakerUnitTypeMCB(@context Context context, @rootID String rootId) throws Exception {
        // Delete for the TypeMCB set, keyed by the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceBreakerUnitTypeMCB");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection extension on an item ", description = "Adds IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtectionIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection")
    public static String createIfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // Create for the TypeMotorProtection set, with the bare name and the "dsifc:"-prefixed
        // type.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection", "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection");
    }
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtectionIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection")
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection(@context Context context, @rootID String rootId) throws Exception {
        // Delete for the TypeMotorProtection set, keyed by the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceBreakerUnitTypeMotorProtection");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceOccurrence", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceOccurrence extension on an item ", description = "Adds IfcPset_ProtectiveDeviceOccurrenceIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceOccurrence")
    public static String createIfcPset_ProtectiveDeviceOccurrence(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // Create for the ProtectiveDeviceOccurrence set. Like the other creates, it returns a
        // String, while the deletes return an ENOXJsonObjectBuilder.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_ProtectiveDeviceOccurrence", "dsifc:IfcPset_ProtectiveDeviceOccurrence");
    }
    @defaultParam (defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceOccurrence", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition =  ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes IfcPset_ProtectiveDeviceOccurrence extension on an item ", description = "Deletes IfcPset_ProtectiveDeviceOccurrenceIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceOccurrence")
    public static ENOXJsonObjectBuilder deleteIfcPset_ProtectiveDeviceOccurrence(@context Context context, @rootID String rootId) throws Exception {
        // Delete for the ProtectiveDeviceOccurrence set, keyed by the bare name only.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ProtectiveDeviceOccurrence");
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ProtectiveDeviceTrippingCurve", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Adds IfcPset_ProtectiveDeviceTrippingCurve extension on an item ", description = "Adds IfcPset_ProtectiveDeviceTrippingCurveIfcSite extension on an item", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_ProtectiveDeviceTrippingCurve")
    public static String createIfcPset_ProtectiveDeviceTrippingCurve(@context Context context, @rootID String rootId, JsonObject jsonObject) throws Exception {
        // Create for the ProtectiveDeviceTrippingCurve set, with the bare and prefixed names
        // matching the annotation above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, jsonObject, "IfcPset_ProtectiveDeviceTrippingCurve", "dsifc:IfcPset_ProtectiveDeviceTrippingCurve");
    }
}
