package com.calnera.fcs.fcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import com.calnera.client.fcs.FcsVersion;

import start.TestServer;

/** The file server servlet, served by the server start at /servlet/fcs/*. */
public class FcsServletTest {

    @Test
    public void aboutAnswersTheVersion() throws Exception {
        HttpResponse<String> res = TestServer.send("GET", "/servlet/fcs/about", null);
        assertEquals(200, res.statusCode());
        assertEquals(FcsVersion.getCurrentVersionString(), res.body());
        assertEquals(FcsVersion.getCurrentVersionString(), res.headers().firstValue("fcsversion").orElse(null));
    }

    @Test
    public void failuresAnswerTheirMessage() throws Exception {
        HttpResponse<String> res = TestServer.send("POST", "/servlet/fcs", null);
        assertEquals(500, res.statusCode());
        assertEquals("Error com.calnera.fcs.common.FcsException: Missing action.", res.body());

        res = TestServer.send("GET", "/servlet/fcs/checkout/a.txt", null);
        assertEquals("Error com.calnera.fcs.common.FcsException: Missing job ticket.", res.body());

        // A ticket needs the key of the main server that sealed it: none stands here.
        res = TestServer.send("GET", "/servlet/fcs/checkin?__fcs__jobTicket=T1", null);
        assertTrue(res.body(), res.body().startsWith("Error com.calnera.fcs.common.FcsException: The job ticket cannot be opened"));
        assertTrue(res.headers().firstValue("fcsversion").isPresent());
    }

    @Test
    public void aBrowserIsSentToTheErrorPage() throws Exception {
        HttpResponse<String> res = TestServer.send("POST", "/servlet/fcs/copy?errorPage=/err.jsp&attachment=TRUE", null);
        assertEquals(200, res.statusCode());
        String url = java.net.URLDecoder.decode(res.body().split("decodeURIComponent\\('")[1].split("'\\)")[0], "UTF-8");
        assertEquals("/err.jsp?ErrorMessage=com.calnera.fcs.common.FcsException%3A+Missing+job+ticket.&requestPopup=true", url);
    }

    @Test
    public void headDispatchesMediaOnly() throws Exception {
        assertEquals(200, TestServer.send("HEAD", "/servlet/fcs/checkout", null).statusCode());
        assertEquals(500, TestServer.send("HEAD", "/servlet/fcs/media/a.png", null).statusCode());
    }

    @Test
    public void onlyAnAllowedOriginIsEchoed() throws Exception {
        System.setProperty("plm.fcs.allowOrigin", "https://[a-z]+\\.example\\.com");
        try {
            HttpResponse<String> res = TestServer.send("GET", "/servlet/fcs/ping", null, "Origin", "https://app.example.com");
            assertEquals(200, res.statusCode());
            assertEquals("https://app.example.com", res.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
            res = TestServer.send("GET", "/servlet/fcs/ping", null, "Origin", "https://app.example.com.evil.org");
            assertFalse(res.headers().firstValue("Access-Control-Allow-Origin").isPresent());
        } finally {
            System.clearProperty("plm.fcs.allowOrigin");
        }
    }
}
