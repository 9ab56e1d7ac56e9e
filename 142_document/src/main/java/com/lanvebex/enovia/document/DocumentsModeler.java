/*
 * Exposes a JAX-RS resource tree for documents, their files, file versions and file tickets, where
 * each handler is a static adapter that hands the work to ServiceResource.processServiceRequest.
 * Most handlers build the service name from the E6W_Service prefix plus the request path relative
 * to the base URI, so the work is chosen by that name rather than in this class. Most forward
 * either the raw body string or, for GET and some calls, null, and return the resulting Response
 * unchanged. Four handlers also put the body on the request as the "requestBody" attribute and
 * call the six-argument overload; three of them then read the "Response" attribute and wrap it in
 * a 200 reply with caching disabled. A few handlers use fixed service names instead of the
 * path-derived one, and the help endpoint goes through processServiceHelpRequest.
 */
package com.lanvebex.enovia.document;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * Provides resources for modeler documents.
 */
@ApiClassInfo(title = "Document REST Services",
	      schema = "documents",
	      version = "1.0.0",
	      description = "REST Services for managing the Document modeler.",
	      tag = "Document")
@ApplicationPath("/resources/v1/modeler/documents")
@Path("/")
public class DocumentsModeler extends ModelerBase {
    

	/**
	 * Overrides the ModelerBase hook to return the JAX-RS classes this modeler serves; the array
	 * names only this class, so every endpoint declared below must live here to be exposed through
	 * it.
	 */
	@Override
	public Class<?>[] getServices() {
		
		// A fresh array is built on each call, so a caller that changes the returned array cannot
		// alter what later callers receive.
		Class<?>[] classes = { DocumentsModeler.class };
		return classes;
	}


	/** E6W Mounting Point. */
	public static final String E6W_Service = "documents/";		
    
  	/**
  	 * Bulk read over a form-encoded POST to the root. JAX-RS collects the form fields into a
  	 * multi-valued map, so docIds=A&docIds=B arrives as key docIds mapped to [A, B]. Of all the
  	 * root POST handlers, only this one declares form-urlencoded input.
  	 */
  	@POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes (MediaType.APPLICATION_FORM_URLENCODED)
    public static Response getMultipleDocuments(@Context HttpServletRequest request,
    								MultivaluedMap<String, String> docIds)
                                		throws FoundationException {
        // The form map goes as the third argument and the body slot is null. The service name is
        // only the prefix "documents/" with no relative path appended, so the name does not depend
        // on the URL.
        return ServiceResource.processServiceRequest(request, E6W_Service, docIds, null);                

   }


	/**
	 * Same forwarding as getMultipleDocuments but under the "ids" segment. The call is identical,
	 * so both URLs reach the same service with the same arguments, and the "ids" segment never
	 * appears in the service name. Keep the two handlers in step when changing either.
	 */
	@POST
	@Path("ids")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes (MediaType.APPLICATION_FORM_URLENCODED)
	@ApiMethodInfo(
		 summary = "Get the documents for a given set of document IDs.",				                
		 schema = "documents",
		 exposition = ApiMethodInfo.Visibility.Public)
	public static Response getMultipleDocuments2(@Context HttpServletRequest request,
	                                				MultivaluedMap<String, String> docIds)
	                                        			throws FoundationException {
	return ServiceResource.processServiceRequest(request, E6W_Service, docIds, null);                

	}

	/**
	 * Bulk update on the root path. Query parameters such as parentRelName are not read here; they
	 * stay in the query string of the HttpServletRequest that is forwarded, so any check that
	 * parentRelName is present happens downstream.
	 */
	@PUT
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
		summary = "Update a given set of documents and their related data.",		                
		schema = "documents", 
		schemaBody = "documents",
		exposition = ApiMethodInfo.Visibility.Public,
		parameters = {
			@ApiServiceParameter(name = "parentRelName",
				         description = "The parent relationship to link the document; dependent on parentId"
				         		    + "(i.e. Reference Document, SpecificationDocument). It is required if managing \u00ef\u00bf\u00bdparents\u00ef\u00bf\u00bd objects with this request.",
				         paramType = ApiServiceParameter.ParameterType.Query,
				         dataType = ApiServiceParameter.ParameterDataType.String,
		                  required = false,
		                  deprecated = false)
		     }
	 )
	public static Response updateDocuments(@Context HttpServletRequest request,
    							 @Context UriInfo uriInfo,
    							 String requestBody)
                                         throws FoundationException {
		// The service name is the prefix plus the relative request path, and the raw JSON body
		// string goes in the fourth slot unparsed. A body that is not valid JSON is therefore only
		// rejected by the downstream service, if at all.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}
	
	/**
	 * Bulk create on the root POST. It builds the same service name string as updateDocuments, so
	 * the only difference the forwarded call carries is the HTTP method on the request object.
	 */
	@POST
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
		summary = "Create new document and related file data.",
		schema = "documents", 
		schemaBody = "documents",
		exposition = ApiMethodInfo.Visibility.Public,
		parameters = {
			@ApiServiceParameter(name = "parentRelName",
					description = "The parent relationship to link the document; dependent on parentId"
							    + "(i.e. Reference Document, SpecificationDocument). It is required if managing \u00ef\u00bf\u00bdparents\u00ef\u00bf\u00bd objects with this request.",
					paramType = ApiServiceParameter.ParameterType.Query,
					dataType = ApiServiceParameter.ParameterDataType.String,
					required = false,
					deprecated = false)
			 }
		 )
	public static Response createDocuments(@Context HttpServletRequest request,
    								 @Context UriInfo uriInfo,
    								 String requestBody)
                                         throws FoundationException {
        // The body is forwarded untouched, so the document and file data, including any parent
        // links, are interpreted only by the service behind the name.
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}

	/**
	 * Import uses its own prefix "documents.import/" instead of E6W_Service. For example, a
	 * relative path of "import" gives the service name "documents.import/import".
	 */
	@POST
	@Path("import")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response importDocuments(@Context HttpServletRequest request,
    							 @Context UriInfo uriInfo,
    							 String requestBody)
                                         throws FoundationException {
        // The relative path is still appended, so moving this endpoint to another @Path would also
        // change the service name it reaches.
        return ServiceResource.processServiceRequest(request, "documents.import/"+uriInfo.getPath(), null, requestBody);
	}	
	
	/**
	 * Import receipts go through the single-argument overload with an explicitly built
	 * ServiceRequest, and the service name is the fixed string "documents.importReceipts", so the
	 * URL path plays no part in selecting the service.
	 */
	@POST
	@Path("importReceipts")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response importReceipts(@Context HttpServletRequest request,
			@Context UriInfo uriInfo,
			String requestBody)
					throws FoundationException {
		// The constructor takes the same request, name, form-map and body values that the
		// four-argument overload receives elsewhere, with an extra leading argument set to null.
		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request, "documents.importReceipts", null, requestBody));
	}	
	

	/**
	 * Bulk delete on the root path. The body is forwarded because the DELETE carries the delete
	 * payload in its body rather than in the URL.
	 */
	@DELETE
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response deleteDocuments(@Context HttpServletRequest request,
							@Context UriInfo uriInfo,
							String requestBody)
										 throws FoundationException {	
		// The name is the same one the root PUT builds, so the HTTP method on the request is what
		// separates delete from update downstream.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}

	/**
	 * The {docId} template is never bound to a Java parameter; the id reaches the service inside
	 * the relative path. For example, a relative path of "ABC" becomes the service name
	 * "documents/ABC". Literal paths such as search, help and WorkUnder take precedence over this
	 * template in JAX-RS matching because they have more literal characters.
	 */
	@GET
	@Path("{docId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get the information for a given document object.",
			schema = "documents",
			exposition = ApiMethodInfo.Visibility.Public)
	public static Response getDocument(@Context HttpServletRequest request,
	                                      @Context UriInfo uriInfo)
	throws FoundationException {
		// A GET has no body, so null fills both the form-map slot and the body slot.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, null);
	}


	/**
	 * Single-document update. It differs from the bulk root PUT only in that the relative path
	 * carries the id, which gives a service name of the form "documents/ABC".
	 */
	@PUT
	@Path("{docId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Update the information for a given document object.",
			schema = "documents",
			schemaBody = "documents",
			exposition = ApiMethodInfo.Visibility.Public,
			parameters = {
					@ApiServiceParameter(name = "parentRelName",
							description = "The parent relationship to link the document; dependent on parentId"
									+ "(i.e. Reference Document, SpecificationDocument). It is required if managing \u00ef\u00bf\u00bdparents\u00ef\u00bf\u00bd objects with this request.",
							paramType = ApiServiceParameter.ParameterType.Query,
							dataType = ApiServiceParameter.ParameterDataType.String,
							required = false,
							deprecated = false)
			}
	)
	public static Response updateDocument(@Context HttpServletRequest request,
	                                  @Context UriInfo uriInfo,
	                                  String requestBody)
	throws FoundationException {	
	// parentRelName, when given, travels in the request's query string, not in the service name,
	// because the relative path excludes the query.
	return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}


	/**
	 * Single-document delete. The body is still forwarded even though the id is already in the
	 * path, so any body the client sends reaches the service.
	 */
	@DELETE
	@Path("{docId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Delete a given document object.",
			exposition = ApiMethodInfo.Visibility.Public)
	public static Response deleteDocument(@Context HttpServletRequest request,
	                                            @Context UriInfo uriInfo,
	                                            String requestBody)
	throws FoundationException {	
		// For a relative path of "ABC" the service name becomes "documents/ABC", the same one that
		// getDocument and updateDocument use, so only the HTTP method tells them apart.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}


	/**
	 * Reads the file metadata of one document. A relative path of "ABC/files" becomes the service
	 * name "documents/ABC/files".
	 */
	@GET
	@Path("{docId}/files")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Retrieve the files meta-data for a given document.",
			schema = "files",
			exposition = ApiMethodInfo.Visibility.Public)
	public static Response getDocumentFiles(@Context HttpServletRequest request,
	                                          @Context UriInfo uriInfo)
	throws FoundationException {
		// Null body, because this handler declares no body parameter.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, null);
	}


	/**
	 * Updates the file entries of one document. It shares the "documents/ABC/files" name with the
	 * GET and POST on the same path, so only the method distinguishes them.
	 */
	@PUT
	@Path("{docId}/files")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Update the document object files.",
			schema = "files",
			schemaBody = "files",
			exposition = ApiMethodInfo.Visibility.Public
	)
	public static Response updateDocumentFiles(@Context HttpServletRequest request,
	                                          @Context UriInfo uriInfo,
	                                          String requestBody)
	throws FoundationException {	
		// The files payload passes through as an unparsed string.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}


	/**
	 * Creates file entries on an existing document. For a document that does not exist yet, the
	 * separate files/CheckinTicket endpoint is the one meant for getting an upload ticket first.
	 */
	@POST
	@Path("{docId}/files")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Create new document object files.",
			schema = "files",
			schemaBody = "files",
			exposition = ApiMethodInfo.Visibility.Public
	)
	public static Response createDocumentFiles(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {	
		// The name built here is the same as in updateDocumentFiles, so changing the path template
		// of one without the other splits services that now share a name.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}


	/**
	 * Updates one file. Literal segments such as CheckinTicket, DownloadTicket and CheckoutTicket
	 * under {docId}/files win over this {fileId} template in JAX-RS matching, so a fileId equal to
	 * one of those words is never routed here for PUT.
	 */
	@PUT
	@Path("{docId}/files/{fileId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Update a given document object file.",
			schema = "files",
			schemaBody = "files",
			exposition = ApiMethodInfo.Visibility.Public
	)
	public static Response updateDocumentFile(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {

		// For example, "ABC/files/F1" becomes "documents/ABC/files/F1".
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}

	/**
	 * Reads one file's information. The handler declares a requestBody parameter but does not use
	 * it.
	 */
	@GET
	@Path("{docId}/files/{fileId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "get information of a given document object file.",
			schema = "files",
			schemaBody = "files",
			exposition = ApiMethodInfo.Visibility.Public
	)
	public static Response getDocumentFile(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {

		// Null is passed for the body even though a requestBody parameter is declared, so anything
		// sent in a GET body is dropped here.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, null);
	}

	/**
	 * Deletes one file. The body is forwarded, so the service receives whatever payload
	 * accompanies the DELETE.
	 */
	@DELETE
	@Path("{docId}/files/{fileId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Delete a given document object file.",
			exposition = ApiMethodInfo.Visibility.Public)
	public static Response deleteDocumentFile(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {	
		// The service name is the same as in updateDocumentFile and getDocumentFile for that file,
		// and the method decides the action downstream.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}


	/**
	 * Lists the versions of one file, for example with the service name
	 * "documents/ABC/files/F1/versions".
	 */
	@GET
	@Path("{docId}/files/{fileId}/versions")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get the file versions.",
			schema = "versions",
			exposition = ApiMethodInfo.Visibility.Public)
	public static Response getDocumentFileVersions(@Context HttpServletRequest request,
	                                                       @Context UriInfo uriInfo)
	throws FoundationException {
		// No body parameter exists here, so null is passed in its place.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, null);
	}

	/**
	 * Deletes one version. The version id travels only in the path, so "ABC/files/F1/versions/V2"
	 * becomes "documents/ABC/files/F1/versions/V2".
	 */
	@DELETE
	@Path("{docId}/files/{fileId}/versions/{versionId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Delete the given file versions.",
			exposition = ApiMethodInfo.Visibility.Public)
	public static Response deleteDocumentFileVersion(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {	
		// The body is forwarded as is, as with the other delete handlers.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}


	/**
	 * Lists the documents linked to a parent. The literal "parentId" segment keeps this from being
	 * read as a {docId}/files-style path. Although the annotation marks parentRelName as required,
	 * nothing here checks it; both it and parentDirection stay in the query string of the
	 * forwarded request.
	 */
	@GET
	@Path("parentId/{parentId}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get the documents related to a given parent object.",
			schema = "documents",
			exposition = ApiMethodInfo.Visibility.Public,
			parameters = {
					@ApiServiceParameter(name = "parentRelName",
							description = "The name of the relationship "
									+ " (e.g. Reference Document, PLMDocConnection).",
							paramType = ApiServiceParameter.ParameterType.Query,
							dataType = ApiServiceParameter.ParameterDataType.String,
							required = true,
							deprecated = false),
					@ApiServiceParameter(name = "parentDirection",
									description = "The direction of the relationship (from|to, default is from)",
									paramType = ApiServiceParameter.ParameterType.Query,
									dataType = ApiServiceParameter.ParameterDataType.String,
									required = false,
									deprecated = false)
				}
			)
	public static Response getRelatedDocuments(@Context HttpServletRequest request,
												@Context UriInfo uriInfo)
                                        		throws FoundationException {
       // For example, "parentId/P1" becomes "documents/parentId/P1"; the query string is not part
       // of the relative path, so it never appears in the name.
       return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, null);
	}       

	/**
	 * Checkin ticket for files not yet tied to a document. The literal path "files/CheckinTicket"
	 * has no template segment. The store, policy, fileCount and ticketCount query values are
	 * strings on the forwarded request, so any conversion of the counts happens downstream.
	 */
	@PUT
	@Path("files/CheckinTicket")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get a checkin ticket to upload files to FCS; required for checking in a file to a new document that is not created yet.",
			schema = "CheckinTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS",
			parameters = {	@ApiServiceParameter(name = "store",
   			                             description = "name of destination file store",
   										 paramType = ApiServiceParameter.ParameterType.Query,
   			                             dataType = ApiServiceParameter.ParameterDataType.String,
   			                             required = false,
   			                             deprecated = false),
   							@ApiServiceParameter(name = "policy",
		                                      description = "name of document policy",
		                                      paramType = ApiServiceParameter.ParameterType.Query,
		                                      dataType = ApiServiceParameter.ParameterDataType.String,
		                                      required = false,
		                                      deprecated = false),
		                    @ApiServiceParameter(name = "fileCount",
		                                      description = "number of files being checked in",
		                                      paramType = ApiServiceParameter.ParameterType.Query,
		                                      dataType = ApiServiceParameter.ParameterDataType.String,
		                                      required = false,
		                                      deprecated = false),
		                    @ApiServiceParameter(name = "ticketCount",
			                                      description = "number of tickets to generate",
			                                      paramType = ApiServiceParameter.ParameterType.Query,
			                                      dataType = ApiServiceParameter.ParameterDataType.String,
			                                      required = false,
			                                      deprecated = false)
   						})
	public static Response getCheckinTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // The service name becomes "documents/files/CheckinTicket", and the body is forwarded with
        // it.
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}
	
	/**
	 * Bulk checkin tickets over a POST. Like importReceipts, it builds an explicit ServiceRequest
	 * rather than calling the four-argument overload.
	 */
	@POST
	@Path("CheckinTickets")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getBulkCheckinTickets(@Context HttpServletRequest request,
													@Context UriInfo uriInfo,
													String requestBody)
													throws FoundationException {
		// The relative path is read once into a local and then appended to the prefix, so
		// "CheckinTickets" gives the name "documents/CheckinTickets".
		String uriServicePath2 = uriInfo.getPath();
		// A null leading constructor argument and a null form map are passed; only the request,
		// the name and the body carry data.
		return ServiceResource.processServiceRequest(new ServiceResource.ServiceRequest(null, request, E6W_Service+uriServicePath2, null, requestBody));              
	}


	/**
	 * Checkin ticket for adding or changing files on an existing document. The literal
	 * CheckinTicket outranks the {fileId} template, so PUT ABC/files/CheckinTicket lands here and
	 * not in updateDocumentFile.
	 */
	@PUT
	@Path("{docId}/files/CheckinTicket")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get an checkin ticket to upload files to FCS in order to add or modify a file for a given document.",
			schema = "CheckinTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS",
			parameters = {	@ApiServiceParameter(name = "store",
    			                             description = "name of destination file store",
    										 paramType = ApiServiceParameter.ParameterType.Query,
    			                             dataType = ApiServiceParameter.ParameterDataType.String,
    			                             required = false,
    			                             deprecated = false),
   								@ApiServiceParameter(name = "policy",
		                                      description = "name of document policy",
		                                      paramType = ApiServiceParameter.ParameterType.Query,
		                                      dataType = ApiServiceParameter.ParameterDataType.String,
		                                      required = false,
		                                      deprecated = false)
				
				})
	public static Response getDocumentCheckinTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // The result is the name "documents/ABC/files/CheckinTicket"; store and policy stay in the
        // query string.
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}


	/**
	 * Download ticket for several documents. The root literal "DownloadTicket" outranks the PUT
	 * {docId} template, so a document whose id equals that word cannot be updated through
	 * updateDocument.
	 */
	@PUT
	@Path("DownloadTicket")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get the FCS download ticket for the given documents.",
			schema = "DownloadTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS",
			parameters = {	@ApiServiceParameter(name = "zipFiles",
                                      description = "should be true to zip the files",
                                      paramType = ApiServiceParameter.ParameterType.Query,
                                      dataType = ApiServiceParameter.ParameterDataType.String,
                                      required = false,
                                      deprecated = false),
							@ApiServiceParameter(name = "zipName",
		                                      description = "name of the zip file",
		                                      paramType = ApiServiceParameter.ParameterType.Query,
		                                      dataType = ApiServiceParameter.ParameterDataType.String,
		                                      required = false,
		                                      deprecated = false),
							@ApiServiceParameter(name = "fileStream",
               	               		      description = "true or false option to return a url. This is an FCS option to allow to stream as long as the request is for one file. Default is false.",
               	               		      paramType = ApiServiceParameter.ParameterType.Query,
               	               		      dataType = ApiServiceParameter.ParameterDataType.String,
               	               		      required = false,
               	               		      deprecated = false)
						})
	public static Response getDocumentsDownloadTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // zipFiles, zipName and fileStream are not read here; they reach the service as query
        // parameters on the forwarded request, and the document list comes in the body.
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}


	/**
	 * Download ticket covering every file of one document, with the same zip and stream query
	 * options as the bulk form.
	 */
	@PUT
	@Path("{docId}/files/DownloadTicket")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get the download ticket to download all the files associated to a document.",
			schema = "DownloadTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS",
			parameters = {	@ApiServiceParameter(name = "zipFiles",
                                        description = "should be true to zip the files",
                                        paramType = ApiServiceParameter.ParameterType.Query,
                                        dataType = ApiServiceParameter.ParameterDataType.String,
                                        required = false,
                                        deprecated = false),
   							@ApiServiceParameter(name = "zipName",
                                        description = "name of the zip file",
                                        paramType = ApiServiceParameter.ParameterType.Query,
                                        dataType = ApiServiceParameter.ParameterDataType.String,
                                        required = false,
                                        deprecated = false),
                  			@ApiServiceParameter(name = "fileStream",
                           	               		      description = "true or false option to return a url. This is an FCS option to allow to stream as long as the request is for one file. Default is false.",
                           	               		      paramType = ApiServiceParameter.ParameterType.Query,
                           	               		      dataType = ApiServiceParameter.ParameterDataType.String,
                           	               		      required = false,
                           	               		      deprecated = false)
				})
	public static Response getDocumentFilesDownloadTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // For example, "ABC/files/DownloadTicket" becomes "documents/ABC/files/DownloadTicket".
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}

	/**
	 * Download ticket for one file. Its three-segment-plus-literal path does not collide with
	 * {docId}/files/{fileId}, which has one segment fewer.
	 */
	@PUT
	@Path("{docId}/files/{fileId}/DownloadTicket")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get the download ticket to download a specific file associated to a document.",
			schema = "DownloadTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS")
	public static Response getDocumentFileDownloadTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // The body is forwarded even though the file is already named in the path.
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}

	/**
	 * Download ticket for one version of one file, the deepest path in the resource tree.
	 */
	@PUT
	@Path("{docId}/files/{fileId}/versions/{versionId}/DownloadTicket")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Get the download ticket to download a specific file version associated to a document/file.",
			schema = "DownloadTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS")
	public static Response getFileVersionDownloadTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // For example, "ABC/files/F1/versions/V2/DownloadTicket" becomes a service name with the
        // same path behind "documents/".
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}
       
	

	/**
	 * Bulk lock-and-checkout ticket. The root literal "CheckoutTicket" outranks the PUT {docId}
	 * template in the same way as DownloadTicket.
	 */
	@PUT
	@Path("CheckoutTicket")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Lock and get the checkout tickets for the given documents",
			schema = "CheckoutTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS",
			parameters = {	@ApiServiceParameter(name = "zipFiles",
                                                description = "should be true to zip the files",
                                                paramType = ApiServiceParameter.ParameterType.Query,
                                                dataType = ApiServiceParameter.ParameterDataType.String,
                                                required = false,
                                                deprecated = false),
									@ApiServiceParameter(name = "zipName",
	                                                description = "name of the zip file",
	                                                paramType = ApiServiceParameter.ParameterType.Query,
	                                                dataType = ApiServiceParameter.ParameterDataType.String,
	                                                required = false,
	                                                deprecated = false),
                  							@ApiServiceParameter(name = "fileStream",
						                               	  description = "true or false option to return a url. This is an FCS option to allow to stream as long as the request is for one file. Default is false.",
						                               	  paramType = ApiServiceParameter.ParameterType.Query,
						                               	  dataType = ApiServiceParameter.ParameterDataType.String,
						                               	  required = false,
						                               	  deprecated = false)
											
					})
	public static Response getDocumentsCheckoutTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // The lock and ticket creation both happen behind the service name
        // "documents/CheckoutTicket"; this handler adds nothing to the request.
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}

	/**
	 * Checkout ticket for all files of one document. Its literal segment wins over {fileId} for
	 * PUT, so this handler is chosen instead of updateDocumentFile.
	 */
	@PUT
	@Path("{docId}/files/CheckoutTicket")
	@Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
			summary = "Lock and get the checkout ticket for a document; a zip is returned when multiple files exist.",
			schema = "CheckoutTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS",
			parameters = {	@ApiServiceParameter(name = "zipFiles",
        		                                 description = "should be true to zip the files",
        		                                 paramType = ApiServiceParameter.ParameterType.Query,
        		                                 dataType = ApiServiceParameter.ParameterDataType.String,
        		                                 required = false,
        		                                 deprecated = false),
									@ApiServiceParameter(name = "zipName",
								                        description = "name of the zip file",
								                        paramType = ApiServiceParameter.ParameterType.Query,
								                        dataType = ApiServiceParameter.ParameterDataType.String,
								                        required = false,
								                        deprecated = false),
	               					@ApiServiceParameter(name = "fileStream",
								               	  description = "true or false option to return a url. This is an FCS option to allow to stream as long as the request is for one file. Default is false.",
								               	  paramType = ApiServiceParameter.ParameterType.Query,
								               	  dataType = ApiServiceParameter.ParameterDataType.String,
								               	  required = false,
								               	  deprecated = false)

        					})
	public static Response getDocumentCheckoutTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // The zip and stream options stay in the query string of the forwarded request.
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}

	/**
	 * Checkout ticket for a single file within a document.
	 */
	@PUT
	@Path("{docId}/files/{fileId}/CheckoutTicket")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Lock and get the checkout ticket for a given file within a document.",
			schema = "CheckoutTicket",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS")
	public static Response getDocumentFileCheckoutTicket(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {
        // For example, "ABC/files/F1/CheckoutTicket" becomes
        // "documents/ABC/files/F1/CheckoutTicket".
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}       
       
	/**
	 * Reserves a document. The body is forwarded, so any reservation comment or data sent by the
	 * client reaches the service.
	 */
	@PUT
	@Path("{docId}/reserve")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Reserve the given document.",
			schema = "documents",
			exposition = ApiMethodInfo.Visibility.Public)
	public static Response reserveDocument(@Context HttpServletRequest request,
	                                       @Context UriInfo uriInfo,
	                                       String requestBody)
	throws FoundationException {	
		// For example, "ABC/reserve" becomes the name "documents/ABC/reserve".
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}


	/**
	 * Counterpart of reserveDocument, routed by the "unreserve" segment.
	 */
	@PUT
	@Path("{docId}/unreserve")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
			summary = "Unreserve the given document.",
			schema = "documents",
			exposition = ApiMethodInfo.Visibility.Public)
	public static Response unreserveDocument(@Context HttpServletRequest request,
										                                                    @Context UriInfo uriInfo,
	                                       String requestBody)
	throws FoundationException {	
		// The service name differs from reserveDocument's only in its last segment.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	} 


    /**
     * The literal "help" outranks the GET {docId} template, so a document id of "help" cannot be
     * fetched through getDocument.
     */
    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context HttpServletRequest request,
                                         			@Context UriInfo uriInfo)
                                            		throws FoundationException {
        // Instead of forwarding to a named service, this passes the class object and the mount
        // prefix to the help helper, so the annotated handlers of this class are what it has to
        // work with.
        return ServiceResource.processServiceHelpRequest(request, DocumentsModeler.class, E6W_Service);
	}

    
 	/**
 	 * Full-text search. The literal "search" outranks {docId} for GET. searchStr, $top and $skip
 	 * are not validated here, so the length and count limits stated in the annotation are
 	 * enforced, if at all, behind the service name.
 	 */
 	@GET
    @Path("search")
    @Produces(MediaType.APPLICATION_JSON)
	@ApiMethodInfo(
	               summary = "Search Documents for the provided input string.",
	               description = "The search request must provide a string as input, and the service returns all the documents containing this string. "
	                             + "The lookup for the string is performed on both the document meta-data as well as on the contents of the files checked in to the documents (anything that is indexed). "
	                             + "You can use macros as $top and $skip to have pagination effect."
	                             + "The documents retrieved will search all index fields including file data provided to the searchStr=parameter. Maximum 50 documents are only allowed in a service call."
	                             + "Multiple criteria can be specified by adding + in searchStr. "
	                             + "<pre>GET resources/v1/modeler/documents/search?searchStr=TitleOfDocument+(current:Frozen)&$top=30&$skip=10</pre>",
	               schema = "documents",
	               exposition = ApiMethodInfo.Visibility.Public,
	               parameters = {
	                                    @ApiServiceParameter(name = "searchStr",
	                                                         description = "Input Search Criteria; 2 or more characters required",
	                                                         paramType = ApiServiceParameter.ParameterType.Query,
	                                                         dataType = ApiServiceParameter.ParameterDataType.String,
	                                                         required = true,
	                                                         deprecated = false),
	                                    @ApiServiceParameter(name = "$top",
	                                                         description = "Represents the total number of items returned from the search, accepts a maximum value of 1000. The default value is 50",
	                                                         paramType = ApiServiceParameter.ParameterType.Query,
	                                                         dataType = ApiServiceParameter.ParameterDataType.String,
	                                                         required = false,
	                                                         deprecated = false),
	                                    @ApiServiceParameter(name = "$skip",
	                                                         description = "Represents the number of items to skip (to be used along with $top query parameter)",
	                                                         paramType = ApiServiceParameter.ParameterType.Query,
	                                                         dataType = ApiServiceParameter.ParameterDataType.String,
	                                                         required = false,
	                                                         deprecated = false)
	               }
	    )
    	public static Response searchDocuments(@Context HttpServletRequest request,
                                         			@Context UriInfo uriInfo,
                                         			String requestBody)
                                            		throws FoundationException {
        // The declared requestBody is not forwarded; only the query string on the request carries
        // the criteria. For example, ?searchStr=Spec&$top=30 reaches the service as query
        // parameters under the name "documents/search".
        return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, null);
	}
	
	/**
	 * The service name is the fixed "DOCM.typeDerivatives", so the URL path does not select the
	 * service.
	 */
	@POST
	@Path("typeDerivatives")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getTypeDerivatives(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {	
		// The body is forwarded raw, together with the fixed name.
		return ServiceResource.processServiceRequest(request, "DOCM.typeDerivatives", null, requestBody);              
	}
	
	/**
	 * Unlocks a whole document. It uses POST, while reserve and unreserve use PUT, so a client
	 * must pick the method that matches each action.
	 */
	@POST
	@Path("{docId}/unlock")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response unlockDocument(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {	
		// For example, "ABC/unlock" becomes "documents/ABC/unlock".
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}

	/**
	 * Marks a file version as the latest, addressed by document and file id in the path.
	 */
	@PUT
	@Path("{docId}/files/{fileId}/makeLatestVersion")
	@Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
			summary = "for latest version.",
			schema = "makeLatestVersion",
			exposition = ApiMethodInfo.Visibility.Public,
			tags = "FCS")
	public static Response makeLatestVersion(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {	
		// The body is forwarded, so any version selection it holds reaches the service unparsed.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}
	
	/**
	 * Stream information that is handed back through a request attribute instead of the service's
	 * returned Response. The steps run in order: set the body attribute, call the service, read
	 * the "Response" attribute, then build a non-cacheable 200 reply.
	 */
	@POST
	@Path("getStreamInfo")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getStreamInfo(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {	
		// The relative path is captured once and appended to the prefix below, for example
		// "getStreamInfo" gives "documents/getStreamInfo".
		String uriServicePath2 = uriInfo.getPath();
		
		// The body is stored as the "requestBody" attribute before the call, so it is on the
		// request by the time the service runs; it is also passed directly as an argument.
		request.setAttribute("requestBody",requestBody);
		// The six-argument overload is used, and the Response it returns is discarded; the result
		// this method sends back is whatever the service stored in the "Response" attribute.
		ServiceResource.processServiceRequest(request, E6W_Service+uriServicePath2, null, requestBody, true, true);
		// If the attribute is absent the entity is null; if it holds something other than a
		// JsonObject, the cast throws ClassCastException.
		JsonObject responseObj = (JsonObject)request.getAttribute("Response");

		// The reply must not be reused: no-cache, no-store, a max age of 0 and must-revalidate
		// together tell clients and proxies to neither keep nor serve a stored copy.
		CacheControl cc = new CacheControl();
		cc.setNoCache(true);
		cc.setNoStore(true);
		cc.setMaxAge(0);
		cc.setMustRevalidate(true);

		// The status is fixed at 200 whatever the attribute holds, and the Content-Type header is
		// set explicitly alongside the caching policy.
		return Response.status(200).entity(responseObj).header("Content-Type","application/json").cacheControl(cc).build();
	}
	
	/**
	 * Same attribute-based flow as getStreamInfo, but the result is read as a JsonArray, not a
	 * JsonObject.
	 */
	@POST
	@Path("notifyMissingDO")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response notifyMissingDO(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
	                                               String requestBody)
	throws FoundationException {	
		
		// For example, "notifyMissingDO" gives the service name "documents/notifyMissingDO".
		String uriServicePath2 = uriInfo.getPath();
		
		// This is the only way the body reaches the service, because the call below passes null in
		// the body slot.
		request.setAttribute("requestBody",requestBody);
		// The returned Response is dropped; the result comes back through the "Response"
		// attribute.
		ServiceResource.processServiceRequest(request, E6W_Service+uriServicePath2, null, null, true, true);
		// A JsonObject, or any other non-array value, in the attribute makes this cast throw
		// ClassCastException; an absent attribute yields a null entity.
		JsonArray responseObj = (JsonArray)request.getAttribute("Response");
		

		// The same four cache directives as getStreamInfo, so this array result is never stored by
		// clients or proxies.
		CacheControl cc = new CacheControl();
		cc.setNoCache(true);
		cc.setNoStore(true);
		cc.setMaxAge(0);
		cc.setMustRevalidate(true);

		// The status is always 200; any failure has to surface as an exception from the service
		// call above.
		return Response.status(200).entity(responseObj).header("Content-Type","application/json").cacheControl(cc).build();
	}
	
	/**
	 * Thumbnail generation uses the fixed service name "generateFileThumbnail", and the body
	 * reaches the service only through the request attribute.
	 */
	@POST
	@Path("generateFileThumbnail")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response generateFileThumbnail(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
												   String requestBody)
	throws FoundationException {	
		
		String uriServicePath2 = uriInfo.getPath();
		
		// The body must be set as an attribute here, because the call passes null in its body
		// slot.
		request.setAttribute("requestBody",requestBody);
		// Unlike the other attribute-based handlers, this one returns the service's Response
		// directly instead of reading the "Response" attribute.
		return ServiceResource.processServiceRequest(request, "generateFileThumbnail", null, null, true, true);
	}

	/**
	 * A GET that uses the fixed service name "getMasterObjectInfo". The {fileId} from the path is
	 * not in that name, so the service can only see it on the request URI.
	 */
	@GET
	@Path("getMasterObjectInfo/{fileId}")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getMasterObjectInfo(@Context HttpServletRequest request,
	                                               @Context UriInfo uriInfo,
												   String requestBody)
	throws FoundationException {	
		
		String uriServicePath2 = uriInfo.getPath();
		
		// The declared body is attached as an attribute even though this is a GET, matching the
		// other attribute-based handlers.
		request.setAttribute("requestBody",requestBody);
		// The Response returned by the six-argument call is ignored; the result is read from the
		// attribute on the next line.
		ServiceResource.processServiceRequest(request, "getMasterObjectInfo", null, null, true, true);
		
		// The attribute is read as a JsonObject; a missing attribute gives a null entity and any
		// other type throws ClassCastException.
		JsonObject responseObj = (JsonObject)request.getAttribute("Response");
		// The same no-cache, no-store, zero max age and must-revalidate policy as the other
		// attribute-based handlers.
		CacheControl cc = new CacheControl();
		cc.setNoCache(true);
		cc.setNoStore(true);
		cc.setMaxAge(0);
		cc.setMustRevalidate(true);

		// The status is 200 with an explicit JSON Content-Type.
		return Response.status(200).entity(responseObj).header("Content-Type","application/json").cacheControl(cc).build();
	}

	/**
	 * Locks a whole document with POST and is the counterpart of unlockDocument; both build their
	 * names from the same {docId} prefix.
	 */
	@POST
	@Path("{docId}/lock")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response lockDocument(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {	
		// For example, "ABC/lock" becomes "documents/ABC/lock".
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}

	/**
	 * Unlocks one file within a document; the file id is in the path, so the lock is per file
	 * rather than per document.
	 */
	@POST
	@Path("{docId}/files/{fileId}/unlock")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response unlockFile(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {	
		// For example, "ABC/files/F1/unlock" becomes "documents/ABC/files/F1/unlock".
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}   

	/**
	 * Locks one file, the per-file counterpart of lockDocument.
	 */
	@POST
	@Path("{docId}/files/{fileId}/lock")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response lockFile(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {	
		// The body is forwarded untouched along with the path-derived name.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);
	}

	/**
	 * The literal "WorkUnder" outranks the GET {docId} template. The declared requestBody is not
	 * forwarded.
	 */
	@GET
	@Path("WorkUnder")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getWorkUnderExpressionValue(@Context HttpServletRequest request,
											@Context UriInfo uriInfo,
											String requestBody)
											throws FoundationException {
				System.out.println("Inside getWorkUnderExpressionValue");
				// Null fills the body slot, so only the path-derived name "documents/WorkUnder"
				// and the request itself reach the service.
				return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, null);                

	}
	
	/**
	 * Forwards changes to external URL references under the path-derived name
	 * "documents/manageExternalURL".
	 */
	@POST
	@Path("manageExternalURL")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response manageExternalURL(@Context HttpServletRequest request,
	                                                @Context UriInfo uriInfo,
	                                                String requestBody)
	throws FoundationException {	
		// The body is the only payload; this handler reads no query values itself.
		return ServiceResource.processServiceRequest(request, E6W_Service+uriInfo.getPath(), null, requestBody);              
	}

}
