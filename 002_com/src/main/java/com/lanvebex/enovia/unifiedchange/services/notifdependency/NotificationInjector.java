/*
 * Implements the notification injector interface by passing the context, parameter string, format
 * and action code unchanged to NotificationUtil.sendNotification and returning its string result.
 */
package com.lanvebex.enovia.unifiedchange.services.notifdependency;

import com.lanvebex.i3dx.appsservices.notifications.NotificationUtil;

import matrix.db.Context;

public class NotificationInjector implements NotificationInjectorItf
{
	@Override
	public String sendNotification(Context iContext, String iParametersMap, String iFormat, int iAction)
			throws Exception
	{
        return NotificationUtil.sendNotification(iContext, iParametersMap, iFormat, iAction);
	}
}
