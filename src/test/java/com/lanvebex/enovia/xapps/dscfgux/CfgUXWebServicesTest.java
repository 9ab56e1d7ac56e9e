/*
 * Posts application lists to the disableEditVariantInWebApp service over HTTP, using basic
 * authentication as creator. It then reads back the CFG_DisableEditVariantInWebApp expression that
 * the service writes, first checking through MQL that the expression exists. The list is stored as
 * its names joined by commas, and each new post replaces the value. A refused body leaves the
 * value as it was.
 */
package com.lanvebex.enovia.xapps.dscfgux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import com.lanvebex.enovia.xapps.dscfgux.utils.CfgUXMqlUtil;

import matrix.db.Context;
import start.TestServer;

/** The configuration UX application (/resources/cfgux) through the server start. */
public class CfgUXWebServicesTest {

    private static final String PATH = "/resources/cfgux/expressionServices/disableEditVariantInWebApp";
    private static final String EXPRESSION = "CFG_DisableEditVariantInWebApp";

    private static HttpResponse<String> post(String body, String user, String password) throws Exception {
        // Each post carries a JSON content type and a basic authorization header built from the
        // user and password.
        return TestServer.send("POST", PATH, body, "Content-Type", "application/json",
                "Authorization", TestServer.basic(user, password));
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    private static String expressionValue() throws Exception {
        // A separate creator context reads the expression; the store then supplies the value that
        // is compared.
        Context context = new Context("", "creator", "creator");
        // the expression exists once the service wrote it: listed by its name
        assertEquals(EXPRESSION, CfgUXMqlUtil.getMqlValue(context, "list expression $1", EXPRESSION));
        return matrix.db.Store.get().expression(EXPRESSION);
    }

    @Test
    public void disablesEditVariantForTheApplicationsGiven() throws Exception {
        HttpResponse<String> response = post("{\"appList\":[\"AppA\",\"AppB\",\"AppC\"]}", "creator", "creator");
        assertEquals(response.body(), 200, response.statusCode());
        // Three names give AppA,AppB,AppC, joined by commas with no spaces in the order sent; the
        // response text ends with the same value.
        assertTrue(response.body(), json(response).getString("response").endsWith("AppA,AppB,AppC"));
        assertEquals("AppA,AppB,AppC", expressionValue());
    }

    @Test
    public void changesTheExistingExpressionAndEmptiesItForAnEmptyList() throws Exception {
        assertEquals(200, post("{\"appList\":[\"First\"]}", "creator", "creator").statusCode());
        assertEquals("First", expressionValue());
        HttpResponse<String> response = post("{\"appList\":[\"Second\"]}", "creator", "creator");
        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("Second", expressionValue());
        // An empty list keeps the expression, which expressionValue still finds, but with an empty
        // value.
        response = post("{\"appList\":[]}", "creator", "creator");
        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("", expressionValue());
    }

    @Test
    public void refusesABodyWithoutAppList() throws Exception {
        // Kept is written first so the last assertion can show that the refused posts changed
        // nothing.
        assertEquals(200, post("{\"appList\":[\"Kept\"]}", "creator", "creator").statusCode());
        HttpResponse<String> response = post("{\"apps\":[\"Other\"]}", "creator", "creator");
        assertEquals(500, response.statusCode());
        // A body without appList ends in 500 with errorID 1 and a message naming the missing key.
        assertEquals("1", json(response).getString("errorID"));
        assertTrue(response.body(), json(response).getString("errorMessage").contains("appList"));
        // a body that is no JSON reads as an empty object: refused the same way
        response = post("not json", "creator", "creator");
        assertEquals(500, response.statusCode());
        assertTrue(response.body(), json(response).getString("errorMessage").contains("appList"));
        assertEquals("Kept", expressionValue());
    }
}
