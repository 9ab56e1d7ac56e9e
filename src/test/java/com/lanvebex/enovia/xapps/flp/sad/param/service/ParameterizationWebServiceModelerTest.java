/*
 * Calls the parameterization services over HTTP through call, which requires status 200 and parses
 * the body. Refusals also come back as 200, with a status and message inside. The settings are
 * stored on the server and shared between tests, so the grouping and expression tests each store a
 * known value before reading. Refused calls are followed by a read showing the stored value did
 * not change.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The architecture definition parameterization application (/resources/v1/SystemsArchitectureDefinitionParam)
 * through the server start, under the web application's name (its services read the version from the path).
 */
public class ParameterizationWebServiceModelerTest {

    /**
     * Service names are appended after the trailing slash.
     */
    private static final String PATH = "/plm/resources/v1/SystemsArchitectureDefinitionParam/";

    private static JsonObject call(String method, String service, String body) throws Exception {
        // Called without a session argument; GET requests pass a null body.
        HttpResponse<String> response = TestServer.asCreator(method, PATH + service, body);
        // failures too are answered 200, with a fail body
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    /**
     * Builds one ADD entry named E and labelled L followed by its order. The argument more is raw
     * text, starting with a comma, that adds Size, Value or another action key.
     */
    private static String expression(String order, String type, String more) {
        return "{\"action\":\"ADD\",\"Name\":\"E" + order + "\",\"Type\":\"" + type + "\",\"Label\":\"L" + order
                + "\",\"Order\":\"" + order + "\"" + more + "}";
    }

    @Test
    public void storesTheCollaborativeSpaceGroupingAndReadsItBack() throws Exception {
        // The North spaces are sent out of order, Space2 before Space1.
        JsonObject stored = call("POST", "setCollaborativeSpaceGrouping",
                "{\"CollaborativeSpacesGroupList\":[{\"name\":\"North\",\"csList\":[\"Space2\",\"Space1\"]},{\"name\":\"South\",\"csList\":[\"Space3\"]}]}");
        JsonObject groups = stored.getJsonObject("csGroups");
        assertEquals(stored.toString(), 2, groups.size());
        // They come back stored in sorted order.
        assertEquals("[\"Space1\",\"Space2\"]", groups.getJsonArray("North").toString());

        JsonObject read = call("GET", "getCollaborativeSpaceGrouping", null);
        assertEquals(groups, read.getJsonObject("csGroups"));
        // Besides the groups, the read answer also holds a csList entry.
        assertTrue(read.toString(), read.containsKey("csList"));

        // the list sent replaces the grouping whole
        stored = call("POST", "setCollaborativeSpaceGrouping", "{\"CollaborativeSpacesGroupList\":[{\"name\":\"West\",\"csList\":[\"Space9\"]}]}");
        assertEquals("{\"West\":[\"Space9\"]}", stored.getJsonObject("csGroups").toString());
    }

    @Test
    public void refusesASpaceInTwoGroupsAndKeepsTheGrouping() throws Exception {
        call("POST", "setCollaborativeSpaceGrouping", "{\"CollaborativeSpacesGroupList\":[{\"name\":\"Kept\",\"csList\":[\"SpaceK\"]}]}");
        JsonObject refused = call("POST", "setCollaborativeSpaceGrouping",
                "{\"CollaborativeSpacesGroupList\":[{\"name\":\"A\",\"csList\":[\"SpaceX\",\"SpaceY\"]},{\"name\":\"B\",\"csList\":[\"SpaceY\",\"SpaceZ\",\"SpaceZ\"]}]}");
        assertEquals(refused.toString(), 400, refused.getInt("status"));
        // The message ends with both spaces, so a space repeated within one group counts as well
        // as one shared by two groups.
        assertTrue(refused.toString(), refused.getString("message").endsWith("[SpaceY, SpaceZ]"));
        assertEquals("{\"Kept\":[\"SpaceK\"]}", call("GET", "getCollaborativeSpaceGrouping", null).getJsonObject("csGroups").toString());
    }

    @Test
    public void storesTheArchitectureNumberExpressionsInOrderWithoutTheRemovedOnes() throws Exception {
        // Per-type formats are reported as off.
        assertEquals("false", call("GET", "isOtbParameterFormatByTypeEnabled", null).getString("message"));
        // Orders are sent as 3, 1, 2, and the order 2 entry repeats the action key with REMOVE
        // after ADD.
        JsonObject stored = call("POST", "setParamArchitectureNumberExpressions", "{\"ParameterExpressionList\":["
                + expression("3", "CC", ",\"Size\":\"4\"") + ","
                + expression("1", "FT", ",\"Value\":\"PRJ-\"") + ","
                + expression("2", "FT", ",\"Value\":\"gone\",\"action\":\"REMOVE\"") + "]}");
        JsonArray list = stored.getJsonArray("ParameterExpressionList");
        // The REMOVE entry is left out, and the other two come back sorted by Order.
        assertEquals(stored.toString(), 2, list.size());
        assertEquals("1", list.getJsonObject(0).getString("Order"));
        assertEquals("PRJ-", list.getJsonObject(0).getString("Value"));
        assertEquals("4", list.getJsonObject(1).getString("Size"));
        // The combined format starts with the fixed text of order 1, PRJ-.
        assertTrue(stored.toString(), stored.getString("anFormat").startsWith("PRJ-"));

        JsonObject read = call("GET", "getParamArchitectureNumberExpressions", null);
        assertEquals(list, read.getJsonArray("ParameterExpressionList"));
        // The read answer also carries an Attribues entry.
        assertTrue(read.toString(), read.containsKey("Attribues"));
    }

    @Test
    public void refusesRepeatedOrdersAndATypeWhileFormatsAreNotPerType() throws Exception {
        // Stores one known expression to compare against after the refusals.
        call("POST", "setParamArchitectureNumberExpressions", "{\"ParameterExpressionList\":[" + expression("1", "FT", ",\"Value\":\"K-\"") + "]}");

        JsonObject refused = call("POST", "setParamArchitectureNumberExpressions", "{\"ParameterExpressionList\":["
                + expression("2", "FT", ",\"Value\":\"A\"") + "," + expression("2", "FT", ",\"Value\":\"B\"") + "]}");
        assertEquals(refused.toString(), "Following order is repeated for some parameters 2", refused.getString("message"));

        // A request naming a flpType is refused with 400.
        refused = call("POST", "setParamArchitectureNumberExpressions", "{\"flpType\":\"SomeType\",\"ParameterExpressionList\":["
                + expression("5", "FT", ",\"Value\":\"T\"") + "]}");
        assertEquals(refused.toString(), 400, refused.getInt("status"));
        // A body without ParameterExpressionList is refused as well.
        refused = call("POST", "setParamArchitectureNumberExpressions", "{\"List\":[]}");
        assertEquals(refused.toString(), 400, refused.getInt("status"));

        // none of the refused calls changed the expressions
        JsonArray list = call("GET", "getParamArchitectureNumberExpressions", null).getJsonArray("ParameterExpressionList");
        assertEquals(list.toString(), 1, list.size());
        assertEquals("K-", list.getJsonObject(0).getString("Value"));
    }

    @Test
    public void answersTheActivationStatusSetting() throws Exception {
        JsonObject status = call("GET", "getOtbParameterActivationStatusInCATIA", null);
        // Only a non-empty message is required; its value is not checked.
        assertFalse(status.toString(), status.getString("message").isEmpty());
    }
}
