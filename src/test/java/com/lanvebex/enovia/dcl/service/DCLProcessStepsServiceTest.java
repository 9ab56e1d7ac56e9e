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
 * action links.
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
    public void aVersionThatTheRichEditorMadeIsAFileContentOfItsDocument() throws Exception {
        // saving a requirement's RTF content as HTML backs the RTF up into a new Document with a version of its file
        Store.Obj requirement = Store.get().create("Requirement", "h35c-req-" + System.nanoTime(), "A", "Requirement", "", "creator");
        requirement.attributes.put("Content Type", "rtf.gz.b64");
        requirement.attributes.put("Content Data", "H4sIAAAAAAACA6uOKSpJM1TISM3Jya8FALW77tINAAAA");
        HttpResponse<String> described = TestServer.asCreator("GET", "/resources/richeditor/res/DownloadContent/" + requirement.id, null,
                "Cookie", "client=1");
        String token = TestServer.json(described).getJsonObject("csrf").getString("ENO_CSRF_TOKEN");
        String form = "";
        for (String[] field : new String[][] {{"objectId", requirement.id}, {"type", "html"},
                {"contentData", java.util.Base64.getEncoder().encodeToString("<p>new</p>".getBytes())}}) {
            form += "--h35c\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n";
        }
        HttpResponse<String> saved = TestServer.send("POST", "/resources/richeditor/res/setRichContent?csrfTokenName=ENO_CSRF_TOKEN",
                form + "--h35c--\r\n", "Authorization", TestServer.basic("creator", "creator"), "Content-Type",
                "multipart/form-data; boundary=h35c", "Cookie", described.headers().firstValue("Set-Cookie").get().split(";")[0],
                "ENO_CSRF_TOKEN", token);
        assertEquals("{\"status\":\"ok\"}", saved.body());
        String document = Store.get().rels(requirement.id, "Reference Document", true).get(0).to;

        HttpResponse<String> response = TestServer.asCreator("POST", SERVICE, "{\"objectId\":\"" + document + "\",\"MCSURL\":\"http://mcs\"}");

        String data = Json.createReader(new StringReader(response.body())).readObject().getString("data");
        JsonArray files = Json.createReader(new StringReader(data)).readArray().getJsonObject(0).getJsonArray("FileContents");
        assertEquals(1, files.size());
        assertEquals(Store.get().rels(document, "Active Version", true).get(0).to, files.getJsonObject(0).getString("fileId"));
        assertEquals("emxFramework.Type.Document", files.getJsonObject(0).getString("type"));
    }

    @Test
    public void aDocumentWithAFileHasItsViewCheckoutAndCheckinLinksUnlessAnotherUserLockedIt() throws Exception {
        Store store = Store.get();
        Store.Obj document = store.create("Document", "h39a-doc-" + System.nanoTime(), "A", "Document", "vplm", "creator");
        Store.Obj version = store.create("Document", "h39a-version-" + System.nanoTime(), "1", "Version", "vplm", "creator");
        version.attributes.put("Title", "h39a-note.txt");
        store.connect(store.schemaName("relationship_ActiveVersion"), document.id, version.id);
        TestServer.checkIn(document.id, "generic", "h39a-note.txt", "note");

        String links = actionLink(document.id);
        assertTrue(links, links.contains("callCheckout('" + document.id + "','view', 'h39a\\x2Dnote.txt', 'generic'"));
        assertTrue(links, links.contains("emxCommonDocumentPreCheckout.jsp?objectId=" + version.id));
        assertTrue(links, links.contains("emxCommonDocumentUnlock.jsp?objectId=" + version.id));

        document.locker = "VPLMAdminUser";
        String locked = actionLink(document.id);
        assertTrue(locked, locked.contains("'view'"));
        assertTrue(locked, !locked.contains("emxCommonDocumentPreCheckout.jsp") && !locked.contains("emxCommonDocumentUnlock.jsp"));
    }

    private static String actionLink(String documentId) throws Exception {
        HttpResponse<String> response = TestServer.asCreator("POST", SERVICE, "{\"objectId\":\"" + documentId + "\",\"MCSURL\":\"http://mcs\"}");
        assertEquals(response.body(), 200, response.statusCode());
        String data = Json.createReader(new StringReader(response.body())).readObject().getString("data");
        return Json.createReader(new StringReader(data)).readArray().getJsonObject(0).getJsonArray("FileContents").getJsonObject(0)
                .getString("actionLink");
    }

    @Test
    public void aRequestWithoutObjectIdFails() throws Exception {
        HttpResponse<String> failed = TestServer.asCreator("POST", SERVICE, "{\"MCSURL\":\"http://mcs\"}");
        assertEquals(500, failed.statusCode());
    }
}
