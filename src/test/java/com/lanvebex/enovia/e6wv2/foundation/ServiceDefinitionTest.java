package com.lanvebex.enovia.e6wv2.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The services' definitions, read from the page master-services and the pages it imports: the help of a service
 * finds its definition and goes on to run the service, which the foundation licence refuses (the javax modelers'
 * help too: the document generator reads their javax annotations; Jersey shows the refusal in Jetty's error page).
 */
public class ServiceDefinitionTest {

    @Test
    public void theHelpOfAServiceFindsItsDefinitionAndStopsAtTheFoundationLicence() throws Exception {
        // All four services are checked alike: each help page finds its definition and reaches the
        // licence check.
        for (String service : new String[] {"routes", "meetings", "timesheets", "workspaces"}) {
            HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/" + service + "/help", null,
                    "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
            // The answer is 500 rather than 400, because the refusal shows through the error page,
            // so only the key is matched in the body.
            assertEquals(service, 500, response.statusCode());
            assertTrue(service, response.body().contains("emxFoundation.Widget.Error.WidgetNoAccess"));
        }
    }
}
