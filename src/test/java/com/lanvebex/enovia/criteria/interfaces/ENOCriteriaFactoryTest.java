package com.lanvebex.enovia.criteria.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import matrix.db.Context;

/**
 * The criteria factory finds its implementation by name at run time: it answers with the implementation's
 * objects, and a failure of the implementation comes out with the implementation's own exception as cause (the
 * reflection wrapper dropped); the services wrap that once more.
 */
public class ENOCriteriaFactoryTest {

    /**
     * The class is named as a string, because it is only ever compared by name.
     */
    private static final String IMPL_EXCEPTION = "com.lanvebex.enovia.criteria.impl.CriteriaException";

    @Test
    public void theUtilityComesFromTheImplementationFoundByName() throws Exception {
        ENOICriteriaUtil util = ENOCriteriaFactory.getCriteriaUtil(new Context(""));
        assertNotNull(util);
        // The utility is an object of the implementation package, found by name at run time.
        assertEquals("com.lanvebex.enovia.criteria.impl", util.getClass().getPackage().getName());
    }

    @Test
    public void aCriteriaThatCannotBeLoadedFailsWithTheImplementationsException() throws Exception {
        String id = "no-such-criteria-" + System.nanoTime();
        Exception fromFactory = null;
        try {
            ENOCriteriaFactory.getCriteriaById(new Context(""), id);
            fail("an unknown criteria id cannot be loaded");
        } catch (Exception e) {
            fromFactory = e;
        }
        // The factory throws a plain Exception whose direct cause is the implementation's
        // exception, with no reflection wrapper in between.
        assertSame(Exception.class, fromFactory.getClass());
        assertNotNull(fromFactory.getCause());
        assertEquals(IMPL_EXCEPTION, fromFactory.getCause().getClass().getName());

        try {
            ENOCriteriaServices.promoteCriteria(new Context(""), id);
            fail("an unknown criteria cannot be promoted");
        } catch (Exception e) {
            // the services nest the factory's exception one level deeper
            assertSame(Exception.class, e.getClass());
            assertSame(Exception.class, e.getCause().getClass());
            // So the implementation's exception sits two causes down.
            assertEquals(IMPL_EXCEPTION, e.getCause().getCause().getClass().getName());
        }
    }
}
