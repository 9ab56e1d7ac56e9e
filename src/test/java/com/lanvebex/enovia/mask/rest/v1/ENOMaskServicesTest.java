package com.lanvebex.enovia.mask.rest.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The mask services at /resources/v1/collabServices/masks. */
public class ENOMaskServicesTest {

    private static final String PATH = "/resources/v1/collabServices/masks";

    /**
     * Every request authenticates as "creator" with the given password and sends and accepts JSON;
     * the path is relative to PATH.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    /** A type of the schema shows the basic text and boolean attributes, its display names the names; a type outside the schema none. */
    @Test
    public void aTypeOfTheSchemaShowsTheBasicAttributesAndAnUnknownTypeNone() throws Exception {
        // The random suffix gives a type name that no other test or earlier run has added to the
        // store.
        String type = "h27aMaskType" + UUID.randomUUID();
        // The empty parent means the type derives from nothing, so only the basic attributes are
        // expected.
        Store.get().addType(type, "");
        HttpResponse<String> response = send("GET", "/types/" + type + "/attributes", null, "creator");
        assertEquals(200, response.statusCode());
        StringBuilder expected = new StringBuilder();
        // The basics in the order the response lists them, each with its name as its display name.
        for (String basic : new String[] {"current", "description", "locked", "name", "organization", "owner", "policy", "project", "revision"}) {
            // A comma separates entries, with none before the first.
            expected.append(expected.length() == 0 ? "" : ",").append("{\"name\":\"").append(basic).append("\",\"nameNls\":\"").append(basic).append("\"}");
        }
        assertEquals("{\"attributes\":[" + expected + "]}", response.body());
        // An unknown type answers an empty list rather than an error body; only the body is
        // checked here.
        assertEquals("{\"attributes\":[]}", send("GET", "/types/h27aNoSuchType/attributes", null, "creator").body());
    }

    /** A type's own attributes and those of the types it derives from come back from the schema, beside the basics (Part: the shipped schema's). */
    @Test
    public void theAttributesThatTheSchemaDeclaresForATypeAndItsParentsAreShown() throws Exception {
        String type = "h27cMaskPart" + UUID.randomUUID();
        // Deriving from Part brings in Part's attributes, such as Unit of Measure and Effectivity
        // Date, beside the type's own.
        Store.get().addType(type, "Part");
        // The key is "type.attribute", and only the part after the first dot appears in the
        // answer.
        Store.get().addAttribute(type + ".h27c Coating", "String");
        String body = send("GET", "/types/" + type + "/attributes", null, "creator").body();
        for (String attribute : new String[] {"h27c Coating", "Unit of Measure", "Effectivity Date", "name", "locked"}) {
            assertTrue(body, body.contains("{\"name\":\"" + attribute + "\",\"nameNls\":\"" + attribute + "\"}"));
        }
        String part = send("GET", "/types/Part/attributes", null, "creator").body();
        // Part itself must not pick up the derived type's attribute.
        assertTrue(part, part.contains("{\"name\":\"Unit of Measure\",\"nameNls\":\"Unit of Measure\"}") && !part.contains("h27c Coating"));
    }

    /** The attributes of every element of a supplied mask are merged into its details, the first definition of a name kept. */
    @Test
    public void aSuppliedMaskIsConvertedWithEveryAttributeInItsDetails() throws Exception {
        // Worked example: Weight comes first as {editable:false} and later as {width:3}. Details
        // gain a single Weight carrying width 3 and editable false. The first creation entry gains
        // both as well, and the later one stays as given. A plain string becomes {"name":...}.
        HttpResponse<String> supplied = send("POST", "/convert/maskOfBody", "{\"details\":{\"attributes\":[\"Title\"]},"
                + "\"creation\":{\"attributes\":[{\"name\":\"Weight\",\"editable\":false},\"Title\",{\"name\":\"Weight\",\"width\":3}]}}",
                "creator");
        assertEquals(200, supplied.statusCode());
        assertEquals("{\"details\":{\"attributes\":[{\"name\":\"Title\"},{\"name\":\"Weight\",\"width\":3,\"editable\":false}]},"
                + "\"creation\":{\"attributes\":[{\"name\":\"Weight\",\"width\":3,\"editable\":false},{\"name\":\"Title\"},"
                + "{\"name\":\"Weight\",\"width\":3}]}}", supplied.body());
        // A body that does not parse as JSON is a 400.
        assertEquals(400, send("POST", "/convert/badMask", "{not json", "creator").statusCode());
        // A layout entry that is neither a string nor an object, here the number 7, is also a 400.
        assertEquals(400, send("POST", "/convert/badLayout", "{\"details\":{\"attributes\":[7]}}", "creator").statusCode());
    }

    /** With no body the stored DS mask of the name (the page of that name) is converted; a name without a page is not found. */
    @Test
    public void aStoredMaskIsConvertedAndAMissingOneIsNotFound() throws Exception {
        String name = "h27aMask" + UUID.randomUUID();
        Store.get().setPage(name, "{\"list\":{\"attributes\":[\"Owner\"]}}");
        // An empty body makes the service read the stored page of that name.
        HttpResponse<String> stored = send("POST", "/convert/" + name, "", "creator");
        assertEquals(200, stored.statusCode());
        // The stored mask has only a list, and the answer adds details built from every element's
        // attributes.
        assertEquals("{\"list\":{\"attributes\":[{\"name\":\"Owner\"}]},\"details\":{\"attributes\":[{\"name\":\"Owner\"}]}}", stored.body());
        assertEquals(404, send("POST", "/convert/noSuchStoredMask", "", "creator").statusCode());
    }
}
