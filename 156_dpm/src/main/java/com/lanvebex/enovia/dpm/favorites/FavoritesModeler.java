package com.lanvebex.enovia.dpm.favorites;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * Favorites Rest Services.
 */
@ApiClassInfo (title = "Favorites Rest Services", schema = "Favorites" ,version="1.0.0" , description = "Rest Services for managing the Favorites modeler.", tag = "Favorites")
@ApplicationPath("/resources/v1/modeler/favorites")
public class FavoritesModeler extends ModelerBase{

	/** Service to access in MxServlet. */
	 public static final String FAVORITES_SERVICE = "dpm.favorites/"; 

	/* (non-Javadoc)
	 * @see com.lanvebex.platform.restServices.ModelerBase#getServices()
	 */
	 @Override
	 public Class<?>[] getServices() {
		 // Only this class is registered, so every REST endpoint of the favorites modeler must be
		 // declared here as a static method.
		 final Class<?>[] classes = new Class<?>[1];
		 classes[0] = FavoritesModeler.class;
		 return classes;
	 }

	 /**
      * REST method for retrieving Favorites in the context of Program Central Tasks. Deliverables or Reference Documents can be accessed using this method.
      *
      * @param request - {@link HttpServletRequest} representing the request client information
      * @param uriinfo - {@link UriInfo} for the current request
      * @return the service response
      * @throws FoundationException
      */
	 @GET
     @Path("")
     @Produces(MediaType.APPLICATION_JSON)
     @ApiMethodInfo(summary = "Get all favorites.", 
             schema = "favorites", exposition = Visibility.Public)

	 public static Response getFavorites(@Context HttpServletRequest request, @Context UriInfo uriinfo) throws FoundationException{
    	 // The request path is appended to the service prefix, so the backend operation is chosen
    	 // by the path and not by this method; renaming the path or the prefix changes which
    	 // service runs. No body is passed on a read.
    	 return ServiceResource.processServiceRequest(request, FAVORITES_SERVICE + uriinfo.getPath(), null, null, true);
	 }
	 
	 /**
	  * REST method for getting the Favorites details like Name, Description, Link URL etc.
      *
      * @param request - {@link HttpServletRequest} representing the request client information
      * @param uriinfo - {@link UriInfo} for the current request
      * @return the service response
      * @throws FoundationException
      */
	 @GET
     @Path("{favoritesId}")
     @Produces(MediaType.APPLICATION_JSON)
     @ApiMethodInfo(summary = "Get favorites item details.", 
             schema = "favorites", exposition = Visibility.Public)

	 public static Response getFavoritesInfo(@Context HttpServletRequest request, @Context UriInfo uriinfo) throws FoundationException{
		 // The favorites id stays inside the request path, so it reaches the backend as part of
		 // the service path rather than as a separate argument.
		 return ServiceResource.processServiceRequest(request, FAVORITES_SERVICE + uriinfo.getPath(), null, null, true);
	 }
	 
	 /**
	  * REST method for creating a new Favorites in the context of a Program Central Tasks.
      *
      * @param request - {@link HttpServletRequest} representing the request client information
      * @param uriInfo - {@link UriInfo} for the current request
      * @param data - Datacollection data, used by Web Page.
      * @return the service response
      * @throws FoundationException
      */
	 @POST
     @Path("")
     @Produces(MediaType.APPLICATION_JSON)
     @Consumes(MediaType.APPLICATION_JSON)
     @ApiMethodInfo(summary = "Create favorites." ,  
             schema = "favorites", schemaBody= "favorites", exposition = Visibility.Public)

	 public static Response createFavorites(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data) throws FoundationException{
		 // The raw JSON body is passed through untouched; parsing and validation of the new item
		 // happen in the backend service, not here.
		 return ServiceResource.processServiceRequest(request, FAVORITES_SERVICE + uriInfo.getPath(), null, data, true);
	 }
	 
	 /**
	  * REST method for updating the Favorites item like Name, Description etc.
      *
      * @param request - {@link HttpServletRequest} representing the request client information
      * @param uriInfo - {@link UriInfo} for the current request
      * @param data - Datacollection data, used by Web Page.
      * @return the service response
      * @throws FoundationException
      */
	 @PUT
     @Path("{favoritesId}")
     @Produces(MediaType.APPLICATION_JSON)
     @ApiMethodInfo(summary = "Modify a favorites item.", 
             schema = "favorites", schemaBody= "favorites", exposition = Visibility.Public)

	 public static Response updateFavorites(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data) throws FoundationException{
		 // Same routing as create: the id travels in the path and the body carries the changed
		 // fields, so both must agree for the update to target the right object.
		 return ServiceResource.processServiceRequest(request,  FAVORITES_SERVICE + uriInfo.getPath(), null, data, true);
	 }
	 
	 /**
	  * REST method for deleting the Favorites item from the context of the Program Central Task.
      *
      * @param request - {@link HttpServletRequest} representing the request client information
      * @param uriInfo - {@link UriInfo} for the current request
      * @param data - Datacollection data, used by Web Page.
      * @return the service response
      * @throws FoundationException
      */
	 @DELETE
     @Path("{favoritesId}")
     @Produces(MediaType.APPLICATION_JSON)
     @ApiMethodInfo(summary = "Delete a favorites item.", 
             schema = "favorites", exposition = Visibility.Public)
	 public static Response deleteFavorites(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data) throws FoundationException{
		 // The body is forwarded even for DELETE, since the backend reads the parent and
		 // relationship details from it to decide between disconnecting and deleting.
		 return ServiceResource.processServiceRequest(request, FAVORITES_SERVICE + uriInfo.getPath(),  null, data, true);
	 }
	 
	 /**
	  * REST method for generating the Favorites help documentation representing the Apis from the Favorites service.
      *
      * @param request - {@link HttpServletRequest} representing the request client information
      * @param uriInfo - {@link UriInfo} for the current request
      * @return the help documentation response
      * @throws FoundationException
      */
     @GET
     @Path("help")
     @Produces(MediaType.APPLICATION_JSON)

     public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {

		 // Help is built from the annotations on this class, so a method without an ApiMethodInfo
		 // annotation, such as this one, does not appear as an operation in the generated
		 // documentation.
		 return ServiceResource.processServiceHelpRequest(request, FavoritesModeler.class, FAVORITES_SERVICE, true);
     }
	 
}
