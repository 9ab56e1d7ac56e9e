package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Context;

/**
 * The expand answer (version 2) the logical structure CSV export of the sad services reads: objects and paths into
 * a tree with its counts, the logical references with an architecture number, and the error statuses.
 */
public class CVServletExpandV2ResponseTest {

    private static JsonObject json(String text) {
        // Single quotes are turned into double quotes, so no text here may contain an apostrophe.
        return Json.createReader(new StringReader(text.replace('\'', '"'))).readObject();
    }

    private static String bus(String id, String taxonomy, String architectureNumber) {
        return "{'resourceid':'" + id + "','mxobjecttype':'BUSINESSOBJECT','taxonomies':'/" + taxonomy
                + "','ds6wg:architectureextension.v_architecturenumber':'" + architectureNumber + "'}";
    }

    /**
     * A connection entry carries no architecture number.
     */
    private static String rel(String id, String taxonomy) {
        return "{'resourceid':'" + id + "','mxobjecttype':'RELATIONSHIP','taxonomies':'/" + taxonomy + "'}";
    }

    @Test
    public void theExpandIsCountedByKindAndOnlyNumberedLogicalReferencesAreItems() throws Exception {
        // Tree: root, inst1, child, inst2, grand; child reaches doc through SpecDocLink; root
        // reaches sol through ImplementLink. child has an empty architecture number.
        JsonObject answer = json("{'results':[" + bus("root", "RFLVPMLogicalReference", "A-1") + ","
                + rel("inst1", "RFLVPMLogicalInstance") + "," + bus("child", "RFLVPMLogicalReference", "") + ","
                + rel("inst2", "RFLVPMLogicalInstance") + "," + bus("grand", "RFLVPMLogicalReference", "A-3") + ","
                + rel("toDoc", "SpecDocLink") + "," + bus("doc", "Document", "") + ","
                + rel("toSol", "ImplementLink") + "," + bus("sol", "VPMReference", "") + ","
                + "{'Path':['root','inst1','child','inst2','grand']},"
                + "{'Path':['root','inst1','child','toDoc','doc']},"
                + "{'Path':['root','toSol','sol']}]}");
        try (Context context = new Context("", "creator", "creator")) {
            CVServletExpandV2Response response = new CVServletExpandV2Response(context, answer);

            assertTrue(response.parseExpandResult(context).isRoot());
            // All three logical references are counted, numbered or not.
            assertEquals(3, response.getNoOfReferences(context));
            // Only the two logical instances count; SpecDocLink and ImplementLink do not.
            assertEquals(2, response.getNoOfInstances(context));
            assertEquals(1, response.getNoOfSpecDocuments(context));
            assertEquals(1, response.getNoOfSolutions(context));
            // the root, the two instances, the document and the solution; logical references themselves do not count
            assertEquals(5, response.getNoOfItems(context));
            // child is left out because its architecture number is empty.
            assertEquals(Set.of("root", "grand"), response.getItemReferences(context));
        }
    }

    @Test
    public void aDisciplineReferenceSharedByTwoItemsIsCountedOnce() throws Exception {
        JsonObject answer = json("{'results':[" + bus("root", "RFLVPMLogicalReference", "A-1") + ","
                + rel("inst1", "RFLVPMLogicalInstance") + "," + bus("child", "RFLVPMLogicalReference", "A-2") + ","
                + "{'Path':['root','inst1','child']}]}");
        // The discipline references are told apart only by their ids; an empty object is enough
        // for their content.
        ObjLogReference d1 = new ObjLogReference("d1", json("{}"));
        ObjLogReference d2 = new ObjLogReference("d2", json("{}"));
        ObjLogReference d3 = new ObjLogReference("d3", json("{}"));
        try (Context context = new Context("", "creator", "creator")) {
            CVServletExpandV2Response response = new CVServletExpandV2Response(context, answer);
            // the child shares d1 and d2 with the root and adds d3
            response.setItemAndDisciplineReferences(Map.of("root", List.of(d1, d2), "child", List.of(d1, d2, d3)));
            response.parseExpandResult(context);

            // d1, d2 and d3 are listed five times across the two items but counted once each,
            // giving 3.
            assertEquals(3, response.getNoOfDisciplineReferences(context));
            // the two items and the three discipline references
            assertEquals(5, response.getNoOfReferences(context));
            // the root, the instance and the three discipline references
            assertEquals(5, response.getNoOfItems(context));
        }
    }

    /**
     * Each refusal names its reason by the key of its message; the build holds no ENOXFLPCommonERServices catalog, so
     * the message stays the key (and the status is the 500 of the failed look-up, not the 404/403 of the rule).
     */
    @Test
    public void errorsAndEmptyAnswersAreRefusedEachWithItsReason() throws Exception {
        try (Context context = new Context("", "creator", "creator")) {
            // INVALID_ROOT wins even when it follows another error code in the list.
            assertRefused("CVServletExpand.Error.RootNotIndexed", context, "{'errors':[{'code':'TIMEOUT'},{'code':'INVALID_ROOT'}]}");
            // Any other error code fails the expand even when results is present.
            assertRefused("CVServletExpand.Error.ExpandFailed", context, "{'errors':[{'code':'TIMEOUT'}],'results':[]}");
            // An empty results list and a missing one are refused alike.
            assertRefused("CVServletExpand.Error.EmptyResult", context, "{'results':[]}");
            assertRefused("CVServletExpand.Error.EmptyResult", context, "{}");
            // an entry that is neither an object nor a connection
            assertRefused("type is neither bus nor rel : OTHER", context, "{'results':[{'resourceid':'x','mxobjecttype':'OTHER','taxonomies':''}]}");
        }
    }

    /**
     * Passes only when parsing throws ENOXException whose message contains the reason, since the
     * message may carry more than the key.
     */
    private static void assertRefused(String reason, Context context, String answer) throws Exception {
        try {
            new CVServletExpandV2Response(context, json(answer)).parseExpandResult(context);
            fail("no error for " + answer);
        } catch (ENOXException e) {
            assertTrue(answer + ": " + e.getMessage(), e.getMessage().contains(reason));
        }
    }
}
