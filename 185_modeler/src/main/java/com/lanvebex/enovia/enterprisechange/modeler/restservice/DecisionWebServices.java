/*
 * Mirrors the change order endpoints for decisions: under /decision, a PUT stores and a GET
 * returns a decision's applicability as JSON. Both handlers authenticate before anything else and
 * answer HTTP 500 with a code-1 error JSON if that fails. The pid path segment is then
 * unmarshalled to an object id and wrapped in a Decision, whose applicability methods receive the
 * authenticated context. Failures in that step are caught and also turned into a 500 that includes
 * the exception message.
 */
package com.lanvebex.enovia.enterprisechange.modeler.restservice;

import com.lanvebex.enovia.enterprisechange.modeler.ChangeCommon;
import com.lanvebex.enovia.enterprisechange.modeler.Decision;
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

@Path("/decision")
public class DecisionWebServices extends RestService {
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
            // The context obtained here is the one later passed to
            // Decision.setApplicabilityInJson, so this call has to succeed first.
            context = authenticate(request);
        } catch (Exception e) {
            return Response
                    .status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity(ChangeCommon.createErrorJson(1, "Cannot connect: " + e.getMessage()))
                    .build();
        }


        // Temps d'authentifier la requête, passons à son exécution
        try{
            // An empty or malformed pid fails here or in the Decision calls, and the catch below
            // turns that into a 500.
            String objectId = ChangeCommon.unMarshalPID(pid);
            Decision decisionObj = new Decision(objectId);
            // The request body is handed over as received, and no parsing or validation happens in
            // this class before the model call.
            decisionObj.setApplicabilityInJson(context,jsonString);
        }catch (Exception e){
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity(ChangeCommon.createErrorJson(1, "Unknown error occurred: " + e.getMessage()).toString())
                    .build();
        }
        // A successful store answers 200 with an empty body.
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

        // The value starts empty and is only returned once getApplicabilityInJson finishes without
        // throwing.
        String jsOut = "";
        // Temps d'authentifier la requête, passons à son exécution
        try{
            String objectId = ChangeCommon.unMarshalPID(pid);
            Decision decisionObj = new Decision(objectId);
            jsOut = decisionObj.getApplicabilityInJson(context);
        }catch (Exception e){
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity(ChangeCommon.createErrorJson(1, "Unknown error occured: " + e.getMessage()).toString())
                    .build();
        }
        // The 200 response body is the JSON text exactly as the Decision returned it.
        return Response.status(200).entity(jsOut).build();
    }
}
