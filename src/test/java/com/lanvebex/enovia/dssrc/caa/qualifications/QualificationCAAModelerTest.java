package com.lanvebex.enovia.dssrc.caa.qualifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The public qualification services at /resources/v1/modeler/dssrc/qualifications: foundation services behind
 * their licence, which the stand-in grants to no one.
 */
public class QualificationCAAModelerTest {

    private static final String BASE = "/resources/v1/modeler/dssrc/qualifications";

    @Test
    public void creatingAQualificationIsRefusedWithoutTheLicence() throws Exception {
        // Posted as creator with no items. The refusal must not wait on the content of the data
        // list.
        HttpResponse<String> response = TestServer.asCreator("POST", BASE, "{\"data\":[]}");

        // A 400, with the body shown if the status differs.
        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
