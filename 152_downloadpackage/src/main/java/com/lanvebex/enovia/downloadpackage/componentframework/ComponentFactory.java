/*
 * Creates components by name and keeps them for reuse. The name, appended to the property key
 * Framework.Component., gives the class to load. The instance is built with its no-argument
 * constructor, initialised through ComponentManagement when it supports it, and cached in a shared
 * Hashtable.
 */
package com.lanvebex.enovia.downloadpackage.componentframework;

import com.lanvebex.enovia.downloadpackage.Helper;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;

public class ComponentFactory
{
    private static final Map<String, Component> COMPONENT_CACHE = new Hashtable<String, Component>();

    public static Component getInstance(Context ctx, String componentName)
        throws ComponentException
    {
        return getInstance(ctx, componentName, true);
    }

    private static Component getInstance(Context ctx, String componentName,boolean cache)
        throws ComponentException
    {
        // Refusing underscores keeps cache keys distinct: since spaces are replaced, 'a b' and
        // 'a_b' would otherwise both become 'a_b'.
        if(componentName.indexOf('_') != -1)
            throw new ComponentException("Forbidden character _ in component name \'" + componentName + "\'");
        // spaces become underscores in the cached component name
        String equivalent = componentName.replaceAll(" ", "_");
        if(cache && COMPONENT_CACHE.containsKey(equivalent))
            return COMPONENT_CACHE.get(equivalent);
        else
            try
            {
                // The property is looked up with the name as given, spaces included, while the
                // cache and init receive the replaced form.
                Class<?> componentClass = Class.forName(Helper.getProperty(ctx, "Framework.Component." + componentName));
                Object o;
                try
                {
                    o = componentClass.newInstance();
                }
                catch(InstantiationException e)
                {
                    throw new ComponentException(e);
                }
                catch(IllegalAccessException e)
                {
                    throw new ComponentException(e);
                }
                if(o instanceof ComponentManagement)
                    ((ComponentManagement)o).init(ctx, equivalent);
                Component c = (Component)o;
                if(cache && !COMPONENT_CACHE.containsKey(equivalent))
                    COMPONENT_CACHE.put(equivalent, c);
                return c;
            }
            catch(ClassNotFoundException e)
            {
            	throw new ComponentException(e);
            }
            catch(Exception e)
            {
            	throw new ComponentException(e);
            }
    }
}
