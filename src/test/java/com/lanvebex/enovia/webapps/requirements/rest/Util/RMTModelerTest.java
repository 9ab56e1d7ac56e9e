/*
 * Checks the requirements services at /resources/rmt. These are quick chart lookups over
 * comma-separated object ids, browsing and authoring that need the TRM licence, and setting a
 * security context. Requirements are made in the shared store with a chosen state and then posted
 * by id through send. send authenticates user creator with the given password and sets the given
 * content type.
 */
package com.lanvebex.enovia.webapps.requirements.rest.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The requirements services at /resources/rmt (RMTModeler): quick charts, authoring, browsing and the security context. */
public class RMTModelerTest {

    private static final String PATH = "/resources/rmt";

    /**
     * Prefixes PATH and sends basic authentication for user creator plus the content type; every
     * call in these tests passes creator as the password.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password, String contentType)
            throws Exception {
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", contentType);
    }

    /**
     * Creates a Requirement owned by creator, at revision A with policy Requirement and a unique
     * name, and sets its state directly.
     */
    private static Store.Obj requirement(String state) {
        Store.Obj requirement = Store.get().create("Requirement", "REQ-" + System.nanoTime(), "A", "Requirement", "", "creator");
        requirement.state = state;
        return requirement;
    }

    @Test
    public void requirementStatesComeAsTheirTextKeysInTheOrderOfTheIds() throws Exception {
        Store.Obj inWork = requirement("In Work");
        Store.Obj released = requirement("Released");

        // The body is a bare comma-separated id list, not JSON, even though the content type says
        // ds-json.
        HttpResponse<String> states = send("POST", "/quickChartutil/getRequirementStates", inWork.id + "," + released.id,
                "creator", "application/ds-json");
        assertEquals(200, states.statusCode());
        // Each state maps to a key under emxFramework.State.Requirement with its space turned to
        // an underscore, so In Work becomes In_Work. The answer holds one single-key object per
        // id, in the posted order.
        assertEquals("[{\"" + inWork.id + "\":\"emxFramework.State.Requirement.In_Work\"},{\"" + released.id
                + "\":\"emxFramework.State.Requirement.Released\"}]", states.body());

        // an unknown object among the ids is an error
        assertEquals(500, send("POST", "/quickChartutil/getRequirementStates", inWork.id + ",no-such-id", "creator",
                "application/ds-json").statusCode());
    }

    @Test
    public void classificationIsReadFromTheRequirementClassificationAttribute() throws Exception {
        Store.Obj functional = requirement("In Work");
        functional.attributes.put("Requirement Classification", "Functional");
        functional.attributes.put("Priority", "High");

        // ranges comes back empty, and values maps the id to the Requirement Classification
        // attribute, Functional.
        assertEquals("{\"ranges\":[],\"values\":{\"" + functional.id + "\":\"Functional\"}}",
                send("POST", "/quickChartutil/getAttribute/Classification", functional.id, "creator", "application/ds-json").body());
        // Priority is read from the attribute of the same name.
        assertEquals("{\"ranges\":[],\"values\":{\"" + functional.id + "\":\"High\"}}",
                send("POST", "/quickChartutil/getAttribute/Priority", functional.id, "creator", "application/ds-json").body());
    }

    @Test
    public void coveredRequirementsLookUpDerivedRequirementsAndRefiningOnesDown() throws Exception {
        Store.Obj parent = requirement("In Work");
        Store.Obj derived = requirement("In Work");
        // The relationship runs from parent to derived, so the two lookups below give opposite
        // answers.
        Store.get().connect("Derived Requirement", parent.id, derived.id);
        String ids = parent.id + "," + derived.id;

        // The answer values are the texts TRUE and FALSE: derived, the object the relationship
        // points to, is TRUE here.
        assertEquals("{\"" + parent.id + "\":\"FALSE\",\"" + derived.id + "\":\"TRUE\"}",
                send("POST", "/quickChartutil/getDerivedRequirements/CoveredRequirements", ids, "creator", "application/ds-json").body());
        // RefiningRequirements reverses that: parent, the object the relationship starts from, is
        // TRUE.
        assertEquals("{\"" + parent.id + "\":\"TRUE\",\"" + derived.id + "\":\"FALSE\"}",
                send("POST", "/quickChartutil/getDerivedRequirements/RefiningRequirements", ids, "creator", "application/ds-json").body());
    }

    @Test
    public void authoringAndBrowsingNeedTheRequirementsLicence() throws Exception {
        String body = "{\"operation\":[{\"markup\":\"getRequirements\"}]}";
        // Without the TRM licence, even the read-only getRequirements markup is refused with 401
        // and a no-licence message.
        HttpResponse<String> browsing = send("POST", "/get/browsing", body, "creator", "application/json");
        assertEquals(401, browsing.statusCode());
        assertTrue(browsing.body(), browsing.body().contains("No License found for product TRM"));

        // Authoring is refused the same way, even for a modify with an empty object list.
        HttpResponse<String> authoring = send("POST", "/util/authoring", "{\"operation\":[{\"markup\":\"modify\",\"object\":[]}]}",
                "creator", "application/json");
        assertEquals(401, authoring.statusCode());
        assertTrue(authoring.body(), authoring.body().contains("No License found for product TRM"));

        // the licence check of each security context: none holds the licence, so none comes back
        HttpResponse<String> licensed = send("POST", "/get/browsing",
                "{\"operation\":[{\"markup\":\"TRMLicence:VPLMProjectLeader|VPLMCreator\"}]}", "creator", "application/json");
        // A TRMLicence markup lists security contexts after the colon, separated by |, and the
        // request itself succeeds.
        assertEquals(200, licensed.statusCode());
        assertEquals("{\"status\":\"\",\"operation\":[]}", licensed.body());
    }

    /** The user may set the security contexts its Person is assigned (Assigned Security Context), no other. */
    @Test
    public void aSecurityContextTheUserDoesNotHoldIsRefused() throws Exception {
        // creator is not assigned this context, so the request is refused with 401 and a text
        // naming both the context and the user.
        HttpResponse<String> refused = send("GET", "/util/setContext?sContext=ctx::VPLMProjectLeader.Company.Common", null,
                "creator", "application/json");
        assertEquals(401, refused.statusCode());
        assertEquals("Security Context 'ctx::VPLMProjectLeader.Company.Common' is not authorized for user 'creator'", refused.body());

        Store store = Store.get();
        // The object's name is the sContext value without its ctx:: prefix.
        Store.Obj held = store.create("Security Context", "VPLMCreator.Company.h35b", "", "", "", "creator");
        // This link from the creator's Person is what lets the same kind of request succeed with
        // 200. It is not removed afterwards, so it stays in the shared store for later tests.
        store.connect("Assigned Security Context", store.find("Person", "creator", null, null, null).get(0).id, held.id);
        assertEquals(200, send("GET", "/util/setContext?sContext=ctx::VPLMCreator.Company.h35b", null, "creator", "application/json")
                .statusCode());
    }
}
