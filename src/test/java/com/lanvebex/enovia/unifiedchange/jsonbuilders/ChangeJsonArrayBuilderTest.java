/*
 * Checks that append copies the other builder's entries. After being appended to two builders,
 * other still prints ["2","3"]. Each receiver prints its own entries followed by the appended
 * ones.
 */
package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChangeJsonArrayBuilderTest {

    @Test
    public void anAppendedBuilderStaysAsItWasAndCanBeAppendedAgain() {
        ChangeJsonArrayBuilder other = new ChangeJsonArrayBuilder();
        other.add("2");
        other.add("3");
        ChangeJsonArrayBuilder first = new ChangeJsonArrayBuilder();
        first.add("1");
        first.append(other);
        ChangeJsonArrayBuilder second = new ChangeJsonArrayBuilder();
        // If the first append had consumed other's entries, second would print an empty array
        // here.
        second.append(other);

        assertEquals("[\"1\",\"2\",\"3\"]", first.toString());
        assertEquals("[\"2\",\"3\"]", second.toString());
        assertEquals("[\"2\",\"3\"]", other.toString());
    }
}
