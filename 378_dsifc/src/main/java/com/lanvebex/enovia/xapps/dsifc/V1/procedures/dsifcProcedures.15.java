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
     * Description : Deletes IfcPset_ColumnCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ColumnCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ColumnCommon extension on an item ",
            description = "Deletes IfcPset_ColumnCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_ColumnCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_ColumnCommon(@context Context context, @rootID String objectId) throws Exception {
        // Only the bare extension name is passed here. It must stay equal to the extensionType
        // above once the "dsifc:" prefix is dropped. The authoring service is looked up from the
        // caller's context on every request, and no instance is kept between calls.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_ColumnCommon");
    }

    /**
     * Description : Adds IfcPset_FootingCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FootingCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_FootingCommon extension on an item ",
            description = "Adds IfcPset_FootingCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_FootingCommon")
    public static String createIfcPset_FootingCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The create call takes two names: the bare property set name and the "dsifc:" prefixed
        // type. Both must match the extensionType in this method's @extension annotation, or the
        // body is applied under a type other than the one this endpoint declares.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_FootingCommon","dsifc:IfcPset_FootingCommon");
    }

    /**
     * Description : Deletes IfcPset_FootingCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_FootingCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_FootingCommon extension on an item ",
            description = "Deletes IfcPset_FootingCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_FootingCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_FootingCommon(@context Context context, @rootID String objectId) throws Exception {
        // Delete passes only the bare name, without the "dsifc:" prefix that create also receives.
        // Keep this bare string equal to the one used by the matching create method so both
        // endpoints address the same extension.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_FootingCommon");
    }

    /**
     * Description : Adds IfcPset_MemberCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MemberCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_MemberCommon extension on an item ",
            description = "Adds IfcPset_MemberCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_MemberCommon")
    public static String createIfcPset_MemberCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The bare name and the prefixed type must both stay in step with this method's @extension
        // annotation. The request body is passed through unchanged, and its expected shape is
        // given only by the bodyExample reference above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_MemberCommon","dsifc:IfcPset_MemberCommon");
    }

    /**
     * Description : Deletes IfcPset_MemberCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_MemberCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_MemberCommon extension on an item ",
            description = "Deletes IfcPset_MemberCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_MemberCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_MemberCommon(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that createIfcPset_MemberCommon passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_MemberCommon");
    }

    /**
     * Description : Adds IfcPset_OpeningElementCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_OpeningElementCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_OpeningElementCommon extension on an item ",
            description = "Adds IfcPset_OpeningElementCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_OpeningElementCommon")
    public static String createIfcPset_OpeningElementCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The bare name is followed by the prefixed type. Swapping these two arguments would mix
        // up the names, because both are plain Strings and the compiler cannot tell them apart.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_OpeningElementCommon","dsifc:IfcPset_OpeningElementCommon");
    }

    /**
     * Description : Deletes IfcPset_OpeningElementCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_OpeningElementCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_OpeningElementCommon extension on an item ",
            description = "Deletes IfcPset_OpeningElementCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_OpeningElementCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_OpeningElementCommon(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that createIfcPset_OpeningElementCommon
        // passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_OpeningElementCommon");
    }

    /**
     * Description : Adds IfcPset_PileCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PileCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PileCommon extension on an item ",
            description = "Adds IfcPset_PileCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_PileCommon")
    public static String createIfcPset_PileCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // Both literals must match this method's @extension extensionType, once with and once
        // without the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_PileCommon","dsifc:IfcPset_PileCommon");
    }

    /**
     * Description : Deletes IfcPset_PileCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PileCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PileCommon extension on an item ",
            description = "Deletes IfcPset_PileCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_PileCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_PileCommon(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that createIfcPset_PileCommon passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_PileCommon");
    }

    /**
     * Description : Adds IfcPset_PlateCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PlateCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PlateCommon extension on an item ",
            description = "Adds IfcPset_PlateCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_PlateCommon")
    public static String createIfcPset_PlateCommon(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // Both literals must match this method's @extension extensionType, once with and once
        // without the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_PlateCommon","dsifc:IfcPset_PlateCommon");
    }

    /**
     * Description : Deletes IfcPset_PlateCommon extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PlateCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PlateCommon extension on an item ",
            description = "Deletes IfcPset_PlateCommonIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_PlateCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_PlateCommon(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that createIfcPset_PlateCommon passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_PlateCommon");
    }

    /**
     * Description : Adds IfcPset_PrecastSlab extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PrecastSlab", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_PrecastSlab extension on an item ",
            description = "Adds IfcPset_PrecastSlabIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_PrecastSlab")
    public static String createIfcPset_PrecastSlab(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // Both literals must match this method's @extension extensionType, once with and once
        // without the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_PrecastSlab","dsifc:IfcPset_PrecastSlab");
    }

    /**
     * Description : Deletes IfcPset_PrecastSlab extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_PrecastSlab", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_PrecastSlab extension on an item ",
            description = "Deletes IfcPset_PrecastSlabIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_PrecastSlab")
    public static ENOXJsonObjectBuilder deleteIfcPset_PrecastSlab(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that createIfcPset_PrecastSlab passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_PrecastSlab");
    }

    /**
     * Description : Adds IfcPset_ReinforcementBarCountOfIndependentFooting extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarCountOfIndependentFooting", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ReinforcementBarCountOfIndependentFooting extension on an item ",
            description = "Adds IfcPset_ReinforcementBarCountOfIndependentFootingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_ReinforcementBarCountOfIndependentFooting")
    public static String createIfcPset_ReinforcementBarCountOfIndependentFooting(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // The long name is repeated four times in this method: in the annotation, in the tag, and
        // in both arguments. A typo in any one of them splits the endpoint from its extension
        // type.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_ReinforcementBarCountOfIndependentFooting","dsifc:IfcPset_ReinforcementBarCountOfIndependentFooting");
    }

    /**
     * Description : Deletes IfcPset_ReinforcementBarCountOfIndependentFooting extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarCountOfIndependentFooting", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ReinforcementBarCountOfIndependentFooting extension on an item ",
            description = "Deletes IfcPset_ReinforcementBarCountOfIndependentFootingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_ReinforcementBarCountOfIndependentFooting")
    public static ENOXJsonObjectBuilder deleteIfcPset_ReinforcementBarCountOfIndependentFooting(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that the matching create method passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_ReinforcementBarCountOfIndependentFooting");
    }

    /**
     * Description : Adds IfcPset_ReinforcementBarPitchOfBeam extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfBeam", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ReinforcementBarPitchOfBeam extension on an item ",
            description = "Adds IfcPset_ReinforcementBarPitchOfBeamIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_ReinforcementBarPitchOfBeam")
    public static String createIfcPset_ReinforcementBarPitchOfBeam(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // Both literals must match this method's @extension extensionType, once with and once
        // without the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_ReinforcementBarPitchOfBeam","dsifc:IfcPset_ReinforcementBarPitchOfBeam");
    }

    /**
     * Description : Deletes IfcPset_ReinforcementBarPitchOfBeam extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfBeam", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ReinforcementBarPitchOfBeam extension on an item ",
            description = "Deletes IfcPset_ReinforcementBarPitchOfBeamIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_ReinforcementBarPitchOfBeam")
    public static ENOXJsonObjectBuilder deleteIfcPset_ReinforcementBarPitchOfBeam(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that
        // createIfcPset_ReinforcementBarPitchOfBeam passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_ReinforcementBarPitchOfBeam");
    }

    /**
     * Description : Adds IfcPset_ReinforcementBarPitchOfColumn extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfColumn", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ReinforcementBarPitchOfColumn extension on an item ",
            description = "Adds IfcPset_ReinforcementBarPitchOfColumnIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_ReinforcementBarPitchOfColumn")
    public static String createIfcPset_ReinforcementBarPitchOfColumn(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // Both literals must match this method's @extension extensionType, once with and once
        // without the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_ReinforcementBarPitchOfColumn","dsifc:IfcPset_ReinforcementBarPitchOfColumn");
    }

    /**
     * Description : Deletes IfcPset_ReinforcementBarPitchOfColumn extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfColumn", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ReinforcementBarPitchOfColumn extension on an item ",
            description = "Deletes IfcPset_ReinforcementBarPitchOfColumnIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_ReinforcementBarPitchOfColumn")
    public static ENOXJsonObjectBuilder deleteIfcPset_ReinforcementBarPitchOfColumn(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that
        // createIfcPset_ReinforcementBarPitchOfColumn passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_ReinforcementBarPitchOfColumn");
    }

    /**
     * Description : Adds IfcPset_ReinforcementBarPitchOfContinuousFooting extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfContinuousFooting", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPset_ReinforcementBarPitchOfContinuousFooting extension on an item ",
            description = "Adds IfcPset_ReinforcementBarPitchOfContinuousFootingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag ="dsifc:IfcPset_ReinforcementBarPitchOfContinuousFooting")
    public static String createIfcPset_ReinforcementBarPitchOfContinuousFooting(@context Context context, @rootID String objectId, JsonObject body) throws Exception {
        // Both literals must match this method's @extension extensionType, once with and once
        // without the "dsifc:" prefix.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, objectId,body, "IfcPset_ReinforcementBarPitchOfContinuousFooting","dsifc:IfcPset_ReinforcementBarPitchOfContinuousFooting");
    }

    /**
     * Description : Deletes IfcPset_ReinforcementBarPitchOfContinuousFooting extension on an item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_ReinforcementBarPitchOfContinuousFooting", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPset_ReinforcementBarPitchOfContinuousFooting extension on an item ",
            description = "Deletes IfcPset_ReinforcementBarPitchOfContinuousFootingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag ="dsifc:IfcPset_ReinforcementBarPitchOfContinuousFooting")
    public static ENOXJsonObjectBuilder deleteIfcPset_ReinforcementBarPitchOfContinuousFooting(@context Context context, @rootID String objectId) throws Exception {
        // This bare name must equal the first name string that
        // createIfcPset_ReinforcementBarPitchOfContinuousFooting passes.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, objectId, "IfcPset_ReinforcementBarPitchOfContinuousFooting");
    }

}
