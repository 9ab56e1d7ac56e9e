package com.lanvebex.enovia.xapps.dsifc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.defaultParam.ParamTemplate;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class dsifcProcedures {

    /**
     * Every create method follows the same pattern. It takes the request context, the root item id
     * and a JSON object of attribute values, and forwards them to the authoring service. The body
     * example comes from one shared method, so all create endpoints document the same example
     * shape.
     */
    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTunnelSpace", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcTunnelSpace extension on an item ",
            description = "Adds IfcTunnelSpaceIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcTunnelSpace")
    public static String createIfcTunnelSpace(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // Create passes two names: the bare type ("IfcTunnelSpace") and the namespaced type
        // ("dsifc:IfcTunnelSpace"). Both must name the same extension as the @extension annotation
        // above. Changing only one would make the call disagree with how the endpoint is declared.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcTunnelSpace", "dsifc:IfcTunnelSpace");
    }

    /**
     * Every delete method follows the same pattern. It takes no body (BodyTemplate.EMPTY), only
     * the context and root item id, and returns the builder that the authoring service produces.
     */
    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcTunnelSpace", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcTunnelSpace extension on an item ",
            description = "Deletes IfcTunnelSpaceIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcTunnelSpace")
    public static ENOXJsonObjectBuilder deleteIfcTunnelSpace(@context Context context, @rootID String item) throws Exception {
        // Delete passes only the bare type name, without the "dsifc:" prefix, unlike create. It
        // must match the bare name that create passes for the same type.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcTunnelSpace");
    }



    /**
     * The Qto pipeline types below keep the same create and delete pattern. Their names contain
     * underscores, and those must be copied exactly into the method name, annotation, tag and
     * service arguments.
     */
    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_Bend_DS", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_Pipeline_Bend_DS extension on an item ",
            description = "Adds IfcQto_Pipeline_Bend_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcQto_Pipeline_Bend_DS")
    public static String createIfcQto_Pipeline_Bend_DS(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // The bare name and the namespaced name differ only by the "dsifc:" prefix. For example,
        // "IfcQto_Pipeline_Bend_DS" pairs with "dsifc:IfcQto_Pipeline_Bend_DS".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcQto_Pipeline_Bend_DS", "dsifc:IfcQto_Pipeline_Bend_DS");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_Bend_DS", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_Pipeline_Bend_DS extension on an item ",
            description = "Deletes IfcQto_Pipeline_Bend_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcQto_Pipeline_Bend_DS")
    public static ENOXJsonObjectBuilder deleteIfcQto_Pipeline_Bend_DS(@context Context context, @rootID String item) throws Exception {
        // Must use the same bare name that the matching create passes, "IfcQto_Pipeline_Bend_DS".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcQto_Pipeline_Bend_DS");
    }



    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_Connector_DS", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_Pipeline_Connector_DS extension on an item ",
            description = "Adds IfcQto_Pipeline_Connector_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcQto_Pipeline_Connector_DS")
    public static String createIfcQto_Pipeline_Connector_DS(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // Bare name "IfcQto_Pipeline_Connector_DS" and namespaced name
        // "dsifc:IfcQto_Pipeline_Connector_DS" must stay in step with the @extension type above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcQto_Pipeline_Connector_DS", "dsifc:IfcQto_Pipeline_Connector_DS");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_Connector_DS", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_Pipeline_Connector_DS extension on an item ",
            description = "Deletes IfcQto_Pipeline_Connector_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcQto_Pipeline_Connector_DS")
    public static ENOXJsonObjectBuilder deleteIfcQto_Pipeline_Connector_DS(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcQto_Pipeline_Connector_DS".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcQto_Pipeline_Connector_DS");
    }



    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_DS", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_Pipeline_DS extension on an item ",
            description = "Adds IfcQto_Pipeline_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcQto_Pipeline_DS")
    public static String createIfcQto_Pipeline_DS(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // "IfcQto_Pipeline_DS" has no component segment, so take care not to confuse it with the
        // longer Qto names around it when editing.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcQto_Pipeline_DS", "dsifc:IfcQto_Pipeline_DS");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_DS", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_Pipeline_DS extension on an item ",
            description = "Deletes IfcQto_Pipeline_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcQto_Pipeline_DS")
    public static ENOXJsonObjectBuilder deleteIfcQto_Pipeline_DS(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcQto_Pipeline_DS".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcQto_Pipeline_DS");
    }



    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_Support_DS", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_Pipeline_Support_DS extension on an item ",
            description = "Adds IfcQto_Pipeline_Support_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcQto_Pipeline_Support_DS")
    public static String createIfcQto_Pipeline_Support_DS(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // Both names must match the @extension type "dsifc:IfcQto_Pipeline_Support_DS".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcQto_Pipeline_Support_DS", "dsifc:IfcQto_Pipeline_Support_DS");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_Support_DS", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_Pipeline_Support_DS extension on an item ",
            description = "Deletes IfcQto_Pipeline_Support_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcQto_Pipeline_Support_DS")
    public static ENOXJsonObjectBuilder deleteIfcQto_Pipeline_Support_DS(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcQto_Pipeline_Support_DS".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcQto_Pipeline_Support_DS");
    }



    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_Thrustblock_DS", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcQto_Pipeline_Thrustblock_DS extension on an item ",
            description = "Adds IfcQto_Pipeline_Thrustblock_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcQto_Pipeline_Thrustblock_DS")
    public static String createIfcQto_Pipeline_Thrustblock_DS(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // Both names must match the @extension type "dsifc:IfcQto_Pipeline_Thrustblock_DS".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcQto_Pipeline_Thrustblock_DS", "dsifc:IfcQto_Pipeline_Thrustblock_DS");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcQto_Pipeline_Thrustblock_DS", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcQto_Pipeline_Thrustblock_DS extension on an item ",
            description = "Deletes IfcQto_Pipeline_Thrustblock_DSIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcQto_Pipeline_Thrustblock_DS")
    public static ENOXJsonObjectBuilder deleteIfcQto_Pipeline_Thrustblock_DS(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcQto_Pipeline_Thrustblock_DS".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcQto_Pipeline_Thrustblock_DS");
    }



    /**
     * The building services types below keep the same create and delete pattern as the types
     * above.
     */
    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcActuator", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcActuator extension on an item ",
            description = "Adds IfcActuatorIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcActuator")
    public static String createIfcActuator(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // The authoring service is looked up from the request context on every call rather than
        // cached, so each request uses a service built for its own context.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcActuator", "dsifc:IfcActuator");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcActuator", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcActuator extension on an item ",
            description = "Deletes IfcActuatorIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcActuator")
    public static ENOXJsonObjectBuilder deleteIfcActuator(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcActuator".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcActuator");
    }



    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAirTerminal", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcAirTerminal extension on an item ",
            description = "Adds IfcAirTerminalIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcAirTerminal")
    public static String createIfcAirTerminal(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // Both names must match the @extension type "dsifc:IfcAirTerminal".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcAirTerminal", "dsifc:IfcAirTerminal");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAirTerminal", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcAirTerminal extension on an item ",
            description = "Deletes IfcAirTerminalIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcAirTerminal")
    public static ENOXJsonObjectBuilder deleteIfcAirTerminal(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcAirTerminal".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcAirTerminal");
    }




    /**
     * "IfcAirTerminalBox" is a separate type from "IfcAirTerminal", with its own extension and
     * endpoints. The shared prefix must not be mistaken for the same type.
     */
    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAirTerminalBox", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcAirTerminalBox extension on an item ",
            description = "Adds IfcAirTerminalBoxIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcAirTerminalBox")
    public static String createIfcAirTerminalBox(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // Both names must match the @extension type "dsifc:IfcAirTerminalBox".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcAirTerminalBox", "dsifc:IfcAirTerminalBox");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAirTerminalBox", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcAirTerminalBox extension on an item ",
            description = "Deletes IfcAirTerminalBoxIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcAirTerminalBox")
    public static ENOXJsonObjectBuilder deleteIfcAirTerminalBox(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcAirTerminalBox".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcAirTerminalBox");
    }




    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAirToAirHeatRecovery", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcAirToAirHeatRecovery extension on an item ",
            description = "Adds IfcAirToAirHeatRecoveryIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcAirToAirHeatRecovery")
    public static String createIfcAirToAirHeatRecovery(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // Both names must match the @extension type "dsifc:IfcAirToAirHeatRecovery".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcAirToAirHeatRecovery", "dsifc:IfcAirToAirHeatRecovery");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAirToAirHeatRecovery", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcAirToAirHeatRecovery extension on an item ",
            description = "Deletes IfcAirToAirHeatRecoveryIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcAirToAirHeatRecovery")
    public static ENOXJsonObjectBuilder deleteIfcAirToAirHeatRecovery(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcAirToAirHeatRecovery".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcAirToAirHeatRecovery");
    }


    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAlarm", operation = ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcAlarm extension on an item ",
            description = "Adds IfcAlarmIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            tag = "dsifc:IfcAlarm")
    public static String createIfcAlarm(@context Context context, @rootID String item,  JsonObject attributeMap) throws Exception {
        // Both names must match the @extension type "dsifc:IfcAlarm".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension(context,item, attributeMap,"IfcAlarm", "dsifc:IfcAlarm");
    }

    @defaultParam(ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dsifc:IfcAlarm", operation = ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcAlarm extension on an item ",
            description = "Deletes IfcAlarmIfcSite extension on an item",
            response = "default",
            bodyTemplate = BodyTemplate.EMPTY,
            tag = "dsifc:IfcAlarm")
    public static ENOXJsonObjectBuilder deleteIfcAlarm(@context Context context, @rootID String item) throws Exception {
        // Bare name only, matching the create call for "IfcAlarm".
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension(context,item, "IfcAlarm");
    }




}
