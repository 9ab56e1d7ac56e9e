package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The custom type icons at /resources/v1/bps (BPSServiceModeler). Every service checks the business
 * process licence first, which the stand-in refuses.
 */
public class BPSServiceModelerTest {

    private static final String AUTH = TestServer.basic("creator", "creator");

    @Test
    public void withoutTheLicenceATypeHasNoIcon() throws Exception {
        // The licence check fails, yet the answer is 200 with an empty body rather than an error
        // status.
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/bps/custoicon/type/icons?type=Part&iconFormat=large",
                null, "authorization", AUTH);
        assertEquals(200, response.statusCode());
        assertEquals("", response.body());
    }
}
