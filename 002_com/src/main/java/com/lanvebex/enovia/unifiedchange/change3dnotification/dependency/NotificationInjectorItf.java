package com.lanvebex.enovia.unifiedchange.change3dnotification.dependency;

import matrix.db.Context;

/**
 * Lets the sending step be swapped, for example in tests.
 */
public interface NotificationInjectorItf {

	/**
	 * notification API of TNC
	 * @param context
	 * @param userId
	 * @param JSONmessage
	 * @param priority
	 * @return Response code from server
	 * @throws Exception
	 */
	public String sendNotification(Context context, String userId, String JSONmessage,
			int priority) throws Exception;
}
