package com.lanvebex.enovia.contacts.componentframework;

import com.lanvebex.enovia.contacts.Helper;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;

/**This class is the main entry point of the component framework. It allows to request for a specific component and keeps the instance if the init of the instance succeeded.
 */
public class ComponentFactory {
	/** Cache that keeps a copy of each loaded component. */
	private static final Map<String, Component> COMPONENT_CACHE = new Hashtable<String, Component>();

	/** 
	 * Instantiates the specific component requested. During this method, the component.init() method is called and the instance is cached 
	 * in order not to create another instance of the class next time it would be requested
	 * @param context the Context.
	 * @param componentName the name of the component for which to create/get the instance.
	 * @return the instance of the component.
	 * @throws ComponentException Can occur if the class cannot be found or instantiated, does not implement the Component interface,
	 * or if the initialization of the component fails. 
	 */
	public static Component getInstance(Context context, String componentName) throws ComponentException {
		return getInstance(context, componentName, true);
	}

	/**Instantiates a component instance.
	 * @param context the Context
	 * @param componentName the name of the component (the implementation class is read from the property "Framework.Component." + componentName)
	 * @param useCache a boolean that indicates if the instance is cached in the component factory.
	 * @return the component instance
	 * @throws ComponentException if there is an exception occured during getting or during the initialization of the component instance.
	 */
	private static Component getInstance(Context context, String componentName, boolean useCache)
		throws ComponentException {
		// ensure the componentName does not contains any _ character
		if (componentName.indexOf('_') != -1) {
			// Underscore is reserved because spaces are mapped to underscores for the cache key;
			// allowing it would let "a b" and "a_b" share one cache entry.
			throw new ComponentException("Forbidden character _ in component name '" + componentName + "'");
		}

		// replace space characters by _ characters
		final String keyComponentName = componentName.replaceAll(" ", "_");
		// containsKey followed by get is not atomic, but entries are never removed, so a found key
		// still has its value.
		if (useCache && COMPONENT_CACHE.containsKey(keyComponentName)) {
			return COMPONENT_CACHE.get(keyComponentName);
		}

		try {
			// get the classname of the component based on the name of the component
			final String implementationClassName = Helper.getProperty(context, "Framework.Component." + componentName);
			// Uses the class loader of this class; a property holding null or an unknown name ends
			// in a ComponentException.
			Class<?> implementationClass = Class.forName(implementationClassName);
			Object o;
			try {
				o = implementationClass.newInstance();
			} catch (InstantiationException e) {
				throw new ComponentException(e);
			} catch (IllegalAccessException e) {
				throw new ComponentException(e);
			}

			// if the class implements ComponentManagement interface call the
			// init() method

			if (o instanceof ComponentManagement) {
				((ComponentManagement) o).init(context, keyComponentName);
			}

			//the created object is put in the cache
			Component component = (Component) o;
			// Two threads can both miss the cache and build instances; the first stored wins here,
			// but the losing caller still gets its own, uncached instance.
			if (useCache && !COMPONENT_CACHE.containsKey(keyComponentName)) {
				COMPONENT_CACHE.put(keyComponentName, component);
			}
			return component;
		} catch (ClassNotFoundException e) {
			throw new ComponentException(e);
		} catch (Exception e) {
			// Also catches the ComponentException thrown by init above, so that one ends up
			// wrapped twice.
			throw new ComponentException(e);
		}
	}
}
