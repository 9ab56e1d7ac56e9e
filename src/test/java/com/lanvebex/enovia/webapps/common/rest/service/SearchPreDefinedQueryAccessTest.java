/*
 * Checks the predefined query services of /resources/bps/pqAccess. pqAccessDetails is posted a
 * JSON list of queries and answers one boolean per pqid. Each boolean is decided from the query's
 * application data and access settings. pqTableColumns answers an empty object unless the posted
 * PQ names a table.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/** Which predefined queries the user may run (/resources/bps/pqAccess). */
public class SearchPreDefinedQueryAccessTest {

    private static final String AUTH = TestServer.basic("creator", "creator");

    @Test
    public void accessFollowsTheQueriesApplicationAndItsAccessSettings() throws Exception {
        // There are five queries, one per case. They are: no application data, an available
        // application with no access settings, the same with a role restriction, an unknown
        // application, and a comma list whose second application is available.
        String queries = "{\"PQ\":["
                + "{\"pqid\":\"noAppData\"},"
                + "{\"pqid\":\"bpsWithoutAccess\",\"appData\":{\"appName\":\"BPS\"}},"
                + "{\"pqid\":\"bpsOnlyForRoles\",\"appData\":{\"appName\":\"BPS\",\"access\":{\"Access Roles\":\"Leader\"}}},"
                + "{\"pqid\":\"unknownApp\",\"appData\":{\"appName\":\"NoSuchApp\",\"access\":{\"Access Roles\":\"x\"}}},"
                + "{\"pqid\":\"laterAppAvailable\",\"appData\":{\"appName\":\"NoSuchApp,BPS\"}}]}";

        HttpResponse<String> response = TestServer.send("POST", "/resources/bps/pqAccess/pqAccessDetails", queries,
                "authorization", AUTH, "content-type", "application/json");

        JsonObject access = Json.createReader(new StringReader(response.body())).readObject();
        assertEquals(true, access.getBoolean("noAppData"));
        // an available application without access settings grants access, as no application data does
        assertEquals(true, access.getBoolean("bpsWithoutAccess"));
        // the user holds no roles: a query for some roles is denied
        assertEquals(false, access.getBoolean("bpsOnlyForRoles"));
        // The unknown application is denied, but its roles setting names a role the user also
        // lacks, so this case alone does not tell the two reasons apart.
        assertEquals(false, access.getBoolean("unknownApp"));
        // In a comma list of applications, one available application is enough, even when it comes
        // after an unknown one.
        assertEquals(true, access.getBoolean("laterAppAvailable"));
        // The answer has exactly one entry per posted query, so none were dropped or added.
        assertEquals(5, access.size());
    }

    @Test
    public void theColumnsAreOnlyLookedUpForANamedTable() throws Exception {
        // Without tableName the answer is an empty object. With a table name, a
        // dataGridViewColumns list is answered, and it is empty for this table.
        assertEquals("{}", TestServer.send("POST", "/resources/bps/pqAccess/pqTableColumns", "{\"PQ\":{}}",
                "authorization", AUTH, "content-type", "application/json").body());
        assertEquals("{\"dataGridViewColumns\":[]}", TestServer.send("POST", "/resources/bps/pqAccess/pqTableColumns",
                "{\"PQ\":{\"tableName\":\"AEFGeneralSearchResults\"}}", "authorization", AUTH, "content-type", "application/json").body());
    }
}
