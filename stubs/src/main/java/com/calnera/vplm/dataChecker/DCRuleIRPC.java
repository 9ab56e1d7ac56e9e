/* Stand-in for the PLM platform's data checker rule base of the second form: a rule without groups or closing work does nothing for them. */
package com.calnera.vplm.dataChecker;

import matrix.db.Context;

public abstract class DCRuleIRPC extends DCRule {

    /** Readies the rule's base before a run: the stand-in's base keeps nothing to ready. */
    public void init() throws VPMDataCheckerException {
    }

    public void startGroup(Context context, DCGroup group) throws VPMDataCheckerException {
    }

    public void endGroup(Context context, DCGroup group) throws VPMDataCheckerException {
    }

    public void close(Context context) throws VPMDataCheckerException {
    }
}
