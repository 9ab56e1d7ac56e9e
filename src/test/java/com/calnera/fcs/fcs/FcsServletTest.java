/*
 * Drives the file server servlet end to end. Files reach the store by check-in through tickets,
 * and the tests fetch them back over java.net.http, unpack zip answers and build multipart uploads
 * by hand. Each document gets a random name, so the tests share the server and the store but no
 * objects. Checkout URLs come from the Location of the download's 307 redirect, cut to path and
 * query so that TestServer.url can put the running server's base in front. The ticket tests count
 * the files in the STORE folder under the job ticket root before and after each upload.
 */
package com.calnera.fcs.fcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import com.calnera.apps.domain.DomainObject;
import com.calnera.client.fcs.FcsVersion;
import com.calnera.fcs.common.JobTicket;
import com.calnera.fcs.mcs.CheckinEnd;
import com.calnera.fcs.mcs.CheckinStart;
import com.lanvebex.enovia.webapps.richeditor.util.ReferenceDocumentUtil;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.Store;
import matrix.db.TicketWrapper;
import start.TestServer;

/**
 * The file server servlet, served by the server start at /servlet/fcs/*. Files come in as the rich editor checks in
 * its documents (a ticket of CheckinStart, an upload to the file server, the receipt handed to CheckinEnd) and go out
 * through the rich editor's download, which redirects to the file server with a checkout ticket.
 */
public class FcsServletTest {

    /**
     * These are basic credentials for the creator user, sent on the downloads that need
     * authorization.
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    /** A document of the store with the files checked in through the file server as the rich editor does it. */
    private static Store.Obj documentWith(String... namesAndContents) throws Exception {
        // A random name keeps the documents of different tests and runs apart in the shared store.
        Store.Obj document = Store.get().create("Document", "fcs-" + UUID.randomUUID(), "A", "Document", "", "creator");
        Context context = new Context("", "creator", "creator");
        // The check-in reads the server root from this setting to reach the file server, and
        // TestServer.url("") is the base of the running server.
        context.setCustomData("PLC_ServerRootURL", TestServer.url(""));
        // Names and contents alternate, so "a.txt", "alpha", "b.txt", "bravo" checks in two files.
        // An odd count would index past the end of the array.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            new ReferenceDocumentUtil().checkInFile(context, DomainObject.newInstance(context, document.id), namesAndContents[i],
                    new ByteArrayInputStream(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8)), "generic");
        }
        return document;
    }

    /** The file server URL (path and query) that the rich editor's download redirects to for the document's files. */
    private static String checkoutUrl(Store.Obj document, String fileName) throws Exception {
        // With no filename, the download covers all of the document's files in the generic format.
        HttpResponse<String> redirect = TestServer.send("GET", "/resources/richeditor/res/DownloadFile?objectId=" + document.id
                + "&format=generic" + (fileName == null ? "" : "&filename=" + fileName), null, "Authorization", AUTH);
        // The body serves as the assertion message, so a failing download shows what the service
        // answered.
        assertEquals(redirect.body(), 307, redirect.statusCode());
        URI location = URI.create(redirect.headers().firstValue("Location").orElseThrow());
        // The redirect's host is dropped, and get supplies the test server's base. The raw forms
        // keep the ticket's percent-encoding as it was sent.
        return location.getRawPath() + "?" + location.getRawQuery();
    }

    private static HttpResponse<byte[]> get(String url, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.url(url)));
        // Extra headers also come as name, value pairs.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        // Each call uses a new client, and the body is read as bytes so that archives and ranges
        // compare exactly.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    @Test
    public void aFileCheckedInThroughItsTicketIsCheckedOutAgain() throws Exception {
        Store.Obj document = documentWith("notes.txt", "Torque the bolts to 12 Nm");
        assertEquals("notes.txt", Store.get().select(document, "format[generic].file.name"));
        HttpResponse<byte[]> file = get(checkoutUrl(document, "notes.txt"));
        assertEquals(200, file.statusCode());
        assertEquals("Torque the bolts to 12 Nm", new String(file.body(), StandardCharsets.UTF_8));
        assertEquals("attachment; filename=\"notes.txt\"", file.headers().firstValue("Content-Disposition").orElse(null));
        // A count of 1 marks a single file sent as it is, not as an archive.
        assertEquals("1", file.headers().firstValue("__file_count__").orElse(null));
    }

    @Test
    public void severalFilesComeInOneArchiveAndALargeFileByItsRange() throws Exception {
        Store.Obj document = documentWith("a.txt", "alpha", "b.txt", "bravo");
        HttpResponse<byte[]> archive = get(checkoutUrl(document, null));
        // With no filename and two files, the answer is a zip, flagged by the __fcs_server_zip__
        // header.
        assertEquals("true", archive.headers().firstValue("__fcs_server_zip__").orElse(null));
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive.body()))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // readAllBytes reads only the current entry, up to the next call to getNextEntry.
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(Map.of("a.txt", "alpha", "b.txt", "bravo"), entries);

        // The large-file action takes the same ticket; only the action's name in the path changes.
        String largeFile = checkoutUrl(document, "b.txt").replace("/checkout?", "/checkoutLF?");
        // The range bytes=1-3 includes both ends: indices 1, 2 and 3 of "bravo" are "rav", and the
        // total length 5 ends the Content-Range.
        HttpResponse<byte[]> part = get(largeFile, "Range", "bytes=1-3");
        assertEquals(206, part.statusCode());
        assertEquals("rav", new String(part.body(), StandardCharsets.UTF_8));
        assertEquals("bytes 1-3/5", part.headers().firstValue("Content-Range").orElse(null));
        HttpResponse<byte[]> whole = get(largeFile);
        assertEquals(200, whole.statusCode());
        // Without a Range header, the whole file comes back with 200, still with a Content-Range
        // of 0-4/5 over all five bytes.
        assertEquals("bytes 0-4/5", whole.headers().firstValue("Content-Range").orElse(null));
        // Start 9 lies past the last byte, index 4, of a five-byte file.
        assertEquals(500, get(largeFile, "Range", "bytes=9-").statusCode());
        // two files are no large file
        assertEquals(500, get(checkoutUrl(document, null).replace("/checkout?", "/checkoutLF?")).statusCode());
    }

    @Test
    public void filesOfTheSameNameComeWhollyInOneArchive() throws Exception {
        Store.Obj first = documentWith("notes.txt", "alpha");
        Store.Obj second = documentWith("notes.txt", "bravo");
        Context context = new Context("", "creator", "creator");
        // The checkout ticket is made directly here, for two documents whose files share the name
        // notes.txt.
        TicketWrapper ticket = com.calnera.fcs.mcs.Checkout.doIt(context, TestServer.url(""),
                List.of(new BusinessObjectProxy(first.id, "generic", "notes.txt", false, false),
                        new BusinessObjectProxy(second.id, "generic", "notes.txt", false, false)));
        URI action = URI.create(ticket.getActionURL());
        // The ticket's export string goes URL-encoded as the __fcs__jobTicket parameter of the
        // ticket's action path.
        HttpResponse<byte[]> archive = get(action.getRawPath() + "?__fcs__jobTicket="
                + java.net.URLEncoder.encode(ticket.getExportString(), StandardCharsets.UTF_8));
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive.body()))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // The second file of the same name is renamed notes (2).txt, so neither one replaces the
        // other in the archive.
        assertEquals(Map.of("notes.txt", "alpha", "notes (2).txt", "bravo"), entries);
    }

    @Test
    public void aTicketServesOnlyItsJob() throws Exception {
        Store.Obj document = documentWith("c.txt", "charlie");
        String checkout = checkoutUrl(document, "c.txt");
        // The ticket is the value after the last '=' of the checkout URL, decoded from its query
        // encoding.
        String ticket = java.net.URLDecoder.decode(checkout.substring(checkout.lastIndexOf('=') + 1), StandardCharsets.UTF_8);
        // A checkout ticket handed to the checkin action is refused.
        HttpResponse<String> refused = upload(ticket, "x.txt");
        assertEquals("Error com.calnera.fcs.common.FcsException: The job ticket is a checkout ticket, not one for checkin.", refused.body());

        // a ticket for one file takes no second: nothing is kept
        Context context = new Context("", "creator", "creator");
        String checkin = CheckinStart.doIt(context, TestServer.url(""), List.of(new BusinessObjectProxy(document.id, "generic", "d.txt", false, false)))
                .getExportString();
        // Uploaded files land in this folder, so its count shows whether an upload was kept.
        java.io.File store = JobTicket.root().resolve("STORE").toFile();
        int kept = store.list().length;
        // Two files sent against a ticket for one fail with 500 and add nothing to the folder.
        assertEquals(500, upload(checkin, "d.txt", "e.txt").statusCode());
        assertEquals(kept, store.list().length);
        // The same ticket with its single file is accepted, and the body of the answer is the
        // receipt.
        HttpResponse<String> receipt = upload(checkin, "d.txt");
        assertEquals(200, receipt.statusCode());
        assertEquals(kept + 1, store.list().length);
        // CheckinEnd takes the receipt and records the file on the document, which the select
        // below reports as TRUE.
        CheckinEnd.doIt(context, receipt.body());
        assertEquals("TRUE", Store.get().select(document, "format[generic].file[d.txt]"));
    }

    /** Uploads files (named, each its name as content) with the ticket, as a multipart form. */
    private static HttpResponse<String> upload(String ticket, String... names) throws Exception {
        // A random suffix keeps the boundary from matching text inside the parts.
        String boundary = "h27b" + UUID.randomUUID();
        // The ticket goes first, as the form field __fcs__jobTicket. The files follow as
        // fileData_0, fileData_1 and so on, each with its name as its content.
        StringBuilder body = new StringBuilder("--" + boundary + "\r\nContent-Disposition: form-data; name=\"__fcs__jobTicket\"\r\n\r\n"
                + ticket + "\r\n");
        for (int i = 0; i < names.length; i++) {
            body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileData_" + i + "\"; filename=\"" + names[i]
                    + "\"\r\nContent-Type: text/plain\r\n\r\n" + names[i] + "\r\n");
        }
        // The closing boundary ends with two extra dashes.
        body.append("--" + boundary + "--\r\n");
        return TestServer.send("POST", "/servlet/fcs/checkin", body.toString(), "Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Test
    public void aboutAnswersTheVersion() throws Exception {
        HttpResponse<String> res = TestServer.send("GET", "/servlet/fcs/about", null);
        assertEquals(200, res.statusCode());
        // The version string comes both as the body and as the fcsversion header.
        assertEquals(FcsVersion.getCurrentVersionString(), res.body());
        assertEquals(FcsVersion.getCurrentVersionString(), res.headers().firstValue("fcsversion").orElse(null));
    }

    @Test
    public void failuresAnswerTheirMessage() throws Exception {
        // A POST to /servlet/fcs alone carries no action in its path.
        HttpResponse<String> res = TestServer.send("POST", "/servlet/fcs", null);
        assertEquals(500, res.statusCode());
        assertEquals("Error com.calnera.fcs.common.FcsException: Missing action.", res.body());

        // This checkout action comes without any __fcs__jobTicket.
        res = TestServer.send("GET", "/servlet/fcs/checkout/a.txt", null);
        assertEquals("Error com.calnera.fcs.common.FcsException: Missing job ticket.", res.body());

        // A ticket that no ticket-issuing member of this server wrote is refused.
        res = TestServer.send("GET", "/servlet/fcs/checkin?__fcs__jobTicket=T1", null);
        // Only the start of the message is checked.
        assertTrue(res.body(), res.body().startsWith("Error com.calnera.fcs.common.FcsException: The job ticket cannot be opened"));
        // The version header is sent on failures too.
        assertTrue(res.headers().firstValue("fcsversion").isPresent());
    }

    @Test
    public void aBrowserIsSentToTheErrorPage() throws Exception {
        // With errorPage, the failure becomes an HTML answer with status 200 that sends the
        // browser on. The target URL is cut out of the decodeURIComponent('...') call in the body
        // and then decoded.
        HttpResponse<String> res = TestServer.send("POST", "/servlet/fcs/copy?errorPage=/err.jsp&attachment=TRUE", null);
        assertEquals(200, res.statusCode());
        String url = java.net.URLDecoder.decode(res.body().split("decodeURIComponent\\('")[1].split("'\\)")[0], "UTF-8");
        // The error page receives the failure text in ErrorMessage, along with requestPopup=true.
        assertEquals("/err.jsp?ErrorMessage=com.calnera.fcs.common.FcsException%3A+Missing+job+ticket.&requestPopup=true", url);
    }

    @Test
    public void headDispatchesMediaOnly() throws Exception {
        // HEAD on checkout answers 200, while HEAD on media is dispatched to the media action,
        // which answers 500.
        assertEquals(200, TestServer.send("HEAD", "/servlet/fcs/checkout", null).statusCode());
        assertEquals(500, TestServer.send("HEAD", "/servlet/fcs/media/a.png", null).statusCode());
    }

    @Test
    public void onlyAnAllowedOriginIsEchoed() throws Exception {
        // The setting is a regular expression for the Origin. app.example.com matches and is
        // echoed, while app.example.com.evil.org gets no Access-Control-Allow-Origin even though
        // its start matches.
        System.setProperty("plm.fcs.allowOrigin", "https://[a-z]+\\.example\\.com");
        try {
            HttpResponse<String> res = TestServer.send("GET", "/servlet/fcs/ping", null, "Origin", "https://app.example.com");
            assertEquals(200, res.statusCode());
            assertEquals("https://app.example.com", res.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
            res = TestServer.send("GET", "/servlet/fcs/ping", null, "Origin", "https://app.example.com.evil.org");
            assertFalse(res.headers().firstValue("Access-Control-Allow-Origin").isPresent());
        } finally {
            // The property is cleared in finally, so that later tests run without the origin
            // setting even when an assertion fails.
            System.clearProperty("plm.fcs.allowOrigin");
        }
    }
}
