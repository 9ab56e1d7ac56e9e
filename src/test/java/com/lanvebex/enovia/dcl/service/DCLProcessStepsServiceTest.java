package com.lanvebex.enovia.dcl.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The document process steps service at /resources/dclProcessSteps: the file versions of a document with their
 * action links. The store keeps no files, so a document's file lists (format.file.*) are not there and only the
 * refusal and error paths answer here.
 */
public class DCLProcessStepsServiceTest {

    private static final String SERVICE = "/resources/dclProcessSteps/DCLProcessStepsService/getFileContentsData";

    @Test
    public void aRequestWithoutLoginIsRefusedAndOneWithoutObjectIdFails() throws Exception {
        HttpResponse<String> refused = TestServer.send("POST", SERVICE, "{\"objectId\":\"x\",\"MCSURL\":\"http://mcs\"}",
                "Content-Type", "application/json");
        assertEquals(401, refused.statusCode());
        assertEquals("\"Error\",\"success\":false\"", refused.body());

        HttpResponse<String> failed = TestServer.send("POST", SERVICE, "{\"MCSURL\":\"http://mcs\"}",
                "Content-Type", "application/json", "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(500, failed.statusCode());
    }
}
