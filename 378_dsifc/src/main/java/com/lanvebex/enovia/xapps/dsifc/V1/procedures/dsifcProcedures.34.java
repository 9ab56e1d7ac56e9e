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
 * Procedures that create and delete IFC extensions on an item, one pair for each
 * equipment type.
 */
public class dsifcProcedures {

    /**
     * Adds the IfcElectricDistributionBoard extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param distBoard JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricDistributionBoard" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcElectricDistributionBoard extension on an item ",
            description = "Adds IfcElectricDistributionBoardIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcElectricDistributionBoard"
    )
    public static String createIfcElectricDistributionBoard(@context Context context, @rootID String itemId , JsonObject distBoard) throws Exception
    {
        // The bare name and the prefixed name must both match the extensionType in the @extension
        // annotation above; if they drift apart, the routed extension and the extension the
        // services write will differ. The services are looked up again on each call with the same
        // context that is then passed to createIfcExtension, so both steps run as the calling
        // user. Nothing here checks itemId or the body for null or emptiness; any such check, and
        // its failure, comes from the authoring services as an exception. The returned String is
        // handed back unchanged.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,distBoard,"IfcElectricDistributionBoard","dsifc:IfcElectricDistributionBoard");
    }

    /**
     * Deletes the IfcElectricDistributionBoard extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricDistributionBoard" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcElectricDistributionBoard extension on an item ",
            description = "Deletes IfcElectricDistributionBoardIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcElectricDistributionBoard"
    )
    public static ENOXJsonObjectBuilder deleteIfcElectricDistributionBoard(@context Context context, @rootID String itemId ) throws Exception
    {
        // Delete passes only the bare name, with no "dsifc:" prefix, unlike create. When adding a
        // type, copy the bare name exactly as create uses it, or delete will target a different
        // name than create wrote. There is no body (BodyTemplate.EMPTY), so the item id and the
        // type name are the only inputs. The result is returned as a builder, not a String, so
        // callers of create and delete get different types.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcElectricDistributionBoard");
    }

    /**
     * Adds the IfcElectricFlowStorageDevice extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param storageDevice JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricFlowStorageDevice" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcElectricFlowStorageDevice extension on an item ",
            description = "Adds IfcElectricFlowStorageDeviceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcElectricFlowStorageDevice"
    )
    public static String createIfcElectricFlowStorageDevice(@context Context context, @rootID String itemId , JsonObject storageDevice) throws Exception
    {
        // Same pattern as the distribution board: "IfcElectricFlowStorageDevice" and
        // "dsifc:IfcElectricFlowStorageDevice" must stay in step with the extensionType and tag on
        // this method. The JSON body goes to the services as given, with no checks in this method.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,storageDevice,"IfcElectricFlowStorageDevice","dsifc:IfcElectricFlowStorageDevice");
    }

    /**
     * Deletes the IfcElectricFlowStorageDevice extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricFlowStorageDevice" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcElectricFlowStorageDevice extension on an item ",
            description = "Deletes IfcElectricFlowStorageDeviceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcElectricFlowStorageDevice"
    )
    public static ENOXJsonObjectBuilder deleteIfcElectricFlowStorageDevice(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name here must equal the first name string passed by
        // createIfcElectricFlowStorageDevice, so that delete removes the extension that create
        // added.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcElectricFlowStorageDevice");
    }

    /**
     * Adds the IfcElectricFlowTreatmentDevice extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param treatmentDevice JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricFlowTreatmentDevice" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcElectricFlowTreatmentDevice extension on an item ",
            description = "Adds IfcElectricFlowTreatmentDeviceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcElectricFlowTreatmentDevice"
    )
    public static String createIfcElectricFlowTreatmentDevice(@context Context context, @rootID String itemId , JsonObject treatmentDevice) throws Exception
    {
        // Both name strings must match "dsifc:IfcElectricFlowTreatmentDevice" in the annotations.
        // The body is passed on without being checked or copied here.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,treatmentDevice,"IfcElectricFlowTreatmentDevice","dsifc:IfcElectricFlowTreatmentDevice");
    }

    /**
     * Deletes the IfcElectricFlowTreatmentDevice extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricFlowTreatmentDevice" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcElectricFlowTreatmentDevice extension on an item ",
            description = "Deletes IfcElectricFlowTreatmentDeviceIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcElectricFlowTreatmentDevice"
    )
    public static ENOXJsonObjectBuilder deleteIfcElectricFlowTreatmentDevice(@context Context context,@rootID String itemId ) throws Exception
    {
        // Uses the same bare name as createIfcElectricFlowTreatmentDevice; keep the two in step
        // when renaming.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcElectricFlowTreatmentDevice");
    }

    /**
     * Adds the IfcElectricGenerator extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param generator JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricGenerator" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcElectricGenerator extension on an item ",
            description = "Adds IfcElectricGeneratorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcElectricGenerator"
    )
    public static String createIfcElectricGenerator(@context Context context, @rootID String itemId , JsonObject generator) throws Exception
    {
        // The generator body goes through unchanged. The bare and prefixed names must agree with
        // the @extension type, or create and the routing will refer to different extensions.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,generator,"IfcElectricGenerator","dsifc:IfcElectricGenerator");
    }

    /**
     * Deletes the IfcElectricGenerator extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricGenerator" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcElectricGenerator extension on an item ",
            description = "Deletes IfcElectricGeneratorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcElectricGenerator"
    )
    public static ENOXJsonObjectBuilder deleteIfcElectricGenerator(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match the one create uses for IfcElectricGenerator.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcElectricGenerator");
    }

    /**
     * Adds the IfcElectricMotor extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param motor JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricMotor" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcElectricMotor extension on an item ",
            description = "Adds IfcElectricMotorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcElectricMotor"
    )
    public static String createIfcElectricMotor(@context Context context, @rootID String itemId , JsonObject motor) throws Exception
    {
        // The motor body is passed as is. Keep "IfcElectricMotor" and its "dsifc:" form in step
        // with the annotations.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,motor,"IfcElectricMotor","dsifc:IfcElectricMotor");
    }

    /**
     * Deletes the IfcElectricMotor extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricMotor" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcElectricMotor extension on an item ",
            description = "Deletes IfcElectricMotorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcElectricMotor"
    )
    public static ENOXJsonObjectBuilder deleteIfcElectricMotor(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match createIfcElectricMotor so that delete targets the same
        // extension.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcElectricMotor");
    }

    /**
     * Adds the IfcElectricTimeControl extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param timeControl JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricTimeControl" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcElectricTimeControl extension on an item ",
            description = "Adds IfcElectricTimeControlIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcElectricTimeControl"
    )
    public static String createIfcElectricTimeControl(@context Context context, @rootID String itemId , JsonObject timeControl) throws Exception
    {
        // The body goes through unchanged. Both names must match the
        // "dsifc:IfcElectricTimeControl" extensionType.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,timeControl,"IfcElectricTimeControl","dsifc:IfcElectricTimeControl");
    }

    /**
     * Deletes the IfcElectricTimeControl extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcElectricTimeControl" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcElectricTimeControl extension on an item ",
            description = "Deletes IfcElectricTimeControlIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcElectricTimeControl"
    )
    public static ENOXJsonObjectBuilder deleteIfcElectricTimeControl(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match the first name string in createIfcElectricTimeControl.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcElectricTimeControl");
    }

    /**
     * Adds the IfcEngine extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param engine JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcEngine" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcEngine extension on an item ",
            description = "Adds IfcEngineIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcEngine"
    )
    public static String createIfcEngine(@context Context context, @rootID String itemId , JsonObject engine) throws Exception
    {
        // The engine body is passed unchanged. The bare and prefixed names must match the
        // annotation type "dsifc:IfcEngine".
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,engine,"IfcEngine","dsifc:IfcEngine");
    }

    /**
     * Deletes the IfcEngine extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcEngine" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcEngine extension on an item ",
            description = "Deletes IfcEngineIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcEngine"
    )
    public static ENOXJsonObjectBuilder deleteIfcEngine(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match the one createIfcEngine uses.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcEngine");
    }

    /**
     * Adds the IfcEvaporativeCooler extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param cooler JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcEvaporativeCooler" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcEvaporativeCooler extension on an item ",
            description = "Adds IfcEvaporativeCoolerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcEvaporativeCooler"
    )
    public static String createIfcEvaporativeCooler(@context Context context, @rootID String itemId , JsonObject cooler) throws Exception
    {
        // The cooler body goes through unchanged. Keep both name strings in step with
        // "dsifc:IfcEvaporativeCooler" in the annotations.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,cooler,"IfcEvaporativeCooler","dsifc:IfcEvaporativeCooler");
    }

    /**
     * Deletes the IfcEvaporativeCooler extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcEvaporativeCooler" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcEvaporativeCooler extension on an item ",
            description = "Deletes IfcEvaporativeCoolerIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcEvaporativeCooler"
    )
    public static ENOXJsonObjectBuilder deleteIfcEvaporativeCooler(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match createIfcEvaporativeCooler, so that delete acts on the
        // extension create added.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcEvaporativeCooler");
    }

    /**
     * Adds the IfcEvaporator extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param evaporator JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcEvaporator" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcEvaporator extension on an item ",
            description = "Adds IfcEvaporatorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcEvaporator"
    )
    public static String createIfcEvaporator(@context Context context, @rootID String itemId , JsonObject evaporator) throws Exception
    {
        // The evaporator body is passed as is. Both names must match the "dsifc:IfcEvaporator"
        // extensionType and tag.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,evaporator,"IfcEvaporator","dsifc:IfcEvaporator");
    }

    /**
     * Deletes the IfcEvaporator extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcEvaporator" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcEvaporator extension on an item ",
            description = "Deletes IfcEvaporatorIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcEvaporator"
    )
    public static ENOXJsonObjectBuilder deleteIfcEvaporator(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match the first name string in createIfcEvaporator.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcEvaporator");
    }

    /**
     * Adds the IfcFan extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param fan JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFan" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFan extension on an item ",
            description = "Adds IfcFanIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFan"
    )
    public static String createIfcFan(@context Context context, @rootID String itemId , JsonObject fan) throws Exception
    {
        // The fan body goes through unchanged. Keep "IfcFan" and "dsifc:IfcFan" in step with the
        // annotations above.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,fan,"IfcFan","dsifc:IfcFan");
    }

    /**
     * Deletes the IfcFan extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFan" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFan extension on an item ",
            description = "Deletes IfcFanIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcFan"
    )
    public static ENOXJsonObjectBuilder deleteIfcFan(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match the one createIfcFan uses.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcFan");
    }

    /**
     * Adds the IfcFilter extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param filter JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFilter" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFilter extension on an item ",
            description = "Adds IfcFilterIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFilter"
    )
    public static String createIfcFilter(@context Context context, @rootID String itemId , JsonObject filter) throws Exception
    {
        // The filter body is passed unchanged. Both names must agree with the "dsifc:IfcFilter"
        // extension type.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,filter,"IfcFilter","dsifc:IfcFilter");
    }

    /**
     * Deletes the IfcFilter extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFilter" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFilter extension on an item ",
            description = "Deletes IfcFilterIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcFilter"
    )
    public static ENOXJsonObjectBuilder deleteIfcFilter(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match createIfcFilter so that create and delete refer to the same
        // extension.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcFilter");
    }

    /**
     * Adds the IfcFireSuppressionTerminal extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to add the extension
     * @param terminal JSON Content of the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFireSuppressionTerminal" , operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFireSuppressionTerminal extension on an item ",
            description = "Adds IfcFireSuppressionTerminalIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM ,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFireSuppressionTerminal"
    )
    public static String createIfcFireSuppressionTerminal(@context Context context, @rootID String itemId , JsonObject terminal) throws Exception
    {
        // The terminal body goes through unchanged. Keep both name strings in step with
        // "dsifc:IfcFireSuppressionTerminal" in the annotations.
        return dsifcFactory
                .getAuthoringServices(context)
                .createIfcExtension(context,itemId,terminal,"IfcFireSuppressionTerminal","dsifc:IfcFireSuppressionTerminal");
    }

    /**
     * Deletes the IfcFireSuppressionTerminal extension on an item
     *
     * @param context User Context
     * @param itemId Item on which to remove the extension
     * @return result returned by the authoring services
     * @throws Exception if the operation fails
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcFireSuppressionTerminal" , operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFireSuppressionTerminal extension on an item ",
            description = "Deletes IfcFireSuppressionTerminalIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY ,
            response = "default",
            tag = "dsifc:IfcFireSuppressionTerminal"
    )
    public static ENOXJsonObjectBuilder deleteIfcFireSuppressionTerminal(@context Context context,@rootID String itemId ) throws Exception
    {
        // The bare name must match the first name string in createIfcFireSuppressionTerminal.
        return dsifcFactory
                .getAuthoringServices(context)
                .deleteIfcExtension(context,itemId,"IfcFireSuppressionTerminal");
    }

}
