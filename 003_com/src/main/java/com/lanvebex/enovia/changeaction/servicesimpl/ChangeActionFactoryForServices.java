/*
 * Hands out the change action services; each call builds a new instance and does not read the
 * context it receives.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import matrix.db.Context;

public class ChangeActionFactoryForServices {
    // CAI Proposed & Realized
    public static ChangeActionProposedRealizedServicesImpl getProposedRealizedServices(Context context) {
        return new ChangeActionProposedRealizedServicesImpl();
    }

    // Editing
    public static ChangeActionServices getServices(Context context) {
        return new ChangeActionServices();
    }
}
