/*
 * Stand-in for the PLM platform's knowledge-language (EKL) opening function: the base of a function that
 * scripts call, which the platform's engine runs with the caller's context and the script's arguments.
 * No script engine stands here: nothing calls a function but the code that holds it.
 */
package com.lanvebex.EKLEngine.services.lib;

import matrix.db.Context;

public abstract class IPDKOpeningFunction {

    protected abstract Object executeInternal(Context context, Object[] args);
}
