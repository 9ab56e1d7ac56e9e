package com.lanvebex.enovia.document.jni.event;

import java.util.EventListener;

/**
 * Told of each ODMA request the connection manager receives.
 */
public interface ODMAEventListener extends EventListener
{
	/**
	 * Receives the request's command and its document properties in the event.
	 */
	void ODMAActionPerformed(ODMAEvent event);
}
