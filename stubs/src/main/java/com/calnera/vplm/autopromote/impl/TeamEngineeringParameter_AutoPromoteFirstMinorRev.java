/*
 * Stand-in for the platform's team engineering parameter "auto promote first minor revision", which the
 * code loads by name: the stand-in has no team parameters set, so it has no value.
 */
package com.calnera.vplm.autopromote.impl;

import com.calnera.vplm.teamengineeringparameter.itf.ITeamEngineeringParameter;

import matrix.db.Context;

public class TeamEngineeringParameter_AutoPromoteFirstMinorRev implements ITeamEngineeringParameter {

    @Override
    public String GetValue(Context context) {
        return null;
    }
}
