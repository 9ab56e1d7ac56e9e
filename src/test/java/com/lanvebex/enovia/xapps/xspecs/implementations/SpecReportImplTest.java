/*
 * Tests SpecReportImpl against the shared Store, with a fresh Context set into SpecContext before
 * each test and removed after. Objects get names made unique by System.nanoTime(). The refusal
 * helper counts every Store object before and after a report attempt, which shows that a refused
 * template leaves nothing created.
 */
package com.lanvebex.enovia.xapps.xspecs.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.xapps.xspecs.common.exception.XspecException;
import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;

import jakarta.json.Json;
import matrix.db.Context;
import matrix.db.Store;

/** A specification report is made only from a template whose input type is the item's type. */
public class SpecReportImplTest {

    private Context context;

    @Before
    public void setContext() throws Exception {
        context = new Context("", "creator", "creator");
        // SpecReportImpl takes no context argument, so the context must be in SpecContext before
        // any call.
        SpecContext.set(context);
    }

    @After
    public void removeContext() {
        // SpecContext is cleared before the context is closed, so no later test finds a closed
        // context there.
        SpecContext.remove();
        context.close();
    }

    private static Store.Obj create(String type) {
        return Store.get().create(type, "htk-" + System.nanoTime(), "A", "", "eService Production", "creator");
    }

    private static void refused(String itemId, String templateId) {
        // All-wildcard arguments make find return every object in the Store.
        int before = Store.get().find("*", "*", "*", "*", "*").size();
        try {
            new SpecReportImpl().createSpecReport(Json.createObjectBuilder().add("itemPid", itemId).add("template", templateId).build());
            fail("a report from a template of another type");
        } catch (XspecException e) {
            // refused before anything is created
            assertEquals("InvalidTemplate", e.getCause().getMessage());
        }
        assertEquals(before, Store.get().find("*", "*", "*", "*", "*").size());
    }

    @Test
    public void aTemplateOfAnotherTypeOrOfNoTypeIsRefused() {
        Store.Obj item = create("Htk Item");
        Store.Obj other = create("Report Template");
        // This template names a type other than the item's Htk Item, so it does not match.
        other.attributes.put("TemplateInputTypes", "Htk Other");
        refused(item.id, other.id);
        // A template with no TemplateInputTypes attribute at all is refused too.
        Store.Obj untyped = create("Report Template");
        refused(item.id, untyped.id);
    }

    @Test
    public void aReportLinkedToNoItemLoads() throws Exception {
        Store.Obj report = create("Specification Report");
        // Loading a report by id works with no associated item, and it reports the stored object's
        // physical id.
        assertEquals(report.physicalId, new SpecReportImpl(report.id).getPhysicalId());
    }

    @Test
    public void theReportNameIsTheAssociatedItemsTypeNameAndRevision() throws Exception {
        Store.Obj item = create("Htk Item");
        SpecReportImpl report = new SpecReportImpl();
        report.setAssociatedItem(item.id);
        // The name joins type, name and revision with underscores and adds .pdf, for example Htk
        // Item_htk-123_A.pdf.
        assertEquals("Htk Item_" + item.name + "_A.pdf", report.getReportName());
    }

}
