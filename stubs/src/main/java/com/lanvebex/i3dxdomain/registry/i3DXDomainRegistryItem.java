/* Stand-in for the platform's domain registry: one registered domain service (domain, service, relative path). */
package com.lanvebex.i3dxdomain.registry;

public class i3DXDomainRegistryItem {

    private final String domain;
    private final String service;
    private final String relativePath;

    public i3DXDomainRegistryItem(String domain, String service, String relativePath) {
        this.domain = domain;
        this.service = service;
        this.relativePath = relativePath;
    }

    public String getDomain() { return domain; }
    public String getService() { return service; }
    public String getRelativePath() { return relativePath; }
}
