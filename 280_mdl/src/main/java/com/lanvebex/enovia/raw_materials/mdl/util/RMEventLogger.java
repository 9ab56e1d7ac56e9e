/*
 * Records one event for a given type under the instance id fixed at construction, wrapped in a
 * MODIFY userfact.
 */
package com.lanvebex.enovia.raw_materials.mdl.util;

import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RMEventLogger {

	private String instanceId;

	public RMEventLogger(String instanceId) {
		this.instanceId = instanceId;
	}

	@SuppressWarnings("deprecation")
	public void loggingEventSourceOnType(Context context, String type) {
		try {

			String session = LWCServices.beginUserfact(context, "MODIFY", "");
			List<LWCEvent> lwcEvents = new ArrayList<LWCEvent>(1);
			// If there is no session, the empty list is still logged and the userfact is still
			// ended.
			if (session != null) {
				LWCEvent event = new LWCEvent(instanceId, false, type, "");
				lwcEvents.add(event);
			}
			LWCServices.logEvents(context, lwcEvents);
			LWCServices.endUserfact(context);

		} catch (MatrixException e) {
			// A MatrixException is printed but not rethrown, so a logging failure of this kind
			// does not reach the caller.
			e.printStackTrace();
		}
	}
}
