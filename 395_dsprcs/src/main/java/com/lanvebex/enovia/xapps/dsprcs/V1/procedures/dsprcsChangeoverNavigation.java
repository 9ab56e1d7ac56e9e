/*
 * Exposes read access to changeover operations as annotated procedures. One procedure locates
 * operations from a JSON body, and two read the applicable resources under a given operation. The
 * locate and fetch-all procedures forward top, skip, mask and fields to the changeover navigation
 * instance from dsprcsFactory, so paging and projection are decided there. Fetching a single
 * resource uses the general navigation instance instead.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.contentType;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.dsprcsFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import java.util.Set;

import matrix.db.Context;

public class dsprcsChangeoverNavigation {

    @root(rootType = "dsprcs:MfgChangeoverOperation", operation = root.RootOperation.LOCATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure (
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        summary = "Locate Changeover operation for the specified resources",
        description = "Locate Changeover operation for the specified resources",
        bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
        bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.getLocateMfgProcessRequestBody",
        response = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.getLocateMfgProcessResponse",
        tag = "default"
    )
    public static ENOXJsonObjectBuilder locateChangeoverOperation(@context Context context,
                                                        @top int top,
                                                        @skip int skip,
                                                        @mask String mask,
                                                        @fields Set<String> fields,
                                                        JsonObject payload
                                                        ) throws Exception
    {
      
    	// Paging (top, skip) and the mask and field selection are passed through unchanged, so
    	// their defaults come from the ALL parameter template.
    	return dsprcsFactory.getChangeOverNavigationInstance(context).locateChangeoverOperation(context, top, skip, mask, fields, payload);

    }

    @content(contentType = "dsprcs:ApplicableResource", rootType = "dsprcs:MfgChangeoverOperation", operation = content.ContentOperation.FETCHALL)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure (
        exposition = ENOXCommonConstants.Visibility.PROTECTED,
        summary = "Get All Applicable Resources for specified Changeover Operation",
        description = "Get All Applicable Resources for specified Changeover Operation",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "dsprcs:ApplicableResource",
        tag = "dsprcs:ApplicableResource"
    )
    public static Object fetchAllApplicableResource(@context Context context, @rootType String rootType, @rootID String rootID,@contentType String contentType, @top int top,@skip int skip, @mask String mask,@fields Set<String> fields ) throws Exception {
       // The trailing literal 10 is passed to readAllContentTypes as given; its meaning is defined
       // by that method.
       return dsprcsFactory.getChangeOverNavigationInstance(context).readAllContentTypes(context, rootType,rootID,contentType,top,skip,mask, fields,10);
    }

    @content(contentType = "dsprcs:ApplicableResource", rootType = "dsprcs:MfgChangeoverOperation", operation = content.ContentOperation.FETCH)
    @openAPIProcedure (
        exposition = ENOXCommonConstants.Visibility.PRIVATE,
        summary = "Get an Applicable Resources for specified Changeover Operation",
        description = "Get an Applicable Resources for specified Changeover Operation.",
        bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
        response = "dsprcs:ApplicableResource",
        tag = "dsprcs:ApplicableResource"
    )
    public static String readMfgoperationInstanceUnderMfgOpertion(@context Context context, @rootType String rootType, @rootID String rootPID, @contentType String contentType, @contentID String contentPID) throws Exception {
        // This path uses getNavigationInstance rather than the changeover navigation instance, and
        // takes no mask, fields or paging. It returns the implementation's result as a String.
        return dsprcsFactory.getNavigationInstance(context).readContentTypeObject(context, rootType, rootPID, contentType,contentPID);
    }

}
