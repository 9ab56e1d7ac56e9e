package com.lanvebex.enovia.mask.rest.v1;

import com.lanvebex.basicServicesClasses.MQLServices;
import com.lanvebex.enovia.mask.converters.ConverterServices;
import com.lanvebex.enovia.mask.models.AdminModelFactory;
import com.lanvebex.enovia.mask.models.TypeAttribute;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.properties.models.ExceptionBase;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.Context;

/**
 * The mask services: the attributes of a type that a mask may show, and the conversion of a mask of the
 * older layout.
 */
public class ENOMaskServices extends RestService {

    /** The shown attributes of the type, by path, each with its name and display name. */
    @GET
    @Path("/types/{type}/attributes")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getTypeAttributes(@jakarta.ws.rs.core.Context HttpServletRequest iRequest, @PathParam("type") String iType) {
        Context context = login(iRequest);
        // A failed login becomes a 401 with no body, because login drops the exception.
        if (context == null) return Response.status(Response.Status.UNAUTHORIZED).build();
        // The attributes are copied into a TreeMap so they come out sorted by key, whatever order
        // the utility's map has.
        Map<String, TypeAttribute> attributes = new TreeMap<>(
                ENOAdminMaskUtils.getAttributesForType(context, iType, MQLServices.MQLAdminTypes.TYPE_TYPE));
        JsonArrayBuilder holdArray = Json.createArrayBuilder();
        attributes.values().forEach(iBean -> holdArray.add(AdminModelFactory.getTypeAttribute(iBean)));
        // The body is {"attributes":[...]}, one entry per attribute, in key order.
        return Response.ok(Json.createObjectBuilder().add("attributes", holdArray).build().toString()).build();
    }

    /**
     * The mask of the older layout in the body (or, with no body, the stored DS mask of the name) compiled
     * in the current layout; 404 when there is neither.
     */
    @POST
    @Path("/convert/{name}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response convertMask(@jakarta.ws.rs.core.Context HttpServletRequest iRequest, @PathParam("name") String iName, String iBody) {
        Context context = login(iRequest);
        if (context == null) return Response.status(Response.Status.UNAUTHORIZED).build();
        try {
            // A missing or blank body passes a null mask, so the converter falls back to the
            // stored mask of the name. A body that is not a JSON object throws a JsonException.
            JsonObject holdMask = iBody == null || iBody.isBlank() ? null : Json.createReader(new StringReader(iBody)).readObject();
            JsonObjectBuilder rMask = ConverterServices.convert17xMaskTo18xMask(context, iName, holdMask);
            // Null means there was no mask to convert at all.
            if (rMask == null) return Response.status(Response.Status.NOT_FOUND).build();
            return Response.ok(rMask.build().toString()).build();
        } catch (ExceptionBase | jakarta.json.JsonException e) {
            return Response.status(Response.Status.BAD_REQUEST).entity(e.getMessage()).build();
        }
    }

    /** The request's user's context, or null when the login fails. */
    private Context login(HttpServletRequest iRequest) {
        try {
            return getAuthenticatedContext(iRequest, false);
        } catch (Exception e) {
            // Any failure, whatever its kind, is reported as null.
            return null;
        }
    }
}
