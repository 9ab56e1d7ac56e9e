package com.lanvebex.enovia.authoringcontext.modeler;

import com.lanvebex.plm.config.expression.exception.CfgException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.List;

import javax.json.JsonObject;

import matrix.util.MatrixException;

/**
 * Static entry points for authoring context BOs. Every method opens a ConfigTrace under the
 * "AuthoringContextBO" key and closes it on return or on exception.
 */
public class AuthoringContextBOFactory {

	public static AuthoringContextBO create(matrix.db.Context context, String s)
			throws MatrixException, CfgException, Exception {
		try (ConfigTrace trc = ConfigTrace.getInstance("AuthoringContextBO")) {
			return new AuthoringContextBO(context, s);
		}
	}

	public static AuthoringContextBO create(matrix.db.Context context, String title, List<String> expressions)
			throws MatrixException, CfgException, Exception {
		try (ConfigTrace trc = ConfigTrace.getInstance("AuthoringContextBO")) {
			return new AuthoringContextBO(context, title, expressions);
		}
	}

	public static AuthoringContextBO get(matrix.db.Context context, boolean collaborative) throws Exception {
		try (ConfigTrace trc = ConfigTrace.getInstance("AuthoringContextBO")) {
			return new AuthoringContextBO(context, collaborative);
		}
	}

	public static AuthoringContextBO get(matrix.db.Context context) throws Exception {
		try (ConfigTrace trc = ConfigTrace.getInstance("AuthoringContextBO")) {
			// The one-argument get always asks for the collaborative form. getPhysicalId, read and
			// the REST create all come through here.
			return new AuthoringContextBO(context, true);
		}
	}

	public static String getPhysicalId(matrix.db.Context context) throws Exception {
		try (ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")) {
			return trace.traceStringAndReturn(get(context).getPhysicalid(context));
		}
	}

	/**
	 * Builds a minimal authoring context BO from the unique name and the
	 * dictionary vault, so that remove can be called on it
	 * 
	 * @param context
	 * @param uniquename
	 * @param dictvault
	 * @return the authoring context BO
	 * @throws Exception
	 */
	public static AuthoringContextBO getForDelete(matrix.db.Context context, String uniquename, String dictvault)
			throws Exception {
		try (ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")) {
			return new AuthoringContextBO(context, uniquename, dictvault);
		}
	}

	/**
	 * Deletes an authoring context, if one exists
	 * 
	 * @param context
	 * @return true if the authoring context was removed
	 * @throws Exception
	 */
	public static boolean delete(matrix.db.Context context) throws Exception {
		try (ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")) {
			boolean result = false;
			// Name and vault are read before the push, so they are taken from the caller's own
			// context and not the super agent's.
			String uniquename = AuthoringContextBO.getUniqueName(context);
			String dictvault = AuthoringContextBO.getDictionaryVault(context);
			try {
				try {
					trace.trace("switching to super agent");
					// Runs the lookup and remove as the super agent. Any failure here replaces the
					// original exception with a fixed message, and the finally block still pops.
					ContextUtil.pushContext(context, null, null, null);
				} catch (Exception e) {
					throw new Exception("error switching to user agent");
				}
				AuthoringContextBO acBO = getForDelete(context, uniquename, dictvault);
				if (acBO.exists(context)) {
					trace.trace("the authoring context exists, call remove");
					// A failed remove is traced and rethrown, so callers can tell it from a
					// context that did not exist.
					try {
						acBO.remove(context);
						trace.trace("delete succeeded");
						result = true;
					} catch (Exception e) {
						trace.trace("delete failed");
						throw e;
					}
				} else {
					trace.trace("the authoring context does not exist");
				}
			} catch (Exception ue) {
				throw ue;
			} finally {
				try {
					trace.trace("switching away from super agent");
					// Pop must run after every successful push, or later calls keep super agent
					// rights. If pop throws, that exception hides any exception thrown inside the
					// try.
					ContextUtil.popContext(context);
				} catch (Exception e) {
					throw new Exception("error switching away from user agent");
				}
			}
			return result;
		}
	}

	public static JsonObject read(matrix.db.Context context) throws Exception {
		try (ConfigTrace trc = ConfigTrace.getInstance("AuthoringContextBO")) {
			return get(context).read(context);
		}
	}
}
