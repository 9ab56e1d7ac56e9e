/*
 * Checked exception for failures in locating, instantiating or initialising components and
 * services, carrying a message, a cause or both.
 */
package com.lanvebex.enovia.downloadpackage.componentframework;

public class ComponentException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ComponentException()
    {
    }

    public ComponentException(String s, Throwable t)
    {
        super(s, t);
    }

    public ComponentException(String s)
    {
        super(s);
    }

    public ComponentException(Throwable t)
    {
        super(t);
    }
}
