/*
 * Setup hook that ComponentFactory calls after creating a component, passing its normalized name.
 */
package com.lanvebex.enovia.dcl.componentframework;

import matrix.db.Context;

public abstract interface ComponentManagement
{
  public abstract void init(Context context, String name)
    throws ComponentException;
}
