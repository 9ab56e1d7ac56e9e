/* Stand-in for the report generator's connector provider: makes a connector, names its type prefix and the
 * connectors it depends on. */
package com.lanvebex.catrgn.connector.providers;

import com.lanvebex.catrgn.connector.interfaces.IRGNConnector;

import java.util.Set;

public interface ConnectorFactory {

    IRGNConnector create();

    String getPrefix();

    Set<String> getDependencies();
}
