/* Stand-in for the platform's configuration parameters of specifications: one parameter, read in a context. */
package com.lanvebex.ootbConfiguration.specparameters.itf;

import matrix.db.Context;

public interface SpecParameterItf {

    /** The value the administrator set, null where none is set. */
    String getValue(Context context) throws Exception;
}
