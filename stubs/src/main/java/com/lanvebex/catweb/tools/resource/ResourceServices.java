/* Stand-in for the desktop client framework's resources: a resource is the file of that name on the class path (null when there is none). */
package com.lanvebex.catweb.tools.resource;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class ResourceServices {

    private static final ResourceServices INSTANCE = new ResourceServices();

    public static ResourceServices getInstance() {
        return INSTANCE;
    }

    public BufferedInputStream getResourceAsBufferedStream(String name) {
        InputStream in = ResourceServices.class.getClassLoader().getResourceAsStream(name);
        return in == null ? null : new BufferedInputStream(in);
    }
}
