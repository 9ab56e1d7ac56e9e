/*
 * Registers a fresh parent type under VPMReference and one child of it in the shared store. It
 * then calls getCustomSubTypes and expects the child as the first listed type and as its own
 * display value.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;

import start.TestServer;

/**
 * dspfl's getCustomSubTypes (392_V1's dspflModelVersion) lists the types the schema derives from the parent type,
 * through the dictionary's children of its class.
 */
public class dspflCustomSubTypesTest {

    @Test
    public void theTypesDerivedFromTheParentTypeAreListed() throws Exception {
        // The nanoTime suffix keeps the parent unique per run, so types added earlier to the same
        // store do not show up as extra children.
        String parent = "h44Product" + System.nanoTime();
        Store.get().addType(parent, "VPMReference");
        Store.get().addType(parent + "Drink", parent);

        HttpResponse<String> response = TestServer.asCreator("POST",
                "/plm/resources/v1/modeler/dspfl/invoke/dspfl:getCustomSubTypes", "{\"parentType\":\"" + parent + "\"}");

        assertEquals(response.body(), 200, response.statusCode());
        JsonObject types = json(response);
        assertEquals(parent + "Drink", types.getJsonArray("types").getString(0));
        assertEquals(parent + "Drink", types.getJsonObject("nlsValues").getString(parent + "Drink"));
    }
}
