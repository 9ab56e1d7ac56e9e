/*
 * JAX-RS resource that exposes two POST endpoints under /resources/user-sync and hands each
 * request straight to UserSyncService. "ticket" takes a form-encoded body and "synchro" takes a
 * JSON body, and both answer in JSON; getServices registers this class as the only service of the
 * modeler.
 */
package com.lanvebex.enovia.e6wv2.usersync;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

@ApplicationPath("/resources/user-sync")
@Path("/")
public class UserSyncModeler extends ModelerBase {

    /**
     * Service name that UserSyncService puts into its ServiceParameters both when looking up
     * existing persons and when saving users.
     */
    public static final String E6W_Service = "e6w.usersync/";

    @Override
    public Class<?>[] getServices() {
        return new Class<?>[] { UserSyncModeler.class, };
    }

    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("ticket")
    public static Response createUser(@Context HttpServletRequest request)
    {
        // The servlet request is passed on unread, because the service hashes the raw form body
        // before parsing it.
        return UserSyncService.handleNon6WRequestTicket(request);
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("synchro")
    public static Response modifyUser(
            @Context HttpServletRequest request,
            String inputBody
            )
    {
        // The JAX-RS layer has already bound the JSON entity to inputBody, so the text is passed
        // along for hashing and parsing.
        return UserSyncService.handleNon6WRequestSynchro(request, inputBody);
    }

}
