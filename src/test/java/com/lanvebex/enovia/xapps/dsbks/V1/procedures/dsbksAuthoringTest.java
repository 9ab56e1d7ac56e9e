/*
 * Exercises the dsbks modeler. Two tests go over HTTP as the creator user: one checks that the
 * licence refuses a locate, the other that a GET is judged by the type segment of its path. A
 * third test calls the bookmark implementation directly. It checks that a title containing double
 * quotes is stored unchanged, which needs a type abbreviation set beforehand and cleared
 * afterwards.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.Test;

import com.calnera.apps.domain.util.PropertyUtil;
import com.lanvebex.enovia.xapps.dsbks.V1.implementations.dsbksAuthoringImpl;

import jakarta.json.Json;
import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/**
 * The dsbks corpus (355_dsbks, 353_dsbks) at /plm/resources/v1/modeler/dsbks: its bookmark type
 * is resolved from its type card, then the licence refuses its procedures.
 */
public class dsbksAuthoringTest {

    private static final String DSBKS = "/plm/resources/v1/modeler/dsbks";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, DSBKS + path, body);
    }

    private static String message(HttpResponse<String> response) {
        return json(response).getString("message");
    }

    @Test
    public void locatingTheBookmarksOfTwoItemsIsRefusedByTheLicence() throws Exception {
        HttpResponse<String> response = send("POST", "/dsbks:Bookmark/locate",
                "[{\"identifier\":\"h24b-object-1\"},{\"identifier\":\"h24b-object-2\"}]");

        // The body is passed as the failure text, so an unexpected status shows the server's
        // answer.
        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", message(response));
    }

    @Test
    public void theUriMustFollowTheTypeCard() throws Exception {
        // The right type with an unknown identifier gives 400, and an unknown type gives 404 with
        // its own message.
        HttpResponse<String> unknownId = send("GET", "/dsbks:Bookmark/h24b-no-such-bookmark", null);
        assertEquals(unknownId.body(), 400, unknownId.statusCode());

        HttpResponse<String> unknownType = send("GET", "/dsbks:Folder/h24b-no-such-bookmark", null);
        assertEquals(unknownType.body(), 404, unknownType.statusCode());
        assertEquals("The URI is not found", message(unknownType));
    }

    @Test
    public void aBookmarkKeepsTheQuoteOfItsTitle() throws Exception {
        // A creator context drives the implementation directly, with no HTTP server involved.
        Context context = new Context("", "creator", "creator");
        // the name of a new bookmark starts with its type's abbreviation, which the schema data does not give
        PropertyUtil.setAdminProperty(context, "type", "Workspace", "IPML.Abbreviation", "BKM");
        List<String> ids;
        try {
            // createBookmarks takes an object whose "items" array holds one entry per bookmark;
            // the single entry's "attributes.title" carries embedded double quotes.
            ids = new dsbksAuthoringImpl().createBookmarks(context, Json.createObjectBuilder()
                    .add("items", Json.createArrayBuilder().add(Json.createObjectBuilder().add("attributes",
                            Json.createObjectBuilder().add("title", "The \"red\" parts"))))
                    .build());
        } finally {
            // The finally block writes the property back empty even when creation throws, so the
            // abbreviation set here does not reach other tests.
            PropertyUtil.setAdminProperty(context, "type", "Workspace", "IPML.Abbreviation", "");
        }

        // One item in gives one id back, and the stored Title attribute must equal the input text
        // with its quotes intact.
        assertEquals(1, ids.size());
        Store.Obj bookmark = Store.get().object(ids.get(0));
        assertEquals("The \"red\" parts", bookmark.attributes.get("Title"));
    }
}
