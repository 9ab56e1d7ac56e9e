package com.lanvebex.enovia.docdir.catlet.object;

import java.io.File;

/**
 * A file of a document on a host's file system: the directory and name of the
 * file, the host, and the UUID of the vault document.
 */
public class EnovLocalFile extends File implements EnovFile {

    /**
     * Both stay null when the two-argument constructor is used.
     */
    private byte[] documentUUID;
    private String host;

    public EnovLocalFile(String directory, String name) {
        // File throws on a null child name, so null directory or name becomes empty text.
        super(directory == null ? "" : directory, name == null ? "" : name);
    }

    public EnovLocalFile(byte[] documentUUID, String host, String directory, String name) {
        this(directory, name);
        this.documentUUID = documentUUID;
        this.host = host;
    }

    public byte[] getDocumentUUID() {
        return documentUUID;
    }

    public String getHost() {
        return host;
    }
}
