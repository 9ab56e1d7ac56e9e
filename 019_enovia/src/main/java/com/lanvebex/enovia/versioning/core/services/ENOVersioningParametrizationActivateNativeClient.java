/*
 * Exposes one administration parameter for native client revision support, stored as the value of
 * a named database expression. The three-entry value array defines the accepted values, and its
 * first entry is the default. SetValue creates or modifies the expression. GetValue reads it back,
 * or reports the default when the expression does not exist. RestoreFactoryDefault writes the
 * default, and getValue lets the generic accessor fetch the value by parameter name.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.plmparam.itf.IParamAccessor;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.vplm.teamengineeringparameter.itf.ITeamEngineeringParameter;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningParametrizationActivateNativeClient implements ITeamEngineeringParameter, IParamAccessor {
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning"); // NO18N

	public static final String NAME = "ENOVersioningParametrizationActivateNativeClient"; // NO18N
	private static final String[] _VALID_NATIVE_CLIENT_SERVER_REVISION = new String[] { "FULL_PLMQL",
			"AUTHORING_ENOVersioning", "FULL_ENOVersioning" }; // NO18N

	private static final String _EXPRESSION_NATIVE_CLIENT_REVISION = "NativeClientRevisionAuthoringOnServer"; // NO18N

	@Override
	public String GetName() throws Exception {
		return ENOVersioningParametrizationActivateNativeClient.NAME;
	}

	@Override
	public String[] GetPossibleValues() throws Exception {
		return _VALID_NATIVE_CLIENT_SERVER_REVISION;
	}

	@Override
	public int SetValue(Context context, String value) throws Exception {
		_log.trace("--> ENOVersioningParametrizationActivateNativeClient::SetValue({})", value);// NOI18N
		int _nSetValueResult = 0;
		try {
			if (context != null) {
				String _sCmdResult;

				// The value is checked before any database access, so an invalid value leaves the
				// expression untouched and yields result 3.
				if (isValidValue(value) == false) {
					throw new MatrixException("Invalid Parameter value " + value + " for Native Client Revision support");
				}

				_sCmdResult = MqlUtil.mqlCommand(context, "list expression $1",// NO18N
						new String[] { _EXPRESSION_NATIVE_CLIENT_REVISION }).trim();
				_log.trace("   . Value {}: <{}>", _EXPRESSION_NATIVE_CLIENT_REVISION, _sCmdResult); // NO18N

				// Empty output from the list command selects add; any output selects modify.
				if (_sCmdResult.isEmpty()) {
					MqlUtil.mqlCommand(context, "add    expression $1 value $2", // NO18N
							new String[] { _EXPRESSION_NATIVE_CLIENT_REVISION, value });
				} else {
					MqlUtil.mqlCommand(context, "modify expression $1 value $2", // NO18N
							new String[] { _EXPRESSION_NATIVE_CLIENT_REVISION, value });
				}
			} else {
				throw new MatrixException("ERROR: Context is null"); // NO18N
			}
		} catch (MatrixException _exception) {
			_log.catching(_exception);
			_exception.printStackTrace();
			// Returns 0 on success and 3 for any MatrixException, including a null context or an
			// invalid value. Other exceptions propagate to the caller.
			if (_nSetValueResult == 0) {
				_nSetValueResult = 3;
			}
		}
		_log.trace("<-- ENOVersioningParametrizationActivateNativeClient::SetValue() --> {}", _nSetValueResult); // NO18N
		return _nSetValueResult;
	}

	@Override
	public String GetValue(Context context) throws Exception {
		int _nSetValueResult = 0;
		String _sValue = null;
		try {
			if (context != null) {
				_sValue = MqlUtil.mqlCommand(context, "list expression $1", // NO18N
						new String[] { _EXPRESSION_NATIVE_CLIENT_REVISION }).trim();
				_log.trace("   . Value {}: <{}>", _EXPRESSION_NATIVE_CLIENT_REVISION, _sValue); // NO18N

				// An existing expression has its value printed and checked against the accepted
				// list. A missing one reports the default without creating the expression.
				if ((_sValue != null) && !_sValue.isEmpty()) {
					_sValue = MqlUtil.mqlCommand(context, "print  expression $1 select $2 dump", // NO18N
							new String[] { _EXPRESSION_NATIVE_CLIENT_REVISION, "value" }).trim();
					// check the consistency of the result
					if (isValidValue(_sValue) == false) {
						throw new MatrixException("Invalid Parameter value " + _sValue + " for Native Client Revision support");
					}
				} else { // default
					_sValue = _VALID_NATIVE_CLIENT_SERVER_REVISION[0];
				}
			} else {
				throw new MatrixException("ERROR: Context is null"); // NO18N
			}
		} catch (MatrixException _exception) {
			_log.catching(_exception);
			_exception.printStackTrace();
			if (_nSetValueResult == 0) {
				_nSetValueResult = 3;
			}
		}
		_log.trace(" -- ENOVersioningParametrizationActivateNativeClient::GetValue() --> {}", _sValue); // NO18N
		return _sValue;
	}

	@Override
	public int RestoreFactoryDefault(Context context) throws Exception {
		// Delegates to SetValue, so it returns the same 0 or 3 result code.
		int _nSetValueResult = SetValue(context, _VALID_NATIVE_CLIENT_SERVER_REVISION[0]);
		_log.trace(" -- ENOVersioningParametrizationActivateNativeClient::RestoreFactoryDefault() --> {}",
				_nSetValueResult);// NOI18N
		return _nSetValueResult;
	}

	// IParamAccessor implementation
	@Override
	public String getValue(Context context, String name) {
		try {
			// Only the parameter's own name is served. Any other name, like any failure while
			// reading the value, is logged and yields null.
			if (name.equals(ENOVersioningParametrizationActivateNativeClient.NAME) == false) {
				throw new MatrixException("ERROR: Parameter value " + name + " is not valid"); // NO18N
			}
			return GetValue(context);
		} catch (Exception _exception) {
			_log.catching(_exception);
			_exception.printStackTrace();
			return null;
		}
	}

	private boolean isValidValue(String _sValue) {
		boolean _bResult = false;
		// Exact, case-sensitive match against the accepted values; the loop stops at the first
		// hit.
		for (String _sValidValue : _VALID_NATIVE_CLIENT_SERVER_REVISION) {
			if (_sValue.equals(_sValidValue)) {
				_bResult = true;
				break;
			}
		}
		return _bResult;
	}
}
