/*
 * Exposes document operations as REST endpoints under the documents application path and hands
 * each call to ServiceResource together with the HTTP request, a service key and any body or form
 * map. Most endpoints build the key by appending the request path, taken relative to the
 * application base, to the documents/ prefix, so the URL itself picks the backend service. A few
 * endpoints use fixed keys instead. getStreamInfo and notifyMissingDO work differently: they put
 * the body in a request attribute, call the service, read the result back from another attribute
 * and build an uncached 200 response themselves. No state is kept between calls, and every
 * endpoint method is static and works only on its arguments.
 */
package com.lanvebex.enovia.document;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterDataType;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * The class-level Path of / makes every method path relative to the application path, so a
 * method's Path value is also what getPath later reports and appends to the service key.
 */
@ApiClassInfo(
        title="Document REST Services", 
        schema = "documents", 
        version = "1.0.0", 
        description = "REST Services for managing the Document modeler.",
        tag = "Document")
        
@ApplicationPath("/resources/v1/modeler/documents")
@Path("/")
public class DocumentsModeler extends ModelerBase {
	
	/**
	 * Prefix of every service key built from the path. The trailing slash separates it from the
	 * appended request path: without it, a path of 123/files would produce documents123/files
	 * instead of documents/123/files. importDocuments also rewrites this prefix by text
	 * replacement, so changing its spelling changes that key too.
	 */
	public static final String E6W_Service = "documents/";

	/* (non-Javadoc)
	 * @see com.lanvebex.platform.restServices.ModelerBase#getServices()
	 */
	@Override
	public Class<?>[] getServices() {
		// Returns a one-element array that holds only this class, as the override of ModelerBase's
		// getServices.
		return new Class<?>[] {DocumentsModeler.class};
	}	


    /**
     * Root POST that takes form-encoded fields. createDocuments uses the same method and path, and
     * this method's Consumes type is what sets form-encoded requests apart. The form map is passed
     * as the parameter argument, with no body and no path appended, so the service key is just
     * documents/.
     */
    @POST
    @Path("")
    @Produces("application/json")
    @Consumes("application/x-www-form-urlencoded")
    public static Response getMultipleDocuments(
    		@Context HttpServletRequest request, MultivaluedMap<String, String> queryParams) throws FoundationException {    
        return ServiceResource.processServiceRequest(request, E6W_Service, queryParams, null);
    }

    /**
     * Forwards in the same way as getMultipleDocuments: the ids segment is not appended, so the
     * key is still documents/. Anything that identifies the documents reaches the service only
     * through the form map or the request itself. Unlike the root variant, it carries public API
     * metadata.
     */
    @POST
    @Path("ids")
    @Produces("application/json")
    @Consumes("application/x-www-form-urlencoded")
	@ApiMethodInfo(
			summary = "Get the documents for a given set of document IDs.",
        	schema = "documents",
        	exposition = Visibility.Public)
    public static Response getMultipleDocuments2(
    		@Context HttpServletRequest request, MultivaluedMap<String, String> queryParams) throws FoundationException {    
        return ServiceResource.processServiceRequest(request, E6W_Service, queryParams, null);
    }

    @PUT
    @Path("")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Update a given set of documents and their related data.",
        	schema = "documents",
        	schemaBody = "documents",
        	exposition = Visibility.Public)
    public static Response updateDocuments(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	// Bulk update on the root path. The key is documents/ followed by whatever getPath reports
    	// for the application root, and the JSON body is passed on as an unparsed string.
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
    
    /**
     * Root POST with no Consumes restriction, carrying a raw JSON string body. Its key is built
     * exactly like updateDocuments' key, so the service can tell create from update only through
     * the request, not through the key.
     */
    @POST
    @Path("")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Create new document and related file data.",
        	schema = "documents",
        	schemaBody = "documents",
        	exposition = Visibility.Public)
    public static Response createDocuments(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
   
    @POST
    @Path("import")
    @Produces("application/json")
    public static Response importDocuments(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        // Worked key: replace turns documents/ into documents.import/, and the request path for
        // this endpoint adds import, which gives documents.import/import when getPath reports the
        // path without a leading slash. Every other endpoint keeps the plain documents/ prefix.
        return ServiceResource.processServiceRequest(request, E6W_Service.replace("documents", "documents.import")+requestPath, null, jsonPayload);
    }

    @POST
    @Path("importReceipts")
    @Produces("application/json")
    public static Response importReceipts(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
        // Wraps the arguments in a ServiceRequest with the fixed key documents.importReceipts,
        // which has no slash and no appended path. The first constructor argument and the
        // parameter map are both null, and the JSON body is passed unchanged.
        return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request, "documents.importReceipts", null, jsonPayload));
    }
    
    /**
     * Bulk delete on the root path. Unlike deleteDocument, the path names no target, so the
     * affected objects can reach the service only through the forwarded body or the request
     * itself.
     */
    @DELETE
    @Path("")
    @Produces("application/json")
    public static Response deleteDocuments(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
 
    /**
     * Reads one document. A GET to search or help also fits the {docId} template, but JAX-RS
     * prefers the template with more literal characters, so those requests go to searchDocuments
     * and generateHelpDocumentation instead. The docId is never bound to a parameter here; it
     * reaches the service only inside the appended path, as in documents/123.
     */
    @GET
    @Path("{docId}")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get the information for a given document object.",
        	schema = "documents",
        	exposition = Visibility.Public)
    public static Response getDocument(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        // Neither a parameter map nor a body is passed for this read; null fills both slots.
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, null);
    }
 
    /**
     * PUT on one document. The literal-over-template rule keeps PUT DownloadTicket and PUT
     * CheckoutTicket out of this method, even though both match {docId} by shape.
     */
    @PUT
    @Path("{docId}")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Update the information for a given document object.",
        	schema = "documents",
        	schemaBody = "documents",
        	exposition = Visibility.Public)
    public static Response updateDocument(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }

    /**
     * Deletes one document. A body is accepted and passed on here as well, alongside the id that
     * travels in the appended path.
     */
    @DELETE
    @Path("{docId}")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Delete a given document object.",
        	exposition = Visibility.Public)
    public static Response deleteDocument(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }

    /**
     * Key example: GET 123/files is passed on as documents/123/files with no parameters and no
     * body.
     */
    @GET
    @Path("{docId}/files")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Retrieve the files meta-data for a given document.",
        	schema = "files",
        	exposition = Visibility.Public)
    public static Response getDocumentFiles(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, null);
    }
 
    /**
     * Replaces the file set of one document. The body carries the file data, and the docId arrives
     * only through the appended path.
     */
    @PUT
    @Path("{docId}/files")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Update the document object files.",
        	schema = "files",
        	schemaBody = "files",
        	exposition = Visibility.Public)
    public static Response updateDocumentFiles(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
 
    /**
     * Adds files to an existing document. It shares its path with updateDocumentFiles and is told
     * apart only by the POST method.
     */
    @POST
    @Path("{docId}/files")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Create new document object files.",
        	schema = "files",
        	schemaBody = "files",
        	exposition = Visibility.Public)
    public static Response createDocumentFiles(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
 
    /**
     * PUT {docId}/files/{fileId} matches {docId}/files/CheckinTicket, {docId}/files/DownloadTicket
     * and {docId}/files/CheckoutTicket by shape. The literal segments win, so a fileId spelled as
     * one of those words never reaches this method.
     */
    @PUT
    @Path("{docId}/files/{fileId}")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Update a given document object file.",
        	schema = "files",
        	schemaBody = "files",
        	exposition = Visibility.Public)
    public static Response updateDocumentFile(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
 
    /**
     * Deletes one file. Both ids reach the service only inside the key, for example
     * documents/123/files/456.
     */
    @DELETE
    @Path("{docId}/files/{fileId}")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Delete a given document object file.",
        	exposition = Visibility.Public)
    public static Response deleteDocumentFile(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }

    /**
     * Lists the versions of one file. The key has three levels, for example
     * documents/123/files/456/versions, and no body is sent.
     */
    @GET
    @Path("{docId}/files/{fileId}/versions")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get the file versions.",
        	schema = "versions",
        	exposition = Visibility.Public)
    public static Response getDocumentFileVersions(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, null);
    }
 
    /**
     * Deletes one version. The full chain of ids is in the key, as in
     * documents/123/files/456/versions/789, and the body is passed on as well.
     */
    @DELETE
    @Path("{docId}/files/{fileId}/versions/{versionId}")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Delete the given file versions.",
        	exposition = Visibility.Public)
    public static Response deleteDocumentFileVersion(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
 
    /**
     * The parentRelName and parentDirection query parameters are documented but not passed as a
     * map. Only the path, for example documents/parentId/42, and the request object itself reach
     * the service.
     */
    @GET
    @Path("parentId/{parentId}")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get the documents related to a given parent object.",
        	schema = "documents",
        	exposition = Visibility.Public,
        	parameters = {
	            @ApiServiceParameter(
	            		name = "parentRelName", 
	            		description = "The name of the relationship  (e.g. Reference Document, PLMDocConnection).", 
	        			dataType = ParameterDataType.String, 
	        			paramType = ParameterType.Query, 
	        			required = true,
	        			deprecated = false),
	            @ApiServiceParameter(
	            		name = "parentDirection", 
	            		description = "The direction of the relationship (from|to, default is from)", 
	        			dataType = ParameterDataType.String, 
	        			paramType = ParameterType.Query, 
	        			required = false,
	        			deprecated = false)
	    })
    public static Response getRelatedDocuments(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, null);
    }
    
    //-----------------------------------------------------------------
    // FCS related ...
    //
    @PUT
    @Path("files/CheckinTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get a checkin ticket to upload files to FCS; required for checking in a file to a new document that is not created yet.",
        	schema = "CheckinTicket",
        	exposition = Visibility.Public,
        	tags = "FCS",
	      	parameters = {
	    		  @ApiServiceParameter(
	                  name = "store", 
	                  description = "name of destination file store",
	      			  dataType = ParameterDataType.String, 
	      			  paramType = ParameterType.Query, 
	      			  required = false,
	      			  deprecated = false),
	    		  @ApiServiceParameter(
	                  name = "policy", 
	                  description = "name of document policy",
	      			  dataType = ParameterDataType.String, 
	      			  paramType = ParameterType.Query, 
	      			  required = false,
	      			  deprecated = false),
	    		  @ApiServiceParameter(
		                  name = "fileCount", 
		                  description = "number of files being checked in",
		      			  dataType = ParameterDataType.String, 
		      			  paramType = ParameterType.Query, 
		      			  required = false,
		      			  deprecated = false),    			  
	    		  @ApiServiceParameter(
		                  name = "ticketCount", 
		                  description = "number of tickets to generate",
		      			  dataType = ParameterDataType.String, 
		      			  paramType = ParameterType.Query, 
		      			  required = false,
		      			  deprecated = false)  			  
	      	})
    public static Response getCheckinTicket(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	// Issues a ticket for a document that does not exist yet, so no docId appears in the path.
    	// The key is documents/files/CheckinTicket, and store, policy, fileCount and ticketCount
    	// are not read here; they stay inside the request.
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service + requestPath, null, jsonPayload);
    }
    

    /**
     * Plural form of the checkin ticket, reached by POST instead of PUT. Like importReceipts, it
     * wraps the arguments in a ServiceRequest, but its key is built from the path:
     * documents/CheckinTickets.
     */
    @POST
    @Path("CheckinTickets")
    @Produces("application/json")
    public static Response getBulkCheckinTickets(
            @Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
        String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request, E6W_Service + requestPath, null, jsonPayload));
    }
    

    /**
     * Checkin ticket for an existing document. The literal CheckinTicket segment outranks
     * {fileId}, so PUT 123/files/CheckinTicket lands here and not in updateDocumentFile.
     */
    @PUT
    @Path("{docId}/files/CheckinTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get an checkin ticket to upload files to FCS in order to add or modify a file for a given document.",
        	schema = "CheckinTicket",
        	exposition = Visibility.Public,
        	tags = "FCS",
	      	parameters = {
	    		  @ApiServiceParameter(
	                  name = "store", 
	                  description = "name of destination file store",
	      			  dataType = ParameterDataType.String, 
	      			  paramType = ParameterType.Query, 
	      			  required = false,
	      			  deprecated = false),
	    		  @ApiServiceParameter(
	                  name = "policy", 
	                  description = "name of document policy",
	      			  dataType = ParameterDataType.String, 
	      			  paramType = ParameterType.Query, 
	      			  required = false,
	      			  deprecated = false),
	      	})
    public static Response getDocumentCheckinTicket(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }


    /**
     * Download ticket for a set of documents. The path is the fixed documents/DownloadTicket, so
     * nothing in it names the documents. The zipFiles, zipName and fileStream options are not
     * touched here; they reach the service only inside the request.
     */
    @PUT
    @Path("DownloadTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get the FCS download ticket for the given documents.",
        	schema = "DownloadTicket",
        	exposition = Visibility.Public,
			tags = "FCS",
	      	parameters = {
	      			@ApiServiceParameter(
	                      name = "zipFiles", 
	                      description = "should be true to zip the files", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false),
	      			@ApiServiceParameter(
	                      name = "zipName", 
	                      description = "name of the zip file", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false),			      			  
	      			@ApiServiceParameter(
	                      name = "fileStream", 
	                      description = "true or false option to return a url. "
	                      		+ "This is an FCS option to allow to stream as long as the request is for one file. "
	                      		+ "Default is false.", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false)	      			  
	      	})
    public static Response getDocumentsDownloadTicket(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }


    /**
     * Download ticket for every file of one document, keyed as documents/123/files/DownloadTicket.
     * It takes the same three query options as the collection-level ticket.
     */
    @PUT
    @Path("{docId}/files/DownloadTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get the download ticket to download all the files associated to a document.",
        	schema = "DownloadTicket",
        	exposition = Visibility.Public,
        	tags = "FCS",
	      	parameters = {
      			@ApiServiceParameter(
                      name = "zipFiles", 
                      description = "should be true to zip the files", 
          			  dataType = ParameterDataType.String, 
          			  paramType = ParameterType.Query, 
          			  required = false,
          			  deprecated = false),
      			@ApiServiceParameter(
                      name = "zipName", 
                      description = "name of the zip file", 
          			  dataType = ParameterDataType.String, 
          			  paramType = ParameterType.Query, 
          			  required = false,
          			  deprecated = false),			      			  
      			@ApiServiceParameter(
                      name = "fileStream", 
                      description = "true or false option to return a url. "
                      		+ "This is an FCS option to allow to stream as long as the request is for one file. "
                      		+ "Default is false.", 
          			  dataType = ParameterDataType.String, 
          			  paramType = ParameterType.Query, 
          			  required = false,
          			  deprecated = false)		      			  
	      	})
    public static Response getDocumentFilesDownloadTicket(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }


    /**
     * Download ticket for a single file, for example documents/123/files/456/DownloadTicket. The
     * path has four segments, so it does not collide with the three-segment file routes.
     */
    @PUT
    @Path("{docId}/files/{fileId}/DownloadTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get the download ticket to download a specific file associated to a document.",
        	schema = "DownloadTicket",
        	exposition = Visibility.Public,
        	tags = "FCS")
    public static Response getDocumentFileDownloadTicket(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }


    /**
     * Download ticket for one version of a file. The key carries all three ids, for example
     * documents/123/files/456/versions/789/DownloadTicket.
     */
    @PUT
    @Path("{docId}/files/{fileId}/versions/{versionId}/DownloadTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Get the download ticket to download a specific file version associated to a document/file.",
        	schema = "DownloadTicket",
        	exposition = Visibility.Public,
        	tags = "FCS")
    public static Response getFileVersionDownloadTicket(
    		@Context HttpServletRequest request, @Context UriInfo uriInfo,  String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }


    /**
     * Same shape as getDocumentsDownloadTicket but under CheckoutTicket. Its summary says the
     * documents are also locked, so unlike a download ticket this call changes state on the
     * server.
     */
    @PUT
    @Path("CheckoutTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Lock and get the checkout tickets for the given documents",
        	schema = "CheckoutTicket",
        	exposition = Visibility.Public,
			tags = "FCS",
	      	parameters = {
	      			@ApiServiceParameter(
	                      name = "zipFiles", 
	                      description = "should be true to zip the files", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false),
	      			@ApiServiceParameter(
	                      name = "zipName", 
	                      description = "name of the zip file", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false),			      			  
	      			@ApiServiceParameter(
	                      name = "fileStream", 
	                      description = "true or false option to return a url. "
	                      		+ "This is an FCS option to allow to stream as long as the request is for one file. "
	                      		+ "Default is false.", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false)	      			  
	      	})
    public static Response getDocumentsCheckoutTicket( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }


    /**
     * Checkout ticket for one document. A PUT to 123/files/CheckoutTicket comes here rather than
     * to updateDocumentFile because the literal segment wins.
     */
    @PUT
    @Path("{docId}/files/CheckoutTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Lock and get the checkout ticket for a document; a zip is returned when multiple files exist.",
        	schema = "CheckoutTicket",
        	exposition = Visibility.Public,
        	tags = "FCS",
	      	parameters = {
	      			@ApiServiceParameter(
	                      name = "zipFiles", 
	                      description = "should be true to zip the files", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false),
	      			@ApiServiceParameter(
	                      name = "zipName", 
	                      description = "name of the zip file", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false),			      			  
	      			@ApiServiceParameter(
	                      name = "fileStream", 
	                      description = "true or false option to return a url. "
	                      		+ "This is an FCS option to allow to stream as long as the request is for one file. "
	                      		+ "Default is false.", 
	          			  dataType = ParameterDataType.String, 
	          			  paramType = ParameterType.Query, 
	          			  required = false,
	          			  deprecated = false)	      			  
	      	})
    public static Response getDocumentCheckoutTicket( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
    

    /**
     * Checkout ticket for one file, for example documents/123/files/456/CheckoutTicket. It is
     * handled in the same way as the single-file download ticket.
     */
    @PUT
    @Path("{docId}/files/{fileId}/CheckoutTicket")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Lock and get the checkout ticket for a given file within a document.",
        	schema = "CheckoutTicket",
        	exposition = Visibility.Public,
        	tags = "FCS")
    public static Response getDocumentFileCheckoutTicket( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
    
    
    //-----------------------------------------------------------------
    // Reserve and Unreserve
    @PUT
    @Path("{docId}/reserve")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Reserve the given document.",
			schema = "documents",
			exposition = Visibility.Public)
    public static Response reserveDocument( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	// Reserves one document; the key is the docId followed by reserve, as in
    	// documents/123/reserve, and the body is passed on.
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }

    @PUT
    @Path("{docId}/unreserve")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Unreserve the given document.",
	        schema = "documents",
	        exposition = Visibility.Public)
    public static Response unreserveDocument( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	// Mirror of reserveDocument. Only the last path segment differs, so the key becomes
    	// documents/123/unreserve.
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }

    
    @GET
    @Path("help")
    @Produces("application/json")
    public static Response generateHelpDocumentation(
            @Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        // Passes the class object and the bare documents/ prefix instead of a path-derived key,
        // and passes no body. A GET to help is kept away from getDocument by its literal segment.
        return ServiceResource.processServiceHelpRequest(request, DocumentsModeler.class, E6W_Service);    
    }

    
    //-----------------------------------------------------------------
    // searchDocument 
    //
    @GET
    @Path("search")
    @Produces("application/json")
	@ApiMethodInfo(
			summary = "Search Documents for the provided input string.",
        	description = "The search request must provide a string as input, and the service returns "
        		+ "all the documents containing this string. The lookup for the string is performed on "
        		+ "both the document meta-data as well as on the contents of the files checked in to the "
        		+ "documents (anything that is indexed). You can use macros as $top and $skip to have "
        		+ "pagination effect.The documents retrieved will search all index fields including file data "
        		+ "provided to the searchStr=parameter. Maximum 50 documents are only allowed in a service call.Multiple "
        		+ "criteria can be specified by adding + in searchStr. "
        		+ "<pre>GET resources/v1/modeler/documents/search?searchStr=TitleOfDocument+(current:Frozen)&$top=30&$skip=10</pre>",
        	schema = "documents",
        	exposition = Visibility.Public,
        	parameters = {
		            @ApiServiceParameter(
		                    name = "searchStr",
		                    description = "Input Search Criteria; 2 or more characters required",
		          			dataType = ParameterDataType.String,
		          			paramType = ParameterType.Query,
		          			required = true, 
		        			deprecated = false),
		            @ApiServiceParameter(
		                name = "$top",
		                description = "Represents the total number of items "
	                    		+ "returned from the search, accepts a maximum "
	                    		+ "value of 1000. The default value is 50",
		      			dataType = ParameterDataType.String,
		      			paramType = ParameterType.Query,
		      			required = false, 
		    			deprecated = false),
		            @ApiServiceParameter(
		                name = "$skip",
		                description = "Represents the number of items to skip "
	                			+ "(to be used along with $top query parameter)",
		      			dataType = ParameterDataType.String,
		      			paramType = ParameterType.Query,
		      			required = false, 
		    			deprecated = false)
	        })
    public static Response searchDocuments( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
    	// The searchStr, $top and $skip options are not passed as a map; they reach the service
    	// only inside the request. null is passed as the body even though the method accepts one,
    	// so anything sent in a body is dropped here.
    	String requestPath = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, null);
    }
    
    
    //-----------------------------------------------------------------
    // Type Derivative Calls
    
    @POST
    @Path("typeDerivatives")
    @Produces("application/json")
    public static Response getTypeDerivatives(
            @Context HttpServletRequest request, 
            @Context UriInfo uriInfo,
            String jsonPayload) 
                    throws FoundationException {
        
        // Uses the fixed key DOCM.typeDerivatives, which does not start with documents/ and has no
        // path appended. Only the body and the request reach the service.
        return ServiceResource.processServiceRequest(request, "DOCM.typeDerivatives", null, jsonPayload);
    }

    //-----------------------------------------------------------------
    // unlockDocument
    //
    @POST
    @Path("{docId}/unlock")
    @Produces("application/json")
    public static Response unlockDocument( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
        String requestPath = uriInfo.getPath();
        // Unlocks one document, keyed as documents/123/unlock. It is routed by POST, unlike the
        // reserve endpoints, which use PUT.
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }
    
    /**
     * The response is built here rather than returned from the service call: the service leaves
     * its result in a request attribute, and this method wraps that result.
     */
    @POST
    @Path("getStreamInfo")
    @Produces("application/json")
    public static Response getStreamInfo( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
        String requestPath = uriInfo.getPath();
        
        // returns a JsonObject
        request.setAttribute("requestBody", jsonPayload);
        // This six-argument overload's return value is discarded. Only the request attribute read
        // on the next step carries the result out.
        ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload, true, true);

        // The cast assumes the service stored a JsonObject under Response. Any other type there
        // raises ClassCastException, and a missing attribute gives a null entity.
        JsonObject jsonObject = (JsonObject) request.getAttribute("Response");
        
        // Together, no-cache, no-store, max-age 0 and must-revalidate stop clients and proxies
        // from keeping or reusing this answer.
        CacheControl cc = new CacheControl();
        cc.setNoCache(true);
        cc.setNoStore(true);
        cc.setMaxAge(0);
        cc.setMustRevalidate(true);
        
        // The status is always 200 once the call returns without throwing. Failures from the
        // service surface only as FoundationException.
        return Response.status(HttpServletResponse.SC_OK).entity(jsonObject).header("Content-Type",  "application/json").cacheControl(cc).build();
    }

    /**
     * Follows the same attribute-based pattern as getStreamInfo, but the result type is a JSON
     * array.
     */
    @POST
    @Path("notifyMissingDO")
    @Produces("application/json")
    public static Response notifyMissingDO( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
        String requestPath = uriInfo.getPath();
        
        // returns a JsonArray
        request.setAttribute("requestBody", jsonPayload);
        ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, null, true, true);

        // The cast expects a JsonArray under Response. Any other stored type raises
        // ClassCastException, while an absent attribute leaves the entity null.
        JsonArray jsonArray = (JsonArray) request.getAttribute("Response");
        
        // Uses the same four cache directives as getStreamInfo, so this response is never served
        // from a cache either.
        CacheControl cc = new CacheControl();
        cc.setNoCache(true);
        cc.setNoStore(true);
        cc.setMaxAge(0);
        cc.setMustRevalidate(true);
        
        return Response.status(HttpServletResponse.SC_OK).entity(jsonArray).header("Content-Type",  "application/json").cacheControl(cc).build();
    }

    //-----------------------------------------------------------------
    // lockDocument
    //
    @POST
    @Path("{docId}/lock")
    @Produces("application/json")
    public static Response lockDocument( 
    		@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonPayload) throws FoundationException {    
        String requestPath = uriInfo.getPath();

        // Locks one document, keyed as documents/123/lock, as the POST counterpart of
        // unlockDocument. The body is passed on unchanged.
        return ServiceResource.processServiceRequest(request, E6W_Service+requestPath, null, jsonPayload);
    }

}
