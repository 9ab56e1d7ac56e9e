/* Stand-in for the desktop client framework's launch information of a data-backend driver: named properties
 * (the frame, the driver services...); the stand-in client launches no driver, so it holds none. */
package com.lanvebex.catweb.databackend.dataType;

public class InformationObject {

    /** The named property, null where the launch set none. */
    public Object getProperty(String name) {
        return null;
    }
}
