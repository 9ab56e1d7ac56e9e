/*
 * Contract for navigation filters that render themselves as JSON and compare by value.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.filters;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

public interface PrimitiveFilter {
    ChangeJsonObjectBuilder getFilterJsonInput();
    int hashCode();
    boolean equals(Object obj);
}
