/* Stand-in for the vault client's session: documents bound by their id. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public interface ENOVIVaultSession {

    ENOVIVaultDocument bindDocument(byte[] documentId) throws ENOVIVaultError;

    void unBindDocument(ENOVIVaultDocument document) throws ENOVIVaultError;

    /** The session of the user on the vault of that name. */
    ENOVIVaultUserSession getUserSession(String vaultName) throws ENOVIVaultError;

    /** Whether the session uses a local cache: not on the stand-in. */
    default boolean isCacheUsed() throws ENOVIVaultError {
        return false;
    }
}
