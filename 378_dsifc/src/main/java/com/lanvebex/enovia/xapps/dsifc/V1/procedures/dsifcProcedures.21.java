package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Procedures that create and delete IFC property set and quantity set extensions on an item.
 */
public class dsifcProcedures {

    /**
     * Each extension type is exposed as a pair of procedures, a create and a delete, that share
     * the same "dsifc:" extension type and OpenAPI tag. When adding a new property or quantity
     * set, copy both methods and change the name in every annotation and call argument together.
     * The routing layer matches on the annotation value, while the service only sees the string
     * arguments, so a mismatch between them is not caught here.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceCommon extension on an item ", description = "Deletes IfcPset_SpaceCommonIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_SpaceCommon(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        // The delete path passes only the bare set name, without the "dsifc:" prefix. The create
        // procedures, by contrast, pass both forms. This string must equal the bare name used by
        // the matching create procedure, or the two procedures will address different extensions.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SpaceCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceCoveringRequirements", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_SpaceCoveringRequirements extension on an item ", description = "Adds IfcPset_SpaceCoveringRequirementsIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceCoveringRequirements")
    public static String createIfcPset_SpaceCoveringRequirements(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        // The bare set name and the prefixed extension type are passed as two separate arguments,
        // not derived from one another. Both must name the same set. For example,
        // "IfcPset_SpaceCoveringRequirements" pairs with
        // "dsifc:IfcPset_SpaceCoveringRequirements". The prefixed value must also match the
        // extensionType in the @extension annotation above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SpaceCoveringRequirements", "dsifc:IfcPset_SpaceCoveringRequirements");
    }

    /**
     * The delete procedure declares an EMPTY body template and takes no JsonObject parameter. Only
     * the root ID from the path identifies what to remove, so no request content is read.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceCoveringRequirements", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceCoveringRequirements extension on an item ", description = "Deletes IfcPset_SpaceCoveringRequirementsIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceCoveringRequirements")
    public static ENOXJsonObjectBuilder deleteIfcPset_SpaceCoveringRequirements(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        // A new authoring services instance is requested from the factory on every call, using the
        // caller's context. Nothing is cached in this class, which keeps every procedure static
        // and stateless.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SpaceCoveringRequirements");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceParking", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_SpaceParking extension on an item ", description = "Adds IfcPset_SpaceParkingIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceParking")
    public static String createIfcPset_SpaceParking(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        // The return value is a String, while the delete procedures return an
        // ENOXJsonObjectBuilder. Keep each return type as it is when editing, since the two
        // operations are declared differently.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SpaceParking", "dsifc:IfcPset_SpaceParking");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceParking", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceParking extension on an item ", description = "Deletes IfcPset_SpaceParkingIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceParking")
    public static ENOXJsonObjectBuilder deleteIfcPset_SpaceParking(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SpaceParking");
    }

    /**
     * This is the thermal design property set. It uses the same body example and routing rules as
     * the other create procedures.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceThermalDesign", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_SpaceThermalDesign extension on an item ", description = "Adds IfcPset_SpaceThermalDesignIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceThermalDesign")
    public static String createIfcPset_SpaceThermalDesign(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        // The bare name and the prefixed name must stay in step with the @extension value for
        // IfcPset_SpaceThermalDesign.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SpaceThermalDesign", "dsifc:IfcPset_SpaceThermalDesign");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceThermalDesign", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceThermalDesign extension on an item ", description = "Deletes IfcPset_SpaceThermalDesignIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceThermalDesign")
    public static ENOXJsonObjectBuilder deleteIfcPset_SpaceThermalDesign(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SpaceThermalDesign");
    }

    /**
     * This is the thermal load property set. Its name is a prefix of
     * IfcPset_SpaceThermalLoadPHistory below, so when renaming or searching, check that the exact
     * string is edited rather than a substring.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceThermalLoad", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_SpaceThermalLoad extension on an item ", description = "Adds IfcPset_SpaceThermalLoadIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceThermalLoad")
    public static String createIfcPset_SpaceThermalLoad(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        // This string must match the @extension value exactly. The similarly named PHistory set is
        // a separate extension type.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SpaceThermalLoad", "dsifc:IfcPset_SpaceThermalLoad");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceThermalLoad", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceThermalLoad extension on an item ", description = "Deletes IfcPset_SpaceThermalLoadIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceThermalLoad")
    public static ENOXJsonObjectBuilder deleteIfcPset_SpaceThermalLoad(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SpaceThermalLoad");
    }

    /**
     * The PHistory variant is a distinct extension type with its own create and delete pair. It is
     * not handled by the IfcPset_SpaceThermalLoad procedures.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceThermalLoadPHistory", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_SpaceThermalLoadPHistory extension on an item ", description = "Adds IfcPset_SpaceThermalLoadPHistoryIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceThermalLoadPHistory")
    public static String createIfcPset_SpaceThermalLoadPHistory(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        // Both names here must end in "PHistory". Dropping the suffix would direct the call at the
        // IfcPset_SpaceThermalLoad extension instead.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SpaceThermalLoadPHistory", "dsifc:IfcPset_SpaceThermalLoadPHistory");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceThermalLoadPHistory", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceThermalLoadPHistory extension on an item ", description = "Deletes IfcPset_SpaceThermalLoadPHistoryIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceThermalLoadPHistory")
    public static ENOXJsonObjectBuilder deleteIfcPset_SpaceThermalLoadPHistory(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SpaceThermalLoadPHistory");
    }

    /**
     * IfcPset_SpaceThermalPHistory differs from IfcPset_SpaceThermalLoadPHistory only by the word
     * "Load". Keep the two pairs distinct when copying methods.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceThermalPHistory", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_SpaceThermalPHistory extension on an item ", description = "Adds IfcPset_SpaceThermalPHistoryIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_SpaceThermalPHistory")
    public static String createIfcPset_SpaceThermalPHistory(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_SpaceThermalPHistory", "dsifc:IfcPset_SpaceThermalPHistory");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_SpaceThermalPHistory", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_SpaceThermalPHistory extension on an item ", description = "Deletes IfcPset_SpaceThermalPHistoryIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_SpaceThermalPHistory")
    public static ENOXJsonObjectBuilder deleteIfcPset_SpaceThermalPHistory(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_SpaceThermalPHistory");
    }

    /**
     * The IfcQto_ sets use the same create and delete pattern as the IfcPset_ sets. This class
     * handles no difference between quantity sets and property sets; only the name string differs.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BuildingBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcQto_BuildingBaseQuantities extension on an item ", description = "Adds IfcQto_BuildingBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_BuildingBaseQuantities")
    public static String createIfcQto_BuildingBaseQuantities(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        // The bare name and the prefixed name for the building base quantities must match the
        // @extension value above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_BuildingBaseQuantities", "dsifc:IfcQto_BuildingBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BuildingBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_BuildingBaseQuantities extension on an item ", description = "Deletes IfcQto_BuildingBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_BuildingBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_BuildingBaseQuantities(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_BuildingBaseQuantities");
    }

    /**
     * The building storey quantities form a separate set from the building quantities, even though
     * they share the same naming stem.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BuildingStoreyBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcQto_BuildingStoreyBaseQuantities extension on an item ", description = "Adds IfcQto_BuildingStoreyBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_BuildingStoreyBaseQuantities")
    public static String createIfcQto_BuildingStoreyBaseQuantities(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        // Both arguments must include "Storey". Without it, the call would name the
        // IfcQto_BuildingBaseQuantities extension instead.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_BuildingStoreyBaseQuantities", "dsifc:IfcQto_BuildingStoreyBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_BuildingStoreyBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_BuildingStoreyBaseQuantities extension on an item ", description = "Deletes IfcQto_BuildingStoreyBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_BuildingStoreyBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_BuildingStoreyBaseQuantities(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_BuildingStoreyBaseQuantities");
    }

    /**
     * This is the space base quantities set. It follows the same pattern as the other sets.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_SpaceBaseQuantities", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcQto_SpaceBaseQuantities extension on an item ", description = "Adds IfcQto_SpaceBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcQto_SpaceBaseQuantities")
    public static String createIfcQto_SpaceBaseQuantities(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcQto_SpaceBaseQuantities", "dsifc:IfcQto_SpaceBaseQuantities");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_SpaceBaseQuantities", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcQto_SpaceBaseQuantities extension on an item ", description = "Deletes IfcQto_SpaceBaseQuantitiesIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcQto_SpaceBaseQuantities")
    public static ENOXJsonObjectBuilder deleteIfcQto_SpaceBaseQuantities(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcQto_SpaceBaseQuantities");
    }

    /**
     * This civil element property set follows the same pattern as the space and building sets,
     * with the same shared body example.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CivilElementCommon", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Adds IfcPset_CivilElementCommon extension on an item ", description = "Adds IfcPset_CivilElementCommonIfcSite extension on an item", bodyTemplate = BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample", response = "default", tag = "dsifc:IfcPset_CivilElementCommon")
    public static String createIfcPset_CivilElementCommon(
            @context
            Context context,
            @rootID
            String rootId,
            JsonObject body) throws Exception{
        // This string must match the @extension value for IfcPset_CivilElementCommon.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context, rootId, body, "IfcPset_CivilElementCommon", "dsifc:IfcPset_CivilElementCommon");
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcPset_CivilElementCommon", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Deletes IfcPset_CivilElementCommon extension on an item ", description = "Deletes IfcPset_CivilElementCommonIfcSite extension on an item", bodyTemplate = BodyTemplate.EMPTY, response = "default", tag = "dsifc:IfcPset_CivilElementCommon")
    public static ENOXJsonObjectBuilder deleteIfcPset_CivilElementCommon(
            @context
            Context context,
            @rootID
            String rootId) throws Exception{
        // Only the bare name is passed here. It must equal the first name argument of the matching
        // create procedure.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context, rootId, "IfcPset_CivilElementCommon");
    }

}
