package com.lanvebex.enovia.lsa.qic.services.trigger;

import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The QIC administration program that the root cause analysis runs before it deletes causes.
 */
public class Admin {

	public Admin(Context context, String[] args) {
	}

	/**
	 * Disconnects each cause (the arguments, object ids) from the CAPA or cause that identified it: its incoming
	 * IdentifiedCause connections.
	 */
	public int disconnectoConnectedCauses(Context context, String[] args) throws Exception {
		String relIdentifiedCause = PropertyUtil.getSchemaProperty(context, "relationship_IdentifiedCause");
		StringList relSelects = new StringList("id[connection]");
		// Each id is handled on its own. An empty array disconnects nothing and still returns 0.
		for (String causeId : args) {
			// Only one level is followed, so only the cause's direct identifiers are found. The
			// connection id is selected because the disconnect takes relationship ids, not object
			// ids.
			MapList identifiers = DomainObject.newInstance(context, causeId).getRelatedObjects(context, relIdentifiedCause, "*",
					new StringList(DomainObject.SELECT_ID), relSelects, true, false, (short) 1, null, null, 0);
			for (Object identifier : identifiers) {
				// Each connection is removed in its own call. A failure throws and leaves the
				// connections already removed for earlier causes disconnected.
				DomainRelationship.disconnect(context, new String[] {(String) ((Map<?, ?>) identifier).get("id[connection]")});
			}
		}
		// This is always 0. Any failed lookup or disconnect throws instead of returning.
		return 0;
	}
}
