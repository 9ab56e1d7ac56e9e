package com.lanvebex.enovia.cfggovbrowseservice.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** The version tree of a model, which keeps the versions that branch between the changed ones. */
public class VersionTreeTest {

    @Test
    public void aVersionAddedAfterAQueryIsInTheNextQuery() throws Exception {
        VersionTree tree = new VersionTree("model");
        tree.AddModelVersion("A", "");
        tree.AddModelVersion("B", "A");
        tree.AddModelVersion("C", "A");
        assertEquals(List.of("B"), tree.getNodeToKeep(List.of("B")));

        // The version is added after a query has already run. The next query must still see it, so
        // the first query must not freeze the tree.
        tree.AddModelVersion("D", "B");

        assertEquals(List.of("D"), tree.getNodeToKeep(List.of("D")));
    }
}
