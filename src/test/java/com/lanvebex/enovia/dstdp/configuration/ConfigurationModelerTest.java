package com.lanvebex.enovia.dstdp.configuration;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The TDP configuration services at /resources/v1/modeler/dstdp/configuration. */
public class ConfigurationModelerTest {

    private static final String BASE = "/resources/v1/modeler/dstdp/configuration";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, BASE + path, body);
    }

    @Test
    public void anAttributeWithoutRangeAnswersItsTypeDefaultAndAnEmptyRange() throws Exception {
        HttpResponse<String> response = send("POST", "/getAttributeRange", "{\"attributes\":[\"h009-attribute\"]}");

        assertEquals(200, response.statusCode());
        assertEquals("{\"h009-attribute\":{\"type\":\"string\",\"default\":\"\",\"range\":\"\"}}", response.body());
    }
}
