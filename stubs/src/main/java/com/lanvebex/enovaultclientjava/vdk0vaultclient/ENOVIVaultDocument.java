/* Stand-in for the vault client's document: read into or written from a local file. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public interface ENOVIVaultDocument {

    void openRead() throws ENOVIVaultError;

    void openWrite(int mode, boolean truncate) throws ENOVIVaultError;

    void copyToLocalFile(String path, boolean overwrite) throws ENOVIVaultError;

    void copyFromLocalFile(String path, boolean remove) throws ENOVIVaultError;

    void close() throws ENOVIVaultError;

    int getSize() throws ENOVIVaultError;

    int read(byte[] buffer) throws ENOVIVaultError;

    void setOriginalName(String name) throws ENOVIVaultError;

    void setOriginalPath(String path) throws ENOVIVaultError;

    void setOriginalHost(String host) throws ENOVIVaultError;

    /** Reads the document's state in the vault again: the stand-in's vault has nothing to read. */
    default void refresh() {
    }

    /** Whether the document's file is in the local cache: never on the stand-in. */
    default boolean isCached() {
        return false;
    }
}
