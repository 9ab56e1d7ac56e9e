package com.lanvebex.enovia.WorkItems.catlet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The work item comparator built with its sort criterion, used without a sort filter.
 */
public class WIComparatorTest {

    @Test
    public void sortsOnTheCriterionGivenToTheConstructor() {
        WITreeNode first = new WITreeNode("ENOVIA_AFLAction");
        first.addNewAttribute("V_name", "A1");
        WITreeNode second = new WITreeNode("ENOVIA_AFLAction");
        second.addNewAttribute("V_name", "B2");

        // No sort filter is set, so ordering rests on V_name alone: "A1" sorts before "B2".
        WIComparator comparator = new WIComparator(true, "V_name");

        assertTrue(comparator.compare(first, second) < 0);
        assertTrue(comparator.compare(second, first) > 0);
    }
}
