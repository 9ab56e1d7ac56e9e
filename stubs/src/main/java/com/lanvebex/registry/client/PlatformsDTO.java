/* Stand-in for the platform's service registry: the answer of a lookup, the platforms found. */
package com.lanvebex.registry.client;

import java.util.ArrayList;
import java.util.List;

public class PlatformsDTO {

    private final List<PlatformDTO> platforms = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public List<PlatformDTO> getPlatforms() {
        return platforms;
    }

    /** The URL of the service of the platform found, or null where the lookup found none. */
    public String getServiceUrl(String platform, String service) {
        if (platforms.isEmpty() || platforms.get(0).getServices().isEmpty()) {
            return null;
        }
        return platforms.get(0).getServices().get(0).getUrl();
    }
}
