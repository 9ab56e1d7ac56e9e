package com.lanvebex.enovia.dstdp.configuration;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import matrix.db.Store;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The TDP configuration services at /resources/v1/modeler/dstdp/configuration. */
public class ConfigurationModelerTest {

    private static final String BASE = "/resources/v1/modeler/dstdp/configuration";

    /**
     * Every request goes as creator to a path under BASE.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, BASE + path, body);
    }

    /** An attribute's type is the one the schema declares; an attribute it does not declare is left out. */
    @Test
    public void anAttributeAnswersItsDeclaredTypeDefaultAndRangeAndAnUndeclaredOneIsLeftOut() throws Exception {
        // Declares h39a-teeth as Integer. h009-attribute stays undeclared, so the answer must omit
        // it.
        Store.get().addAttribute("h39a-Gear.h39a-teeth", "Integer");

        HttpResponse<String> response = send("POST", "/getAttributeRange", "{\"attributes\":[\"h39a-teeth\",\"h009-attribute\"]}");

        assertEquals(200, response.statusCode());
        // The type is answered in lower case. No default or range was set, so both are empty
        // strings.
        assertEquals("{\"h39a-teeth\":{\"type\":\"integer\",\"default\":\"\",\"range\":\"\"}}", response.body());
    }

    /** The range of the elements a package requires is the value of the administrative expression ElementsRequiredRange. */
    @Test
    public void theElementsRequiredAreTheRangeThatItsExpressionHolds() throws Exception {
        // Each comma-separated entry becomes one element, in order.
        Store.get().setExpression("ElementsRequiredRange", "Drawing,Model");

        HttpResponse<String> response = send("GET", "/elementsRequired", null);

        assertEquals(response.body(), 200, response.statusCode());
        // The en label repeats the name.
        assertEquals("{\"data\":[{\"name\":\"Drawing\",\"en\":\"Drawing\"},{\"name\":\"Model\",\"en\":\"Model\"}]}", response.body());
    }
}
