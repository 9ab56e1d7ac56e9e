/*
 * Exposes proxy objects as a JAX-RS resource and provides static handlers that take a database
 * context and packed arguments. Each HTTP endpoint forwards to
 * `ServiceResource.processServiceRequest` with a service key of "e6w.proxy/" followed by the
 * request's relative path, so the path prefix tells the handlers apart. The static handlers unpack
 * `ServiceParameters` with `JPOUtil` and delegate to `ProxyObject` to read proxy information,
 * create proxies or fetch the bound foreign objects. `updateProxy` creates new proxies first and
 * only then refreshes the saved objects.
 */
package com.lanvebex.enovia.e6wproxy;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/e6wproxy")
@Path("/")
public class ProxyService extends ModelerBase {

	public static final String E6W_Service = "e6w.proxy/";

	/**
	 * Registers only this class as the service class.
	 */
	public Class<?>[] getServices() {
		return new Class[] { ProxyService.class };
	}

	@GET
	@Path("{proxyId}")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getProxy(@Context HttpServletRequest httpServletRequest, @Context UriInfo uriInfo)
			throws FoundationException {
		// `UriInfo.getPath()` returns the whole path relative to the base URI, not just the id, so
		// this key keeps its position in the path.
		String objectId = uriInfo.getPath();
		return ServiceResource.processServiceRequest(httpServletRequest, E6W_Service + objectId, null, null);
	}

	@GET
	@Path("bindBasics/{proxyId}")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getSourceBasics(@Context HttpServletRequest httpServletRequest, @Context UriInfo uriInfo)
			throws FoundationException {
		// Here the path includes the "bindBasics/" prefix; for example, a request for
		// bindBasics/123 yields the key "e6w.proxy/bindBasics/123".
		String objectId = uriInfo.getPath();
		return ServiceResource.processServiceRequest(httpServletRequest, E6W_Service + objectId, null, null);
	}

	@GET
	@Path("bindDetails/{proxyId}")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getSourceDetails(@Context HttpServletRequest httpServletRequest, @Context UriInfo uriInfo)
			throws FoundationException {
		String objectId = uriInfo.getPath();
		return ServiceResource.processServiceRequest(httpServletRequest, E6W_Service + objectId, null, null);
	}

	@POST
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response createProxy(@Context HttpServletRequest httpServletRequest, @Context UriInfo uriInfo, String content)
			throws FoundationException {
		String serviceName = uriInfo.getPath();
		// The request body is passed through unchanged as the content argument, while the GET
		// endpoints pass null.
		return ServiceResource.processServiceRequest(httpServletRequest, E6W_Service + serviceName, null, content);
	}

	public static Datacollection getProxy(matrix.db.Context context, String[] parm)
			throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(parm);

		// The selects decide which fields `getProxyInfo` fills for each requested object.
		List<String> fieldSelects = serviceParameters.getSelects();

		return ProxyObject.getProxyInfo(context, serviceParameters.getDatacollection(), fieldSelects);
	}

	public static Datacollection updateProxy(matrix.db.Context context, String[] parm)
			throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(parm);
		Datacollection dataColl = serviceParameters.getDatacollection();

		// One map is reused for every object and cleared before each create, so values from one
		// object never carry over to the next.
		Map<String,String> inputPropVals = new HashMap<>(5);

		for (Dataobject dataObj:dataColl.getDataobjects()) {

			UpdateActions updateAction = dataObj.getUpdateAction();

			// Only objects marked CREATE are handled here; the rest reach `getUpdatedObjects`
			// unchanged.
			if( UpdateActions.CREATE.equals(updateAction)) {
				inputPropVals.clear();
				ServiceDataFunctions.fillUpdates(context, dataObj, serviceParameters.getAutosaveFields(), inputPropVals);

				// The Proxy_Service entry of the filled values is passed as the service argument;
				// if that field is not among the updates, `Map.get` gives null.
				String objectId = ProxyObject.createProxy(context, dataObj.getType(), inputPropVals, inputPropVals.get("Proxy_Service"));
				// The new id is written back so that the refresh below and the caller see the
				// created object.
				dataObj.setId(objectId);	

			}
		}

		//Fill the dataObj with updated values
		ServiceSave.getUpdatedObjects(context, E6W_Service, serviceParameters);

		// The returned collection is the input collection, changed in place.
		return dataColl;
	}

	public static Datacollection getProxyBindBasics(matrix.db.Context context,
			String[] parm) throws FoundationException {
			ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(parm);
			// The foreign objects are wrapped in a new collection, so the result holds only what
			// `ProxyObject` returned.
			List<Dataobject> dataobjects = ProxyObject.getForeignObjectsBindBasics(context, serviceParameters.getDatacollection(), serviceParameters);
			Datacollection datacollection = new Datacollection();
			datacollection.getDataobjects().addAll(dataobjects);
			return datacollection;
	}

	public static Datacollection getProxyBindDetails(matrix.db.Context context,
				String[] parm) throws FoundationException {
			ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(parm);
			// Same flow as the basics handler, but it uses the detailed lookup.
			List<Dataobject> dataobjects = ProxyObject.getForeignObjectsBindDetails(context, serviceParameters.getDatacollection(), serviceParameters);
			Datacollection datacollection = new Datacollection();
			datacollection.getDataobjects().addAll(dataobjects);
			return datacollection;
	}

}
