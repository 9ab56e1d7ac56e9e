/* Stand-in for the platform's engine adapter: a map of names (request parameters, headers) to their values. */
package com.lanvebex.i3dx.engineadapter.itf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface I3DXIMultiValuedMap extends Map<String, List<Object>> {

    /** The first value of the name; null where it has none. */
    default Object getFirst(String name) {
        List<Object> values = get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Adds a value to the name's values. */
    default void add(String name, Object value) {
        computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }
}
