/* Stand-in for the platform's domain registry manager: no domain service is registered here, so no URI resolves. */
package com.lanvebex.i3dxdomain.registry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class i3DXDomainRegistryManager {

    private static final i3DXDomainRegistryManager INSTANCE = new i3DXDomainRegistryManager();

    public static i3DXDomainRegistryManager getInstance() {
        return INSTANCE;
    }

    /** The registry items the URIs resolve to, each with the URIs that map to it: none here. */
    public Map<i3DXDomainRegistryItem, List<String>> getDomainRegistryItemsFromURIs(String[] uris) {
        return new HashMap<>();
    }
}
