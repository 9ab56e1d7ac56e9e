package com.lanvebex.enovia.criteria.interfaces;

import com.calnera.apps.domain.util.FrameworkException;

import java.lang.reflect.Method;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Loads the implementation class by name at runtime, so this package has no compile-time
 * dependency on it.
 */
public class ENOCriteriaFactory {

	/**
	 * The implementation must expose public static methods whose names and parameter types match
	 * the reflective lookups below exactly.
	 */
	private static final String serviceClass = "com.lanvebex.enovia.criteria.impl.CriteriaServices";
	
	/**
	 * Get Criteria information by its object id.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param id      - Object Id of Criteria.
	 * @return ENOICriteria
	 * @throws Exception
	 *             Access level: Can be called in the context of Java programs.
	 */
	public static ENOICriteria getCriteriaById(Context context, String id) throws Exception {
		ENOICriteria criteria = null;

		try {
			Object[] params = {context, id};
			Class[] parameterTypes = { Context.class, String.class };

			// The class is reloaded on every call; this factory's own class loader must be able to
			// see the implementation.
			Class<?> clazz = ENOCriteriaFactory.class.getClassLoader().loadClass(serviceClass);

			Method method = clazz.getMethod("getCriteriaById", parameterTypes);
			// Static invocation: the receiver is null, so the target method must be static or
			// invoke fails.
			criteria = (ENOICriteria)method.invoke(null,params);

		} catch (Exception e) {
			e.printStackTrace();
			// Rethrows only the cause, so the implementation's own exception is kept, but the
			// reflection wrapper is dropped; for a lookup failure the cause is null.
			throw new Exception(e.getCause());
		}
		return criteria;
	}

	/**
	 * Get Criteria information by its name and revision.<br>
	 * 
	 * @param context  - ENOVIA context.
	 * @param name     - Criteria name.
	 * @param revision - Criteria revision.
	 * @return ENOICriteria
	 * @throws Exception
	 *             Access level: Can be called in the context of Java programs.
	 */
	public static ENOICriteria getCriteriaByNameAndRev(Context context, String name, String revision) throws Exception {

		ENOICriteria ENOCriteria = null;

		try {

			Object[] params = {context, name, revision};
			Class[] parameterTypes = { Context.class, String.class, String.class };

			Class<?> clazz = ENOCriteriaFactory.class.getClassLoader().loadClass(serviceClass);

			Method method = clazz.getMethod("getCriteriaByNameAndRev", parameterTypes);
			ENOCriteria = (ENOICriteria)method.invoke(null,params);
		} catch (Exception e) {
			e.printStackTrace();
			// Same unwrapping as getCriteriaById; the new Exception keeps the cause but gets its
			// message from it.
			throw new Exception(e.getCause());
		}
		return ENOCriteria;

	}

	/**
	 * Creates a Criteria Instance.<br>
	 * 
	 * @param context       - ENOVIA context.
	 * @param type          - Criteria type.
	 * @param name          - Criteria name.
	 * @param revision      - Criteria revision.
	 * @param title         - Criteria title.
	 * @param organizations - Criteria Applicable Organizations.
	 * @param collabSpaces  - Criteria Applicable Collab Spaces.
	 * @param attributes    - Criteria attributes.
	 * @param selects       - Criteria selects.
	 * @param expressions   - Criteria expressions.
	 * @return ENOICriteria
	 * @throws Exception
	 *             Access level: Can be called in the context of Java programs.
	 */
	public static ENOICriteria createCriteria(Context context, String type, String name, String revision, String title, StringList organizations,
			StringList collabSpaces, Map<String, StringList> attributes, StringList selects, StringList expressions) throws Exception {
		ENOICriteria ENOCriteria = null;

		try {
				Object[] params = { context, type, name, revision, title, organizations, collabSpaces, attributes, selects, expressions };
				// Declared types must match the implementation signature exactly; Map.class, not a
				// concrete map type, is required here.
				Class[] parameterTypes = { Context.class, String.class, String.class, String.class, String.class, StringList.class,
						StringList.class, Map.class, StringList.class, StringList.class };

				Class<?> clazz = ENOCriteriaFactory.class.getClassLoader().loadClass(serviceClass);

				Method method = clazz.getMethod("createCriteria", parameterTypes);
				ENOCriteria = (ENOICriteria)method.invoke(null,params);
				
			
		} catch (Exception e) {
			// Unlike the other methods this throws FrameworkException with only the cause's
			// message and prints no trace; if reflection fails before invoke, the cause is null
			// and this line throws NullPointerException.
			throw new FrameworkException(e.getCause().getMessage());
		}
		return ENOCriteria;
	}

	/**
	 * Get Criteria Utils Implementation.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @return ENOICriteriaUtil
	 * @throws Exception
	 *             Access level: Can be called in the context of Java programs.
	 */
	public static ENOICriteriaUtil getCriteriaUtil(Context context) throws Exception {

		ENOICriteriaUtil ENOCriteria = null;

		try {
			Object[] params = { context };
			Class[] parameterTypes = { Context.class };

			Class<?> clazz = ENOCriteriaFactory.class.getClassLoader().loadClass(serviceClass);

			Method method = clazz.getMethod("getCriteriaUtil", parameterTypes);
			// The cast fails with ClassCastException inside the try if the implementation returns
			// another type.
			ENOCriteria = (ENOICriteriaUtil)method.invoke(null,params);
		}

		catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getCause());
		}

		return ENOCriteria;
	}
	
}
