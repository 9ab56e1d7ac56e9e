/*
 * Builds a model with two product versions in the store, links them by a parent relationship, and
 * checks the JSON that the version graph writer produces when given the second product. The first
 * test runs the writer again under a Japanese default locale and expects identical output. It then
 * checks ids, thumbnails, icons and the Evolution ancestor. The second test writes a derivation
 * template under a temporary install folder named by system properties. It checks that a Derived
 * parent takes the semantic listed for the version's derivation level.
 */
package com.lanvebex.enovia.versionning.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Locale;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

/**
 * The JSON of the version graph service (/resources/model/versionGraph): the root item and every version carry
 * "pid:"-marked ids, a version without a fetched thumbnail or icon says "Not Found", the "ancestors" key is left
 * out for a version with no parent, and a MainDerived parent is written as an "Evolution" ancestor.
 */
public class VersionningJsonUtilitiesTest {

    /**
     * Reads an object's physical id through a physicalid select, which is the form of id the JSON
     * carries.
     */
    private static String pid(Store store, String id) {
        return store.select(store.object(id), "physicalid");
    }

    @Test
    public void graphOfAProductIsWrittenFromItsModelWithMarkedIdsAndAncestors() throws Exception {
        Store store = Store.get();
        String tag = "htq-" + UUID.randomUUID();
        // Objects are created through the types' schema names, and the model's name is what the
        // item must report as its code.
        String model = store.create(store.schemaName("type_Model"), tag, "A", "", "eService Production", "creator").id;
        String first = store.create(store.schemaName("type_Products"), tag + "-1", "A", "", "eService Production", "creator").id;
        String second = store.create(store.schemaName("type_Products"), tag + "-2", "B", "", "eService Production", "creator").id;
        // Both products hang from the model through the Products relationship, and MainDerived
        // runs from first to second, making first the parent.
        store.connect(store.schemaName("relationship_Products"), model, first);
        store.connect(store.schemaName("relationship_Products"), model, second);
        store.connect(store.schemaName("relationship_MainDerived"), first, second);

        String json;
        try (Context context = new Context("", "creator", "creator")) {
            // The writer is handed only the second product, yet the graph must hold both versions
            // of the model.
            json = VersionningJsonUtilities.versionGraphFromIdToJson(context, "pid:" + second);
        }
        // the same graph on a server whose default locale has other AM/PM markers than the stored dates
        Locale locale = Locale.getDefault();
        // The saved default locale is restored in finally, so later tests do not run under
        // Japan's.
        Locale.setDefault(Locale.JAPAN);
        try (Context context = new Context("", "creator", "creator")) {
            assertEquals(json, VersionningJsonUtilities.versionGraphFromIdToJson(context, "pid:" + second));
        } finally {
            Locale.setDefault(locale);
        }
        // Store ids are swapped for physical ids only now, because the JSON is compared against
        // physical ids.
        model = pid(store, model);
        first = pid(store, first);
        second = pid(store, second);
        JsonObject result = Json.createReader(new StringReader(json)).readObject();
        JsonObject item = result.getJsonObject("item");
        assertEquals("pid:" + model, item.getString("id"));
        assertEquals(tag, item.getString("code"));
        JsonArray versions = result.getJsonArray("versions");
        // The JSON is the assertion message, so a wrong count shows the whole graph.
        assertEquals(json, 2, versions.size());
        for (JsonObject v : versions.getValuesAs(JsonObject.class)) {
            assertEquals("Not Found", v.getString("thumbnail"));
            assertEquals("Not Found", v.getString("icon"));
            // The first product has no parent, and the second has the first as its single
            // ancestor.
            if (v.getString("id").equals("pid:" + first)) {
                assertFalse(json, v.containsKey("ancestors"));
            } else {
                assertEquals("pid:" + second, v.getString("id"));
                JsonObject ancestor = v.getJsonArray("ancestors").getJsonObject(0);
                assertEquals("pid:" + first, ancestor.getString("id"));
                assertEquals("Evolution", ancestor.getString("semantic"));
            }
        }
    }

    @Test
    public void aDerivedParentTakesTheSemanticOfTheDerivationTemplate() throws Exception {
        Store store = Store.get();
        String tag = "htq-" + UUID.randomUUID();
        String product = store.schemaName("type_Products");
        String model = store.create(store.schemaName("type_Model"), tag, "A", "", "eService Production", "creator").id;
        String first = store.create(product, tag + "-1", "A", "", "eService Production", "creator").id;
        Store.Obj second = store.create(product, tag + "-2", "B", "", "eService Production", "creator");
        // Level2 is the level that the template below maps to the Study semantic.
        second.attributes.put("Derivation Level", "Level2");
        store.connect(store.schemaName("relationship_Products"), model, first);
        store.connect(store.schemaName("relationship_Products"), model, second.id);
        // A Derived link rather than MainDerived makes the semantic come from the template instead
        // of Evolution.
        store.connect(store.schemaName("relationship_Derived"), first, second.id);
        // the derivation template, indented as usual, where the server's install folder and arch say
        File install = Files.createTempDirectory("htq").toFile();
        // The template sits at install folder, then arch, then
        // resources/CfgTreeSeriesStructure.xml.
        File template = new File(install, "arch/resources/CfgTreeSeriesStructure.xml");
        template.getParentFile().mkdirs();
        // The Tree entry names the product type as DerivedType and maps Level2 to Study.
        Files.writeString(template.toPath(), "<TreeSeriesStructures>\n  <Tree DerivedType=\"" + product + "\">\n"
                + "    <Level Level=\"Level2\" DerivationSemantic=\"Study\"/>\n  </Tree>\n</TreeSeriesStructures>\n");
        // MATRIXINSTALL and MX_ARCH point the writer at the temporary folder and its arch
        // subfolder.
        System.setProperty("MATRIXINSTALL", install.getPath());
        System.setProperty("MX_ARCH", "arch");

        String json;
        try (Context context = new Context("", "creator", "creator")) {
            json = VersionningJsonUtilities.versionGraphFromIdToJson(context, "pid:" + second.id);
        } finally {
            // Both properties are cleared in finally, so that no later test finds the temporary
            // template.
            System.clearProperty("MATRIXINSTALL");
            System.clearProperty("MX_ARCH");
        }
        // Only the second product's entry is checked, and the loop returns as soon as it is found.
        for (JsonObject v : Json.createReader(new StringReader(json)).readObject().getJsonArray("versions").getValuesAs(JsonObject.class)) {
            if (v.getString("id").equals("pid:" + pid(store, second.id))) {
                JsonObject ancestor = v.getJsonArray("ancestors").getJsonObject(0);
                assertEquals("pid:" + pid(store, first), ancestor.getString("id"));
                assertEquals(json, "Study", ancestor.getString("semantic"));
                return;
            }
        }
        // The second product is missing from the graph, so the JSON becomes the failure message.
        throw new AssertionError(json);
    }
}
