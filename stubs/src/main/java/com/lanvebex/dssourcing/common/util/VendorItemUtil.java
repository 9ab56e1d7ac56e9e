/* Stand-in for the platform sourcing services' vendor items: the states a vendor item must be in (as given: no state mapping is configured). */
package com.lanvebex.dssourcing.common.util;

import matrix.db.Context;

public class VendorItemUtil {

    public String getVendorItemRequiredStates(Context context, String states) {
        return states;
    }
}
