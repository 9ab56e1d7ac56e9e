/*
 * Receives exchange-result notifications over REST and routes each by its "exchangetype" field to
 * an import, export or transfer handler. The payload is parsed into JSON once. Import and transfer
 * handlers get the database context from the caller's session and run on a new thread, so the
 * request returns without waiting for them. Export is sent on the request thread and gets no
 * context. Any other type is ignored, and every completed call answers with an empty JSON object.
 */
package com.lanvebex.enovia.unifiedexchange.services;

import com.lanvebex.enovia.unifiedexchange.notifications.ExportNotification;
import com.lanvebex.enovia.unifiedexchange.notifications.ImportNotification;
import com.lanvebex.enovia.unifiedexchange.notifications.TransferNotification;
import com.lanvebex.platform.restServices.ModelerBase;
import com.calnera.servlet.Framework;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;

import java.io.StringReader;

@ApplicationPath("/resources/exchangeresult")
public class NotificationServices extends ModelerBase
{
    /**
     * Lists the service classes for the ModelerBase registration; only this class is returned.
     */
    public Class<?>[] getServices() {
        Class<?>[] c ={
            NotificationServices.class};
        return c;
    }

    /**
     * Exposing a POST service at /resources/exchangeresult/notify.
     * Dispatches the posted payload according to its exchange type;
     * import and transfer notifications run in their own thread.
     */
    @POST
    @Path("/notify")
    @Produces(MediaType.APPLICATION_JSON)

    public JsonObject notify(@Context HttpServletRequest request, String payload) throws Exception
    {

    	System.out.println("Notification Process started");
    	System.out.println("Notification Payload"+payload);
    	
        // The context is taken before parsing, so it is fetched even for payloads that end up
        // matching no handler.
        matrix.db.Context context = Framework.getContext(request.getSession());
    	
    	
    	 JsonReader reader = Json.createReader(new StringReader(payload));
         JsonObject rootjson = reader.readObject();
         // A missing or non-string "exchangetype" makes getString throw, and the exception leaves
         // notify instead of being answered with the empty object.
         String exchangeTypeStr = rootjson.getString("exchangetype"); 
         
         // The comparisons are case-sensitive, so "import" would match no branch.
         if("Import".equals(exchangeTypeStr)){
         System.out.println("Inside Import Notification");
         ImportNotification importNotification = new ImportNotification(context, rootjson);
         // The thread is started and never joined, so the handler keeps using this request's
         // context after the response has gone out.
         new Thread(importNotification).start();
         }
         else
         if("Export".equals(exchangeTypeStr)){
         System.out.println("Inside Export Notification");
          ExportNotification exportNotification = new ExportNotification(rootjson);
          // send runs before the response is built, so a slow or failing export delays or aborts
          // the reply.
          exportNotification.send();
         }
         else
         if("Transfer".equals(exchangeTypeStr)){
    		 TransferNotification importNotification = new TransferNotification(context, rootjson);
    		 new Thread(importNotification).start();
    	 }
         
        // The reply carries no status or result, only {}.
        JsonObjectBuilder returnObject = Json.createObjectBuilder();

        return returnObject.build();

    }

	
}
