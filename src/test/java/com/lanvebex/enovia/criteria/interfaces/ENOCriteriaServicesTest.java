package com.lanvebex.enovia.criteria.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.criteria.impl.CriteriaServices;

import matrix.db.Context;
import matrix.db.Store;

/**
 * The revisions of a criteria: the services revise it, a criteria with a later revision is the one evaluated, and the
 * new revision makes its previous one obsolete (none before the first).
 */
public class ENOCriteriaServicesTest {

    @Test
    public void aRevisedCriteriaIsNoLongerTheLastAndItsNewRevisionObsoletesIt() throws Exception {
        Store.Obj criteria = Store.get().create("Criteria", "h25-criteria-" + UUID.randomUUID(), "1", "Criteria", "vplm", "creator");
        try (Context context = new Context("", "creator", "creator")) {
            String next = ENOCriteriaServices.reviseCriteria(context, criteria.id);

            assertEquals("2", Store.get().object(next).revision);
            assertTrue(ENOCriteriaFactory.getCriteriaById(context, criteria.id).isEvaluable(context));
            assertFalse(ENOCriteriaFactory.getCriteriaById(context, next).isEvaluable(context));

            CriteriaServices.obsoletePreviousRevision(context, next);
            assertEquals("Obsolete", criteria.state);
            // the first revision has none before it: nothing is made obsolete
            CriteriaServices.obsoletePreviousRevision(context, criteria.id);
            assertEquals("", Store.get().object(next).state);
        }
    }
}
