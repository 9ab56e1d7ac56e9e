/*
 * Declares a relationship for a derived characteristic that adds a list of evaluated criteria to
 * ENOIRelationship. The create method links a from id to a to id, setEvaluatedCriteria can be
 * chained, and commit takes the Context.
 */
package com.lanvebex.enovia.characteristic.interfaces;

import com.lanvebex.enovia.criteria.interfaces.ENOIRelationship;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.util.StringList;

public interface ENOIDerivedCharacteristic extends ENOIRelationship{

	public ENOIDerivedCharacteristic create(Context context,String fromId, String toId) throws FrameworkException;

	public ENOIDerivedCharacteristic setEvaluatedCriteria(StringList criteria);

	public StringList getEvaluatedCriteria();

	void commit(Context context) throws FrameworkException;

}
