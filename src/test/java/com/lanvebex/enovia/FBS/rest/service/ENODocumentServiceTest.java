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
        String type = "ENO Report " + System.nanoTime();
        Store.get().addType(type, "DOCUMENTS");
        Store.Obj report = Store.get().create(type, "eno-report", "A", "", "", "creator");

        HttpResponse<String> response = TestServer.send("GET", "/resources/ENO/ENODocumentService/DownloadDocument/" + report.id,
                null, "authorization", TestServer.basic("creator", "creator"));

        assertEquals("{\"WebServiceResult\":\"failure:nofile:\"}", response.body());
    }
}
