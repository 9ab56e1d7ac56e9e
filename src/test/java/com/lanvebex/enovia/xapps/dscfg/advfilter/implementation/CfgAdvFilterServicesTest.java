/*
 * Checks how CfgAdvFilterServices turns an advanced filter JSON into a configuration criterion and
 * back. Malformed filters must fail with a given CfgAdvFilterException type, and expand and store
 * share the same input rules, so expandFails tries both with each filter. Load turns a stored
 * criterion back into a filter and needs its config_filter_id and physical_id. A real product
 * configuration is expanded and loaded back, and identifiers that name no object must be reported
 * as not found.
 */
package com.lanvebex.enovia.xapps.dscfg.advfilter.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import org.junit.Test;

import com.lanvebex.enovia.xapps.dscfg.advfilter.exception.CfgAdvFilterException;
import com.lanvebex.enovia.xapps.dscfg.advfilter.exception.EnumCfgAdvFilterException;

import matrix.db.Context;

/** Checks of the advanced filter JSON (dsadvfilter services) made before any configuration engine call. */
public class CfgAdvFilterServicesTest {

    private final CfgAdvFilterServices services = new CfgAdvFilterServices();
    private final Context context = new Context("");

    private static JsonObject json(String text) {
        return Json.createReader(new StringReader(text)).readObject();
    }

    /**
     * Runs the filter through both getConfigCriterionForExpand and getConfigCriterionForStore;
     * each must throw CfgAdvFilterException of the expected type, with the filter text as the
     * failure message.
     */
    private void expandFails(String filter, EnumCfgAdvFilterException expected) {
        try {
            services.getConfigCriterionForExpand(context, json(filter));
            fail("accepted " + filter);
        } catch (CfgAdvFilterException e) {
            assertEquals(filter, expected, e.getExceptionType());
        }
        try {
            services.getConfigCriterionForStore(context, json(filter));
            fail("accepted " + filter);
        } catch (CfgAdvFilterException e) {
            assertEquals(filter, expected, e.getExceptionType());
        }
    }

    @Test
    public void filterDefinitionRules() {
        // Giving both volatileFilter and persistentFilter is invalid, while giving neither, or
        // omitting version, is a missing key.
        expandFails("{\"version\":\"0.2\",\"volatileFilter\":{},\"persistentFilter\":{}}", EnumCfgAdvFilterException.CfgErrorJSONInvalid);
        expandFails("{\"version\":\"0.2\"}", EnumCfgAdvFilterException.CfgErrorJSONMissingKey);
        expandFails("{\"persistentFilter\":{\"identifier\":\"x\"}}", EnumCfgAdvFilterException.CfgErrorJSONMissingKey);
        // A version of 1 or 0.2.1 is an invalid value, while 0.1 is well formed but refused as
        // incompatible; 0.2 is the version accepted further down.
        expandFails("{\"version\":\"1\",\"persistentFilter\":{\"identifier\":\"x\"}}", EnumCfgAdvFilterException.CfgErrorJSONInvalidValue);
        expandFails("{\"version\":\"0.2.1\",\"volatileFilter\":{}}", EnumCfgAdvFilterException.CfgErrorJSONInvalidValue);
        expandFails("{\"version\":\"0.1\",\"persistentFilter\":{\"identifier\":\"x\"}}", EnumCfgAdvFilterException.CfgErrorJSONIncompatibleVersion);
        // A persistentFilter without identifier is a missing key even with a valid version.
        expandFails("{\"version\":\"0.2\",\"persistentFilter\":{}}", EnumCfgAdvFilterException.CfgErrorJSONMissingKey);
    }

    @Test
    public void loadNeedsAStoredForm() {
        // An empty object lacks config_filter_id, and an empty config_filter_id lacks physical_id;
        // both are reported as missing keys.
        for (String stored : new String[] { "{}", "{\"config_filter_id\":{}}" }) {
            try {
                services.getConfigCriterionForLoad(context, json(stored));
                fail("accepted " + stored);
            } catch (CfgAdvFilterException e) {
                assertEquals(stored, EnumCfgAdvFilterException.CfgErrorJSONMissingKey, e.getExceptionType());
            }
        }
    }

    @Test
    public void productConfigurationExpandsToItsReferenceAndLoadsBack() throws Exception {
        com.calnera.apps.domain.DomainObject pc = com.calnera.apps.domain.DomainObject.newInstance(context);
        // The nanoTime suffix gives each run its own object name.
        pc.createObject(context, "Product Configuration", "htm-pc-" + System.nanoTime(), "-", "Product Configuration", "vplm");
        String id = pc.getObjectId();
        JsonObject c = services.getConfigCriterionForExpand(context,
                json("{\"version\":\"0.2\",\"persistentFilter\":{\"identifier\":\"" + id + "\"}}"));
        // Expanding a persistent filter puts the product configuration's id under
        // config_filter_id.physical_id.
        assertEquals(id, c.getJsonObject("config_filter_id").getString("physical_id"));
        // Loading that criterion back gives version 0.2 and a persistentFilter naming the same id
        // with the type Product Configuration.
        JsonObject back = services.getConfigCriterionForLoad(context, c);
        assertEquals("0.2", back.getString("version"));
        assertEquals(id, back.getJsonObject("persistentFilter").getString("identifier"));
        assertEquals("Product Configuration", back.getJsonObject("persistentFilter").getString("type"));
    }

    @Test
    public void persistentIdentifierThatIsNoProductConfigurationIsNotFound() {
        // The nanoTime identifier names no object, so expand fails with ProdConfNotFound even
        // though the JSON itself is valid.
        String filter = "{\"version\":\"0.2\",\"persistentFilter\":{\"identifier\":\"htm-none-" + System.nanoTime() + "\"}}";
        try {
            services.getConfigCriterionForExpand(context, json(filter));
            fail();
        } catch (CfgAdvFilterException e) {
            assertEquals(EnumCfgAdvFilterException.CfgErrorProdConfNotFound, e.getExceptionType());
        }
        try {
            // Load fails the same way when its physical_id names no object.
            services.getConfigCriterionForLoad(context, json("{\"config_filter_id\":{\"physical_id\":\"htm-none\"}}"));
            fail();
        } catch (CfgAdvFilterException e) {
            assertEquals(EnumCfgAdvFilterException.CfgErrorProdConfNotFound, e.getExceptionType());
        }
    }
}
