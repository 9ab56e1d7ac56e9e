/*
 * Builds components by name and caches them in a shared Hashtable. Helper supplies the
 * implementation class name from the property "Framework.Component." plus the name. The class is
 * created with its no-arg constructor. If it implements ComponentManagement, it is given the
 * context and its key name. Public callers always go through the cache, so later calls with the
 * same name return the stored instance.
 */
package com.lanvebex.enovia.lsa.componentframework;

import com.lanvebex.enovia.lsa.Helper;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;

public class ComponentFactory {

	private static final Map<String, Component> COMPONENT_CACHE = new Hashtable<String, Component>();

	public static Component getInstance(Context context, String componentName) throws ComponentException {
		return getInstance(context, componentName, true);
	}

	private static Component getInstance(Context context, String componentName, boolean cache) throws ComponentException {
	
		// Underscores are rejected because spaces become underscores in the key. For example "My
		// Comp" becomes "My_Comp", which a literal "My_Comp" would also produce.
		if (componentName.indexOf('_') != -1) {
			throw new ComponentException("Forbidden character _ in component name '" + componentName + "'");
		}

		String componentKeyName = componentName.replaceAll(" ", "_");

		if (cache && COMPONENT_CACHE.containsKey(componentKeyName)) {
			return COMPONENT_CACHE.get(componentKeyName);
		}

		try {

			Class componentClass;

			
			// The property is looked up with the original name, spaces included, while the cache
			// uses the underscore form.
			componentClass = Class.forName(
					Helper.getProperty(context, "Framework.Component." + componentName));

			Object instance;
			try {
				instance = componentClass.newInstance();
			} catch (InstantiationException e) {
				throw new ComponentException(e);
			} catch (IllegalAccessException e) {
				throw new ComponentException(e);
			}
			if (instance instanceof ComponentManagement) {
				((ComponentManagement) instance).init(context, componentKeyName);
			}
			Component component = (Component) instance;

			// Checks again so that an entry another caller stored meanwhile is kept. This call
			// still returns its own new instance.
			if (cache && (!COMPONENT_CACHE.containsKey(componentKeyName))) {
				COMPONENT_CACHE.put(componentKeyName, component);

			}

			return component;

		} catch (ClassNotFoundException e) {
			throw new ComponentException(e);
		} catch (Exception e) {
			throw new ComponentException(e);

		}

		
	}

}
