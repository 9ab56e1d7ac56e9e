/* Stand-in for the platform's technical data package proxies: the proxy object that stands for an object of another
 * service (cloud only). No proxy service is known here: an object has no proxy, and none can be made. */
package com.lanvebex.dstdp.services.proxy;

import java.util.List;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;

import matrix.db.Context;

public class TDPProxyImplementation {

    /** The proxy of the given type standing for the object: none (as on premise). */
    public Dataobject getProxy(Context context, String objectId, String proxyType, List proxyInfo) throws FoundationException {
        return null;
    }

    /** Makes the proxy the payload describes: no proxy service, so it is refused. */
    public String createProxy(Context context, Dataobject payload) throws FoundationException {
        throw new FoundationException("No proxy service: no proxy of " + payload.getId());
    }
}
