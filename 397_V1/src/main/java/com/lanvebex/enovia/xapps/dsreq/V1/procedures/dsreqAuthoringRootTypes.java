/*
 * Publishes create operations for the three root types: requirement specifications, requirements
 * and chapters. Each procedure passes the caller's context and the raw JSON body to the authoring
 * service that dsreqFactory returns for that type, and returns the service's StringList unchanged.
 * Unlike the content procedures, these use the DEFAULT parameter template and take no root id.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsreq.interfaces.dsreqFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds only static procedures with no shared state.
 */
public class dsreqAuthoringRootTypes {
    /*---------------------------------APIs for REQUIREMENT SPECIFICATION -------------------------------*/
    @root(rootType = "dsreq:RequirementSpecification",
            operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create Requirement Specifications",
            description = "Create Requirement Specifications using payload items",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsreq:RequirementSpecification",
            tag = "default")
    public static StringList createRequirementSpecification(@context Context context, JsonObject jsonBody) throws Exception {
        // The body follows the CREATE_ITEMS template declared above and is forwarded untouched;
        // exceptions from the service are not caught.
        return dsreqFactory.getAuthoringRequirementSpecificationServices(context).createRootObject(context, jsonBody);
    }

    /*---------------------------------APIs for REQUIREMENT -------------------------------*/
    @root(rootType = "dsreq:Requirement",
            operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create Requirements",
            description = "Create Requirements using payload items",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsreq:Requirement",
            tag = "default")
    public static StringList createRequirement(@context Context context, JsonObject jsonBody) throws Exception {
        // Same createRootObject call as for specifications; only the authoring service getter
        // changes.
        return dsreqFactory.getAuthoringRequirementServices(context).createRootObject(context, jsonBody);
    }

    /*---------------------------------APIs for CHAPTER -------------------------------*/
    @root(rootType = "dsreq:Chapter",
            operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create Chapters",
            description = "Create Chapters using payload items",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsreq:Chapter",
            tag = "default")
    public static StringList createChapter(@context Context context, JsonObject jsonBody) throws Exception {
        // Third use of createRootObject, reached through the chapter authoring getter.
        return dsreqFactory.getAuthoringChapterServices(context).createRootObject(context, jsonBody);
    }
}
