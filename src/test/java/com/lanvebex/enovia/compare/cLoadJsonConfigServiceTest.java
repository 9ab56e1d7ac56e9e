/*
 * Drives the compare2 REST service through the test server as user "creator" and reads every reply
 * as a JSON object. The class setup registers three types: h105Component under "MCAD Component",
 * h105Product as a root type, and h105SubProduct under h105Product. It also creates the settings
 * folder under the class-path root. The helper write puts a settings file into that folder, and
 * get sends a GET and requires HTTP 200, so a service-level failure shows only in the STATUS and
 * MSG fields. All tests share that folder and the server's settings cache, so each test that reads
 * a settings file flushes it first.
 */
package com.lanvebex.enovia.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/**
 * The compare2 services of the older generation (105_compare) at /resources/compare2: the type category check, the
 * JSON settings files (resources/compareSettings/*.json on the class path, written here) with their cache, the
 * search of the compare configuration of two service types, and the acknowledgement.
 */
public class cLoadJsonConfigServiceTest {

    /**
     * Prefix of every request path; get appends the service call to it.
     */
    private static final String APP = "/resources/compare2";
    /**
     * Set once in schema() and used by write() and the deletion in
     * onlyTheKnownSettingsFilesAreServed.
     */
    private static Path settings;

    @BeforeClass
    public static void schema() throws Exception {
        // The component type derives from "MCAD Component", which the 3D category check is
        // expected to accept; Part is left unregistered here.
        Store.get().addType("h105Component", "MCAD Component");
        Store.get().addType("h105Product", "");
        Store.get().addType("h105SubProduct", "h105Product");
        // getResource("") gives the class-path root, and toURI keeps escaped characters valid for
        // Paths; the service reports files relative to that root, as in
        // "resources/compareSettings/PipelineDEF.json".
        settings = Paths.get(cLoadJsonConfigServiceTest.class.getClassLoader().getResource("").toURI())
                .resolve("resources/compareSettings");
        // createDirectories does nothing if the folder already exists, so repeated runs do not
        // fail here.
        Files.createDirectories(settings);
    }

    private static void write(String file, String json) throws Exception {
        Files.write(settings.resolve(file), json.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject get(String path) throws Exception {
        HttpResponse<String> response = TestServer.send("GET", APP + path, null, "Authorization", TestServer.basic("creator", "creator"));
        // The body is the assertion message, so an unexpected status shows what the server
        // replied; failures the service handles itself still arrive as 200.
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void aTypeDerivedFromA3DTypeIsOfThe3DCategory() throws Exception {
        Store.Obj component = Store.get().create("h105Component", "h105-comp", "A", "", "", "creator");
        Store.Obj part = Store.get().create("Part", "h105-part", "A", "", "", "creator");
        JsonObject reply = get("/isTypeCategory/3D/" + component.physicalId);
        assertEquals("OK", reply.getString("STATUS"));
        assertEquals("TRUE", reply.getString("RESULT"));
        assertEquals("FALSE", get("/isTypeCategory/3D/" + part.physicalId).getString("RESULT"));
        // "filter" is an accepted category, since the reply carries a RESULT rather than a FAIL,
        // but the component is not of it.
        assertEquals("FALSE", get("/isTypeCategory/filter/" + component.physicalId).getString("RESULT"));
    }

    @Test
    public void anUnknownCategoryOrObjectFails() throws Exception {
        Store.Obj part = Store.get().create("Part", "h105-part2", "A", "", "", "creator");
        // "2D" is not a known category, so the call fails before the object is examined.
        JsonObject reply = get("/isTypeCategory/2D/" + part.physicalId);
        assertEquals("FAIL", reply.getString("STATUS"));
        assertEquals("isType - unknown type: 2D", reply.getString("MSG"));
        reply = get("/isTypeCategory/3D/h105-no-such-object");
        assertEquals("FAIL", reply.getString("STATUS"));
        // Only the start of the message is checked.
        assertTrue(reply.getString("MSG"), reply.getString("MSG").startsWith("Object with physicalID: h105-no-such-object not found."));
    }

    @Test
    public void aSettingsFileIsKeptUntilFlushed() throws Exception {
        write("StreamDEF.json", "{\"streams\":1}");
        // Flushing first drops any entry cached by an earlier run, so the read below sees the file
        // just written.
        assertEquals("OK", get("/flush_StreamDEF").getString("STATUS"));
        assertEquals(1, get("/get_StreamDEF").getJsonObject("RESULT").getInt("streams"));
        write("StreamDEF.json", "{\"streams\":2}");
        // The file on disk now says 2, but the cached copy still answers 1.
        assertEquals(1, get("/get_StreamDEF").getJsonObject("RESULT").getInt("streams"));
        get("/flushAll");
        // flushAll empties the whole cache, so this read loads the new file.
        assertEquals(2, get("/get_StreamDEF").getJsonObject("RESULT").getInt("streams"));
    }

    @Test
    public void onlyTheKnownSettingsFilesAreServed() throws Exception {
        // Only known settings names are targets; both get_ and flush_ refuse "passwords".
        JsonObject reply = get("/get_passwords");
        assertEquals("FAIL", reply.getString("STATUS"));
        assertTrue(reply.getString("MSG"), reply.getString("MSG").contains("Invalid get target: passwords"));
        assertEquals("FAIL", get("/flush_passwords").getString("STATUS"));
        Files.deleteIfExists(settings.resolve("PipelineDEF.json"));
        get("/flush_PipelineDEF");
        // With the file deleted and its cache entry flushed, the read fails and names the missing
        // path.
        assertTrue(get("/get_PipelineDEF").getString("MSG").contains("json Config file not found: resources/compareSettings/PipelineDEF.json"));
    }

    @Test
    public void theCompareConfigurationOfTwoServiceTypesFollowsTheTypeHierarchy() throws Exception {
        // One baseline entry, plm.h105Product, with two compared types: plm.Part maps to
        // productVsPart and plm.h105Product maps to productVsProduct.
        write("svcTypeConfig.json", "{\"svcTypeConfig_ARRAY\":["
                + "{\"baselineSvcType\":\"plm.h105Product\",\"compareVs\":[{\"svcType\":\"plm.Part\",\"cConfigName\":\"productVsPart\"},"
                + "{\"svcType\":\"plm.h105Product\",\"cConfigName\":\"productVsProduct\"}]}]}");
        get("/flush_svcTypeConfig");
        // a sub-type of the baseline type and of the compared type
        assertEquals("productVsProduct", get("/find_svcTypeConfig/plm.h105SubProduct/plm.h105SubProduct").getString("RESULT"));
        // An exact match of both service types.
        assertEquals("productVsPart", get("/find_svcTypeConfig/plm.h105Product/plm.Part").getString("RESULT"));
        // another service, or an unrelated type, has no configuration
        JsonObject reply = get("/find_svcTypeConfig/plm.h105Product/doc.h105Product");
        // The "doc" service differs from the configured "plm", so the same type name does not
        // match.
        assertEquals("FAIL", reply.getString("STATUS"));
        assertTrue(reply.getString("MSG").contains("svcTypeConfig not found for: plm.h105Product / doc.h105Product"));
        // plm.Part is not a baseline type and does not derive from h105Product, so it has no
        // entry.
        assertEquals("FAIL", get("/find_svcTypeConfig/plm.Part/plm.Part").getString("STATUS"));
    }

    @Test
    public void theAcknowledgementDescribesTheContext() throws Exception {
        JsonObject reply = get("/reqAck");
        assertEquals("OK", reply.getString("STATUS"));
        // The user name in the acknowledgement comes from the basic-auth login used by get.
        assertTrue(reply.getString("RESULT"), reply.getString("RESULT").contains("UserName: creator"));
    }
}
