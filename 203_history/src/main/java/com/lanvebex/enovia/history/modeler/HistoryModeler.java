/*
 * Exposes two POST endpoints under the history application path that accept a JSON body and return
 * JSON; each call builds a new HistoryServices and hands it the request and raw body, so no state
 * is kept between requests.
 */
package com.lanvebex.enovia.history.modeler;

import com.lanvebex.enovia.history.service.HistoryServices;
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

@ApplicationPath("/resources/v1/application/history")

public class HistoryModeler extends ModelerBase {

    /**
     * Registers this class as the only resource class of the application, so the two endpoint
     * methods below are what the path serves.
     */
    @Override
    public Class<?>[] getServices() {

        Class<?>[] cls = new Class<?>[1];
        cls[0] = HistoryModeler.class;
        return cls;

    }

    @Path("")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes("application/json")
    public Response getHistory(@Context HttpServletRequest request,String jsonInString) throws Exception
    {
    	HistoryServices sc = new HistoryServices();
    	return sc.getHistory(request,jsonInString);
    }
    
    @Path("/physicalId")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes("application/json")
    public Response getPhysicalId(@Context HttpServletRequest request,String jsonInString) throws Exception
    {
    	HistoryServices sc = new HistoryServices();
    	return sc.getPhysicalId(request,jsonInString);
    }
}
