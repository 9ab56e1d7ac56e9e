package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.services.ExceptionTranslator;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Static helpers that check who is connected and push or pop the super user context on an
 * execution context.
 */
public class ENOVersioningContext {

	/** The logger. */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Push the super user context on the user connected in the given context.
	 * 
	 * @param ctx
	 *            : Context of execution.
	 * 
	 * @throws ENOVersioningException
	 */
	public static void pushSuperUser(Context ctx) throws ENOVersioningException{

		_log.trace("<--> ENOVersioningContext::pushSuperUser()");
		try {
			// Null user, password and vault push the super user context; each push must be matched
			// by popSuperUser on the same context.
			ContextUtil.pushContext(ctx, null, null, null);
		} catch (FrameworkException e) {
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.PushContext", e);
		}
	}

	/**
	 * Pop the super user context of the user connected in the given context.
	 *
	 * @param ctx
	 *            : Context of execution.
	 * @throws ENOVersioningException
	 */
	public static void popSuperUser(Context ctx) throws ENOVersioningException{

		_log.trace("<--> ENOVersioningContext::popSuperUser()");
		try {
			// Pops the context pushed by pushSuperUser; calling it without a matching push
			// unbalances the context stack.
			ContextUtil.popContext(ctx);
		} catch (FrameworkException e) {
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.PopContext", e);
		}
	}

	/**
	 * Check if user is User Agent or Administrator role.
	 * 
	 * @param ctx
	 *            : User context.
	 * 
	 * @return true if the user is User Agent or has the Administrator role
	 * @throws ENOVersioningException
	 */
	public static boolean isConnectedAsUserAgentOrAdmin(final Context ctx) throws ENOVersioningException  {

		// Short-circuits: the administrator role query runs only when the user is not the User
		// Agent.
		return isConnectUserAsUserAgent(ctx)  || isConnectedUSerAsAdministratorRole(ctx);
	}


	/**
	 * Compares the connected user with the schema name of person_UserAgent; throws when the
	 * context has no user.
	 */
	public static boolean isConnectUserAsUserAgent(final Context ctx) throws ENOVersioningException {
		_log.trace("--> ENOVersioningContext::isConnectedUSerAsUserAgent()");
		String userConnected = ctx.getUser();

		if (userConnected == null || userConnected.isEmpty()) {
			throw new ENOVersioningCheckException("", "User not define in Context");
		}
		boolean isUserAgent = userConnected.equals(PropertyUtil.getSchemaProperty(ctx, "person_UserAgent")) ;

		_log.trace("<-- ENOVersioningContext::isConnectedUSerAsAdministratorRole({}) --> {}" , userConnected, isUserAgent);

		return isUserAgent;
	}

	/**
	 * Check if user connected is Administrator role.
	 * 
	 * @param ctx
	 *            : User context.
	 * 
	 * @return Administrator role ?(bool)
	 * @throws ENOVersioningException
	 */
	public static boolean isConnectedUSerAsAdministratorRole(final Context ctx) throws ENOVersioningException {
		// Checks VPLMAdmin role assignment through one MQL print; throws when the context has no
		// user.
		final String METHODNAME = "--> ENOVersioningContext::isConnectedUSerAsAdministratorRole()";
		_log.trace(METHODNAME);

		String userConnected = ctx.getUser();

		if (userConnected == null || userConnected.isEmpty()) {
			throw new ENOVersioningCheckException("", "User not define in Context");
		}

		// Credentials are read only when trace is enabled, so normal runs pay no cost.
		if (_log.isTraceEnabled()) {
			// Display context
			Map<?,?> info = ctx.getCredentials();
			_log.trace(" + Credential:");
			if (info != null) {
				int i=0;
				for (final Map.Entry<?,?> e : info.entrySet()) {
					_log.trace("  {}: {}={}", i++, e.getKey(), e.getValue());
				}
			}
		}

		// Fill information for unique command
		List<String> selectablesList = new ArrayList<>();
		// The user name becomes $1, so selectables below start at $2.
		selectablesList.add(userConnected);

		String adminRoleName = PropertyUtil.getSchemaProperty(ctx, "role_VPLMAdmin");
		// Both the role assignment and the plain assignment are selected, so either form of grant
		// counts.
		selectablesList.add("assignment.roleassignment[ctx::" + adminRoleName + ".*.*]");
		selectablesList.add("assignment[ctx::" + adminRoleName + ".*.*]");

		// Create Command
		StringBuilder command = new StringBuilder("print person $1 select");
		// Builds $2..$n for the selectables after the user; with three entries this gives " $2
		// $3".
		for (int i = 2; i < (selectablesList.size() + 1); i++) {
			command.append(" $" + i);
		}

		// Dump
		command.append(" dump $" + (selectablesList.size() + 1));
		selectablesList.add(",");
		_log.trace("selectablesList is : {}", selectablesList);

		String cmd = command.toString();

		_log.trace("==> Command: {}", cmd);

		String result = null ;
		try {
			// The query runs under the pushed context; the pop below runs even if run throws.
			ContextUtil.pushContext(ctx);
			try {
				result = ENOVersioningMQL.run(ctx, cmd, selectablesList);
			} finally {
				ContextUtil.popContext(ctx);
			}
		} catch (MatrixException me) {
			me.printStackTrace();
			throw ExceptionTranslator.toVersioningException(ctx, me);
		}

		_log.trace("==> Result: {}", result);

		boolean hasAdminRole = false;
		// Any TRUE in the dumped output counts as having the role, whichever selectable produced
		// it.
		if (result.indexOf("TRUE") != -1) {
			hasAdminRole = true;
		}

		_log.trace("<-- ENOVersioningContext::isConnectedUSerAsAdministratorRole({}) --> {}" , userConnected, hasAdminRole);

		return hasAdminRole;
	}

}
