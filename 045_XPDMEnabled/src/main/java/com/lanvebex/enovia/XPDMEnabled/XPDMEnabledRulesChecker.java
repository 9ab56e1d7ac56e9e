/*
 * Reports as the text "true" or "false" whether product MUX has any persons assigned, by running
 * one MQL print query on the given context. Tenant contexts query the persons of the tenant's
 * online instance, while other contexts query the product's persons directly. Query or
 * tenant-lookup failures are logged and leave the result "false".
 */
package com.lanvebex.enovia.XPDMEnabled;

import com.lanvebex.plmparam.itf.IParamAccessor;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XPDMEnabledRulesChecker implements IParamAccessor{

	/** Trace logger */
	private final Logger _log = LoggerFactory.getLogger("com.lanvebex.enovia.XPDMEnabled.XPDMEnabledRulesChecker");

	public String getValue(Context context, String paramName){
		// A null context yields null rather than "false".
		if(context == null){
			return null;
		}
		_log.trace("BEGIN getValue");

		String tenant = null;
		String sIsXPDMEnabled = "false";
		/*
		 * Get tenant (if any)
		 */
		try {
			// If this lookup throws, tenant stays null and is concatenated as the text "null" in
			// the selector below.
			tenant = context.isTenant() ? context.getTenant():null;
		} catch(MatrixException me) {
			_log.error("Failed to get tenant information", me);
		}

		String role = "";
		String organization = "";
		MQLCommand mql = null;
		try {
			if(context.isTenant()){
				_log.trace("Multi Tenant -> case Cloud");
				mql = new MQLCommand();
				boolean ok = mql.executeCommand(context, "print product $1 select $2  dump ", new String[]{"MUX","onlineinstance["+tenant+"].person"});
				String strRes = mql.getResult();
				// A result that is only a newline means the dump listed no persons, so only a
				// successful command with other output sets "true".
				if( (strRes != null) && !strRes.equals("\n") && (ok == true))
					sIsXPDMEnabled = "true";
			}
			else{
				_log.trace("Mono Tenant -> case OnPremise");
				mql = new MQLCommand();
				boolean ok = mql.executeCommand(context, "print product $1 select $2 dump ", new String[]{"MUX","person"});
				String strRes = mql.getResult();
				if( (strRes != null) && !strRes.equals("\n") && (ok == true))
					sIsXPDMEnabled = "true";
			}
			_log.trace("sIsXPDMEnabled ="+sIsXPDMEnabled);

		} catch(MatrixException me) {
			_log.error("Failed to MUX product info for user " + context.getUser(), me);
		}

		_log.trace("END getValue");
		return sIsXPDMEnabled;
	}

}
