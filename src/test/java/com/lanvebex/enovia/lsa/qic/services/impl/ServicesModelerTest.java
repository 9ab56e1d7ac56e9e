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

    @Test
    public void theDataSourcesOfACapaAreListedOnce() throws Exception {
        Store store = Store.get();
        String prefix = "capa-" + UUID.randomUUID();
        Store.Obj capa = store.create("CAPA", prefix, "-", "CAPA", "vplm", "creator");
        Store.Obj source = store.create("Complaint", prefix + "-source", "-", "Complaint", "vplm", "creator");
        Store.Obj unrelated = store.create("Complaint", prefix + "-unrelated", "-", "Complaint", "vplm", "creator");
        String dataSource = store.schemaName("relationship_DataSource");
        store.connect(dataSource, capa.id, source.id);
        store.connect(dataSource, capa.id, source.id);
        store.connect(dataSource, unrelated.id, capa.id);

        HttpResponse<String> response = post("{\"objectId\":\"" + capa.id + "\"}", "creator");

        assertEquals(response.body(), 200, response.statusCode());
        String body = response.body();
        assertTrue(body, body.contains(prefix + "-source"));
        assertEquals(body, body.indexOf(prefix + "-source"), body.lastIndexOf("\\\"name\\\":\\\"" + prefix + "-source") + 11);
        assertFalse(body, body.contains(prefix + "-unrelated"));
    }

    @Test
    public void aBodyWithoutObjectIdFailsAndAWrongPasswordIsRefused() throws Exception {
        assertEquals(500, post("{}", "creator").statusCode());
        assertEquals(401, post("{\"objectId\":\"x\"}", "wrong").statusCode());
    }
}
