/*
 * Builds JSON for the realized changes of a change action and checks how an activity's operation
 * summary is written. The test creates a part and a realized activity object in the shared Store,
 * each with a random UUID in its name. It reads the activity back with an explicit select list and
 * wraps the part's physical id in a RealizedChange that holds the activity. The JSON is then built
 * with select parameters derived from those same changes, and both objects are deleted afterwards.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

/** The realized changes of a change action in JSON. */
public class RealizedChangeToJsonUtilsTest {

    @Test
    public void anActivitysOperationIsWrittenAsItsName() throws Exception {
        Context context = new Context("", "creator", "creator");
        Store store = Store.get();
        // A random UUID in the name keeps repeated runs against the shared Store from colliding.
        Store.Obj part = store.create("VPMReference", "h65-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        Store.Obj realized = store.create("Realized Activity", "h65-" + UUID.randomUUID(), "-", "Realized Activity", "vplm", "creator");
        try {
            // The status and operation summary are set as attributes so that the attribute[...]
            // selects below read them back.
            realized.attributes.put("RealizedActivityStatus", "Pending");
            realized.attributes.put("OperationSummary", "Modify");
            StringList selects = new StringList();
            // These selects are the values RealizedActivity is built from; an attribute missing
            // from this list would not reach the activity.
            for (String select : new String[] {"physicalid", "logicalid", "majorid", "id", "cestamp", "updatestamp", "type", "description",
                    "modified.generic", "attribute[RealizedActivityStatus]", "attribute[OperationSummary]"}) {
                selects.add(select);
            }
            // The activity is built from the realized object's selected data and an empty map.
            RealizedActivity activity = new RealizedActivity(context, null, new BusinessObject(realized.physicalId).select(context, selects), new HashMap<>());
            RealizedChange change = new RealizedChange(new BusinessObjectHandler.Builder().setPhysicalId(part.physicalId).build());
            change.attachRealizedActivity(activity);

            // getSelectParamsForJson derives the select parameters from the same list of changes,
            // and its result, built with the context, is passed back into buildRealizedJson.
            String json = RealizedChangeToJsonUtils.buildRealizedJson(context, List.of(change),
                    RealizedChangeToJsonUtils.getSelectParamsForJson(context, List.of(change)).build(context)).toString();

            // The "Modify" summary is expected as a one-element JSON array under "operation"; the
            // full JSON is the assertion message so a failure shows what was produced.
            assertTrue(json, json.contains("\"operation\":[\"Modify\"]"));
        } finally {
            // Both objects are deleted in finally so they do not remain in the shared Store after
            // the test.
            store.delete(realized.id);
            store.delete(part.id);
        }
    }
}
