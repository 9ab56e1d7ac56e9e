/*
 * Serves a GET endpoint that returns the current user's change action summary as JSON. The role
 * flags, state and attribute filters and date range from the query string are copied as strings
 * into a map and handed to ChangeActionSummary. That work runs in a transaction opened with
 * start(false) and ended by abort, so nothing is committed. Any exception is logged and turned
 * into an error response instead of being thrown.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.summary.ChangeActionSummary;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/changeactions")
public class ChangeActionSummaryWebService extends RestService {

	/**
	 * Logs under the modeler class's category, the same one the transfer and utils services use,
	 * so their traces share one logger.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

	/**
	 * Each role parameter defaults to "0" and each filter to "", so a call with no query string
	 * still fills all eight map keys; the values are passed on unparsed, and ChangeActionSummary
	 * decides what they mean.
	 */
	@GET
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response getMyChangeActions(	@Context HttpServletRequest request,
    									@DefaultValue("0") @QueryParam("workunder") String workunder,
                                        @DefaultValue("0") @QueryParam("contributor") String contributor,
                                        @DefaultValue("0") @QueryParam("reviewer") String reviewer,
                                        @DefaultValue("0") @QueryParam("follower") String follower,
                                        @DefaultValue("") @QueryParam("states") String states,
									    @DefaultValue("") @QueryParam("attributes") String attributes,
									    @DefaultValue("") @QueryParam("startDate") String startDate,
									    @DefaultValue("") @QueryParam("endDate") String endDate) throws Exception {

    	_log.trace("Entering GET API for summary with input workunder:{} contributor:{} reviewer:{} follower:{} state:{} attributes:{} startDate:{} endDate:{}", workunder, contributor,reviewer, follower, states, attributes, startDate, endDate);
    	matrix.db.Context context = null;
        try {
            // Authentication and locale are set before the transaction starts; if authentication
            // throws, context is still null when it reaches the error builder.
            context = getAuthenticatedContext(request,true);
            JsonResponseOutput.setContextLocaleFromRequest(context, request);
            context.start(false);

            ChangeActionSummary summary = new ChangeActionSummary();
            // Keys match the query parameter names exactly, and the raw Map type means the summary
            // code receives untyped String values.
            Map requestMap = new HashMap();
            requestMap.put("workunder", workunder);
            requestMap.put("contributor", contributor);
            requestMap.put("reviewer", reviewer);
            requestMap.put("follower", follower);
            requestMap.put("states", states);
            requestMap.put("attributes", attributes);
            requestMap.put("startDate", startDate);
            requestMap.put("endDate", endDate);

            /**
             * method continuation to get summary list
             */
            String mychangeActionSummary = summary.getMychangeActionSummary(context, requestMap);
            context.abort();
            
            return ChangeActionResponses.buildOkResponse(mychangeActionSummary);
        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }

}
