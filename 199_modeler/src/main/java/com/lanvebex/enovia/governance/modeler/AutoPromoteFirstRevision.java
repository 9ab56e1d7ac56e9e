package com.lanvebex.enovia.governance.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.vplm.teamengineeringparameter.itf.ITeamEngineeringParameter;

import java.util.EnumMap;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Promotes a freshly created object of a known kind straight to a fixed target state, but only
 * when the auto-promote parameter is switched on.
 */
public class AutoPromoteFirstRevision {
	private static final String LOGGER = "GOVMDLCOMM";
	private static final XLogger _log = XLoggerFactory.getXLogger(LOGGER);

	/**
	 * Target state for each object type.
	 */
	private static final EnumMap<ObjectType, String> map;

	/**
	 * Object types that can be auto promoted.
	 * */
	public enum ObjectType {
		UNIT, MODEL, PRODUCTS, VARIANT, OPTION_GROUP, CONFIGURATION_FEATURE, PRODUCT_CONFIGURATION, MODEL_TYPE
	}

	static {
		// Every ObjectType has an entry here, so the lookup in promoteObjectToState never yields
		// null for a non-null type; a new constant needs a state added too.
		map = new EnumMap<>(ObjectType.class);
		map.put(ObjectType.MODEL, "Marketing");
		map.put(ObjectType.PRODUCTS, "Product Management");
		map.put(ObjectType.UNIT, "Build");
		map.put(ObjectType.VARIANT, "Active");
		map.put(ObjectType.OPTION_GROUP, "Active");
		map.put(ObjectType.CONFIGURATION_FEATURE, "Active");
		map.put(ObjectType.PRODUCT_CONFIGURATION, "In Work");
		map.put(ObjectType.MODEL_TYPE, "In Work");
	}

	/**
	 * Auto Promote Object To A State
	 * 
	 * @param context - The Context Object
	 * @param objectId - The Object Id to Promote
	 * @param objectType - Enum, based on the Object type that need to promote to a assigned state
	 * @throws Exception
	 */

	public static void promoteObjectToState(Context context, String objectId, ObjectType objectType) throws Exception {
		_log.trace("promoteObjectToState start");
		try {
			// Null input fails before the parameter is read, so a bad call is reported even when
			// auto promote is off.
			if (objectId == null || objectType == null) {
				throw new Exception("Input(s) are null.");
			}
			if (!isAutoPromoteActivated(context)) {
				_log.trace("Auto promote setting is not found or not active, nothing to do.");
				return;
			} else {
				// The state is set directly rather than promoted step by step, so intermediate
				// state checks are not run.
				String state = map.get(objectType);
				_log.trace("Going to promote object - " + objectId + " to state - " + state);
				DomainObject.newInstance(context, objectId).setState(context, state);
			}
		} catch (Exception ex) {
			// The exception is only traced and rethrown unchanged, so callers see the original
			// type and message.
			_log.trace("ERROR - " + ex.getMessage());
			throw ex;
		}
		_log.trace("promoteObjectToState end");
	}

	/**
	 * To check whether the auto promote flag is activated or not.
	 * 
	 * @param context - The Context Object
	 * @return true or false
	 * @throws Exception
	 */

	public static boolean isAutoPromoteActivated(Context context) throws Exception {
		_log.trace("isAutoPromoteActivated start");
		boolean isAutoPromote = false;
		// fetching the object for the auto promote flag
		Class<?> implClass = Class.forName("com.calnera.vplm.autopromote.impl.TeamEngineeringParameter_AutoPromoteFirstMinorRev");
		if (implClass == null) {
			_log.trace("Implementation not found for TeamEngineeringParameter_AutoPromoteFirstMinorRev");
			return isAutoPromote;
		}
		Object implObject = implClass.newInstance();
		if (implObject != null) {
			String sFlagValue = ((ITeamEngineeringParameter) implObject).GetValue(context);
			_log.trace("Falg value is - " + sFlagValue);
			// Only this exact, case-sensitive value turns the feature on; null or any other text
			// means off.
			isAutoPromote = sFlagValue != null && sFlagValue.equals("EnableAutoPromoteFirstMinorRevAbility");
		}
		_log.trace("isAutoPromoteActivated end");
		return isAutoPromote;
	}
}
