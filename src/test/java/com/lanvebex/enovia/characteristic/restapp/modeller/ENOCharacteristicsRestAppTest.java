/*
 * Sends HTTP requests through TestServer to the characteristics modeller, either with explicit
 * Basic credentials or through TestServer.asCreator, and checks status codes and bodies. Routes
 * that must pass the CSRF check go through get, or reuse the same session values for a POST. The
 * array from TestServer.csrfSession supplies a header name and value at indexes 0 and 1 and the
 * token at index 3. The column preference test writes a setting and then reads it back, so those
 * two requests must run in that order.
 */
package com.lanvebex.enovia.characteristic.restapp.modeller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import javax.json.Json;

import org.junit.Test;

import start.TestServer;

/**
 * The characteristics modeller (jakarta) at /resources/v1/characteristicmodeller: the widget's session start, the
 * CSRF check that its characteristic routes make before anything else, and what the widget reads before it shows a
 * table: its settings, column preferences, categories and dimensions.
 */
public class ENOCharacteristicsRestAppTest {

    private static final String PATH = "/resources/v1/characteristicmodeller";

    @Test
    public void initStartsTheWidgetSessionForAKnownUser() throws Exception {
        // init needs only Basic credentials, no CSRF token.
        HttpResponse<String> response = TestServer.send("GET", PATH + "/application/context/init", null,
                "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(200, response.statusCode());
    }

    @Test
    public void aRouteWithoutCsrfTokenAnswersAnErrorAndNoResult() throws Exception {
        // X-Request carries a token that no session issued, since no CSRF session is set up first.
        HttpResponse<String> response = TestServer.send("GET", PATH + "/characteristics/getFieldSeparatorPreferences", null,
                "Authorization", TestServer.basic("creator", "creator"), "X-Request", "some-token");
        // The refusal still answers 200. The failure shows only in the body, as an error key with
        // no result key.
        assertEquals(200, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\""));
        assertFalse(response.body(), response.body().contains("\"result\""));
    }

    @Test
    public void configurationRefusesAWrongPasswordWith403() throws Exception {
        // Bad credentials give a 403, unlike the 200-with-error answer to a missing token.
        HttpResponse<String> response = TestServer.send("GET", PATH + "/characteristics/configuration", null,
                "Authorization", TestServer.basic("creator", "wrong"));
        assertEquals(403, response.statusCode());
    }

    @Test
    public void disconnectingTestMethodsWithoutCsrfTokenIsRefusedBeforeTheService() throws Exception {
        // A form-encoded POST with no token gets an empty message back, not an error status.
        HttpResponse<String> one = TestServer.send("POST", PATH + "/characteristics/disconnectTestMethod", "charObjId=a&testMethodId=b",
                "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/x-www-form-urlencoded");
        assertEquals("{\"message\":\"\"}", one.body());
        // asCreator without session headers, so again no token; the JSON variant gets the same
        // empty message.
        HttpResponse<String> several = TestServer.asCreator("POST", PATH + "/characteristics/disconnectTestMethods",
                "{\"objectId\":\"a\",\"testMethodIds\":[]}");
        assertEquals("{\"message\":\"\"}", several.body());
    }

    @Test
    public void downloadTakesItsIdsFromTheQuery() throws Exception {
        // The file and object ids travel in the query string, not in a body.
        HttpResponse<String> response = get("download?fileId=FILE1&objectId=OBJ1");
        // The body echoes the file id in single quotes, which shows the query value reached the
        // service.
        assertTrue(response.body(), response.body().contains("'FILE1'"));
    }

    /** Sends a GET as creator in a session that holds a CSRF token, the token sent back as X-Request. */
    private static HttpResponse<String> get(String route) throws Exception {
        String[] session = TestServer.csrfSession();
        return TestServer.asCreator("GET", PATH + "/characteristics/" + route, null, session[0], session[1], "X-Request", session[3]);
    }

    @Test
    public void configurationNamesTheTypesOfTestMethods() throws Exception {
        HttpResponse<String> response = get("configuration");
        assertEquals(response.body(), 200, response.statusCode());
        // typesActualValue names the type used for test methods.
        assertEquals("Test Method Specification", TestServer.json(response).getString("typesActualValue"));
    }

    @Test
    public void columnPreferencesAreTheTablesColumnsAndTheUsersOwnSetting() throws Exception {
        // The write uses its own CSRF session, and the token goes back as X-Request.
        String[] session = TestServer.csrfSession();
        // The preference value is a JSON array of column names, which later come back as dataIndex
        // entries.
        HttpResponse<String> set = TestServer.asCreator("POST", PATH + "/characteristics/setColumnPreferences",
                "{\"preferenceName\":\"hcolumns\",\"preferenceValue\":[\"title\",\"nominal\"]}", session[0], session[1], "X-Request", session[3]);
        assertEquals(set.body(), 200, set.statusCode());
        // Read back under the same preference name; get opens a fresh session for it.
        HttpResponse<String> response = get("getcolumnpreferencesin3dspace?preferenceName=hcolumns");
        assertEquals(response.body(), 200, response.statusCode());
        // The stored setting comes back as the text of the array, not as a JSON array.
        assertEquals("[\"title\",\"nominal\"]", TestServer.json(response).getString("WidgetColumnPreferencesIn3DSpace"));
        // columnPreferences is the table's XML column definitions, and they include the nominal
        // column.
        assertTrue(TestServer.json(response).getString("columnPreferences").startsWith("<Root>"));
        assertTrue(TestServer.json(response).getString("columnPreferences").contains("<dataIndex>nominal</dataIndex>"));
    }

    @Test
    public void categoriesAreTheAttributesRangeWithTheConfiguredNames() throws Exception {
        // The attribute name is URL-encoded, with %20 for the space.
        HttpResponse<String> response = get("getattributeranges?attribute=Characteristic%20Category");
        assertEquals(response.body(), 200, response.statusCode());
        // The reply is a JSON array whose first object holds the actual and the translated ranges.
        javax.json.JsonObject ranges = Json.createReader(new java.io.StringReader(response.body())).readArray().getJsonObject(0);
        // Here the translated names equal the actual ones.
        assertEquals("[\"Chemical\",\"Physical\"]", ranges.getJsonArray("ActualRanges").toString());
        assertEquals("[\"Chemical\",\"Physical\"]", ranges.getJsonArray("TranslatedRanges").toString());
    }

    @Test
    public void dimensionsAndTheirUnitsAreThoseOfTheDimensionData() throws Exception {
        HttpResponse<String> all = get("getalldimensions");
        assertEquals(all.body(), 200, all.statusCode());
        // Each display unit is an object keyed by its position and holds a pair of names. Only the
        // start of the mass entry is checked.
        assertTrue(all.body(), all.body().contains("{\"standard\":\"MassParameter\",\"displayUnits\":[{\"0\":[\"kg\",\"kg\"]},{\"1\":[\"g\",\"g\"]},"));
        HttpResponse<String> units = get("getdimensiondisplayunit?dimension=VolumeParameter");
        // For a single dimension, the route returns just its unit list.
        assertEquals("[{\"0\":[\"m3\",\"m3\"]},{\"1\":[\"l\",\"l\"]},{\"2\":[\"ml\",\"ml\"]}]", units.body());
        // An unknown dimension gives an empty array, not an error.
        assertEquals("[]", get("getdimensiondisplayunit?dimension=ColourParameter").body());
        HttpResponse<String> offered = get("getdimensionpreferences");
        // The preferences are keyed by position, and each pair is rendered as the text of a list
        // rather than as a JSON array.
        assertTrue(offered.body(), offered.body().contains("{\"1\":\"[MassParameter, MassParameter]\"}"));
    }
}
