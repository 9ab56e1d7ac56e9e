/*
 * Exposes proxy operations as a JAX-RS resource under /resources/v1/modeler/e6wproxy and
 * implements them in static methods that take a matrix.db.Context and packed arguments. Each HTTP
 * endpoint hands the request to ServiceResource.processServiceRequest under a service name built
 * from "e6w.proxy/" plus the request path. The static methods unpack ServiceParameters with
 * JPOUtil and delegate to ProxyObject to read proxies, create them, or fetch the basics or details
 * of their bound foreign objects. updateProxy first creates the objects marked CREATE and then
 * passes the whole request to ServiceSave.
 */
package com.lanvebex.enovia.e6wproxy;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Path("/")
@ApplicationPath("/resources/v1/modeler/e6wproxy")
public class ProxyService extends ModelerBase {
    
	/**
	 * The request path relative to the base URI is appended to this prefix. For example,
	 * "bindBasics/123" turns into the service name "e6w.proxy/bindBasics/123".
	 */
	public static final String E6W_Service = "e6w.proxy/";
    @Override
    public Class<?>[] getServices() {
		return new Class<?>[] { ProxyService.class };
	}

    @GET
	@Path("{proxyId}")
	@Produces(MediaType.APPLICATION_JSON)
    public static Response getProxy(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        // The last argument carries the request body, and GET requests have none, so it is null
        // here.
        return ServiceResource.processServiceRequest(request,  E6W_Service + uriInfo.getPath(), null, null);
    }

	/*
	 * This service will return the basics information of the bound object
	 */
    @GET
	@Path("bindBasics/{proxyId}")
	@Produces(MediaType.APPLICATION_JSON)
    public static Response getSourceBasics(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        return ServiceResource.processServiceRequest(request,  E6W_Service + uriInfo.getPath(), null, null);
    }

    /*
     * This service will return the detailed information of the bound object
     */
    @GET
   	@Path("bindDetails/{proxyId}")
   	@Produces(MediaType.APPLICATION_JSON)
    public static Response getSourceDetails(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        return ServiceResource.processServiceRequest(request,  E6W_Service + uriInfo.getPath(), null, null);
    }
      
    
    @POST
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
    public static Response createProxy(@Context HttpServletRequest request, @Context UriInfo uriInfo, String inputData) throws FoundationException {
        // The raw POST body string is forwarded unchanged as the input data for the create
        // service.
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, inputData);
    }

    
    /**
     * The requested selects are applied to every object in the unpacked data collection when
     * ProxyObject builds the proxy info.
     */
    public static Datacollection getProxy(matrix.db.Context context, String[] args) throws FoundationException {
        ServiceParameters serviceParams = (ServiceParameters)JPOUtil.unpackArgs(args);
        List<Selectable> objectSelects = serviceParams.getSelects();
        return ProxyObject.getProxyInfo(context,serviceParams.getDatacollection(),objectSelects);     
    }

    public static Datacollection updateProxy(matrix.db.Context context, String[] args) throws FoundationException  {    
        ServiceParameters serviceParams = (ServiceParameters)JPOUtil.unpackArgs(args);
        Datacollection datacollection = serviceParams.getDatacollection();
        // One map is reused across the loop and cleared before each CREATE object. Without the
        // clear, field values from an earlier object would carry over into the next proxy.
        Map<String, String> updateMap = new HashMap<String, String>(5);
        for (Dataobject dataobject : datacollection.getDataobjects()) {
        	UpdateActions action = dataobject.getUpdateAction();
        	// Only CREATE actions are handled in this loop, and objects with any other action are
        	// left as they are for ServiceSave.
        	if (UpdateActions.CREATE.equals(action)) {
        		updateMap.clear();
        		ServiceDataFunctions.fillUpdates(context, dataobject, serviceParams.getAutosaveFields(), updateMap);
        		// The "Proxy_Service" entry comes from the filled updates, so it is null when that
        		// field was not among the autosave fields.
        		String id = ProxyObject.createProxy(context, dataobject.getType(), updateMap, (String)updateMap.get("Proxy_Service"));
        		// The new id is written back onto the data object, so both the returned collection
        		// and the following ServiceSave call see the created object.
        		dataobject.setId(id);
        	}
        }
        // This runs only after every CREATE object has been created. Its return value is
        // discarded, and the input collection, updated in place, is what gets returned.
        ServiceSave.getUpdatedObjects(context,E6W_Service, serviceParams);
        return datacollection;
    }
    
    
    public static Datacollection getProxyBindBasics(matrix.db.Context ctx,String[] args) throws FoundationException {  
    	ServiceParameters serviceParams = (ServiceParameters)JPOUtil.unpackArgs(args);
        // The foreign objects come back as a plain list and are wrapped in a new Datacollection
        // for the caller.
        List<Dataobject> dataobjectList = ProxyObject.getForeignObjectsBindBasics(ctx, serviceParams.getDatacollection(), serviceParams);
    	
    	Datacollection dataCollection = new Datacollection();
        dataCollection.getDataobjects().addAll(dataobjectList);
        return dataCollection;
    }

    
    
    public static Datacollection getProxyBindDetails(matrix.db.Context ctx,String[] args) throws FoundationException {  
    	ServiceParameters serviceParams = (ServiceParameters)JPOUtil.unpackArgs(args);
        // This mirrors getProxyBindBasics but fetches the detailed information through
        // getForeignObjectsBindDetails.
        List<Dataobject> dataobjectList = ProxyObject.getForeignObjectsBindDetails(ctx, serviceParams.getDatacollection(), serviceParams);
    	
    	Datacollection dataCollection = new Datacollection();
        dataCollection.getDataobjects().addAll(dataobjectList);
        return dataCollection;
    }

}
