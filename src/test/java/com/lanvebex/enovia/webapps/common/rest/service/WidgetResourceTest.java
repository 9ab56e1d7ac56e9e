/*
 * Checks two widget services of /resources/bps. The first looks up a widget by name and answers a
 * failure object when none is found. widgettagdata answers one data group per posted id, tagged
 * with the object's type, policy and state. The tags helper flattens a group into the list of its
 * elements' first actual values, compared as a string.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The widget services of the BPS application at /resources/bps: widgets by name, and the index tags of objects. */
public class WidgetResourceTest {

    @Test
    public void aWidgetIsLookedUpInTheMasterWidgets() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/widget/json/h029-no-such-widget", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/ds-json");

        // no master widget page in the store defines it
        assertEquals(200, response.statusCode());
        // A missing widget is reported inside a 200 answer, not through the status code.
        assertEquals("{\"success\":false,\"error\":\"WidgetNotFound\"}", response.body());
    }

    @Test
    public void theTagsOfObjectsAreTheirTypePolicyAndState() throws Exception {
        // The issue's type and policy are both Issue, which is why Issue appears twice in its
        // tags.
        Store.Obj issue = Store.get().create("Issue", "ISS-" + System.nanoTime(), "-", "Issue", "vplm", "creator");
        issue.state = "Active";
        Store.Obj part = Store.get().create("Part", "P-" + System.nanoTime(), "A", "EC Part", "vplm", "creator");

        HttpResponse<String> response = TestServer.send("POST", "/resources/bps/widgettagdata",
                "oid_list=" + issue.id + "," + part.id, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/ds-json", "Content-Type", "application/x-www-form-urlencoded");

        assertEquals(response.body(), 200, response.statusCode());
        // The groups sit at widgets[0].list.datarecords.datagroups, and they come in the order of
        // the posted ids.
        JsonArray groups = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("widgets")
                .getJsonObject(0).getJsonObject("list").getJsonObject("datarecords").getJsonArray("datagroups");
        // Each group carries the object's physical id, not the id that was posted.
        assertEquals(issue.physicalId, groups.getJsonObject(0).getString("physicalId"));
        assertEquals("[Issue, Issue, Active]", tags(groups.getJsonObject(0)));
        assertEquals("[Part, EC Part]", tags(groups.getJsonObject(1))); // a part in no state has no status tag

        // an id that is no object's fails the request
        assertEquals(500, TestServer.send("POST", "/resources/bps/widgettagdata", "oid_list=1.2.3.4", "Authorization",
                TestServer.basic("creator", "creator"), "Content-Type", "application/x-www-form-urlencoded").statusCode());
    }

    /**
     * Collects, for each data element, the actualValue of the first entry of its value array, then
     * answers the list's toString. For example, the issue gives [Issue, Issue, Active].
     */
    private static String tags(JsonObject group) {
        return group.getJsonObject("dataelements").getJsonArray("dataelement").stream()
                .map(element -> element.asJsonObject().getJsonArray("value").getJsonObject(0).getString("actualValue"))
                .collect(java.util.stream.Collectors.toList()).toString();
    }
}
