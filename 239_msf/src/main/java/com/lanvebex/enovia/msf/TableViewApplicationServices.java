package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * This class implements the E6WV2 TableViews Application Services.
 */
@ApplicationPath("/resources/v1/application/msf/tableviews")
public class TableViewApplicationServices extends ModelerBase {
	final static String	E6W_Service_Name = "msf.tableviews";
	private static final String	E6W_Service_Path = E6W_Service_Name + '/';
	
	public Class<?>[] getServices() {
		Class<?>[] svcs = new Class<?>[1];
		// Only this class is exposed as a service resource by this application.
		svcs[0] = TableViewApplicationServices.class;
		return svcs;
	}
	
	/**
	 * Registers TableViews Application Service GET method
	 * 
	 * This service returns details for the table views service
	 * 
	 * @return Returns Response
	 */
	@GET
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getTableViews(@Context HttpServletRequest request, @Context UriInfo getrequest) throws FoundationException {
		
		// Every endpoint puts the service name in front of the relative request path and hands the
		// rest of the work to ServiceResource. For example, a request for "T1" becomes
		// "msf.tableviews/T1".
		String requestPath=getrequest.getPath();			
		requestPath="msf.tableviews/"+requestPath;
		Response res = ServiceResource.processServiceRequest(request, requestPath, null, null);

		return res;
	}

	/**
	 * Registers TableViews Application Service GET method
	 * 
	 * This service returns details for the table views service
	 * 
	 * @return Returns Response
	 */
	@GET
	@Path("{tableId}")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getTableView(@Context HttpServletRequest request, @Context UriInfo getrequest) throws FoundationException {
			
		// The tableId path parameter is not read directly. The path prefix carries the table to
		// the service layer.
		String requestPath=getrequest.getPath();			
		requestPath="msf.tableviews/"+requestPath;
		Response res = ServiceResource.processServiceRequest(request, requestPath, null, null);

		return res;
	}

	/**
	 * Registers TableViews Application Service PUT method
	 * 
	 * This service updates the columns of a table view
	 * 
	 * @return Returns Response
	 */
	@PUT
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response modifyTableViewColumns(@Context HttpServletRequest request, @Context UriInfo getrequest, String input) throws FoundationException {
		// PUT, POST and DELETE all send the raw body unchanged. The action for each column comes
		// from the payload, not from the HTTP method.
		String requestPath=getrequest.getPath();			
		requestPath="msf.tableviews/"+requestPath;
		return ServiceResource.processServiceRequest(request, requestPath, null, input);
	}

	/**
	 * Registers TableViews Application Service POST method
	 * 
	 * This service creates a new columns for a table view
	 * 
	 * @return Returns Response
	 */
	@POST
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response createTableViewColumns(@Context HttpServletRequest request, @Context UriInfo getrequest, String input) throws FoundationException {
		
		String requestPath=getrequest.getPath();			
		requestPath="msf.tableviews/"+requestPath;
		Response res = ServiceResource.processServiceRequest(request, requestPath, null, input);

		return res;
	}

	/**
	 * Registers TableViews Application Service DELETE method
	 * 
	 * This service deletes columns of a table view
	 * 
	 * @return Returns Response
	 */
	@DELETE	
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response deleteTableViewColumns(@Context HttpServletRequest request, @Context UriInfo getrequest, String input) throws FoundationException {
		String requestPath=getrequest.getPath();			
		requestPath="msf.tableviews/"+requestPath;
		Response res = ServiceResource.processServiceRequest(request, requestPath, null, input);

		return res;
	}
}
