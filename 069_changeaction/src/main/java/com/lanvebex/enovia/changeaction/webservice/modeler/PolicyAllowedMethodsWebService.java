/*
 * Answers which operations are allowed, either for one policy named in the path or for a set of
 * objects described in a JSON request body. Both handlers authenticate, copy the request locale
 * and start a transaction with false. Each then builds a JSON string from
 * AllowedOperationsServices or the JsonResponseOutput helpers, aborts the transaction and returns
 * the string through ChangeActionResponses.buildOkResponse. Failures are logged and mapped to an
 * error response.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.dictionaryservices.AllowedOperationsServices;
import com.lanvebex.enovia.changeaction.webservice.dictionaryentities.PolicyAllowedOperationJsonEntity;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.ProposedChangeFromJsonUtils;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/operation")
public class PolicyAllowedMethodsWebService extends RestService {

    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

    @Path("/{policy}")
    @GET
    @Produces({ "application/json", "application/ds-json" })
    public Response getTypeIconImagePath(@Context HttpServletRequest request,
            @DefaultValue("") @PathParam("policy") String policy) throws Exception {
        _log.trace("Entering @GET API operation policy: {}", policy);
        matrix.db.Context context = null;

        try {

            context = getAuthenticatedContext(request, true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);

            context.start(false);

            // The policy name from the path is used twice: as the label stored in the entity and
            // as the key for the allowed-operations lookup. When the segment is absent, both
            // receive the empty-string default.
            PolicyAllowedOperationJsonEntity allowedOperationsFromPolicy = new PolicyAllowedOperationJsonEntity(policy, AllowedOperationsServices.getAllowedOperationsFromPolicy(context, policy));

            // The toString result of the entity is what is sent as the response body.
            String allowedOperationsJson = allowedOperationsFromPolicy.toString();

            context.abort();
            return ChangeActionResponses.buildOkResponse(allowedOperationsJson);
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }

    @Path("/fromIds")
    @POST
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response getAllowedOperationsFromPidList(@Context HttpServletRequest request, String message)  throws Exception{
        _log.trace("Entering @POST API operation message: {}", message);
        matrix.db.Context context = null;

        try {

            context = getAuthenticatedContext(request, true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);

            context.start(false);

            // The raw body is first passed, with the context, to getAllowedOperationsFromJson. Its
            // result is formatted by getAllowedOperationsResponse, and toString gives the text
            // sent back.
            String allowedOperationsJson = JsonResponseOutput.getAllowedOperationsResponse(context,
                    ProposedChangeFromJsonUtils.getAllowedOperationsFromJson(context, message)).toString();

            // POST here only carries the request body; the transaction is still aborted, as in the
            // GET handler, so nothing is kept.
            context.abort();
            return ChangeActionResponses.buildOkResponse(allowedOperationsJson);
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }

}
