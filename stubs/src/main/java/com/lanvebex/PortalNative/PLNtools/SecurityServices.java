/* Stand-in for the client portal's security services (file access granted to the client): plain local files. */
package com.lanvebex.PortalNative.PLNtools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SecurityServices {

    private static final SecurityServices INSTANCE = new SecurityServices();

    public static SecurityServices get() {
        return INSTANCE;
    }

    public File newFile(String path) {
        return new File(path);
    }

    public FileOutputStream newFileOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    /** A system property of the client's JVM. */
    public String getSystemProperty(String name) {
        return System.getProperty(name);
    }
}
