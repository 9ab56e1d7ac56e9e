/*
 * Sorts BrowseChangeOrder entries with the comparator that ChangeOrderComparators returns for the
 * title order-by clause. Each change order is built from a JSONHit that carries a name attribute
 * and a ds6w:label attribute, and the test reads the title back through getTitle. The orders start
 * in the opposite order to their titles, so a passing sort must swap them.
 */
package com.lanvebex.enovia.changeorder.query;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderOrderByClauses;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.Order;

/** Ordering change orders by the title clause. */
public class ChangeOrderComparatorsTest {

    /**
     * The other two constructor arguments are null; only the hit supplies the data the comparator
     * and getTitle read.
     */
    private static BrowseChangeOrder changeOrder(String name, String title) throws Exception {
        JSONHit hit = new JSONHit();
        hit.attributes.add(attribute("name", name));
        hit.attributes.add(attribute("ds6w:label", title));
        return new BrowseChangeOrder(null, hit, null);
    }

    private static JSONHit.HitAttribute attribute(String name, String value) {
        JSONHit.HitAttribute attribute = new JSONHit.HitAttribute();
        attribute.name = name;
        attribute.format = "attribute";
        // The value is added to the attribute's existing value list, which the test expects to be
        // created along with the attribute.
        attribute.value.add(value);
        return attribute;
    }

    @Test
    public void theTitleClauseSortsByTitle() throws Exception {
        BrowseChangeOrder hinge = changeOrder("CO-0001", "Replace the hinge");
        BrowseChangeOrder bolt = changeOrder("CO-0002", "Add a bolt");
        // The hinge order is placed first, so an ascending sort by title must move "Add a bolt"
        // ahead of it.
        List<BrowseChangeOrder> orders = new ArrayList<>(Arrays.asList(hinge, bolt));

        orders.sort(ChangeOrderComparators.getBrowseComparator(XChangeOrderOrderByClauses.TITLE, Order.asc));

        // "Add a bolt" starts with 'A' and "Replace the hinge" with 'R', so ascending order puts
        // bolt first.
        assertEquals(Arrays.asList("Add a bolt", "Replace the hinge"), Arrays.asList(orders.get(0).getTitle(), orders.get(1).getTitle()));
    }
}
