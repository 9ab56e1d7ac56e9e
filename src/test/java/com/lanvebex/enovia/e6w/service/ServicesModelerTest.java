package com.lanvebex.enovia.e6w.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The e6w widget services at /resources/e6w (jakarta): widget data (service) and tag data (servicetagdata). Every widget
 * read stops at the widget services' licence, which the stand-in refuses; the answer is a widget that failed.
 */
public class ServicesModelerTest {

    /**
     * Logs in as creator with the given password, and sets the given Accept and Content-Type.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password, String accept, String type)
            throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password), "Accept", accept,
                "Content-Type", type);
    }

    @Test
    public void theEarlierOfXmlAndJsonInTheAcceptHeaderWins() throws Exception {
        // With XML alone the answer is 200 and an XML document holding the services element, even
        // though the widget read fails.
        HttpResponse<String> xml = send("GET", "/resources/e6w/service/MyWidget", null, "creator", "application/xml", "application/json");
        assertEquals(200, xml.statusCode());
        assertTrue(xml.body(), xml.body().startsWith("<?xml") && xml.body().contains("<services"));
        // XML first: the widget is answered inside its services element, not as widget JSON
        HttpResponse<String> xmlFirst = send("GET", "/resources/e6w/service/MyWidget", null, "creator",
                "application/xml, application/json", "application/json");
        assertTrue(xmlFirst.body(), !xmlFirst.body().startsWith("{\"success\""));
        // With JSON first, the widget answers as failed widget JSON.
        HttpResponse<String> jsonFirst = send("GET", "/resources/e6w/service/MyWidget", null, "creator",
                "application/json, application/xml", "application/json");
        assertTrue(jsonFirst.body(), jsonFirst.body().startsWith("{\"success\":false"));
    }

    @Test
    public void aPostedContainerThatIsNotJsonFailsBeforeTheLogin() throws Exception {
        // The wrong password is deliberate: a 500 with JsonParseException proves the body is
        // parsed before the login is checked.
        HttpResponse<String> response = send("POST", "/resources/e6w/service", "updateWidget=notjson", "wrong", "application/json",
                "application/x-www-form-urlencoded");
        assertEquals(500, response.statusCode());
        assertTrue(response.body(), response.body().contains("JsonParseException"));
    }

    @Test
    public void tagDataOfAnUnknownObjectIsAServerErrorWithoutBody() throws Exception {
        // An unknown object id gives a 500 with an empty body and no error JSON.
        HttpResponse<String> response = send("POST", "/resources/e6w/servicetagdata", "oid_list=no-such-object", "creator",
                "application/json", "application/x-www-form-urlencoded");
        assertEquals(500, response.statusCode());
        assertEquals("", response.body());
    }
}
