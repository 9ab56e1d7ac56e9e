package com.lanvebex.enovia.dssourcing.requestCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The request categories at /resources/v1/modeler/dssourcing/requestCategory: the request's user logs in, then the
 * foundation service runs behind its licence, which the stand-in grants to no one.
 */
public class RequestCategoryModelerTest {

    private static final String BASE = "/resources/v1/modeler/dssourcing/requestCategory";

    @Test
    public void listingTheRequestCategoriesIsRefusedWithoutTheLicence() throws Exception {
        // Even with the exclude and type filters set, the answer is still the licence refusal.
        HttpResponse<String> response = TestServer.send("GET", BASE + "?exclude=request_category&type=SRC_ComponentRequest", null,
                "Authorization", TestServer.basic("creator", "creator"));

        // A refusal answers 400, with the key as an exact JSON error field.
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
