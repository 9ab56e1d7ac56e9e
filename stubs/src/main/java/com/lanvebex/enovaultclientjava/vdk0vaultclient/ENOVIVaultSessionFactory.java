/* Stand-in for the vault client's session factory: the stand-in has no vault, so there is no default vault alias (null). */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public class ENOVIVaultSessionFactory {

    public static String getDefaultAliasName() {
        return null;
    }
}
