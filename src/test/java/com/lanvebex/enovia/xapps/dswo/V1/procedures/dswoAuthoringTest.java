/*
 * Each test opens a CSRF session with TestServer.csrfSession and hands it to send, which prefixes
 * the dswo modeler root and calls TestServer.asCreator. Tests that need data write it straight
 * into the shared Store singleton, with a System.nanoTime suffix on titles so repeated runs do not
 * reuse one. linkedPlan builds the plan, link and resource chain that the lookup follows. The
 * association service leaves an equivalent chain, since a plan linked either way is then refused a
 * second resource. Error answers are checked by both status and message text.
 */
package com.lanvebex.enovia.xapps.dswo.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The dswo corpus (410_dswo, 408_V1, 409_implementations) at /plm/resources/v1/modeler/dswo: associating an
 * organizational resource with a production plan checks the plan past the CSRF token and links a plan without one to the
 * resource (a candidate resource scope link in the store); the production plans of a resource are read from the store
 * (through their candidate resource scope links); its creations are refused by the licence.
 */
public class dswoAuthoringTest {

    /**
     * Every path below is relative to this modeler root.
     */
    private static final String DSWO = "/plm/resources/v1/modeler/dswo";

    /**
     * The session strings from csrfSession are passed through unchanged, along with the method,
     * the prefixed path and the body.
     */
    private static HttpResponse<String> send(String method, String path, String body, String... session) throws Exception {
        return TestServer.asCreator(method, DSWO + path, body, session);
    }

    @Test
    public void associatingAnOrgResourceChecksTheProductionPlan() throws Exception {
        String[] session = TestServer.csrfSession();

        HttpResponse<String> unknownPlan = send("PATCH", "/dswo:ProductionPlan/h24c-no-plan/invoke/dswo:AssociateOrgResource",
                "{\"identifier\":\"h24c-resource\"}", session);
        // The response body is the assertion message, so a wrong status shows what the server
        // replied.
        assertEquals(unknownPlan.body(), 400, unknownPlan.statusCode());
        assertEquals("Attach Failed. Reason: Invalid production plan.", json(unknownPlan).getString("message"));

        // The same unknown plan with no identifier fails on the identifier, so the body is checked
        // before the plan is looked up.
        HttpResponse<String> noIdentifier = send("PATCH", "/dswo:ProductionPlan/h24c-no-plan/invoke/dswo:AssociateOrgResource", "{}", session);
        assertEquals(noIdentifier.body(), 400, noIdentifier.statusCode());
        assertEquals("Identifier is missing.", json(noIdentifier).getString("message"));
    }

    /** A production plan with that title, linked to the resource by a candidate resource scope link; its physical id. */
    private static String linkedPlan(Store.Obj resource, String title) {
        Store store = Store.get();
        Store.Obj plan = store.create("DELLmiProductionPlanReference", title, "A", "VPLM_SMB_Definition", "vplm", "creator");
        // The title is also set as the PLMEntity.V_Name attribute, the same text the lookup is
        // expected to return as title.
        plan.attributes.put("PLMEntity.V_Name", title);
        Store.Obj link = store.create("CandidateResourceScopeLink", title + " link", "A", "VPLM_SMB_Definition", "vplm", "creator");
        // Two Resource Link connections run plan to link and link to resource; the lookup reaches
        // the plan from the resource through the link object.
        store.connect("Resource Link", plan.id, link.id);
        store.connect("Resource Link", link.id, resource.id);
        return plan.physicalId;
    }

    @Test
    public void theProductionPlansOfAResourceAreReadFromTheStore() throws Exception {
        String[] session = TestServer.csrfSession();
        // The nanoTime suffix keeps these titles unique in the store shared by all tests.
        String title = "h24f plan " + System.nanoTime();
        Store.Obj resource = Store.get().create("VPMReference", title + " line", "A", "VPLM_SMB_Definition", "vplm", "creator");
        String weekly = linkedPlan(resource, title + " weekly");
        String nightly = linkedPlan(resource, title + " nightly");

        // The resources are asked for as an array under dsrsc:Resource, and one member comes back
        // for the one resource sent.
        HttpResponse<String> response = send("POST", "/invoke/dswo:GetProductionPlanFromOrgResource",
                "{\"dsrsc:Resource\":[{\"identifier\":\"" + resource.physicalId + "\"}]}", session);

        assertEquals(response.body(), 200, response.statusCode());
        JsonObject member = json(response).getJsonArray("member").getJsonObject(0);
        assertEquals(resource.physicalId, member.getJsonObject("dsrsc:Resource").getString("identifier"));
        Map<String, JsonObject> plans = new HashMap<>();
        // Indexing the plans by id keeps the checks independent of the order of directAssociated.
        member.getJsonArray("directAssociated").getValuesAs(JsonObject.class).forEach(plan -> plans.put(plan.getString("id"), plan));
        assertEquals(response.body(), 2, plans.size());
        assertEquals(title + " weekly", plans.get(weekly).getString("title"));
        // Each plan also names the resource it is attached to.
        assertEquals(resource.physicalId, plans.get(nightly).getJsonObject("organizationalResource").getString("identifier"));

        // The weekly plan already has a link, so attaching it again is refused.
        HttpResponse<String> attached = send("PATCH", "/dswo:ProductionPlan/" + weekly + "/invoke/dswo:AssociateOrgResource",
                "{\"identifier\":\"" + resource.physicalId + "\"}", session);
        assertEquals(attached.body(), 400, attached.statusCode());
        assertEquals("Attach Failed. Reason: The production plan is already associated to an organizational resource.",
                json(attached).getString("message"));
    }

    @Test
    public void aPlanWithoutResourceIsAssociatedWithOneAndReadBack() throws Exception {
        String[] session = TestServer.csrfSession();
        String title = "h36a plan " + System.nanoTime();
        // This plan has no link yet, unlike those built by linkedPlan.
        Store.Obj plan = Store.get().create("DELLmiProductionPlanReference", title, "A", "VPLM_SMB_Definition", "vplm", "creator");
        plan.attributes.put("PLMEntity.V_Name", title);
        Store.Obj resource = Store.get().create("VPMReference", title + " line", "A", "VPLM_SMB_Definition", "vplm", "creator");

        HttpResponse<String> attached = send("PATCH", "/dswo:ProductionPlan/" + plan.physicalId + "/invoke/dswo:AssociateOrgResource",
                "{\"identifier\":\"" + resource.physicalId + "\"}", session);
        assertEquals(attached.body(), 200, attached.statusCode());
        assertEquals("Attach Successful", json(attached).getString("message"));

        HttpResponse<String> read = send("POST", "/invoke/dswo:GetProductionPlanFromOrgResource",
                "{\"dsrsc:Resource\":[{\"identifier\":\"" + resource.physicalId + "\"}]}", session);
        // The link made by the association is found by the same lookup that reads linkedPlan's
        // links.
        JsonObject associated = json(read).getJsonArray("member").getJsonObject(0).getJsonArray("directAssociated").getJsonObject(0);
        assertEquals(read.body(), plan.physicalId, associated.getString("id"));
        assertEquals(title, associated.getString("title"));
        assertEquals(resource.physicalId, associated.getJsonObject("organizationalResource").getString("identifier"));

        // A second attach of the same plan is refused with the same text as for a linkedPlan plan.
        HttpResponse<String> again = send("PATCH", "/dswo:ProductionPlan/" + plan.physicalId + "/invoke/dswo:AssociateOrgResource",
                "{\"identifier\":\"" + resource.physicalId + "\"}", session);
        assertEquals(again.body(), 400, again.statusCode());
        assertEquals("Attach Failed. Reason: The production plan is already associated to an organizational resource.", json(again).getString("message"));
    }

    @Test
    public void creatingProductionPlansAndWorkOrdersIsRefusedByTheLicence() throws Exception {
        String[] session = TestServer.csrfSession();

        // Two well-formed items are sent, and the whole request is refused.
        HttpResponse<String> plans = send("POST", "/dswo:ProductionPlan",
                "{\"items\":[{\"attributes\":{\"title\":\"h24c P1\"}},{\"attributes\":{\"title\":\"h24c P2\"}}]}", session);
        assertEquals(plans.body(), 400, plans.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(plans).getString("message"));

        // Even an empty body gets the licence refusal, so the licence is checked before the input.
        HttpResponse<String> workOrders = send("POST", "/invoke/dswo:CreateWorkOrderFromProcess", "{}", session);
        assertEquals(workOrders.body(), 400, workOrders.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(workOrders).getString("message"));
    }
}
