/* Stand-in for the platform sourcing proxies: the proxy object that stands for an object of another service. No proxy service is known here. */
package com.lanvebex.enovia.dssourcing.proxy;

import java.util.List;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;

import matrix.db.Context;

public class ProxyObject {

    /** The proxy of the object: none can be made here. */
    public static String createProxy(Context context, Dataobject object) throws FoundationException {
        throw new FoundationException("No proxy service: no proxy of " + object.getId());
    }

    /** The proxy of the object, with the selects: none is known. */
    public static Dataobject getProxy(Context context, String objectId, String type, List<Selectable> selects) throws FoundationException {
        throw new FoundationException("No proxy service: no proxy of " + objectId);
    }
}
