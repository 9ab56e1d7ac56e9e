package com.lanvebex.enovia.mask.rest.v1;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The mask services at /resources/v1/collabServices/masks. */
public class ENOMaskServicesTest {

    private static final String PATH = "/resources/v1/collabServices/masks";

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    @Test
    public void aTypeWithoutShownAttributesAnswersAnEmptyList() throws Exception {
        // the store's schema has no admin type description to print, so no attribute is shown
        HttpResponse<String> response = send("GET", "/types/Part/attributes", null, "creator");
        assertEquals(200, response.statusCode());
        assertEquals("{\"attributes\":[]}", response.body());
    }

    @Test
    public void aWrongPasswordIsUnauthorized() throws Exception {
        assertEquals(401, send("GET", "/types/Part/attributes", null, "wrong").statusCode());
        assertEquals(401, send("POST", "/convert/anyMask", "{}", "wrong").statusCode());
    }

    @Test
    public void aSuppliedMaskIsConvertedAndAMissingStoredOneIsNotFound() throws Exception {
        HttpResponse<String> supplied = send("POST", "/convert/maskOfBody", "{\"details\":{}}", "creator");
        assertEquals(200, supplied.statusCode());
        // with no body the stored DS mask of the name is read: the store holds none
        assertEquals(404, send("POST", "/convert/noSuchStoredMask", "", "creator").statusCode());
        assertEquals(400, send("POST", "/convert/badMask", "{not json", "creator").statusCode());
    }
}
