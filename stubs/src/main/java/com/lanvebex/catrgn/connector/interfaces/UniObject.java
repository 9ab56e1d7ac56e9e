/* Stand-in for the report generator's object proxy: one object of a report, of a report type, served by a
 * connector. */
package com.lanvebex.catrgn.connector.interfaces;

import com.lanvebex.catrgn.report.datamodel.Method;
import com.lanvebex.catrgn.report.datamodel.Type;

public interface UniObject {

    String getId();

    Type getType();

    IRGNConnector getConnector();

    Object invoke(Method method, Object... args) throws InvocationException;

    /** A method invoked on a proxy failed; the cause is kept. */
    class InvocationException extends Exception {
        public InvocationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
