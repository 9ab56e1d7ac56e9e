package com.lanvebex.enovia.versioning.webservice;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.services.VersioningJsonUtilities;
import com.lanvebex.enovia.versioning.services.VersioningResponses;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.GraphVersionRequest;
import com.lanvebex.platform.restServices.RestService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Version graph JAX-RS API.
 */

@Path("/versiongraph")
public class VersioningGraphWebService 
	extends RestService  
{
    private static final XLogger _log = XLoggerFactory.getXLogger(VersioningGraphWebService.class);
    
    private static final String _withCopy						= "withCopyFrom";
    private static final String _withThumbnail					= "withThumbnail";
    private static final String _withIsLastVersion				= "withIsLastVersion";
    private static final String _withAttributes					= "withAttributes";
    private static final String _withSystemAttributes			= "withSystemAttributes";
    private static final String _withAdjacentVersion			= "withAdjacentVersion";
    private static final String _validIntents					= "validIntents";
    private static final String _withNlsInformation             = "withNLS";
    private static final String _unableOpenSession                 = "Unable to open session!";
    private static final String _Missing_Json                      = "Missing Json!";
    private static final String _Debug_ExceptionInException        = "+ Exception detected during Abort operation in treatment of another exception: {}";
    private static final String _Debug_ExceptionInShutdown         = "+ Exception detected during context shutdown: {}";

    /**
     * This method is an implementation of a JAX-RS GET request.
     * The JAX-RS framework transfers HTTP GET requests to this method. In this
     * implementation, a validated 3DSpace context is available.
     *
     * @param request The <code>HttpServletRequest</code> object that is passed.
     * @param pid a GUID of Version to display
     * @return The <code>Response</code> object that returns the response data to the requester.
     */
    @Path("/{pid}")
    @GET
    @Produces({"application/json", "application/ds-json"})
    public Response get(@Context HttpServletRequest request,
    		@DefaultValue("0") @QueryParam(_withCopy) String withCopyFrom,
    		@DefaultValue("0") @QueryParam(_withThumbnail) String withThumbnail,
    		@DefaultValue("0") @QueryParam(_withIsLastVersion) String withIsLastVersion,
    		@DefaultValue("0") @QueryParam(_withAttributes) String withAttributes,
    		@DefaultValue("0") @QueryParam(_withSystemAttributes) String withSystemAttributes,
    		@DefaultValue("0") @QueryParam(_withAdjacentVersion) String withAdjacentVersion,
    		@DefaultValue("0") @QueryParam(_withNlsInformation) String withNLSInformation,
    		@DefaultValue("ALL") @QueryParam(_validIntents) String validIntents,
    		@DefaultValue("") @PathParam("pid") String pid)
    {
    	// Only MatrixException and ENOVersioningException are caught; any other exception leaves
    	// this method without a response built here.
    	_log.trace("Entering versiongraph @GET API ");
    	_log.trace("VersioningAuthoringWebServices::get -->");
    	_log.trace(". Selected intent type: {}", validIntents);
    	matrix.db.Context   context = null;
    	Response responseOut = null;
    	String result = null;
        try {
            // Retrieve the authenticated context
            context = getAuthenticatedContext(request, true);
            if (null == context) {
            	return VersioningResponses.buildErrorResponse(415, _unableOpenSession );
            }
            context.start(false);
            
            // pack the boolean (thumbnail 0x2, copy 0x1, last version 0x4, attributes 0x8,
            // system attributes 0x400, adjacent versions 0x10, NLS 0x2000)
            int packedInput = 0;
            // Only the exact string "1" sets a flag; "true" or "yes" leave it off. With all flags
            // set, packedInput is 0x241F.
            if ("1".equals(withThumbnail))
            	packedInput |= 0x2;
            
            if ("1".equals(withCopyFrom))
            	packedInput |= 0x1;

            if ("1".equals(withIsLastVersion))
            	packedInput |= 0x4;

            if ("1".equals(withAttributes))
            	packedInput |= 0x8;
            	
            if ("1".equals(withSystemAttributes))
            	packedInput |= 0x400;

            if ("1".equals(withAdjacentVersion))
            	packedInput |= 0x10;
            
            if ("1".equals(withNLSInformation))
                packedInput |= 0x2000;
            
            // system attributes imply attributes
            if ((packedInput & 0x400) != 0)
            	packedInput |= 0x8;
            
            int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);
            if ( _log.isTraceEnabled() ) {
            	_log.trace( " Intent mask to be used for graph:");
            	ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
            }
            // compute the JSON
          
            // support for adjacent graphs. We need a place to store the
            // GraphRequest that are adjacent to the current one (can be null)
            Map<String,ENOVersioningVersionImpl> adjacentVersions = null;
            // The map is created only when adjacent versions are requested; otherwise it stays
            // null and the adjacent loop below is skipped, so the 0x10 test guards against null.
            if ((packedInput & 0x10) != 0)
            {
            	adjacentVersions = new HashMap<String,ENOVersioningVersionImpl>();            	
            }
            ENOVersioningItemVersionServices versionService = new ENOVersioningItemVersionServices();
            // loading mode flags of the version services
            int loadingMode = 0x3;
            if ((packedInput & 0x8) != 0)
            	loadingMode |= 0x14;
            versionService.setDefaultLoadingMode(loadingMode);

            // Shared across every graph in this request so a version emitted once is not written
            // again in a later graph.
            Set<String> visitedVersion = new HashSet<String>();
            // start by the object queried, several time if several are returned, as
            // this part has the set of properties, such as *returnGraphMask
            StringBuilder builder = new StringBuilder("{\"graphs\": [");
            // The first graph in the array is written with no leading comma, so each adjacent
            // graph below is prefixed with ','.
            builder.append(VersioningJsonUtilities.versionGraphFromIdToJson(
            				context,
            				versionService,
            				pid,
            				packedInput,
            				intentMask,
            				null,
            				visitedVersion,
            				adjacentVersions) );

            if ((packedInput & 0x10) != 0)
            {
            	// Filled during the call above; entries whose key was already visited belong to a
            	// graph already written.
            	for(Map.Entry<String,ENOVersioningVersionImpl> adjacent : adjacentVersions.entrySet())
            	{
            		if (!visitedVersion.contains(adjacent.getKey()))
            		{
            			builder.append(',');
            			builder.append(VersioningJsonUtilities.versionPartialGraphFromIdToJson(
            					context,
            					versionService,
            					adjacent.getValue(),
            					packedInput,
            					intentMask,
            					null,
            					visitedVersion));
            		}
            	}
            }

            builder.append("]");
            // add the NLS information if required
            if( (packedInput & 0x2000) != 0)
            {
                builder.append(",").append(VersioningJsonUtilities.computeIntentsJson(context, intentMask));
            }
            builder.append("}");
            result = builder.toString();
            responseOut = VersioningResponses.buildOkResponse(result);
            // Shutdown runs here on success; the finally block below also shuts down the context
            // when an exception is thrown.
            context.shutdown();
        }
        catch (MatrixException e) {
        	_log.trace("Exiting versiongraph @GET API with error message of MatrixException {}", e.getMessage());
			responseOut = VersioningResponses.buildKoResponseFromException(e);
        }
        catch (ENOVersioningException e) {
        	_log.trace("Exiting versiongraph @GET API with error message of ENOVersioningException {}", e.getMessage());
			responseOut = VersioningResponses.buildKoResponseFromException(e);
        }
        finally {
        	if (context != null) {
        		try { context.shutdown(); } catch (MatrixException e) { _log.trace(_Debug_ExceptionInShutdown, e); }
        	}
        }
        _log.trace("<-- VersioningGraphWebService::get() {}",result);
        return responseOut;
    }
    
    @Path("")
    @POST
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response getGraph(@Context HttpServletRequest request,
    		@DefaultValue("0") @QueryParam(_withCopy) String withCopyFrom,
    		@DefaultValue("0") @QueryParam(_withThumbnail) String withThumbnail,
    		@DefaultValue("0") @QueryParam(_withIsLastVersion) String withIsLastVersion,
    		@DefaultValue("0") @QueryParam(_withAttributes) String withAttributes,
    		@DefaultValue("0") @QueryParam(_withSystemAttributes) String withSystemAttributes,
    		@DefaultValue("0") @QueryParam(_withAdjacentVersion) String withAdjacentVersion,
    		@DefaultValue("0") @QueryParam(_withNlsInformation) String withNlsInformation,
    		@DefaultValue("ALL") @QueryParam(_validIntents) String validIntents,
    		String pJson)
    {
    	_log.trace("--> VersioningGraphWebService::getGraph");
     	_log.trace(". JSON input: {}", pJson);
    	_log.trace(". Selected intent type: {}", validIntents);

    	Response responseOut = null;
    	matrix.db.Context   context = null;
    	
    	// A null or empty body is rejected before any session is opened, so no context has to be
    	// cleaned up.
    	if ((pJson == null) || (pJson.isEmpty()))
    	{
    		// the input json is not correct
    		_log.trace("<-- ERROR: VersioningAuthoringWebServices::getSemanticVersionPath");
    		return VersioningResponses.buildErrorResponse(415, _Missing_Json);
    	}

    	try {
			context = getAuthenticatedContext(request, true);
			if (null == context) {
				return VersioningResponses.buildErrorResponse(415, _unableOpenSession);
			}
			// Unlike the GET, which calls start(false), this handler aborts on failure and always
			// shuts down in finally.
			context.start(true);
            // pack the boolean (thumbnail 0x2, copy 0x1, last version 0x4, attributes 0x8,
            // system attributes 0x400, adjacent versions 0x10, NLS 0x2000)
            int packedInput = 0;
            if ("1".equals(withThumbnail))
            	packedInput |= 0x2;
            
            if ("1".equals(withCopyFrom))
            	packedInput |= 0x1;

            if ("1".equals(withIsLastVersion))
            	packedInput |= 0x4;

            if ("1".equals(withAttributes))
            	packedInput |= 0x8;
            	
            if ("1".equals(withSystemAttributes))
            	packedInput |= 0x400;

            if ("1".equals(withAdjacentVersion))
            	packedInput |= 0x10;

            if ("1".equals(withNlsInformation))
                packedInput |= 0x2000;
            // system attributes imply attributes
            if ((packedInput & 0x400) != 0)
            	packedInput |= 0x8;

            int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(validIntents);
            if ( _log.isTraceEnabled() ) {
            	_log.trace( " Intent mask to be used for graph:");
            	ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
            }
			// compute the JSON to JSON
			// step 0: get all the elements of the JSON query.
            //
			// we use a map mainly because it can handle easily 
			// duplication of requests from the caller.
			// in order to preserve the order, we will specify a
			// LinkedHashMap
			Map<String,GraphVersionRequest> listStartingVersion = new LinkedHashMap<String,GraphVersionRequest>();
			// Keys are version ids; a repeated id from the caller collapses into a single entry,
			// and insertion order sets the order of the output graphs.
			VersioningJsonUtilities.getGraphRequestFromJson(context, pJson, listStartingVersion);
			
            // support for adjacent graphs. We need a place to store the
            // GraphRequest that are adjacent to the current one (can be null)
            Map<String,ENOVersioningVersionImpl> adjacentVersions = null;
            if ((packedInput & 0x10) != 0)
            {
            	adjacentVersions = new HashMap<String,ENOVersioningVersionImpl>();            	
            }

            // step 1 : iterate of the item requested to compute the version graph
            ENOVersioningItemVersionServices versionService = new ENOVersioningItemVersionServices();
            // loading mode flags of the version services
            int loadingMode = 0x7;
            if ((packedInput & 0x8) != 0)
            	loadingMode |= 0x10;
            versionService.setDefaultLoadingMode(loadingMode);

            Set<String> visitedVersion = new HashSet<String>();
    		_log.trace(" Start encoding JSON in full graph mode...");
            String key = null;
            GraphVersionRequest requestForAttribute = null;

			// firstOne stays false until a graph has been written, so a comma is added only
			// between graphs, including when every entry has already been visited.
			boolean firstOne = false;
            StringBuilder graphJsonBuilder = new StringBuilder(64000);     
            graphJsonBuilder.append("{\"graphs\": [");
			for(Map.Entry<String,GraphVersionRequest> mapEntry : listStartingVersion.entrySet())
			{
				key = mapEntry.getKey();
				requestForAttribute = mapEntry.getValue();
        		// Skips ids already covered by an earlier graph, so a version reachable from two
        		// requested starts appears only once.
        		if (!visitedVersion.contains(key))
            	{
            		if (firstOne)
            		{
            			graphJsonBuilder.append(',');
            		}
            		else
            			firstOne = true;
            		// Each graph uses the attribute list of its own request entry.
            		graphJsonBuilder.append(VersioningJsonUtilities.versionGraphFromIdToJson(context, versionService, key, packedInput, intentMask, requestForAttribute.getAttributeRequested(), visitedVersion, adjacentVersions));            		
            	}
			}

			if ((packedInput & 0x10) != 0)
            {
            	for(Map.Entry<String,ENOVersioningVersionImpl> adjacent : adjacentVersions.entrySet())
            	{
            		if (!visitedVersion.contains(adjacent.getKey()))
            		{
            			if (firstOne)
                		{
                			graphJsonBuilder.append(',');
                		}
                		else
                			firstOne = true;

            			graphJsonBuilder.append(VersioningJsonUtilities.versionPartialGraphFromIdToJson(
            					context,
            					versionService,
            					adjacent.getValue(),
            					packedInput,
            					intentMask,
            					requestForAttribute.getAttributeRequested(),
            					visitedVersion));
            		}
            	}
            }

            // step 2 : compute the result as JSON
            graphJsonBuilder.append("]");

            // add the NLS information if required
            if ((packedInput & 0x2000) != 0)
            {
                graphJsonBuilder.append(',').append(VersioningJsonUtilities.computeIntentsJson(context, intentMask));
            }
            graphJsonBuilder.append("}");
            String answer = graphJsonBuilder.toString();
    		// ready to return
			context.shutdown();
			_log.trace( "<-- OK answer: {}\nVersioningAuthoringWebServices::getVersionNumberProposal",answer);
            responseOut = VersioningResponses.buildOkResponse(answer);
		} catch (MatrixException e) {
        	_log.trace("Exiting versiongraph @post API with error message of exception {}", e.getMessage());
            // Define the http return
            try { context.abort(); } catch (MatrixException e1) { _log.trace(_Debug_ExceptionInException, e1); }
			responseOut = VersioningResponses.buildKoResponseFromException(e);
		} catch (ENOVersioningException e) {
        	_log.trace("Exiting versiongraph @post API with error message of exception {}", e.getMessage());
            // Define the http return
            try { context.abort(); } catch (MatrixException e1) { _log.trace(_Debug_ExceptionInException, e1); }
			responseOut = VersioningResponses.buildKoResponseFromException(e);
		} finally {
			// context is null when authentication threw before assignment; the early return for a
			// null context still passes through finally with nothing to shut down.
			if (context != null) {
				try { context.shutdown(); } catch (MatrixException e) { _log.trace(_Debug_ExceptionInShutdown, e); }
			}

		}
    	_log.trace("<-- VersioningGraphWebService::getGraph({})", responseOut);
    	return responseOut;
    }


}
