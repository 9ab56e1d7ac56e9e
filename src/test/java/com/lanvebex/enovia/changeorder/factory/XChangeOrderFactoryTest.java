/*
 * Checks that XChangeOrderFactory resolves its two lookups to the expected implementation classes,
 * compared by full class name.
 */
package com.lanvebex.enovia.changeorder.factory;

import static org.junit.Assert.*;

import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderPointerFactory;
import com.lanvebex.enovia.changeorder.service.IXChangeOrderServices;
import org.junit.Test;

/** The change order web services (ChangeOrderService, ImpactAnalysisService) get their modeler through these lookups by name. */
public class XChangeOrderFactoryTest {

    @Test
    public void factoriesResolveTheBuiltImplementations() throws Exception {
        IXChangeOrderServices services = XChangeOrderFactory.createChangeOrderFactory();
        assertEquals("com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices", services.getClass().getName());
        // Two calls give two distinct instances, so callers never share one services object.
        assertNotSame(services, XChangeOrderFactory.createChangeOrderFactory());

        // Only the class of the pointer factory is checked, not whether repeated calls return new
        // instances.
        IXChangeOrderPointerFactory pointers = XChangeOrderFactory.createChangeOrderPointerFactory();
        assertEquals("com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerFactory", pointers.getClass().getName());
    }
}
