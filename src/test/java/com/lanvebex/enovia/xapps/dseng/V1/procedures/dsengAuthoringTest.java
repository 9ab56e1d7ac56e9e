/*
 * Drives the dseng engineering item procedures over HTTP and reads the answers as JSON. Items made
 * with createEngItems give their ids from the member array. Those ids feed createEngInstances, and
 * the instance ids then feed dscfg's effectivity content procedure. The remaining tests expect 400
 * answers for malformed bodies and for unknown ids. Titles carry System.nanoTime, so runs against
 * the same store do not collide on the title keys that the lookup maps use.
 */
package com.lanvebex.enovia.xapps.dseng.V1.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dseng corpus (372_dseng, 371_V1) through its application at /plm/resources/v1/modeler/dseng: its procedures
 * create engineering items in the store and the corpus's masks read them back; the licence refuses its items' reads.
 */
public class dsengAuthoringTest {

    /**
     * Root shared by every request of this class; send prefixes it to each path.
     */
    private static final String DSENG = "/plm/resources/v1/modeler/dseng";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, DSENG + path, body);
    }

    @Test
    public void twoItemsAreCreatedAndReadBackThroughTheDetailsMask() throws Exception {
        // The nanoTime suffix keeps this run's titles apart from any earlier run's, so the title
        // lookup below finds only the items just created.
        String title = "h24 item " + System.nanoTime();
        // Creates two items in one call; A has a title and description, B only a title, so B shows
        // the defaults the Details mask answers for fields not given.
        HttpResponse<String> created = send("POST", "/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Details",
                "{\"items\":[{\"attributes\":{\"title\":\"" + title + " A\",\"description\":\"first\"}},"
                        + "{\"attributes\":{\"title\":\"" + title + " B\"}}]}");

        assertEquals(created.body(), 200, created.statusCode());
        JsonObject answer = json(created);
        assertEquals(2, answer.getInt("totalItems"));
        // Members are indexed by title rather than by position, so the test does not depend on the
        // order of the answer; the distinct A and B suffixes keep the keys from overwriting each
        // other.
        Map<String, JsonObject> byTitle = new HashMap<>();
        answer.getJsonArray("member").getValuesAs(JsonObject.class).forEach(item -> byTitle.put(item.getString("title"), item));
        assertEquals("first", byTitle.get(title + " A").getString("description"));
        assertEquals("VPMReference", byTitle.get(title + " B").getString("type"));
        // B was given no part number, and the nested dseng:EnterpriseReference object is expected
        // to hold an empty string rather than omit the key, since getString would throw on a
        // missing key.
        assertEquals("", byTitle.get(title + " B").getJsonObject("dseng:EnterpriseReference").getString("partNumber"));

        // Creation succeeded, yet reading the same item back by its id is refused by the licence
        // with 400.
        HttpResponse<String> read = send("GET", "/dseng:EngItem/" + byTitle.get(title + " A").getString("id"), null);
        assertEquals(read.body(), 400, read.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(read).getString("message"));
    }

    @Test
    public void aNullDescriptionIsCreatedEmpty() throws Exception {
        // The description is sent as an explicit JSON null.
        HttpResponse<String> created = send("POST", "/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Details",
                "{\"items\":[{\"attributes\":{\"title\":\"c57 item\",\"description\":null}}]}");

        assertEquals(created.body(), 200, created.statusCode());
        // It must come back as an empty string; a JSON null there would make getString throw.
        assertEquals("", json(created).getJsonArray("member").getJsonObject(0).getString("description"));
    }

    @Test
    public void twoInstancesAreCreatedUnderAnItemAndReadBack() throws Exception {
        String title = "h24f item " + System.nanoTime();
        Map<String, JsonObject> items = new HashMap<>();
        // Creates a parent and a child in one call and indexes them by title, so the two ids can
        // be taken regardless of member order.
        json(send("POST", "/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Details", "{\"items\":[{\"attributes\":{\"title\":\""
                + title + " parent\"}},{\"attributes\":{\"title\":\"" + title + " child\"}}]}")).getJsonArray("member")
                .getValuesAs(JsonObject.class).forEach(item -> items.put(item.getString("title"), item));
        String parent = items.get(title + " parent").getString("id");
        String child = items.get(title + " child").getString("id");

        // Two instances of the same child under the parent: "left" has a name and description,
        // "right" only a name; the names become the keys of byName.
        HttpResponse<String> created = send("POST", "/invoke/dseng:createEngInstances?$mask=dsmveng:EngInstanceMask.Details",
                "{\"parentID\":\"" + parent + "\",\"instances\":[{\"referencedObject\":{\"identifier\":\"" + child
                        + "\"},\"attributes\":{\"name\":\"left\",\"description\":\"first\"}},{\"referencedObject\":{\"identifier\":\""
                        + child + "\"},\"attributes\":{\"name\":\"right\"}}]}");

        assertEquals(created.body(), 200, created.statusCode());
        Map<String, JsonObject> byName = new HashMap<>();
        json(created).getJsonArray("member").getValuesAs(JsonObject.class).forEach(instance -> byName.put(instance.getString("name"), instance));
        assertEquals("VPMInstance", byName.get("left").getString("type"));
        assertEquals(child, byName.get("right").getJsonObject("referencedObject").getString("identifier"));
        // Before any interface is added, the referenced child is reported as a dseng:EngItem.
        assertEquals(created.body(), "dseng:EngItem", byName.get("right").getJsonObject("referencedObject").getString("type"));

        // an item with dsxcad's interface is dsxcad's part (its card's classesWhere), the others dseng's items
        matrix.db.Store.get().object(child).interfaces.add("XCADExtension");
        // After XCADExtension is added to the child in the store, a new instance of it reports its
        // referenced object as dsxcad:Part instead.
        HttpResponse<String> xcad = send("POST", "/invoke/dseng:createEngInstances?$mask=dsmveng:EngInstanceMask.Details",
                "{\"parentID\":\"" + parent + "\",\"instances\":[{\"referencedObject\":{\"identifier\":\"" + child + "\"}}]}");
        assertEquals(xcad.body(), "dsxcad:Part", json(xcad).getJsonArray("member").getJsonObject(0).getJsonObject("referencedObject").getString("type"));

        // Passes both instance ids to dscfg's getEffectivityContent and expects every returned
        // entry to be filterable.
        HttpResponse<String> read = TestServer.asCreator("POST", "/plm/resources/v1/modeler/dscfg/invoke/dscfg:getEffectivityContent",
                "{\"ids\":[\"" + byName.get("left").getString("id") + "\",\"" + byName.get("right").getString("id") + "\"]}");
        assertEquals(read.body(), 200, read.statusCode());
        json(read).getJsonArray("effectivitiesContent").getValuesAs(JsonObject.class)
                .forEach(instance -> assertEquals(read.body(), "YES", instance.getString("isFilterable")));
    }

    @Test
    public void theCreationChecksItsInput() throws Exception {
        // The key is "item" instead of "items", which the procedure rejects as invalid input.
        HttpResponse<String> noItems = send("POST", "/invoke/dseng:createEngItems", "{\"item\":[]}");
        assertEquals(noItems.body(), 400, noItems.statusCode());
        assertTrue(noItems.body(), json(noItems).getString("message").startsWith("The input is not valid"));

        // A name attribute is refused, because the system assigns item names.
        HttpResponse<String> named = send("POST", "/invoke/dseng:createEngItems", "{\"items\":[{\"attributes\":{\"name\":\"h24\"}}]}");
        assertEquals(named.body(), 400, named.statusCode());
        assertTrue(named.body(), json(named).getString("message").startsWith("The name of an engineering item is given by the system"));

        // The key is "instance" instead of "instances"; the message names the expected key
        // exactly.
        HttpResponse<String> noInstances = send("POST", "/invoke/dseng:createEngInstances", "{\"parentID\":\"h24f\",\"instance\":[]}");
        assertEquals(noInstances.body(), 400, noInstances.statusCode());
        assertEquals("Give the instances to create under \"instances\"", json(noInstances).getString("message"));
    }

    @Test
    public void detachingAnUnknownInstanceIsRefused() throws Exception {
        // The message is expected to quote the unknown id.
        HttpResponse<String> response = send("POST", "/invoke/dseng:deleteEngInstances", "[\"h24-no-such-instance\"]");

        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), json(response).getString("message").contains("h24-no-such-instance"));
    }

    @Test
    public void deletingAnUnknownItemAnswersThatItDoesNotExist() throws Exception {
        // An unknown item id gets the generic does-not-exist message.
        HttpResponse<String> response = send("POST", "/invoke/dseng:deleteEngItems", "[\"h35c-no-such-item\"]");

        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("The object does not exist", json(response).getString("message"));
    }
}
