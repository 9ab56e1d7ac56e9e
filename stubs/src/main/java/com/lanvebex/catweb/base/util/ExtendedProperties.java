/* Stand-in for the desktop client framework's settings file: the properties file of that name on the class path
 * (IOException where the class path has none). */
package com.lanvebex.catweb.base.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ExtendedProperties extends Properties {

    private static final long serialVersionUID = 1L;

    public ExtendedProperties() {
    }

    public ExtendedProperties(String fileName) throws IOException {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName)) {
            if (in == null) {
                throw new FileNotFoundException(fileName + " is not on the class path");
            }
            load(in);
        }
    }
}
