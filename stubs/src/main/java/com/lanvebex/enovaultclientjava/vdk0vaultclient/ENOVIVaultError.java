/* Stand-in for the vault client's error: a message and a return code. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public class ENOVIVaultError extends Exception {

    private final int code;

    public ENOVIVaultError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
