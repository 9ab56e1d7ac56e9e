/*
 * Checks getExistingSolutionIDs against objects written into the shared Store singleton. It reads
 * the reference first with no links, then with two ProposedSolution links and one link of another
 * type.
 */
package com.lanvebex.enovia.xapps.fl.sad.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import matrix.db.Context;
import matrix.db.Store;

/**
 * The proposed solutions of a logical reference, as the piloting disciplines comparison reads them: the physical
 * ids of the solutions linked by ProposedSolution, none for a reference without any.
 */
public class SolutionsManagementTest {

    /**
     * The nanoTime suffix makes each name unique across runs; each object gets revision A.1.
     */
    private static Store.Obj reference(String type, String name) {
        return Store.get().create(type, name + System.nanoTime(), "A.1", "", "vplm", "creator");
    }

    @Test
    public void readsThePhysicalIdsOfTheLinkedSolutionsOnly() throws Exception {
        Context context = new Context("", "creator", "creator");
        Store.Obj logical = reference("RFLVPMLogicalReference", "Logical-");
        assertTrue(SolutionsManagement.getExistingSolutionIDs(context, logical.physicalId).isEmpty());

        Store.Obj first = reference("VPMReference", "First-");
        Store.Obj second = reference("VPMReference", "Second-");
        Store.Obj other = reference("VPMReference", "Other-");
        Store.get().connect("ProposedSolution", logical.id, first.id);
        Store.get().connect("ProposedSolution", logical.id, second.id);
        // A VPMInstance link from the same reference, whose target must not be reported.
        Store.get().connect("VPMInstance", logical.id, other.id);

        // Compared as sets, so the order of the returned ids does not matter.
        assertEquals(new HashSet<>(Arrays.asList(first.physicalId, second.physicalId)),
                new HashSet<>(SolutionsManagement.getExistingSolutionIDs(context, logical.physicalId)));
    }
}
