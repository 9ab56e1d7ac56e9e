/*
 * Writes a custom history entry as the real user when the context is currently switched to "User
 * Agent". popContext pops only when the current user is "User Agent" and reports whether it did.
 * logPublicationCustomHistory records that result, adds the history, and then pushes "User Agent"
 * back in finally, only when it had popped. All errors are logged and swallowed, so callers never
 * see a failure.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class TDPCustomHistoryUtil extends TDPCommon {

	private static final XLogger _log = XLoggerFactory.getXLogger(TDPCustomHistoryUtil.class);
	private static final String PASSWORD = "";	
	private static final String USER_AGENT = "User Agent";	

	
	public boolean popContext(Context context) {
		try {
			if (USER_AGENT.equalsIgnoreCase(context.getUser())) {
				ContextUtil.popContext(context);				
				return true;
			}			
		} catch (FoundationException e) {
			_log.catching(e);
		}
		return false;
	}
	
	public void pushContext(Context context) {
		try {
			if (!USER_AGENT.equalsIgnoreCase(context.getUser())) {
				// Pushes only when not already "User Agent", so a repeated call does not stack a
				// second identical context.
				ContextUtil.pushContext(context, USER_AGENT, PASSWORD, "");				
			}			
		} catch (FoundationException e) {
			_log.catching(e);
		}
	}
	
	public void logPublicationCustomHistory(Context context, String strObjectId, String strHistoryId, String customMsg) {		
		boolean switchContext = popContext(context);
		try {
			
			getHelper().addCustomHistory(context, customMsg, strObjectId, strHistoryId);
			
		} catch (Exception e) {
			_log.catching(e);
		}
		finally {
			if(switchContext) {
				pushContext(context);
			}
		}
		
	}	
}
