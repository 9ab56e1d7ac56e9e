/* Stand-in for the desktop framework's stream of a file on the server host. The stand-in's server host is this
 * host: the file is read from the local file system, as it is. */
package com.lanvebex.catweb.base.io;

public class RemoteFileInputStream extends java.io.FileInputStream {

    public RemoteFileInputStream(String path, int asciiFormat) throws java.io.IOException {
        super(path);
    }
}
