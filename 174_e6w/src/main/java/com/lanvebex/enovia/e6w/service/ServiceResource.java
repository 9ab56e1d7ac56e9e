/*
 * Serves widget data over REST under /service, as JSON or XML on GET and as JSON on POST, where a
 * posted container is saved rather than read. Every endpoint ends in processRequest. It takes a
 * context from a request attribute or authenticates, builds the request-argument map, then either
 * saves the container or loads the widget. Any failure becomes an error message on the returned
 * widget, not an error status. A context it opened itself is shut down before the response, which
 * always carries headers that forbid caching.
 */
package com.lanvebex.enovia.e6w.service;

import com.lanvebex.enovia.e6w.foundation.FoundationException;
import com.lanvebex.enovia.e6w.foundation.ServiceBase;
import com.lanvebex.enovia.e6w.foundation.ServiceSave;
import com.lanvebex.enovia.e6w.foundation.ServiceUtil;
import com.lanvebex.enovia.e6w.foundation.jaxb.ServiceContainer;
import com.lanvebex.enovia.e6w.foundation.jaxb.Services;
import com.lanvebex.enovia.e6w.foundation.jaxb.Widget;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.platform.restServices.util.JSONMapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;

@Path("/service")
public class ServiceResource extends RestService {

	// widget name param
	private static final String WIDGET_NAME = "widgetName";

	// update form param
	private static final String UPDATE_WIDGET = "updateWidget";
	private static final String JSONLDCONTEXT = "\"jsonldcontextoutput\":";
	private static final String ATCONTEXT = "\"@context\":";

	/**
	 * GET request to get widget data.
	 */
	@GET
	@Path("/{widgetName : .+[/.+]*}")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/ds-json" })
	public Response getWidgetData(@Context HttpServletRequest httpRequest,
			@PathParam(WIDGET_NAME) String widgetName) throws FoundationException {
		//default is JSON
		boolean wantsJson = true;

		// With no Accept header, or one naming neither type, the response is JSON. If both types
		// appear, the one found first wins. For example, "application/xml, application/json" has
		// XML at index 0 and JSON later, so the result is XML.
		String acceptHeader = httpRequest.getHeader(HttpHeaders.ACCEPT);
		if(acceptHeader != null) {

			int jsonTypeIndex = acceptHeader.indexOf(MediaType.APPLICATION_JSON);
			int xmlTypeIndex = acceptHeader.indexOf(MediaType.APPLICATION_XML);
			if((jsonTypeIndex != -1) && (xmlTypeIndex != -1)) {
				// both json and xml
				//get the one specified first
				if(xmlTypeIndex < jsonTypeIndex) {
					wantsJson = false;
				}
			}
			else if ((jsonTypeIndex == -1) && (xmlTypeIndex != -1)) {
				// only xml specified;
				wantsJson = false;
			}
		}
		// A null container and null form parameters make processRequest a plain read.
		return processRequest(httpRequest, widgetName, null, null, wantsJson);
	}

	/**
	 * GET request to get widget xml data.
	 */
	@GET
	@Path("/xml/{widgetName}")
	@Produces(MediaType.APPLICATION_XML)
	public Response getWidgetXMLData(@Context HttpServletRequest httpRequest,
			@PathParam(WIDGET_NAME) String widgetName) throws FoundationException {

		return processRequest(httpRequest, widgetName, null, null, false);
	}

	/**
	 * GET request to get widget json data.
	 */
	@GET
	@Path("/json/{widgetName}")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getWidgetJsonData(@Context HttpServletRequest httpRequest,
			@PathParam(WIDGET_NAME) String widgetName) throws FoundationException {

		return processRequest(httpRequest, widgetName, null, null, true);
	}

	/**
	 * POST request to update widget data. Returns json only.
	 */
	@POST
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response updateWidgetData(@Context HttpServletRequest httpRequest,
			@FormParam(UPDATE_WIDGET) String container) throws FoundationException {
		// The form field holds a JSON-serialized container, and its name selects the widget, so
		// this route has no path parameter.
		ServiceContainer widgetContainer = transformJson(container);
		String widgetName = widgetContainer.getName();
		return processRequest(httpRequest, widgetName, widgetContainer, null, true);
	}

	/**
	 * POST generic request to service to get json data.
	 */
	@POST
	@Path("/{widgetName}")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response getWidgetFormData(@Context HttpServletRequest httpRequest,
			@PathParam(WIDGET_NAME) String widgetName, MultivaluedMap<String, String> formParams) throws FoundationException {

		return processPostRequest(httpRequest, widgetName, formParams);
	}

	/**
	 * POST generic request to service to get json data.
	 */
	@POST
	@Path("/json/{widgetName}")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response getWidgetJsonFormData(@Context HttpServletRequest httpRequest,
			@PathParam(WIDGET_NAME) String widgetName, MultivaluedMap<String, String> formParams) throws FoundationException {

		return processPostRequest(httpRequest, widgetName, formParams);
	}

	/**
	 * process POST request to get data.
	 */
	private Response processPostRequest(HttpServletRequest httpRequest, String widgetName, MultivaluedMap<String, String> formParams) throws FoundationException {
		// The container stays null unless the updateWidget field is present, so a POST without it
		// is a read.
		ServiceContainer widgetContainer = null;
		if (formParams != null) {
			// container
			String updateWidget = formParams.getFirst(UPDATE_WIDGET);
			if (updateWidget != null) {
				widgetContainer = transformJson(updateWidget);
				// It is removed so that processRequest does not copy the raw JSON into the request
				// map as an ordinary argument.
				formParams.remove(UPDATE_WIDGET);
			}
		}
		return processRequest(httpRequest, widgetName, widgetContainer, formParams, true);
	}

	/**
	 * process request internally.
	 */
	private Response processRequest(HttpServletRequest httpRequest, String widgetName, ServiceContainer widgetContainer,
			MultivaluedMap<String, String> formParams, boolean wantsJson) throws FoundationException {
		// Declared outside the try so that catch and finally can tell whether a context was
		// obtained.
		matrix.db.Context context = null;
		// Pre-built so that the catch block has an object to attach the error to even when loading
		// or saving never returned.
		Widget widget = new Widget();
		try {
			// A context already stored on the request is reused, and the finally block leaves it
			// open.
			context = (matrix.db.Context) httpRequest.getAttribute("$odt_context");
			if (context == null) {
				context = authenticate(httpRequest);
			}

			// set request params
			Map requestMap = ServiceUtil.getArgs(context, httpRequest);
			// Form parameters are copied after the widget name, so a form key named
			// arg_widget_name overrides it. Only the first value of each key is kept.
			requestMap.put("arg_widget_name", widgetName);
			if (formParams != null) {
				Set<String> keys = formParams.keySet();
				for (String key : keys) {
					requestMap.put(key, formParams.getFirst(key));
				}
			}

			// save if data is posted back or get widget data
			if (widgetContainer != null) {
				widget = ServiceSave.saveWidgetData(context, widgetContainer, requestMap);
			} else {
				widget = ServiceBase.getWidgetData(context, widgetName, requestMap);
			}

			// fill in additional fields
			widget.setSuccess(true);
			widget.setVersion((String)requestMap.get("arg_platform_version"));
			widget.setUser(context.getUser());
		} catch (Exception e) {
			// set success to failed
			widget.setSuccess(false);
			// extract the real exception
			Throwable throwable = e.getCause();
			if (throwable == null) {
				throwable = e;
			}
			// handle 401 error
			if (throwable instanceof WebApplicationException) {
				// A 401 gets a translated message. With no context, the locale comes from a
				// freshly built argument map; with a context, the CSRF validation message in the
				// context's locale is used.
				if (((WebApplicationException) throwable).getResponse().getStatus() == 401) {
					if (context == null) {
						// no session, so the locale comes from the request args
						Locale locale = (Locale)ServiceBase.getArg(ServiceUtil.getArgs(context, httpRequest), "arg_locale");
						widget.setError(ServiceBase.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.Unauthorized", locale));
					} else {
						widget.setError(ServiceBase.getTranslatedValue(context, "Framework", "emxFramework.ValidationError.CSRFError", context.getLocale()));
					}
				} else {
					if (((WebApplicationException) throwable).getResponse().getStatus()==304) {
						// On 304 the posted container itself is returned as the result.
						widget = widgetContainer;
					}
					// For any other web status, the response entity's text becomes the error
					// message.
					Object throwableEntity = ((WebApplicationException) throwable).getResponse().getEntity();
					if (throwableEntity != null) {
						widget.setError(throwableEntity.toString());
					}
				}
			}
			// handle other error
			if (widget.getError() == null) {
				throwable.printStackTrace();
				if ( context != null ) {
					widget.setError(ServiceBase.getTranslatedValue( context,
							"Foundation", "emxFoundation.Widget.Error.SystemError", context.getLocale() ));
				} else {
					widget.setError(throwable.getMessage() != null ? throwable.getMessage().trim() : throwable.toString());
				}

			}
		} finally {
			// close the context
			if (context != null && httpRequest.getAttribute("$odt_context") == null) {
				try {
					context.shutdown();
				} catch (Exception e) {
				}
			}
		}
		// adding cache control to the response
		CacheControl cc = new CacheControl();
		cc.setNoCache(true);
		cc.setNoStore(true);
		cc.setMaxAge(0);
		cc.setMustRevalidate(true);
		// return as requested
		if(wantsJson) {
			String json = "";
            json = ServiceUtil.transformJAXBtoJSONString(widget);
            // Renames every "jsonldcontextoutput": key to "@context":, so
            // {"jsonldcontextoutput":{...}} is sent as {"@context":{...}}.
            if (json.contains(JSONLDCONTEXT)) {
                json = json.replace(JSONLDCONTEXT, ATCONTEXT);
            }
			return Response.ok(json).cacheControl(cc).build();
		}
		// default one - XML
		Services services = new Services();
		services.getWidgets().add(widget);
		return Response.ok(services).cacheControl(cc).build();
	}

    /**
     * Transform JSON data to a container.
     * @param container
     * @throws FoundationException
     */
    private static ServiceContainer transformJson(String container) throws FoundationException {
        // Maps the JSON text onto a ServiceContainer and wraps MatrixException in
        // FoundationException, so callers handle one checked type.
        JSONMapper mapper = new JSONMapper();
        try {
            return (ServiceContainer) mapper.getJavaObject(container, ServiceContainer.class);
        } catch (MatrixException e) {
            throw new FoundationException(e);
        }
    }

}
