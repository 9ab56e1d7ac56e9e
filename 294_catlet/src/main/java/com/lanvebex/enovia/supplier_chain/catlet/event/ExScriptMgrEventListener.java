package com.lanvebex.enovia.supplier_chain.catlet.event;

import java.util.EventListener;

/**
 * Listener of the exchange script manager (end user panel) events.
 */
public interface ExScriptMgrEventListener extends EventListener {

	/**
	 * Called for each end user change; the event type tells which.
	 */
	public void exScriptMgrDataChanged (ExScriptMgrEvent evt) ;
}
