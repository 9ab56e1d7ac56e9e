/* Stand-in for the platform's service registry: the answer of a lookup, the platforms found. */
package com.lanvebex.registry.client;

import java.util.ArrayList;
import java.util.List;

public class PlatformsDTO {

    private final List<PlatformDTO> platforms = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public List getPlatforms() {
        return platforms;
    }
}
