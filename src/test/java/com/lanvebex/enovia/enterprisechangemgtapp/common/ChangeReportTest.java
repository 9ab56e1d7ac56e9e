/*
 * Connects one part to a change action as an affected item and runs the report program by class
 * and method name through the runner. It checks the heading and the item row of the HTML, then the
 * result of the PDF call.
 */
package com.lanvebex.enovia.enterprisechangemgtapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;

import matrix.db.Store;
import start.Runner;

/** The change report program of the change app, run through the program runner: a change action's HTML summary lists its items. */
public class ChangeReportTest {

    @Test
    public void aChangeActionsHtmlReportListsItsItems() throws Exception {
        Store.Obj action = Store.get().create(ChangeConstants.TYPE_CHANGE_ACTION, "h188-CA-" + UUID.randomUUID(), "-", "", "", "creator");
        Store.Obj part = Store.get().create("Part", "h188-part", "B", "", "", "creator");
        Store.get().connect("Change Affected Item", action.id, part.id);

        String html = (String) Runner.run(ChangeReport.class.getName(), "createHTMLReport", action.id);

        // The heading holds the type, the name and the revision, which here is "-".
        assertTrue(html, html.startsWith("<html><body><h1>" + ChangeConstants.TYPE_CHANGE_ACTION + " " + action.name + " -</h1>"));
        // The row gives relationship, type, name, revision and an empty state.
        assertTrue(html, html.contains("<tr><td>Change Affected Item</td><td>Part</td><td>h188-part</td><td>B</td><td></td></tr>"));
        // The PDF report returns 1 rather than a document.
        assertEquals(1, Runner.run(ChangeReport.class.getName(), "createPDFReport", action.id));
    }
}
