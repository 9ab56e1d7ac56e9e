/*
 * Checks runTransitionControl with an object id and a target state. An IN_WORK target returns 0
 * without the object ever being looked up. A FROZEN target looks the object up, so an unknown id
 * throws a MatrixException.
 */
package com.lanvebex.enovia.performance_spec.admin_rules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import matrix.util.MatrixException;
import start.Runner;

public class PerfoSpecificationTargetStateCheckTest {

    private static final String PROGRAM = PerfoSpecificationTargetStateCheck.class.getName();

    @Test
    public void aTargetOtherThanFrozenOrReleasedPassesUnchecked() throws Exception {
        // The object is not even looked up: an id that names nothing still passes.
        assertEquals(0, Runner.run(PROGRAM, "runTransitionControl", "no-such-object", "IN_WORK"));
    }

    @Test(expected = MatrixException.class)
    public void aFrozenTargetChecksTheObject() throws Exception {
        Runner.run(PROGRAM, "runTransitionControl", "no-such-object", "FROZEN");
    }
}
