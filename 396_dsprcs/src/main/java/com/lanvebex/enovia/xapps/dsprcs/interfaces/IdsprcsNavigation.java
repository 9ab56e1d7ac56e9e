/*
 * Declares the navigation contract for manufacturing processes on top of ICommonNavigation:
 * reading, bulk fetching, locating and expanding processes; reading linked resources, time
 * constraints, item specifications and content types; and querying context scope, realized changes
 * and enterprise attribute definitions. Return types differ from call to call (Object, String,
 * ENOXJsonObjectBuilder or a JAX-RS Response), so callers must handle the form each one yields.
 * dsprcsFactory.getNavigationInstance supplies the implementation.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICommonNavigation;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IdsprcsNavigation extends ICommonNavigation {

    public Object readMfgProcess(Context context, String processId, String operType, Set<String> responseFormat)
            throws Exception;

    /**
     * Takes the HttpServletRequest and a JsonArray of object ids, with the expand level and the
     * response-format version as strings.
     */
    public Object bulkFetchMfgProcess(Context context, HttpServletRequest request, JsonArray objectIds, String expandLevel,
            String responseFormatVersion, Set<String> responseFormat) throws Exception;

    public ENOXJsonObjectBuilder locateMfgProcess(Context context, int rowOffset, int maxRows, String primaryOid, Set<String> rFormat, JsonObject postBody) throws Exception;
    
    public ENOXJsonObjectBuilder expandMfgProcess(Context context, String primaryOidA, JsonObject jsInput) throws Exception;

    public Response progressiveExpandMfgProcess(Context context, String processId, String objectType, Set<String> responseFormat, JsonObject inputData) throws Exception;

    /**
     * These three reads share one signature: object id, parent id and relationship id, each
     * returning a String.
     */
    public String  readPrimaryCapableResource(Context context, String objectId, String parentOId, String relId)throws Exception;

    public String  readTimeConstraint(Context context, String objectId, String parentOId, String relId)throws Exception;

    public String  readItemSpecification(Context context, String objectId, String parentOId, String relId)throws Exception;

    public Object readAllContentTypes(Context context, String resObjId, String parentOId, String resObjType,int startIndex, int pageSize, String contentType, Set<String> responseFormat) throws Exception;

    public String readContentTypeObject(Context context, String resObjId, String parentOId, String resObjType, String contentType)throws Exception;
    
    public ENOXJsonObjectBuilder getContextScope(Context context, JsonObject jsInput) throws Exception;
    
    public ENOXJsonObjectBuilder getMfgProcessRealizedChanges(Context context, JsonObject jsInput) throws Exception;
    
    /**
     * Declares only MatrixException, so callers need not handle the wider Exception that the other
     * calls throw.
     */
    public ENOXJsonObjectBuilder getEnterpriseAttributeDefinition(Context context) throws MatrixException;
}
