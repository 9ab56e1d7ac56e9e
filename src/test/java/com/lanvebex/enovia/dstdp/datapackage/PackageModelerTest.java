package com.lanvebex.enovia.dstdp.datapackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The package services at /resources/v1/modeler/dstdp/packages: reads run as foundation services, changes behind
 * the TDP licence; the stand-in grants no licence.
 */
public class PackageModelerTest {

    private static final String BASE = "/resources/v1/modeler/dstdp/packages";

    @Test
    public void creatingAPackageIsRefusedWithoutTheTdpLicence() throws Exception {
        // A well-formed create with one data element, so the refusal comes from the TDP licence
        // and not from the input.
        HttpResponse<String> response = TestServer.asCreator("POST", BASE, "{\"data\":[{\"dataelements\":{\"name\":\"h009\"}}]}");

        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
