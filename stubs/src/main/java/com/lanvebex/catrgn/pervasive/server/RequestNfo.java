/* Stand-in for the report generator's request information: the properties of one report request (its Context,
 * keyed by class). */
package com.lanvebex.catrgn.pervasive.server;

import java.util.HashMap;
import java.util.Map;

public class RequestNfo {

    private final Map<Class<?>, Object> properties = new HashMap<>();

    public Object getProperty(Class<?> key) {
        return properties.get(key);
    }
}
