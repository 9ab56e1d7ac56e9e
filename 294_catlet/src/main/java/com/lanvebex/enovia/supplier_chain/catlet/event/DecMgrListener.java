package com.lanvebex.enovia.supplier_chain.catlet.event;

import java.util.EventListener;

/**
 * Listener of the decomposer manager events.
 */
public interface DecMgrListener extends EventListener {

	/**
	 * Called for every change; the event's code tells what changed.
	 */
	public void decMgrDataChanged (DecMgrEvent evt) ;
}
