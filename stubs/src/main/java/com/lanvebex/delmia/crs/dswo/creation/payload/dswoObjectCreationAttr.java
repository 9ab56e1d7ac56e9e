/* Stand-in for the PLM platform's work order creation payload: the properties of an object to create. */
package com.lanvebex.delmia.crs.dswo.creation.payload;

import java.util.LinkedHashMap;
import java.util.Map;

public class dswoObjectCreationAttr {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public void addProperty(String name, Object value) {
        properties.put(name, value);
    }
}
