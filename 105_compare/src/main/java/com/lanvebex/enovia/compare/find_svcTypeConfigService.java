/*
 * REST endpoint that picks the comparison configuration name for a pair of service types. After
 * authenticating, do_findSvcTypeConfig reads the cached svcTypeConfig JSON and scans its baseline
 * entries. For each baseline that svcTypeMatch accepts, it scans that entry's compareVs list and
 * returns the first cConfigName whose svcType also matches. svcTypeMatch compares "service.type"
 * strings and accepts either exact equality or the same service with a type that inherits from the
 * configured one. An exception during lookup becomes a failure response carrying its message, and
 * no match gives a not-found failure.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.basicServicesClasses.ENONavUtils;

import java.util.List;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

public class find_svcTypeConfigService extends cLoadJsonConfigService {

    @GET
    @Path("/find_svcTypeConfig/{svcType1}/{svcType2}")
    @Produces({"application/json", "application/ds-json"})
    public Response find_svcTypeConfig(@Context HttpServletRequest request, @Context HttpServletResponse response,
            @PathParam("svcType1") String base_svcType, 
            @PathParam("svcType2") String compareVs_svcType) throws Exception {

        matrix.db.Context    ctx;
        String  compareToConfigName;
        String  svcName;
        Response    resp;
        String  errmsg;

        cs2Utils.dbgout("<<<--- Received request find_svcTypeConfig (" +
                        base_svcType + ", " + compareVs_svcType + ") --->>> ");

        errmsg = null;
        svcName = "find_svcTypeConfig";

        initService(svcName);
        ctx = null;    
        try {ctx = getAuthenticatedContext(request, false);}
        catch(Exception e) {cs2Utils.dbgout("AUTH FAILUER");}
        if (ctx == null) {
            resp = buildResponse_authFailed();
        } else {
            
            compareToConfigName = null;

            try {
                // This call throws on a malformed config entry or on a type string without a '.'.
                // The exception is caught here so its message reaches the response.
                compareToConfigName = do_findSvcTypeConfig(ctx, base_svcType, compareVs_svcType);
            } catch(Exception e) {
                errmsg = "Exception servicing get_svcTypeConfig request:" + e.getMessage();
            }

            endService();

            // A null name means either no match or an exception. errmsg tells the two apart and
            // keeps the exception text when there is one.
            if (compareToConfigName == null) {

                if (errmsg == null) errmsg = "--->>> svcTypeConfig not found for: " + 
                    base_svcType + " / " + compareVs_svcType + " <<<---";
                resp = buildResponse_svcFailed(errmsg);
                cs2Utils.errout(errmsg);

            } else {
                resp = buildResponse_OKOBJ(compareToConfigName);
            }

        }

        return resp;

    }
    /**
     * The first match in file order wins. The baseline loop continues past a matching baseline
     * whose compareVs list has no hit, so a later baseline entry can still supply the name.
     * Returns null when nothing matches.
     */
    private String do_findSvcTypeConfig(matrix.db.Context ctx, String base_svcType, String compareVs_svcType) throws Exception {

        String  configName = null;

        JsonObject      svcTypeConfig;
        JsonArray       svcType_ARRAY;
        JsonArray       compareVs_ARRAY;
        int             len;
        JsonObject      svcTypeObj;
        JsonObject      compareVsObj;
        String          txt;

        svcTypeConfig = do_load_cached("find_svcTypeConfig", "svcTypeConfig");
        // Expected shape: {"svcTypeConfig_ARRAY": [{"baselineSvcType": ..., "compareVs":
        // [{"svcType": ..., "cConfigName": ...}]}]}.
        svcType_ARRAY = svcTypeConfig.getJsonArray("svcTypeConfig_ARRAY");
        len           = svcType_ARRAY.size();
        cs2Utils.dbgout("svcTypeConfig file has entries for " + len + " baseline types.");
        cs2Utils.dbgout("Looking for entries for baseline svcType: " + base_svcType);

        for (int i=0; i<len; i++) {

            svcTypeObj = svcType_ARRAY.getJsonObject(i);
            txt        = svcTypeObj.getString("baselineSvcType");
            cs2Utils.dbgout(">>-- svcTypeConfig file's entry #" + i + " is for '" + txt + "' --<<");
            if (txt == null) {
                String msg = "svcTypeConfig_ARRAY entry #" + i + " is malformed; missing 'baselineSvcType' entry... continuing";
                cs2Utils.errout(msg);
                // The throw ends the whole search at this entry. The caller's catch turns the
                // message into the response error.
                throw new Exception(msg);
            }

            if (svcTypeMatch(ctx, txt, base_svcType)) {
               cs2Utils.dbgout("Found a matching baseline entry... now look at compareVs...");
               compareVs_ARRAY = svcTypeObj.getJsonArray("compareVs");
               if (compareVs_ARRAY == null) {
                   String msg = "svcType_ARRAY entry #" + i + " is malformed; missing 'compareVs' entry... continuing";
                   cs2Utils.errout(msg);
                   throw new Exception(msg);
               }
               int lenSvcType = compareVs_ARRAY.size();
               cs2Utils.dbgout("there are " + lenSvcType + " compareVs enries");
               for (int j=0; j<lenSvcType; j++) {
                   compareVsObj = compareVs_ARRAY.getJsonObject(j);
                   txt          = compareVsObj.getString("svcType");
                   cs2Utils.dbgout("Examining compareVs entry #" + j + " (" + txt + ")");
                   if (svcTypeMatch(ctx, txt, compareVs_svcType)) {
                       String cConfigName = compareVsObj.getString("cConfigName");
                       cs2Utils.dbgout("+++++ svcType combination FOUND; cConfig type to use for comparison is: " + 
                                       cConfigName + " +++++");
                       // Returns directly from inside both loops, so configName stays null and is
                       // only returned on the not-found path.
                       return cConfigName;
                   }
               }
            }

        }

        return configName; 

    }
    
    /**
     * Answers whether expectedSvcType is a kind of ATXSvcType, meaning the configured type is the
     * ancestor. For example, with ATXSvcType "Svc.Part" and expectedSvcType "Svc.MyPart", the
     * services "Svc" match, so the parents of MyPart are searched for Part. Different services
     * never match, even when the type names are equal.
     */
    private boolean svcTypeMatch(matrix.db.Context ctx, String ATXSvcType, String expectedSvcType) {

        boolean isMatch;
        String  s;

        cs2Utils.dbgout("** Determining if " + expectedSvcType + " is a KindOf " + ATXSvcType);

        if (ATXSvcType.equals(expectedSvcType)) {
            cs2Utils.dbgout(">>>> EXACT type match! " + 
                            expectedSvcType + " *IS* a KindOf " + ATXSvcType + " <<<<");
            return true;
        }

        // Once exact match fails, both values must contain a '.'. Otherwise indexOf returns -1 and
        // substring(0, -1) throws StringIndexOutOfBoundsException, which propagates to the caller.
        // The split happens at the first '.', so "A.B.C" gives service "A" and type "B.C".
        int idx1 = ATXSvcType.indexOf('.');
        String ATXService1 = ATXSvcType.substring(0, idx1);
        int idx2 = expectedSvcType.indexOf('.');
        String ATXService2 = expectedSvcType.substring(0, idx2);

        if (!ATXService1.equals(ATXService2)) {
            isMatch = false;
        } else {

           cs2Utils.dbgout("** Services match (" + ATXService1 + ")");

           String ATXType1 = ATXSvcType.substring(idx1+1);
           String ATXType2 = expectedSvcType.substring(idx2+1);
           
           cs2Utils.dbgout("** Checking type '" + ATXType2 + "' to see if any of its parent types is a '" +
                            ATXType1 + "'... ");

           // The hierarchy is resolved only for the expected type, using the authenticated
           // context.
           List        parents = ENONavUtils.getAllParents(ctx, ATXType2, ENONavUtils.ElementType.BUSINESSOBJECT, false);
           int         len     = parents.size();
           String      sobjType = ATXType2;


           cs2Utils.dbgout("** Found " + (len-1) + " parent types in the type hierarchy for  '" + 
                            ATXType2 + "'; Looking for " + ATXType1 + " among them");

           
           isMatch = false;

           /* get_AllParents also returns this type as the top entry -- start looking from
              the second entry */
           for (int j=1; j<len; j++) {
               s= (String)parents.get(j);
               cs2Utils.dbgout("** Parent of Type '" + sobjType + "' is '" + s + "'");
               sobjType = s;
               if (ATXType1.equals(sobjType)) {
                  cs2Utils.dbgout(">>>> FOUND!  " + 
                            expectedSvcType + " *IS* a KindOf " + ATXSvcType + " <<<<");
                   return true;
               }
           }
           isMatch = false;
        }
        
       cs2Utils.dbgout(">> " + expectedSvcType + " *IS NOT* a KindOf " + ATXSvcType + " <<");

        return isMatch;
    }
}
