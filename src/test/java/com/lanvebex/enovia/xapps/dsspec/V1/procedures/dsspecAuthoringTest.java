/*
 * Calls dsspec procedures with a fresh CSRF session per test. fetch and getDimensionTypeInfo both
 * take the ids of two items made through dseng by twoItems and answer one entry per id, each in
 * its own shape. Unknown ids give 500 with fixed texts, and a SpecificationReport request stops at
 * the licence with 400.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dsspec corpus (404_dsspec, 403_V1) at /plm/resources/v1/modeler/dsspec: its fetch procedure reads the dimension
 * type of the objects it is given from the store (here two engineering items made through dseng); its errors are its
 * own texts; its specification reports are refused by the licence.
 */
public class dsspecAuthoringTest {

    private static final String MODELER = "/plm/resources/v1/modeler";

    /**
     * The session is passed on to each request, and the path is appended to the modeler prefix, so
     * it names the dseng or dsspec segment itself.
     */
    private static HttpResponse<String> send(String path, String body, String... session) throws Exception {
        return TestServer.asCreator("POST", MODELER + path, body, session);
    }

    /**
     * Creates both items in one dseng call and returns their ids in the order of the answer's
     * members.
     */
    private static String[] twoItems(String titleA, String titleB, String[] session) throws Exception {
        HttpResponse<String> items = send("/dseng/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Default",
                "{\"items\":[{\"attributes\":{\"title\":\"" + titleA + "\"}},{\"attributes\":{\"title\":\"" + titleB + "\"}}]}", session);
        JsonArray member = json(items).getJsonArray("member");
        return new String[] { member.getJsonObject(0).getString("id"), member.getJsonObject(1).getString("id") };
    }

    @Test
    public void theDimensionTypeOfTwoItemsIsReadFromTheStore() throws Exception {
        String[] session = TestServer.csrfSession();
        String[] ids = twoItems("h24c spec A", "h24c spec B", session);
        String first = ids[0], second = ids[1];

        // fetch takes the ids as an array under the key ids.
        HttpResponse<String> fetched = send("/dsspec/invoke/dsspec:fetch", "{\"ids\":[\"" + first + "\",\"" + second + "\"]}", session);

        assertEquals(fetched.body(), 200, fetched.statusCode());
        Map<String, JsonObject> byId = new HashMap<>();
        // Results are keyed by physicalid, so answer order does not matter, and two keys means one
        // entry per id.
        json(fetched).getJsonArray("result").getValuesAs(JsonObject.class).forEach(item -> byId.put(item.getString("physicalid"), item));
        assertEquals(2, byId.size());
        // In fetch's answer, hasDimension is a string.
        assertEquals("false", byId.get(first).getString("hasDimension"));
        assertEquals("false", byId.get(second).getString("hasDimension"));
    }

    @Test
    public void theDimensionTypeInfoAnswersEachItem() throws Exception {
        String[] session = TestServer.csrfSession();
        String[] ids = twoItems("g59 dim A", "g59 dim B", session);
        String first = ids[0], second = ids[1];

        HttpResponse<String> info = send("/dsspec/invoke/dsspec:getDimensionTypeInfo", "{\"itemList\":[\"" + first + "\",\"" + second + "\"]}", session);

        assertEquals(info.body(), 200, info.statusCode());
        Map<String, JsonObject> byId = new HashMap<>();
        // Each result entry is an object whose key is an item id and whose value is that item's
        // info, unlike fetch's flat entries.
        json(info).getJsonArray("result").getValuesAs(JsonObject.class).forEach(entry -> entry.forEach((id, value) -> byId.put(id, (JsonObject) value)));
        assertEquals(2, byId.size());
        // Here hasDimension is a JSON boolean, not a string.
        assertEquals(false, byId.get(first).getBoolean("hasDimension"));
        assertEquals(false, byId.get(second).getBoolean("hasDimension"));
    }

    @Test
    public void anUnknownIdGetsTheCorpusText() throws Exception {
        String[] session = TestServer.csrfSession();

        HttpResponse<String> fetched = send("/dsspec/invoke/dsspec:fetch", "{\"ids\":[\"h24c-no-item\"]}", session);
        assertEquals(fetched.body(), 500, fetched.statusCode());
        assertEquals("The information of the objects could not be read", json(fetched).getString("message"));

        // The material call fails on the same unknown id with a 500 and a text of its own.
        HttpResponse<String> material = send("/dsspec/invoke/dsspec:getAppliedMaterilal", "{\"itemPID\":\"h24c-no-item\"}", session);
        assertEquals(material.body(), 500, material.statusCode());
        assertEquals("The applied core material could not be read", json(material).getString("message"));
    }

    @Test
    public void aSpecificationReportIsRefusedByTheLicence() throws Exception {
        // The session is made inline, and the POST goes to the type URI instead of a procedure.
        HttpResponse<String> report = send("/dsspec/dsspec:SpecificationReport", "{\"items\":[{\"attributes\":{\"title\":\"h24c report\"}}]}", TestServer.csrfSession());

        assertEquals(report.body(), 400, report.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(report).getString("message"));
    }
}
