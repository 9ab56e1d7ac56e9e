/*
 * Calls the criteria configuration REST resource through the test server. send asserts HTTP 200 on
 * every reply and parses it, so a refused update is checked through the error field of the JSON
 * body, not through the status code. Each test that changes the Criteria_Configuration page saves
 * its content first, then restores it and clears its cache entries in a finally block, so later
 * tests read the installed page again. The update test gets a CSRF token and a session cookie from
 * the rich editor's download resource and sends them with PUTs whose bodies rows() builds.
 */
package com.lanvebex.enovia.criteria.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.calnera.apps.domain.util.CacheUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/**
 * The criteria configuration services at /resources/v0/criteria. The criteria configuration is kept in a page
 * (Criteria_Configuration, installed by 125_criteria); a configuration it does not name is empty.
 */
public class CriteriaRestServicesTest {

    /**
     * Every path passed to send is appended to this.
     */
    private static final String PATH = "/resources/v0/criteria/services";

    /**
     * The content type comes first and the caller's name/value pairs follow it; the status is
     * asserted here, so every call must return 200, even one the service refuses.
     */
    private static JsonObject send(String method, String path, String body, String... headers) throws Exception {
        String[] all = new String[headers.length + 2];
        all[0] = "Content-Type";
        all[1] = "application/json";
        System.arraycopy(headers, 0, all, 2, headers.length);
        HttpResponse<String> response = TestServer.send(method, PATH + path, body, all);
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    /**
     * The basic credentials for creator, computed once and sent with every request.
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    @Test
    public void aConfigurationThatThePageLacksIsEmpty() throws Exception {
        // A configuration the page names has a data key; an unknown name gives a result object
        // with no keys at all.
        assertTrue(send("GET", "/getConfigurationData/CriteriaAttributes", null, "Authorization", AUTH).getJsonObject("result").containsKey("data"));
        assertEquals(0, send("GET", "/getConfigurationData/Unknown", null, "Authorization", AUTH).getJsonObject("result").size());
    }

    /**
     * The configuration page names the applicable types (each with its derived types) and the criteria attributes of each
     * type; the attributes offered are those of the schema whose name has the text asked for.
     */
    @Test
    public void theConfigurationPageListsItsApplicableTypesAndTheAttributesOfTheSchema() throws Exception {
        Store store = Store.get();
        // Both h026Derived and h026Excluded derive from h026Base, so the inclusion and exclusion
        // lists below leave h026Base and h026Derived as the applicable types.
        store.addType("h026Base", "");
        store.addType("h026Derived", "h026Base");
        store.addType("h026Excluded", "h026Base");
        // These attribute names are qualified by their owning type, which is why the attribute
        // search below returns attribute_h026Base.h026Weight.
        store.addAttribute("h026Base.h026Weight", "Double");
        store.addAttribute("h026Base.h026Colour", "String");
        String page = "Criteria_Configuration";
        String installed = store.page(page);
        store.setPage(page, "<configurations><configuration><name>CriteriaAttributes</name>"
                + "<applicableAttributes><type>h026Base</type><attributes>h026Weight,h026Colour</attributes></applicableAttributes>"
                + "<applicableType><inclusionList>h026Base</inclusionList><exclusionList>h026Excluded</exclusionList></applicableType>"
                + "</configuration></configurations>");
        // Clears the cached page so that the service reads the content just set.
        CacheUtil.removeCacheObject(null, page);
        try {
            JsonObject configuration = send("GET", "/getConfigurationData/CriteriaAttributes", null, "Authorization", AUTH).getJsonObject("result");

            JsonObject data = configuration.getJsonObject("data");
            List<String> options = new ArrayList<>();
            // The options of the first column are the applicable types; they are sorted before the
            // comparison because their order is not checked.
            data.getJsonArray("columns").getJsonObject(0).getJsonArray("columnOptions")
                    .forEach(option -> options.add(option.asJsonObject().getString("actualName")));
            Collections.sort(options);
            assertEquals(List.of("type_h026Base", "type_h026Derived"), options);
            // In the first row, column 0 holds the type and column 1 holds the two attributes from
            // the comma-separated list.
            JsonArray row = data.getJsonArray("rows").getJsonObject(0).getJsonArray("row");
            assertEquals("type_h026Base", row.getJsonObject(0).getJsonArray("values").getJsonObject(0).getString("actualName"));
            assertEquals(2, row.getJsonObject(1).getJsonArray("values").size());
        } finally {
            // A page that did not exist before the test is removed rather than set back to null.
            if (installed == null) {
                store.removePage(page);
            } else {
                store.setPage(page, installed);
            }
            CacheUtil.removeCacheObject(null, page);
        }

        // The text h026W matches only h026Weight and not h026Colour, and the match comes back with
        // the attribute_ prefix.
        JsonArray attributes = send("GET", "/getAttributes/h026W", null, "Authorization", AUTH).getJsonArray("result");
        assertEquals(1, attributes.size());
        assertEquals("attribute_h026Base.h026Weight", attributes.getJsonObject(0).getString("actualName"));
    }

    /**
     * An update with the session's token writes the rows into the configuration page (each type with its criteria
     * attributes), which the next read shows; an attribute the schema lacks is refused and the page kept.
     */
    @Test
    public void anUpdateWithTheSessionsTokenRewritesTheConfigurationPage() throws Exception {
        Store store = Store.get();
        store.addType("h31cBase", "");
        store.addAttribute("h31cWeight", "Double");
        store.addAttribute("h31cColour", "String");
        // the session's token, from the rich editor (an application of the same flavour, so of the same session)
        Store.Obj requirement = store.create("Requirement", "h31c-REQ-" + System.nanoTime(), "A", "Requirement", "", "creator");
        // Gives the requirement html content to download; the JSON reply of the download carries
        // csrf.ENO_CSRF_TOKEN.
        requirement.attributes.put("Content Type", "html");
        requirement.attributes.put("Content Data", "<p>h31c</p>");
        // The Set-Cookie header of this reply identifies the session that the token belongs to.
        HttpResponse<String> csrf = TestServer.send("GET", "/resources/richeditor/res/DownloadContent/" + requirement.id, null,
                "Authorization", AUTH, "Cookie", "client=1");
        String token = Json.createReader(new StringReader(csrf.body())).readObject().getJsonObject("csrf").getString("ENO_CSRF_TOKEN");
        // Keeps only the name=value pair before the first semicolon and drops the cookie's
        // attributes.
        String cookie = csrf.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
        String page = "Criteria_Configuration";
        String installed = store.page(page);
        try {
            // The PUT must carry both the session cookie and the token of that same session.
            JsonObject reply = send("PUT", "/updateConfiguration/CriteriaAttributes", rows("type_h31cBase", "attribute_h31cWeight", "attribute_h31cColour"),
                    "Authorization", AUTH, "Cookie", cookie, "ENO_CSRF_TOKEN", token);
            assertEquals(reply.toString(), "Configuration Updated", reply.getString("result"));
            // The page must then hold the attributes comma-joined, in the order they were sent.
            assertTrue(store.page(page), store.page(page).contains("<attributes>attribute_h31cWeight,attribute_h31cColour</attributes>"));

            JsonArray row = send("GET", "/getConfigurationData/CriteriaAttributes", null, "Authorization", AUTH)
                    .getJsonObject("result").getJsonObject("data").getJsonArray("rows").getJsonObject(0).getJsonArray("row");
            assertEquals("type_h31cBase", row.getJsonObject(0).getJsonArray("values").getJsonObject(0).getString("actualName"));
            List<String> attributes = new ArrayList<>();
            row.getJsonObject(1).getJsonArray("values").forEach(value -> attributes.add(value.asJsonObject().getString("actualName")));
            assertEquals(List.of("attribute_h31cWeight", "attribute_h31cColour"), attributes);

            // Saved so that the page after the refused update can be compared with it.
            String written = store.page(page);
            reply = send("PUT", "/updateConfiguration/CriteriaAttributes", rows("type_h31cBase", "attribute_h31cNoSuch"),
                    "Authorization", AUTH, "Cookie", cookie, "ENO_CSRF_TOKEN", token);
            // An attribute the schema lacks gives the InvalidCriteriaAttribute error key, and the
            // page stays exactly as it was written.
            assertEquals("Criteria.Exception.InvalidCriteriaAttribute", reply.getString("error"));
            assertEquals(written, store.page(page));
        } finally {
            // The installed content is put back, and both cache keys, the page name and
            // page_CONFIG_VALUES, are cleared so no stale copy stays.
            store.setPage(page, installed);
            CacheUtil.removeCacheObject(null, page);
            CacheUtil.removeCacheObject(null, page + "_CONFIG_VALUES");
        }
    }

    /** The rows of an update: the type with its criteria attributes. */
    private static String rows(String type, String... attributes) {
        // A comma goes before each value except the first, which is found by the builder still
        // being empty; for rows("type_x", "a", "b") the values are
        // {"actualName":"a"},{"actualName":"b"}.
        StringBuilder values = new StringBuilder();
        for (String attribute : attributes) {
            values.append(values.length() == 0 ? "" : ",").append("{\"actualName\":\"").append(attribute).append("\"}");
        }
        // A single row: an ApplicableType column holding the type and a CriteriaAttributes column
        // holding the values; the strings are inserted as given.
        return "{\"rows\":[{\"row\":[{\"columnName\":\"ApplicableType\",\"values\":[{\"actualName\":\"" + type + "\"}]},"
                + "{\"columnName\":\"CriteriaAttributes\",\"values\":[" + values + "]}]}]}";
    }

    @Test
    public void anUpdateNeedsTheCsrfTokenOfTheSession() throws Exception {
        // With no token the error text carries the "CSRF token error:" prefix.
        JsonObject reply = send("PUT", "/updateConfiguration/CriteriaAttributes", "{\"rows\":[]}", "Authorization", AUTH);
        assertEquals("CSRF token error: ENO_CSRF_TOKEN header is missing", reply.getString("error"));
        // A forged token gives "Invalid CSRF token" without that prefix, still inside a 200 reply.
        reply = send("PUT", "/updateConfiguration/CriteriaAttributes", "{\"rows\":[]}", "Authorization", AUTH, "ENO_CSRF_TOKEN", "forged");
        assertEquals("Invalid CSRF token", reply.getString("error"));
    }
}
