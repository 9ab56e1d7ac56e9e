/*
 * Checks the string helpers of dswoUtility and the detailed structure built by
 * dswoComputedProperties. Paths are filled from their last placeholder or from the left with
 * container ids. The request body is built and parsed back, and the root info map is read from a
 * canned answer stream. The last test writes a work order into the shared Store singleton, with a
 * System.nanoTime suffix so runs do not collide.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dswo.V1.computed_properties.dswoComputedProperties;
import com.lanvebex.platform.model.services.util.Pair;

import jakarta.json.JsonObject;

import org.junit.Test;

import matrix.db.Context;
import matrix.db.Store;

/** Relative paths of object references and the parent lookup answer of the work order computed properties. */
public class dswoUtilityTest {

    @Test
    public void relativePathReplacesLastPlaceholderAndRemainingPidWithBase() {
        // The last placeholder, {id}, takes X, and the {pid} left before it takes the base B.
        assertEquals("/r/dswo:WorkOrder/B/dswo:Op/X",
                dswoUtility.constructRelativePath("/r/dswo:WorkOrder/{pid}/dswo:Op/{id}", "X", "B"));
        // what follows the last placeholder is kept
        assertEquals("/a/X/tail", dswoUtility.constructRelativePath("/a/{pid}/tail", "X", null));
        // no placeholder (or none after position 0): unchanged
        assertEquals("/a/b", dswoUtility.constructRelativePath("/a/b", "X", "B"));
        // A placeholder at position 0 does not count, so the text is returned as it is.
        assertEquals("{pid}", dswoUtility.constructRelativePath("{pid}", "X", "B"));
        // no base identifier: a remaining {pid} stays
        assertEquals("/a/{pid}/b/X", dswoUtility.constructRelativePath("/a/{pid}/b/{id}", "X", ""));
        assertNull(dswoUtility.constructRelativePath(null, "X", "B"));
    }

    @Test
    public void containerIdsFillPlaceholdersInOrder() {
        assertEquals("/x/A/y/B", dswoUtility.fillRelativePathParentIds("/x/{pid}/y/{pid}", Arrays.asList("A", "B")));
        // With fewer ids than placeholders, the later placeholders stay as they are.
        assertEquals("/x/A/y/{pid}", dswoUtility.fillRelativePathParentIds("/x/{pid}/y/{pid}", Collections.singletonList("A")));
        // the placeholder is taken literally, not as a pattern
        assertEquals("/x/A/y/[id]", dswoUtility.fillRelativePathParentIds("/x/[id]/y/[id]", Arrays.asList("A"), "[id]"));
    }

    @Test
    public void requestBodyIsJsonAndRootInfoKeepsOnlyCompleteEntries() {
        // The body is turned to text and parsed again, so it must be valid JSON; both ids land in
        // its physicalid array.
        JsonObject body = dswoUtility.stringToJsonObject(dswoUtility.constructRequestBody(Arrays.asList("p1", "p2")).toString());
        assertEquals(2, body.getJsonArray("physicalid").size());
        assertEquals("from.physicalid", body.getJsonArray("select_predicate").getString(2));

        // Only the first result names its source root, and it does so under an upper-case name;
        // the second result lacks it.
        String answer = "{\"results\":["
                + "{\"attributes\":[{\"name\":\"physicalid\",\"value\":\"p1\"},{\"name\":\"from.type\",\"value\":\"WO\"},{\"name\":\"FROM.PHYSICALID\",\"value\":\"r1\"}]},"
                + "{\"attributes\":[{\"name\":\"physicalid\",\"value\":\"p2\"},{\"name\":\"from.type\",\"value\":\"WO\"}]}]}";
        Map<String, Pair<String, String>> roots = dswoUtility.getRootInfoMapFromResponse(
                new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));
        // The root id name is matched regardless of case, and an entry without a root id is
        // skipped. Each key is a physicalid, and its pair holds the root id and the from.type.
        assertEquals(1, roots.size());
        assertEquals("r1", roots.get("p1").getKey());
        assertEquals("WO", roots.get("p1").getValue());
        assertFalse(roots.containsKey("p2"));
        // An answer without results gives an empty map instead of failing.
        assertEquals(0, dswoUtility.getRootInfoMapFromResponse(new ByteArrayInputStream("{}".getBytes())).size());
    }

    @Test
    public void aWorkOrderWithoutAnswerLeavesTheOthersDetailedStructure() throws Exception {
        String order = Store.get().create("DELLmiWorkOrderReference", "h59d order " + System.nanoTime(), "A", "", "vplm", "creator").physicalId;

        // One real work order and one id that matches nothing.
        Map<String, ENOXJsonObjectBuilder> structures = new dswoComputedProperties().getDetailedStructure(
                new Context("", "creator", "creator"), Arrays.asList(order, "h59d-no-order"));

        // The unknown id gets no entry and does not stop the known one from being built.
        assertEquals(Collections.singleton(order), structures.keySet());
        assertTrue(structures.get(order).getJSONObjectString().contains("/dswo:WorkOrder/" + order));
    }
}
