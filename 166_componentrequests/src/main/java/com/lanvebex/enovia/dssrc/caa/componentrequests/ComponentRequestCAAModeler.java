/*
 * Exposes component request operations as JSON REST endpoints and hands each call to the generic
 * ServiceResource dispatcher instead of handling it here. Every handler but the help one builds a
 * ServiceRequest whose service path is a fixed prefix joined to the relative request path from
 * UriInfo. When the cloud flag is set, the handler also attaches a default security context from
 * the incoming request. The dispatcher's Response is then returned unchanged. The class keeps no
 * state besides its constants, so handlers need no call order and share nothing between requests.
 */
package com.lanvebex.enovia.dssrc.caa.componentrequests;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.context.ENOXSourcingAppContext;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;

import matrix.util.MatrixException;

@ApiClassInfo(
        title = "Component Request  REST Services",
        schema = "dssrc.componentrequests",
        version = "1.0.0",
        description = "REST Services for managing the Component Requests."
)

@ApplicationPath(value = "/resources/v1/modeler/dssrc/requests")
@Path("/")
public class ComponentRequestCAAModeler extends ModelerBase {
    public static final String MODELER_PATH = "/v1/modeler/dssrc/requests";
    /**
     * Prefix joined to the relative request path to name the dispatched service, so a relative
     * path of abc becomes dssrc.componentrequests/abc; the trailing slash is what separates the
     * two parts.
     */
    public static final String COMPONENT_REQUEST_CAA_SERVICE = "dssrc.componentrequests/";
    /**
     * Same name without the trailing slash, used as the schema name in the API annotations rather
     * than in service paths.
     */
    public static final String COMPOENT_REQUEST_CAA_SERVICE1 = "dssrc.componentrequests";
    /**
     * Key passed to UIUtil.isCloud by every dispatching handler to decide whether a default
     * security context is attached before dispatch.
     */
    public static final String CLOUD_FLAG = "DS_IN_CLOUD";

    /**
     * Reports this class as the single service class the modeler provides.
     */
    @Override
    public Class<?>[] getServices() {
        return new Class<?>[]{ComponentRequestCAAModeler.class};
    }

    /**
     * Handles GET on the root path, so the service path is the prefix plus an empty or root-level
     * relative path.
     */
    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
            summary = "Get Info of Component Request.",
            schema = ComponentRequestCAAModeler.COMPOENT_REQUEST_CAA_SERVICE1,
            exposition = ApiMethodInfo.Visibility.Public
    )

    public static Response getAllComponentRequest(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException, IOException, MatrixException {
        String requestPath = info.getPath();
        // Passes null as the last argument because a GET carries no body, and null for the two
        // other unused slots.
        ServiceResource.ServiceRequest sr = new ServiceResource.ServiceRequest(null, request, COMPONENT_REQUEST_CAA_SERVICE + requestPath, null, null);
        // Both branches dispatch the same request and return its Response; the cloud branch only
        // sets a security context on sr first, and the other branch relies on whatever context the
        // dispatcher uses by default.
        if (UIUtil.isCloud(CLOUD_FLAG)) {
            sr.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(request));
            return ServiceResource.processServiceRequest(sr);
        } else {
            return ServiceResource.processServiceRequest(sr);
        }
    }

    /**
     * The {id} segment is not bound to a method parameter; it reaches the dispatcher only as part
     * of info.getPath(), for example dssrc.componentrequests/abc for an id of abc.
     */
    @GET
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
            summary = "Get Info of Component Request.",
            schema = ComponentRequestCAAModeler.COMPOENT_REQUEST_CAA_SERVICE1,
            exposition = ApiMethodInfo.Visibility.Public
    )

    public static Response getComponentRequest(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException, IOException, MatrixException {
        String requestPath = info.getPath();
        ServiceResource.ServiceRequest sr = new ServiceResource.ServiceRequest(null, request, COMPONENT_REQUEST_CAA_SERVICE + requestPath, null, null);
        if (UIUtil.isCloud(CLOUD_FLAG)) {
            sr.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(request));
            return ServiceResource.processServiceRequest(sr);
        } else {
            return ServiceResource.processServiceRequest(sr);
        }
    }

    /**
     * The request body arrives as a raw string and is forwarded unparsed, so validation of the
     * JSON is left to the dispatched service.
     */
    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
            summary = "Create Component Request.",
            schema = ComponentRequestCAAModeler.COMPOENT_REQUEST_CAA_SERVICE1,
            schemaBody = ComponentRequestCAAModeler.COMPOENT_REQUEST_CAA_SERVICE1,
            exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response createComponentRequest(@Context HttpServletRequest request, @Context UriInfo info, String json) throws FoundationException, IOException, MatrixException {
        String requestPath = info.getPath();
        ServiceResource.ServiceRequest sr = new ServiceResource.ServiceRequest(null, request, COMPONENT_REQUEST_CAA_SERVICE + requestPath, null, json);
        // Marks the request as a write before dispatch; the create handler is the only one in this
        // class that calls setReadRequest.
        sr.setReadRequest(false);
        if (UIUtil.isCloud(CLOUD_FLAG)) {
            sr.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(request));
            return ServiceResource.processServiceRequest(sr);
        } else {
            return ServiceResource.processServiceRequest(sr);
        }
    }

    @PATCH
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
            summary = "Modify Component Request.",
            schema = ComponentRequestCAAModeler.COMPOENT_REQUEST_CAA_SERVICE1,
            schemaBody = ComponentRequestCAAModeler.COMPOENT_REQUEST_CAA_SERVICE1,
            // Sets exposition visibility to Public
            exposition = ApiMethodInfo.Visibility.Public
    )

    public static Response modifyComponentRequest(@Context HttpServletRequest request, @Context UriInfo info, String json) throws FoundationException, IOException, MatrixException {
        String requestPath = info.getPath();
        // Forwards the body unchanged as the last argument, with the id carried inside the service
        // path as in the GET by id.
        ServiceResource.ServiceRequest sr = new ServiceResource.ServiceRequest(null, request, ComponentRequestCAAModeler.COMPONENT_REQUEST_CAA_SERVICE + requestPath, null, json);
        if (UIUtil.isCloud(ComponentRequestCAAModeler.CLOUD_FLAG)) {
            sr.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(request));
            return ServiceResource.processServiceRequest(sr);
        } else {
            return ServiceResource.processServiceRequest(sr);
        }
    }

    /**
     * The annotation gives no schema, so the generated documentation shows no response or body
     * model for delete.
     */
    @DELETE
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
            summary = "Delete Component Request.",
            exposition = ApiMethodInfo.Visibility.Public
    )

    public static Response deleteComponentRequest(@Context HttpServletRequest request, @Context UriInfo info, String json) throws FoundationException, IOException, MatrixException {
        String requestPath = info.getPath();
        // Any body sent with the DELETE is forwarded too, even though delete requests usually
        // carry none.
        ServiceResource.ServiceRequest sr = new ServiceResource.ServiceRequest(null, request,
                ComponentRequestCAAModeler.COMPONENT_REQUEST_CAA_SERVICE + requestPath, null, json);
        if (UIUtil.isCloud(ComponentRequestCAAModeler.CLOUD_FLAG)) {
            sr.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(request));
            return ServiceResource.processServiceRequest(sr);
        } else {
            return ServiceResource.processServiceRequest(sr);
        }
    }
   /**
    * Routes to a separate search service rather than the component request prefix; the documented
    * query parameters and their limits are described here, not checked here.
    */
   @GET
   @Path("search")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiMethodInfo(
            summary = "Search Component Request for the provided input string.",
            schema = ComponentRequestCAAModeler.COMPOENT_REQUEST_CAA_SERVICE1,
            exposition = ApiMethodInfo.Visibility.Public,
            parameters = {
                    @ApiServiceParameter(
                            name = "searchStr",
                            paramType = ParameterType.Query,
                            dataType = ApiServiceParameter.ParameterDataType.String,
                            description = "Search Criteria; 2 or more characters required.",
                            required = true,
                            deprecated = false
                    ),
                    @ApiServiceParameter(
                            name = "$top",
                            paramType = ParameterType.Query,
                            dataType = ApiServiceParameter.ParameterDataType.Integer,
                            description = "The number of objects to return; default 50; max 1000",
                            required = false,
                            deprecated = false
                    ),
                    @ApiServiceParameter(
                            name = "$skip",
                            paramType = ParameterType.Query,
                            dataType = ApiServiceParameter.ParameterDataType.Integer,
                            description = "The number of objects to skip in case of paginating through the serach results; default 0",
                            required = false,
                            deprecated = false
                    )
            }
   )
   public static Response searchComponentRequests(@Context HttpServletRequest request, @Context UriInfo info, String json) throws FoundationException, IOException, MatrixException {
       String requestPath = info.getPath();
       // getPath excludes the query string, so searchStr, $top and $skip are not in the service
       // path dssrc.searchCR/search and stay on the servlet request handed over with it.
       ServiceResource.ServiceRequest sr = new ServiceResource.ServiceRequest(null, request, "dssrc.searchCR/" + requestPath, null, null);
       if (UIUtil.isCloud(ComponentRequestCAAModeler.CLOUD_FLAG)) {
        sr.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(request));
        return ServiceResource.processServiceRequest(sr);
    } else {
        return ServiceResource.processServiceRequest(sr);
       }
   }
    /**
     * Produces documentation from the annotations on this class and does not go through the cloud
     * security context step.
     */
    @GET
    @Path("/help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Uses a literal schema name equal to COMPOENT_REQUEST_CAA_SERVICE1, so renaming that
        // constant would not change the help output.
        return ServiceResource.processServiceHelpRequest(request, ComponentRequestCAAModeler.class, "dssrc.componentrequests", true, false);
    }
}
