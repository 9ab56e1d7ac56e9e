package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dsprcs corpus (396_dsprcs, 395_dsprcs) at /plm/resources/v1/modeler/dsprcs: its getOperationExperience cobot
 * answers for the operation given and checks its body; its processes resolve from its type card before the licence
 * refuses them.
 */
public class dsprcsOperationExperienceTest {

    private static final String DSPRCS = "/plm/resources/v1/modeler/dsprcs";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, DSPRCS + path, body);
    }

    @Test
    public void theExperienceOfAnOperationIsAnsweredForTheOperationGiven() throws Exception {
        HttpResponse<String> response = send("POST", "/invoke/dsprcs:getOperationExperience", "{\"operationPID\":\"h24b-operation\"}");

        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("h24b-operation", json(response).getString("operationPID"));
        assertTrue(response.body(), json(response).getJsonObject("experience").isEmpty());
    }

    @Test
    public void aBodyWithoutTheOperationIsRefused() throws Exception {
        HttpResponse<String> response = send("POST", "/invoke/dsprcs:getOperationExperience", "{\"operation\":\"h24b-operation\"}");

        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("Invalid request body.", json(response).getString("message"));
    }

    @Test
    public void aProcessReadIsRefusedByTheLicencePastTheTypeCard() throws Exception {
        HttpResponse<String> process = send("GET", "/dsprcs:MfgProcess/h24b-no-such-process", null);
        assertEquals(process.body(), 400, process.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(process).getString("message"));

        HttpResponse<String> unknownType = send("GET", "/dsprcs:Process/h24b-no-such-process", null);
        assertEquals(unknownType.body(), 404, unknownType.statusCode());
    }
}
