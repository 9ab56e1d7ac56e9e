package com.lanvebex.enovia.docdir.vault;

/**
 * No vault of that name is known on that host.
 */
public class EnovVaultNotFoundException extends EnovVaultException {

    public EnovVaultNotFoundException(String vaultName, String vaultHost) {
        // A null name or host shows as the text "null" in the message.
        super("Vault " + vaultName + " not found on " + vaultHost);
    }
}
