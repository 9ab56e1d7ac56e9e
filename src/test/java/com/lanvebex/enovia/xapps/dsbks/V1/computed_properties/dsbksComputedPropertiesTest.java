/*
 * Checks that calling getReferencedBookmarks twice on a new Workspace Vault leaves
 * BookmarkUtil.selectTypes holding only "type", so repeated calls do not keep adding to that
 * shared static list.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.computed_properties;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.lanvebex.enovia.xapps.dsbks.V1.implementations.util.BookmarkUtil;

import matrix.db.Context;
import matrix.db.Store;

/** The computed properties of the bookmark corpus. */
public class dsbksComputedPropertiesTest {

    @Test
    public void askingForTheLinkableFoldersLeavesTheItemCheckSelectingTheTypeOnly() throws Exception {
        Context context = new Context("", "creator", "creator");
        List<String> ids = Arrays.asList(Store.get().create("Workspace Vault", "h70-folder-" + System.nanoTime(), "-", "", "eService Production", "creator").physicalId);

        // Two calls are needed to show the static list is not appended to on each call; the first
        // argument is null.
        new dsbksComputedProperties().getReferencedBookmarks(null, context, ids);
        new dsbksComputedProperties().getReferencedBookmarks(null, context, ids);

        assertEquals(Arrays.asList("type"), BookmarkUtil.selectTypes);
    }
}
