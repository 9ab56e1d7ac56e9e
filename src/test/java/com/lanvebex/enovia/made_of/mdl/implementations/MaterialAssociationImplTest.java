/*
 * Checks that MadeOfFactory hands back MaterialAssociationImpl, and that each operation refuses
 * missing ids with a key naming its kind: apply, read or remove.
 */
package com.lanvebex.enovia.made_of.mdl.implementations;

import static org.junit.Assert.*;

import com.lanvebex.enovia.made_of.mdl.factory.MadeOfFactory;
import com.lanvebex.enovia.made_of.mdl.itf.IMaterialAssociation;
import java.util.List;
import matrix.db.Context;
import org.junit.Test;

/** Made-of association as the raw material and made-from modelers reach it: factory lookup and argument checks. */
public class MaterialAssociationImplTest {

    /**
     * Unlike Runnable, this lets the lambdas throw checked exceptions.
     */
    interface Call { void run() throws Exception; }

    private static void assertMdl(String key, Call call) {
        try {
            call.run();
            // The AssertionError from fail is not an Exception, so a call that returns normally
            // fails the test here with the expected key named.
            fail("expected " + key);
        } catch (Exception e) {
            assertEquals("MdlException: " + key, e.getMessage());
        }
    }

    @Test
    public void factoryGivesTheImplementationAndMissingIdsAreRefusedPerOperation() throws Exception {
        IMaterialAssociation m = MadeOfFactory.getMadeOfInstance();
        assertTrue(m instanceof MaterialAssociationImpl);
        Context ctx = new Context("", "creator", "creator");

        // Null and empty ids are refused alike.
        assertMdl("eno.madeof.error.apply.inputs", () -> m.associateCoreMaterial(ctx, "", "mat", null));
        assertMdl("eno.madeof.error.apply.inputs", () -> m.associateCoreMaterial(ctx, "sup", null, null));
        assertMdl("eno.madeof.error.apply.inputs", () -> m.replaceCoreMaterial(ctx, "sup", "old", "", false, null));
        // An empty list of covering materials counts as a missing input too.
        assertMdl("eno.madeof.error.apply.inputs", () -> m.associateCoveringMaterial(ctx, "sup", List.of(), null));
        assertMdl("eno.madeof.error.read.inputs", () -> m.getAssociatedCoreMaterials(ctx, ""));
        assertMdl("eno.madeof.error.read.inputs", () -> m.getAllAssociatedCoreMaterials(ctx, null));
        assertMdl("eno.madeof.error.remove.inputs", () -> m.detachCoreMaterial(ctx, null));
    }
}
