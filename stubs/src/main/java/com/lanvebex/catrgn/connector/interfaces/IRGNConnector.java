/* Stand-in for the report generator's connector interface: a connector registers its report types and their
 * methods, makes proxies of objects and answers the methods invoked on them. */
package com.lanvebex.catrgn.connector.interfaces;

import com.lanvebex.catrgn.connector.configuration.interfaces.TypeStructure;
import com.lanvebex.catrgn.pervasive.server.RequestNfo;
import com.lanvebex.catrgn.report.datamodel.Method;
import com.lanvebex.catrgn.report.datamodel.Type;

import java.util.Set;

public interface IRGNConnector {

    void initialize(RequestNfo requestInfo) throws ConnectorException;

    void fillTypes(RequestNfo requestInfo, TypeStructure typeStructure) throws ConnectorException;

    void fillMethodsOfType(RequestNfo requestInfo, Type type) throws ConnectorException;

    UniObject getProxyOfObject(InputDataValue inputDataValue) throws ConnectorException;

    Object invoke(UniObject proxy, Method method, Object... args) throws ConnectorException;

    long buildTimestampOfObjects(RequestNfo requestInfo, Set<String> ids);

    /** A connector's failure. */
    class ConnectorException extends Exception {
        public ConnectorException(String message) {
            super(message);
        }
    }
}
