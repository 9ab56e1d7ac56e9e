/* Stand-in for the PLM platform's business-rule entity that a rule may read only. */
package com.lanvebex.EKLEngine.openings.lib;

import com.calnera.plmql.cmd.PLMID;

import matrix.db.Context;

public class PLMEntReadOnly extends PLMEnt {

    public PLMEntReadOnly(Context context, PLMID plmId) {
        super(context, plmId);
    }
}
