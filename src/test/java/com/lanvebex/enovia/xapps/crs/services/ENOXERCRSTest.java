/*
 * Checks that ENOXERCRS.setAttributes writes attribute values to a stored object when the
 * extensions argument is null, as it would with an empty map. The test makes a VPMReference whose
 * V_Name is old and calls the service with the object's physical id inside an ENOXERContext. It
 * then reads the object back from the store by its id and expects V_Name to be new.
 */
package com.lanvebex.enovia.xapps.crs.services;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import matrix.db.Context;
import matrix.db.Store;

/** The corpus services' writes of attributes to the objects. */
public class ENOXERCRSTest {

    /** Attributes given with no extensions map are written as with an empty one. */
    @Test
    public void attributesWithoutExtensionsAreWritten() throws Exception {
        Store.Obj part = Store.get().create("VPMReference", "h339-" + UUID.randomUUID(), "A.1", "VPLM_SMB_Definition", "vplm", "creator");
        part.attributes.put("V_Name", "old");

        // Try-with-resources closes the context. The finally block removes the wrapping context
        // from ENOXContextManager, so it is not left registered even when setAttributes throws.
        try (Context context = new Context("", "creator", "creator")) {
            ENOXContext xContext = new ENOXERContext(context, "dseng", 1);
            try {
                new ENOXERCRS().setAttributes(xContext, "VPMReference", part.physicalId,
                        Collections.<String, Object>singletonMap("V_Name", "new"), null);
            } finally {
                ENOXContextManager.removeContext(xContext);
            }
        }
        assertEquals("new", Store.get().object(part.id).attributes.get("V_Name"));
    }
}
