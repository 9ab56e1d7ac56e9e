/*
 * Sends one logged-in GET for a product's packages and expects a 400 refusal whose body names the
 * no-access widget error.
 */
package com.lanvebex.enovia.dstdp.datacontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The package context service at /resources/v1/modeler/dstdp/context: a foundation service behind its licence. */
public class PackageContextModelerTest {

    @Test
    public void thePackagesOfAProductAreRefusedWithoutTheFoundationLicence() throws Exception {
        // The path carries the product id in the segment before packages; the request sends only
        // basic credentials and no Accept header.
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/dstdp/context/h009-product/packages",
                null, "Authorization", TestServer.basic("creator", "creator"));

        assertEquals(400, response.statusCode());
        // Matches only the error key's text, not the whole JSON error field that the other tests
        // match.
        assertTrue(response.body(), response.body().contains("WidgetNoAccess"));
    }
}
