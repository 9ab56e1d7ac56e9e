/*
 * Exposes a POST notify endpoint that reads a JSON body, dispatches on its exchangetype and
 * answers with an empty JSON object. Import and Transfer notifications receive the session's
 * database context and run on new threads, so the response returns before they finish. Export
 * notifications are sent inline, so their failure propagates out of notify. Any other exchangetype
 * value sends nothing.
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

import java.io.StringReader;

@ApplicationPath("/resources/exchangeresult")
public class NotificationServices extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        // Registers this class as the application's only resource.
        return new Class[] {NotificationServices.class};
    }

    @POST 
    @Path("/notify")
    @Produces("application/json")
    public JsonObject notify(@Context HttpServletRequest request, String body) throws Exception{
        System.out.println("Notification Process started");
        System.out.println("Notification Payload"+body);
        // The context comes from the request session, and only the Import and Transfer
        // notifications receive it.
        matrix.db.Context context = (matrix.db.Context)Framework.getContext(request.getSession());
        
     // Let's parse the JSON data
        JsonReader jsonReader = Json.createReader(new StringReader(body));
        JsonObject jsonRequestBody = (JsonObject)jsonReader.readObject();
        // getString throws if exchangetype is absent or not a string, so such a body fails the
        // request.
        String exchangeType = jsonRequestBody.getString("exchangetype");
        
        if("Import".equals(exchangeType)) {
        	System.out.println("Import Notification Process started");
        	ImportNotification importNotification = new ImportNotification(context, jsonRequestBody);
        	// Errors raised on this thread never reach the HTTP caller.
        	new Thread(importNotification).start();
        }
        else if("Export".equals(exchangeType)) {
        	System.out.println("Export Notification Process started");
        	ExportNotification expotNotification = new ExportNotification(jsonRequestBody);
        	// This runs on the request thread, so an exception from send propagates and fails the
        	// request.
        	expotNotification.send();
        }else if("Transfer".equals(exchangeType)) {
        	System.out.println("Transfer Notification Process started");
        	TransferNotification transferNotification = new TransferNotification(context, jsonRequestBody);
        	new Thread(transferNotification).start();
        }
        
        JsonObjectBuilder result = Json.createObjectBuilder();

        return result.build();
    }
}
