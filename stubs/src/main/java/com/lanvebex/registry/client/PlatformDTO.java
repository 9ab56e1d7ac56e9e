/* Stand-in for the platform's service registry: one platform (tenant) and its services. */
package com.lanvebex.registry.client;

import java.util.ArrayList;
import java.util.List;

public class PlatformDTO {

    private final List<ServiceDTO> services = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public List<ServiceDTO> getServices() {
        return services;
    }
}
