/*
 * Runs the isVersionOf migration in test mode and checks what happens to each version of an item
 * whose name ends with the given ODT id. Such a version gains the GenericItemItf interface,
 * holding its item's physical id and its link's fromId, and the item's isVersionOf links are
 * removed. A second item, named with a suffix after the ODT id, stays outside the subset, so its
 * link and its version must be left as they were.
 */
package com.lanvebex.enovia.versioning.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import matrix.db.Store;

import org.junit.Test;

import start.Runner;

public class VersionGraphIsVersionOfMigrationTest {

    private final Store store = Store.get();

    /**
     * Links a version to its item and stores the fromId on the link, which the migration copies
     * onto the version.
     */
    private Store.Rel isVersionOf(Store.Obj version, Store.Obj item, String fromId) {
        Store.Rel rel = store.connect("isVersionOf", version.id, item.id);
        rel.attributes.put("isVersionOf.fromId", fromId);
        return rel;
    }

    @Test
    public void theVersionsOfTheItemsOfTheTestSubsetTakeOverTheirIsVersionOfLinks() throws Exception {
        // Naming every object after the current nanosecond time keeps this run's items apart from
        // objects created earlier in the same store.
        String odt = "odt" + System.nanoTime();
        Store.Obj item = store.create("GenericPLMItem", "item-" + odt, "", "", "vplm", "creator");
        Store.Obj first = store.create("VPMReference", "first-" + odt, "A", "", "vplm", "creator");
        Store.Obj second = store.create("VPMReference", "second-" + odt, "B", "", "vplm", "creator");
        isVersionOf(first, item, "from-1");
        isVersionOf(second, item, "from-2");
        Store.Obj other = store.create("GenericPLMItem", "item-" + odt + "-other", "", "", "vplm", "creator");
        Store.Obj otherVersion = store.create("VPMReference", "other-" + odt, "A", "", "vplm", "creator");
        isVersionOf(otherVersion, other, "from-3");

        // The third argument carries the ODT id that selects the test subset.
        Runner.main(new String[] {"--migration", VersionGraphIsVersionOfMigration.class.getName(), "ODT-" + odt});

        assertTrue(first.interfaces.contains("GenericItemItf"));
        // Each version takes the item's physical id, not its object id.
        assertEquals(item.physicalId, first.attributes.get("GenericItemItf.itemId"));
        assertEquals("from-1", first.attributes.get("GenericItemItf.fromId"));
        assertEquals(item.physicalId, second.attributes.get("GenericItemItf.itemId"));
        assertEquals("from-2", second.attributes.get("GenericItemItf.fromId"));
        // Once both versions carry the data on their interface, the item has no isVersionOf links
        // left.
        assertEquals(List.of(), store.rels(item.id, "isVersionOf", false));
        // Test mode takes only the items whose name ends with the ODT id.
        assertEquals(1, store.rels(other.id, "isVersionOf", false).size());
        // The version outside the subset gains no interface at all.
        assertEquals(List.of(), otherVersion.interfaces);
    }
}
