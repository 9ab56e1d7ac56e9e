/*
 * Exercises dslib two ways. Its item procedures are called over HTTP and expected to be refused,
 * or not found for an undeclared type. The dslib utilities are also called directly inside a
 * kernel Context. Each direct test registers an ENOXERContext for dslib and removes it from
 * ENOXContextManager in a finally block, so a failure does not leave it registered.
 */
package com.lanvebex.enovia.xapps.dslib.V1.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.HashSet;

import jakarta.json.JsonObject;

import org.junit.Test;

import com.lanvebex.enovia.xapps.dslib.V1.implementations.util.dslibClassificationUtil;
import com.lanvebex.enovia.xapps.dslib.V1.implementations.util.dslibIndexResultBuilder;
import com.lanvebex.enovia.xapps.dslib.V1.implementations.util.dslibMaskMetaInfo;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import matrix.db.Context;
import start.TestServer;

/**
 * The dslib corpus (384_dslib, 383_V1) at /plm/resources/v1/modeler/dslib: its procedures are all of its item types
 * (dslib:ClassifiedItem, dslib:Class, dslib:CategorizationClassifiedItem), refused by the licence past the type checks.
 */
public class dslibAuthoringTest {

    /**
     * Prefixes the dslib modeler root to each path.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, "/plm/resources/v1/modeler/dslib" + path, body);
    }

    @Test
    public void classifyingTwoItemsIsRefusedByTheLicence() throws Exception {
        // Classifying two ids into a class is refused by the licence with 400.
        HttpResponse<String> classify = send("POST", "/dslib:ClassifiedItem", "{\"ClassID\":\"h24a-class\",\"ObjectsToClassify\":[\"h24a-a\",\"h24a-b\"]}");
        assertEquals(classify.body(), 400, classify.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(classify).getString("message"));

        // Locating in a class is refused with 400, with no message check.
        HttpResponse<String> locate = send("POST", "/dslib:Class/h24a-class/locate", "{\"Query\":\"*\"}");
        assertEquals(locate.body(), 400, locate.statusCode());

        // Library is not a type the corpus declares, so the answer is 404 rather than the licence
        // refusal.
        HttpResponse<String> undeclared = send("POST", "/dslib:Library", "{}");
        assertEquals(undeclared.body(), 404, undeclared.statusCode());
        assertEquals("The URI is not found", json(undeclared).getString("message"));
    }

    @Test
    public void aSearchAnswerListsEachHitAsAMember() throws Exception {
        // try-with-resources closes the context when the test ends, after the finally block has
        // removed the registered ENOXContext.
        try (Context context = new Context("", "creator", "creator")) {
            ENOXContext xContext = new ENOXERContext(context, "dslib", 1);
            try {
                // The mask's meta information is set up before the builder below runs, which
                // parses results against the same mask name.
                dslibMaskMetaInfo.initializeMaskMetaInfo(context, "dslib:ClassifiedItemBaseMask", "");
                JSONAnswer answer = new JSONAnswer();
                // Builds a search answer of two hits, each with a single resourceid attribute
                // holding its id.
                for (String id : new String[] {"h57g-a", "h57g-b"}) {
                    JSONHit hit = new JSONHit();
                    JSONHit.HitAttribute resourceId = new JSONHit.HitAttribute();
                    resourceId.name = "resourceid";
                    resourceId.value.add(id);
                    hit.attributes.add(resourceId);
                    answer.results.add(hit);
                }

                // Both hits must come back as members and be counted in totalItems.
                JsonObject result = new dslibIndexResultBuilder().parseSearchResult(context, answer, "dslib:ClassifiedItemBaseMask", new HashSet<>());
                assertEquals(result.toString(), 2, result.getInt("totalItems"));
                assertEquals(result.toString(), 2, result.getJsonArray("member").size());
            } finally {
                ENOXContextManager.removeContext(xContext);
            }
        }
    }

    @Test
    public void aRefusedClassificationLeavesTheCallersTransactionOpen() throws Exception {
        try (Context context = new Context("", "creator", "creator")) {
            ENOXContext xContext = new ENOXERContext(context, "dslib", 1);
            try {
                // Opens a transaction before the call, so the test can see whether the refusal
                // closed it.
                context.start(true);
                // The class id names no class, so the call is expected to throw ENOXException.
                dslibClassificationUtil.addEndItems(context, "h57g-no-such-class", Collections.emptyList(), "", false, false);
                fail("an unknown class is refused");
            } catch (ENOXException expected) {
                // The transaction opened by this test must still be active after the refusal.
                assertTrue(context.isTransactionActive());
            } finally {
                // Aborts the transaction the test opened, whether or not the expected exception
                // came.
                context.abort();
                ENOXContextManager.removeContext(xContext);
            }
        }
    }
}
