/*
 * Checks the corpus OpenAPI service in two ways. One test sends an HTTP request through TestServer
 * and checks the status and body. The others call ENOXOpenAPIUtil and ENOXOpenAPIManager directly.
 * The manager test wraps a platform Context in an ENOXERContext, and must remove that context from
 * ENOXContextManager when it is done.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIManager;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import matrix.db.Context;
import start.TestServer;

/**
 * The OpenAPI document of a corpus (GET /resources/v1/modeler/CORPUS/openapi/VISIBILITY, 434_rest's documentation
 * request): the mode argument is checked before the document is built; the example values of a schema are turned into
 * typed JSON arrays.
 */
public class ENOXOpenAPIHandlerV1Test {

    @Test
    public void aModeGivenTwiceIsRefusedBeforeTheDocumentIsBuilt() throws Exception {
        // The mode query parameter is given twice with different values, which is the refused
        // case. The request is authenticated with basic credentials for creator.
        HttpResponse<String> response = TestServer.send("GET",
                "/resources/v1/modeler/dseng/openapi/public?mode=implicit&mode=explicit", null,
                "Authorization", TestServer.basic("creator", "creator"));

        // The body is the assertion message, so a wrong status shows what the server answered. The
        // service answers this refusal with 404, not 400.
        assertEquals(response.body(), 404, response.statusCode());
        assertTrue(response.body(), response.body().contains("invalid mode definition"));
    }

    @Test
    public void exampleValuesAreConvertedByTheirType() {
        // Spaces are stripped before comparing, so the checks do not depend on how
        // getJSONArrayString spaces its items.
        assertEquals("[1,2,3]", ENOXOpenAPIUtil.convertExampleValueToJsonArray("[1,2,3]", "integer").getJSONArrayString().replace(" ", ""));
        // Brackets are optional: "1.5,2" is split on commas and each part is parsed as a number,
        // so 2 comes back as 2.0.
        assertEquals("[1.5,2.0]", ENOXOpenAPIUtil.convertExampleValueToJsonArray("1.5,2", "number").getJSONArrayString().replace(" ", ""));
        // Any boolean token other than true becomes false, so "yes" turns into false instead of
        // failing.
        assertEquals("[true,false]", ENOXOpenAPIUtil.convertExampleValueToJsonArray("[true,yes]", "boolean").getJSONArrayString().replace(" ", ""));
        // Strings come back as quoted JSON strings.
        assertEquals("[\"a\",\"b\"]", ENOXOpenAPIUtil.convertExampleValueToJsonArray("a,b", "string").getJSONArrayString().replace(" ", ""));
    }

    @Test
    public void aCorpusWithoutOpenAPIGetsTheDefaultHeaderAndNoTypes() throws Exception {
        // try-with-resources closes the platform Context even when an assertion fails.
        try (Context context = new Context("", "creator", "creator")) {
            // The finally block below takes this context out of ENOXContextManager again, so later
            // tests do not find it.
            ENOXContext xContext = new ENOXERContext(context, "dsfct", 1);
            try {
                ENOXOpenAPIManager manager = ENOXOpenAPIManager.getOpenAPIManager();
                // With no OpenAPI definition for dsfct, the title falls back to the corpus name
                // and the version to 1.0. The description becomes the name followed by " REST
                // APIs.".
                assertEquals("dsfct", manager.getOpenAPITitle(xContext, "dsfct"));
                assertEquals("1.0", manager.getOpenAPIVersion(xContext, "dsfct"));
                assertEquals("dsfct REST APIs.", manager.getOpenAPIDescription(xContext, "dsfct"));
                // No types are exposed at public visibility for such a corpus.
                assertTrue(manager.getOpenAPI3DBOMTypesForMasks(xContext, "dsfct", ENOXCommonConstants.Visibility.PUBLIC).isEmpty());
            } finally {
                ENOXContextManager.removeContext(xContext);
            }
        }
    }

    /**
     * A token that is not an integer is not caught: the x in [1,x] passes NumberFormatException up
     * to the caller.
     */
    @Test(expected = NumberFormatException.class)
    public void aNonNumericIntegerExampleFails() {
        ENOXOpenAPIUtil.convertExampleValueToJsonArray("[1,x]", "integer");
    }
}
