package com.lanvebex.enovia.supplier_chain.catlet.event;

import java.util.EventObject;

/**
 * Event of the exchange script manager: the event type (what the end user changed, e.g. 5 the
 * exchange kind, 7 choose an object), the data entered and, for a chosen object, its type.
 */
public class ExScriptMgrEvent extends EventObject {

	/** Property sent by the model with every list it retrieved from the server. */
	public static final String GET_ALL_DATA_LIST = "GET_ALL_DATA_LIST" ;

	/** Keys of the lists in the GET_ALL_DATA_LIST table. */
	public static final String S_PARTNER_GROUP_ID = "PARTNER_GROUP_ID" ;
	public static final String S_PARTNER_ID = "PARTNER_ID" ;

	private int eventType ;

	private String modificationData ;

	private String objectType ;

	public ExScriptMgrEvent (Object source, int eventType, String modificationData) {
		// Events that choose no object use this form, so their objectType is null.
		this (source, eventType, modificationData, null) ;
	}

	public ExScriptMgrEvent (Object source, int eventType, String modificationData, String objectType) {
		super (source) ;
		this.eventType = eventType ;
		this.modificationData = modificationData ;
		this.objectType = objectType ;
	}

	public int getEventType () {
		return eventType ;
	}

	/**
	 * The entered text as the sender passed it, which may be null.
	 */
	public String getModificationData () {
		return modificationData ;
	}

	public String getObjectType () {
		return objectType ;
	}
}
