/*
 * Checks that Group.addAll appends the rows of another group after the rows already present,
 * keeping both groups' order, as seen through forEach.
 */
package com.lanvebex.enovia.dataimport.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A group of import rows. */
public class GroupTest {

    @Test
    public void mergingAGroupKeepsTheOrderOfItsRows() {
        Group<String> merged = new Group<>();
        merged.add("a");
        Group<String> other = new Group<>();
        other.add("b");
        other.add("c");
        other.add("d");

        // "a" is already present, so the merged rows must read a, b, c, d.
        merged.addAll(other);

        List<String> rows = new ArrayList<>();
        merged.forEach(rows::add);
        assertEquals(List.of("a", "b", "c", "d"), rows);
    }
}
