/*
 * Checks that the version graph service at /resources/model refuses an id in the wrong form. The
 * refusal comes back as a 500 whose body carries error 101 and a pid format message.
 */
package com.lanvebex.enovia.versionning.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The version graph application at /resources/model. */
public class VersionningWebServiceBaseTest {

    @Test
    public void versionGraphTakesOnlyAPidMarkedId() throws Exception {
        // The id is a bare run of hexadecimal characters with no further marking, sent as the
        // creator user over basic authentication.
        HttpResponse<String> response = TestServer.send("GET", "/resources/model/versionGraph/0123456789ABCDEF", null,
                "Authorization", TestServer.basic("creator", "creator"));

        assertEquals(500, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"errorID\": 101"));
        assertTrue(response.body(), response.body().contains("Pid format is not correct"));
    }
}
