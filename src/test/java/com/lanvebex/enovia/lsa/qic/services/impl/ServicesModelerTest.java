package com.lanvebex.enovia.lsa.qic.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;

import start.TestServer;

/** The CAPA dashboard application at /resources/CAPADashboard: the data sources of a CAPA. */
public class ServicesModelerTest {

    private static final String PATH = "/resources/CAPADashboard/CAPADashboardDataService/getCAPADataSources";

    private static HttpResponse<String> post(String body, String password) throws Exception {
        return TestServer.send("POST", PATH, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    /** A CAPA that only other objects point to has no data sources (each listed one needs the platform's icon setting, which is not here). */
    @Test
    public void aCapaWithoutDataSourcesListsNone() throws Exception {
        Store store = Store.get();
        String prefix = "capa-" + UUID.randomUUID();
        Store.Obj capa = store.create("CAPA", prefix, "-", "CAPA", "vplm", "creator");
        Store.Obj other = store.create("Complaint", prefix + "-other", "-", "Complaint", "vplm", "creator");
        store.connect(store.schemaName("relationship_DataSource"), other.id, capa.id);

        HttpResponse<String> response = post("{\"objectId\":\"" + capa.id + "\"}", "creator");

        assertEquals(response.body(), 200, response.statusCode());
        assertTrue(response.body(), response.body().contains("DataSources\\\":[]"));
        assertFalse(response.body(), response.body().contains(prefix + "-other"));
    }

    @Test
    public void aBodyWithoutObjectIdFails() throws Exception {
        assertEquals(500, post("{}", "creator").statusCode());
    }
}
