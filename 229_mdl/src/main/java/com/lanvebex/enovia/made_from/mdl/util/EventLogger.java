/*
 * Logs one MODIFY event against a relationship through the LWC event services. Instances come only
 * from the nested Builder, whose chained setters fill the owner, instance and relation ids copied
 * into the logger.
 */
package com.lanvebex.enovia.made_from.mdl.util;

import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class EventLogger {

	private String ownerId;

	private String instanceId;

	private String connectionId;

	private EventLogger() {
	}

	/**
	 * Opens a user fact with an empty authoring application. The one-element event list is logged
	 * only when beginUserfact returns non-null. A MatrixException is printed and swallowed, so
	 * callers never see logging failures.
	 */
	public void loggingEventSourceOnRel(Context context, String source) {
		try {
			String eventType = "MODIFY";
			String authoringApp = "";
			String eventAuthoringApplication = LWCServices.beginUserfact(context, eventType, authoringApp);

			List<LWCEvent> lwcEvents = new ArrayList<>(1);
			LWCEvent event = new LWCEvent(connectionId, true, source, "");
			event.setOwnerId(ownerId);
			event.setInstanceOf(instanceId);
			lwcEvents.add(event);

			if (eventAuthoringApplication != null) {
				LWCServices.logEvents(context, lwcEvents);
			}
		} catch (MatrixException e) {
			e.printStackTrace();
		}
	}

	public static class Builder {
		private String ownerId;

		private String instanceId;

		private String connectionId;

		public Builder withOwner(String ownerId) {
			this.ownerId = ownerId;
			return this;
		}

		public Builder atInstance(String instanceId) {
			this.instanceId = instanceId;
			return this;
		}

		public Builder ofRelation(String connectionId) {
			this.connectionId = connectionId;
			return this;
		}

		/**
		 * Builder fields that were never set stay null in the built logger.
		 */
		public EventLogger build() {
			EventLogger logger = new EventLogger();
			logger.ownerId = this.ownerId;
			logger.instanceId = this.instanceId;
			logger.connectionId = this.connectionId;
			return logger;
		}
	}
}
