/* Stand-in for the PLM platform's vault helper: the vaults a search looks in. */
package com.calnera.apps.domain.util;

import matrix.db.Context;

public class VaultUtil {

    /** The store has no vaults: every vault. */
    public static String getSearchVaultPattern(Context context) {
        return "*";
    }
}
