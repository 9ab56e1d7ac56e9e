/*
 * Calls the dimensions-and-units REST endpoints through the test server and checks the catalogue
 * listing, the value conversions and the error answers. Before any test runs, the shipped unit
 * catalogue is copied into the first class path root. Each test opens a session through session(),
 * which yields a cookie and a CSRF token, and send attaches both to every request. A token that is
 * empty or belongs to another session is refused.
 */
package com.lanvebex.enovia.unitconversions.services;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import start.TestServer;

/**
 * The dimensions and units at /resources/v1/modeler/performancecharacteristic/dimensions_and_units, over the unit
 * catalogue that 304_unitconversions ships (PerformanceCharacteristicUnits.json), which the code reads at the class
 * path root: the test copies it to the first root (the test classes) as the server's class path would hold it.
 */
public class UnitConversionRestServiceTest {

    /**
     * Every endpoint path in these tests is appended to this base.
     */
    private static final String PATH = "/resources/v1/modeler/performancecharacteristic/dimensions_and_units";

    @BeforeClass
    public static void placeTheUnitCatalogue() throws Exception {
        // The first class path root, where the catalogue has to end up.
        String root = UnitConversionRestServiceTest.class.getClassLoader().getResource("").getPath();
        // Every copy of the catalogue on the class path, in class path order.
        java.util.Enumeration<java.net.URL> catalogues = UnitConversionRestServiceTest.class.getClassLoader()
                .getResources("PerformanceCharacteristicUnits.json");
        while (catalogues.hasMoreElements()) {
            java.nio.file.Path shipped = Paths.get(catalogues.nextElement().toURI());
            // Copies only from roots other than the target, so a catalogue already there is not
            // copied onto itself; with several shipped copies, the last one copied wins.
            if (!shipped.getParent().equals(Paths.get(root))) {
                // REPLACE_EXISTING lets repeated runs overwrite the copy left by an earlier run.
                Files.copy(shipped, Paths.get(root, "PerformanceCharacteristicUnits.json"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** A session with its CSRF token: the session cookie and the token. */
    private static String[] session() throws Exception {
        // Only this first request goes without a cookie and token; it is the one that opens the
        // session.
        HttpResponse<String> response = TestServer.send("GET", PATH + "/csrf", null, "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(200, response.statusCode());
        String token = Json.createReader(new StringReader(response.body())).readObject().getString("CSRFToken");
        // The token is expected to be exactly 32 characters long.
        assertEquals(32, token.length());
        // Keeps only the cookie's name=value, dropping the attributes after the first semicolon;
        // orElseThrow fails the call if no cookie was set.
        String cookie = response.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
        return new String[] { cookie, token };
    }

    private static HttpResponse<String> send(String method, String path, String body, String[] session) throws Exception {
        // The token travels in the ENO_CSRF_TOKEN header and has to belong to the session named by
        // the cookie.
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Cookie", session[0], "ENO_CSRF_TOKEN", session[1], "Content-Type", "application/json", "Accept", "application/json");
    }

    private static HttpResponse<String> convert(String[] session, String from, String to, String values) throws Exception {
        // values is spliced in as raw JSON, so a test can pass numbers or an array of strings.
        return send("PATCH", "/convertvalues", "{\"inputUnitId\":\"" + from + "\",\"outputUnitId\":\"" + to + "\",\"inputValues\":"
                + values + "}", session);
    }

    @Test
    public void theDimensionsListTheirUnitsFromTheCatalogue() throws Exception {
        HttpResponse<String> response = send("GET", "/dimensions", null, session());
        assertEquals(200, response.statusCode());
        JsonArray dimensions = Json.createReader(new StringReader(response.body())).readArray();
        // length, mass, time and temperature (3DSpace dimensions), pressure (QUDT only)
        assertEquals(5, dimensions.size());
        // Dimensions are looked up by id rather than by position in the array.
        JsonObject length = dimensions.getValuesAs(JsonObject.class).stream().filter(d -> d.getString("id").equals("Length"))
                .findFirst().orElseThrow();
        assertEquals("Length", length.getString("displayName"));
        assertEquals("LENGTH", length.getString("3DSpaceDimensionID"));
        assertEquals(6, length.getJsonArray("units").size());
        // The first unit of Length is the base unit M, which conversions between length units go
        // through.
        JsonObject meter = length.getJsonArray("units").getJsonObject(0);
        assertEquals("M", meter.getString("id"));
        assertEquals("m", meter.getString("3DSpaceUnitID"));
        assertEquals("true", meter.getString("isBaseUnit"));
        JsonObject pressure = dimensions.getValuesAs(JsonObject.class).stream().filter(d -> d.getString("id").equals("Pressure"))
                .findFirst().orElseThrow();
        // Pressure has no 3DSpace dimension, and the field is expected to be present with an empty
        // value.
        assertEquals("", pressure.getString("3DSpaceDimensionID"));
    }

    @Test
    public void valuesAreConvertedThroughTheBaseUnit() throws Exception {
        String[] session = session();
        HttpResponse<String> length = convert(session, "IN", "MilliM", "[1, 2.5]");
        assertEquals(200, length.statusCode());
        // 1 in is 25.4 mm and 2.5 in is 2.5 × 25.4 = 63.5 mm, returned as a bare JSON array.
        assertEquals("[25.4,63.5]", length.body());
        // the offset of a temperature scale
        assertEquals("[293.15]", convert(session, "DEG_C", "K", "[20]").body());
        // 0 K is 0 − 273.15 = −273.15 °C, so the offset is subtracted on the way back.
        assertEquals("[-273.15]", convert(session, "K", "DEG_C", "[0]").body());
        // (212 − 32) × 5 / 9 = 100, and the answer is written with two decimals.
        assertEquals("[100.00]", convert(session, "DEG_F", "DEG_C", "[212]").body());
    }

    @Test
    public void wrongUnitsAndValuesAreRefused() throws Exception {
        String[] session = session();
        HttpResponse<String> unknown = convert(session, "FURLONG", "M", "[1]");
        assertEquals(400, unknown.statusCode());
        // An unknown unit gives status 400, with the message key as the plain body.
        assertEquals("enoUnitConversions.Exceptions.UnitConversion.InvalidInputUnit", unknown.body());
        assertEquals("enoUnitConversions.Exceptions.UnitConversion.InvalidOutputUnit", convert(session, "M", "FURLONG", "[1]").body());
        // units of two dimensions
        assertEquals(500, convert(session, "M", "K", "[1]").statusCode());
        // A non-numeric value gives status 500 rather than 400.
        assertEquals(500, convert(session, "M", "MilliM", "[\"one\"]").statusCode());
        // An unknown dimension name in the path gives status 400 with its own key.
        HttpResponse<String> unknownDimension = send("GET", "/dimensions/Luminance", null, session);
        assertEquals(400, unknownDimension.statusCode());
        assertEquals("enoUnitConversions.Exceptions.DimensionsAndUnits.InvalidDimension", unknownDimension.body());
    }

    @Test
    public void aRequestNeedsTheTokenOfItsSession() throws Exception {
        String[] session = session();
        // A valid cookie with an empty token is refused.
        assertEquals(500, send("GET", "/dimension_names", null, new String[] { session[0], "" }).statusCode());
        // A token from a second session is refused as well, because tokens are tied to their own
        // session.
        assertEquals(500, send("GET", "/dimension_names", null, new String[] { session[0], session()[1] }).statusCode());
        HttpResponse<String> names = send("GET", "/dimension_names", null, session);
        assertEquals(200, names.statusCode());
        JsonArray dimensions = Json.createReader(new StringReader(names.body())).readArray();
        assertEquals(5, dimensions.size());
        for (JsonObject dimension : dimensions.getValuesAs(JsonObject.class)) {
            // For each dimension in the names list, id and display name are expected to be equal.
            assertEquals(dimension.getString("id"), dimension.getString("displayName"));
        }
    }
}
