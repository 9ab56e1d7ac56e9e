/*
 * Tests CSRF checks across several REST applications that share one HTTP session. session() opens
 * a session by asking the unit conversion service for a token, and keeps the cookie that comes
 * with it. send() adds basic authentication and JSON headers, then any extra header pairs, such as
 * the cookie and the token. One test makes changes through raw materials, formulated products and
 * characteristics with a matching cookie and token. The other sends no token, a token from another
 * session, and a token without a cookie.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Store;

/**
 * The applications of a flavour are one web application with one session: the CSRF token that the unit conversion
 * service puts into the session is the one that the raw material, formulated product and characteristic services
 * check, sent as the header each of them reads.
 */
public class CsrfSessionTest {

    private static final String AUTH = TestServer.basic("creator", "creator");

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    /** The session's cookie and its token. */
    private static String[] session() throws Exception {
        // No credentials are sent. The response sets the session cookie and returns the token in
        // its JSON body.
        HttpResponse<String> token = TestServer.send("GET", "/resources/v1/modeler/performancecharacteristic/dimensions_and_units/csrf", null);
        assertEquals(200, token.statusCode());
        // Only the name=value part before the first semicolon is kept, dropping attributes such as
        // the path, so it can be sent back as a Cookie header. get() throws if no Set-Cookie
        // header came back.
        String cookie = token.headers().firstValue("Set-Cookie").get().split(";")[0];
        return new String[] {cookie, json(token).getString("CSRFToken")};
    }

    private static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        // The six fixed entries come first, then the caller's name and value pairs. For example,
        // two extra pairs of four strings give an array of ten.
        String[] all = new String[headers.length + 6];
        System.arraycopy(new String[] {"Authorization", AUTH, "Content-Type", "application/json", "Accept", "application/json"}, 0, all, 0, 6);
        System.arraycopy(headers, 0, all, 6, headers.length);
        return TestServer.send(method, path, body, all);
    }

    /** A characteristic of the item, with every field the form sends. */
    private static String characteristic(String item) {
        // Every field the form sends is present. Most are empty, while the title, the priority,
        // nominal 7.8 with included limits 7 and 9, and an empty multiple array carry values.
        JsonObject fields = Json.createObjectBuilder().add("ObjectID", item).add("name", "").add("Title", "h28 Density").add("description", "")
                .add("dimension", "").add("displayUnit", "").add("valuation", "1").add("charCategory", "").add("priority", "High")
                .add("nominal", "7.8").add("minimal", "7").add("maximal", "9").add("multiple", Json.createArrayBuilder())
                .add("overwriteAllowedOnChild", "false").add("minIncluded", "true").add("maxIncluded", "true").add("precisionInput", "")
                .add("missedTargetAction", "").add("notes", "").add("lowerSpecificationLimit", "").add("upperSpecificationLimit", "")
                .add("lowerRoutineReleaseLimit", "").add("upperRoutineReleaseLimit", "").add("externalTestMethod", "")
                .add("appliesToInProcess", "").add("appliesToBulk", "").add("appliesToFinalPackage", "").build();
        return fields.toString();
    }

    @Test
    public void theTokenOfTheSessionLetsEachApplicationChangeData() throws Exception {
        // This one cookie and token pair is reused by every request in the test.
        String[] session = session();
        HttpResponse<String> material = send("POST", "/resources/RawMaterial/v1/Raw_Material", "{\"title\":\"h28 Copper\"}",
                "Cookie", session[0], "ENO_CSRF_TOKEN", session[1]);
        assertEquals(material.body(), 200, material.statusCode());
        // The created object is checked in the Store itself: the title is saved as
        // PLMEntity.V_Name.
        String materialId = json(material).getJsonObject("result").getString("physicalId");
        assertEquals("h28 Copper", Store.get().object(materialId).attributes.get("PLMEntity.V_Name"));

        // under the web application's name too, in the same session
        String products = "/plm/resources/formulatedproduct/v1/formulatedproduct";
        // The /plm path prefix reaches the same session, so the same cookie and token pass.
        HttpResponse<String> product = send("POST", products, "{\"title\":\"h28 Syrup\",\"dimension\":\"Mass\","
                + "\"delfMiRefQuantity\":{\"dimension\":\"Mass\",\"refQuantity\":[\"10\"]}}", "Cookie", session[0], "ENO_CSRF_TOKEN", session[1]);
        assertEquals(product.body(), 200, product.statusCode());
        String productId = json(product).getJsonObject("result").getString("physicalId");
        // The batch size becomes 250 in Volume, replacing the Mass dimension given at creation;
        // the GET below reads it back.
        HttpResponse<String> resized = send("POST", products + "/" + productId + "/batchsize",
                "{\"objectID\":\"" + productId + "\",\"batchSize\":\"250\",\"batchDimension\":\"Volume\"}", "Cookie", session[0], "ENO_CSRF_TOKEN", session[1]);
        assertEquals(resized.body(), 200, resized.statusCode());
        // Reads go through the same cookie and token as the changes.
        JsonObject batch = json(send("GET", products + "/" + productId + "/batchsize", null, "Cookie", session[0], "ENO_CSRF_TOKEN", session[1]))
                .getJsonObject("result");
        assertEquals("Volume", batch.getString("dimension"));
        assertEquals("250", batch.getString("quantity"));

        // the characteristics read the token from X-Request; past it, their licence check refuses
        HttpResponse<String> characteristic = send("POST", "/resources/v1/characteristicmodeller/characteristics/createCharacteristics",
                characteristic(materialId), "Cookie", session[0], "X-Request", session[1]);
        // Only the start of the message is compared, since the rest of it is not fixed here.
        assertTrue(characteristic.body(), json(characteristic).getString("message").startsWith("No licence reserved for "));
    }

    @Test
    public void withoutTheTokenOfItsOwnSessionAChangeIsRefused() throws Exception {
        String[] session = session();
        // A second session supplies a token that is valid only for that session.
        String[] other = session();
        // The cookie is sent with no token header at all, which is refused with 400.
        HttpResponse<String> missing = send("POST", "/resources/RawMaterial/v1/Raw_Material", "{\"title\":\"h28 Tin\"}", "Cookie", session[0]);
        assertEquals(400, missing.statusCode());
        assertEquals("CSRF token error: ENO_CSRF_TOKEN header is missing", json(missing).getJsonObject("result").getString("message"));
        // A token from the other session does not match this session's own token, so it is refused
        // as invalid.
        HttpResponse<String> foreign = send("POST", "/resources/formulatedproduct/v1/formulatedproduct", "{\"title\":\"h28 Jam\",\"dimension\":\"Mass\"}",
                "Cookie", session[0], "ENO_CSRF_TOKEN", other[1]);
        assertEquals(400, foreign.statusCode());
        assertEquals("CSRF token error: Invalid CSRF token", json(foreign).getJsonObject("result").getString("message"));
        // With a token but no session cookie, the answer is 500 with an empty message, unlike the
        // 400 CSRF errors above.
        HttpResponse<String> noSession = send("POST", "/resources/v1/characteristicmodeller/characteristics/createCharacteristics", "{}",
                "X-Request", session[1]);
        assertEquals(500, noSession.statusCode());
        assertEquals("", json(noSession).getString("message"));
    }
}
