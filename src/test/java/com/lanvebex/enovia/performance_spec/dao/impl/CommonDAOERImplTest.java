package com.lanvebex.enovia.performance_spec.dao.impl;

import static org.junit.Assert.assertEquals;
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

/** Adding extensions to a characteristic (the addextensions REST service): a shared one is revised for its specification first. */
public class CommonDAOERImplTest {

    private Context context;

    @Before
    public void setContext() throws Exception {
        context = new Context("", "creator", "creator");
        PerformanceSpecContext.set(context);
    }

    @After
    public void removeContext() {
        PerformanceSpecContext.remove();
        context.close();
    }

    @Test
    public void aFailedAddToASharedCharacteristicCommitsNoRevision() throws Exception {
        Store store = Store.get();
        Store.Obj spec = store.create(PSSchemaConst.TYPE_PERFORMANCESPEC, "h79-spec-" + System.nanoTime(), "A", "", "eService Production", "creator");
        Store.Obj other = store.create(PSSchemaConst.TYPE_PERFORMANCESPEC, "h79-other-" + System.nanoTime(), "A", "", "eService Production", "creator");
        Store.Obj shared = store.create("DescriptiveCharacteristic", "h79-char-" + System.nanoTime(), "A", "", "eService Production", "creator");
        store.connect(PSSchemaConst.REL_PERFORMANCECHAR, spec.id, shared.id).attributes.put(PSSchemaConst.ATTR_SEQUENCE, "1");
        store.connect(PSSchemaConst.REL_PERFORMANCECHAR, other.id, shared.id).attributes.put(PSSchemaConst.ATTR_SEQUENCE, "1");

        Map<String, Object> params = new HashMap<>();
        params.put("pid", shared.physicalId);
        params.put("type", PSSchemaConst.TYPE_PERFORMANCECHAR);
        params.put("specPID", spec.physicalId);
        Map<String, Object> interfaces = new HashMap<>();
        interfaces.put("h79 no such extension", new HashMap<String, String>());
        params.put("interfaces", interfaces);
        List<String> commits = new ArrayList<>();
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
            fail("an extension that does not exist is not added");
        } catch (PerformanceSpecInternalException expected) {
        }
        assertEquals("the revision and its connection are not kept", List.of(), commits);
    }
}
