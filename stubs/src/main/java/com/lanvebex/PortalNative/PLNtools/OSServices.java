/* Stand-in for the client portal's operating system services: the folder for temporary files (ending with the
 * file separator). */
package com.lanvebex.PortalNative.PLNtools;

import java.io.File;

public class OSServices {

    private static final OSServices INSTANCE = new OSServices();

    public static OSServices get() {
        return INSTANCE;
    }

    public String getTempPath() {
        String path = System.getProperty("java.io.tmpdir");
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
