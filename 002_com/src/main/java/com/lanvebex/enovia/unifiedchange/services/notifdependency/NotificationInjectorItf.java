/*
 * Declares a single notification-sending operation that takes a context, a parameter string, a
 * format and an integer action, and returns a string.
 */
package com.lanvebex.enovia.unifiedchange.services.notifdependency;

import matrix.db.Context;

public interface NotificationInjectorItf
{
	public String sendNotification(final Context iContext, final String iParametersMap, final String iFormat, final int iAction) throws Exception;
}
