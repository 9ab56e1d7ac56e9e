package com.lanvebex.enovia.docdir.catlet.object;

/**
 * A file of a document: where it is and the vault document it is copied to or from.
 */
public interface EnovFile {

    /**
     * These match java.io.File methods, so a File subclass fulfils them by inheritance.
     */
    public String getName();

    public String getParent();

    public String getPath();

    public boolean exists();

    public boolean isDirectory();

    /**
     * Returns the UUID of the document in the vault.
     */
    public byte[] getDocumentUUID();
}
