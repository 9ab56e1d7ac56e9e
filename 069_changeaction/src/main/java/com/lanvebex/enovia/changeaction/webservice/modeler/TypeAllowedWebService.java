/*
 * Reports which object types the change-action configuration allows, in two shapes. The root GET
 * combines three lists from ECMConfigurationDataSchema into a TypeAllowedJsonEntity: allowed types
 * for referential, for context and for proposed. The /enhanced GET delegates to
 * JsonResponseOutput.getTypesAllowedAndForbidden. Both run inside a transaction started with false
 * and aborted after the JSON string is built, then return that string through
 * ChangeActionResponses.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.dictionaryentities.TypeAllowedJsonEntity;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/typeeallowed")
public class TypeAllowedWebService extends RestService {

    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebService.class);

    @GET
    @Produces({ "application/json", "application/ds-json" })
    public Response getTypeExcluded(@Context HttpServletRequest request) throws Exception {
        _log.trace("Entering @GET API typeeallowed");
        matrix.db.Context context = null;

        try {

            context = getAuthenticatedContext(request, true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);

            context.start(false);
            // The three lists are passed in the order referential, context, proposed. Only the
            // proposed list is wrapped in a new StringList before being handed over.
            String json = new TypeAllowedJsonEntity(context,
                                                    ECMConfigurationDataSchema.getAllowedTypesForReferential(context),
                                                    ECMConfigurationDataSchema.getAllowedTypesForContext(context),
                                                    new StringList(ECMConfigurationDataSchema.getAllowedTypesForProposed(context))).toString();

            // The abort comes after toString, so the JSON text is complete before the transaction
            // ends.
            context.abort();

            return ChangeActionResponses.buildOkResponse(json);
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }

    @Path("/enhanced")
    @GET
    @Produces({ "application/json", "application/ds-json" })
    public Response getAllowedAndForbiddenTypes(@Context HttpServletRequest request) throws Exception {
        _log.trace("Entering @GET API typeeallowed enhanced");
        matrix.db.Context context = null;

        try {

            context = getAuthenticatedContext(request, true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);

            context.start(false);

            String toReturn = JsonResponseOutput.getTypesAllowedAndForbidden(context).toString();
            // Logged before the abort, so the trace shows exactly the body that is returned.
            _log.trace("ret is {}", toReturn);
            context.abort();
            return ChangeActionResponses.buildOkResponse(toReturn);
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }
}
