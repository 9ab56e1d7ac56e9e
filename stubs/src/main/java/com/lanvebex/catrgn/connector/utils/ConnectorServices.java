/* Stand-in for the report generator's connector lookup: the connector of a request by its class name, made and
 * initialized once per request. A connector no class in the build holds (the platform's own) is refused. */
package com.lanvebex.catrgn.connector.utils;

import com.lanvebex.catrgn.connector.interfaces.IRGNConnector;
import com.lanvebex.catrgn.connector.interfaces.IRGNConnector.ConnectorException;
import com.lanvebex.catrgn.pervasive.server.RequestNfo;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ConnectorServices {

    private static final Map<RequestNfo, Map<String, IRGNConnector>> CONNECTORS = new WeakHashMap<>();

    public static IRGNConnector getConnector(RequestNfo requestInfo, String className) throws ConnectorException {
        synchronized (CONNECTORS) {
            Map<String, IRGNConnector> connectors = CONNECTORS.computeIfAbsent(requestInfo, k -> new HashMap<>());
            IRGNConnector connector = connectors.get(className);
            if (connector == null) {
                try {
                    connector = (IRGNConnector) Class.forName(className).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new ConnectorException("No connector " + className);
                }
                connector.initialize(requestInfo);
                connectors.put(className, connector);
            }
            return connector;
        }
    }
}
