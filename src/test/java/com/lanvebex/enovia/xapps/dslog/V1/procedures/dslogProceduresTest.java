/*
 * Drives the dslog cobots over HTTP as creator by posting a JSON body to DSLOG plus the operation
 * name, then checks the results against the store. The reference helper creates a versioned item
 * and returns its physical id, and relationships are built with store.connect. Writing operations
 * pass the pairs from TestServer.csrfSession; reads and conversions are sent without them, and one
 * test shows a write refused with 403 when they are missing. Errors are checked by status code and
 * by the message text in the JSON answer.
 */
package com.lanvebex.enovia.xapps.dslog.V1.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The dslog corpus (385_dslog, its registry the platform's) at /plm/resources/v1/modeler/dslog: its cobots link
 * proposed solutions to a logical reference and read the links back, and replace the reference of a logical instance
 * by a new one; an occurrence path it cannot navigate is refused with its own text.
 */
public class dslogProceduresTest {

    private static final String DSLOG = "/plm/resources/v1/modeler/dslog/invoke/";

    /**
     * Extra headers go unchanged to TestServer.asCreator, which sends the POST as creator.
     */
    private static HttpResponse<String> send(String operation, String body, String... headers) throws Exception {
        return TestServer.asCreator("POST", DSLOG + operation, body, headers);
    }

    /**
     * Returns the physical id, not the store id; tests convert with store.object(...).id when they
     * compare against relationship ends.
     */
    private static String reference(String type, String name) {
        return Store.get().create(type, "h24d " + name + " " + System.nanoTime(), "A.1", "VPLM_SMB_Definition", "vplm", "creator").physicalId;
    }

    @Test
    public void proposedSolutionsAreAddedReadBackAndRemoved() throws Exception {
        String[] session = TestServer.csrfSession();
        String logical = reference("RFLVPMLogicalReference", "Logical");
        String first = reference("VPMReference", "First");
        String second = reference("VPMReference", "Second");

        // The only solution is new, so it is listed under success.
        HttpResponse<String> added = send("dslog:addSolutions", "[{\"refId\":\"" + logical + "\",\"solIds\":[\"" + first + "\"]}]", session);
        assertEquals(added.body(), 200, added.statusCode());
        assertEquals(first, json(added).getJsonObject(logical).getJsonArray("success").getString(0));

        // Sending first again together with second lists first under ignoredAlreadyExist and only
        // second under success, so an existing link is not made twice.
        HttpResponse<String> again = send("dslog:addSolutions",
                "[{\"refId\":\"" + logical + "\",\"solIds\":[\"" + first + "\",\"" + second + "\"]}]", session);
        JsonObject result = json(again).getJsonObject(logical);
        assertEquals(again.body(), "[\"" + second + "\"]", result.getJsonArray("success").toString());
        assertEquals(again.body(), "[\"" + first + "\"]", result.getJsonArray("ignoredAlreadyExist").toString());

        // Removing first together with an id that was never linked puts first under success and
        // h24d-none under ignoredNotExist.
        HttpResponse<String> removed = send("dslog:removeSolutions",
                "[{\"refId\":\"" + logical + "\",\"solIds\":[\"" + first + "\",\"h24d-none\"]}]", session);
        result = json(removed).getJsonObject(logical);
        assertEquals(removed.body(), "[\"" + first + "\"]", result.getJsonArray("success").toString());
        assertEquals(removed.body(), "[\"h24d-none\"]", result.getJsonArray("ignoredNotExist").toString());
    }

    @Test
    public void anInstanceIsReplacedByANewReferenceReadBackThroughTheCorpusMask() throws Exception {
        String[] session = TestServer.csrfSession();
        Store store = Store.get();
        String system = reference("RFLVPMLogicalReference", "System");
        String pump = reference("RFLVPMLogicalReference", "Pump");
        // The instance links system to pump; its external id is what the replace answer later
        // returns as name.
        Store.Rel pumpInstance = store.connect("RFLVPMLogicalInstance", store.object(system).id, store.object(pump).id);
        pumpInstance.attributes.put("PLMInstance.PLM_ExternalID", "h36b pump.1");
        String instance = pumpInstance.physicalId;

        // With replaceWith set to newReference, the attributes under newReference describe the
        // reference to create; the mask chooses which fields the answer holds.
        HttpResponse<String> replaced = send("dslog:replaceLogicalInstances?$mask=dsmvlog:LogInstanceMask.Common", "[{\"instanceID\":\"" + instance
                + "\",\"replaceWith\":\"newReference\",\"newReference\":{\"attributes\":{\"title\":\"h24e big pump\"}}}]", session);
        assertEquals(replaced.body(), 200, replaced.statusCode());
        assertEquals(instance, json(replaced).getJsonArray("member").getJsonObject(0).getString("id"));
        assertEquals(replaced.body(), "h36b pump.1", json(replaced).getJsonArray("member").getJsonObject(0).getString("name"));

        // the instance now leads from the system to the new reference, read back through the corpus's default mask
        Store.Rel rel = store.rel(instance);
        // The same relationship keeps its from end, but its to end is now a new object distinct
        // from pump.
        assertEquals(store.object(system).id, rel.from);
        String created = store.object(rel.to).physicalId;
        assertNotEquals(pump, created);
        // Reads the new reference back through getInfo with a logical item mask: it has the
        // logical type, the title given at replace time, and kindOfRFLP L.
        HttpResponse<String> read = TestServer.asCreator("POST", "/plm/resources/v1/modeler/dseno/invoke/dseno:getInfo?$mask=dsmvlog:LogItemVersionBasicMask.Common",
                "[\"" + created + "\"]");
        JsonObject item = json(read).getJsonArray("member").getJsonObject(0);
        assertEquals(read.body(), "RFLVPMLogicalReference", item.getString("type"));
        assertEquals(read.body(), "h24e big pump", item.getString("title"));
        assertEquals(read.body(), "L", item.getString("kindOfRFLP"));

        // An unknown replaceWith value is refused with 400, and the message names the bad field.
        HttpResponse<String> invalid = send("dslog:replaceLogicalInstances", "[{\"instanceID\":\"" + instance + "\",\"replaceWith\":\"newPump\"}]", session);
        assertEquals(invalid.body(), 400, invalid.statusCode());
        assertEquals("Unable to replace the logical instances: The input is not valid: replaceWith", json(invalid).getString("message"));
    }

    @Test
    public void referencesCreatedFromADiagramAreLinkedToTheDisciplineAndReadBack() throws Exception {
        String[] session = TestServer.csrfSession();
        Store store = Store.get();
        String disciplines = reference("RFLVPMLogicalReference", "Disciplines");
        String electrical = reference("RFLVPMLogicalReference", "Electrical");
        String items = reference("RFLVPMLogicalReference", "Items");
        // The discipline instance links Disciplines to Electrical; its physical id is sent as
        // instanceID.
        String discipline = store.connect("RFLVPMLogicalInstance", store.object(disciplines).id, store.object(electrical).id).physicalId;

        // addRefRef is true here; the createScopeLinks call below, for the new reference and
        // Electrical, is refused because that link already exists.
        HttpResponse<String> created = send("dslog:createLogicalReferencesFromDiagram", "{\"SelectionContext\":{\"ReferenceContext\":\"" + disciplines
                + "\",\"LinkedSystem\":\"" + items + "\"},\"ListSelectedInstances\":[{\"referenceID\":\"" + electrical + "\",\"instanceID\":\""
                + discipline + "\",\"ArchitectureNumber\":\"h36a-E1\",\"addRefRef\":true}]}", session);
        assertEquals(created.body(), 200, created.statusCode());
        JsonObject link = json(created).getJsonArray("ImplementLinks").getJsonObject(0);
        String item = link.getJsonObject("item").getString("instanceID");
        String itemReference = link.getJsonObject("item").getString("referenceID");
        // The new item's instance hangs under the LinkedSystem reference, items.
        assertEquals(store.object(items).id, store.rel(item).from);

        // the occurrence link leads from the new item's instance to the discipline's, the new reference starts in its policy's first state
        HttpResponse<String> read = send("dslog:getOccOcc", "{\"isImplementingPath\":[[\"" + item + "\"]]}");
        // The answer for the new item's instance must list a path made of just the discipline
        // instance, and the id of its implement link must match occoccID from the create answer.
        JsonObject implementing = json(read).getJsonArray("member").getJsonObject(0).getJsonArray("isImplementing").getJsonObject(0);
        assertEquals(read.body(), "[\"" + discipline + "\"]", implementing.getJsonArray("path").toString());
        assertEquals(link.getString("occoccID"), implementing.getJsonObject("implementlink").getString("id"));
        assertEquals("PRIVATE", store.object(itemReference).state);

        HttpResponse<String> again = send("dslog:createScopeLinks", "[{\"implementing\":\"" + itemReference + "\",\"implemented\":\"" + electrical + "\"}]",
                session);
        assertEquals(again.body(), 400, again.statusCode());
        assertTrue(again.body(), json(again).getString("message").startsWith("Unable to create the scope links: These scope links exist already: "));
    }

    @Test
    public void aProposalWithFormatsPerTypeAndNoTypeFormatTakesTheExpressionsOfTheDefaultFormat() throws Exception {
        Store store = Store.get();
        String page = "SAXParamArchitectureNumberPatternExpressions";
        // Keeps the page's current content so the finally block can restore it, or remove the page
        // if there was none.
        String kept = store.page(page);
        String logical = reference("RFLVPMLogicalReference", "Proposed");
        store.setPage(page, "[{\"Name\":\"h59e\",\"Type\":\"FT\",\"Label\":\"Prefix\",\"Order\":\"1\",\"Value\":\"H59-\"}]");
        // Turning on formats per type when no format exists for the reference's type makes the
        // proposal fall back to the default expressions, here one fixed-text Prefix entry.
        store.setExpression("SAXOtbParameterArchitectureNumberFormatByType", "true");
        try {
            HttpResponse<String> proposal = send("dslog:getArchitectureNumberProposal", "[{\"referenceID\":\"" + logical + "\"}]");
            assertEquals(proposal.body(), 200, proposal.statusCode());
            // Each expression name becomes a key of the row; h59e holds its fixed value H59-.
            assertEquals(proposal.body(), "H59-", json(proposal).getJsonArray("rows").getJsonObject(0).getString("h59e", null));
        } finally {
            store.removeExpression("SAXOtbParameterArchitectureNumberFormatByType");
            if (kept == null) {
                store.removePage(page);
            } else {
                store.setPage(page, kept);
            }
        }
    }

    @Test
    public void dimensionValuesAreConvertedBetweenTheUnitsOfTheirMagnitude() throws Exception {
        HttpResponse<String> converted = send("dslog:convertDimensionValues",
                "[{\"Dimension\":\"LENGTH\",\"UnitFrom\":\"m\",\"UnitTo\":\"mm\",\"Values\":[\"1.5\",\"2\"]}]");
        assertEquals(converted.body(), 200, converted.statusCode());
        // The body is compared as text, so the converted values are expected as doubles with a
        // space after the comma: 1.5 m gives "1500.0" mm and 2 m gives "2000.0".
        assertTrue(converted.body(), converted.body().contains("\"ConvertedValues\":[\"1500.0\", \"2000.0\"]"));

        // kg belongs to another magnitude than LENGTH, so the conversion is refused with 400.
        HttpResponse<String> otherMagnitude = send("dslog:convertDimensionValues",
                "[{\"Dimension\":\"LENGTH\",\"UnitFrom\":\"m\",\"UnitTo\":\"kg\",\"Values\":[\"1\"]}]");
        assertEquals(otherMagnitude.body(), 400, otherMagnitude.statusCode());
        assertEquals("The unit is not found", json(otherMagnitude).getString("message"));
    }

    @Test
    public void anUnknownOccurrencePathIsRefusedWithTheCorpusText() throws Exception {
        HttpResponse<String> response = send("dslog:getOccOcc", "{\"isImplementingPath\":[[\"h24d-no-such-instance\"]]}");

        // A path with an unknown instance gives 500, not 400, together with the corpus's own
        // message.
        assertEquals(response.body(), 500, response.statusCode());
        assertEquals("Unable fetch occurrence links", json(response).getString("message"));
    }

    @Test
    public void referencesProposedFromADiagramAreNotCreatedWithoutTheSessionToken() throws Exception {
        // No session headers are sent, so the request is refused with 403 even though the ids in
        // its body name no objects.
        HttpResponse<String> response = send("dslog:createLogicalReferencesFromDiagramProposal",
                "{\"SelectionContext\":{\"ReferenceContext\":\"h63q-discipline\",\"LinkedSystem\":\"h63q-items\"},\"ListSelectedInstances\":[]}");

        assertEquals(response.body(), 403, response.statusCode());
    }

    @Test
    public void anUnknownReferenceIsRefusedWithTheOperationAndTheErrorText() throws Exception {
        String[] session = TestServer.csrfSession();

        // The message is the operation's own prefix followed by the error text.
        HttpResponse<String> response = send("dslog:addSolutions", "[{\"refId\":\"h24f-no-such-reference\",\"solIds\":[\"h24f-none\"]}]", session);

        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("Unable to add the proposed solutions: The object does not exist", json(response).getString("message"));
    }
}
