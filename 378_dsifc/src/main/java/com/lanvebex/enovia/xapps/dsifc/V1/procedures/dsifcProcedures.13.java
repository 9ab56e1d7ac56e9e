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

import matrix.db.Context;

public class dsifcProcedures {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcCaissonFoundation", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcCaissonFoundation extension on an item ",
            description = "Adds IfcCaissonFoundationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcCaissonFoundation"
    )
    public static String createIfcCaissonFoundation(@context Context context, @rootID String busId ,
                                                    jakarta.json.JsonObject body) throws Exception {
        // The service takes two names: the short IFC name and the name qualified with the "dsifc:"
        // prefix. The qualified one must equal the extensionType in @extension above, or the
        // create route and the extension it adds name different types. The service is looked up
        // from the request context on every call, so nothing is cached in this class. Any
        // exception from the lookup or the service reaches the caller unchanged.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcCaissonFoundation", "dsifc:IfcCaissonFoundation" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcCaissonFoundation", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcCaissonFoundation extension on an item ",
            description = "Deletes IfcCaissonFoundationIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcCaissonFoundation"
    )
    public static ENOXJsonObjectBuilder deleteIfcCaissonFoundation(@context Context context, @rootID String busId ) throws Exception {
        // Delete passes only the short name without the "dsifc:" prefix, while create passes both.
        // Keep the short name equal to the one used in the matching create call. This procedure
        // returns a JSON builder, while create returns a String.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcCaissonFoundation" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcColumn", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcColumn extension on an item ",
            description = "Adds IfcColumnIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcColumn"
    )
    public static String createIfcColumn(@context Context context, @rootID String busId ,
                                                    jakarta.json.JsonObject body) throws Exception {
        // Same contract as createIfcCaissonFoundation. The qualified name must match the
        // "dsifc:IfcColumn" extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcColumn", "dsifc:IfcColumn" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcColumn", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcColumn extension on an item ",
            description = "Deletes IfcColumnIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcColumn"
    )
    public static ENOXJsonObjectBuilder deleteIfcColumn(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcColumn.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcColumn" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcColumnStandardCase", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcColumnStandardCase extension on an item ",
            description = "Adds IfcColumnStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcColumnStandardCase"
    )
    public static String createIfcColumnStandardCase(@context Context context, @rootID String busId ,
                                         jakarta.json.JsonObject body) throws Exception {
        // "dsifc:IfcColumnStandardCase" is a separate extension type from "dsifc:IfcColumn".
        // Creating one does not add the other.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcColumnStandardCase", "dsifc:IfcColumnStandardCase" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcColumnStandardCase", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcColumnStandardCase extension on an item ",
            description = "Deletes IfcColumnStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcColumnStandardCase"
    )
    public static ENOXJsonObjectBuilder deleteIfcColumnStandardCase(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcColumnStandardCase.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcColumnStandardCase" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcFillElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFillElement extension on an item ",
            description = "Adds IfcFillElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFillElement"
    )
    public static String createIfcFillElement(@context Context context, @rootID String busId ,
                                         jakarta.json.JsonObject body) throws Exception {
        // The qualified name must match the "dsifc:IfcFillElement" extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcFillElement", "dsifc:IfcFillElement" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcFillElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFillElement extension on an item ",
            description = "Deletes IfcFillElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcFillElement"
    )
    public static ENOXJsonObjectBuilder deleteIfcFillElement(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcFillElement.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcFillElement" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcFooting", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcFooting extension on an item ",
            description = "Adds IfcFootingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcFooting"
    )
    public static String createIfcFooting(@context Context context, @rootID String busId ,
                                          jakarta.json.JsonObject body) throws Exception {
        // The qualified name must match the "dsifc:IfcFooting" extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcFooting", "dsifc:IfcFooting" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcFooting", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcFooting extension on an item ",
            description = "Deletes IfcFootingIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcFooting"
    )
    public static ENOXJsonObjectBuilder deleteIfcFooting(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcFooting.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcFooting" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcGroundReinforcementElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcGroundReinforcementElement extension on an item ",
            description = "Adds IfcGroundReinforcementElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcGroundReinforcementElement"
    )
    public static String createIfcGroundReinforcementElement(@context Context context, @rootID String busId ,
                                               jakarta.json.JsonObject body) throws Exception {
        // The qualified name must match the "dsifc:IfcGroundReinforcementElement" extensionType
        // above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcGroundReinforcementElement", "dsifc:IfcGroundReinforcementElement" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcGroundReinforcementElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcGroundReinforcementElement extension on an item ",
            description = "Deletes IfcGroundReinforcementElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcGroundReinforcementElement"
    )
    public static ENOXJsonObjectBuilder deleteIfcGroundReinforcementElement(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcGroundReinforcementElement.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcGroundReinforcementElement" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcMember", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcMember extension on an item ",
            description = "Adds IfcMemberIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcMember"
    )
    public static String createIfcMember(@context Context context, @rootID String busId ,
                                                                  jakarta.json.JsonObject body) throws Exception {
        // The qualified name must match the "dsifc:IfcMember" extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcMember", "dsifc:IfcMember" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcMember", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcMember extension on an item ",
            description = "Deletes IfcMemberIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcMember"
    )
    public static ENOXJsonObjectBuilder deleteIfcMember(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcMember.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcMember" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcMemberStandardCase", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcMemberStandardCase extension on an item ",
            description = "Adds IfcMemberStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcMemberStandardCase"
    )
    public static String createIfcMemberStandardCase(@context Context context, @rootID String busId ,
                                          jakarta.json.JsonObject body) throws Exception {
        // "dsifc:IfcMemberStandardCase" is a separate extension type from "dsifc:IfcMember". It
        // has its own create and delete routes.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcMemberStandardCase", "dsifc:IfcMemberStandardCase" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcMemberStandardCase", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcMemberStandardCase extension on an item ",
            description = "Deletes IfcMemberStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcMemberStandardCase"
    )
    public static ENOXJsonObjectBuilder deleteIfcMemberStandardCase(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcMemberStandardCase.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcMemberStandardCase" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcOpeningElement", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcOpeningElement extension on an item ",
            description = "Adds IfcOpeningElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcOpeningElement"
    )
    public static String createIfcOpeningElement(@context Context context, @rootID String busId ,
                                           jakarta.json.JsonObject body) throws Exception {
        // The qualified name must match the "dsifc:IfcOpeningElement" extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcOpeningElement", "dsifc:IfcOpeningElement" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcOpeningElement", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcOpeningElement extension on an item ",
            description = "Deletes IfcOpeningElementIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcOpeningElement"
    )
    public static ENOXJsonObjectBuilder deleteIfcOpeningElement(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcOpeningElement.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcOpeningElement" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcOpeningStandardCase", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcOpeningStandardCase extension on an item ",
            description = "Adds IfcOpeningStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcOpeningStandardCase"
    )
    public static String createIfcOpeningStandardCase(@context Context context, @rootID String busId ,
                                                 jakarta.json.JsonObject body) throws Exception {
        // "dsifc:IfcOpeningStandardCase" is a separate extension type from
        // "dsifc:IfcOpeningElement".
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcOpeningStandardCase", "dsifc:IfcOpeningStandardCase" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcOpeningStandardCase", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcOpeningStandardCase extension on an item ",
            description = "Deletes IfcOpeningStandardCaseIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcOpeningStandardCase"
    )
    public static ENOXJsonObjectBuilder deleteIfcOpeningStandardCase(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcOpeningStandardCase.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcOpeningStandardCase" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcPile", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPile extension on an item ",
            description = "Adds IfcPileIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPile"
    )
    public static String createIfcPile(@context Context context, @rootID String busId ,
                                                    jakarta.json.JsonObject body) throws Exception {
        // The qualified name must match the "dsifc:IfcPile" extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcPile", "dsifc:IfcPile" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcPile", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPile extension on an item ",
            description = "Deletes IfcPileIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPile"
    )
    public static ENOXJsonObjectBuilder deleteIfcPile(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcPile.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcPile" );
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcPlate", operation = extension.ExtensionOperation.CREATE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Adds IfcPlate extension on an item ",
            description = "Adds IfcPlateIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsifc.implementations.dsifcOpenAPIImpl.getPostBodyExample",
            response = "default",
            tag = "dsifc:IfcPlate"
    )
    public static String createIfcPlate(@context Context context, @rootID String busId ,
                                          jakarta.json.JsonObject body) throws Exception {
        // The qualified name must match the "dsifc:IfcPlate" extensionType above.
        return dsifcFactory.getAuthoringServices(context).createIfcExtension( context, busId , body, "IfcPlate", "dsifc:IfcPlate" );
    }
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension( extensionType = "dsifc:IfcPlate", operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes IfcPlate extension on an item ",
            description = "Deletes IfcPlateIfcSite extension on an item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dsifc:IfcPlate"
    )
    public static ENOXJsonObjectBuilder deleteIfcPlate(@context Context context, @rootID String busId ) throws Exception {
        // The short name must equal the one passed by createIfcPlate.
        return dsifcFactory.getAuthoringServices(context).deleteIfcExtension( context, busId , "IfcPlate" );
    }

}
