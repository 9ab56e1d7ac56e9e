/*
 * Extends the inherited user registration so each registered user is also assigned one fixed role,
 * using an MQL command run under a super-user context for the request's tenant; the static block
 * registers this class for automatic sync under "IFW".
 */
package com.lanvebex.enovia.dssourcing.usersync;

import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.usersync.DynamicUserSync;
import com.lanvebex.enovia.e6wv2.usersync.UserSyncService;

import jakarta.servlet.annotation.WebListener;
import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@WebListener
public class SrcDynamicUserSync extends DynamicUserSync {
	private static final XLogger logger = XLoggerFactory.getXLogger(SrcDynamicUserSync.class);

	static {
		  UserSyncService.enableAutoSync( "IFW", SrcDynamicUserSync.class);
	}
	public boolean registerUser(HttpServletRequest request) {
		try {
			logger.info(" registerUser  called.....................:");
			// The method returns this base result, and the role assignment below runs whether it
			// was true or false.
			boolean isRegister = super.registerUser(request);
			String idcs_user = getUserId(request);
			logger.info(" In registerUser  Method for user {}.....................:", idcs_user);
			var superUserContext = ContextUtil.generateSuperContext(DynamicUserSync.getTenant(request));
			String mqlCmd = "modify person $1 assign role $2";
			String ctx = "ctx::"+"SourcingReader."+"Company Name."+"SOURCING";
			// The values fill $1 and $2 in order: the user id, then "ctx::SourcingReader.Company
			// Name.SOURCING".
			String[] mqlParam = {idcs_user,ctx};
			String MQLExecutionStatus= MqlUtil.mqlCommand(superUserContext, mqlCmd,mqlParam);
			logger.info(" In registerUser :  mqlExcutionStatus : {} ", MQLExecutionStatus);
			logger.info(" In registerUser :  for user {} is success ", idcs_user);
			return isRegister;
		} catch (Exception e) {
			// Any exception, even one thrown after the base registration succeeded, makes the
			// method return false.
			logger.catching(e);
			return false;
		}
	}
}
