/*
 * Tests the adapter's read services over HTTP through TestServer. Every request authenticates as
 * creator and sends and accepts JSON. Parts and documents are created in the shared Store with
 * random names. They are then read back by physical id or id, with selected attributes and
 * aliases, and across a relationship. Responses are parsed as single JSON objects and compared
 * with the fields of the Store objects.
 */
package com.lanvebex.enovia.xprocess.adapter.services;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;

import start.TestServer;

/** The process automation adapter at /resources/xprocess_adapter/adapter: object reads for the automation platform. */
public class XProcessAdapterServicesTest {

    private static final String ADAPTER = "/resources/xprocess_adapter/adapter";

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        // The password is a parameter; every test here passes creator.
        return TestServer.send(method, ADAPTER + path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    private static Store.Obj part() {
        // Each call makes a new Part at revision A with a random name, so no two tests share an
        // object.
        return Store.get().create("Part", "xp-" + UUID.randomUUID(), "A", "EC Part", "vplm", "creator");
    }

    @Test
    public void anObjectIsReadByItsPhysicalId() throws Exception {
        Store.Obj part = part();

        // The path carries the physical id, not the Store id.
        HttpResponse<String> response = send("GET", "/bus/" + part.physicalId, null, "creator");

        assertEquals(200, response.statusCode());
        JsonObject info = json(response);
        // The answer carries both ids, which shows the physical id in the path resolved to this
        // very object.
        assertEquals(part.id, info.getString("id"));
        assertEquals(part.name, info.getString("name"));
        assertEquals("Part", info.getString("type"));
        assertEquals("A", info.getString("revision"));
        assertEquals(part.physicalId, info.getString("physicalid"));
    }

    @Test
    public void anUnknownObjectIsNotFound() throws Exception {
        // An id that no object has is answered with 404 and this message.
        HttpResponse<String> unknown = send("GET", "/bus/48000.9.9.99999999", null, "creator");
        assertEquals(404, unknown.statusCode());
        assertEquals("No businessobject is found.", json(unknown).getString("message"));
    }

    @Test
    public void selectedAttributesAndAliasesComeBackUnderTheCallersNames() throws Exception {
        Store.Obj part = part();
        // The attribute is set on the stored object itself before the request reads it.
        part.attributes.put("Weight", "12");

        // Names in attributes come back under the same key. Each relSelect entry maps an alias to
        // a selectable, so partName holds the object's name.
        HttpResponse<String> response = send("POST", "/bus/" + part.id,
                "{\"data\":{\"attributes\":[\"Weight\",\"owner\"],\"relSelect\":[{\"partName\":\"name\"}]}}", "creator");

        assertEquals(200, response.statusCode());
        JsonObject info = json(response);
        assertEquals("12", info.getString("Weight"));
        assertEquals("creator", info.getString("owner"));
        assertEquals(part.name, info.getString("partName"));
        // Only the caller's keys appear: there is no name key for the aliased selectable, and no
        // attribute[Weight] select form.
        assertEquals(false, info.containsKey("name"));
        assertEquals(false, info.containsKey("attribute[Weight]"));
    }

    @Test
    public void relatedObjectsFollowTheAskedDirectionOnly() throws Exception {
        Store.Obj part = part();
        Store.Obj document = Store.get().create("Document", "xd-" + UUID.randomUUID(), "1", "Document", "vplm", "creator");
        // The connection runs from the part to the document.
        Store.get().connect("Part Specification", part.id, document.id);
        // from true asks for objects on the far end of connections that leave objectId. rel and
        // type filter them, with * allowing any type.
        String ask = "{\"data\":{\"objectId\":\"%s\",\"from\":true,\"rel\":\"Part Specification\",\"type\":\"*\"}}";

        JsonArray fromPart = json(send("POST", "/bus/getRelated", String.format(ask, part.id), "creator")).getJsonArray("result");
        JsonArray fromDocument = json(send("POST", "/bus/getRelated", String.format(ask, document.id), "creator")).getJsonArray("result");

        assertEquals(1, fromPart.size());
        // The related object's id field holds its physical id, not its Store id.
        assertEquals(document.physicalId, fromPart.getJsonObject(0).getString("id"));
        assertEquals(document.name, fromPart.getJsonObject(0).getString("name"));
        // No Part Specification connection leaves the document, so asking from it finds nothing.
        assertEquals(0, fromDocument.size());
    }
}
