/*
 * Starts a local HTTP server on a free port, registers it through a system property as the
 * notification service of TENANT, posts exchange jobs to the notify endpoint and reads what that
 * server received from a shared queue. The server answers every request with the current reply, so
 * a test can switch it to an error status and watch the endpoint react. Each test clears the queue
 * first and then polls it with a timeout, because notifications can arrive after the endpoint has
 * already answered. The assertions cover each notification's type, target user, message keys,
 * service notification id and deep link.
 */
package com.lanvebex.enovia.unifiedexchange.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import start.TestServer;

/**
 * The exchange result notifications at /resources/exchangeresult/notify: a finished job is announced to its owner
 * through the tenant's notification service, found in the registry (here a local service that records what it gets).
 */
public class NotificationServicesTest {

    /**
     * Only this tenant gets a registry entry; the last test uses another tenant to show what
     * happens without a service.
     */
    private static final String TENANT = "h312tenant";

    private static HttpServer notifications;
    /**
     * Filled by the server's handler thread and drained by the tests, so poll can wait for
     * notifications sent in the background.
     */
    private static final BlockingQueue<JsonObject> RECEIVED = new LinkedBlockingQueue<>();
    /** What the notification service answers next. */
    private static volatile String reply = "[{\"statusCode\":200}]";

    @BeforeClass
    public static void startNotificationService() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the registry
        // property.
        notifications = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        notifications.createContext("/api/notify", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Each request body is parsed as a single JSON object before it is queued.
            RECEIVED.add(Json.createReader(new StringReader(body)).readObject());
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            // The declared length is the exact byte count of the UTF-8 reply, so the client reads
            // the whole answer.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        notifications.start();
        // The property plm.registry.<tenant>.3dnotifications holds the service's base URL; the
        // handler above sits at /api/notify under it.
        System.setProperty("plm.registry." + TENANT + ".3dnotifications", "http://localhost:" + notifications.getAddress().getPort());
    }

    @AfterClass
    public static void stopNotificationService() {
        notifications.stop(0);
    }

    private static String job(String type, int status, String tenant, String jobId) {
        // The title carries an HTML entity, which the first test expects decoded to a plain
        // ampersand; completionTime is a fixed millisecond value, and the last test leaves it out
        // to get a refusal.
        return Json.createObjectBuilder().add("exchangetype", type).add("jobId", jobId).add("title", "Bolts &amp; nuts")
                .add("tenantId", tenant).add("userId", "creator").add("status", status).add("serviceName", "3DSpace")
                .add("completionTime", 1700000000000L).build().toString();
    }

    private static HttpResponse<String> notify(String payload) throws Exception {
        // Only a JSON content type is sent, with no authorization header.
        return TestServer.send("POST", "/resources/exchangeresult/notify", payload, "Content-Type", "application/json");
    }

    private static JsonObject item(JsonObject notification) {
        // Each notification wraps its content in an items array, and the tests read only the first
        // item.
        return notification.getJsonArray("items").getJsonObject(0);
    }

    @Test
    public void aFinishedExportIsAnnouncedToItsOwner() throws Exception {
        RECEIVED.clear();
        // In these tests status 4 gives the success messages, 5 the failure messages and 3 (for an
        // import) no message at all.
        HttpResponse<String> response = notify(job("Export", 4, TENANT, "h312-export-1"));
        assertEquals(200, response.statusCode());
        assertEquals("{}", response.body());
        // poll waits up to five seconds and returns null on timeout, which item would turn into a
        // NullPointerException rather than an assertion failure.
        JsonObject item = item(RECEIVED.poll(5, TimeUnit.SECONDS));
        assertEquals("NOTIF_UI", item.getString("type"));
        assertEquals(TENANT, item.getString("platformID"));
        assertEquals("creator", item.getJsonArray("users_target").getString(0));
        JsonObject message = item.getJsonObject("message");
        assertEquals("EXPORT_SUCCESS_MESSAGE", message.getJsonObject("nls").getString("msg"));
        assertEquals("Bolts & nuts", message.getJsonObject("nls").getJsonObject("data").getString("CONTENT_TITLE"));
        assertEquals("EXPORT_SUCCESS_TITLE", item.getJsonObject("mail_subject").getJsonObject("nls").getString("msg"));
        assertEquals("NOTIFY_ME_ABOUT_EXPORT_SUCCESS", item.getJsonObject("service").getString("notificationID"));
        // The deep link sits several levels down: the first action, its options, the event, and
        // the event's options.
        String uri = message.getJsonArray("actions").getJsonObject(0).getJsonObject("options").getJsonObject("event")
                .getJsonObject("options").getString("uri");
        String prefix = "/#app:ENXEXCH_AP/content:X3DContentId=";
        assertTrue(uri, uri.startsWith(prefix));
        // After the prefix the URI holds URL-encoded JSON describing the content; decoding and
        // parsing it gives back the job id.
        JsonObject content = Json.createReader(new StringReader(URLDecoder.decode(uri.substring(prefix.length()), StandardCharsets.UTF_8)))
                .readObject();
        assertEquals("h312-export-1", content.getJsonObject("data").getJsonArray("items").getJsonObject(0).getString("jobId"));
        // A finished export yields exactly one notification, so nothing is left in the queue.
        assertEquals(0, RECEIVED.size());
    }

    @Test
    public void anUnregisteredNotificationIsRegisteredAndSentAgain() throws Exception {
        RECEIVED.clear();
        // A reply with status 470 makes the endpoint register the notification ids and send again,
        // as the three polls below show.
        reply = "[{\"statusCode\":470}]";
        try {
            assertEquals(200, notify(job("Export", 5, TENANT, "h312-export-2")).statusCode());
        } finally {
            // Restored in finally so that a failure here cannot leave later tests answered with
            // 470.
            reply = "[{\"statusCode\":200}]";
        }
        // First message: the failure notification itself, the one answered with 470.
        assertEquals("NOTIFY_ME_ABOUT_EXPORT_FAILURE", item(RECEIVED.poll(5, TimeUnit.SECONDS)).getJsonObject("service")
                .getString("notificationID"));
        // Second message: the registration, listing all six ids for export, import and transfer,
        // success then failure, in that order.
        JsonObject push = item(RECEIVED.poll(5, TimeUnit.SECONDS));
        assertEquals("PUSH_NOTIFICATIONID", push.getString("type"));
        assertEquals(List.of("NOTIFY_ME_ABOUT_EXPORT_SUCCESS", "NOTIFY_ME_ABOUT_EXPORT_FAILURE", "NOTIFY_ME_ABOUT_IMPORT_SUCCESS",
                "NOTIFY_ME_ABOUT_IMPORT_FAILURE", "NOTIFY_ME_ABOUT_TRANSFER_SUCCESS", "NOTIFY_ME_ABOUT_TRANSFER_FAILURE"),
                push.getJsonArray("notifications").getValuesAs(jakarta.json.JsonString::getString));
        // Third message: the failure notification sent again after the registration.
        assertEquals("EXPORT_FAILED_MESSAGE", item(RECEIVED.poll(5, TimeUnit.SECONDS)).getJsonObject("message").getJsonObject("nls")
                .getString("msg"));
    }

    @Test
    public void failedImportsAndTransfersAreAnnouncedInTheBackground() throws Exception {
        RECEIVED.clear();
        // The endpoint answers with an empty object straight away, and the failure notification
        // arrives in the queue afterwards.
        assertEquals("{}", notify(job("Import", 5, TENANT, "h312-import-1")).body());
        JsonObject imported = item(RECEIVED.poll(5, TimeUnit.SECONDS));
        assertEquals("IMPORT_FAILED_MESSAGE", imported.getJsonObject("message").getJsonObject("nls").getString("msg"));
        // A failed import links to the exchange app, while a successful import links to
        // ENXUIMP_AP, as the next test shows.
        assertTrue(imported.getJsonObject("message").getJsonArray("actions").getJsonObject(0).toString().contains("/#app:ENXEXCH_AP/"));
        assertEquals("{}", notify(job("Transfer", 5, TENANT, "h312-transfer-1")).body());
        // A failed transfer gets its own notification id.
        assertEquals("NOTIFY_ME_ABOUT_TRANSFER_FAILURE", item(RECEIVED.poll(5, TimeUnit.SECONDS)).getJsonObject("service")
                .getString("notificationID"));
    }

    @Test
    public void aSuccessfulImportIsAnnouncedOnceTheIndexHoldsIt() throws Exception {
        RECEIVED.clear();
        // an object imported into the vplm vault: the index (the store) of that vault is up to date
        matrix.db.Store.get().create("Part", "h312-imported", "A", "", "vplm", "creator");
        assertEquals("{}", notify(job("Import", 4, TENANT, "h312-import-2")).body());
        // The 45-second poll allows for the index check that a successful import waits on, which
        // takes longer than the five seconds used elsewhere.
        JsonObject imported = item(RECEIVED.poll(45, TimeUnit.SECONDS));
        assertEquals("IMPORT_SUCCESS_MESSAGE_INDEXED", imported.getJsonObject("message").getJsonObject("nls").getString("msg"));
        // A successful import links to ENXUIMP_AP, not to the exchange app used for failures.
        assertTrue(imported.getJsonObject("message").getJsonArray("actions").getJsonObject(0).toString().contains("/#app:ENXUIMP_AP/"));
    }

    @Test
    public void anImportOfAnotherStatusIsNotAnnouncedAndNotWatchedOn() throws Exception {
        RECEIVED.clear();
        // Status 3 is treated as neither success nor failure for an import.
        assertEquals("{}", notify(job("Import", 3, TENANT, "h312-import-3")).body());
        // One second without a message is taken to mean that none is sent.
        assertEquals(null, RECEIVED.poll(1, TimeUnit.SECONDS));
        // no thread keeps running through the job's status checks
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(thread.getValue());
            // Only runnable threads count, so a thread parked elsewhere passes, but one still busy
            // inside ImportNotification.send fails the test.
            assertFalse(stack, thread.getKey().getState() == Thread.State.RUNNABLE && stack.contains("ImportNotification.send"));
        }
    }

    @Test
    public void anExportIsNotAnnouncedWithoutANotificationServiceOrAWholeJob() throws Exception {
        RECEIVED.clear();
        // the registry knows no notification service for this tenant
        assertEquals(500, notify(job("Export", 4, "h312-unknown-tenant", "h312-export-3")).statusCode());
        // a job without its completion time
        assertEquals(500, notify("{\"exchangetype\":\"Export\",\"jobId\":\"h312-export-4\",\"title\":\"t\",\"tenantId\":\"" + TENANT
                + "\",\"userId\":\"creator\",\"status\":4,\"serviceName\":\"3DSpace\"}").statusCode());
        // another exchange type is not announced
        assertEquals("{}", notify(job("Share", 4, TENANT, "h312-share-1")).body());
        // Checked once for all three calls above: none of them may reach the service.
        assertEquals(null, RECEIVED.poll(1, TimeUnit.SECONDS));
    }
}
