package com.lanvebex.enovia.dcl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonArray;

import matrix.db.Store;

import org.junit.Test;

import start.TestServer;

/**
 * The document process steps service at /resources/dclProcessSteps: the file versions of a document with their
 * action links. The store keeps no files, so a document's file lists (format.file.*) are empty.
 */
public class DCLProcessStepsServiceTest {

    private static final String SERVICE = "/resources/dclProcessSteps/DCLProcessStepsService/getFileContentsData";

    @Test
    public void theFileContentsOfADocumentAreItsActiveVersions() throws Exception {
        Store store = Store.get();
        Store.Obj document = store.create("Document", "h026-doc-" + System.nanoTime(), "A", "Document", "vplm", "creator");
        Store.Obj version = store.create(store.schemaName("type_DOCUMENTS"), "h026-version-" + System.nanoTime(), "1", "Version", "vplm", "creator");
        version.attributes.put("Title", "h026-drawing.pdf");
        store.connect(store.schemaName("relationship_ActiveVersion"), document.id, version.id);

        HttpResponse<String> response = TestServer.asCreator("POST", SERVICE, "{\"objectId\":\"" + document.id + "\",\"MCSURL\":\"http://mcs\"}");

        assertEquals(response.body(), 200, response.statusCode());
        String data = Json.createReader(new StringReader(response.body())).readObject().getString("data");
        JsonArray files = Json.createReader(new StringReader(data)).readArray().getJsonObject(0).getJsonArray("FileContents");
        assertEquals(1, files.size());
        assertEquals(version.id, files.getJsonObject(0).getString("fileId"));
        assertTrue(files.getJsonObject(0).getString("attribute[Title]"), files.getJsonObject(0).getString("attribute[Title]").contains("h026-drawing.pdf"));
    }

    @Test
    public void aRequestWithoutObjectIdFails() throws Exception {
        HttpResponse<String> failed = TestServer.asCreator("POST", SERVICE, "{\"MCSURL\":\"http://mcs\"}");
        assertEquals(500, failed.statusCode());
    }
}
