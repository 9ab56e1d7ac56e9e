/*
 * Stand-in for the platform's service registry client (which service of a tenant's platform answers at which URL).
 * No registry stands behind the stand-in: a lookup finds no platform.
 */
package com.lanvebex.registry.client;

public class RegistryClient {

    private static final RegistryClient INSTANCE = new RegistryClient();

    private String url;

    public static RegistryClient getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The platforms of the tenant that offer the service, without authentication: none here. */
    public PlatformsDTO getServicesByPlatformNoAuth(String tenant, String service) throws Exception {
        return new PlatformsDTO();
    }
}
