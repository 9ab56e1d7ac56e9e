/*
 * Supplies the ECMLimitedTracking setting through IParamAccessor: getValue checks the requested
 * name against _Name and delegates to GetValue, which queries that expression with MQL and reduces
 * the answer to "true" or "false".
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.plmparam.itf.IParamAccessor;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeManagementParameter_ECMLimitedTrackingBaselineAccess implements IParamAccessor {
	private String _Name = "ChangeManagementParameter_ECMLimitedTrackingBaselineAccess";
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/*
	 * Parameter Name : ChangeManagementParameter_ECMLimitedTrackingBaselineAccess
	 * Parameter Type : String(true/false) Parameter Value : false (Default)
	 * The value is read from the expression ECMLimitedTracking.
	 */
	public String getValue(Context mContext, String strParameterName) {
		try {
			if (strParameterName.equals(_Name) != true)
				throw new MatrixException("Parameter value " + strParameterName + " is not valid");

			return GetValue(mContext);
		} catch (Exception e) {
			// A wrong parameter name, a null context and a failed query all end here, so callers
			// get null rather than an exception.
			_log.catching(e);
			e.printStackTrace();

		}

		return null;
	}

	public String GetValue(Context context) throws Exception {
		if (context == null) {
			throw new MatrixException("Context is null");
		}

		String sMK_SYS_DEFAULT_PARAM_VALUE = "false";
		String sValue = "";

		sValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ECMLimitedTracking" }).trim();

		if (sValue != null){
			// Matching is exact and case-sensitive after trimming, so TRUE or any other text
			// yields the default false.
			if (sValue.equals("true")){
				return "true";	
			}
		}
		
		return sMK_SYS_DEFAULT_PARAM_VALUE;
	}

}
