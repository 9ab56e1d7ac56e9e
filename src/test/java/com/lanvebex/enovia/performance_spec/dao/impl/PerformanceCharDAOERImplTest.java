/*
 * Each test builds performance specifications and characteristics directly in Store and links them
 * with relationships that carry a sequence attribute. It then calls the DAO under test and checks
 * which objects and relationships remain and which sequence values they now hold. Before each
 * test, a Context for the user creator is opened and registered in PerformanceSpecContext. After
 * the test it is removed there and closed. The second test also watches that context's
 * transactions to see what got committed.
 */
package com.lanvebex.enovia.performance_spec.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.dao.schema.PSSchemaConst;

import matrix.db.Context;
import matrix.db.Store;
import matrix.db.TransactionListener;

/**
 * Deleting a characteristic from a performance specification (the delete of the characteristics REST services):
 * a characteristic of that specification alone is deleted, a shared one only disconnected, and the characteristics
 * after it move up one in sequence. Adding extensions to a characteristic (the addextensions REST service): a shared
 * one is revised for its specification first.
 */
public class PerformanceCharDAOERImplTest {

    /**
     * Shared by the set-up, the tear-down and the transaction listener of the failed-add test, so
     * each test gets its own fresh instance.
     */
    private Context context;

    @Before
    public void setContext() throws Exception {
        // Logged in as creator, the same user that create names as the owner of every object these
        // tests make.
        context = new Context("", "creator", "creator");
        PerformanceSpecContext.set(context);
    }

    @After
    public void removeContext() {
        // JUnit runs this after every test, including a failed one, so a later test never finds
        // this closed context still registered.
        PerformanceSpecContext.remove();
        context.close();
    }

    private static Store.Obj create(String type) {
        // The nanoTime suffix gives each object its own name, so objects from different tests or
        // runs never clash; the revision is A and the vault is eService Production.
        return Store.get().create(type, "h252-" + System.nanoTime(), "A", "", "eService Production", "creator");
    }

    private static Store.Rel connect(Store.Obj spec, Store.Obj pc, int sequence) {
        // The sequence is kept as a string attribute on the relationship, which is why the
        // assertions compare against "1", "2" and "3".
        Store.Rel rel = Store.get().connect(PSSchemaConst.REL_PERFORMANCECHAR, spec.id, pc.id);
        rel.attributes.put(PSSchemaConst.ATTR_SEQUENCE, String.valueOf(sequence));
        return rel;
    }

    @Test
    public void anOwnCharacteristicIsDeletedASharedOneDisconnectedAndTheRestResequenced() throws Exception {
        // Layout: spec holds first, shared, third and fourth at sequences 1 to 4; shared is also
        // held by other at sequence 1, which is what makes it shared.
        Store.Obj spec = create(PSSchemaConst.TYPE_PERFORMANCESPEC);
        Store.Obj other = create(PSSchemaConst.TYPE_PERFORMANCESPEC);
        Store.Obj first = create(PSSchemaConst.TYPE_PERFORMANCECHAR);
        Store.Obj shared = create(PSSchemaConst.TYPE_PERFORMANCECHAR);
        Store.Obj third = create(PSSchemaConst.TYPE_PERFORMANCECHAR);
        Store.Obj fourth = create(PSSchemaConst.TYPE_PERFORMANCECHAR);
        connect(spec, first, 1);
        Store.Rel toShared = connect(spec, shared, 2);
        Store.Rel toThird = connect(spec, third, 3);
        Store.Rel toFourth = connect(spec, fourth, 4);
        Store.Rel otherToShared = connect(other, shared, 1);

        PerformanceCharDAOERImpl dao = new PerformanceCharDAOERImpl();
        // first belongs to spec alone, so the object itself goes and each later sequence drops by
        // one: 2 becomes 1, 3 becomes 2, 4 becomes 3.
        dao.deletePerformanceChar(spec.physicalId, first.physicalId);

        assertNull(Store.get().object(first.id));
        assertEquals("1", toShared.attributes.get(PSSchemaConst.ATTR_SEQUENCE));
        assertEquals("2", toThird.attributes.get(PSSchemaConst.ATTR_SEQUENCE));
        assertEquals("3", toFourth.attributes.get(PSSchemaConst.ATTR_SEQUENCE));

        // shared is still connected from other, so only spec's relationship to it is removed;
        // third and fourth then move from 2 and 3 to 1 and 2.
        dao.deletePerformanceChar(spec.physicalId, shared.physicalId);

        assertNotNull(Store.get().object(shared.id));
        assertNull(Store.get().rel(toShared.id));
        assertNotNull(Store.get().rel(otherToShared.id));
        assertEquals("1", toThird.attributes.get(PSSchemaConst.ATTR_SEQUENCE));
        assertEquals("2", toFourth.attributes.get(PSSchemaConst.ATTR_SEQUENCE));
    }

    @Test
    public void aFailedAddToASharedCharacteristicCommitsNoRevision() throws Exception {
        Store.Obj spec = create(PSSchemaConst.TYPE_PERFORMANCESPEC);
        Store.Obj other = create(PSSchemaConst.TYPE_PERFORMANCESPEC);
        // Connected to two specifications below, so the add takes the path that first revises the
        // characteristic for spec.
        Store.Obj shared = create("DescriptiveCharacteristic");
        connect(spec, shared, 1);
        connect(other, shared, 1);

        Map<String, Object> params = new HashMap<>();
        params.put("pid", shared.physicalId);
        params.put("type", PSSchemaConst.TYPE_PERFORMANCECHAR);
        params.put("specPID", spec.physicalId);
        Map<String, Object> interfaces = new HashMap<>();
        // No extension has this name, so the call fails after the revision step has already run.
        interfaces.put("h79 no such extension", new HashMap<String, String>());
        params.put("interfaces", interfaces);
        List<String> commits = new ArrayList<>();
        // Records one entry per committed transaction on the test's context; an empty list
        // afterwards means the revision and its new connection were never committed.
        context.registerTransactionListener(new TransactionListener() {
            public void onStart(Context context) {
            }

            public void onCommit(Context context) {
                commits.add("commit");
            }

            public void onAbort(Context context) {
            }
        });
        try {
            new CommonDAOERImpl().addExtensions(params);
            // Reached only if addExtensions returns normally instead of throwing
            // PerformanceSpecInternalException.
            fail("an extension that does not exist is not added");
        } catch (PerformanceSpecInternalException expected) {
        }
        assertEquals("the revision and its connection are not kept", List.of(), commits);
    }
}
