package com.lanvebex.enovia.unitconversions.services;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import start.TestServer;

/**
 * The dimensions and units at /resources/v1/modeler/performancecharacteristic/dimensions_and_units, over a unit
 * catalogue (PerformanceCharacteristicUnits.json at the class path root) written here: length (3DSpace) in m, mm
 * and in; temperature (QUDT only) in K and degC; and a 3DSpace unit not flagged for 3DSpace, which is left out.
 */
public class UnitConversionRestServiceTest {

    private static final String PATH = "/resources/v1/modeler/performancecharacteristic/dimensions_and_units";

    private static String unit(String id, String name, String dimensionId, String dimension, boolean qudt, boolean space,
            boolean base, String factor, String divisor, String offset) {
        return Json.createObjectBuilder().add("id", id).add("textName", name).add("3DSpaceUnitID", qudt ? "" : "U-" + id)
                .add("3DSpaceUnit", qudt ? "" : name).add("IsPartOfQUDT", qudt).add("IsPartOf3DSpace", space)
                .add("baseUnit", base).add("conversionFactor", Json.createValue(new java.math.BigDecimal(factor)))
                .add("conversionDivisor", Json.createValue(new java.math.BigDecimal(divisor)))
                .add("conversionOffset", Json.createValue(new java.math.BigDecimal(offset)))
                .add("unitType", Json.createObjectBuilder().add("id", qudt ? dimensionId : "").add("name", dimension)
                        .add("3DSpaceDimensionID", qudt ? "" : dimensionId).add("3DSpaceDimension", qudt ? "" : dimension))
                .build().toString();
    }

    @BeforeClass
    public static void writeUnitCatalogue() throws Exception {
        String catalogue = "[" + String.join(",",
                unit("M", "Meter", "LEN", "Length", false, true, true, "1", "1", "0"),
                unit("MilliM", "Millimeter", "LEN", "Length", false, true, false, "1", "1000", "0"),
                unit("IN", "Inch", "LEN", "Length", false, true, false, "0.0254", "1", "0"),
                unit("FT", "Foot", "LEN", "Length", false, false, false, "0.3048", "1", "0"),
                unit("K", "Kelvin", "TEMP", "Temperature", true, false, true, "1", "1", "0"),
                unit("DEG_C", "Degree Celsius", "TEMP", "Temperature", true, false, false, "1", "1", "273.15")) + "]";
        String root = UnitConversionRestServiceTest.class.getClassLoader().getResource("").getPath();
        Files.write(Paths.get(root, "PerformanceCharacteristicUnits.json"), catalogue.getBytes(StandardCharsets.UTF_8));
    }

    /** A session with its CSRF token: the session cookie and the token. */
    private static String[] session() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", PATH + "/csrf", null, "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(200, response.statusCode());
        String token = Json.createReader(new StringReader(response.body())).readObject().getString("CSRFToken");
        assertEquals(32, token.length());
        String cookie = response.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
        return new String[] { cookie, token };
    }

    private static HttpResponse<String> send(String method, String path, String body, String[] session) throws Exception {
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Cookie", session[0], "ENO_CSRF_TOKEN", session[1], "Content-Type", "application/json", "Accept", "application/json");
    }

    private static HttpResponse<String> convert(String[] session, String from, String to, String values) throws Exception {
        return send("PATCH", "/convertvalues", "{\"inputUnitId\":\"" + from + "\",\"outputUnitId\":\"" + to + "\",\"inputValues\":"
                + values + "}", session);
    }

    @Test
    public void theDimensionsListTheirUnitsFromTheCatalogue() throws Exception {
        HttpResponse<String> response = send("GET", "/dimensions", null, session());
        assertEquals(200, response.statusCode());
        JsonArray dimensions = Json.createReader(new StringReader(response.body())).readArray();
        assertEquals(2, dimensions.size());
        JsonObject length = dimensions.getJsonObject(0).getString("id").equals("LEN") ? dimensions.getJsonObject(0) : dimensions.getJsonObject(1);
        assertEquals("Length", length.getString("name"));
        assertEquals("Length", length.getString("displayName"));
        assertEquals("LEN", length.getString("3DSpaceDimensionID"));
        // the foot is not flagged as a 3DSpace unit
        assertEquals(3, length.getJsonArray("units").size());
        JsonObject meter = length.getJsonArray("units").getJsonObject(0);
        assertEquals("M", meter.getString("id"));
        assertEquals("U-M", meter.getString("3DSpaceUnitID"));
        assertEquals("true", meter.getString("isBaseUnit"));
    }

    @Test
    public void valuesAreConvertedThroughTheBaseUnit() throws Exception {
        String[] session = session();
        HttpResponse<String> length = convert(session, "IN", "MilliM", "[1, 2.5]");
        assertEquals(200, length.statusCode());
        assertEquals("[25.4,63.5]", length.body());
        // the offset of a temperature scale
        assertEquals("[293.15]", convert(session, "DEG_C", "K", "[20]").body());
        assertEquals("[-273.15]", convert(session, "K", "DEG_C", "[0]").body());
    }

    @Test
    public void wrongUnitsAndValuesAreRefused() throws Exception {
        String[] session = session();
        HttpResponse<String> unknown = convert(session, "FT", "M", "[1]");
        assertEquals(400, unknown.statusCode());
        assertEquals("enoUnitConversions.Exceptions.UnitConversion.InvalidInputUnit", unknown.body());
        assertEquals("enoUnitConversions.Exceptions.UnitConversion.InvalidOutputUnit", convert(session, "M", "FT", "[1]").body());
        // units of two dimensions
        assertEquals(500, convert(session, "M", "K", "[1]").statusCode());
        assertEquals(500, convert(session, "M", "MilliM", "[\"one\"]").statusCode());
        HttpResponse<String> unknownDimension = send("GET", "/dimensions/MASS", null, session);
        assertEquals(400, unknownDimension.statusCode());
        assertEquals("enoUnitConversions.Exceptions.DimensionsAndUnits.InvalidDimension", unknownDimension.body());
    }

    @Test
    public void aRequestNeedsTheTokenOfItsSession() throws Exception {
        String[] session = session();
        assertEquals(500, send("GET", "/dimension_names", null, new String[] { session[0], "" }).statusCode());
        assertEquals(500, send("GET", "/dimension_names", null, new String[] { session[0], session()[1] }).statusCode());
        HttpResponse<String> names = send("GET", "/dimension_names", null, session);
        assertEquals(200, names.statusCode());
        JsonArray dimensions = Json.createReader(new StringReader(names.body())).readArray();
        assertEquals(2, dimensions.size());
        for (JsonObject dimension : dimensions.getValuesAs(JsonObject.class)) {
            assertEquals(dimension.getString("id").equals("TEMP") ? "Temperature" : "Length", dimension.getString("displayName"));
        }
    }
}
