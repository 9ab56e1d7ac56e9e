/* Stand-in for the desktop client framework's browser services: the stand-in client runs outside the platform's
 * browser host, which it cannot tell the operating system of (0); its files are the local ones, its temporary
 * directory Java's (with a separator at the end). */
package com.lanvebex.catweb.tools.browser;

public class BrowserServices {

    private static final BrowserServices INSTANCE = new BrowserServices();

    public static BrowserServices get() {
        return INSTANCE;
    }

    /** The host's operating-system id; 0: not known. */
    public int getOSTypeID() {
        return 0;
    }

    public String getTempPath() {
        String tmp = System.getProperty("java.io.tmpdir");
        return tmp.endsWith(java.io.File.separator) ? tmp : tmp + java.io.File.separator;
    }

    public java.io.File getFile(String path) {
        return new java.io.File(path);
    }

    public java.io.FileOutputStream newFileOutputStream(java.io.File file) throws java.io.IOException {
        return new java.io.FileOutputStream(file);
    }
}
