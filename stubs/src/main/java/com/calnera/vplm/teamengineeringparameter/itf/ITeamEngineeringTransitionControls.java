/* Stand-in for the platform's team engineering transition control: a check the platform runs before an object
 * changes state (0 lets the transition go on, any other value blocks it). */
package com.calnera.vplm.teamengineeringparameter.itf;

import matrix.db.Context;

public interface ITeamEngineeringTransitionControls {

    int runTransitionControl(Context context, String[] args) throws Exception;
}
