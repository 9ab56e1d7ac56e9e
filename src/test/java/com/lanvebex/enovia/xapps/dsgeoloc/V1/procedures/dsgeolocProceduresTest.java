/*
 * Creates one engineering item through dseng and uses its id for three dsgeoloc extension calls.
 * Attaching a geolocation is refused with 400 and the licence message, and detaching it is refused
 * with 400. An extension name the corpus does not declare answers 404. send and json are the
 * class's own helpers: one adds the modeler prefix, the other parses the body.
 */
package com.lanvebex.enovia.xapps.dsgeoloc.V1.procedures;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dsgeoloc corpus (377_dsgeoloc, 376_V1): its geolocation extension (dsgeoloc:Geolocation) on the items of the
 * other corpora, e.g. on a dseng engineering item; the licence refuses attaching and detaching it past the type checks.
 */
public class dsgeolocProceduresTest {

    /**
     * Paths start at the modeler root so the same helper reaches dseng and dsgeoloc.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, "/plm/resources/v1/modeler" + path, body);
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void geolocatingAnEngineeringItemIsRefusedByTheLicence() throws Exception {
        HttpResponse<String> item = send("POST", "/dseng/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Default",
                "{\"items\":[{\"attributes\":{\"title\":\"h24a located\"}}]}");
        // The new item's id comes from the first member of the creation answer.
        String id = json(item).getJsonArray("member").getJsonObject(0).getString("id");

        // The body is a full geolocation, so the refusal comes after the body and the item type
        // pass the checks.
        HttpResponse<String> attach = send("POST", "/dsgeoloc/dseng:EngItem/" + id + "/dsgeoloc:Geolocation",
                "{\"crsId\":\"EPSG:4326\",\"azimuth\":0,\"activate\":true,\"axis1\":1.5,\"axis2\":2.5}");
        assertEquals(attach.body(), 400, attach.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(attach).getString("message"));

        // Detaching goes through the dseng item path rather than the dsgeoloc one.
        HttpResponse<String> detach = send("DELETE", "/dseng/dseng:EngItem/" + id + "/dsgeoloc:Geolocation", null);
        assertEquals(detach.body(), 400, detach.statusCode());

        // Location is not an extension the corpus declares, so the answer is 404 rather than the
        // licence refusal.
        HttpResponse<String> undeclared = send("POST", "/dsgeoloc/dseng:EngItem/" + id + "/dsgeoloc:Location", "{}");
        assertEquals(undeclared.body(), 404, undeclared.statusCode());
        assertEquals("The URI is not found", json(undeclared).getString("message"));
    }
}
