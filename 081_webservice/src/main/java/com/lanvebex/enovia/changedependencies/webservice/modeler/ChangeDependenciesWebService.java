/*
 * REST endpoints for reading and editing the change-dependency graph, all following one pattern.
 * Each obtains an authenticated database context from the request, starts a transaction, and
 * delegates the work to ChangeDependenciesJsonUtilities. It then ends the transaction and wraps
 * the result. The graph, levelized graph and access endpoints start with false and end with abort,
 * while the stacking, create and remove endpoints start with true and commit. Any exception is
 * logged and handed, together with the context, to ChangeDependenciesResponses, which rolls back
 * an open transaction and picks the status code.
 */
package com.lanvebex.enovia.changedependencies.webservice.modeler;

import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesGraph;
import com.lanvebex.enovia.changedependencies.webservice.services.ChangeDependenciesJsonUtilities;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/services")
public class ChangeDependenciesWebService extends RestService {

private static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);

/**
 * Returns the graph around pid as JSON, following links to the requested depth; depth defaults to
 * 1 when the query parameter is absent.
 */
@Path("/graph/{pid}")
@GET
@Produces({"application/json","application/ds-json"})
public Response getGrpah( @Context HttpServletRequest request,
                          @DefaultValue("") @PathParam("pid") String pid,
						  @DefaultValue("1") @QueryParam("depth") int depth) throws Exception
    {
    	_log.trace("Entering @GET services/graph pid:{}, depth:{}", pid, depth);
    	// Declared outside the try so the catch block can pass it on for rollback. It stays null
    	// if authentication fails, a case buildKoResponseFromException handles.
    	matrix.db.Context context = null;

		try
		{
			//If you'd like to start Transaction
			context = getAuthenticatedContext(request,true);
			context.start(false);

			String json = ChangeDependenciesJsonUtilities.graphWithDepthFromIdToJson(context,pid,depth);

			//If you'd like to end Transaction
			context.abort();

			//Return Response with status code
			return ChangeDependenciesResponses.buildOkResponse(json);
		}
		catch(Exception e)
		{
			_log.catching(e);
			return ChangeDependenciesResponses.buildKoResponseFromException(context, e);
		}
    }

/**
 * Serves levelizedGraph without a depth parameter. It shares its Java name with the depth-based
 * graph endpoint and differs only in its parameters and path.
 */
@Path("/levelizedGraph/{pid}")
@GET
@Produces({"application/json","application/ds-json"})
public Response getGrpah( @Context HttpServletRequest request,
                          @DefaultValue("") @PathParam("pid") String pid) throws Exception
    {
    	_log.trace("Entering @GET services/levelizedGraph pid:{}", pid);
    	matrix.db.Context context = null;

		try
		{
			//If you'd like to start Transaction
			context = getAuthenticatedContext(request,true);
			context.start(false);

			String json = ChangeDependenciesJsonUtilities.getLevelizedGraph(context,pid);

			//If you'd like to end Transaction
			context.abort();

			//Return Response with status code
			return ChangeDependenciesResponses.buildOkResponse(json);
		}
		catch(Exception e)
		{
			_log.catching(e);
			return ChangeDependenciesResponses.buildKoResponseFromException(context, e);
		}
    }
/**
 * Although exposed as GET, this runs in a transaction that is committed on success, so whatever
 * getNeededElementsForStackingAndCommit writes is persisted.
 */
@Path("/stacking/{fromId}/{toId}")
@GET
@Produces({"application/json","application/ds-json"})
public Response getStacking( @Context HttpServletRequest request,
                          @DefaultValue("") @PathParam("fromId") String fromId,
                          @DefaultValue("") @PathParam("toId") String toId) throws Exception
    {
    	_log.trace("Entering @GET services/stacking fromId: {} toId: {}", fromId, toId);
    	matrix.db.Context context = null;

		//in case of success
		try
		{
			//If you'd like to start Transaction
			context = getAuthenticatedContext(request,true);
			// The commit comes only after the JSON has been built, so an exception while building
			// it leaves nothing persisted.
			context.start(true);

			String json = ChangeDependenciesJsonUtilities.getNeededElementsForStackingAndCommit(context, fromId, toId);

			//If you'd like to end Transaction
			context.commit();

			//Return Response with status code
			return ChangeDependenciesResponses.buildOkResponse(json);
		}
		catch(Exception e)
		{
			_log.catching(e);
			return ChangeDependenciesResponses.buildKoResponseFromException(context, e);
		}
    }

/**
 * The request body is passed as raw text to createLinkFromJson, and its JSON result is returned
 * after the commit.
 */
@Path("/create")
@PUT
@Consumes({ "application/json", "application/ds-json" })
@Produces({"application/json","application/ds-json"})
public Response createLinks( @Context HttpServletRequest request,
                          String input) throws Exception
    {
    	_log.trace("Entering @GET services/create input: {}", input);
    	matrix.db.Context context = null;

		try
		{
			//If you'd like to start Transaction
			context = getAuthenticatedContext(request,true);
			context.start(true);

			String json = ChangeDependenciesJsonUtilities.createLinkFromJson(context, input);

			//If you'd like to end Transaction
			context.commit();

			//Return Response with status code
			return ChangeDependenciesResponses.buildOkResponse(json);

		}
		catch(Exception e)
		{
			_log.catching(e);
			return ChangeDependenciesResponses.buildKoResponseFromException(context, e);
		}
    }

/**
 * On success the answer is an empty 200 with no JSON body, unlike the other endpoints.
 */
@Path("/remove/{linkId}")
@PUT
@Produces({"application/json","application/ds-json"})
public Response removeLink( @Context HttpServletRequest request,
                          @DefaultValue("") @PathParam("linkId") String linkId) throws Exception
    {
    	_log.trace("Entering @GET services/remove linkId: {}", linkId);
    	matrix.db.Context context = null;

		//in case of success
		try
		{
			//If you'd like to start Transaction
			context = getAuthenticatedContext(request,true);
			context.start(true);

			ChangeDependenciesJsonUtilities.removeLinkFromJson(context, linkId);

			//If you'd like to end Transaction
			context.commit();

			//Return Response with status code
			return Response.status(Response.Status.OK).build();

		}
		catch(Exception e)
		{
			_log.catching(e);
			return ChangeDependenciesResponses.buildKoResponseFromException(context, e);
		}
    }


/**
 * Returns access information for pid as JSON from accessToJson, in a transaction that is aborted
 * afterwards.
 */
@Path("/graph/access/{pid}")
@GET
@Produces({"application/json","application/ds-json"})
public Response getGrpahAccess( @Context HttpServletRequest request,
                          @DefaultValue("") @PathParam("pid") String pid) throws Exception
    {
    	_log.trace("Entering @GET services/graph/access pid: {}", pid);
    	matrix.db.Context context = null;

		try
		{
			//If you'd like to start Transaction
			context = getAuthenticatedContext(request,true);
			context.start(false);

			String json = ChangeDependenciesJsonUtilities.accessToJson(context,pid);

			//If you'd like to end Transaction
			context.abort();

			//Return Response with status code
			return ChangeDependenciesResponses.buildOkResponse(json);
		}
		catch(Exception e)
		{
			_log.catching(e);
			return ChangeDependenciesResponses.buildKoResponseFromException(context, e);
		}
    }

}
