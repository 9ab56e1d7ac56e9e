package com.lanvebex.enovia.enterprisechangemgt.common;

import static org.junit.Assert.assertEquals;

import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/**
 * The change report program, run through the program runner: the HTML summary of a change order (from the
 * platform's report program: its basics and the objects connected from it); the PDF one needs a renderer that is
 * not here, and reports the failure (1).
 */
public class ChangeReportTest {

    @Test
    public void aChangeOrdersHtmlReportSummarizesItAndItsChangeActionsAndThePdfOneFails() throws Exception {
        Store.Obj order = Store.get().create(ChangeConstants.TYPE_CHANGE_ORDER, "h187-CO-" + UUID.randomUUID(), "-", "", "", "creator");
        // The angle brackets check that the description is escaped as &lt; and &gt; in the report.
        order.description = "Brackets <and> bolts";
        // The action's name is fixed so that the expected row can spell it out. The order's name
        // is read back from the object.
        Store.Obj action = Store.get().create(ChangeConstants.TYPE_CHANGE_ACTION, "h187-CA", "-", "", "", "creator");
        Store.get().connect("Change Action", order.id, action.id);

        Object html = Runner.run(ChangeReport.class.getName(), "createHTMLReport", order.id);

        // The policy was created empty, so both the State and Policy cells are empty. The heading
        // ends with the revision "-".
        assertEquals("<html><body><h1>Change Order " + order.name + " -</h1><table><tr><th>State</th><td></td></tr>"
                + "<tr><th>Owner</th><td>creator</td></tr><tr><th>Policy</th><td></td></tr>"
                + "<tr><th>Description</th><td>Brackets &lt;and&gt; bolts</td></tr></table><table><tr><th>Relationship</th>"
                + "<th>Type</th><th>Name</th><th>Revision</th><th>State</th></tr><tr><td>Change Action</td><td>"
                + ChangeConstants.TYPE_CHANGE_ACTION + "</td><td>h187-CA</td><td>-</td><td></td></tr></table></body></html>", html);
        // 1 is the program's answer when the PDF cannot be rendered.
        assertEquals(1, Runner.run(ChangeReport.class.getName(), "createPDFReport", order.id));
    }
}
