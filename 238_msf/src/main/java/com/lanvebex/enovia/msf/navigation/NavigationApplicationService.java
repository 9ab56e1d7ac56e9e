package com.lanvebex.enovia.msf.navigation;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * Every endpoint forwards to the "msf.navigate/" service with the request path appended;
 * NavigationService.getData splits that path to choose the operation.
 */
@ApplicationPath("/resources/v1/application/msf/navigate")
@Path("/")
/**
 * The central location for all navigation services within the application UI.
 * 
 */
public class NavigationApplicationService extends ModelerBase {
	
	// base application name of the navigation path.
	private static final String E6W_Service_Name = "msf.navigate/"; 

	@Override
	public Class<?>[] getServices() {
		// Only this class is registered as a resource of the application.
		return new Class[] { NavigationApplicationService.class };
	}
				
	
	/**
	 * Returns the top-level category entry point as configured in the cache services option contrl.
	 *
	 * @param request The user's HTTP request. May be null.
	 * @param uri The request URI information.
	 * @return Datajobjects holding the root set of navigable options.
	 * @see com.lanvebex.enovia.msf.navigation.Navigation#getRootCategories(matrix.db.Context, HttpServletRequest) 
	 */
   @GET
   @Path("list")
   @Produces({"application/json"})
   public static Response getRootCategories(@Context HttpServletRequest request, @Context UriInfo uri) throws FoundationException {
       // The "list" path reaches getData as a single part equal to "list", which returns the root
       // categories.
       return ServiceResource.processServiceRequest(request, E6W_Service_Name + uri.getPath(), null, null);
   }
   
	/**
	 * Returns the requested category data.
	 *
	 * @param request The user's HTTP request. May be null.
	 * @param uri The request URI information, holding the category to retrieve data for.
	 * @return Datajobjects holding the requested data.
	 * @see com.lanvebex.enovia.msf.navigation.Navigation#getRootCategoryData(matrix.db.Context, HttpServletRequest, String) 
	 */
   @GET
   @Path("{rootCategory}")
   @Produces({"application/json"})
   public static Response getRootCategoryData(@Context HttpServletRequest request, @Context UriInfo uri ) throws FoundationException {
       // A single path part other than "list" is taken as a root category name.
       return ServiceResource.processServiceRequest(request, E6W_Service_Name + uri.getPath(), null, null);
   }
	/**
	 * Returns the menu of categories/subtypes for an object.
	 *
	 * @param request The user's HTTP request. May be null.
	 * @param uri The request URI information, holding the item type and item id.
	 * @see com.lanvebex.enovia.msf.navigation.Navigation#getObjectCategories(matrix.db.Context, HttpServletRequest, String, String)
	 * @return Datajobjects holding the requested data.
	 */
   @GET
   @Path("{itemType}/{itemId}")
   @Produces({"application/json"})
   public static Response getObjectData( @Context HttpServletRequest request, @Context UriInfo uri ) throws FoundationException {
       // Two path parts are read as item type and item id; the type "MSF Category" lists the named
       // root category's data.
       return ServiceResource.processServiceRequest(request, E6W_Service_Name + uri.getPath(), null, null);
   }
   
   /**
    * Retruns the object category data.
    *
    * @param request The user's HTTP request. May be null.
    * @param uri The request URI information, holding the item type, item id and category name.
    * @return Datacollection containing the requested data.
    * @throws FoundationException
    */
  @GET
  @Path("{itemType}/{itemId}/{subcategory}")
  @Produces({"application/json"})
  public static Response getSubGategoryData( @Context HttpServletRequest request, @Context UriInfo uri
		  ) throws FoundationException {
      // Three path parts add the category whose data is returned for the item.
      return ServiceResource.processServiceRequest(request, E6W_Service_Name + uri.getPath(), null, null);
  }
}
