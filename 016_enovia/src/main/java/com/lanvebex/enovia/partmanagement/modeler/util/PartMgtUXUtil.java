package com.lanvebex.enovia.partmanagement.modeler.util;

import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PartMgtUXUtil {


	/**
	 * Returns false when either argument is empty or the command has no Licensed Product setting.
	 */
	public static boolean isLicensedComponent (Context context, String command, String commandType) throws MatrixException {
		boolean isLicensedComponent = false;

		if (PartMgtUtil.isNotNullAndNotEmpty(command) && PartMgtUtil.isNotNullAndNotEmpty(commandType)) {
			// Check if Command is available for the current user
			String polluxCommandExpr = "";
			// Get the pollux command expression
			polluxCommandExpr = MqlUtil.mqlCommand(context, "print $1 $2 select $3 dump", new String[] {commandType, command, "setting[Licensed Product].value"});
			// if command is not null, we need to check license again
			try {
			if(PartMgtUtil.isNotNullAndNotEmpty(polluxCommandExpr)) {
				// Check for license
				ComponentsUtil.checkLicenseReserved(context,polluxCommandExpr.split(","));
				isLicensedComponent = true;
			}
		 }
			catch(MatrixException exception)
			{
				isLicensedComponent = false;
			}
		}
		return isLicensedComponent;
	}
}
