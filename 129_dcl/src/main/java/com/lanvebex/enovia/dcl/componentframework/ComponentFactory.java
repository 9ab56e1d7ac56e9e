/*
 * Creates components by name and caches them in a static synchronised Hashtable. The class name
 * comes from the resource property Framework.Component plus the raw name. The instance is made
 * with its no-argument constructor and, if it supports ComponentManagement, initialised with the
 * normalized name.
 */
package com.lanvebex.enovia.dcl.componentframework;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;

public class ComponentFactory
{
  private static final Map<String, Component> COMPONENT_CACHE = new Hashtable();

  public static Component getInstance(Context context, String name)
    throws ComponentException
  {
    return getInstance(context, name, true);
  }

  private static Component getInstance(Context context, String name, boolean useCache) throws ComponentException
  {
    // Underscores are rejected because spaces become underscores in the cache key. For example,
    // 'Doc Lib' maps to the key 'Doc_Lib', which a name containing underscores could otherwise
    // also claim.
    if (name.indexOf('_') != -1) {
      throw new ComponentException("Forbidden character _ in component name '" + name + "'");
    }
    String normalizedName = name.replaceAll(" ", "_");

    if ((useCache) && (COMPONENT_CACHE.containsKey(normalizedName))) {
      return (Component)COMPONENT_CACHE.get(normalizedName);
    }
    try
    {
      Class componentClass = Class.forName(EnoviaResourceBundle.getProperty(context, "Framework.Component." + name));
      Object instance;
      try {
        instance = componentClass.newInstance();
      } catch (InstantiationException e) {
        throw new ComponentException(e);
      } catch (IllegalAccessException e) {
        throw new ComponentException(e);
      }
      if ((instance instanceof ComponentManagement)) {
        ((ComponentManagement)instance).init(context, normalizedName);
      }
      Component component = (Component)instance;
      // If another thread cached this name in the meantime, the instance stored first stays in the
      // cache.
      if ((useCache) && (!COMPONENT_CACHE.containsKey(normalizedName))) {
        COMPONENT_CACHE.put(normalizedName, component);
      }
      return component;
    } catch (ClassNotFoundException e) {
      throw new ComponentException(e);
    } catch (FrameworkException e) {
      throw new ComponentException(e);
    }
  }
}
