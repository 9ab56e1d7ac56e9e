/*
 * Sends a prepared JSON notification message to one user at a given priority by delegating to the
 * notification client utility, returning its response string.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification.dependency;

import com.lanvebex.i3dx.client.notifications.NotificationClientUtil;

import matrix.db.Context;

public class NotificationInjector implements NotificationInjectorItf {

	@Override
	public String sendNotification(Context context, String userId, String JSONmessage,
			int priority) throws Exception {
		return NotificationClientUtil.sendNotification(userId, JSONmessage, priority);
	}

}
