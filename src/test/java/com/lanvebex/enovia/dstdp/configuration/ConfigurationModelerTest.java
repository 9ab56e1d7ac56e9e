package com.lanvebex.enovia.dstdp.configuration;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import matrix.db.Store;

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

    /** The range of the elements a package requires is the value of the administrative expression ElementsRequiredRange. */
    @Test
    public void theElementsRequiredAreTheRangeThatItsExpressionHolds() throws Exception {
        Store.get().setExpression("ElementsRequiredRange", "Drawing,Model");

        HttpResponse<String> response = send("GET", "/elementsRequired", null);

        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("{\"data\":[{\"name\":\"Drawing\",\"en\":\"Drawing\"},{\"name\":\"Model\",\"en\":\"Model\"}]}", response.body());
    }
}
