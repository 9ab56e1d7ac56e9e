package com.lanvebex.enovia.xapps;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The registered corpora whose shipped code holds no procedure (ds3sh 348, dsdrw 370, dsfct 375): their registry
 * loads (a type is looked up in their files and not found) and no operation answers.
 */
public class CorporaWithoutProceduresTest {

    private static HttpResponse<String> send(String method, String path) throws Exception {
        // Paths get the /plm modeler prefix; a POST carries an empty JSON object and other methods
        // send no body.
        return TestServer.asCreator(method, "/plm/resources/v1/modeler" + path, method.equals("POST") ? "{}" : null);
    }

    private static void assertNoProcedure(String corpus, String type, String operation) throws Exception {
        // The corpus is registered, so an item of a type it does not hold is a 404 "not found"
        // rather than the 500 an unregistered corpus gives.
        HttpResponse<String> item = send("GET", "/" + corpus + "/" + type + "/h24d");
        assertEquals(item.body(), 404, item.statusCode());
        assertEquals("The URI is not found", json(item).getString("message"));

        // Invoking an operation that no procedure implements fails with 500.
        HttpResponse<String> invoked = send("POST", "/" + corpus + "/invoke/" + operation);
        assertEquals(invoked.body(), 500, invoked.statusCode());
    }

    @Test
    public void ds3shHasNoProcedure() throws Exception {
        assertNoProcedure("ds3sh", "ds3sh:EngItem", "ds3sh:getparentEngItems");
    }

    @Test
    public void dsdrwHasNoProcedure() throws Exception {
        assertNoProcedure("dsdrw", "dsdrw:Drawing", "dsdrw:getDrawings");
    }

    @Test
    public void dsfctHasNoProcedure() throws Exception {
        assertNoProcedure("dsfct", "dsfct:Flow", "dsfct:getFlows");
    }
}
