package com.lanvebex.enovia.changeorder.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;

import org.junit.Test;

/**
 * The change order web service (ChangeOrderService of /resources/v1/chguxservices/changeorder) gets its
 * IChangeOrderServices through this lookup by name: it must resolve to the built implementation, a new one each call.
 */
public class ChangeOrderFactoryTest {

    @Test
    public void lookupResolvesTheBuiltServicesImplementation() throws Exception {
        IChangeOrderServices services = ChangeOrderFactory.createChangeOrderFactory();
        // The lookup is by class name, so the name is compared as text; renaming or moving the
        // implementation shows up here.
        assertEquals("com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices", services.getClass().getName());
        // Each call builds a new instance; none is shared between callers.
        assertNotSame(services, ChangeOrderFactory.createChangeOrderFactory());
    }
}
