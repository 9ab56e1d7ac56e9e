/* Stand-in for the platform's team engineering parameter: a setting whose value a parameter implementation reads. */
package com.calnera.vplm.teamengineeringparameter.itf;

import matrix.db.Context;

public interface ITeamEngineeringParameter {

    String GetValue(Context context) throws Exception;
}
