/*
 * A POST endpoint picks which entry of a caller-supplied catSpec list applies to one object, by
 * testing the object's type against each entry's typeList with isKindOf. Entries are scanned in
 * array order, and the first non-DEFAULT entry with a matching type wins; otherwise the entry
 * named DEFAULT is used. The chosen entry's name and url are returned through the cRestService
 * response builders. An authentication failure returns 401, while an exception or a missing match
 * returns STATUS FAIL with HTTP 200.
 */
package com.lanvebex.enovia.compare;

import com.calnera.apps.domain.DomainObject;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class IDCatService extends cRestService {

   //********************************************************************************************
   // For the passed physID, match its type against catSpec
   // returns DEFAULT if none matches
   //********************************************************************************************
   @POST
   @Path("/IDCat")
   @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
   @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
   public Response reqAck(@Context HttpServletRequest request, @Context HttpServletResponse response, String inParams) throws Exception {
      JsonObject results=null;
      String cmdFailMsg=null;
      initService("IDCat");
      matrix.db.Context context=null;
      try {
         // Any exception here leaves context null, so the check below turns it into the
         // authorization-failure response.
         context = getAuthenticatedContext(request, false);
      } catch (Exception e) {
         cs2Utils.dbgout("AUTH FAILURE");
      }
      if (context  == null) {
         return buildResponse_authFailed();
      }
      String targetPhysID=null;
      try {
         JsonObject jsonInput = cs2Utils.string2JsonObject(inParams);

         // The ID is kept outside the try so the failure message can name it; it is still null in
         // that message if parsing fails before this line.
         targetPhysID = jsonInput.getString("queryPhysID");

         // catSpec is a JsonArray of JsonObjects;  each JsonObject has a 'name' and 'typeList'.
         JsonArray catSpecs = jsonInput.getJsonArray("catSpec");

         // use the object's type to match against the typeList of each JsonObject within the catSpec
         DomainObject qObj = new DomainObject(targetPhysID);

         // -1 means "not found" for both indexes; only the first matching entry is kept, because
         // both loops break on a match.
         int matchIdx=-1;
         // If several entries are named DEFAULT, the last one wins, because DEFAULT is used only
         // when the scan ran to the end: for [DEFAULT, A, DEFAULT] with no match, finalIdx is 2.
         int dftIdx=-1;
         int numSpecs = catSpecs.size();
         for (int i=0; i<numSpecs; i++) {
            JsonObject jo_item = catSpecs.getJsonObject(i);
            String js_name = jo_item.getString("name");
            // DEFAULT entries are never type-tested, so their typeList is not read.
            if (js_name.equals("DEFAULT")) {
               dftIdx = i;
            } else {
               JsonArray ja_typelist = jo_item.getJsonArray("typeList");
               int tlc = ja_typelist.size();
               for (int ti=0; ti<tlc; ti++) {
                  String chkType = ja_typelist.getString(ti);
                  // A hit on any type in the list ends this entry's check; the outer break then
                  // stops the scan, so earlier catSpec entries take priority over later ones.
                  if (qObj.isKindOf(context, chkType)) {
                     matchIdx = i;
                     break;
                  }
               }
               if (matchIdx != -1) break;
            }
         }
         int finalIdx = matchIdx;
         if (finalIdx == -1) finalIdx = dftIdx;
         if (finalIdx != -1) {
            JsonObject jsMatch = catSpecs.getJsonObject(finalIdx);
            String js_name=jsMatch.getString("name");
            // A chosen entry without a url makes getString throw, which is reported through the
            // catch below like any other failure.
            String js_url=jsMatch.getString("url");
            JsonObjectBuilder job = Json.createObjectBuilder();
            job.add("name",js_name);
            job.add("url",js_url);
            results = job.build();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         cmdFailMsg="Type Category for physicalID: " + targetPhysID + " not found. // Exception in 'IDCatService': " + ex.getMessage();
      }
      endService();
      Response r=null;
      // results stays null both after an exception and when neither a type match nor a DEFAULT
      // entry exists; only the latter gets the generic message.
      if (results == null) {
         if (cmdFailMsg == null)
            cmdFailMsg = "could not determine result";
         r = buildResponse_svcFailed(cmdFailMsg);
      } else  {
         r = buildResponse_OKOBJ(results);
      }
      return r;
   }
}
