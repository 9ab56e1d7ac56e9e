/*
 * Creates two engineering items through dseng, then runs dseno's getInfo, promoteToFrozen,
 * demoteToInwork and getInfo again on the same id array. Along the way it expects the states
 * PRIVATE, FROZEN and IN_WORK in that order. twoItems builds the JSON array body that the
 * lifecycle procedures take. byTitle asserts a 200 answer and indexes its members by title. The
 * other tests expect 400 messages for an empty or unknown id list and a licence refusal for
 * enterprise attributes.
 */
package com.lanvebex.enovia.xapps.dseno.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dseno corpus (374_dseno, 373_V1) at /plm/resources/v1/modeler/dseno: its lifecycle procedures promote and
 * demote items of the store, read back through dseno's public default mask (dsmveno:DefaultBusMask.public), as is
 * its getInfo procedure; its enterprise attributes extension is refused by the licence.
 */
public class dsenoLifecycleTest {

    private static final String MODELER = "/plm/resources/v1/modeler";

    /**
     * Paths start at the modeler root, so one helper reaches both the dseng and dseno
     * applications.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, MODELER + path, body);
    }

    /**
     * Fails the test unless the answer is 200 before parsing, so every lookup that follows works
     * on a successful answer.
     */
    private static Map<String, JsonObject> byTitle(HttpResponse<String> response) {
        assertEquals(response.body(), 200, response.statusCode());
        Map<String, JsonObject> items = new HashMap<>();
        json(response).getJsonArray("member").getValuesAs(JsonObject.class).forEach(item -> items.put(item.getString("title"), item));
        return items;
    }

    /**
     * Creation uses dseng's Default mask; only the ids are taken from its answer.
     */
    private static String twoItems(String title) throws Exception {
        Map<String, JsonObject> created = byTitle(send("POST", "/dseng/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Default",
                "{\"items\":[{\"attributes\":{\"title\":\"" + title + " A\"}},{\"attributes\":{\"title\":\"" + title + " B\"}}]}"));
        // Builds a body such as ["idA","idB"], the form the lifecycle and getInfo procedures take.
        return "[\"" + created.get(title + " A").getString("id") + "\",\"" + created.get(title + " B").getString("id") + "\"]";
    }

    @Test
    public void twoItemsArePromotedAndDemotedAndReadBackThroughThePublicDefaultMask() throws Exception {
        String title = "h24a item " + System.nanoTime();
        String ids = twoItems(title);
        // a new item starts in its policy's first state
        Map<String, JsonObject> created = byTitle(send("POST", "/dseno/invoke/dseno:getInfo?$mask=dsmveno:DefaultBusMask.public", ids));
        assertEquals("PRIVATE", created.get(title + " A").getString("state"));

        // The promotion answers under the public default mask, so the new state and owner can be
        // checked without another read.
        Map<String, JsonObject> frozen = byTitle(send("POST", "/dseno/invoke/dseno:promoteToFrozen?$mask=dsmveno:DefaultBusMask.public", ids));
        assertEquals("FROZEN", frozen.get(title + " A").getString("state"));
        assertEquals("FROZEN", frozen.get(title + " B").getString("state"));
        assertEquals("creator", frozen.get(title + " B").getString("owner"));

        // The demotion's answer is not checked; the getInfo that follows shows its effect.
        send("POST", "/dseno/invoke/dseno:demoteToInwork", ids);
        Map<String, JsonObject> read = byTitle(send("POST", "/dseno/invoke/dseno:getInfo?$mask=dsmveno:DefaultBusMask.public", ids));
        assertEquals("IN_WORK", read.get(title + " A").getString("state"));
        assertEquals("VPMReference", read.get(title + " B").getString("type"));
    }

    @Test
    public void theLifecycleChecksItsInput() throws Exception {
        // An empty id array is refused before any object is looked up.
        HttpResponse<String> none = send("POST", "/dseno/invoke/dseno:promoteToRelease", "[]");
        assertEquals(none.body(), 400, none.statusCode());
        assertEquals("Give the identifiers of the objects to promote or demote", json(none).getString("message"));

        // A single unknown id makes the whole call fail with the does-not-exist message.
        HttpResponse<String> unknown = send("POST", "/dseno/invoke/dseno:promoteToRelease", "[\"h24a-no-such-item\"]");
        assertEquals(unknown.body(), 400, unknown.statusCode());
        assertEquals("The object does not exist", json(unknown).getString("message"));

        // getInfo refuses unknown ids the same way.
        HttpResponse<String> unread = send("POST", "/dseno/invoke/dseno:getInfo?$mask=dsmveno:DefaultBusMask.public", "[\"h35c-no-such-item\"]");
        assertEquals(unread.body(), 400, unread.statusCode());
        assertEquals("The object does not exist", json(unread).getString("message"));
    }

    @Test
    public void settingEnterpriseAttributesIsRefusedByTheLicence() throws Exception {
        // Splitting ["a","b"] on the double quote gives "[", "a", ... so index 1 is the first
        // item's id.
        String id = twoItems("h24a attributes " + System.nanoTime()).split("\"")[1];

        HttpResponse<String> response = send("POST", "/dseng/dseng:EngItem/" + id + "/dseno:EnterpriseAttributes", "{\"h24a\":\"x\"}");
        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(response).getString("message"));
    }
}
