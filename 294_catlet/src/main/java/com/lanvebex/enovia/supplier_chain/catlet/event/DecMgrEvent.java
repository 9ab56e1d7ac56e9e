package com.lanvebex.enovia.supplier_chain.catlet.event;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * Event of the decomposer manager: a change code (what is changed) and the data that goes with
 * it, passed between the views, the commands, the CATlet and the DecMgr model.
 */
public class DecMgrEvent extends EventObject {

	private int whatIsChanged ;

	private Hashtable changedData ;

	public DecMgrEvent (Object source, int whatIsChanged, Hashtable changedData) {
		super (source) ;
		this.whatIsChanged = whatIsChanged ;
		// The table is held as given, not copied, and may be null; its keys depend on the change
		// code.
		this.changedData = changedData ;
	}

	public int getWhatIsChanged () {
		return whatIsChanged ;
	}

	public Hashtable getChangedData () {
		return changedData ;
	}
}
