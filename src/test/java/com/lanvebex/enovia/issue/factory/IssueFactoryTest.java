package com.lanvebex.enovia.issue.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.lanvebex.enovia.issue.interfaces.IIssueInputPointerFactory;
import com.lanvebex.enovia.issue.interfaces.IIssueServices;

import org.junit.Test;

/** The issue factory finds its implementations by name at run time: each call gives a new one of the built class. */
public class IssueFactoryTest {

    @Test
    public void servicesAndInputPointerFactoryResolveToTheBuiltImplementations() throws Exception {
        // Both implementations are resolved by class name at run time, so a renamed or moved class
        // fails here rather than at compile time.
        IIssueServices services = IssueFactory.createIssueFactory();
        IIssueInputPointerFactory pointers = IssueFactory.createInputPointerFactory();

        assertEquals("com.lanvebex.enovia.issue.servicesimpl.IssueServices", services.getClass().getName());
        assertEquals("com.lanvebex.enovia.issue.IOpointer.IssueInputPointerFactory", pointers.getClass().getName());
        // A second call gives another instance, so callers never share one factory object.
        assertNotSame(pointers, IssueFactory.createInputPointerFactory());
    }
}
