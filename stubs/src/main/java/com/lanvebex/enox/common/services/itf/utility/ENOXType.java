/* Stand-in for the PLM platform's xCAD exchange services (ENOX). */
package com.lanvebex.enox.common.services.itf.utility;

public class ENOXType {

    public ENOXType(Object... values) {
    }
}
