package com.lanvebex.enovia.xapps.fl.sad.V1.subtype.openness;

import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.Map;

import matrix.db.Context;

/**
 * This implementation allows to make the pilot the choice of Logical Reference
 * types that are presented in the creation panel.
 */
public interface IdsflTypeCreation extends IdsflSingleImplementation {

	/**
	 * Receives the candidate Logical Reference types offered in the creation panel and returns the
	 * map the panel will present, for the named requester.
	 */
	public Map<String, String> displayTypesInCreationPanel(Context pContext, String pRequesterName, Map<String, String> pTypes);
}
