/*
 * Carries a vault transfer failure, either as plain text or wrapping a vault error, whose message
 * becomes this exception's message and which is kept as the cause.
 */
package com.lanvebex.enovia.docdir.vault;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;

/**
 * A transfer with a vault failed.
 */
public class EnovVaultException extends Exception {

    public EnovVaultException(String message) {
        super(message);
    }

    public EnovVaultException(ENOVIVaultError error) {
        super(error.getMessage(), error);
    }
}
