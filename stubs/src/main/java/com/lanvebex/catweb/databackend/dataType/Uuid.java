/* Stand-in for the desktop client framework's identifier of a data-backend object. */
package com.lanvebex.catweb.databackend.dataType;

public interface Uuid {

    /** The identifier as the driver made it. */
    String getIdent();

    /** The identifier in full, for messages. */
    String toFullString();
}
