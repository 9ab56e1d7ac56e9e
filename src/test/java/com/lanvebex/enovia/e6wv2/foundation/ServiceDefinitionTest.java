package com.lanvebex.enovia.e6wv2.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The services' definitions, read from the page master-services and the pages it imports: the help of a service
 * finds its definition and goes on to run the service, which the foundation licence refuses.
 */
public class ServiceDefinitionTest {

    @Test
    public void theHelpOfAServiceFindsItsDefinitionAndStopsAtTheFoundationLicence() throws Exception {
        for (String service : new String[] {"routes", "meetings"}) {
            HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/" + service + "/help", null,
                    "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
            assertEquals(service, 500, response.statusCode());
            assertEquals(service, "emxFoundation.Widget.Error.WidgetNoAccess", response.body());
        }
    }

    /** The help of the javax modelers reads their javax annotations and stops at the same licence (Jetty's error page). */
    @Test
    public void theHelpOfAJavaxModelerStopsAtTheFoundationLicence() throws Exception {
        for (String service : new String[] {"timesheets", "workspaces"}) {
            HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/" + service + "/help", null,
                    "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
            assertEquals(service, 500, response.statusCode());
            assertTrue(service, response.body().contains("FoundationUserException: emxFoundation.Widget.Error.WidgetNoAccess"));
        }
    }
}
