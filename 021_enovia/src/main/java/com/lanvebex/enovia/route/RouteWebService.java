/*
 * Serves GET /bps/{physicalid}: authenticates the caller, starts a transaction on the returned
 * context, and asks a RouteWorkflow built from the path id for its task nodes and connections. The
 * two StringBuffers it returns are turned into strings under the same key names in a JSON object.
 * Any exception gives an empty 500 response, and the finally block aborts the transaction every
 * time.
 */
package com.lanvebex.enovia.route;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.RouteWorkflow;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class define a WebService to retrieve Route Graph details (Nodes and edges) 
 *
 */
@Path("/bps")
public class RouteWebService extends RestService {
	// #region Members
	//Begin RouteGraph
	
	public static final String	SB_CONNECTIONS			= "sbConnections";
	/**
	 * Used both as the key to read from the workflow's result map and as the field name in the
	 * JSON reply.
	 */
	public static final String	SB_TASKS				= "sbTasks";
	/**
	 * Session attribute name holding the caller's time zone.
	 */
	public static final String	TIMEZONE_KEY			= "timeZone";
	//End RouteGraph
	
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(RouteWebService.class);
	// #endregion

    /**
     * Returns the route graph as a JSON object whose task and connection
     * StringBuffers are converted to strings.
     * @param request
     * @param physicalId
     * @return Response
     * @throws Exception
     */
    @GET
    @Path("{physicalid}")
    @Produces({ "application/ds-json", "application/json" })
    public Response getRouteGraphDetails(@Context final HttpServletRequest request, @PathParam("physicalid") String physicalId)
            throws Exception {
        // Get the context 
        matrix.db.Context context = authenticate(request);

        try {
            context.start(false);
            RouteWorkflow routeworkFlow = new RouteWorkflow(physicalId);
            String timeZone = (String) request.getSession().getAttribute(TIMEZONE_KEY);
			// A missing or empty session time zone falls back to "0".
			if(UIUtil.isNullOrEmpty(timeZone)) {
				timeZone = "0";
			}
			
			HashMap returnMap = routeworkFlow.getRouteTaskNodes(context, false, timeZone);
			
			// A missing key yields null here, and the toString call below then throws; the catch
			// turns that into a 500.
			StringBuffer sbTasks = (StringBuffer) returnMap.get(SB_TASKS);
			StringBuffer sbConnections = (StringBuffer) returnMap.get(SB_CONNECTIONS);
			
			JsonObjectBuilder builder = Json.createObjectBuilder();
			builder.add(SB_TASKS, sbTasks.toString());
			builder.add(SB_CONNECTIONS, sbConnections.toString());
			return Response.ok(builder.build().toString()).build();

        } catch (Exception e) {
            LOGGER.error("Exception caught",e);
            return Response.status(500).build();
        } finally {
            try {
                // Aborting rather than committing keeps nothing from this call.
                context.abort();
            } catch (Exception e) {
                LOGGER.error("Exception caught",e);
                // Returning from finally replaces any response the try block returned, so a failed
                // abort turns even a success into a 500.
                return Response.status(500).build();
            }
        }
    }
}
