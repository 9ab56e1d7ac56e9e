package com.lanvebex.enovia.criteria.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import com.calnera.apps.domain.util.CacheUtil;
import com.lanvebex.enovia.criteria.impl.CriteriaServices;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

/**
 * The revisions of a criteria: the services revise it, a criteria with a later revision is the one evaluated, and the
 * new revision makes its previous one obsolete (none before the first).
 */
public class ENOCriteriaServicesTest {

    @Test
    public void aRevisedCriteriaIsNoLongerTheLastAndItsNewRevisionObsoletesIt() throws Exception {
        // A random name keeps reruns from clashing. The criteria starts at revision 1.
        Store.Obj criteria = Store.get().create("Criteria", "h25-criteria-" + UUID.randomUUID(), "1", "Criteria", "vplm", "creator");
        try (Context context = new Context("", "creator", "creator")) {
            // reviseCriteria answers with the id of the new revision, which is revision 2.
            String next = ENOCriteriaServices.reviseCriteria(context, criteria.id);

            assertEquals("2", Store.get().object(next).revision);
            // Here the revised criteria answers that it is evaluable and its new revision does
            // not.
            assertTrue(ENOCriteriaFactory.getCriteriaById(context, criteria.id).isEvaluable(context));
            assertFalse(ENOCriteriaFactory.getCriteriaById(context, next).isEvaluable(context));

            // Called with the new revision, this makes the revision before it Obsolete.
            CriteriaServices.obsoletePreviousRevision(context, next);
            assertEquals("Obsolete", criteria.state);
            // the first revision has none before it: nothing is made obsolete
            CriteriaServices.obsoletePreviousRevision(context, criteria.id);
            // The new revision keeps its empty state.
            assertEquals("", Store.get().object(next).state);
        }
    }

    /**
     * An update writes the values of each criteria attribute into the static attribute of its place among the
     * attributes that the criteria configuration names for the criteria's type (Criteria1, Criteria2...).
     */
    @Test
    public void theValuesOfACriteriaAttributeGoToTheStaticAttributeOfItsConfiguredPlace() throws Exception {
        Store store = Store.get();
        store.addType("h31cItem", "");
        String page = "Criteria_Configuration";
        // The installed page is kept so the finally block can put it back.
        String installed = store.page(page);
        store.setPage(page, "<configurations><configuration><name>CriteriaAttributes</name>"
                + "<applicableAttributes><type>type_h31cItem</type><attributes>attribute_h31cSize,attribute_h31cFinish</attributes></applicableAttributes>"
                + "</configuration></configurations>");
        // The cached values of the page are dropped so the new content is read; the finally block
        // drops them again after restoring it.
        CacheUtil.removeCacheObject(null, page + "_CONFIG_VALUES");
        Store.Obj criteria = store.create("Criteria", "h31c-criteria-" + UUID.randomUUID(), "1", "Criteria", "vplm", "creator");
        criteria.attributes.put("Title", "Finished items");
        // ApplicableType selects which attribute list of the page applies to this criteria.
        criteria.attributes.put("ApplicableType", "type_h31cItem");
        try (Context context = new Context("", "creator", "creator")) {
            Map<String, StringList> attributes = new HashMap<>();
            // h31cFinish is second in the configured list, so its value goes to Criteria2 and
            // Criteria1 stays unset.
            attributes.put("attribute_h31cFinish", StringList.create("matt"));
            assertTrue(ENOCriteriaServices.updateCriteria(context, criteria.id, "Finished items", "", new StringList(), new StringList(), attributes));

            assertEquals("matt", criteria.attributes.get("Criteria2"));
            assertEquals(null, criteria.attributes.get("Criteria1"));
        } finally {
            store.setPage(page, installed);
            CacheUtil.removeCacheObject(null, page + "_CONFIG_VALUES");
        }
    }
}
