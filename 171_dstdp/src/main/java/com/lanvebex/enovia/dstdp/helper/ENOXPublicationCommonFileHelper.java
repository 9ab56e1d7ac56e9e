/*
 * Builds small JSON payloads for publication objects and sends them as REST calls to 3DSpace,
 * leaving the HTTP call, CSRF token lookup and response parsing to ENOXPackageCommonServiceHelper.
 * The write operations (status update, history log, check-in ticket request and file check-in)
 * each build one JSON object by hand. They pass it to executePostDSService, which wraps it in a
 * CSRF envelope and sends it to basePath plus the object id plus a suffix. Reading attachments
 * skips that envelope and issues a plain GET against the package endpoint.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.interfaces.ENOXPublicationFileHelper_I1;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.batch.rest.RestClient;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXPublicationCommonFileHelper implements ENOXPublicationFileHelper_I1 {

    private static final XLogger _log = XLoggerFactory.getXLogger(ENOXPublicationCommonFileHelper.class);


    /**
     * These fragments are joined to form "key":"value" pairs; the values are inserted as they are,
     * with no escaping.
     */
    private static final String QUOTE_COLON_QUOTE = "\":\"";
    private static final String QUOTE_COMMA = "\",";
    private static final String QUOTE_CLOSE = "\"}";
    private static final String QUOTE_OPEN = "{\"";
    /**
     * Prefix of every path that executePostDSService builds. For example, id "A1" with suffix
     * "/checkin" gives "/resources/v1/modeler/dstdp/publications/A1/checkin".
     */
    private static final String basePath = "/resources/v1/modeler/dstdp/publications/";

    /**
     * Read only by getPackageCommonServicesHelper; the other methods call the helper's static
     * members directly.
     */
    private ENOXPackageCommonServiceHelper packageCommonServicesHelper;

    @SuppressWarnings("unchecked")
    @Override
    public void promoteAndNotify(Context ctx, ServiceParameters svcParam, RestClient client, String tenantID,
            String objectId, String notification) throws FoundationException{

        // The returned status code is ignored here, so a failure reaches the caller only as a
        // thrown FoundationException.
        StringBuffer aResponse = new StringBuffer();
        // Create JSON payload
        StringBuffer jsonPayload = new StringBuffer(100);
        // For notification "DONE" and id "X" this yields
        // {"TDP_PackagePublication.backgroundFileStatus":"DONE","id":"X"}.
        jsonPayload.append("{\"").append("TDP_PackagePublication.backgroundFileStatus")
        .append(QUOTE_COLON_QUOTE).append(notification).append(QUOTE_COMMA).append('"')
        .append("id").append(QUOTE_COLON_QUOTE).append(objectId).append("\"}");

        // An empty postfix means the PATCH targets basePath + objectId itself.
        executePostDSService(ctx,svcParam,  client, tenantID, objectId, "3DSpace",
                "", ServiceConstants.HttpMethodType.PATCH.value(), jsonPayload,
                aResponse);
    }

    @Override
    public List<Dataobject> getPackageAttachment(Context ctx, ServiceParameters svcParam, RestClient client,
            String tenantID, String objectId, boolean bWorkSheet) throws FoundationException, IOException, MatrixException {

        // Stays empty, and is returned as is, whenever the GET does not answer 200.
        List<Dataobject> lAttachments = new ArrayList<>();

        String sSufix = null;
        if(bWorkSheet) {
            sSufix = "/worksheets";
        }else {
            sSufix = "/disclaimers";
        }

        int statusCode;
        // Read the package attachments
        StringBuffer response = new StringBuffer();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        // Goes to the package endpoint, not the publication basePath, with no CSRF envelope and a
        // null body.
        statusCode =  ENOXPackageCommonServiceHelper.executeDSService(ctx, svcParam, client, tenantID, "3DSpace",
                "/resources/v1/modeler/dstdp/packages/" + objectId + sSufix, ServiceConstants.HttpMethodType.GET.value(),headers,null, response);
        // Any other status yields the empty list rather than an exception; on 200 the "data" array
        // of the parsed body becomes the result.
        if((statusCode==200)) {
            // Response is available in ResponseBuffer
            // Read the available Documetns
            lAttachments =ENOXPackageCommonServiceHelper.convertToDataObjectList(ENOXPackageCommonServiceHelper.getResponse(response.toString()).getJsonArray("data"));
        }
        return lAttachments;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void logHistoryMessage(Context ctx, ServiceParameters svcParam, RestClient client, String tenantID,
            String sStatus, String message, String objectId) throws FoundationException {

        StringBuffer aResponse = new StringBuffer();

        // Create JSON payload
        StringBuffer jsonPayload = new StringBuffer(100);
        // For status "S", message "M" and id "X" this yields {"event":"S","message":"M","id":"X"}.
        jsonPayload.append("{\"event\":\"").append(sStatus)
        .append(QUOTE_COMMA).append("\"message\":\"")
        .append(message).append(QUOTE_COMMA).append('"').append("id").append(QUOTE_COLON_QUOTE)
        .append(objectId).append(QUOTE_CLOSE);

        // Like the status update, this call ignores the returned status code.
        executePostDSService(ctx,svcParam,  client, tenantID, objectId, "3DSpace",
                "/logHisyory", ServiceConstants.HttpMethodType.POST.value(), jsonPayload,
                aResponse);

    }

    @SuppressWarnings("unchecked")
    @Override
    public Dataobject requestChekinTiket(Context ctx, ServiceParameters svcParam, RestClient client, String tenantID,
            String objectId, String sFormat) throws FoundationException, MatrixException, IOException {
        StringBuffer responseBuffer = new StringBuffer();
        // Stays null, and is returned as null, if the POST does not answer 200.
        Dataobject data= null;
        int statusCode;

        String sPostFix = "/checkinTicket";
        // Create JSON payload
        StringBuffer jsonPayload = new StringBuffer(400);
        jsonPayload.append(QUOTE_OPEN)
        .append("id").append(QUOTE_COLON_QUOTE)
        .append(objectId).append(QUOTE_COMMA)
        .append('"').append("format").append(QUOTE_COLON_QUOTE)
        .append(sFormat).append(QUOTE_CLOSE);
        statusCode = executePostDSService(ctx,svcParam,  client, tenantID, objectId, "3DSpace",
                sPostFix, ServiceConstants.HttpMethodType.POST.value(), jsonPayload, responseBuffer);

        if ((statusCode == 200))
        {
            // Only the first element of the "data" array is kept; an empty array makes get(0)
            // throw IndexOutOfBoundsException.
            data = (Dataobject)ENOXPackageCommonServiceHelper.convertToDataObjectList(ENOXPackageCommonServiceHelper.getResponse(responseBuffer.toString()).getJsonArray("data")).get(0);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doFileCheckin(Context ctx, ServiceParameters svcParam, RestClient client, String tenantID,
            String objectId, String sReceipt, String sFormat) throws FoundationException, MatrixException {
        StringBuffer responseBuffer = new StringBuffer();

        String sPostFix = "/checkin";

        // Create JSON payload
        StringBuffer jsonPayload = new StringBuffer(400);
        // For id "X", receipt "R" and format "F" this yields
        // {"id":"X","receipt":"R","format":"F"}.
        jsonPayload.append(QUOTE_OPEN)
        .append("id").append(QUOTE_COLON_QUOTE)
        .append(objectId).append(QUOTE_COMMA)
        .append('"').append("receipt").append(QUOTE_COLON_QUOTE)
        .append(sReceipt).append(QUOTE_COMMA)
        .append('"').append("format").append(QUOTE_COLON_QUOTE)
        .append(sFormat).append(QUOTE_CLOSE);

        // The response is not parsed; only a thrown FoundationException reports failure.
        executePostDSService(ctx,svcParam,  client, tenantID, objectId, "3DSpace",
                sPostFix, ServiceConstants.HttpMethodType.POST.value(), jsonPayload, responseBuffer);

    }


    /**
     * Wraps the payload with the CSRF token and sends it to the publication service.
     * @param context
     * @param svcParam
     * @param restClient
     * @param sTenant
     * @param sContext
     * @param sRealm
     * @param sPostfix
     * @param httpMethodType
     * @param jsonPayload
     * @param responseBuffer
     * @return
     * @throws FoundationException
     */
    public static int executePostDSService(Context context, ServiceParameters svcParam, RestClient restClient, String sTenant,
            String sContext, String sRealm, String sPostfix, String httpMethodType, StringBuffer jsonPayload,
            StringBuffer responseBuffer) throws FoundationException {
        // //Initialize Local variables
        int responseCode = 0;
        // Each call fetches a new CSRF token for sRealm, the realm argument, before the request is
        // sent.
        StringBuffer jsonPayloadFull = new StringBuffer(400);

        String svcCsrf = ENOXPackageCommonServiceHelper.getServiceCSRFToken(context,svcParam,restClient,sTenant, sRealm);
        // Payload P becomes {"csrf":{"name":"ENO_CSRF_TOKEN","value":"T"},"data":[P]}, so the
        // service always receives a one-element data array.
        jsonPayloadFull.append("{\"csrf\":{\"name\":\"ENO_CSRF_TOKEN\",\"value\":\"").append(svcCsrf).append("\"},").append("\"data\":").append("[").append(jsonPayload).append("]}");

        final String strJSONPayload = jsonPayloadFull.toString();
        // Every caller in this class passes the object id as sContext, so the path is basePath +
        // id + postfix.
        final String svcPath = basePath + sContext +sPostfix;
        // Call DS Service on the publication
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            // Returns the HTTP status code reported by the helper; the response body is appended
            // to responseBuffer.
            return ENOXPackageCommonServiceHelper.executeDSService(context, svcParam, restClient, sTenant, sRealm, svcPath,
                    httpMethodType, headers, strJSONPayload, responseBuffer);

        } catch (FoundationException fe1) {
            // The exception is logged and then rethrown unchanged, so callers still see the
            // original FoundationException.
            _log.error("executePostDSService: ", fe1);

            throw fe1;
        }
    }

    public synchronized ENOXPackageCommonServiceHelper getPackageCommonServicesHelper() {
        // While the field is null, each call returns a new helper instance and does not store it
        // in the field.
        return packageCommonServicesHelper == null ? new ENOXPackageCommonServiceHelper() : packageCommonServicesHelper;
    }

}
