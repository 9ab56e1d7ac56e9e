/*
 * Stand-in for the platform's service registry client (which service of a tenant's platform answers at which URL).
 * No registry stands behind the stand-in: a lookup finds the service of a setting (plm.registry.TENANT.SERVICE), else
 * no platform.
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

    /**
     * The platforms of the tenant that offer the service, without authentication: the one service whose URL the
     * setting plm.registry.TENANT.SERVICE gives, else none.
     */
    @SuppressWarnings("unchecked")
    public PlatformsDTO getServicesByPlatformNoAuth(String tenant, String service) throws RegistryClientException {
        PlatformsDTO found = new PlatformsDTO();
        String serviceUrl = System.getProperty("plm.registry." + tenant + "." + service);
        if (serviceUrl != null) {
            ServiceDTO offered = new ServiceDTO();
            offered.setUrl(serviceUrl);
            PlatformDTO platform = new PlatformDTO();
            platform.getServices().add(offered);
            found.getPlatforms().add(platform);
        }
        return found;
    }
}
