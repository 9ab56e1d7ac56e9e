/*
 * Looks up a stored program's Java class name through an MQL print query run via MqlUtil, and
 * loads a class by its name, typed as ChannelService.
 */
package com.lanvebex.enovia.webapps.common.rest.util;

import com.lanvebex.enovia.webapps.common.rest.channel.ChannelService;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

public class JPOUtil {
	
	public static String getJPOClassName(Context context,String programName) {
		String className = "";
		String command = "print program $1 select $2 dump $3";
		try {
			// The values in the array fill $1, $2 and $3 in order.
			className = MqlUtil.mqlCommand(context, command, new String[]{programName,"classname","|"});
		} catch (MatrixException e) {
			e.printStackTrace();
		}
		// On a MatrixException the empty default is kept, so callers get an empty string instead
		// of an exception.
		return className.trim();
	}
	
	public static Class<ChannelService> getChannelClass(String className) throws ClassNotFoundException{
		Class<ChannelService> channelClass = (Class<ChannelService>)Class.forName(className);
		return channelClass;
	}

}
