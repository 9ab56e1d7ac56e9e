/* Stand-in for the PLM platform's kind of a base element: a business object or a connection. */
package com.lanvebex.platform.model;

public enum BaseKind {
    businessobject, connection;

    /** The kind's name in the kernel's language. */
    public String toMqlObj() {
        return name();
    }
}
