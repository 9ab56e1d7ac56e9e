/*
 * Both tests request DownloadDocument with an object's internal id and basic authentication as
 * creator, then read the WebServiceResult string of the JSON answer. That string is a failure code
 * when the object has no file, and otherwise a checkout URL that is fetched again to get the
 * file's content.
 */
package com.lanvebex.enovia.FBS.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** Downloading a document's files (/resources/ENO/ENODocumentService). */
public class ENODocumentServiceTest {

    @Test
    public void aDocumentWithoutFilesHasNothingToDownload() throws Exception {
        // A type name unique to this run, registered under DOCUMENTS, gives a document-kind object
        // with no files checked in.
        String type = "ENO Report " + System.nanoTime();
        Store.get().addType(type, "DOCUMENTS");
        Store.Obj report = Store.get().create(type, "eno-report", "A", "", "", "creator");

        HttpResponse<String> response = TestServer.send("GET", "/resources/ENO/ENODocumentService/DownloadDocument/" + report.id,
                null, "authorization", TestServer.basic("creator", "creator"));

        // The whole body must match, including the empty text after the last colon.
        assertEquals("{\"WebServiceResult\":\"failure:nofile:\"}", response.body());
    }

    /** A document's file is downloaded through the file server: the answer is its checkout URL, which streams it. */
    @Test
    public void aDocumentsFileIsDownloadedThroughTheFileServer() throws Exception {
        Store.Obj document = Store.get().create("Document", "h39a-doc-" + System.nanoTime(), "A", "Document", "", "creator");
        // Checks in one file in the generic format with known text.
        TestServer.checkIn(document.id, "generic", "h39a-note.txt", "a note");

        HttpResponse<String> response = TestServer.send("GET", "/resources/ENO/ENODocumentService/DownloadDocument/" + document.id,
                null, "authorization", TestServer.basic("creator", "creator"));

        String url = TestServer.json(response).getString("WebServiceResult");
        // Only the part from /servlet/fcs/ on is sent to the test server, with no authorization
        // header; the streamed body must equal the checked-in text.
        assertEquals("a note", TestServer.send("GET", url.substring(url.indexOf("/servlet/fcs/")), null).body());
    }
}
