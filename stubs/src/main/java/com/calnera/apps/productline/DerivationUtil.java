/* Stand-in for the PLM platform's product derivation helper (the chains of products derived from one another). */
package com.calnera.apps.productline;

import matrix.db.Context;

public class DerivationUtil {

    /** Whether the product is the root of its derivation chain: the store keeps no derivations, so every product is. */
    public static boolean isRootNode(Context context, String productId) throws Exception {
        return true;
    }
}
