/*
 * Serves widget data over REST. Three GET routes, which differ only in the media types they offer,
 * load a named widget. A POST route parses a submitted simple-list widget from JSON and saves it.
 * All four go through processRequest, which authenticates, builds widget arguments from the
 * request and wraps the single result in a Widgets envelope. Failures are reported inside the
 * envelope as a success flag and an error string, with HTTP 200.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.enovia.bps.widget.UIWidget;
import com.lanvebex.enovia.bps.widget.UIWidgetSave;
import com.lanvebex.enovia.bps.widget.UIWidgetUtil;
import com.lanvebex.enovia.bps.widget.jaxb.Simplelist;
import com.lanvebex.enovia.bps.widget.jaxb.Widget;
import com.lanvebex.enovia.bps.widget.jaxb.Widgets;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.platform.restServices.util.JSONMapper;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("/widget")
public class WidgetResource extends RestService {
    @GET
    @Path("/{widgetName}")
    @Produces({"application/ds-json","application/ds-json-p","application/xml"})
    public Response getWidgetData(@Context HttpServletRequest request,
        @PathParam("widgetName") String widgetName) throws Exception {
        return processRequest(request, widgetName, null);
    }
    
    @GET
    @Path("/xml/{widgetName}")
    @Produces({"application/xml"})
    public Response getWidgetXMLData(@Context HttpServletRequest request,
        @PathParam("widgetName") String widgetName) throws Exception {
        return processRequest(request, widgetName, null);
    }
    
    @GET
    @Path("/json/{widgetName}")
    @Produces({"application/ds-json","application/ds-json-p"})
    public Response getWidgetJsonData(@Context HttpServletRequest request,
        @PathParam("widgetName") String widgetName) throws Exception {
        return processRequest(request, widgetName, null);
    }
    
    @POST
    @Consumes({"application/x-www-form-urlencoded"})
    @Produces({"application/ds-json","application/ds-json-p"})
    public Response updateWidgetData(@Context HttpServletRequest request, 
        @FormParam("updateWidget") String json) throws Exception {
        // The form field holds the widget as JSON; its name also selects the widget, and passing
        // it as widgetObject switches processRequest to the save path.
        JSONMapper mapper = new JSONMapper();
        Simplelist widget = (Simplelist)mapper.getJavaObject(json, Simplelist.class);
        return processRequest(request, widget.getName(), widget);
    }
    
    /**
     * A null widgetObject means a read; a non-null one means a save. Exceptions are not thrown to
     * the caller but turned into success=false plus an error text.
     */
    private Response processRequest(HttpServletRequest request,String widgetName,Simplelist widgetObject) throws Exception {
        matrix.db.Context context = null;
        Widgets widgets  = new Widgets();
        try{
            context = authenticate(request);
            // The widget name is stored on the request before UIWidgetUtil.getArgs reads arguments
            // from that request.
            request.setAttribute("arg_widget_name", widgetName);
            Map args = UIWidgetUtil.getArgs(request);
            Widget widget = null;
            if(widgetObject != null) {
                widget = UIWidgetSave.saveWidgetData(context, widgetObject, args);
            } else {
                widget = UIWidget.getWidgetData(context,widgetName,args);
            }             
            widgets.getWidgets().add(widget);
            widgets.setSuccess(true);
        }catch(Exception ex){
            widgets.setSuccess(false);
            
            // Only one level of wrapping is unwrapped: the direct cause is inspected if present,
            // otherwise the exception itself.
            Throwable cause = ex.getCause();
            if(cause == null) {
                cause = ex;
            }  
            if(cause instanceof WebApplicationException) {
                if(((WebApplicationException)cause).getResponse().getStatus()  == 401){
                    // A 401 before authenticate returned leaves context null, so it is reported as
                    // Unauthorized. A 401 after login succeeded is reported as a CSRF error.
                    if(context == null) {
                        widgets.setError("Unauthorized");
                    } else {
                        widgets.setError("CSRFError");
                    }
                } else {
                    // On 304 the submitted widget is put back in the envelope, so the client still
                    // receives its data alongside the error text.
                    if(((WebApplicationException)cause).getResponse().getStatus()  == 304 ) {
                        widgets.getWidgets().add((Widget)widgetObject);
                    }
                    Object entity = ((WebApplicationException)cause).getResponse().getEntity();
                    if(entity!=null){ 
                        widgets.setError(entity.toString());
                    }
                }        
            }
            // Any failure that set no specific message above, including
            // non-WebApplicationException causes and entity-less responses, is logged and reported
            // as SystemError.
            if(widgets.getError()==null) {
                cause.printStackTrace();
                widgets.setError("SystemError");
            }
        }        
        return Response.ok(widgets).build();
    }
}
