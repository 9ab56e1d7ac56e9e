/*
 * Records a MODIFY user fact holding one LWC event for the stored instance ID and the given class
 * names, calling begin, log and end in that order.
 */
package com.lanvebex.enovia.formulated_products.mdl.util;

import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Utility to log modification events for an instance
 */
public class FormulatedProductEventLogger {
	private String instanceId;

	public FormulatedProductEventLogger(String id) {
		instanceId = id;
	}

	public void loggingEventSourceOnType(final Context context, final String classNames) {
		try {
			String pEventSource = "MODIFY";
			String sBusinessContext = "";
			String beginLWCFact = LWCServices.beginUserfact(context, pEventSource, sBusinessContext);
			List<LWCEvent> eventsSet = new ArrayList<LWCEvent>(1);
			// If no fact was begun, an empty event list is still logged and the fact ended; a
			// MatrixException is printed, not rethrown.
			if (beginLWCFact != null) {
				String pId = instanceId;
				LWCEvent myFlatClass = new LWCEvent(pId, false, classNames, "");
				eventsSet.add(myFlatClass);

			}
			LWCServices.logEvents(context, eventsSet);
			LWCServices.endUserfact(context);
		} catch (MatrixException e) {
			e.printStackTrace();
		}
	}
}
