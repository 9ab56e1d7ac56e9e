/*
 * Exposes read-only queries on a part's change-control setting, answered by a ChangeControlled
 * instance built for one database context and object id.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo;

import com.lanvebex.enovia.partmanagement.modeler.dvo.ChangeControlled;

import matrix.db.Context;

/**
 * Public interface reflects the ChangeControl behavior of the part object.
 */
public interface IChangeControlled {

	boolean isChangeControlled();
	boolean is_Strict();
	boolean is_Any();
	boolean is_None();
	String getChangeControlledValue();
	
	/**
	 * Each call constructs a new instance.
	 */
	static IChangeControlled getService(final Context context, final String objectId) {
		return new ChangeControlled(context, objectId);
	}
}
