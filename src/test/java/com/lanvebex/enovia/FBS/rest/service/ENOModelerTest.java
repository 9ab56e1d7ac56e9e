/*
 * Posts a form-encoded snapshot to DownloadImage as creator and checks that the answer is an
 * attachment holding the decoded image data.
 */
package com.lanvebex.enovia.FBS.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The widget application at /resources/ENO (ENOModeler), served by the server start. */
public class ENOModelerTest {

    @Test
    public void aSnapshotIsDownloadedAsTheDecodedImageUnderASafeName() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/ENO/ENOSnapshotService/DownloadImage",
                "imageBase64=data:image/png;base64,aGVsbG8%3D&imageName=q3%2F%22sales%22&imageExt=png",
                "authorization", TestServer.basic("creator", "creator"), "content-type", "application/x-www-form-urlencoded");

        assertEquals(200, response.statusCode());
        // The name arrives as q3/"sales"; the slash and both quotes each become an underscore,
        // giving q3__sales_, and the png extension is appended.
        assertEquals("attachment; filename=\"q3__sales_.png\"", response.headers().firstValue("content-disposition").get());
        // The body is the decoded bytes of the data URL, not its base64 text.
        assertEquals("hello", response.body());
    }
}
