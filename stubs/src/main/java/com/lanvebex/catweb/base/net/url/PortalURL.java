/* Stand-in for the desktop client framework's portal URL (an address that opens an object in a catlet): its named arguments. */
package com.lanvebex.catweb.base.net.url;

import java.util.LinkedHashMap;
import java.util.Map;

public class PortalURL {

    private final Map<String, String> arguments = new LinkedHashMap<>();

    public void setArgument(String name, String value) {
        arguments.put(name, value);
    }

    /** The value of the named argument, null where the URL has none. */
    public String getValueOfArgument(String name) {
        return arguments.get(name);
    }
}
