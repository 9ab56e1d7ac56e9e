/* Stand-in for the desktop client framework's settings file: the properties file of that name in the settings
 * folder (settings/ on the class path, apart from the string catalogs, which may have the same name), else on the
 * class path (IOException where the class path has none). */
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
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream settings = loader.getResourceAsStream("settings/" + fileName);
        try (InputStream in = settings != null ? settings : loader.getResourceAsStream(fileName)) {
            if (in == null) {
                throw new FileNotFoundException(fileName + " is not on the class path");
            }
            load(in);
        }
    }
}
