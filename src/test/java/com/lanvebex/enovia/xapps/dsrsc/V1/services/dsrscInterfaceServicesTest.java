package com.lanvebex.enovia.xapps.dsrsc.V1.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import matrix.db.Context;

import org.junit.Test;

/** Which resource interfaces the dsrsc authoring accepts for each kind of resource. */
public class dsrscInterfaceServicesTest {

    @Test
    public void eachKindAcceptsItsOwnInterfacesOnly() throws Exception {
        // All checks share one context built from an empty string; only the last check passes no
        // context, so it alone covers the null case.
        Context ctx = new Context("");
        // The resource item kind is spelled with its dsrsc: prefix while the other kinds are bare
        // names, and each spelling must match exactly.
        assertTrue(dsrscInterfaceServices.isValidResourceType(ctx, "dsrsc:ResourceItem", "Robot"));
        assertTrue(dsrscInterfaceServices.isValidResourceType(ctx, "dsrsc:ResourceItem", "ResourceManufacturingSetup"));
        assertFalse(dsrscInterfaceServices.isValidResourceType(ctx, "dsrsc:ResourceItem", "Worker"));
        // the organizational kind also takes work centers and areas, the area kind takes areas only
        assertTrue(dsrscInterfaceServices.isValidResourceType(ctx, "Organizational", "WorkCenter"));
        assertTrue(dsrscInterfaceServices.isValidResourceType(ctx, "Organizational", "ResourceArea"));
        assertFalse(dsrscInterfaceServices.isValidResourceType(ctx, "ResourceArea", "WorkCenter"));
        // A worker kind refuses a robot yet accepts its own name, so each kind has its own list.
        assertFalse(dsrscInterfaceServices.isValidResourceType(ctx, "Worker", "Robot"));
        assertTrue(dsrscInterfaceServices.isValidResourceType(ctx, "Worker", "Worker"));
        // an interface no kind knows (and no derivation found) is refused
        assertFalse(dsrscInterfaceServices.isValidResourceType(ctx, "Pool", "UnknownItf" + System.nanoTime()));
        // without a context nothing is valid
        assertFalse(dsrscInterfaceServices.isValidResourceType(null, "Worker", "Worker"));
    }
}
