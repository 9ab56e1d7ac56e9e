/*
 * Drives the dsxcad services through send, which posts to the shared modeler root with a CSRF
 * session. The link test first creates two engineering items through dseng and takes their ids
 * from the member array, so the link joins real objects. It then expands both objects and checks
 * that the link is listed only on its pointing side. The other tests check refusals, each by its
 * status and exact message.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dsxcad corpus (413_dsxcad, 411_V1) at /plm/resources/v1/modeler/dsxcad: it creates a CAD dependency link
 * between two engineering items made through dseng, and its expansion reads the links of the objects it is given from
 * the store; its input checks and errors are its own texts; its parts are refused by the licence.
 */
public class dsxcadAuthoringTest {

    /**
     * Both dseng and dsxcad paths hang off this root.
     */
    private static final String MODELER = "/plm/resources/v1/modeler";

    /**
     * Every call here is a POST.
     */
    private static HttpResponse<String> send(String path, String body, String... session) throws Exception {
        return TestServer.asCreator("POST", MODELER + path, body, session);
    }

    @Test
    public void aDependencyLinkBetweenTwoItemsIsCreatedAndExpanded() throws Exception {
        String[] session = TestServer.csrfSession();
        HttpResponse<String> items = send("/dseng/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Default",
                "{\"items\":[{\"attributes\":{\"title\":\"h24c cad A\"}},{\"attributes\":{\"title\":\"h24c cad B\"}}]}", session);
        // The first two member ids serve as pointing and pointed object of the link.
        String first = json(items).getJsonArray("member").getJsonObject(0).getString("id");
        String second = json(items).getJsonArray("member").getJsonObject(1).getString("id");

        HttpResponse<String> created = send("/dsxcad/invoke/dsxcad:createDependencyLink",
                "{\"pointingid\":\"" + first + "\",\"pointedid\":\"" + second + "\",\"cadlinktype\":\"h36a publication\"}", session);
        assertEquals(created.body(), 200, created.statusCode());

        // The expansion body is a bare JSON array of object ids, not an object.
        HttpResponse<String> expanded = send("/dsxcad/invoke/dsxcad:expandDependencyLinks", "[\"" + first + "\",\"" + second + "\"]", session);

        assertEquals(expanded.body(), 200, expanded.statusCode());
        // Both ids asked for are counted, including the one without outgoing links.
        assertEquals(2, json(expanded).getInt("totalItems"));
        Map<String, JsonObject> byId = new HashMap<>();
        // Members are indexed by PointingId, the id each was asked for.
        json(expanded).getJsonArray("member").getValuesAs(JsonObject.class).forEach(member -> byId.put(member.getString("PointingId"), member));
        JsonObject pointed = byId.get(first).getJsonArray("PointedObjects").getJsonObject(0);
        assertEquals(expanded.body(), second, pointed.getString("identifier"));
        assertEquals("h36a publication", pointed.getString("cadlinktype"));
        // The pointed object lists no links: a link shows only under the object that points.
        assertEquals(0, byId.get(second).getJsonArray("PointedObjects").size());

        // A pointed id that matches no object is refused with 400.
        HttpResponse<String> unknown = send("/dsxcad/invoke/dsxcad:createDependencyLink",
                "{\"pointingid\":\"" + first + "\",\"pointedid\":\"h36a-no-part\",\"cadlinktype\":\"h36a publication\"}", session);
        assertEquals(unknown.body(), 400, unknown.statusCode());
        assertEquals("The dependency link could not be created", json(unknown).getString("message"));
    }

    @Test
    public void theExpansionChecksItsInput() throws Exception {
        String[] session = TestServer.csrfSession();

        // An empty id list is refused.
        HttpResponse<String> empty = send("/dsxcad/invoke/dsxcad:expandDependencyLinks", "[]", session);
        assertEquals(empty.body(), 400, empty.statusCode());
        assertEquals("The input is not valid: give the identifiers of the objects", json(empty).getString("message"));

        // An unknown id fails the whole read rather than returning an empty member.
        HttpResponse<String> unknown = send("/dsxcad/invoke/dsxcad:expandDependencyLinks", "[\"h24c-no-item\"]", session);
        assertEquals(unknown.body(), 400, unknown.statusCode());
        assertEquals("The dependency links of the objects could not be read", json(unknown).getString("message"));
    }

    @Test
    public void creatingPartsIsRefusedByTheLicence() throws Exception {
        HttpResponse<String> parts = send("/dsxcad/dsxcad:Part", "{\"items\":[{\"attributes\":{\"title\":\"h24c part\"}}]}", TestServer.csrfSession());

        assertEquals(parts.body(), 400, parts.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(parts).getString("message"));
    }
}
