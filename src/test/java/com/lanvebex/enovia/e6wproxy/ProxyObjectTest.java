/*
 * Drives ProxyObject.createProxy against proxy items already in the shared Store. A proxy item is
 * created with the ProxyItem interface and the proxy id and service attributes. Its attributes are
 * then copied into the properties that build a new ProxyObject. The first test expects the
 * existing item to be found, even with quotes in its id, and its physical id to be reported. The
 * second removes the modified time and adds a new title, and expects the update of the found item
 * to be refused by the licence check.
 */
package com.lanvebex.enovia.e6wproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;

import matrix.db.Context;
import matrix.db.Store;

/** The proxy items of the services: a proxy of the same service and id is found and reused. */
public class ProxyObjectTest {

    @Test
    public void theProxyOfAnIdWithQuotesIsFoundAndReused() throws Exception {
        Context context = new Context("", "creator", "creator");
        // The id contains apostrophes so that finding the proxy has to cope with quotes;
        // System.nanoTime makes it unique per run.
        String proxyId = "Smith's and Jones's item " + System.nanoTime();
        Store.Obj proxy = Store.get().create("Project Proxy", "h63q proxy " + System.nanoTime(), "-", "ProxyItem", "eService Production", "creator");
        // The proxy is given the ProxyItem interface along with its attributes.
        proxy.interfaces.add("ProxyItem");
        proxy.attributes.put(ProxyObject.ATTRIBUTE_PROXY_ID, proxyId);
        proxy.attributes.put(ProxyObject.ATTRIBUTE_PROXY_SERVICE, "h63q-service");
        proxy.attributes.put(ProxyObject.ATTRIBUTE_PROXY_MODIFIED, "12/1/2026 10:00:00 AM");
        // The properties are copied from the stored attributes, so the ProxyObject carries the
        // same id and service as the item it must find.
        Map<String, String> properties = new HashMap<>(proxy.attributes);

        ProxyObject object = new ProxyObject(properties);
        object.createProxy(context, "Project Proxy");

        // Reuse is shown by the native id being the existing item's physical id.
        assertEquals(proxy.physicalId, object.getNativeId());
    }

    @Test
    public void aProxyFoundAgainWithoutAModifiedTimeIsUpdated() throws Exception {
        Context context = new Context("", "creator", "creator");
        Store.Obj proxy = Store.get().create("Project Proxy", "h63q proxy " + System.nanoTime(), "-", "ProxyItem", "eService Production", "creator");
        proxy.interfaces.add("ProxyItem");
        // No ATTRIBUTE_PROXY_MODIFIED is set on this item, unlike the first test.
        proxy.attributes.put(ProxyObject.ATTRIBUTE_PROXY_ID, "h63q item " + System.nanoTime());
        proxy.attributes.put(ProxyObject.ATTRIBUTE_PROXY_SERVICE, "h63q-service");
        Map<String, String> properties = new HashMap<>(proxy.attributes);
        // Only the title differs from the stored attributes.
        properties.put(ProxyObject.ATTRIBUTE_PROXY_TITLE, "h63q new title");

        try {
            new ProxyObject(properties).createProxy(context, "Project Proxy");
            fail("the proxy's update passed the licence check");
        } catch (FoundationUserException e) {
            // the proxy found again goes on to its update, which the licence check refuses
            assertEquals("emxFoundation.Widget.Error.WidgetNoAccess", e.getMessage());
        }
    }
}
