/*
 * Exercises the rich text REST services end to end through the test server. Each test first makes
 * a Requirement in the shared store with a given Content Type and Content Data, then calls an
 * endpoint and checks the JSON it returns. The send helper always signs in as creator with a JSON
 * content type, and it appends any extra header pairs so that tests can add cookies or a CSRF
 * header. Check-in needs a session first: a DownloadContent call returns a Set-Cookie session plus
 * the CSRF token name and value, and the later call must send all of them back.
 */
package com.lanvebex.enovia.webapps.richeditor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The rich text services at /resources/richeditor (RichEditorModeler). */
public class RichEditorModelerTest {

    /**
     * Base path that send puts in front of every test path, so "/HTML" is sent as
     * "/resources/richeditor/res/HTML".
     */
    private static final String PATH = "/resources/richeditor/res";

    /**
     * Builds the header array as name and value pairs. The four fixed entries fill slots 0 to 3
     * and the caller's headers are copied after them, so passing "Cookie", "client=1" gives six
     * entries. The user is always creator; only the password varies.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password, String... headers)
            throws Exception {
        String[] all = new String[headers.length + 4];
        all[0] = "Authorization";
        all[1] = TestServer.basic("creator", password);
        all[2] = "Content-Type";
        all[3] = "application/json";
        System.arraycopy(headers, 0, all, 4, headers.length);
        return TestServer.send(method, PATH + path, body, all);
    }

    /**
     * Reads the whole response body as one JSON object; a body that is not a JSON object makes the
     * reader throw, so the test fails with a parse error rather than an assertion message.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    private static Store.Obj requirement(String contentType, String contentData) {
        // System.nanoTime in the name keeps every Requirement distinct, because all tests share
        // the one store that Store.get returns.
        Store.Obj requirement = Store.get().create("Requirement", "REQ-" + System.nanoTime(), "A", "Requirement", "", "creator");
        requirement.attributes.put("Content Type", contentType);
        requirement.attributes.put("Content Data", contentData);
        return requirement;
    }

    @Test
    public void htmlContentIsReadAsItIsSaved() throws Exception {
        Store.Obj requirement = requirement("html", "<p>Hello</p>");

        HttpResponse<String> response = send("GET", "/HTML?objectId=" + requirement.id, null, "creator");
        assertEquals(response.body(), 200, response.statusCode());
        JsonObject html = json(response);
        assertEquals("ok", html.getString("status"));
        assertEquals("<p>Hello</p>", html.getString("html"));
        assertEquals("HTML", html.getString("persistedFormat"));
        assertFalse(html.getBoolean("isReadOnly"));
        assertTrue(html.getBoolean("isReadyForEditing"));
        assertEquals(6, html.getInt("flags")); // ready for editing and editable as HTML
        // the last modification, to the second, in milliseconds
        assertEquals(requirement.modified.getTime() / 1000 * 1000, Long.parseLong(html.getString("lud")));
    }

    @Test
    public void emptyRtfContentGivesAnEmptyPreviewAndEachObjectOfAListItsOwnAnswer() throws Exception {
        // An empty rtf.gz.b64 payload must not fail decoding: the preview still comes back ok with
        // empty html, and persistedFormat still reports RTF.
        Store.Obj rtf = requirement("rtf.gz.b64", "");
        Store.Obj html = requirement("html", "<p>Two</p>");

        JsonObject preview = json(send("GET", "/HTML?objectId=" + rtf.id, null, "creator"));
        assertEquals("ok", preview.getString("status"));
        assertEquals("", preview.getString("html"));
        assertEquals("RTF", preview.getString("persistedFormat"));

        // The third id names no object. It shows that one bad entry gets its own failed answer
        // while the list call as a whole still returns 200.
        HttpResponse<String> list = send("GET", "/HTMLForList?objectIdList=" + rtf.id + "," + html.id + ",no-such-id", null, "creator");
        assertEquals(200, list.statusCode());
        // RequirementIds holds a JSON array encoded as a string, and each element is itself a JSON
        // object in string form, so each answer is parsed twice; answers keep the order of
        // objectIdList.
        String[] answers = Json.createReader(new StringReader(json(list).getString("RequirementIds"))).readArray()
                .getValuesAs(javax.json.JsonString.class).stream().map(javax.json.JsonString::getString).toArray(String[]::new);
        assertEquals(3, answers.length);
        assertEquals("RTF", Json.createReader(new StringReader(answers[0])).readObject().getString("persistedFormat"));
        assertEquals("<p>Two</p>", Json.createReader(new StringReader(answers[1])).readObject().getString("html"));
        assertTrue(answers[2], Json.createReader(new StringReader(answers[2])).readObject().getString("status").startsWith("Failed: "));
    }

    @Test
    public void rtfContentIsShownAsHtml() throws Exception {
        // Builds the rtf.gz.b64 form: the RTF text is gzipped and then Base64 encoded, and the
        // service must undo both steps before converting to HTML.
        java.io.ByteArrayOutputStream gzipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(gzipped)) {
            out.write("{\\rtf1 Seal & {\\b bolt}}".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        }
        Store.Obj rtf = requirement("rtf.gz.b64", java.util.Base64.getEncoder().encodeToString(gzipped.toByteArray()));

        JsonObject preview = json(send("GET", "/HTML?objectId=" + rtf.id, null, "creator"));

        assertEquals("ok", preview.getString("status"));
        // The ampersand in the RTF text must come out escaped as &amp;, and the bold group becomes
        // a b element inside its own span.
        assertEquals(" <style> </style> <p > <span style=\"color: #000000\"> Seal &amp; </span> <span style=\"color: #000000\">"
                + " <b>bolt</b> </span> <span style=\"color: #000000\"> </span> </p> ", preview.getString("html"));
    }

    @Test
    public void previewsAndThePreferredEditorAnswer() throws Exception {
        // The raw body is compared as a whole, so both the key order and the absence of spaces are
        // part of the expected answer.
        assertEquals("{\"result\":\"HTML\",\"status\":\"ok\"}", send("GET", "/preferredEditor", null, "creator").body());

        // An empty ooxml field with format rtf.gz.b64 still gets status 200 and an ok answer with
        // empty html.
        HttpResponse<String> preview = send("POST", "/htmlpreview?format=rtf.gz.b64", "{\"ooxml\":\"\"}", "creator");
        assertEquals(200, preview.statusCode());
        assertEquals("{\"html\":\"\",\"status\":\"ok\"}", preview.body());
    }

    @Test
    public void theDescriptionEchoesTheCookiesButTheSessions() throws Exception {
        Store.Obj requirement = requirement("html", "<p>Hello</p>");
        // The first call opens a session; the name=value part of Set-Cookie before the first
        // semicolon is reused as the session cookie.
        HttpResponse<String> first = send("GET", "/DownloadContent/" + requirement.id, null, "creator", "Cookie", "client=1");
        String session = first.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];

        HttpResponse<String> again = send("GET", "/DownloadContent/" + requirement.id, null, "creator", "Cookie", "client=1; " + session);
        assertEquals(again.body(), 200, again.statusCode());
        // The echoed cookie keeps client=1 with a trailing semicolon and leaves out the session
        // cookie that was sent with it.
        assertEquals("client=1;", json(again).getString("cookie"));
    }

    @Test
    public void anObjectIsDescribedToARequestWithoutCookies() throws Exception {
        // With no Cookie header the cookie comes back as an empty string, and empty content data
        // is reported with isBlank as the string "true", not a boolean.
        HttpResponse<String> described = send("GET", "/DownloadContent/" + requirement("html", "").id, null, "creator");
        assertEquals(described.body(), 200, described.statusCode());
        assertEquals("", json(described).getString("cookie"));
        assertEquals("true", json(described).getString("isBlank"));
    }

    @Test
    public void aCheckedInFileIsMarkedSavedInTheContentOnceTheCsrfTokenIsRight() throws Exception {
        // Inside data-rcowidget-saved the widget markup uses | where quotes would be. Both widgets
        // share serial id 1 and differ only in rcoFileName, so the check-in has to choose the
        // widget by file name.
        String figure = "<figure class=\"rcowidget\" data-rcowidget-saved=\"{|rcoSerialId|:|1|,|rcoFileName|:|";
        Store.Obj requirement = requirement("html", figure + "other.docx|,|isSaved|:false}\"></figure>" + figure
                + "spec.docx|,|rcoFileType|:|Word|,|isSaved|:false}\"></figure>");

        // the description of the object gives the session's CSRF token
        HttpResponse<String> described = send("GET", "/DownloadContent/" + requirement.id, null, "creator", "Cookie", "client=1");
        assertEquals(described.body(), 200, described.statusCode());
        JsonObject description = json(described);
        assertEquals("client=1;", description.getString("cookie"));
        assertEquals("html", description.getString("format"));
        assertEquals("false", description.getString("isBlank"));
        // The csrf object gives the token's name under csrfTokenName and the token value under a
        // key equal to that name.
        JsonObject csrf = description.getJsonObject("csrf");
        String tokenName = csrf.getString("csrfTokenName");
        String session = described.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];

        Path upload = Files.createTempFile("rco", ".docx");
        String checkin = "/checkinRCOFromTempFile?objectId=" + requirement.id + "&filePath=" + upload + "&refDocName=spec.docx"
                + "&csrfTokenName=" + tokenName;
        // A wrong value in the header named by tokenName is refused with 401, and the temporary
        // file must stay where it is.
        HttpResponse<String> refused = send("GET", checkin, null, "creator", "Cookie", session, tokenName, "not-the-token");
        assertEquals(401, refused.statusCode());
        assertTrue(Files.exists(upload));

        HttpResponse<String> done = send("GET", checkin, null, "creator", "Cookie", session, tokenName, csrf.getString(tokenName));
        assertEquals(done.body(), 200, done.statusCode());
        assertEquals(requirement.id, json(done).getString("objectId"));
        assertFalse(Files.exists(upload)); // the temporary file is gone once checked in
        // Only the widget whose rcoFileName matches refDocName has isSaved switched to true; the
        // other widget keeps false.
        String content = requirement.attributes.get("Content Data");
        assertTrue(content, content.contains("other.docx|,|isSaved|:false}"));
        assertTrue(content, content.contains("spec.docx|,|rcoFileType|:|Word|,|isSaved|:true}"));
    }
}
