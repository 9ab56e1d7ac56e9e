/*
 * Tests two static Configurator helpers. One parses a criteria request whose sections are
 * themselves JSON strings; the other resolves which object a model stands for under those
 * criteria. The second test connects two revisions of one product to a model and asks with
 * different productState values, including none.
 */
package com.lanvebex.enovia.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Context;
import matrix.db.Store;

/** The configuration criteria of a request and the product that they make a model stand for. */
public class ConfiguratorTest {

    private static Store.Obj create(String type, String name, String revision) {
        return Store.get().create(type, name + "-" + UUID.randomUUID(), revision, "Production", "vault", "creator");
    }

    @Test
    public void theCriteriaSectionsAreReadEachOnItsOwn() throws Exception {
        // Each section is a JSON string nested inside the outer JSON, hence the double escaping;
        // the text "null" inside a section counts as no value.
        Map criteria = Configurator.getConfigurationCriteria("{\"productState\":\"{\\\"productRev\\\":\\\"B\\\"}\","
                + "\"date\":\"{\\\"startDate\\\":\\\"01/01/2020\\\",\\\"endDate\\\":\\\"null\\\"}\","
                + "\"milestone\":\"{\\\"id\\\":\\\"null\\\"}\"}");
        // productState is flattened to the productRev value "B" rather than kept as a map.
        assertEquals("B", criteria.get("productState"));
        Map date = (Map) criteria.get("date");
        assertEquals("01/01/2020", date.get("startDate"));
        // The text "null" for endDate comes back as a real null.
        assertNull(date.get("endDate"));
        // a milestone without id is no milestone
        assertNull(criteria.get("milestone"));
        // Three entries are expected even though milestone reads as null.
        assertEquals(3, criteria.size());

        // With only productState given, and its revision "null", all three lookups come back null.
        Map none = Configurator.getConfigurationCriteria("{\"productState\":\"{\\\"productRev\\\":\\\"null\\\"}\"}");
        assertNull(none.get("productState"));
        assertNull(none.get("date"));
        assertNull(none.get("milestone"));
    }

    @Test
    public void aModelStandsForItsProductOfTheRevisionAsked() throws Exception {
        Store.Obj model = create("Model", "hcfg-model", "A");
        // two revisions of one product
        Store.Obj first = create("Products", "hcfg-product", "A");
        // The same name as the first product with revision B makes it a second revision of that
        // product.
        Store.Obj second = Store.get().create("Products", first.name, "B", "Production", "vault", "creator");
        Store.get().connect("Products", model.id, first.id, "creator");
        Store.get().connect("Products", model.id, second.id, "creator");
        // try-with-resources closes the context after the lookups.
        try (Context context = new Context("", "creator", "creator")) {
            Map asked = new HashMap();
            asked.put("productState", "B");
            // Asking for revision "B" picks the connected product of that revision.
            assertEquals(second.id, Configurator.getContextId(context, model.id, asked));
            asked.put("productState", "A");
            assertEquals(first.id, Configurator.getContextId(context, model.id, asked));
            // no revision asked: the last one
            asked.put("productState", null);
            assertEquals(second.id, Configurator.getContextId(context, model.id, asked));
            // any other object stands for itself
            assertEquals(first.id, Configurator.getContextId(context, first.id, asked));
        }
    }
}
