/*
 * Serves REST endpoints under /changeorder that store and return a change order's applicability as
 * JSON. Each method first authenticates the request to get a matrix.db.Context. If that throws,
 * the method answers HTTP 500 with an error JSON of code 1 and stops. Otherwise it unmarshals the
 * path's pid into an object id, builds a ChangeOrder on it and passes the context to its
 * applicability setter or getter. Any exception in that second stage also becomes a 500 that
 * carries the exception message.
 */
package com.lanvebex.enovia.enterprisechange.modeler.restservice;

import com.lanvebex.enovia.enterprisechange.modeler.ChangeCommon;
import com.lanvebex.enovia.enterprisechange.modeler.ChangeOrder;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

@Path("/changeorder")
public class ChangeOrderWebServices extends RestService {
    /**
     * The unannotated jsonString parameter receives the raw request body, which is passed to
     * setApplicabilityInJson unchanged.
     */
    @PUT
    @Path("/{pid}/setapplicability")
    @Consumes({"application/json", "application/ds-json"})
    public Response setapplicability(@Context HttpServletRequest request,
                                     @DefaultValue("") @PathParam("pid") String pid,
                                     String jsonString) throws Exception{
        // Connexion
        matrix.db.Context context = null;
        Object worker = null;
        String JSONTracker = "";
        try {
            // This call must succeed before any model call, since setApplicabilityInJson works
            // with the context it returns.
            context = authenticate(request);
        } catch (Exception e) {
            return Response
                    .status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity(ChangeCommon.createErrorJson(1, "Cannot connect: " + e.getMessage()))
                    .build();
        }


        // Temps d'authentifier la requête, passons à son exécution
        try{
            // A missing pid arrives as the empty string. A pid that cannot be unmarshalled throws
            // here and is reported by the catch below.
            String objectId = ChangeCommon.unMarshalPID(pid);
            ChangeOrder coObj = new ChangeOrder(objectId);
            coObj.setApplicabilityInJson(context,jsonString);
        }catch (Exception e){
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                .entity(ChangeCommon.createErrorJson(1, "Unknown error occurred: " + e.getMessage()).toString())
                .build();
        }
        // On success the response is 200 with an empty body, so the caller gets no copy of what
        // was stored.
        return Response.status(200).entity("").build();
    }

    @GET
    @Path("/{pid}/getapplicability")
    @Produces("application/json")
    public Response getapplicability(@Context HttpServletRequest request,
                                     @DefaultValue("") @PathParam("pid") String pid,
                                     @DefaultValue("1.0.0") @PathParam("version") String jsonString) throws Exception{
        // Connexion
        matrix.db.Context context = null;
        Object worker = null;
        String JSONTracker = "";

        try {
            context = authenticate(request);
        } catch (Exception e) {
            return Response
                    .status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity(ChangeCommon.createErrorJson(1, "Cannot connect: " + e.getMessage()))
                    .build();
        }

        String jsOut = "";
        // Temps d'authentifier la requête, passons à son exécution
        try{
            String objectId = ChangeCommon.unMarshalPID(pid);
            ChangeOrder changeObj = new ChangeOrder(objectId);
            // The JSON text from the model becomes the 200 response body at the end of the method.
            jsOut = changeObj.getApplicabilityInJson(context);
        }catch (Exception e){
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity(ChangeCommon.createErrorJson(1, "Unknown error occured: " + e.getMessage()).toString())
                    .build();
        }
        // This line is reached only when authentication, unmarshalling and the getter all
        // completed without throwing.
        return Response.status(200).entity(jsOut).build();
    }
}
