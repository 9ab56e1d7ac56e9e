/*
 * Checks the handler factory choice using objects created with no policy under one vault. A Model
 * object, and an object of a type registered as derived from Model, must both get the Model
 * handler factory. A Document, an empty id and an id that matches no object each raise
 * ENOVersionningException, and each failure is told apart by a part of its message. All calls
 * share one context that is closed after the last check.
 */
package com.lanvebex.enovia.versionning.core.services;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.handler.factory.ENOVersionningItemVersionHandlerModelFactory;

import java.util.UUID;

import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

/**
 * The choice of version-graph handler behind the version graph service: a Model (or a type derived from it) takes
 * the Model handler whatever its policy; an empty id or an object that is not there is refused before any select.
 */
public class ENOVersionningItemVersionServicesTest {

    /**
     * The empty fourth argument is the policy, so the created object has none, and the handler
     * cannot be chosen by policy.
     */
    private static String create(String type) {
        return Store.get().create(type, "hti-" + UUID.randomUUID(), "A", "", "eService Production", "creator").id;
    }

    @Test
    public void modelKindTakesTheModelHandlerAndBadInputIsRefused() throws Exception {
        Store store = Store.get();
        // The Model type's name is resolved from its schema symbol rather than written out.
        String model = store.schemaName("type_Model");
        String derived = "hti Model " + UUID.randomUUID();
        // Registers a fresh type under Model so that the derived-type case is checked against a
        // type no other test uses.
        store.addType(derived, model);
        try (Context context = new Context("", "creator", "creator")) {
            assertTrue(ENOVersionningItemVersionServices.getAppropriateHandlerFactory(context, create(model))
                    instanceof ENOVersionningItemVersionHandlerModelFactory);
            assertTrue(ENOVersionningItemVersionServices.getAppropriateHandlerFactory(context, create(derived))
                    instanceof ENOVersionningItemVersionHandlerModelFactory);
            try {
                // A Document has neither a policy nor the Model type, so there is nothing to
                // choose a handler from.
                ENOVersionningItemVersionServices.getAppropriateHandlerFactory(context, create("Document"));
                fail("no policy and not a model");
            } catch (ENOVersionningException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("policy is empty"));
            }
            try {
                // The empty id is refused as not valid before any lookup.
                ENOVersionningItemVersionServices.getAppropriateHandlerFactory(context, "");
                fail();
            } catch (ENOVersionningException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("not valid"));
            }
            try {
                // An id in object id form that points at no object is refused as not accessible.
                ENOVersionningItemVersionServices.getAppropriateHandlerFactory(context, "99999.9.9.9");
                fail();
            } catch (ENOVersionningException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("Unable to access"));
            }
        }
    }
}
