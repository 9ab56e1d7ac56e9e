/* Stand-in for the platform's service registry: one service of a platform (its URL). */
package com.lanvebex.registry.client;

public class ServiceDTO {

    private String url;

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }
}
