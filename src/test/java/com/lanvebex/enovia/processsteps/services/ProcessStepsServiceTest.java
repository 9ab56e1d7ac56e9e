/*
 * Drives the process steps REST service over HTTP through TestServer, authenticated as creator.
 * Tasks, change actions and parts are created directly in Store, and the tests check both the JSON
 * answers and the state or relationships the calls leave behind. Objects get UUID names so tests
 * never share them. The store's pages are shared, so the test that rewrites the process steps page
 * restores it in a finally block. The last test checks ProcessStep.isActiveStep directly, with no
 * HTTP call.
 */
package com.lanvebex.enovia.processsteps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.processsteps.services.impl.ProcessStep;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/**
 * The process steps services at /resources/processSteps/ProcessStepsService; the steps of a change action come from
 * the process steps page that 265_services installs (type_ChangeAction_policy_ChangeAction_Process_Steps).
 */
public class ProcessStepsServiceTest {

    /**
     * Prefix added by send to every route of this service.
     */
    private static final String PATH = "/resources/processSteps/ProcessStepsService";

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        // A null body is sent as an empty string, for the PUT routes that need none; every call
        // here passes creator as the password.
        return TestServer.send(method, PATH + path, body == null ? "" : body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    private static Store.Obj task() {
        // Inbox Task with policy Inbox Task and an empty revision; it starts in the policy's first
        // state, Assigned.
        return Store.get().create("Inbox Task", "task-" + UUID.randomUUID(), "", "Inbox Task", "", "creator");
    }

    @Test
    public void theCommentsOfATask() throws Exception {
        Store.Obj task = task();
        task.attributes.put("Comments", "Looks right");
        // These routes take the bare object id in the path, unlike updateTask and accept, which
        // need the "pid:" prefix.
        HttpResponse<String> response = send("POST", "/getTaskComments/" + task.id, "{}", "creator");
        assertEquals(200, response.statusCode());
        // The Comments attribute comes back verbatim under "comments", and the whole body is
        // compared exactly.
        assertEquals("{\"comments\":\"Looks right\"}", response.body());
    }

    /** The route settings (265's emxComponents) enforce comments: an approved or rejected task needs them, one not yet decided not. */
    @Test
    public void aDecidedTaskNeedsItsComments() throws Exception {
        // Approval Status "Approve" and "Reject" both answer true; a fresh task with no status
        // answers false.
        Store.Obj approved = task();
        approved.attributes.put("Approval Status", "Approve");
        Store.Obj rejected = task();
        rejected.attributes.put("Approval Status", "Reject");
        assertEquals("{\"data\":\"true\"}", send("POST", "/checkForComments/" + approved.id, "{}", "creator").body());
        assertEquals("{\"data\":\"true\"}", send("POST", "/checkForComments/" + rejected.id, "{}", "creator").body());
        assertEquals("{\"data\":\"false\"}", send("POST", "/checkForComments/" + task().id, "{}", "creator").body());
    }

    /** The platform's inbox task program: a task shows its comments where it has some; its reviewer's comments are edited in Review. */
    @Test
    public void aTaskWithCommentsShowsThemAndOneInReviewTakesTheReviewersComments() throws Exception {
        // commented has comments and stays in Assigned; inReview has none but is in Review.
        Store.Obj commented = task();
        commented.attributes.put("Comments", "Looks right");
        Store.Obj inReview = task();
        inReview.state = "Review";
        assertEquals("{\"data\":\"true\"}", send("POST", "/showTaskComments/" + commented.id, "{}", "creator").body());
        // A task with no comments answers false even though it is in Review.
        assertEquals("{\"data\":\"false\"}", send("POST", "/showTaskComments/" + inReview.id, "{}", "creator").body());
        assertEquals("{\"data\":\"true\"}", send("POST", "/canEditReviewerComments/" + inReview.id, "{}", "creator").body());
        // The reviewer's comments are editable only in Review, so the Assigned task answers false
        // despite having comments.
        assertEquals("{\"data\":\"false\"}", send("POST", "/canEditReviewerComments/" + commented.id, "{}", "creator").body());
    }

    @Test
    public void aRejectedReviewTakesTheTaskBackOneStateOfItsPolicyAsItsHistoryShows() throws Exception {
        Store.Obj task = task();
        assertEquals("Assigned", task.state); // the first state of its policy
        // completeTask sets the state straight to Complete.
        assertEquals(200, send("PUT", "/updateTask/pid:" + task.id, "{\"action\":\"completeTask\",\"comments\":\"done\"}", "creator")
                .statusCode());
        assertEquals("Complete", task.state);

        // Each NeedsReviewReject demotes one state: Complete to Review, then Review to Assigned.
        assertEquals(200, send("PUT", "/updateTask/pid:" + task.id, "{\"action\":\"NeedsReviewReject\",\"comments\":\"redo\"}", "creator")
                .statusCode());
        assertEquals("Review", task.state);
        assertEquals(200, send("PUT", "/updateTask/pid:" + task.id, "{\"action\":\"NeedsReviewReject\",\"comments\":\"again\"}", "creator")
                .statusCode());
        // A third reject finds no earlier state before Assigned, so it answers 500 and names the
        // state in the error text.
        HttpResponse<String> first = send("PUT", "/updateTask/pid:" + task.id, "{\"action\":\"NeedsReviewReject\",\"comments\":\"no\"}",
                "creator");
        assertEquals(500, first.statusCode());
        assertTrue(first.body(), first.body().contains("cannot be demoted from state 'Assigned'"));

        // The history service is asked by physicalId and answers an array whose first object is
        // keyed by that physicalId and holds historyData.
        HttpResponse<String> history = TestServer.send("POST", "/resources/v1/application/history", "{\"phyIds\":[\"" + task.physicalId
                + "\"]}", "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json");
        List<String> demotes = new ArrayList<>();
        for (JsonValue entry : Json.createReader(new StringReader(history.body())).readArray().getJsonObject(0)
                .getJsonObject(task.physicalId).getJsonArray("historyData")) {
            // Only demote entries are kept, in history order; the refused third reject adds none,
            // so exactly Review then Assigned are expected.
            if (entry.asJsonObject().getString("action").equals("demote")) {
                demotes.add(entry.asJsonObject().getString("state"));
            }
        }
        assertEquals(List.of("Review", "Assigned"), demotes);
    }

    /** A task is completed by setting its state directly: a task whose policy has no state Complete is refused and stays. */
    @Test
    public void aTaskWhosePolicyHasNoCompleteStateIsNotCompleted() throws Exception {
        // A policy with only Assigned and Review, so setting Complete directly has no state to go
        // to.
        Store.get().addPolicyStates("h35b Short Task", "Assigned", "Review");
        Store.Obj task = Store.get().create("Inbox Task", "task-" + UUID.randomUUID(), "", "h35b Short Task", "", "creator");
        HttpResponse<String> refused = send("PUT", "/updateTask/pid:" + task.id, "{\"action\":\"completeTask\",\"comments\":\"done\"}",
                "creator");
        // Refused with 500 and a message naming Complete, and the task is left in Assigned rather
        // than half-moved.
        assertEquals(500, refused.statusCode());
        assertTrue(refused.body(), refused.body().contains("cannot be set to state 'Complete'"));
        assertEquals("Assigned", task.state);
    }

    @Test
    public void anAcceptedTaskIsAssignedToTheUser() throws Exception {
        Store.Obj task = task();
        // the id travels as "<kind>:<id>"
        assertEquals(500, send("PUT", "/accept/" + task.id, null, "creator").statusCode());
        // With the prefix the accept succeeds; the task then has exactly one Project Task
        // relationship, whose other end is an object named creator.
        assertEquals(200, send("PUT", "/accept/pid:" + task.id, null, "creator").statusCode());
        List<Store.Rel> assignees = Store.get().rels(task.id, "Project Task", true);
        assertEquals(1, assignees.size());
        assertEquals("creator", Store.get().object(assignees.get(0).to).name);
    }

    private static void personOfTheUser() {
        // Creates a Person named creator only if none with that exact name exists, so repeated
        // calls add at most one.
        if (Store.get().find("Person", "creator", null, null, null).stream().noneMatch(p -> p.name.equals("creator"))) {
            Store.get().create("Person", "creator", "-", "Person", "", "creator");
        }
    }

    /** The steps as the service answers them for the object: each step's JSON. */
    private static JsonArray steps(String objectId) throws Exception {
        // Empty selectedAffectedItems; the MCSURL is sent along in the request body.
        HttpResponse<String> response = send("POST", "/getProcessStepsData",
                "{\"objectId\":\"" + objectId + "\",\"selectedAffectedItems\":\"\",\"MCSURL\":\"http://localhost\"}", "creator");
        assertEquals(response.body(), 200, response.statusCode());
        // The "data" value is itself a JSON string, so it is parsed a second time; the first
        // element's ProcessSteps array is returned.
        String data = Json.createReader(new StringReader(response.body())).readObject().getString("data");
        return Json.createReader(new StringReader(data)).readArray().getJsonObject(0).getJsonArray("ProcessSteps");
    }

    private static String statuses(JsonObject step) {
        // Builds "title=status;" per task, in order, such as "Give the change a synopsis=OK;".
        StringBuilder statuses = new StringBuilder();
        for (JsonObject task : step.getJsonArray("stepTasks").getValuesAs(JsonObject.class)) {
            statuses.append(task.getString("title")).append('=').append(task.getString("status")).append(';');
        }
        return statuses.toString();
    }

    @Test
    public void theStepsOfAChangeActionAreCheckedAgainstIt() throws Exception {
        personOfTheUser();
        Store store = Store.get();
        // schemaName turns a symbolic name such as policy_ChangeAction into the name the store
        // uses.
        String policy = store.schemaName("policy_ChangeAction");
        Store.Obj change = store.create(store.schemaName("type_ChangeAction"), "ca-" + UUID.randomUUID(), "-", policy, "", "creator");
        change.state = "Prepare";
        change.attributes.put("Synopsis", "Replace the bracket");
        Store.Obj part = store.create("Part", "part-" + UUID.randomUUID(), "A", "EC Part", "", "creator");
        // Connecting the part as an affected item is what makes the "Add the affected items" task
        // OK.
        store.connect(store.schemaName("relationship_ChangeAffectedItem"), change.id, part.id);

        JsonArray steps = steps(change.id);
        // The installed page defines four steps for a change action.
        assertEquals(4, steps.size());
        JsonObject prepare = steps.getJsonObject(0);
        assertEquals("Prepare the change", prepare.getString("title"));
        assertEquals("true", prepare.getString("isActiveStep"));
        // the synopsis is given and an item is affected; the optional completion date is not set
        assertEquals("Give the change a synopsis=OK;Add the affected items=OK;Set the estimated completion date=WIP;",
                statuses(prepare));
        // The second step is not active yet in Prepare and carries the grey-circle class.
        assertEquals("grey-circle", steps.getJsonObject(1).getString("stepClass"));

        // in work: the first step is behind, the second is the active one and waits for its technical assignee
        change.state = "In Work";
        steps = steps(change.id);
        assertEquals("true", steps.getJsonObject(0).getString("isElapsedStep"));
        JsonObject work = steps.getJsonObject(1);
        assertEquals("true", work.getString("isActiveStep"));
        assertEquals("Assign the technical assignee=WIP;", statuses(work));

        // a state check followed by another select in one task: both are checked, each against its own value
        change.state = "Prepare";
        // The rewrite turns the synopsis validation into a state check on current against
        // state_Prepare, closes it, and opens a new validation for the synopsis, so one task now
        // holds two selects.
        String page = "type_ChangeAction_policy_ChangeAction_Process_Steps";
        String shipped = store.page(page);
        store.setPage(page, shipped.replace("<select admintype=\"attribute\">attribute_Synopsis</select>",
                "<select>current</select><value admintype=\"state\">state_Prepare</value></validation><validation>"
                        + "<select admintype=\"attribute\">attribute_Synopsis</select>"));
        try {
            // The state is Prepare and the synopsis is set, so both checks pass and the task still
            // reads OK.
            assertTrue(statuses(steps(change.id).getJsonObject(0)).startsWith("Give the change a synopsis=OK;"));
        } finally {
            // Restored even when the assertion fails, since later tests read the same shared page.
            store.setPage(page, shipped);
        }
    }

    /** A step over several objects is active when any of them is in the step's state, not only the last one. */
    @Test
    public void aStepOfSeveralObjectsIsActiveWhenAnEarlierOneIsInItsState() throws Exception {
        Store store = Store.get();
        String policy = store.schemaName("policy_ChangeAction");
        Store.Obj prepared = store.create(store.schemaName("type_ChangeAction"), "ca-" + UUID.randomUUID(), "-", policy, "", "creator");
        prepared.state = "Prepare";
        Store.Obj inWork = store.create(store.schemaName("type_ChangeAction"), "ca-" + UUID.randomUUID(), "-", policy, "", "creator");
        inWork.state = "In Work";
        // Step "1" covers two objects; only the first is in Prepare, and the check must still find
        // it although the last one is In Work.
        ProcessStep step = new ProcessStep("1", new String[] {prepared.id, inWork.id});
        step.setStepXMLPolicySymName("policy_ChangeAction");
        step.setStepXMLStateSymName("state_Prepare");
        assertTrue(step.isActiveStep(new Context("", "creator", "creator")));
    }
}
