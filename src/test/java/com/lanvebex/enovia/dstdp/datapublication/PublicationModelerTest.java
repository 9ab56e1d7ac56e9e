/*
 * Creates a publication object in the Store and downloads it over HTTP by its physical id. With no
 * file checked in, the answer is an empty 204. With a file checked in, the file's content comes
 * back as an attachment named after it.
 */
package com.lanvebex.enovia.dstdp.datapublication;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;
import java.util.UUID;

import matrix.db.Store;

import org.junit.Test;

import start.TestServer;

/** The publication services at /resources/v1/modeler/dstdp/publications. */
public class PublicationModelerTest {

    private static final String BASE = "/resources/v1/modeler/dstdp/publications";

    @Test
    public void aPublicationWithoutItsFileDownloadsNothing() throws Exception {
        // The random UUID suffix gives each run its own name, so repeated runs never create the
        // same object twice.
        Store.Obj publication = Store.get().create("TDP_PackagePublication", "h009-" + UUID.randomUUID(), "A",
                "TDP_PackagePublication", "vplm", "creator");

        // The download URL uses physicalId, while the check-in on the other test uses the object's
        // id.
        HttpResponse<String> response = TestServer.send("GET", BASE + "/" + publication.physicalId + "/download", null,
                "Authorization", TestServer.basic("creator", "creator"));

        assertEquals(204, response.statusCode());
    }

    @Test
    public void aPublicationDownloadsItsCheckedInFile() throws Exception {
        Store.Obj publication = Store.get().create("TDP_PackagePublication", "h39b-" + UUID.randomUUID(), "A",
                "TDP_PackagePublication", "vplm", "creator");
        // Checks in one file under the TDP_Publication format; its content is what the download
        // must return byte for byte.
        TestServer.checkIn(publication.id, "TDP_Publication", "package.json", "{\"parts\":2}");

        HttpResponse<String> response = TestServer.send("GET", BASE + "/" + publication.physicalId + "/download", null,
                "Authorization", TestServer.basic("creator", "creator"));

        // Passing the body as the message shows the server's error text if the status is not 200.
        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("{\"parts\":2}", response.body());
        // orElse("") turns a missing header into a failed equality instead of an exception.
        assertEquals("attachment; filename=\"package.json\"", response.headers().firstValue("Content-Disposition").orElse(""));
    }
}
