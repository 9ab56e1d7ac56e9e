/*
 * Serves an OpenAPI 3.0 description of a service class as a JSON response.
 * processServiceHelpRequest authenticates the caller, stores the class in the request attribute
 * "class" and asks ServiceBase.getData for the "e6w.openapi.3.0" service. getInfo, getServers and
 * getPaths each take the request back from ServiceParameters, read that attribute and rebuild the
 * ApiDocument through ApiDocGenerator. They therefore depend on the attribute being set before
 * they run, and each one turns part of the document into Dataobject and Datacollection trees.
 */
package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.Servicedata;
import com.lanvebex.enovia.openapi.documentation.ApiDocGenerator;
import com.lanvebex.enovia.openapi.jaxb.ApiDocument;
import com.lanvebex.enovia.openapi.jaxb.ApiOperation;
import com.lanvebex.enovia.openapi.jaxb.ApiPath;
import com.lanvebex.enovia.openapi.jaxb.ApiPathItem;
import com.lanvebex.enovia.openapi.jaxb.ApiServer;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Response;

import java.util.List;

import matrix.db.Context;

public class ServiceOpenApi implements ServiceConstants
{
   /**
    * Builds the HTTP reply for a help request. The status starts at 200 and is replaced by the
    * service data's status code when that code is non-null.
    */
   public static Response processServiceHelpRequest( HttpServletRequest request, Class<?> serviceClass, String servicePath )
   {
      String responseString = null;
      int    responseCd = 200;

      try {

         Context context = ServiceResource.authenticateRequest( request );
         ServiceParameters serviceParameters = new ServiceParameters();
         serviceParameters.setServiceName( "e6w.openapi.3.0" );
         serviceParameters.setHttpRequest( request );
         // The getters below find the documented class only through this attribute, so it must be
         // set before getData runs.
         request.setAttribute( "class", serviceClass );

         Servicedata servicedata = ServiceBase.getData( context, serviceParameters );
         // Only the first entry of the returned data list is serialized into the response body.
         responseString = ServiceJson.generateJsonString( servicedata.getData().get(0) );
         if ( servicedata.getStatusCode() != null ) {
        	 responseCd = servicedata.getStatusCode().intValue();
         }
      } catch ( Exception ex ) {
         // Any exception, including a failed authentication, becomes a 500 whose body is the
         // message text, and the reply is still built below.
         responseCd = 500;
         responseString = "Open API Document Generation Failed:" + ex.getMessage();
         ex.printStackTrace();
      }

      // The same cache control and Content-Type header are applied on success and on failure.
      CacheControl cc = ServiceResource.generateCacheControl();
      return Response.status( responseCd )
                     .entity( responseString )
                     .header( "Content-Type", "application/json" )
                     .cacheControl( cc )
                     .build();
   }
   
   /**
    * Ignores both arguments and always returns one object holding the fixed version string
    * "3.0.0".
    */
   public static Datacollection getVersion( Context context, ServiceParameters serviceParameters )
   {
      Dataobject dataobject = new Dataobject().put( "openapi", "3.0.0" );
      return new Datacollection().setSingleCardinality( true ).add( dataobject );
  }

  /**
   * Returns a single-cardinality collection, which stays empty when the generated document has no
   * info section.
   */
  public static Datacollection getInfo( Context context, ServiceParameters serviceParameters )
  {
     HttpServletRequest request = serviceParameters.getHttpRequest();
     // The document is generated again on every call from the class and the server's real path;
     // nothing here keeps it between getters.
     ApiDocument apiDocument = ApiDocGenerator.generateClassDocumentation( (Class<?>)request.getAttribute( "class" ), ServiceParameters.getServerRealPath(request) );
     
     Datacollection datacollection = new Datacollection().setSingleCardinality( true );
     if ( apiDocument.getInfo() != null ) {
        Dataobject dataobject = new Dataobject();
        datacollection.add( dataobject );
        dataobject.put( "title",       apiDocument.getInfo().getTitle() );
        dataobject.put( "description", apiDocument.getInfo().getDescription() );
        dataobject.put( "version",     apiDocument.getInfo().getVersion() );
        dataobject.put( "x-ds-service",apiDocument.getInfo().getServices() );
     }
     return datacollection;
  }

  /**
   * Turns the first server into a templated URL. For a server named host, url becomes "{host}" and
   * variables.host.default holds the server's real URL. An empty server list yields an empty
   * collection.
   */
  public static Datacollection getServers( Context context, ServiceParameters serviceParameters )
  {
      HttpServletRequest request = serviceParameters.getHttpRequest();
      ApiDocument apiDocument = ApiDocGenerator.generateClassDocumentation( (Class<?>)request.getAttribute( "class" ), ServiceParameters.getServerRealPath(request) );
      
      Datacollection datacollection = new Datacollection();
      for ( ApiServer apiServer : apiDocument.getServers() ) {
         Dataobject dataobject = new Dataobject();
         datacollection.add( dataobject );
         String variableName = "{" + apiServer.getName() + "}";
         dataobject.put( "url", variableName );
         dataobject.put( "description", apiServer.getDescription() );
         
         Dataobject dataobjectVariables = new Dataobject();
         Dataobject dataobjectDefaults = new Dataobject();
         dataobjectVariables.addRelated( apiServer.getName(), dataobjectDefaults, true );
         dataobjectDefaults.put( "default", apiServer.getUrl() );
         dataobject.addRelated( "variables", dataobjectVariables, true );
         // Leaves the loop after the first server, so any later servers are not included.
         break;// only supports one variables.servername.default
      }
     return datacollection;
   }

  /**
   * Builds one object keyed by each path URL, where each value is an object keyed by lowercase
   * HTTP method name, and wraps it in a single-cardinality collection.
   */
  public static Datacollection getPaths( Context context, ServiceParameters serviceParameters )
  {
     HttpServletRequest request = serviceParameters.getHttpRequest();
     ApiDocument apiDocument = ApiDocGenerator.generateClassDocumentation( (Class<?>)request.getAttribute( "class" ), ServiceParameters.getServerRealPath(request) );
     List<ApiPath> paths = apiDocument.getPaths();
  
     Dataobject paramObject = new Dataobject();
     for ( ApiPath apiPath : paths ) {
        String url = apiPath.getUrl();
        ApiPathItem pathItem = apiPath.getPathItem();
        Dataobject methodObject = new Dataobject();
        
        // Each operation is offered in turn; getMethodInfo skips the null ones, so only the
        // methods a path defines end up in methodObject.
        getMethodInfo( pathItem.getGet(),    ServiceConstants.HttpMethodType.GET,    methodObject );
        getMethodInfo( pathItem.getPut(),    ServiceConstants.HttpMethodType.PUT,    methodObject );
        getMethodInfo( pathItem.getPost(),   ServiceConstants.HttpMethodType.POST,   methodObject );
        getMethodInfo( pathItem.getPatch(),  ServiceConstants.HttpMethodType.PATCH,  methodObject );
        getMethodInfo( pathItem.getDelete(), ServiceConstants.HttpMethodType.DELETE, methodObject );
        
        paramObject.addRelated( url, methodObject, true );
     }
     
     return new Datacollection().setSingleCardinality( true ).add( paramObject );
  }

  /**
   * Returns an empty collection, so no responses are produced here.
   */
  public static Datacollections getResponses( Context context, ServiceParameters serviceParameters )
  {
     Datacollections dataobjects = new Datacollections();
     return dataobjects;
  }

  /**
   * Returns an empty collection, so no components are produced here.
   */
  public static Datacollections getComponents( Context context, ServiceParameters serviceParameters )
  {
     Datacollections dataobjects = new Datacollections();
     return dataobjects;
  }

  /**
   * Copies summary, description, operationId and tags from a non-null operation into a new object.
   * It attaches that object to pathItem under the enum name in lowercase, so GET becomes "get". A
   * null operation adds nothing.
   */
  private static void getMethodInfo( ApiOperation pathObject, ServiceConstants.HttpMethodType type, Dataobject pathItem )
  {
      if ( pathObject != null ) {
        Dataobject dataobject = new Dataobject();
        dataobject.put( "summary",     pathObject.getSummary() );
        dataobject.put( "description", pathObject.getDescription() );
        dataobject.put( "operationId", pathObject.getOperationId() );
        dataobject.put( "tags",        pathObject.getTags() );
        pathItem.addRelated( type.name().toLowerCase(), dataobject, true );
     }
   }

}
