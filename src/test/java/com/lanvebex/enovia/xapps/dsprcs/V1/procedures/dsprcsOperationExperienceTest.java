/*
 * Covers dsprcs procedures and type-card routing. getOperationExperience answers from an operation
 * created in the store; an unknown PID gives 500 and a body without operationPID gives 400.
 * ItemSpecificationUpdateSymbolicLink on a process answers its MfgProductionPlanning relationship.
 * A GET on a declared process type reaches the licence refusal, while an undeclared type gets 404.
 * Every request goes through send with the dsprcs prefix.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The dsprcs corpus (396_dsprcs, 395_dsprcs) at /plm/resources/v1/modeler/dsprcs: its getOperationExperience cobot
 * reads the operation from the store and checks its body, its ItemSpecificationUpdateSymbolicLink cobot reads a
 * process's item specifications; its processes resolve from its type card before the licence refuses them.
 */
public class dsprcsOperationExperienceTest {

    private static final String DSPRCS = "/plm/resources/v1/modeler/dsprcs";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, DSPRCS + path, body);
    }

    @Test
    public void theExperienceOfAnOperationIsReadFromTheStoreAndAnUnknownOneRefused() throws Exception {
        // The nanoTime suffix makes each run's operation distinct; V_Name is the value the
        // experience is expected to carry back.
        Store.Obj operation = Store.get().create("DELLmiHeaderOperationReference", "h36b operation " + System.nanoTime(), "A", "", "vplm", "creator");
        operation.attributes.put("PLMEntity.V_Name", "h36b fasten");

        HttpResponse<String> response = send("POST", "/invoke/dsprcs:getOperationExperience", "{\"operationPID\":\"" + operation.physicalId + "\"}");
        assertEquals(response.body(), 200, response.statusCode());
        assertEquals(operation.physicalId, json(response).getString("operationPID"));
        // The experience object holds the store attribute under its full name, PLMEntity.V_Name.
        assertEquals(response.body(), "h36b fasten", json(response).getJsonObject("experience").getString("PLMEntity.V_Name"));

        HttpResponse<String> unknown = send("POST", "/invoke/dsprcs:getOperationExperience", "{\"operationPID\":\"h36b-no-such-operation\"}");
        assertEquals(unknown.body(), 500, unknown.statusCode());
        // Only the code inside the message is checked, not the full text.
        assertTrue(unknown.body(), json(unknown).getString("message").contains("#1500572"));
    }

    @Test
    public void theItemSpecificationsOfAProcessAreReadFromTheStore() throws Exception {
        Store store = Store.get();
        Store.Obj process = store.create("DELLmiPPRSystemReference", "h36b process " + System.nanoTime(), "A", "", "vplm", "creator");
        Store.Obj item = store.create("VPMReference", "h36b item " + System.nanoTime(), "A", "", "vplm", "creator");
        // The relationship from process to item is the item specification, and its physical id,
        // not the item's, is what the answer reports.
        Store.Rel itemSpec = store.connect("MfgProductionPlanning", process.id, item.id);
        itemSpec.attributes.put("isScope", "true");

        // The process's physical id is the URI segment; the body is an empty object.
        HttpResponse<String> response = send("PATCH", "/dsprcs:MfgProcess/" + process.physicalId + "/invoke/dsprcs:ItemSpecificationUpdateSymbolicLink", "{}");
        assertEquals(response.body(), 200, response.statusCode());
        // Exactly one specification is connected, so totalItems is 1 and member is read as a
        // single object.
        assertEquals(response.body(), 1, json(response).getInt("totalItems"));
        assertEquals(response.body(), itemSpec.physicalId, json(response).getJsonObject("member").getString("id"));
        assertEquals(response.body(), "true", json(response).getJsonObject("member").getString("isScope"));
    }

    @Test
    public void aBodyWithoutTheOperationIsRefused() throws Exception {
        // The key is operation instead of operationPID, and the body check refuses it with its own
        // text.
        HttpResponse<String> response = send("POST", "/invoke/dsprcs:getOperationExperience", "{\"operation\":\"h24b-operation\"}");

        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("Invalid request body.", json(response).getString("message"));
    }

    @Test
    public void aProcessReadIsRefusedByTheLicencePastTheTypeCard() throws Exception {
        HttpResponse<String> process = send("GET", "/dsprcs:MfgProcess/h24b-no-such-process", null);
        assertEquals(process.body(), 400, process.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(process).getString("message"));

        // Process is not a type of the card, so the same kind of id gets 404, while MfgProcess
        // passed routing and reached the licence.
        HttpResponse<String> unknownType = send("GET", "/dsprcs:Process/h24b-no-such-process", null);
        assertEquals(unknownType.body(), 404, unknownType.statusCode());
    }
}
