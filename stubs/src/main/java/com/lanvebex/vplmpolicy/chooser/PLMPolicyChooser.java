/*
 * Stand-in for the PLM platform's policy chooser: picks the vault (or policy) of a new object from the platform's
 * customization, which is not here. The vault chosen is the one the context works in.
 */
package com.lanvebex.vplmpolicy.chooser;

import matrix.db.Context;

public final class PLMPolicyChooser {

    private PLMPolicyChooser() {
    }

    public static String getVault(Context context, Object conditionedObject, PLMChooserType type) throws Exception {
        return context.getVault().getName();
    }
}
