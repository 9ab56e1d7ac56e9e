package com.lanvebex.enovia.characteristic.restapp.modeller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The characteristics modeller (jakarta) at /resources/v1/characteristicmodeller: the widget's session start, and the
 * CSRF check that its characteristic routes make before anything else.
 */
public class ENOCharacteristicsRestAppTest {

    private static final String PATH = "/resources/v1/characteristicmodeller";

    @Test
    public void initStartsTheWidgetSessionForAKnownUser() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", PATH + "/application/context/init", null,
                "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(200, response.statusCode());
    }

    @Test
    public void aRouteWithoutCsrfTokenAnswersAnErrorAndNoResult() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", PATH + "/characteristics/getFieldSeparatorPreferences", null,
                "Authorization", TestServer.basic("creator", "creator"), "X-Request", "some-token");
        assertEquals(200, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\""));
        assertFalse(response.body(), response.body().contains("\"result\""));
    }
}
