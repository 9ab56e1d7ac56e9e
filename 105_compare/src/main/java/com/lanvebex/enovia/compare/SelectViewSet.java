/*
 * Chooses a compare view set from the viewSetSelector.json file. With three or more service types,
 * the fixed viewSetThreePlus entry is returned with eval 0. With fewer, every use case of every
 * view set is scored against the input app, role, base and comp service types, and the view set
 * with the lowest score wins. compareStrings and compareSvcType give per-field scores (-1 for no
 * match, lower for a better match), and serviceSelectViewSet packs these into one integer. The
 * REST handler only authenticates, parses the body and wraps the resulting object.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.basicServicesClasses.ENONavUtils;
import com.lanvebex.basicServicesClasses.PropertiesServices;

import java.io.StringReader;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class SelectViewSet extends cRestService {
   /**
    * Passed to PropertiesServices.getJsonFile on every call of serviceSelectViewSet.
    */
   private static final String VIEW_DEF_CONFIG_NAME = "resources/compareSettings/viewSetSelector.json";

   
   //***************************************************************
   // Parameters:
   //    JsonObject in -- JSON OBJECT with 
   //       app, role  -- 
   //       svcTypeArray -- array of svcType strings: base type, comp type
   //                       (3 or more select the "All-In-One" view)
   //***************************************************************
   @POST
   @Path("/SelectViewSet")
   @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
   @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
   public Response handleSelectViewSet(@Context HttpServletRequest request, @Context HttpServletResponse response,
         @DefaultValue("") String inParams) throws Exception {
      String serviceName = "SelectviewSet";
      matrix.db.Context ctx=null;
      initService(serviceName);
      try {
         // Any exception leaves ctx null, which the check below reports as an authorization
         // failure.
         ctx = getAuthenticatedContext(request, false);
      } catch (Exception e) {
         cs2Utils.dbgout("AUTH FAILURE");
      }
      if (ctx  == null) {
         Response r0 = buildResponse_authFailed();
         return r0;
      } 
      String errMsg=null;
      JsonObject rjo = null; 
      try {
         // Malformed JSON, missing keys and out-of-range array reads all throw, and are caught
         // below and returned as STATUS FAIL with the exception message.
         JsonReader jsr = Json.createReader(new StringReader(inParams));
         JsonObject jo_in = jsr.readObject();
         // serviceSelectViewSet always builds an object, so rjo is null only after an exception.
         rjo = serviceSelectViewSet(ctx, jo_in);
      } catch (Exception ex) {
         errMsg = "Exception in " + serviceName + ":: " + ex.getMessage();
      }
      endService();
      Response r=null;
      if (rjo == null) {
         if (errMsg == null)
            errMsg = "could not determine result";
         r = buildResponse_svcFailed(errMsg);
      } else  {
         r = buildResponse_OKOBJ(rjo);
      }
      return r;
   }
   
   /**
    * With at most two svcTypeArray entries, this needs app, role and at least two array entries.
    * If no use case matches, it returns empty viewSetMod and viewSetName, eval -1 and a null
    * mainToolbarConfig, not a failure.
    */
   private JsonObject serviceSelectViewSet(matrix.db.Context ctx, JsonObject jo_in) {
      String results_viewSetMod="";
      String results_viewSetName="";
      JsonArray results_mainToolbarConfig=null;

      int results_eval = -1;

      JsonObject jo_file = PropertiesServices.getJsonFile(VIEW_DEF_CONFIG_NAME);

      JsonArray ja_svcTypes = jo_in.getJsonArray("svcTypeArray");
      int numSvcTypes = ja_svcTypes.size();
      // For three or more types, the array contents are not read, and app and role are not
      // required.
      if (numSvcTypes > 2) { // 3+ selects "All-In-One" view
         JsonObject jo_allinone = jo_file.getJsonObject("viewSetThreePlus");
         results_viewSetMod = jo_allinone.getString("viewSetMod");
         results_viewSetName = jo_allinone.getString("viewSetName");
         results_eval = 0;
         results_mainToolbarConfig = jo_allinone.getJsonArray("MainToolbarConfig");
      } else { // determine viewset for 2 objs based on type compare
         String input_app = jo_in.getString("app");
         String input_role = jo_in.getString("role");
         // With zero or one entry, these index reads throw, and the handler reports that as a
         // failure.
         String input_baseSvcType = ja_svcTypes.getString(0);
         String input_compSvcType = ja_svcTypes.getString(1);

         cs2Utils.dbgout("   [----------------------------I N P U T - U S E - C A S E ---]");
         cs2Utils.dbgout("             app:: " + input_app);
         cs2Utils.dbgout("            role:: " + input_role);
         cs2Utils.dbgout("     baseSvcType:: " + input_baseSvcType);
         cs2Utils.dbgout("     compSvcType:: " + input_compSvcType);
         cs2Utils.dbgout("   [----------------------------I N P U T - U S E - C A S E ---]");

         JsonArray ja_useCaseArray = jo_file.getJsonArray("viewSetSelectorArray");
         int numSelectors = ja_useCaseArray.size();
         cs2Utils.dbgout("ViewSetSelector file is '" + VIEW_DEF_CONFIG_NAME + "'; has selectors for " + numSelectors + " viewSets <<<");

         // ===== viewset SELECTOR LOOP
         int bsfVs = -1;
         // bsfEval holds the lowest score seen so far and stays -1 until a use case matches on all
         // four fields; bsfVs is the index of the view set that gave it.
         int bsfEval = -1;
         for (int i=0; i<numSelectors; i++) {
            JsonObject jo_viewSet = ja_useCaseArray.getJsonObject(i);
            JsonArray jaUseCases = jo_viewSet.getJsonArray("UseCases");
            int numUseCases=jaUseCases.size();
            cs2Utils.dbgout("> =============================");
            cs2Utils.dbgout("> [" + i + "] Viewset '" + jo_viewSet.getString("viewSetName") + "' ( " + numUseCases + " use case(s))");
            // ===== USE CASE LOOP
            for (int ui=0; ui<numUseCases; ui++) {
               JsonObject curUseCase = jaUseCases.getJsonObject(ui);
               String uc_app = curUseCase.getString("app");
               String uc_role = curUseCase.getString("role");
               String uc_base_svc = curUseCase.getString("baseSvcType");
               String uc_comp_svc = curUseCase.getString("compSvcType");
               cs2Utils.dbgout(">>> ----------------------");
               cs2Utils.dbgout(">>> [" + ui + "] USE CASE : {'" + uc_app + "', '" + uc_role + "', " + uc_base_svc + ", " + uc_comp_svc + "}");
               // App and role act as gates: -1 skips the use case, and otherwise the score is 0
               // for an exact match or 1 for a wildcard.
               int appMatch = compareStrings(uc_app, input_app);
               if (appMatch == -1) { // app must match
                  cs2Utils.dbgout(">>>>> app DOES NOT MATCH");
               } else {
                  cs2Utils.dbgout(">>>>> app matches OK");
                  int roleMatch = compareStrings(uc_role, input_role);
                  if (roleMatch == -1) { // role must match
                     cs2Utils.dbgout(">>>>> role DOES NOT MATCH");
                  } else {
                     cs2Utils.dbgout(">>>>> role matches OK");
                     int baseMatch = compareSvcType(ctx, uc_base_svc,input_baseSvcType);
                     if (baseMatch != -1) { // base type must match
                        cs2Utils.dbgout(">>>>> base obj type is OK (score: " + baseMatch + ")");
                        int compMatch = compareSvcType(ctx,uc_comp_svc,input_compSvcType);
                        if (compMatch != -1) { // comp type must match
                           cs2Utils.dbgout(">>>>> comp obj type is OK (score: " + compMatch + ")");
                           // lower score is a better match
                           int eval = (appMatch<<18) + (roleMatch<<17) +  (baseMatch<< 8) + compMatch;
                           cs2Utils.dbgout(">>> OVERALL MATCH SCORE for this useCase is :: " + eval);

                           // The strict less-than keeps the earlier view set on a tie, in array
                           // order.
                           if ((bsfEval == -1) || (eval < bsfEval)) {
                              cs2Utils.dbgout(">>> UPDATING BSF (was: " + bsfEval + ")");
                              bsfEval = eval;
                              bsfVs = i;
                           }
                        }
                     }
                  }
               }
            }
         }
         // With no match, the defaults set at the top of the method are returned.
         if (bsfVs != -1) {
            JsonObject jo_bsf = ja_useCaseArray.getJsonObject(bsfVs);
            results_viewSetMod = jo_bsf.getString("viewSetMod");
            results_viewSetName = jo_bsf.getString("viewSetName");
            results_eval = bsfEval;
            results_mainToolbarConfig = jo_bsf.getJsonArray("MainToolbarConfig");
         }
      }
      JsonObjectBuilder job = Json.createObjectBuilder();
      job.add("viewSetMod", results_viewSetMod);
      job.add("viewSetName", results_viewSetName);
      job.add("eval", results_eval);
      if (results_mainToolbarConfig != null) {
         job.add("mainToolbarConfig" , results_mainToolbarConfig);
      } else {
         // The key is always present, so clients get an explicit null instead of a missing field.
         job.addNull("mainToolbarConfig");
      }

      cs2Utils.dbgout("[----------- R E S U L T S -------- R E S U L T S --------]");
      cs2Utils.dbgout("       viewSetMod  is: " + results_viewSetMod);
      cs2Utils.dbgout("       viewSetName is: " + results_viewSetName);
      cs2Utils.dbgout("              eval is: " + results_eval);
      cs2Utils.dbgout(" mainToolbarConfig is: " + results_mainToolbarConfig);
      cs2Utils.dbgout("[----------- R E S U L T S -------- R E S U L T S --------]");
      return job.build();
   }

      /**
       * A wildcard on either side scores 1, equal strings score 0, and anything else scores -1.
       * The wildcard test runs first, so "*" against "*" scores 1, not 0.
       */
      private int compareStrings(String use_type, String input_type) {
         int eval = -1;
         if (use_type.equals("*") || input_type.equals("*")) {
            eval = 1; // match -- wildcard
         } else if (use_type.equals(input_type)) {
            eval = 0; // match -- perfect
         }
         return eval;
      }
               
      /**
       * Compares values of the form "service.type". It scores 0 for equal strings and 255 for a
       * wildcard on either side. When the service parts are equal and the use-case type is an
       * ancestor of the input type, the score is the ancestor's distance, e.g. input "s.P" with
       * parents [P, X, Y] against "s.Y" scores 2. Anything else scores -1.
       */
      private int compareSvcType(matrix.db.Context ctx, String use_type, String input_type) {
         int eval = -1;
         cs2Utils.dbgout("------> Determining if " + input_type + " is a KindOf " + use_type);
         // The wildcard check comes before the equality check, so "*" against "*" gives 255, the
         // same as the cap on deep ancestors.
         if (use_type.equals("*") || input_type.equals("*")) {
            eval = 255; // wildcard scores as the weakest match
         } else if (use_type.equals(input_type)) {
            eval = 0; // perfect match
            cs2Utils.dbgout("------- EXACT type match! " + input_type + " *IS* a KindOf " + use_type + " <<<<");
         } else {  // Service Check
            // The format check is reached only when neither value is a wildcard and the values
            // differ, so malformed values still pass through the earlier branches.
            int uDotIdx = use_type.indexOf('.');
            if (uDotIdx == -1) {
               cs2Utils.errout("------- bad input - expected svcType of form 'service.type', actual value:" + use_type);
               return -1;
            }
            int iDotIdx = input_type.indexOf('.');
            if (iDotIdx == -1) {
               cs2Utils.errout("------- bad input - expected svcType of form 'service.type', actual value:" + input_type);
               return -1;
            }
            // The split is at the first dot, so everything after it, including any further dots,
            // is taken as the type name.
            String use_svc = use_type.substring(0,uDotIdx);
            String input_svc = input_type.substring(0,iDotIdx);
            if (use_svc.equals(input_svc)) { // service domains match. Now check type hierarchy.
               cs2Utils.dbgout("------- Services match (" + use_svc + ")");
               String use_type_nm = use_type.substring(uDotIdx+1);
               String input_type_nm = input_type.substring(iDotIdx+1);
               cs2Utils.dbgout("------- Checking type '" + input_type_nm + "' to see if any of its parent types is a '" + use_type_nm + "'... ");
               // The loop starts at index 1, skipping entry 0, which the code takes to be the
               // input type itself; i is therefore the number of generations up.
               List<String> allParentTypes = ENONavUtils.getAllParents(ctx, input_type_nm, ENONavUtils.ElementType.BUSINESSOBJECT, false);
               int apSize = allParentTypes.size();
               cs2Utils.dbgout("--------- There are " + (apSize-1) + " parent types in the type hierarchy for  '" + input_type_nm + "'; Looking for '" + use_type_nm + "' among them"); 
               String curChildType = input_type_nm;
               for (int i=1; i<apSize; i++) {
                  String curParentType = allParentTypes.get(i);
                  cs2Utils.dbgout("--------- Parent of Type '" + curChildType + "' is '" + curParentType + "'");  
                  curChildType = curParentType;
                  // An exact name match stops at the nearest ancestor, giving the smallest
                  // distance.
                  if (use_type_nm.equals(curParentType)) {
                     cs2Utils.dbgout("------- FOUND!  " + input_type + " *IS* a KindOf " + use_type + " <<<<");
                     eval = i;
                     break;
                  }
               }
            }
         }
         if (eval == -1) {
            cs2Utils.dbgout("<------ NO MATCH");
         } else {
            // The score is packed into 8 bits of the overall match score,
            // so it is capped at 255.
            cs2Utils.dbgout("<------ MATCH! (score: " + eval + ")");
            // Without this cap, a distance over 255 would spill into the bits used for the role
            // score when shifted by 8.
            if (eval > 255) {
               cs2Utils.dbgout("<------ CAPPING TO 255 <<");
               eval = 255;
            }
         }
         return eval;
      }
}
