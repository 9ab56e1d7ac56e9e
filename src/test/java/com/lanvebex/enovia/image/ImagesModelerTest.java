/*
 * Sends one authenticated form POST to the images service through TestServer and checks its exact
 * JSON refusal.
 */
package com.lanvebex.enovia.image;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The image services at /resources/v1/modeler/images: the images service runs behind the foundation licence. */
public class ImagesModelerTest {

    @Test
    public void theImagesAreRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/v1/modeler/images", "$fields=all",
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json",
                "Content-Type", "application/x-www-form-urlencoded");
        // The refusal is a 400 carrying success false and a no-access error key, not an
        // authentication failure.
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
