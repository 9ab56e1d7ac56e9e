/*
 * Asks for the change impacts of a product with a bodiless GET and expects a 400 answer with the
 * no-access error key.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The connected change services at /resources/v1/chguxservices/connectedChange, behind the foundation licence (refused here). */
public class ConnectedChangeWSTest {

    private static final String BASE = "/resources/v1/chguxservices/connectedChange";

    @Test
    public void theChangeImpactsOfAProductAreRefusedWithoutTheLicence() throws Exception {
        // The operation name comes before the product id in the path, and the null body means
        // nothing is sent.
        HttpResponse<String> response = TestServer.asCreator("GET", BASE + "/getChangeImpacts/h189-product", null);

        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
