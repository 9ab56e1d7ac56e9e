package com.lanvebex.enovia.xapps.dswo.V1.procedures;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dswo corpus (410_dswo, 408_V1, 409_implementations) at /plm/resources/v1/modeler/dswo: associating an
 * organizational resource with a production plan checks the plan past the CSRF token; its creations are refused by
 * the licence.
 */
public class dswoAuthoringTest {

    private static final String DSWO = "/plm/resources/v1/modeler/dswo";

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    /** The session's cookie and its CSRF token. */
    private static String[] session() throws Exception {
        HttpResponse<String> token = TestServer.send("GET", "/resources/v1/modeler/performancecharacteristic/dimensions_and_units/csrf", null);
        return new String[] {token.headers().firstValue("Set-Cookie").get().split(";")[0], json(token).getString("CSRFToken")};
    }

    private static HttpResponse<String> send(String method, String path, String body, String[] session) throws Exception {
        return TestServer.send(method, DSWO + path, body, "Content-Type", "application/json", "Authorization",
                TestServer.basic("creator", "creator"), "Cookie", session[0], "ENO_CSRF_TOKEN", session[1]);
    }

    @Test
    public void associatingAnOrgResourceChecksTheProductionPlan() throws Exception {
        String[] session = session();

        HttpResponse<String> unknownPlan = send("PATCH", "/dswo:ProductionPlan/h24c-no-plan/invoke/dswo:AssociateOrgResource",
                "{\"identifier\":\"h24c-resource\"}", session);
        assertEquals(unknownPlan.body(), 400, unknownPlan.statusCode());
        assertEquals("Attach Failed. Reason: Invalid production plan.", json(unknownPlan).getString("message"));

        HttpResponse<String> noIdentifier = send("PATCH", "/dswo:ProductionPlan/h24c-no-plan/invoke/dswo:AssociateOrgResource", "{}", session);
        assertEquals(noIdentifier.body(), 400, noIdentifier.statusCode());
        assertEquals("Identifier is missing.", json(noIdentifier).getString("message"));
    }

    @Test
    public void creatingProductionPlansAndWorkOrdersIsRefusedByTheLicence() throws Exception {
        String[] session = session();

        HttpResponse<String> plans = send("POST", "/dswo:ProductionPlan",
                "{\"items\":[{\"attributes\":{\"title\":\"h24c P1\"}},{\"attributes\":{\"title\":\"h24c P2\"}}]}", session);
        assertEquals(plans.body(), 400, plans.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(plans).getString("message"));

        HttpResponse<String> workOrders = send("POST", "/invoke/dswo:CreateWorkOrderFromProcess", "{}", session);
        assertEquals(workOrders.body(), 400, workOrders.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(workOrders).getString("message"));
    }
}
