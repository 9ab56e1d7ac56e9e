/*
 * REST endpoints for diagnostics. Two of them toggle the process-wide debug logging flag in
 * cs2Utils, and one prints the inheritance chain of a business object type. Each handler follows
 * the same sequence from its base class: initService, then authenticate the request, and on a null
 * context answer with an auth-failure response before doing any work. Otherwise it does the work,
 * calls endService, and builds an OK or failure response.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.basicServicesClasses.ENONavUtils;

import java.util.List;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

public class dbgService extends cRestService {

    @GET
    @Path("/dbgOn")
    @Produces({"application/json", "application/ds-json"})
    public Response dbgOn(@Context HttpServletRequest request, @Context HttpServletResponse response) throws Exception {
        return doSetDebug(request, true);
    }

    @GET
    @Path("/dbgOff")
    @Produces({"application/json", "application/ds-json"})
    public Response dbgOff(@Context HttpServletRequest request, @Context HttpServletResponse response) throws Exception {
        return doSetDebug(request, false);
    }

    @GET
    @Path("/dbg_typeHier/{qType}")
    @Produces({"application/json", "application/ds-json"})
    public Response dbg_typeHier(@Context HttpServletRequest request, @Context HttpServletResponse response
                                                                     , @PathParam("qType")  String qType) throws Exception {
        
        matrix.db.Context  ctx;
    
        Response    resp;
        String res;
        StringBuilder sb;
        sb = new StringBuilder();

        initService("dbg_typeHier");
        ctx = null;    
        // Any exception during authentication is only logged and leaves ctx null, so the request
        // is answered as an auth failure below.
        try {ctx = getAuthenticatedContext(request, false);}
        catch(Exception e) {cs2Utils.dbgout("AUTH FAILUER");}
        if (ctx == null) 
            return buildResponse_authFailed();

        // The list puts the queried type first, so walking it backwards prints the root first. For
        // example, parents [MyPart, Part, Base] fill the builder with " : Base : Part : MyPart",
        // and res becomes ": Base : Part : MyPart".
        List   parents = ENONavUtils.getAllParents(ctx, qType, ENONavUtils.ElementType.BUSINESSOBJECT, false);
        int    num     = parents.size();
        String parent;

        cs2Utils.dbgout("Number of items in hierarchy: " + num);

        for (int i=num-1; i>=0; i--) {
            parent = (String)parents.get(i);
            sb.append(" : " + parent);
        }

        // Drops only the leading space of the first " : ". An empty hierarchy gives an empty
        // builder, which leaves res empty for the check below.
        res = sb.length() > 0 ? sb.substring(1) : ""; // toss first :

        endService();

        if (res.isEmpty())
            resp = buildResponse_svcFailed("Failed to find hierarchy for type '" + qType + "'");
        else
            resp = buildResponse_OKMSG("Requested Type Hierarchy ==> " + res);

        return  resp;

    }
    /**
     * Shared by dbgOn and dbgOff. The change sets a static flag, so it applies to every request in
     * the process, not just the caller's session.
     */
    private Response doSetDebug(HttpServletRequest request, boolean bTrueFalse) {

        Response    resp;
        matrix.db.Context  ctx;

        String svcName = "doSetDebug to " + bTrueFalse;
        initService(svcName);

        ctx = null;    
        try {ctx = getAuthenticatedContext(request, false);}
        catch(Exception e) {cs2Utils.dbgout("AUTH FAILUER");}
        if (ctx == null) {
            return buildResponse_authFailed();
        }

        cs2Utils.setDebugFlag(bTrueFalse);

        endService();

        String setting = bTrueFalse ? "ON" : "OFF";
        resp = buildResponse_OKMSG("Debug now " + setting);

        return resp;

    }

}
