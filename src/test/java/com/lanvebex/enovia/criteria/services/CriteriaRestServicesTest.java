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

    private static final String PATH = "/resources/v0/criteria/services";

    private static JsonObject send(String method, String path, String body, String... headers) throws Exception {
        String[] all = new String[headers.length + 2];
        all[0] = "Content-Type";
        all[1] = "application/json";
        System.arraycopy(headers, 0, all, 2, headers.length);
        HttpResponse<String> response = TestServer.send(method, PATH + path, body, all);
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    private static final String AUTH = TestServer.basic("creator", "creator");

    @Test
    public void aConfigurationThatThePageLacksIsEmpty() throws Exception {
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
        store.addType("h026Base", "");
        store.addType("h026Derived", "h026Base");
        store.addType("h026Excluded", "h026Base");
        store.addAttribute("h026Base.h026Weight", "Double");
        store.addAttribute("h026Base.h026Colour", "String");
        String page = "Criteria_Configuration";
        String installed = store.page(page);
        store.setPage(page, "<configurations><configuration><name>CriteriaAttributes</name>"
                + "<applicableAttributes><type>h026Base</type><attributes>h026Weight,h026Colour</attributes></applicableAttributes>"
                + "<applicableType><inclusionList>h026Base</inclusionList><exclusionList>h026Excluded</exclusionList></applicableType>"
                + "</configuration></configurations>");
        CacheUtil.removeCacheObject(null, page);
        try {
            JsonObject configuration = send("GET", "/getConfigurationData/CriteriaAttributes", null, "Authorization", AUTH).getJsonObject("result");

            JsonObject data = configuration.getJsonObject("data");
            List<String> options = new ArrayList<>();
            data.getJsonArray("columns").getJsonObject(0).getJsonArray("columnOptions")
                    .forEach(option -> options.add(option.asJsonObject().getString("actualName")));
            Collections.sort(options);
            assertEquals(List.of("type_h026Base", "type_h026Derived"), options);
            JsonArray row = data.getJsonArray("rows").getJsonObject(0).getJsonArray("row");
            assertEquals("type_h026Base", row.getJsonObject(0).getJsonArray("values").getJsonObject(0).getString("actualName"));
            assertEquals(2, row.getJsonObject(1).getJsonArray("values").size());
        } finally {
            if (installed == null) {
                store.removePage(page);
            } else {
                store.setPage(page, installed);
            }
            CacheUtil.removeCacheObject(null, page);
        }

        JsonArray attributes = send("GET", "/getAttributes/h026W", null, "Authorization", AUTH).getJsonArray("result");
        assertEquals(1, attributes.size());
        assertEquals("attribute_h026Base.h026Weight", attributes.getJsonObject(0).getString("actualName"));
    }

    @Test
    public void anUpdateNeedsTheCsrfTokenOfTheSession() throws Exception {
        JsonObject reply = send("PUT", "/updateConfiguration/CriteriaAttributes", "{\"rows\":[]}", "Authorization", AUTH);
        assertEquals("CSRF token error: ENO_CSRF_TOKEN header is missing", reply.getString("error"));
        reply = send("PUT", "/updateConfiguration/CriteriaAttributes", "{\"rows\":[]}", "Authorization", AUTH, "ENO_CSRF_TOKEN", "forged");
        assertEquals("Invalid CSRF token", reply.getString("error"));
    }

    @Test
    public void aRequestWithoutLoginGetsAnError() throws Exception {
        JsonObject reply = send("GET", "/getConfigurationData/CriteriaAttributes", null);
        assertTrue(reply.toString(), reply.containsKey("error"));
    }
}
