package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The issue cockpit of /resources/bps: the issues the user owns, is assigned or co-owns, by state. */
public class CockpitTest {

    private static Store.Obj issue(String owner, String state) {
        Store.Obj issue = Store.get().create("Issue", "bps-issue-" + System.nanoTime(), "-", "Issue", "vplm", owner);
        issue.state = state;
        return issue;
    }

    @Test
    public void theCompletedIssuesAreThoseTheUserCoOwns() throws Exception {
        issue("bps-other", "Closed").attributes.put("Co-Owners", "bps-someone~creator");
        issue("bps-other", "Closed").attributes.put("Co-Owners", "bps-someone");

        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/cockpit/issues?filterGlobal=Completed", null,
                "authorization", TestServer.basic("creator", "creator"));

        assertEquals(response.body(), 200, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"headerString\":\"emxFramework.String.ThereIsOneIssue\""));
    }
}
