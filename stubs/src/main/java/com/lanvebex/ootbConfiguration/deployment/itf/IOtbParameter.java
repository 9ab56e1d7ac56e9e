/*
 * Stand-in for the platform's out-of-the-box configuration parameter: an application's parameter that the
 * configuration tool deploys and initializes (0 for success).
 */
package com.lanvebex.ootbConfiguration.deployment.itf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IOtbParameter {

    int deployParameter(Context context, IOtbParameterArgs parameterArgs) throws MatrixException;

    int initParameter(Context context, IOtbParameterArgs parameterArgs) throws MatrixException;
}
