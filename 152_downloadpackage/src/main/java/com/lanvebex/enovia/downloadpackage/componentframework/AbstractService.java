/*
 * Base service that keeps the component passed to init, so getComponent returns null until init
 * has run.
 */
package com.lanvebex.enovia.downloadpackage.componentframework;

import matrix.db.Context;

public class AbstractService implements Service, ServiceManagement
{

    private Component component;

    public Component getComponent()
    {
        return component;
    }

    public void init(Context ctx, Component c)
        throws ComponentException
    {
        component = c;
    }
}
