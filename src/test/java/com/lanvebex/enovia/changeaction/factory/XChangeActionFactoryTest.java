package com.lanvebex.enovia.changeaction.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

/**
 * The change action factory finds its implementations by class name (package and class given as strings, case
 * sensitive): each name must lead to the implementation in the build, and each call gives a new instance.
 */
public class XChangeActionFactoryTest {

    @Test
    public void eachFactoryNameLeadsToItsImplementation() throws Exception {
        // The shared prefix holds only when every implementation stays under this package.
        String base = "com.lanvebex.enovia.changeaction.";
        assertEquals(base + "servicesimpl.ChangeActionServices",
                XChangeActionFactory.CreateChangeActionFactory().getClass().getName());
        // The X factory gives the "2" DSLC implementation, not the class that ChangeActionFactory
        // gives.
        assertEquals(base + "dslcservices.DSLCChangeActionServices2",
                XChangeActionFactory.CreateDSLCChangeActionFactory().getClass().getName());
        // Package segments such as "CAPointer.Template" are mixed case, and a name that differs
        // only in case does not resolve.
        assertEquals(base + "CAPointer.Template.ChangeActionPointerFactory",
                XChangeActionFactory.createChangeActionPointerFactory().getClass().getName());
        assertEquals(base + "CAPointer.ProposedChanges.BasicProposedBuilderFactory",
                XChangeActionFactory.createBasicProposedBuilderFactory().getClass().getName());
        assertEquals(base + "proposedpointer.template.ProposedChangePointerFactory",
                XChangeActionFactory.createProposedChangePointerFactory().getClass().getName());
        assertEquals(base + "proposedpointer.operation.OperationFactory",
                XChangeActionFactory.createOperationFactory().getClass().getName());

        // Each call builds a new instance, so callers share no state through the factory.
        assertNotSame(XChangeActionFactory.CreateChangeActionFactory(), XChangeActionFactory.CreateChangeActionFactory());
    }
}
