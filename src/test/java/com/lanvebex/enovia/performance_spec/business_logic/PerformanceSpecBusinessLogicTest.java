/*
 * Checks that PerformanceSpecBusinessLogic.create is refused with the NotAuthorized message when
 * the produce licence is missing. The context is set before each test and removed after it.
 */
package com.lanvebex.enovia.performance_spec.business_logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;

import matrix.db.Context;

/** The licence check in front of the writing rules: creating needs the produce licence. */
public class PerformanceSpecBusinessLogicTest {

    /**
     * create reads its Context from PerformanceSpecContext, so one must be set before each test.
     */
    @Before
    public void setContext() {
        PerformanceSpecContext.set(new Context(""));
    }

    @After
    public void removeContext() {
        // Removing the context after each test keeps it from reaching the next test.
        PerformanceSpecContext.remove();
    }

    /**
     * The expected text is read from the same resource the logic reads, so the test does not
     * depend on the exact wording.
     */
    private static String notAuthorized() throws Exception {
        return PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.NotAuthorized");
    }

    @Test
    public void createIsRefusedWithoutTheProduceLicence() throws Exception {
        PerformanceSpec spec = new PerformanceSpec();
        spec.setTitle("h252-spec");
        spec.setType("PerformanceSpec");
        try {
            // The reference id names nothing. The licence check runs before the reference matters,
            // so the refusal is still NotAuthorized.
            new PerformanceSpecBusinessLogic().create("no-such-reference", spec);
            fail("created without a licence");
        } catch (PerformanceSpecException e) {
            assertEquals(notAuthorized(), e.getMessage());
        }
    }
}
