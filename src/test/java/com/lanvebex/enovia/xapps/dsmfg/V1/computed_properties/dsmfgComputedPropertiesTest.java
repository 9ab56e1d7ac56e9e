package com.lanvebex.enovia.xapps.dsmfg.V1.computed_properties;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * dsmfg's computed fields through dseno:getInfo with $fields: those computed for all the objects at once (fetch-once)
 * answer for an item of the store (an engineering item has no manufacturing enterprise reference).
 */
public class dsmfgComputedPropertiesTest {

    @Test
    public void theEnterpriseReferenceFieldAnswersForAnItem() throws Exception {
        String item = Store.get().create("VPMReference", "h36b item " + System.nanoTime(), "A", "", "vplm", "creator").physicalId;

        HttpResponse<String> read = TestServer.asCreator("POST",
                "/plm/resources/v1/modeler/dseno/invoke/dseno:getInfo?$fields=dsmfg:EnterpriseReference.Details", "[\"" + item + "\"]");

        assertEquals(read.body(), 200, read.statusCode());
        assertEquals(read.body(), 1, json(read).getInt("totalItems"));
    }
}
