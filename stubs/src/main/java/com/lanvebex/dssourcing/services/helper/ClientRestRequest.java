/* Stand-in for the platform sourcing services' call of another service over REST: no other service is reachable here. */
package com.lanvebex.dssourcing.services.helper;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import jakarta.ws.rs.core.Response;

public class ClientRestRequest {

    private final String url;

    public ClientRestRequest(String url) {
        this.url = url;
    }

    public void addProperty(String name, String value) {
    }

    /** Posts the payload: no service answers here. */
    public Response post(String payload) throws FoundationException {
        throw new FoundationException("No service at " + url);
    }
}
