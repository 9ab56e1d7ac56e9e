/*
 * Supplies the ChangeOwnerBaseline setting through IParamAccessor: getValue accepts only the name
 * held in _Name and delegates to GetValue, which prints that expression with MQL and accepts only
 * Leader or All.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.plmparam.itf.IParamAccessor;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeManagementParameter_OwnerBaselineAccess implements IParamAccessor {
	private String _Name = "ChangeManagementParameter_OwnerBaselineAccess";
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/*
	 * Parameter Name : ChangeManagementParameter_OwnerBaselineAccess
	 * Parameter Type : String(All/Leader)
	 * The value is read from the expression ChangeOwnerBaseline; any other value is rejected.
	 */
	public String getValue(Context mContext, String strParameterName) {
		try {
			if (strParameterName.equals(_Name) != true)
				throw new MatrixException("Parameter value " + strParameterName + " is not valid");

			return GetValue(mContext);
		} catch (Exception e) {
			_log.catching(e);
			e.printStackTrace();

		}
		// Reached after any caught failure, including GetValue's unsupported-value error, so
		// callers see null for every rejected case.
		return null;
	}

	public String GetValue(Context context) throws Exception {

		if (context == null) {
			throw new MatrixException("Context is null");
		}

		String sValue = "";
		sValue = MqlUtil.mqlCommand(context, "print expression $1 select value dump", new String[] { "ChangeOwnerBaseline" }).trim();
	
		// Both checks are exact and case-sensitive on the trimmed result, so leader, ALL or any
		// third value skips both branches and throws below.
		if (sValue.equals("Leader")){

		return "Leader";
		}
		else {
			if (sValue.equals("All")){
				return "All";
			}
		}
		
        throw new MatrixException("ERROR: Unsupported expression value");
       
	}

}
