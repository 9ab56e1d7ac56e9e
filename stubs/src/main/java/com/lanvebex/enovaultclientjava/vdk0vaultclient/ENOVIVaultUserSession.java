/* Stand-in for the vault client's session of a user on one vault. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public interface ENOVIVaultUserSession {
}
