/*
 * Serves one GET endpoint that authenticates the caller and stores the user's default security
 * context in the HTTP session. It answers 403 when authentication fails, 500 when setting the
 * context fails, and an empty 200 otherwise.
 */
package com.lanvebex.enovia.characteristic.restapp.services;

import com.lanvebex.enovia.characteristic.restapp.util.ENOCharacteristicsRestAppUtil;
import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.PersonUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

@ClassBased
@Path("/application")
public class CharacteristicAppService extends RestService {

    // ############################ REST SERVICES ###################################
    @Path("/context/init")
    @GET
    public Response InitWidget(@Context HttpServletRequest request, @Context HttpServletResponse myresp){
        Response rsp = null;
        matrix.db.Context context = null;

        // Cache headers are set before authenticating, so the 403 and 500 answers also go out
        // uncached.
        ENOCharacteristicsRestAppUtil.disableResponseCache(myresp);
        try {
            context = authenticate(request);
        } catch (Exception ex) {
            return Response.status(403).build();
        }
        try {
            // The default security context is derived from the authenticated context and written
            // onto the request's HTTP session.
            PersonUtil.setSecurityContext(request.getSession(), PersonUtil.getDefaultSecurityContext(context));
            rsp = Response.ok().build();
        } catch (Exception e) {
            rsp = Response.status(500).build();
        }
        return rsp;
    }
}
