/* Stand-in for the PLM platform's VaultHolder: an object (person, company, workspace) that holds folders (vaults). */
package com.calnera.apps.common;

public interface VaultHolder {
}
