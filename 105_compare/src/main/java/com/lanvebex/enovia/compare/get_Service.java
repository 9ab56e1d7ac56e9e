/*
 * REST endpoints over the base class's JSON config cache: get_<name> returns a named config,
 * flush_<name> clears one cached config, and flushAll clears them all. Each handler runs
 * initService, then authenticates, and on a null context returns an auth-failure response.
 * Otherwise it calls the matching base-class operation and endService, then turns the outcome into
 * an OK or failure response.
 */
package com.lanvebex.enovia.compare;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

public class get_Service extends cLoadJsonConfigService {

    @GET
    @Path("/get_{configName}/")
    @Produces({"application/json", "application/ds-json"})
    public Response getService(@Context HttpServletRequest request, @Context HttpServletResponse response, 
                   @PathParam("configName") String configName) throws Exception {


        matrix.db.Context    ctx;
        JsonObject      fileJSO;
        Response    response2;
        String      ep;
        String      svcName;
        String      errmsg;

        errmsg = null;

        ep = "get_" + configName;
        svcName = ep;

        initService(svcName);

        ctx = null;    
        try {ctx = getAuthenticatedContext(request, false);}
        catch(Exception e) {cs2Utils.dbgout("AUTH FAILUER");}
        if (ctx == null) {
            response2 = buildResponse_authFailed();
        } else {
            
            fileJSO = null;

            try {
                // If this call throws, its message becomes the failure text for the response.
                fileJSO = do_load_cached(svcName, configName);
            }catch(Exception e) {
               errmsg = e.getMessage();
            }

            endService();

            // Success is judged only by errmsg, so any load that returns without throwing is
            // reported as OK.
            if (errmsg != null) {
                response2 = buildResponse_svcFailed(errmsg);
                cs2Utils.errout(errmsg);
            } else {
                response2 = buildResponse_OKOBJ(fileJSO);
                cs2Utils.dbgout(svcName + " is OK");
            }

        }

        return response2;

    }
    @GET
    @Path("/flush_{configName}")
    @Produces({"application/json", "application/ds-json"})
    public Response flush_Service(@Context HttpServletRequest request, @Context HttpServletResponse response, 
            @PathParam("configName") String configName) throws Exception {

        matrix.db.Context  ctx;
        Response    response2;
        boolean     status;
        cs2Utils.dbgout("received request flush_" + configName);
        initService("flush_" + configName);
        ctx = null;    
        try {ctx = getAuthenticatedContext(request, false);}
        catch(Exception e) {cs2Utils.dbgout("AUTH FAILUER");}
        if (ctx == null) {
            response2 = buildResponse_authFailed();
        } else {
            // do_flush's boolean decides which response is built. endService runs first, whether
            // or not the flush succeeded.
            status = do_flush(configName);
            endService();
            if (status)
                response2 = buildResponse_OKMSG(configName + " cache cleared OK.");
            else
                response2 = buildResponse_svcFailed("Failed to clear cache for '" + configName + "'");
        }
        return response2;

    }
    @GET
    @Path("/flushAll")
    @Produces({"application/json", "application/ds-json"})
    public Response flushAll(@Context HttpServletRequest request, @Context HttpServletResponse response) throws Exception {

        matrix.db.Context  ctx;
        Response    response2;
        String      configName;
        String      s;
        boolean     status;

        configName = null;
        s = "flushAll";
        cs2Utils.dbgout("received request " + s);
        initService(s);
        ctx = null;    
        try {ctx = getAuthenticatedContext(request, false);}
        catch(Exception e) {cs2Utils.dbgout("AUTH FAILUER");}
        if (ctx == null) {
            response2 = buildResponse_authFailed();
        } else {
            // Same pattern as the single flush: the returned boolean alone picks between the OK
            // and failure messages.
            status = do_flushAll();
            endService();
            if (status)
                response2 = buildResponse_OKMSG("All caches cleared OK.");
            else
                response2 = buildResponse_svcFailed("Failed to clear all caches");
        }
        return response2;

    }
    
}
