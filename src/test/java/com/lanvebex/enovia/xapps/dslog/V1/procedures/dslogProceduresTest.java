package com.lanvebex.enovia.xapps.dslog.V1.procedures;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The dslog corpus (385_dslog, its registry the platform's) at /plm/resources/v1/modeler/dslog: its cobots link
 * proposed solutions to a logical reference and read the links back; an occurrence path it cannot navigate is refused
 * with its own text.
 */
public class dslogProceduresTest {

    private static final String DSLOG = "/plm/resources/v1/modeler/dslog/invoke/";

    private static HttpResponse<String> send(String operation, String body, String... headers) throws Exception {
        String[] all = new String[headers.length + 4];
        System.arraycopy(new String[] {"Content-Type", "application/json", "Authorization", TestServer.basic("creator", "creator")}, 0, all, 0, 4);
        System.arraycopy(headers, 0, all, 4, headers.length);
        return TestServer.send("POST", DSLOG + operation, body, all);
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    private static String reference(String type, String name) {
        return Store.get().create(type, "h24d " + name + " " + System.nanoTime(), "A.1", "", "vplm", "creator").physicalId;
    }

    @Test
    public void proposedSolutionsAreAddedReadBackAndRemoved() throws Exception {
        HttpResponse<String> token = TestServer.send("GET", "/resources/v1/modeler/performancecharacteristic/dimensions_and_units/csrf", null);
        String[] session = {"Cookie", token.headers().firstValue("Set-Cookie").get().split(";")[0], "ENO_CSRF_TOKEN", json(token).getString("CSRFToken")};
        String logical = reference("RFLVPMLogicalReference", "Logical");
        String first = reference("VPMReference", "First");
        String second = reference("VPMReference", "Second");

        HttpResponse<String> added = send("dslog:addSolutions", "[{\"refId\":\"" + logical + "\",\"solIds\":[\"" + first + "\"]}]", session);
        assertEquals(added.body(), 200, added.statusCode());
        assertEquals(first, json(added).getJsonObject(logical).getJsonArray("success").getString(0));

        HttpResponse<String> again = send("dslog:addSolutions",
                "[{\"refId\":\"" + logical + "\",\"solIds\":[\"" + first + "\",\"" + second + "\"]}]", session);
        JsonObject result = json(again).getJsonObject(logical);
        assertEquals(again.body(), "[\"" + second + "\"]", result.getJsonArray("success").toString());
        assertEquals(again.body(), "[\"" + first + "\"]", result.getJsonArray("ignoredAlreadyExist").toString());

        HttpResponse<String> removed = send("dslog:removeSolutions",
                "[{\"refId\":\"" + logical + "\",\"solIds\":[\"" + first + "\",\"h24d-none\"]}]", session);
        result = json(removed).getJsonObject(logical);
        assertEquals(removed.body(), "[\"" + first + "\"]", result.getJsonArray("success").toString());
        assertEquals(removed.body(), "[\"h24d-none\"]", result.getJsonArray("ignoredNotExist").toString());
    }

    @Test
    public void anUnknownOccurrencePathIsRefusedWithTheCorpusText() throws Exception {
        HttpResponse<String> response = send("dslog:getOccOcc", "{\"isImplementingPath\":[[\"h24d-no-such-instance\"]]}");

        assertEquals(response.body(), 500, response.statusCode());
        assertEquals("Unable fetch occurrence links", json(response).getString("message"));
    }

    @Test
    public void anUnknownReferenceIsRefusedWithTheOperationAndTheErrorText() throws Exception {
        HttpResponse<String> token = TestServer.send("GET", "/resources/v1/modeler/performancecharacteristic/dimensions_and_units/csrf", null);
        String[] session = {"Cookie", token.headers().firstValue("Set-Cookie").get().split(";")[0], "ENO_CSRF_TOKEN", json(token).getString("CSRFToken")};

        HttpResponse<String> response = send("dslog:addSolutions", "[{\"refId\":\"h24f-no-such-reference\",\"solIds\":[\"h24f-none\"]}]", session);

        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("Unable to add the proposed solutions: The object does not exist", json(response).getString("message"));
    }
}
