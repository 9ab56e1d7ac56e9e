/*
 * Checks three behaviours of the document services against objects made through Store.get().
 * DCUtil.filterDuplicateMaps keeps the first row for each id and drops the later ones.
 * DCDocument.getDocuments with the general document condition leaves out both an object under the
 * version policy and one flagged as a version object. A DCDocument.create that fails must not
 * leave a transaction active. Each database test opens its own Context and closes it in a finally
 * block, so a failed assertion does not leave the context open.
 */
package com.lanvebex.enovia.documentcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.db.Store;

/** The document lists of the controlled-document services: version objects are never listed, and a document once. */
public class DCDocumentTest {

    /**
     * Builds one result row keyed by the id and name selectables. The id is what duplicates are
     * judged by; the name lets the test tell which of two rows with the same id survived.
     */
    private static Map<String, String> row(String id, String name) {
        Map<String, String> map = new HashMap<>();
        map.put(DomainConstants.SELECT_ID, id);
        map.put(DomainConstants.SELECT_NAME, name);
        return map;
    }

    @Test
    public void aDocumentIsListedOnceInItsFirstPlace() {
        List<Map> rows = new ArrayList<>();
        rows.add(row("1", "first"));
        rows.add(row("2", "second"));
        rows.add(row("1", "again"));
        // Ids 1, 2 and 1 go in. The third row repeats id 1 and is dropped, so "first" and "second"
        // remain in their original order. The first argument is passed as null.
        List<Map> unique = DCUtil.filterDuplicateMaps(null, rows);
        assertEquals(2, unique.size());
        assertEquals("first", unique.get(0).get(DomainConstants.SELECT_NAME));
        assertEquals("second", unique.get(1).get(DomainConstants.SELECT_NAME));
    }

    @Test
    public void versionObjectsAreNotListed() throws Exception {
        Context context = new Context("", "creator", "creator");
        try {
            String type = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");
            // The nanoTime suffix makes the name unique to this run, so the name condition matches
            // only the three objects made here.
            String name = "htk-dc-" + System.nanoTime();
            // Revisions A, B and C share one name. A is a plain document, B uses the version
            // policy although its flag is False, and C uses the document policy but has its flag
            // set to True.
            Store.Obj document = Store.get().create(type, name, "A", "Document", "eService Production", "creator");
            document.attributes.put(PropertyUtil.getSchemaProperty(context, "attribute_IsVersionObject"), "False");
            Store.Obj version = Store.get().create(type, name, "B", PropertyUtil.getSchemaProperty(context, "policy_Version"),
                    "eService Production", "creator");
            version.attributes.put(PropertyUtil.getSchemaProperty(context, "attribute_IsVersionObject"), "False");
            Store.Obj flagged = Store.get().create(type, name, "C", "Document", "eService Production", "creator");
            flagged.attributes.put(PropertyUtil.getSchemaProperty(context, "attribute_IsVersionObject"), "True");

            // Without the general condition all three match by name. This proves that dropping B
            // and C later comes from that condition alone.
            assertEquals("all three are documents", 3, DCDocument.getDocuments(context, null, null, "name==\"" + name + "\"").size());
            // The name clause is joined with && so the general condition is narrowed to this
            // test's objects, leaving only revision A.
            List<Map> found = DCDocument.getDocuments(context, null, null,
                    DCDocument.getGeneralDocumentCondition(context) + " && name==\"" + name + "\"");
            assertEquals(1, found.size());
            assertEquals(document.id, found.get(0).get(DomainConstants.SELECT_ID));
        } finally {
            context.close();
        }
    }

    @Test
    public void aFailedCreateLeavesNoTransactionOpen() throws Exception {
        Context context = new Context("", "creator", "creator");
        try {
            // The default type has no name generator here, so auto-naming fails.
            DCDocument.create(context, null, null, null, null);
            fail("the default document cannot be named");
        } catch (FrameworkException expected) {
            // The failure path must have ended the transaction it started, not left it active on
            // the context for the next call.
            assertFalse(context.isTransactionActive());
        } finally {
            context.close();
        }
    }
}
