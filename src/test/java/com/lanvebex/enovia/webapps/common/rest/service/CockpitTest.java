/*
 * Checks the cockpit services of /resources/bps by creating issues, routes and tasks in the shared
 * store, then reading the JSON answers. The issue cockpit test checks only the header text. The
 * route and home page tests read chart counts through count, which finds a widget by name and then
 * a series point by its filter. Counts for task and issue states are checked only as positive.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The cockpits of /resources/bps: the issue cockpit (the issues the user owns, is assigned or co-owns, by state), the
 * route cockpit and the home page (the user's routes, inbox tasks, documents and assigned issues, by state).
 */
public class CockpitTest {

    /**
     * Creates an Issue owned by the given user and sets its state directly on the object; the
     * nanoTime suffix keeps the names unique.
     */
    private static Store.Obj issue(String owner, String state) {
        Store.Obj issue = Store.get().create("Issue", "bps-issue-" + System.nanoTime(), "-", "Issue", "vplm", owner);
        issue.state = state;
        return issue;
    }

    @Test
    public void theCompletedIssuesAreThoseTheUserCoOwns() throws Exception {
        // Both closed issues belong to another user, and only the first names creator in
        // Co-Owners, after the ~. So exactly one issue must count as completed, which the
        // one-issue header text shows.
        issue("bps-other", "Closed").attributes.put("Co-Owners", "bps-someone~creator");
        issue("bps-other", "Closed").attributes.put("Co-Owners", "bps-someone");

        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/cockpit/issues?filterGlobal=Completed", null,
                "authorization", TestServer.basic("creator", "creator"));

        assertEquals(response.body(), 200, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"headerString\":\"emxFramework.String.ThereIsOneIssue\""));
    }

    /** The y of the point of the state in the widget of the name. */
    private static int count(JsonObject cockpit, String widget, String state) {
        // Answers the y of the first point whose filter matches in a widget of that name. It
        // answers -1 when nothing matches, which fails both the equality check and the
        // greater-than-zero checks.
        for (JsonObject found : cockpit.getJsonArray("widgets").getValuesAs(JsonObject.class)) {
            if (found.getString("name").equals(widget)) {
                for (JsonObject point : found.getJsonArray("series").getValuesAs(JsonObject.class)) {
                    if (point.getString("filter").equals(state)) {
                        return point.getInt("y");
                    }
                }
            }
        }
        return -1;
    }

    @Test
    public void theRouteCockpitCountsTheUsersRoutesAndTasksByState() throws Exception {
        // Only the creator's archived route may count: the route owned by bps-other must be left
        // out, hence the exact count of 1 below.
        Store.get().create("Route", "bps-route-" + System.nanoTime(), "-", "Route", "vplm", "creator").state = "Archive";
        Store.get().create("Inbox Task", "bps-task-" + System.nanoTime(), "-", "Inbox Task", "vplm", "creator").state = "Review";
        Store.get().create("Route", "bps-route-" + System.nanoTime(), "-", "Route", "vplm", "bps-other").state = "Archive";

        JsonObject cockpit = TestServer.json(TestServer.asCreator("GET", "/resources/bps/cockpit/routes", null));

        assertEquals(1, count(cockpit, "Routes", "Archive"));
        // Tasks need only a positive count, unlike the exact route count above.
        assertTrue(count(cockpit, "Tasks", "Review") > 0);
    }

    @Test
    public void theHomePageShowsTheIssuesAssignedToTheUser() throws Exception {
        Store.Obj issue = issue("bps-other", "Review");
        // The issue belongs to bps-other, so it reaches the creator's home page only through this
        // link from the creator's Person. The relationship name is resolved with schemaName from
        // its symbolic name.
        Store.get().connect(Store.get().schemaName("relationship_AssignedIssue"), Store.get().find("Person", "creator", null, null, null).get(0).id, issue.id);

        JsonObject home = TestServer.json(TestServer.asCreator("GET", "/resources/bps/cockpit/homePage", null));

        // The documents widget is expected first in the widget list.
        assertEquals("Documents", home.getJsonArray("widgets").getJsonObject(0).getString("name"));
        assertTrue(count(home, "Issues", "Review") > 0);
    }
}
