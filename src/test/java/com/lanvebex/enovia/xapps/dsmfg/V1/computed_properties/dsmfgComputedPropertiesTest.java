/*
 * Checks dsmfg computed properties two ways. One path reads a field through dseno's getInfo over
 * HTTP for an item created in the store. The other calls dsmfgComputedProperties directly with a
 * list of relation ids. The direct call returns one JSON builder per relation id, so each
 * relation's answer can be read on its own.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.computed_properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/**
 * dsmfg's computed fields through dseno:getInfo with $fields: those computed for all the objects at once (fetch-once)
 * answer for an item of the store (an engineering item has no manufacturing enterprise reference).
 */
public class dsmfgComputedPropertiesTest {

    @Test
    public void theEnterpriseReferenceFieldAnswersForAnItem() throws Exception {
        // A plain VPMReference, created straight in the store, has no manufacturing enterprise
        // reference.
        String item = Store.get().create("VPMReference", "h36b item " + System.nanoTime(), "A", "", "vplm", "creator").physicalId;

        HttpResponse<String> read = TestServer.asCreator("POST",
                "/plm/resources/v1/modeler/dseno/invoke/dseno:getInfo?$fields=dsmfg:EnterpriseReference.Details", "[\"" + item + "\"]");

        assertEquals(read.body(), 200, read.statusCode());
        // The field is still answered for it: one member, no error.
        assertEquals(read.body(), 1, json(read).getInt("totalItems"));
    }

    @Test
    public void aContinuousInstanceWithoutDimensionGetsNoMagnitudeOfTheOneBefore() throws Exception {
        Store store = Store.get();
        // Both relations link the same item and function, so they differ only in their attributes.
        String item = store.create("VPMReference", "h57h item " + System.nanoTime(), "A", "", "vplm", "creator").id;
        String function = store.create("VPMReference", "h57h function " + System.nanoTime(), "A", "", "vplm", "creator").id;
        Store.Rel withLength = store.connect("ProcessInstanceContinuous", item, function);
        withLength.attributes.put("DELFmiContQuantity_Length.V_ContQuantity", "2.0");
        Store.Rel withCoefficient = store.connect("ProcessInstanceContinuous", item, function);
        // The second relation has a coefficient but no length quantity.
        withCoefficient.attributes.put("ProcessInstanceContinuous.V_UsageContCoeff", "3.0");

        // Both relation ids are computed in one call, the first with a magnitude source and the
        // second without.
        Map<String, ENOXJsonObjectBuilder> quantities = new dsmfgComputedProperties().getDELFmiContQuantityExtnQuantity(
                new Context("", "creator", "creator"), Arrays.asList(withLength.id, withCoefficient.id));

        String second = quantities.get(withCoefficient.id).getJSONObjectString();
        // The second result must not carry a magnitude taken from the first relation computed in
        // the same call.
        assertFalse(second, second.contains("magnitude"));
    }
}
