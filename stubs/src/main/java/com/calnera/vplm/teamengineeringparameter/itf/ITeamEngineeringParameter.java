/* Stand-in for the platform's team engineering parameter: a setting whose value a parameter implementation reads. */
package com.calnera.vplm.teamengineeringparameter.itf;

import matrix.db.Context;

public interface ITeamEngineeringParameter {

    String GetValue(Context context) throws Exception;

    /** The parameter's name (none for the stand-in's own parameters). */
    default String GetName() throws Exception {
        return null;
    }

    /** The values the parameter may take (none listed for the stand-in's own parameters). */
    default String[] GetPossibleValues() throws Exception {
        return new String[0];
    }

    /** Sets the parameter's value: 0 when set (the stand-in's own parameters keep no value: 0, nothing set). */
    default int SetValue(Context context, String value) throws Exception {
        return 0;
    }

    /** Restores the parameter's factory value: 0 when done. */
    default int RestoreFactoryDefault(Context context) throws Exception {
        return 0;
    }
}
