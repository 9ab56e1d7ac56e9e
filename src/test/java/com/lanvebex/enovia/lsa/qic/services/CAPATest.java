/*
 * Drives getCAPACurrentPhase end to end. project() and task() build a Project Space and its
 * Subtask-linked tasks in the shared Store, and phase() packs a request map the way the program
 * reads it and runs it through Runner by class and method name. Every object name carries
 * System.nanoTime, so tests sharing the one Store never collide, and each test reads only its own
 * project's cell.
 */
package com.lanvebex.enovia.lsa.qic.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;

import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;
import start.Runner;

/**
 * The CAPA program's current-phase cell (getCAPACurrentPhase), run through start.Runner: the open task due first,
 * else the last completed task, as a link (or the plain name for a report); no tasks, no phase; a request without
 * the client's time zone fails.
 */
public class CAPATest {

    /**
     * Taken from the class itself, so a rename of CAPA keeps these calls pointing at it.
     */
    private static final String PROGRAM = CAPA.class.getName();

    /**
     * One fixed owner for every project; project() creates this Person only if the Store has none
     * yet.
     */
    private static final String OWNER = "h224-capa-owner";

    private static Store.Obj project(String name) {
        Store store = Store.get();
        // The lock makes the find-then-create pair one step for callers of this method, so two
        // tests at once cannot both see no owner and both create it.
        synchronized (store) {
            if (store.find("Person", OWNER, null, null, null).isEmpty()) {
                store.create("Person", OWNER, "-", "Person", "", "creator");
            }
        }
        return store.create("Project Space", "h224-" + name + System.nanoTime(), "1", "Project Space", "vplm", OWNER);
    }

    /**
     * The tests pass an empty actualFinish for every task that is not Complete.
     */
    private static Store.Obj task(Store.Obj project, String name, String state, String estimatedFinish, String actualFinish,
            String wbs) {
        Store store = Store.get();
        Store.Obj task = store.create("Task", "h224-" + name + System.nanoTime(), "1", "Project Task", "vplm", "creator");
        task.state = state;
        task.attributes.put("Task Estimated Finish Date", estimatedFinish);
        task.attributes.put("Task Actual Finish Date", actualFinish);
        // Percent Complete follows the state: 100 only for Complete, 0 for Active or Create.
        task.attributes.put("Percent Complete", "Complete".equals(state) ? "100" : "0");
        // The WBS number is set on the Subtask connection, not on the task object.
        store.connect("Subtask", project.id, task.id).attributes.put("Task WBS", wbs);
        return task;
    }

    /**
     * report=true adds reportFormat CSV, which turns the cell from a link into the bare task name;
     * a null timeZone leaves the key out of the map entirely.
     */
    private static String phase(Store.Obj project, boolean report, String timeZone) throws MatrixException {
        HashMap<String, Object> request = new HashMap<>();
        request.put("objectId", project.id);
        request.put("localeObj", Locale.US);
        if (timeZone != null) {
            request.put("timeZone", timeZone);
        }
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("requestMap", request);
        if (report) {
            arguments.put("reportFormat", "CSV");
        }
        // packArgs turns the argument map into what the program method takes; the cell comes back
        // as a String.
        return (String) Runner.run(PROGRAM, "getCAPACurrentPhase", JPO.packArgs(arguments));
    }

    @Test
    public void theCurrentPhaseIsTheOpenTaskDueFirst() throws Exception {
        Store.Obj project = project("open");
        // Worked case: late is open and due 03/10/2031, first is open and due 03/05/2031, done is
        // due earlier still but Complete. first wins, though its WBS 3 is the highest and it was
        // not created first.
        task(project, "late", "Active", "03/10/2031 05:00:00 PM", "", "2");
        Store.Obj first = task(project, "first", "Create", "03/05/2031 05:00:00 PM", "", "3");
        task(project, "done", "Complete", "01/05/2031 05:00:00 PM", "01/04/2031 05:00:00 PM", "1");

        String cell = phase(project, false, "0");

        assertTrue(cell, cell.startsWith("<a href ='javascript:showModalDialog("));
        // Only the start and end of the link are fixed; the dialog arguments in between are not
        // checked.
        assertTrue(cell, cell.endsWith(">" + first.name + "</a>"));
    }

    @Test
    public void withEveryTaskCompleteTheLastFinishedIsCurrentAndAReportGetsThePlainName() throws Exception {
        Store.Obj project = project("complete");
        // Actual finishes: early 12/01/2029, last 02/01/2030, middle 01/15/2030. last is the
        // latest, while middle has the highest WBS and was created last, so neither WBS nor
        // creation order decides.
        task(project, "early", "Complete", "11/20/2029 05:00:00 PM", "12/01/2029 05:00:00 PM", "1");
        Store.Obj last = task(project, "last", "Complete", "02/03/2030 05:00:00 PM", "02/01/2030 05:00:00 PM", "2");
        task(project, "middle", "Complete", "01/20/2030 05:00:00 PM", "01/15/2030 05:00:00 PM", "3");

        assertEquals(last.name, phase(project, true, "0"));
        // A fractional negative offset still picks the same task here.
        String cell = phase(project, false, "-5.5");
        assertTrue(cell, cell.endsWith(">" + last.name + "</a>"));
    }

    @Test
    public void aProjectWithoutTasksHasNoPhase() throws Exception {
        Store.Obj project = project("empty");
        // This task sits under another project, so it shows the lookup follows only this project's
        // Subtask links.
        task(project("other"), "elsewhere", "Active", "03/10/2031 05:00:00 PM", "", "1");

        // No tasks gives the empty string, not null.
        assertEquals("", phase(project, false, "0"));
    }

    @Test
    public void aRequestWithoutTheClientTimeZoneFails() throws Exception {
        Store.Obj project = project("nozone");
        task(project, "any", "Active", "03/10/2031 05:00:00 PM", "", "1");
        try {
            phase(project, false, null);
            fail("a missing time zone is refused");
        } catch (MatrixException e) {
            // The refusal must surface in the exception chain as a QICException, not as a class
            // cast failure on the absent key.
            assertTrue(e.toString(), e.toString().contains("QICException"));
            assertFalse(e.toString(), e.toString().contains("ClassCast"));
        }
    }
}
