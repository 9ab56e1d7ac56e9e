/*
 * Calls the dashboard endpoints over HTTP through TestServer, with basic authentication and a JSON
 * body naming the CAPA by objectId, after building the CAPA and its neighbours directly in the
 * shared Store. Each test prefixes its object names with a fresh UUID. Its body checks search the
 * response text for those names, so they cannot match objects made by other tests.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;

import start.TestServer;

/** The CAPA dashboard application at /resources/CAPADashboard: the data sources and impacted items of a CAPA. */
public class ServicesModelerTest {

    /**
     * getCAPAImpactedItems is reached by swapping the last segment of this path.
     */
    private static final String PATH = "/resources/CAPADashboard/CAPADashboardDataService/getCAPADataSources";

    /**
     * password is sent as given; every call here passes creator.
     */
    private static HttpResponse<String> post(String body, String password) throws Exception {
        return TestServer.send("POST", PATH, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    /** A CAPA that only other objects point to has no data sources. */
    @Test
    public void aCapaWithoutDataSourcesListsNone() throws Exception {
        Store store = Store.get();
        String prefix = "capa-" + UUID.randomUUID();
        Store.Obj capa = store.create("CAPA", prefix, "-", "CAPA", "vplm", "creator");
        Store.Obj other = store.create("Complaint", prefix + "-other", "-", "Complaint", "vplm", "creator");
        // The CAPA is on the to end of this DataSource connection, so other points at it rather
        // than being one of its sources.
        store.connect(store.schemaName("relationship_DataSource"), other.id, capa.id);

        HttpResponse<String> response = post("{\"objectId\":\"" + capa.id + "\"}", "creator");

        assertEquals(response.body(), 200, response.statusCode());
        // The backslash-escaped quote shows the list travels as JSON text inside a string value of
        // the outer JSON; [] is the empty list.
        assertTrue(response.body(), response.body().contains("DataSources\\\":[]"));
        // The object that points to the CAPA appears nowhere in the body.
        assertFalse(response.body(), response.body().contains(prefix + "-other"));
    }

    @Test
    public void aBodyWithoutObjectIdFails() throws Exception {
        // A missing objectId ends in a server error, 500, not a client error status.
        assertEquals(500, post("{}", "creator").statusCode());
    }

    /** A data source of a CAPA links each CAPA request of the CAPA that has it as its data source too. */
    @Test
    public void aDataSourceLinksTheCapaRequestsThatShareIt() throws Exception {
        Store store = Store.get();
        String prefix = "capa-" + UUID.randomUUID();
        String dataSource = store.schemaName("relationship_DataSource");
        Store.Obj capa = store.create("CAPA", prefix, "-", "CAPA", "vplm", "creator");
        Store.Obj request = store.create(store.schemaName("type_CAPARequest"), prefix + "-request", "-", "CAPA Request", "vplm", "creator");
        Store.Obj ncr = store.create("NCR", prefix + "-ncr", "-", "NCR", "vplm", "creator");
        // The three connections form a triangle: CAPA to NCR, CAPA to request, and request to the
        // same NCR. The last one is what makes the request share the NCR.
        store.connect(dataSource, capa.id, ncr.id);
        store.connect(dataSource, capa.id, request.id);
        store.connect(dataSource, request.id, ncr.id);

        HttpResponse<String> response = post("{\"objectId\":\"" + capa.id + "\"}", "creator");

        assertEquals(response.body(), 200, response.statusCode());
        // The NCR name appears as the text of a link.
        assertTrue(response.body(), response.body().contains(prefix + "-ncr</a>"));
        // The request appears inside a link URL, matched up to the closing quote so a longer id
        // with the same start cannot pass.
        assertTrue(response.body(), response.body().contains("objectId=" + request.id + "'"));
    }

    /** The items related to a CAPA are listed, none given a related change (no program is set for it). */
    @Test
    public void theRelatedItemsOfACapaAreItsImpactedItems() throws Exception {
        Store store = Store.get();
        String prefix = "capa-" + UUID.randomUUID();
        Store.Obj capa = store.create("CAPA", prefix, "-", "CAPA", "vplm", "creator");
        Store.Obj part = store.create("Part", prefix + "-part", "A", "EC Part", "vplm", "creator");
        store.connect(store.schemaName("relationship_RelatedItems"), capa.id, part.id);

        // Same headers and credentials as post(), with only the method segment changed.
        HttpResponse<String> response = TestServer.send("POST", PATH.replace("getCAPADataSources", "getCAPAImpactedItems"),
                "{\"objectId\":\"" + capa.id + "\"}", "Authorization", TestServer.basic("creator", "creator"),
                "Content-Type", "application/json", "Accept", "application/json");

        assertEquals(response.body(), 200, response.statusCode());
        assertTrue(response.body(), response.body().contains(prefix + "-part</a>"));
        // The check is case-sensitive, so only lower-case change is ruled out.
        assertFalse(response.body(), response.body().contains("change"));
    }
}
