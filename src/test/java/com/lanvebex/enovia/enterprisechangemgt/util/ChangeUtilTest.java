/*
 * Builds a chain of change request, change order, change action and part in the shared store. It
 * then asks the change utility which change objects list the part as proposed or realized, and
 * asks a change action for a requested change and its realized items. Each test builds its own
 * objects, so the tests do not depend on their order.
 */
package com.lanvebex.enovia.enterprisechangemgt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeAction;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

/** The change objects an item takes part in, as the change process steps and the snapshot services read them. */
public class ChangeUtilTest {

    /**
     * Makes an object whose policy is named after its type as well. The random suffix keeps names
     * distinct, since every test adds to the store Store.get() returns.
     */
    private static Store.Obj create(String type) {
        return Store.get().create(type, "h187-" + UUID.randomUUID(), "-", type, "eService Production", "creator");
    }

    @Test
    public void anItemIsProposedInItsChangeActionAndTheChangesAboveItUpToTheLevelsAsked() throws Exception {
        Store.Obj request = create(ChangeConstants.TYPE_CHANGE_REQUEST);
        Store.Obj order = create(ChangeConstants.TYPE_CHANGE_ORDER);
        Store.Obj action = create(ChangeConstants.TYPE_CHANGE_ACTION);
        Store.Obj item = create("Part");
        // The chain runs request to order to action to part. With two levels asked for, the action
        // is level 1 and the order level 2, so the request at level 3 is left out.
        Store.get().connect(ChangeConstants.RELATIONSHIP_CHANGE_ORDER, request.id, order.id);
        Store.get().connect(ChangeConstants.RELATIONSHIP_CHANGE_ACTION, order.id, action.id);
        Store.get().connect(ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM, action.id, item.id);
        Context context = new Context("", "creator", "creator");

        Map proposed = ChangeUtil.getChangeObjectsInProposed(context, new StringList("id"), new String[] {item.id}, 2);
        Map realized = ChangeUtil.getChangeObjectsInRealized(context, new StringList("id"), new String[] {item.id}, 2);

        List changes = (List) proposed.get(item.id);
        assertEquals(2, changes.size());
        assertEquals(action.id, ((Map) changes.get(0)).get("id"));
        assertEquals("1", ((Map) changes.get(0)).get("level"));
        assertEquals(order.id, ((Map) changes.get(1)).get("id"));
        assertEquals("2", ((Map) changes.get(1)).get("level"));
        // The part is only an affected item, with no implemented-item connection, so nothing lists
        // it as realized.
        assertTrue(((List) realized.get(item.id)).isEmpty());
    }

    @Test
    public void theRequestedChangeOfAnItemIsTheOneOnItsAffectedItemConnection() throws Exception {
        Store.Obj action = create(ChangeConstants.TYPE_CHANGE_ACTION);
        Store.Obj released = create("Part");
        Store.Obj realized = create("Part");
        // The requested change is set on the connection that connect returns, not on either
        // object.
        Store.get().connect(ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM, action.id, released.id)
                .attributes.put(ChangeConstants.ATTRIBUTE_REQUESTED_CHANGE, ChangeConstants.FOR_RELEASE);
        Store.get().connect(ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM, action.id, realized.id);
        Context context = new Context("", "creator", "creator");
        ChangeAction changeAction = new ChangeAction(action.id);

        assertEquals(ChangeConstants.FOR_RELEASE, changeAction.getRequestedChangeFromChangeAction(context, released.id, action.id));
        // The implemented-item connection carries no requested change attribute, so the answer is
        // the empty string.
        assertEquals("", changeAction.getRequestedChangeFromChangeAction(context, realized.id, action.id));
        // Only the implemented item counts as realized and the affected one is left out, so there
        // is a single row.
        List realizedItems = changeAction.getRealizedChanges(context);
        assertEquals(1, realizedItems.size());
        assertEquals(realized.id, ((Map) realizedItems.get(0)).get("id"));
    }
}
