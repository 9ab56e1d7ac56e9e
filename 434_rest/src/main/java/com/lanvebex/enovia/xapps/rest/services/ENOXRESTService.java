/*
 * Maps an incoming corpus REST call to a request object and returns that object's Response. A
 * subclass passes the servlet request, response and path segments to runCorpusRequest, which
 * builds a per-request ENOXContext by reflection from the corpus registry. getCorpusRequest then
 * picks a request class and operation from the number of segments, the HTTP verb and the segment
 * text. A segment is read by comparing its upper-cased text with the names of the root, content,
 * extension and corpus operation enums, and by asking the registry whether it names a root,
 * content or extension type. Unmatched routes raise an ENOXException with status 404, which
 * runCorpusRequest turns into the returned Response, and the context is closed afterwards unless
 * the response entity streams asynchronously.
 */
package com.lanvebex.enovia.xapps.rest.services;

import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.corpus;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.rest.requests.ENOApacheStreamingOutputAsync;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusCreateRequest;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusDeleteRequest;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusDocumentationRequest;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusModificationRequest;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusNavigationRequest;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusOperationRequest;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusRequest;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOUriInfo;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.util.Arrays;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Abstract base for REST resources. Subclasses call runCorpusRequest with the path segments, and
 * all of them share one logger, one translation handler and one static context field.
 */
public abstract class ENOXRESTService {

	
    /**
     * The logger name is a fixed string, not this class name, so log configuration must target
     * that string.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOCorpusRESTProcessor");
    /**
     * A single translation handler is shared by all requests. Every 404 below looks up the key
     * CRS.internal.URINotFound through it, passing that request's own context.
     */
    private static ENOInternalResourceHandler _internalResourceHandler = new ENOInternalResourceHandler();
    private static Object _context= null;
	
	// Common method for GET , POST PATCH and DELETE
    protected Response runCorpusRequest(HttpServletRequest request, HttpServletResponse response, String ... params) throws ENOXException {
        _log.entry();

        // Declared outside the try so the finally block can close it. It stays null if context
        // creation fails, and then there is nothing to close.
        ENOXContext xContext = null;

        // Stays null when a non-ENOX exception escapes, which the finally block treats like a
        // non-streaming response.
        Response corpusResponse = null;
        try {

            // Must run first, because both routing and the later getResponse call take this
            // context.
            xContext = getInitializedXContext(request);
            // This writes a static field shared by every request thread. Translations of 404
            // messages use the context of their own request instead.
            _context = xContext.getContext();

            // Routing can throw a 404 ENOXException before any request object is built. The catch
            // below turns that exception into the response.
            ENOCorpusRequest corpusRequest = getCorpusRequest(xContext, request, response, params);
            // The same context is handed to the request object, so it must stay open until the
            // finally block.
            corpusResponse = corpusRequest.getResponse(xContext);
        } catch (ENOXException e) {
            // Routing and authentication errors carry their own HTTP status, such as 404 or 401,
            // inside the exception's response.
            corpusResponse = e.getResponse();
        } finally {
            if(xContext != null) {
                // Only if response isn't in streaming mode
                if(corpusResponse == null || !(corpusResponse.getEntity() instanceof ENOApacheStreamingOutputAsync)) {
                    ENOXContextManager.removeContext(xContext);
                    xContext.close();
                }
            }
        }
        // Reached only on the normal path or after an ENOXException. Any other exception skips
        // this log call.
        _log.exit(corpusResponse);
        return corpusResponse;

    }
    
    
    /**
     * Reads the corpus and version from the request URI and looks up the corpus registry and that
     * version's modeler. It then instantiates the modeler's context class through a constructor
     * that takes an HttpServletRequest. That constructor must exist; if it does not, reflection
     * fails with an exception that has no cause, and the caller gets a 500.
     */
    private static ENOXContext getInitializedXContext(HttpServletRequest request) throws ENOXException  {

        ENOXContext xContext = null;

        try {
            // Extract corpus and version from URI
            ENOUriInfo uriInfo = new ENOUriInfo(request);

            // Get associated ENOXContext class from the corpus modeler and instantiate it
            xContext = (ENOXContext) ENOCorpusRegistryManager.getRegistryManager().getCorpusRegistry(uriInfo.getCorpus())
                    .getModeler(uriInfo.getVersion()).getxContextClass().getDeclaredConstructor(HttpServletRequest.class)
                    .newInstance(request);


        } catch (Exception e) {
            // Every failure is normalised to ENOXException. A failure that is already of that type
            // passes through unchanged.
            if(e instanceof ENOXException) {
                throw (ENOXException) e;
            } else {
                // Reflection wraps any exception thrown by the constructor in an
                // InvocationTargetException, so the real error is in the cause.
                Throwable cause = e.getCause();
                if(cause != null) {
                    // When a context constructor rejects the request, its own status and message
                    // are kept.
                    if(cause instanceof ENOXException) { // Exceptions sent from ENOXContext
                        throw (ENOXException) cause;
                    } else { // Technical exception on the ENOXContext creation
                        // Any other cause counts as an authentication failure: status 401 with the
                        // cause's message, or the default text when that message is null. For
                        // example, a constructor that throws IllegalStateException("expired")
                        // arrives wrapped, and the caller gets 401 with "expired".
                        String errorMsg = e.getCause().getMessage() != null ? e.getCause().getMessage() : "Cannot authenticate the context";
                        throw new ENOXException(401, errorMsg, e);
                    }
                } else {
                    // An exception with no cause cannot come from the constructor body, because
                    // reflection always sets the cause. It therefore comes from URI parsing, the
                    // registry lookup or reflection itself, and is reported as 500.
                    throw new ENOXException(500, "Internal Error. Please, contact your administrator.", e);
                }
            }
        }
        // Never null here, because every failure path above throws.
        return xContext;
    }
    
    
    /**
     * Chooses the request class and operation from the number of path segments, the HTTP verb and
     * the text of particular segments. Within each branch the checks run in a fixed order and the
     * first match wins. Adding a name to one of the operation enums can therefore change which
     * branch an existing URI reaches.
     */
    private static  ENOCorpusRequest  getCorpusRequest(ENOXContext xContext, HttpServletRequest request, HttpServletResponse response, String[] params) throws ENOXException  {

        ENOCorpusRequest corpusRequest = null;
        ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
        // Shadows the static _context inside this method. Every getTranslation call below reads
        // this local.
        Object _context = xContext.getContext();

        // The HTTP method must match a Verb name exactly. Any other method makes valueOf throw
        // IllegalArgumentException, which is not an ENOXException, so it escapes runCorpusRequest
        // instead of becoming a 404.
        ENOXCommonConstants.Verb verb = ENOXCommonConstants.Verb.valueOf(request.getMethod());


        // Each case handles one path length.
        switch(params.length) {

            case 1 : // /resources/1.0/{corpus}

                switch (verb) {

                    // A single segment whose upper-cased text equals a CorpusOperation name runs
                    // as that corpus operation; any other single-segment POST creates an object.
                    // Matching ignores case only on the path side: the segment is upper-cased and
                    // compared with exact enum names.
                    case POST : // /resources/1.0/{corpus} + body

                        // Test if CorpusOperation exist
                        if (Arrays.stream(corpus.CorpusOperation.values()).anyMatch(value -> value.name().equals(params[0].toUpperCase()))) {
                            // This break leaves the verb switch and skips the create below.
                            corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, corpus.CorpusOperation.valueOf(params[0].toUpperCase()));
                            break;
                        }

                        // Otherwise, it's a create
                        corpusRequest = new ENOCorpusCreateRequest(xContext, request,response, root.RootOperation.CREATE); // Remember the order authorized for create. Maybe we should handle it better here.
                        break;

                    case GET : // /resources/1.0/{corpus}

                        // A GET with a single segment fetches everything at root level.
                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request,response, root.RootOperation.FETCHALL);
                        break;
                    // PATCH, DELETE and any other verb have no one-segment route.
                    default :
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                }

                break;
            case 2 :
                // /resources/1.0/{corpus}/metatype

                switch (verb) {
                    // Three checks run in order. If the first segment is "invoke", the second is
                    // the function name. Next, the first segment is tried as a corpus operation.
                    // Finally, the first segment is looked up as a type and the second names the
                    // operation.
                    case POST : // /resources/1.0/{corpus}/metatype + body


                    	// /resources/1.0/{corpus}/invoke/{function_name}
                    	if("invoke".equalsIgnoreCase(params[0])) {
                    		// The function name is passed exactly as typed, without the
                    		// upper-casing that the enum-based operations get.
                    		corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, new cobot.ENOXCobotOperation(params[1]));
                    		break;
                    	}
                 // Test if CorpusOperation exist
                        if (Arrays.stream(corpus.CorpusOperation.values()).anyMatch(value -> value.name().equals(params[0].toUpperCase()))) {
                            corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, corpus.CorpusOperation.valueOf(params[0].toUpperCase()));
                            break;
                        }

                        // Uses the wrapper below, so an unknown type name ends in a 404 from
                        // getKindOfType rather than reaching the default branch.
                        switch(getKindOfType(xContext, params[0])) {
                            case root : // Root operations
                                // The operation segment is lower-cased, so "Search", "SEARCH" and
                                // "search" all select SEARCH.
                                switch(params[1].toLowerCase()) {
                                    case "search":
                                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, root.RootOperation.SEARCH);
                                    break;
                                    case "getitems":
                                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, root.RootOperation.GETITEMS);
                                    break;
                                    case "bulkfetch":
                                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, root.RootOperation.BULKFETCH);
                                    break;
                                    // delete and remove both build a delete request but pass
                                    // different operations.
                                    case "delete" :
                                        corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, root.RootOperation.DELETE);
                                    break;
                                    case "remove" :
                                        corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, root.RootOperation.REMOVE);
                                    break;
                                    case "locate":
                                        corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, root.RootOperation.LOCATE);
                                    break;
                                    // modify and bulkupdate share the modification request class
                                    // and differ only in the operation they pass.
                                    case "modify" :
                                        corpusRequest = new ENOCorpusModificationRequest(xContext, request, response, root.RootOperation.MODIFY);
                                    break;
                                    case "bulkupdate" :
                                        corpusRequest = new ENOCorpusModificationRequest(xContext, request, response, root.RootOperation.BULKUPDATE);
                                    break;
                                    default :
                                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                                }
                            break;
                            // At this length, content types accept only locate and bulkfetch.
                            case content : // Content operation at root level
                                switch(params[1].toLowerCase()) {
                                    case "locate" : // POST Locate ({metatype})
                                        corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, content.ContentOperation.LOCATE);
                                    break;
                                    case "bulkfetch" : // POST BulkFetch ({metatype})
                                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, content.ContentOperation.BULKFETCH);
                                        break;
                                    default :
                                        //TODO
                                        System.out.println("TODO");
                                    break;
                                }
                            break;
                            // At this length, extension types accept only locate.
                            case extension :
                                switch(params[1].toLowerCase()) {
                                    case "locate" : // POST Locate ({metatype})
                                        corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, extension.ExtensionOperation.LOCATE);
                                    break;
                                    default :
                                        //TODO
                                        System.out.println("TODO");
                                    break;
                                }
                            break;
                            // Covers any kind other than root, content and extension.
                            default :
                                throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                        }

                        break;

                    // Calls the registry directly rather than getKindOfType. An unknown first
                    // segment gives a null kind, which fails the equals test instead of throwing,
                    // so the openapi check below still runs.
                    case GET :

                        if(ENOXCommonConstants.KindOfMetaType.root.equals(registryManager.getKindOfType(xContext, params[0]))) {

                            // /resources/1.0/{corpus}/search
                            if("search".equalsIgnoreCase(params[1])) {
                                corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, root.RootOperation.SEARCH);
                                break;
                            }

                            // /resources/1.0/{corpus}/{objectId}
                            corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, root.RootOperation.FETCH);
                            break;
                        }

                        //  /resources/1.0/{corpus}/openapi/{type_name}
                        if("openapi".equalsIgnoreCase(params[0])) {
                            corpusRequest = new ENOCorpusDocumentationRequest(xContext, request, response, ENOXCommonConstants.ResourceKind.DOCUMENTATION, params[1]);
                            break;
                        }

                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));


                    // Any two-segment PATCH becomes a root bulk update; neither segment is
                    // checked.
                    case PATCH : // PATCH  /resources/1.0/{corpus}/{objectId}
                    	corpusRequest = new ENOCorpusModificationRequest(xContext, request, response, root.RootOperation.BULKUPDATE);
                        break;


                    // Any two-segment DELETE becomes a root delete; neither segment is checked.
                    case DELETE : // DELETE /resources/1.0/{corpus}/{objectId}
                        corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, root.RootOperation.DELETE);
                        break;

                    default :
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                }


                break;
            case 3 : // /resources/1.0/{corpus}/metatype/operation

                switch (verb) {
                    // Checks run in order: the third segment as a root operation, then the second
                    // segment as a root operation, then the third segment as a content or
                    // extension type to create. CREATE and DELETE are excluded from both operation
                    // checks, so those names fall through to the type lookup. For example, POST
                    // .../a/b/bulkfetch upper-cases to BULKFETCH and runs the root BULKFETCH
                    // operation whatever a and b are.
                    case POST :
                    	// Check for root Bulkfetch
	                    if( (Arrays.stream(root.RootOperation.values()).anyMatch(value -> value.name().equals(params[2].toUpperCase())) &&
	                    		!params[2].equalsIgnoreCase(root.RootOperation.CREATE.toString()) &&
	                    		!params[2].equalsIgnoreCase(root.RootOperation.DELETE.toString())) )
	                    {

	                        // The operation comes from the third segment even when the second
	                        // segment names a type.
	                        corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, root.RootOperation.valueOf(params[2].toUpperCase()));
	                        break;
	                    //	/resources/1.0/{corpus}/root/bulkfetch
	                    } else if (Arrays.stream(root.RootOperation.values()).anyMatch(value -> value.name().equals(params[1].toUpperCase())) &&
	                    		!params[1].equalsIgnoreCase(root.RootOperation.CREATE.toString()) &&
	                    		!params[1].equalsIgnoreCase(root.RootOperation.DELETE.toString())) 
	                    {
	                        // Test if RootOperation exist
				             corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, root.RootOperation.valueOf(params[1].toUpperCase()));
				             break;
	                    }

	                    // getKindOfType throws 404 for an unknown type name. A root kind reaches
	                    // the default 404.
	                    switch(getKindOfType(xContext, params[2])) {
	                        case content :
				             // /resources/1.0/{corpus}/root/{itemtype}
				             corpusRequest = new ENOCorpusCreateRequest(xContext, request,response, content.ContentOperation.CREATE);
	                            break;
	                        case extension :
	                        	corpusRequest = new ENOCorpusCreateRequest(xContext, request,response, extension.ExtensionOperation.CREATE);
	                            break;
	                        default :
	                            throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
	                    }

	                    break;

                    // The kind of the third segment decides: content lists all items of that type,
                    // extension fetches the extension.
                    case GET : // GET /resources/1.0/{corpus}/root/{itemtype}
                        switch (getKindOfType(xContext, params[2])) {
                            case content : // GET /resources/1.0/{corpus}/root/{itemtype}
                                corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, content.ContentOperation.FETCHALL);
                                break;
                            case extension :
                                corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, extension.ExtensionOperation.FETCH);
                                break;
                            default : // TODO 'relation'
                                throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                        }
                        break;

                    // Direct registry call: an unknown third segment gives a null kind, fails the
                    // equals test and reaches the 404 below.
                    case PATCH :
                        // /resources/1.0/{corpus}/extension/{extension_name}/{extension_id} + body
                        if(ENOXCommonConstants.KindOfMetaType.extension.equals(registryManager.getKindOfType(xContext, params[2]))) {
                            corpusRequest = new ENOCorpusModificationRequest(xContext, request, response, extension.ExtensionOperation.UPDATE);
                            break;
                        }

                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));

                    // No segment is checked, so any three-segment DELETE becomes an extension
                    // delete.
                    case DELETE : // DELETE /resources/1.0/{corpus}/extension/{extension_name}/{extension_id}
                        corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, extension.ExtensionOperation.DELETE);
                        break;

                    default :
				        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                }

                break;
            case 4 :

                switch (verb) {
                    // The third segment is first tried as a root operation other than CREATE and
                    // DELETE. Only after that is it looked up as a type, with the fourth segment
                    // naming the action.
                    case POST :
						//	/resources/1.0/{corpus}/root/bulkfetch
	                    if(( Arrays.stream(root.RootOperation.values()).anyMatch(value -> value.name().equals(params[2].toUpperCase())) 
	                            && !params[2].equalsIgnoreCase(root.RootOperation.CREATE.toString()) 
	                 			&& !params[2].equalsIgnoreCase(root.RootOperation.DELETE.toString()) ) )
	                    {
	                        // For example, POST .../a/b/search/c upper-cases search to SEARCH.
	                        // Since SEARCH is a RootOperation name, the root SEARCH operation runs
	                        // before any type lookup.
	                        corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, root.RootOperation.valueOf(params[2].toUpperCase()));
				    		break;
	                    }

				        // /resources/1.0/{corpus}/root/{metatype}/getitems
                        switch(getKindOfType(xContext, params[2])) {
	                        case content :
	                            // The fourth segment is lower-cased. Each listed name selects a
	                            // content operation, and anything else is a 404.
	                            switch(params[3].toLowerCase()) {
	                                case "getitems" :
                                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, content.ContentOperation.GETITEMS);
	                                    break;
	                                case "bulkfetch" :
                                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, content.ContentOperation.BULKFETCH);
                                    break;
	                                case "search" :
                                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, content.ContentOperation.SEARCH);
                                    break;
	                                case "delete" :
	                                    corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, content.ContentOperation.DELETE);
	                                    break;
	                                case "bulkdelete" :
	                                    corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, content.ContentOperation.BULKDELETE);
	                                    break;
	                                case "detach" :
	                                    corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, content.ContentOperation.DETACH);
	                                    break;
	                                case "attach" :
	                                    corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, content.ContentOperation.ATTACH);
	                                    break;
	                                case "bulkupdate" :
	                                    corpusRequest = new ENOCorpusModificationRequest(xContext, request, response, content.ContentOperation.BULKUPDATE);
	                                    break;
                                    default :
                                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
	                            }
                            break;
                            case extension :
                                // The fourth segment must be an extension operation other than
                                // CREATE or DELETE. The break leaves only the inner type switch,
                                // and the outer break then ends the POST case. The else branch
                                // throws, so control never falls into default.
                                if(( Arrays.stream(extension.ExtensionOperation.values()).anyMatch(value -> value.name().equals(params[3].toUpperCase())) 
                            		&& !params[3].equalsIgnoreCase(extension.ExtensionOperation.CREATE.toString()) 
                        			&& !params[3].equalsIgnoreCase(extension.ExtensionOperation.DELETE.toString()) ) )
                                    {
                                		corpusRequest = new ENOCorpusOperationRequest(xContext, request,response, extension.ExtensionOperation.valueOf( params[3].toUpperCase() ) );
                                        break;
                                    }
                                else {
                                    throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                                }
                            // Root types, and any other kind, have no four-segment POST.
                            default :
                                throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                        }
                        break;
                    // The fourth segment is either the literal search or an object id. The kind of
                    // the third segment is not checked.
                    case GET :
                        // /resources/1.0/{corpus}/root/{metatype}/search
                        if("search".equalsIgnoreCase(params[3])) {
                            corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, content.ContentOperation.SEARCH);
                            break;
                        }

                        // /resources/1.0/{corpus}/root/{metatype}/{objectId}
                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, content.ContentOperation.FETCH);
                        break;

                    // If the third segment is "invoke", the fourth is the function name. Otherwise
                    // any fourth segment except create or delete becomes a content bulk update.
                    // For example, PATCH .../a/b/c/anything gives BULKUPDATE, while
                    // .../a/b/c/Delete gives 404 because the comparison ignores case.
                    case PATCH :
                	  // /resources/1.0/{corpus}/invoke/{function_name}
                  	if("invoke".equalsIgnoreCase(params[2])) {
                  		corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, new cobot.ENOXCobotOperation(params[3]));
                  		break;
                  	}

                        //	/resources/1.0/{corpus}/root/{metatype}/bulkupdate
                        if(!params[3].equalsIgnoreCase(content.ContentOperation.CREATE.toString())
	                            && !params[3].equalsIgnoreCase(content.ContentOperation.DELETE.toString()) ) {
                            corpusRequest = new ENOCorpusModificationRequest(xContext, request, response, content.ContentOperation.BULKUPDATE);
                            break;
                        }
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));

                    // Any four-segment DELETE is a content delete; no segment is checked.
                    case DELETE :
                        corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, content.ContentOperation.DELETE);
                        break;

                    default :
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                }

                break;
            case 5 :
                switch (verb) {

                    // Five checks run in order, and the first match wins: the fifth segment as any
                    // content operation; the fifth as an extension type to create; the third as an
                    // extension type with the fourth as its operation; the third as a content type
                    // with the fourth as its operation; and finally the third and fifth both as
                    // content types for a content create.
                    case POST :
                        // POST /resources/1.0/{corpus}/root/content/{id}/bulkupdate
                        if(Arrays.stream(content.ContentOperation.values()).anyMatch(value -> value.name().equals(params[4].toUpperCase())) ) {
                            // valueOf cannot throw here, because anyMatch has just tested the same
                            // upper-cased name.
                            corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, content.ContentOperation.valueOf(params[4].toUpperCase()));
                            break;
                        }

                        // /resources/1.0/{corpus}/root/extension/{extension_name} + body
                        if(ENOXCommonConstants.KindOfMetaType.extension.equals(registryManager.getKindOfType(xContext, params[4]))) {
                            corpusRequest = new ENOCorpusCreateRequest(xContext, request,response, extension.ExtensionOperation.CREATE);
                            break;
                        }

                        // /resources/1.0/{corpus}/root/extension/{extension_name}/bulkupdate
                        if(ENOXCommonConstants.KindOfMetaType.extension.equals(registryManager.getKindOfType(xContext, params[2]))
                                && Arrays.stream(extension.ExtensionOperation.values()).anyMatch(value -> value.name().equals(params[3].toUpperCase())) 
                    			&& !params[3].equalsIgnoreCase(extension.ExtensionOperation.CREATE.toString()) 
                    			&& !params[3].equalsIgnoreCase(extension.ExtensionOperation.DELETE.toString()) ) {
                            // The operation comes from the fourth segment; the fifth segment is
                            // not examined on this path.
                            corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, extension.ExtensionOperation.valueOf(params[3].toUpperCase()));
                            break;
                        }
                        //	POST URI/resources/1.0/{corpus}/root/{metatype}/bulkupdate
                        
                        if(ENOXCommonConstants.KindOfMetaType.content.equals(registryManager.getKindOfType(xContext, params[2]))
                                && (Arrays.stream(content.ContentOperation.values()).anyMatch(value -> value.name() .equals(params[3].toUpperCase())) 
                    			&& !params[3].equalsIgnoreCase(content.ContentOperation.CREATE.toString()) 
                    			&& !params[3].equalsIgnoreCase(content.ContentOperation.DELETE.toString()) ) ) {
                            corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, content.ContentOperation.valueOf( params[3].toUpperCase() ) );
                            break;
                        }
                        
                        // Uses the wrapper, so if either type name is unknown the 404 comes from
                        // getKindOfType rather than from the throw below.
                        if(ENOXCommonConstants.KindOfMetaType.content.equals(getKindOfType(xContext, params[2])) 
                        		&& ENOXCommonConstants.KindOfMetaType.content.equals(getKindOfType(xContext, params[4])) ){
		            		
		            		// Reached when the third and fifth segments are both content types.
		            		// Because this check runs last, an operation name in the fourth or
		            		// fifth segment takes precedence.
		            		corpusRequest = new ENOCorpusCreateRequest(xContext, request,response, content.ContentOperation.CREATE );
		    				break;
                        }
                        		
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));


                    // The kind of the fifth segment picks the request. Unknown names throw 404
                    // inside getKindOfType.
                    case GET :
                        // GET /resources/1.0/{corpus}/root/{metatype}/{id}
                        switch (getKindOfType(xContext, params[4])) {
                            case content :
                                // GET  /resources/1.0/{corpus}/root/content/{id}
                                corpusRequest = new ENOCorpusNavigationRequest(xContext, request,response, content.ContentOperation.FETCHALL);
                                break;
                            case extension :
                                // GET /resources/1.0/{corpus}/root/extension/{extension_name}/{extension_id}
                                corpusRequest = new ENOCorpusNavigationRequest(xContext, request, response, extension.ExtensionOperation.FETCH);
                                break;
                            default :
                                throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                        }

                        break;
                    // If the fourth segment is "invoke", the fifth is the function name. Anything
                    // else becomes an extension update.
                    case PATCH :
                        // /resources/1.0/{corpus}/invoke/{function_name}
                        if("invoke".equalsIgnoreCase(params[3])) {
                            corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, new cobot.ENOXCobotOperation(params[4]));
                            break;
                        }
                        // PATCH  /resources/1.0/{corpus}/root/extension/{extension_name}/{extension_id}
                        try {
                        	corpusRequest = new ENOCorpusModificationRequest(xContext, request, response, extension.ExtensionOperation.UPDATE);
                        }catch( Exception e) {
                            throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                        }
                    	break;

                    // No segment is checked, so every five-segment DELETE is an extension delete.
                    case DELETE :
                        // DELETE /resources/1.0/{corpus}/root/extension/{extension_name}/{extension_id}
                        corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, extension.ExtensionOperation.DELETE);
                        break;

                    default :
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                }

                break;
            case 6 :

                switch (verb) {

                    // Three tries run in order: the sixth segment as an extension operation, the
                    // fifth as a content operation, then the fifth as a content type with the
                    // sixth naming the action. CREATE and DELETE are excluded from the first two
                    // tries.
                    case POST :
                        // POST	/resources/1.0/{corpus}/root/extension/{extension_name}/{objectId}/{operation_name}
                        if(  Arrays.stream(extension.ExtensionOperation.values()).anyMatch(value -> value.name().equals(params[5].toUpperCase())) 
                        		&& !params[5].equalsIgnoreCase(extension.ExtensionOperation.CREATE.toString()) 
                    			&& !params[5].equalsIgnoreCase(extension.ExtensionOperation.DELETE.toString()) )
                            {
                        		// valueOf cannot throw, because anyMatch has just tested the same
                        		// name.
                        		corpusRequest = new ENOCorpusOperationRequest(xContext, request,response, extension.ExtensionOperation.valueOf( params[5].toUpperCase() ) );
                		        break;
                            }

                        // POST	/resources/1.0/{corpus}/root/content/{objectId}/{operation_name}
                        if(Arrays.stream(content.ContentOperation.values()).anyMatch(value -> value.name().equals(params[4].toUpperCase())) 
                        		&& !params[4].equalsIgnoreCase(content.ContentOperation.CREATE.toString()) 
                    			&& !params[4].equalsIgnoreCase(content.ContentOperation.DELETE.toString()) ) {
                        corpusRequest = new ENOCorpusOperationRequest(xContext, request,response, content.ContentOperation.valueOf( params[4].toUpperCase() ) );
                		        break;
                            }

                        // POST	/resources/1.0/{corpus}/root/content/{objectId}/bulkupdate
                        if( ENOXCommonConstants.KindOfMetaType.content.equals(getKindOfType(xContext, params[4])) ) {
                            // The sixth segment is lower-cased and must be getitems, bulkfetch or
                            // bulkupdate.
                            switch (params[5].toLowerCase()) {
                            case "getitems" :
                                    corpusRequest = new ENOCorpusNavigationRequest(xContext, request,response, content.ContentOperation.GETITEMS);
                                    break;
                            	case "bulkfetch" :
                                    corpusRequest = new ENOCorpusNavigationRequest(xContext, request,response, content.ContentOperation.BULKFETCH);
                                    break;
                                case "bulkupdate" :
                                    corpusRequest = new ENOCorpusModificationRequest(xContext, request,response, content.ContentOperation.BULKUPDATE);
                                    break;
                                default :
                                    throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                            }
                            break;
                        }

                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));



                    // Every six-segment GET is a content fetch; no segment is checked.
                    case GET :
                        // GET /resources/1.0/{corpus}/root/content/{objectId}/{relation_id}
                        corpusRequest = new ENOCorpusNavigationRequest(xContext, request,response, content.ContentOperation.FETCH);
                        break;
                    // Same shape as the four-segment PATCH, moved two segments right. If the fifth
                    // segment is "invoke", the sixth is the function name. Otherwise any sixth
                    // segment except create or delete becomes a content bulk update.
                    case PATCH :
                  	  // /resources/1.0/{corpus}/invoke/{function_name}
                    	if("invoke".equalsIgnoreCase(params[4])) {
                    		corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, new cobot.ENOXCobotOperation(params[5]));
                    		break;
                    	}
                    	if(!params[5].equalsIgnoreCase(content.ContentOperation.CREATE.toString())
	                            && !params[5].equalsIgnoreCase(content.ContentOperation.DELETE.toString()) ) {
		                // PATCH    /resources/1.0/{corpus}/root/content/{objectId}/bulkupdate
                            corpusRequest = new ENOCorpusModificationRequest(xContext, request, response, content.ContentOperation.BULKUPDATE);
                            break;
                        }
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));

                    // Every six-segment DELETE is a content delete; no segment is checked.
                    case DELETE :
                        // DELETE   /resources/1.0/{corpus}/root/content/{objectId}/{relation_name}/{relation_Id}
                        corpusRequest = new ENOCorpusDeleteRequest(xContext, request, response, content.ContentOperation.DELETE);
                        break;

                    default :
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                }

                break;
            case 7 :

                switch (verb) {
                    // Only the sixth segment is examined; for POST the seventh segment is ignored.
                    case POST :
                        //POST  /resources/1.0/{corpus}/root/extension/{extension_name}/{objectId}/{operation_name}
                        if ( Arrays.stream(extension.ExtensionOperation.values()).anyMatch(value -> value.name().equals(params[5].toUpperCase()))
                        		&& !params[5].equalsIgnoreCase(extension.ExtensionOperation.CREATE.toString()) 
                        		&& !params[5].equalsIgnoreCase(extension.ExtensionOperation.DELETE.toString()) )
                            {
                        		// Same test as in the six-segment POST, applied to the sixth
                        		// segment.
                        		corpusRequest = new ENOCorpusOperationRequest(xContext, request,response, extension.ExtensionOperation.valueOf( params[5].toUpperCase() ) );
               		        break;
                            }
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));

                    // Only the invoke form exists at this length, with the function name in the
                    // seventh segment.
                    case PATCH :
                    	// /resources/1.0/{corpus}/invoke/{function_name}
                    	if("invoke".equalsIgnoreCase(params[5])) {
                    		corpusRequest = new ENOCorpusOperationRequest(xContext, request, response, new cobot.ENOXCobotOperation(params[6]));
                    		break;
                    	}
                    	 // A seven-segment PATCH without "invoke" in params[5] is not found.
                    	 throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));


                    // GET, DELETE and any other verb have no seven-segment route.
                    default :
                        throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
                }

                break;
            // Reached for zero segments and for more than seven.
            default :
			    throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
        }

        return corpusRequest;
    }
	   
    /**
     * Asks the registry which kind a type name is and never returns null. A null kind, or any
     * exception from the lookup, becomes a 404 with the translated not-found message. The 404
     * thrown for null is itself caught below and replaced by an identical one, so both paths give
     * the same status and text.
     */
    private static ENOXCommonConstants.KindOfMetaType getKindOfType(ENOXContext xContext, String name) throws ENOXException {
        ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
        ENOXCommonConstants.KindOfMetaType kindOfType = null;
        Object _context = xContext.getContext();

        try {
            kindOfType = registryManager.getKindOfType(xContext, name);
            if( kindOfType == null ) {
                throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
            }
        } catch(Exception e) {
            throw new ENOXException(404, _internalResourceHandler.getTranslation(_context, "CRS.internal.URINotFound"));
        }

        // Never null here, because the null case threw above.
        return kindOfType;

    }
	

}
