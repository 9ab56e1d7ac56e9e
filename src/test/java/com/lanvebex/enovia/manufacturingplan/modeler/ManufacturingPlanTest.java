package com.lanvebex.enovia.manufacturingplan.modeler;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

/** The plan derivation refuses a creation without its context product (model version), on both forms. */
public class ManufacturingPlanTest {

    /**
     * The required text may be in the message, in the exception's string form or in any cause, so
     * the whole cause chain is searched.
     */
    private static void assertRefused(FrameworkException e) {
        // String.valueOf turns a null message into "null" instead of throwing.
        String text = String.valueOf(e.getMessage()) + " " + e;
        Throwable c = e.getCause();
        while (c != null) { text += " " + c.getMessage(); c = c.getCause(); }
        assertTrue(text, text.contains("Context Product is mandatory"));
    }

    @Test
    public void creationWithoutContextProductIsRefused() throws Exception {
        Context context = new Context("");
        ManufacturingPlan plan = new ManufacturingPlan();
        String name = "MPT-" + System.nanoTime();
        // In this form the context product argument is null.
        try {
            // the form the xapps plan service calls (derivation level chosen by the modeler)
            plan.createManufacturingPlanDerivation(context, "Manufacturing Plan", name, "", "Manufacturing Plan",
                    null, "creator", "", new HashMap<>(), "Revision", null, null);
            fail("created without a context product");
        } catch (FrameworkException e) {
            assertRefused(e);
        }
        // In this form the product is the empty string, which is refused the same as null.
        try {
            // the full form, empty product and an explicit level
            plan.createManufacturingPlanDerivation(context, "Manufacturing Plan", name, "", "Manufacturing Plan",
                    null, "creator", "", new HashMap<>(), "Revision", null, "", "Level0");
            fail("created with an empty context product");
        } catch (FrameworkException e) {
            assertRefused(e);
        }
    }
}
