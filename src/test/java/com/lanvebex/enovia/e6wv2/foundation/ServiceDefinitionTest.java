package com.lanvebex.enovia.e6wv2.foundation;

import static org.junit.Assert.assertEquals;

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
}
