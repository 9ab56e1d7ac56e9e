package com.lanvebex.enovia.periodicreview.componentframework;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;

/**
 * Gives access to a {@link Component} by name.
 */
public class ComponentFactory {

	/**
	 * Class level {@link Component} cache.
	 */
	private static final Map<String, Component> COMPONENT_CACHE = new Hashtable<String, Component>();
	
	/**
	 * Gets a {@link Component} for the given name.
	 * 
	 * Note: the returned {@link Component} is already initialized (see {@link ComponentManagement} interface).
	 *
	 * @param context Current {@link Context}.
	 * @param name Name of the component that is searched.
	 *
	 * @return A Component that is initialized for the given name.
	 * @throws ComponentException An unexpected exception occurred during component instantiation
	 */
	public static Component getInstance(Context context, String name) throws ComponentException {
		return getInstance(context, name, true);
	}

	/**
	 * Gets a {@link Component} for the given name.
	 *
	 * Note: the returned {@link Component} is already initialized (see {@link ComponentManagement} interface).
	 *
	 * @param context Current {@link Context}.
	 * @param name Name of the component that is searched.
	 * @param useCache If <code>true</code> the {@link Component} can be cache before returning it.
	 *
	 * @return A Component that is initialized for the given name.
	 * @throws ComponentException An unexpected exception occurred during component instantiation
	 */
	private static Component getInstance(Context context, String name, boolean useCache) throws ComponentException {
		
		// A null name fails with a NullPointerException on the next check rather than a
		// ComponentException.
		String normalizedName = name;

		// '_' is reserved for the normalized form of spaces
		if (normalizedName.indexOf('_') != -1) {
			throw new ComponentException("Forbidden character _ in component name '" + normalizedName + "'");
		}
		// "My Comp" is cached as "My_Comp"; rejecting '_' above keeps "My_Comp" and "My Comp" from
		// sharing a cache entry.
		normalizedName = normalizedName.replaceAll(" ", "_");

        // Reuse an already initialized component
        if (useCache && COMPONENT_CACHE.containsKey(normalizedName)) {
            return COMPONENT_CACHE.get(normalizedName);
        }

		try {
			// The property key uses the raw name with spaces, not the normalized one.
			String componentClassId = "Framework.Component." + name;

			String componentClassName = EnoviaResourceBundle.getProperty(context, componentClassId);
			Class<?> componentClass = Class.forName(componentClassName);
            Object obj;
			try {
				obj =  componentClass.newInstance();
			} catch (InstantiationException e) {
				throw new ComponentException(e);
			} catch (IllegalAccessException e) {
				throw new ComponentException(e);
			}

			// init runs before caching, so a component whose init throws is never cached.
			if (obj instanceof ComponentManagement){
				((ComponentManagement)obj).init(context, normalizedName);
			}
            Component component = (Component)obj;

            // Two callers may both miss the cache and both build an instance; only the first one
            // stored is kept, but each caller gets its own.
            if(useCache && !COMPONENT_CACHE.containsKey(normalizedName)) {
                COMPONENT_CACHE.put(normalizedName, component);
            }
			return component;
		} catch (ClassNotFoundException e) {
			throw new ComponentException(e);
		} catch (FrameworkException e){
			throw new ComponentException(e);
		}
	}
}
