/*
 * REST endpoint that reports whether an object, identified by physical ID, belongs to a named type
 * category. The category selects a fixed list of type names. The object counts as a member if
 * isKindOf holds for any one of them, and the answer is the string "TRUE" or "FALSE". An unknown
 * category, or any exception during the lookup, produces a failure response instead.
 */
package com.lanvebex.enovia.compare;

import com.calnera.apps.domain.DomainObject;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

public class isTypeCatagoryService extends cRestService {

    private final String  identifier_3D = "3D";
    /**
     * Membership list for the "3D" category; a single isKindOf hit on any of these is enough.
     */
    private final String[] types_3D = {
                                        "LPAbstract3DRepReference",
                                        "LPAbstractReference",
                                        "MCAD Component",
                                        "CATIA V4 Model",
                                        "CATIA CGR",
                                        "CATShape"
                                      };
    private final String  identifier_filter = "filter";
    private final String[] types_filter = {
                                        "ENOStrRefinementSpecification"
                                      };

    @GET
    @Path("/isTypeCategory/{typeCategory}/{phid}")
    @Produces({"application/json", "application/ds-json"})
    public Response reqAck(@Context HttpServletRequest request, @Context HttpServletResponse response,
            @PathParam("typeCategory") String typeCategory, 
            @PathParam("phid") String phid) throws Exception {

        matrix.db.Context     ctx;
        DomainObject    dobj;
        String[]    types;
        int         len;
        Response    response2;
        String      answer;
        String      errmsg;
        boolean     matchFound;
        String      type;

        answer = null;
        errmsg = null;

        initService("isType");

        ctx = null;    
        try {ctx = getAuthenticatedContext(request, false);}
        catch(Exception e) {cs2Utils.dbgout("AUTH FAILURE");}
        if (ctx == null) 
           return buildResponse_authFailed();

       try {

            types = null;

            // The category match is exact and case-sensitive, so "3d" counts as unknown.
            if (typeCategory.equals(identifier_3D))
                types = types_3D;
            else if (typeCategory.equals(identifier_filter))
                types = types_filter;

            if (types != null) {
                dobj = new DomainObject(phid);
                len = types.length;
                matchFound = false;
                // The loop stops at the first hit, so list order only changes how many isKindOf
                // calls are made.
                for (int i=0; i<len; i++) {
                    type = types[i];
                    if (dobj.isKindOf(ctx, type)) {
                        matchFound = true;
                        break;
                    }
                }
                answer = matchFound ? "TRUE" : "FALSE";
        } else {
                errmsg = "isType - unknown type: " + typeCategory;
        }
        
        } catch(Exception e) {
            // Any exception here gets this not-found wording plus its own message, whether it came
            // from constructing the object or from isKindOf.
            errmsg = "Object with physicalID: " + phid + " not found. " + 
                                  "// Exception in 'isType' service: " + e.getMessage();
        }

        endService();

        Object reason=null;

        // answer stays null both for an unknown category and after an exception. In both cases
        // errmsg is already set and becomes the failure text.
        if (answer == null) {
            if (errmsg == null) errmsg = "could not determine result";
            response2 = buildResponse_svcFailed(errmsg);
        } else {
            response2 = buildResponse_OKOBJ(answer);
        }

        return response2;

    }
}
