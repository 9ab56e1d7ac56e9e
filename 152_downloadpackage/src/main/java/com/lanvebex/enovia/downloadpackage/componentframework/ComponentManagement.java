/*
 * Lets a created component receive the context and its name before use.
 */
package com.lanvebex.enovia.downloadpackage.componentframework;

import matrix.db.Context;

public interface ComponentManagement
{
    public abstract void init(Context ctx, String name)
        throws ComponentException;
}
