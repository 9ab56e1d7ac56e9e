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

    /**
     * Creates IfcPset_ValveTypePressureReducing extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_ValveTypePressureReducingData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_ValveTypePressureReducing", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_ValveTypePressureReducingIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_ValveTypePressureReducing", response = "default", summary = "Adds IfcPset_ValveTypePressureReducing extension on an item ")
    public static String createIfcPset_ValveTypePressureReducing(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_ValveTypePressureReducingData) throws Exception {
        // The bare name and the "dsifc:" prefixed name are passed as two separate arguments, so a
        // rename must update both. The prefixed one must stay equal to the extensionType in
        // @extension above. The payload is handed over unchanged; no check for null or empty data
        // happens here. Any exception from the factory or the create call goes straight to the
        // caller.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_ValveTypePressureReducingData, "IfcPset_ValveTypePressureReducing", "dsifc:IfcPset_ValveTypePressureReducing");
    }

    /**
     * Deletes a IfcPset_ValveTypePressureReducing extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_ValveTypePressureReducing
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_ValveTypePressureReducing", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_ValveTypePressureReducingIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_ValveTypePressureReducing", response = "default", summary = "Deletes IfcPset_ValveTypePressureReducing extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypePressureReducing(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // Delete passes only the bare name, with no "dsifc:" form and no body. That bare name must
        // equal the one used in createIfcPset_ValveTypePressureReducing. The builder is returned
        // as is, so the response shape comes entirely from deleteIfcExtension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ValveTypePressureReducing");
    }

    /**
     * Creates IfcPset_ValveTypePressureRelief extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_ValveTypePressureReliefData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_ValveTypePressureRelief", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_ValveTypePressureReliefIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_ValveTypePressureRelief", response = "default", summary = "Adds IfcPset_ValveTypePressureRelief extension on an item ")
    public static String createIfcPset_ValveTypePressureRelief(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_ValveTypePressureReliefData) throws Exception {
        // The bare name "IfcPset_ValveTypePressureRelief" must match the one in the delete
        // procedure below. The prefixed name must match the @extension extensionType. A fresh
        // authoring-services instance is requested from the factory with the same context on every
        // call; nothing is cached in this class.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_ValveTypePressureReliefData, "IfcPset_ValveTypePressureRelief", "dsifc:IfcPset_ValveTypePressureRelief");
    }

    /**
     * Deletes a IfcPset_ValveTypePressureRelief extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_ValveTypePressureRelief
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_ValveTypePressureRelief", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_ValveTypePressureReliefIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_ValveTypePressureRelief", response = "default", summary = "Deletes IfcPset_ValveTypePressureRelief extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_ValveTypePressureRelief(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must stay identical to the one used by
        // createIfcPset_ValveTypePressureRelief, otherwise the two procedures address different
        // extensions.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_ValveTypePressureRelief");
    }

    /**
     * Creates IfcPset_VibrationIsolatorTypeCommon extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_VibrationIsolatorTypeCommonData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_VibrationIsolatorTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_VibrationIsolatorTypeCommonIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_VibrationIsolatorTypeCommon", response = "default", summary = "Adds IfcPset_VibrationIsolatorTypeCommon extension on an item ")
    public static String createIfcPset_VibrationIsolatorTypeCommon(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_VibrationIsolatorTypeCommonData) throws Exception {
        // The bare name and the prefixed name are both derived from
        // "IfcPset_VibrationIsolatorTypeCommon". The prefixed one is that name with "dsifc:" in
        // front, and must equal the @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_VibrationIsolatorTypeCommonData, "IfcPset_VibrationIsolatorTypeCommon", "dsifc:IfcPset_VibrationIsolatorTypeCommon");
    }

    /**
     * Deletes a IfcPset_VibrationIsolatorTypeCommon extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_VibrationIsolatorTypeCommon
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_VibrationIsolatorTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_VibrationIsolatorTypeCommonIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_VibrationIsolatorTypeCommon", response = "default", summary = "Deletes IfcPset_VibrationIsolatorTypeCommon extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_VibrationIsolatorTypeCommon(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must match the one passed in createIfcPset_VibrationIsolatorTypeCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_VibrationIsolatorTypeCommon");
    }

    /**
     * Creates IfcPset_WasteTerminalTypeCommon extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_WasteTerminalTypeCommonData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_WasteTerminalTypeCommonIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeCommon", response = "default", summary = "Adds IfcPset_WasteTerminalTypeCommon extension on an item ")
    public static String createIfcPset_WasteTerminalTypeCommon(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_WasteTerminalTypeCommonData) throws Exception {
        // The same two-name rule applies here. "dsifc:IfcPset_WasteTerminalTypeCommon" must equal
        // the annotation's extensionType, and the bare name must equal the one in the delete
        // procedure.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_WasteTerminalTypeCommonData, "IfcPset_WasteTerminalTypeCommon", "dsifc:IfcPset_WasteTerminalTypeCommon");
    }

    /**
     * Deletes a IfcPset_WasteTerminalTypeCommon extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_WasteTerminalTypeCommon
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_WasteTerminalTypeCommonIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeCommon", response = "default", summary = "Deletes IfcPset_WasteTerminalTypeCommon extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_WasteTerminalTypeCommon(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must match the one passed in createIfcPset_WasteTerminalTypeCommon.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WasteTerminalTypeCommon");
    }

    /**
     * Creates IfcPset_WasteTerminalTypeFloorTrap extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_WasteTerminalTypeFloorTrapData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeFloorTrap", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_WasteTerminalTypeFloorTrapIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeFloorTrap", response = "default", summary = "Adds IfcPset_WasteTerminalTypeFloorTrap extension on an item ")
    public static String createIfcPset_WasteTerminalTypeFloorTrap(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_WasteTerminalTypeFloorTrapData) throws Exception {
        // Both strings come from "IfcPset_WasteTerminalTypeFloorTrap", and the prefixed one must
        // equal the @extension extensionType. The payload is passed through without validation
        // here.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_WasteTerminalTypeFloorTrapData, "IfcPset_WasteTerminalTypeFloorTrap", "dsifc:IfcPset_WasteTerminalTypeFloorTrap");
    }

    /**
     * Deletes a IfcPset_WasteTerminalTypeFloorTrap extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_WasteTerminalTypeFloorTrap
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeFloorTrap", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_WasteTerminalTypeFloorTrapIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeFloorTrap", response = "default", summary = "Deletes IfcPset_WasteTerminalTypeFloorTrap extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_WasteTerminalTypeFloorTrap(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must match the one used in createIfcPset_WasteTerminalTypeFloorTrap.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WasteTerminalTypeFloorTrap");
    }

    /**
     * Creates IfcPset_WasteTerminalTypeFloorWaste extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_WasteTerminalTypeFloorWasteData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeFloorWaste", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_WasteTerminalTypeFloorWasteIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeFloorWaste", response = "default", summary = "Adds IfcPset_WasteTerminalTypeFloorWaste extension on an item ")
    public static String createIfcPset_WasteTerminalTypeFloorWaste(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_WasteTerminalTypeFloorWasteData) throws Exception {
        // Both strings come from "IfcPset_WasteTerminalTypeFloorWaste", and the prefixed one must
        // equal the @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_WasteTerminalTypeFloorWasteData, "IfcPset_WasteTerminalTypeFloorWaste", "dsifc:IfcPset_WasteTerminalTypeFloorWaste");
    }

    /**
     * Deletes a IfcPset_WasteTerminalTypeFloorWaste extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_WasteTerminalTypeFloorWaste
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeFloorWaste", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_WasteTerminalTypeFloorWasteIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeFloorWaste", response = "default", summary = "Deletes IfcPset_WasteTerminalTypeFloorWaste extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_WasteTerminalTypeFloorWaste(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must match the one used in createIfcPset_WasteTerminalTypeFloorWaste.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WasteTerminalTypeFloorWaste");
    }

    /**
     * Creates IfcPset_WasteTerminalTypeGullySump extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_WasteTerminalTypeGullySumpData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeGullySump", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_WasteTerminalTypeGullySumpIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeGullySump", response = "default", summary = "Adds IfcPset_WasteTerminalTypeGullySump extension on an item ")
    public static String createIfcPset_WasteTerminalTypeGullySump(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_WasteTerminalTypeGullySumpData) throws Exception {
        // Both strings come from "IfcPset_WasteTerminalTypeGullySump", and the prefixed one must
        // equal the @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_WasteTerminalTypeGullySumpData, "IfcPset_WasteTerminalTypeGullySump", "dsifc:IfcPset_WasteTerminalTypeGullySump");
    }

    /**
     * Deletes a IfcPset_WasteTerminalTypeGullySump extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_WasteTerminalTypeGullySump
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeGullySump", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_WasteTerminalTypeGullySumpIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeGullySump", response = "default", summary = "Deletes IfcPset_WasteTerminalTypeGullySump extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_WasteTerminalTypeGullySump(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must match the one used in createIfcPset_WasteTerminalTypeGullySump.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WasteTerminalTypeGullySump");
    }

    /**
     * Creates IfcPset_WasteTerminalTypeGullyTrap extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_WasteTerminalTypeGullyTrapData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeGullyTrap", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_WasteTerminalTypeGullyTrapIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeGullyTrap", response = "default", summary = "Adds IfcPset_WasteTerminalTypeGullyTrap extension on an item ")
    public static String createIfcPset_WasteTerminalTypeGullyTrap(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_WasteTerminalTypeGullyTrapData) throws Exception {
        // Both strings come from "IfcPset_WasteTerminalTypeGullyTrap", and the prefixed one must
        // equal the @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_WasteTerminalTypeGullyTrapData, "IfcPset_WasteTerminalTypeGullyTrap", "dsifc:IfcPset_WasteTerminalTypeGullyTrap");
    }

    /**
     * Deletes a IfcPset_WasteTerminalTypeGullyTrap extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_WasteTerminalTypeGullyTrap
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeGullyTrap", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_WasteTerminalTypeGullyTrapIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeGullyTrap", response = "default", summary = "Deletes IfcPset_WasteTerminalTypeGullyTrap extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_WasteTerminalTypeGullyTrap(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must match the one used in createIfcPset_WasteTerminalTypeGullyTrap.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WasteTerminalTypeGullyTrap");
    }

    /**
     * Creates IfcPset_WasteTerminalTypeRoofDrain extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_WasteTerminalTypeRoofDrainData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeRoofDrain", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_WasteTerminalTypeRoofDrainIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeRoofDrain", response = "default", summary = "Adds IfcPset_WasteTerminalTypeRoofDrain extension on an item ")
    public static String createIfcPset_WasteTerminalTypeRoofDrain(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_WasteTerminalTypeRoofDrainData) throws Exception {
        // Both strings come from "IfcPset_WasteTerminalTypeRoofDrain", and the prefixed one must
        // equal the @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_WasteTerminalTypeRoofDrainData, "IfcPset_WasteTerminalTypeRoofDrain", "dsifc:IfcPset_WasteTerminalTypeRoofDrain");
    }

    /**
     * Deletes a IfcPset_WasteTerminalTypeRoofDrain extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_WasteTerminalTypeRoofDrain
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeRoofDrain", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_WasteTerminalTypeRoofDrainIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeRoofDrain", response = "default", summary = "Deletes IfcPset_WasteTerminalTypeRoofDrain extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_WasteTerminalTypeRoofDrain(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must match the one used in createIfcPset_WasteTerminalTypeRoofDrain.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WasteTerminalTypeRoofDrain");
    }

    /**
     * Creates IfcPset_WasteTerminalTypeWasteDisposalUnit extension on an item
     *
     * @param context   - user who owns the context
     * @param rootId    - the ID of the item on which the extension is going to
     *                  be attached.
     * @param ifcPset_WasteTerminalTypeWasteDisposalUnitData - The payload of the extension
     *
     *                   see postBodyExample from com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeWasteDisposalUnit", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, description = "Adds IfcPset_WasteTerminalTypeWasteDisposalUnitIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeWasteDisposalUnit", response = "default", summary = "Adds IfcPset_WasteTerminalTypeWasteDisposalUnit extension on an item ")
    public static String createIfcPset_WasteTerminalTypeWasteDisposalUnit(@context Context context,
                                                                 @rootID String rootId,
                                                                 JsonObject ifcPset_WasteTerminalTypeWasteDisposalUnitData) throws Exception {
        // Both strings come from "IfcPset_WasteTerminalTypeWasteDisposalUnit", and the prefixed
        // one must equal the @extension extensionType.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, ifcPset_WasteTerminalTypeWasteDisposalUnitData, "IfcPset_WasteTerminalTypeWasteDisposalUnit", "dsifc:IfcPset_WasteTerminalTypeWasteDisposalUnit");
    }

    /**
     * Deletes a IfcPset_WasteTerminalTypeWasteDisposalUnit extension on an item
     *
     * @param context - user who owns the context
     * @param rootId  - the ID of the item whose IfcPset_WasteTerminalTypeWasteDisposalUnit
     *                extension is going to be deleted
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType = "dsifc:IfcPset_WasteTerminalTypeWasteDisposalUnit", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, description = "Deletes IfcPset_WasteTerminalTypeWasteDisposalUnitIfcSite extension on an item", exposition = ENOXCommonConstants.Visibility.PUBLIC, tag = "dsifc:IfcPset_WasteTerminalTypeWasteDisposalUnit", response = "default", summary = "Deletes IfcPset_WasteTerminalTypeWasteDisposalUnit extension on an item ")
    public static ENOXJsonObjectBuilder deleteIfcPset_WasteTerminalTypeWasteDisposalUnit(@context Context context,
                                                                                @rootID String rootId) throws Exception {
        // The bare name must match the one used in
        // createIfcPset_WasteTerminalTypeWasteDisposalUnit.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_WasteTerminalTypeWasteDisposalUnit");
    }

}
