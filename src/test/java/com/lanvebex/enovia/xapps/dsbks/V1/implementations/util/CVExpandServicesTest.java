/*
 * Checks the request that navigateToParent builds for the navigation service. An anonymous
 * subclass overrides executeCVOperationDirect to capture the JSON input and return an empty
 * result, so no real service is called. The captured GET_PARENT pattern must hold exactly one
 * entry with id 1 and iter 1, that is, a single hop.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.implementations.util;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import matrix.db.Context;

/** The requests that the bookmark services send to the navigation service. */
public class CVExpandServicesTest {

    @Test
    public void theParentNavigationAsksForOneHopOfItsPattern() throws Exception {
        // A one-element array lets the anonymous class store the parsed request, since any local
        // it captures must be effectively final.
        JsonObject[] sent = new JsonObject[1];
        CVExpandServices services = new CVExpandServices() {
            @Override
            protected String executeCVOperationDirect(Context context, InputStream input, boolean needExpandParser) {
                sent[0] = Json.createReader(input).readObject();
                return "{\"result\":[]}";
            }
        };

        services.navigateToParent(new Context("", "creator", "creator"), "h70-item", new String[] { "Workspace", "Workspace Vault" }, null);

        JsonArray pattern = sent[0].getJsonObject("patterns").getJsonArray("GET_PARENT");
        assertEquals(1, pattern.size());
        assertEquals(1, pattern.getJsonObject(0).getInt("id"));
        assertEquals(1, pattern.getJsonObject(0).getInt("iter"));
    }
}
