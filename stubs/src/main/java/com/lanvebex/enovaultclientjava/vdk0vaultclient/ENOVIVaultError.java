/* Stand-in for the vault client's error: a message and a return code. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public class ENOVIVaultError extends Exception {

    /** The code of an error opening the local file. */
    public static final int VAULT_E_OPENEFILEFAILED = 2;

    private final int code;

    public ENOVIVaultError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
